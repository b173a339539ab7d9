/*
 * Pairs a version id with the list of ScriptEntity items that belong to it.
 */
package com.talletia.rs.entity;

import java.util.ArrayList;
import java.util.List;

public class DbVersionEntity {
    private int id;
    /**
     * The list starts empty, so the getter never returns null unless setScriptEntities is given
     * null.
     */
    private List<ScriptEntity> scriptEntities = new ArrayList<ScriptEntity>();

    public int getId() {
        return id;
    }

    public List<ScriptEntity> getScriptEntities() {
        return scriptEntities;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setScriptEntities(List<ScriptEntity> scriptEntities) {
        this.scriptEntities = scriptEntities;
    }
}
