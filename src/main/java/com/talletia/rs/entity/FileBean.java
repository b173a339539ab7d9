/*
 * Serializable holder of a name, a path, a count, a check flag and a list of checkable child
 * entries. compareTo orders instances by name, so lists of them can be sorted.
 */
package com.talletia.rs.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Comparable is used raw, so compareTo receives Object and has to cast.
 */
public class FileBean implements Serializable, Comparable {
    private String name;
    private String path;
    private int count;
    private boolean ischeck;
    /**
     * The list starts empty, and setChild replaces the reference rather than copying into it.
     */
    private List<ChildBean> mChildBeans = new ArrayList<ChildBean>();

    public List<ChildBean> getChild() {
        return mChildBeans;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setChild(List<ChildBean> mChildBeans) {
        this.mChildBeans = mChildBeans;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int compareTo(Object another) {
        // The argument must be a FileBean, and any other type throws ClassCastException.
        FileBean anotherbean = (FileBean) another;
        // String.compareTo is case-sensitive and compares UTF-16 units, so "B" sorts before "a".
        return this.getName().compareTo(anotherbean.getName());
    }

    /**
     * This must be Serializable too, because FileBean's list holds these entries when a FileBean
     * is serialized.
     */
    public static class ChildBean implements Serializable {
        private String name;
        private boolean ischeck;
        public ChildBean(String name,boolean ischeck){
            this.name = name;
            this.ischeck = ischeck;
        }

        public String getName() {
            return name;
        }

        public boolean ischeck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
