package com.talletia.rs.entity.me;

import java.io.Serializable;

/**
 * One language of the language list, and whether it is the one chosen.
 */
public class LanguageBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private boolean ischeck;

    public LanguageBean(String name, boolean ischeck) {
        this.name = name;
        this.ischeck = ischeck;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
