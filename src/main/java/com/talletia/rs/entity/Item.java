/*
 * Pairs a title with an int resid, which stays 0 until set.
 */
package com.talletia.rs.entity;

public class Item {
    private String title;
    private int resid;

    public int getResid() {
        return resid;
    }

    public String getTitle() {
        return title;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
