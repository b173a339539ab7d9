/*
 * Holds one script's text and a type string. The allowed type values are the constants in
 * typeCode.
 */
package com.talletia.rs.entity;

public class ScriptEntity {
    private String scriptString;
    private String type;

    /**
     * Matching is done on the string values, which must be compared with equals. ALERT_TABLE holds
     * "alterTable", and that value is what gets compared.
     */
    public final static class typeCode {
        public final static String ALERT_TABLE = "alterTable";
        public final static String NEW_TABLE = "newTable";
        public final static String SQL = "sql";

    }


    public String getScriptString() {
        return scriptString;
    }

    public String getType() {
        return type;
    }

    public void setScriptString(String scriptString) {
        this.scriptString = scriptString;
    }

    public void setType(String type) {
        this.type = type;
    }
}
