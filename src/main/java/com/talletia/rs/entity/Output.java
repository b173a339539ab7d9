/*
 * Holds five strings, set through the constructor or through setters. It has no logic beyond
 * storing and returning them.
 */
package com.talletia.rs.entity;

public class Output {

    private String s;
    private String m;
    private String c;
    private String d;
    private String sid;

    public Output(){}

    /**
     * All five parameters are Strings, so arguments passed out of order still compile. The order
     * is s, m, c, d, sid.
     */
    public Output(String s, String m, String c, String d, String sid) {
        this.s = s;
        this.m = m;
        this.c = c;
        this.d = d;
        this.sid = sid;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getM() {
        return m;
    }

    public String getS() {
        return s;
    }

    public String getSid() {
        return sid;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }


}
