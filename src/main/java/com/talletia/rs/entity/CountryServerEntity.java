/*
 * Holds one country's codes, names in two languages and a list of server entries, where each entry
 * pairs a site name with a server address. It can be filled through the full constructor or
 * through the no-arg constructor and setters. Nothing is validated, and the list reference given
 * is the one kept and returned.
 */
package com.talletia.rs.entity;

import java.util.List;

public class CountryServerEntity {

    private int Id;
    private String CodeSecond;
    private String CodeThree;
    private String CodeIso;
    private String EnName;
    private String CnName;
    /**
     * The no-arg constructor leaves this null. The getter returns this same list, so changes made
     * by a caller show up here.
     */
    private List<ServerInfoEntity> ServerInfo;


    public CountryServerEntity() {
    }

    /**
     * Each argument is stored as given, including null.
     */
    public CountryServerEntity(int id, String codeSecond, String codeThree, String codeIso, String enName, String cnName, List<ServerInfoEntity> serverInfo) {
        Id = id;
        CodeSecond = codeSecond;
        CodeThree = codeThree;
        CodeIso = codeIso;
        EnName = enName;
        CnName = cnName;
        ServerInfo = serverInfo;
    }

    public String getCnName() {
        return CnName;
    }

    public String getCodeIso() {
        return CodeIso;
    }

    public String getCodeSecond() {
        return CodeSecond;
    }

    public String getCodeThree() {
        return CodeThree;
    }

    public String getEnName() {
        return EnName;
    }

    public int getId() {
        return Id;
    }

    public List<ServerInfoEntity> getServerInfo() {
        return ServerInfo;
    }

    public void setCnName(String cnName) {
        CnName = cnName;
    }

    public void setCodeIso(String codeIso) {
        CodeIso = codeIso;
    }

    public void setCodeSecond(String codeSecond) {
        CodeSecond = codeSecond;
    }

    public void setCodeThree(String codeThree) {
        CodeThree = codeThree;
    }

    public void setEnName(String enName) {
        EnName = enName;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setServerInfo(List<ServerInfoEntity> serverInfo) {
        ServerInfo = serverInfo;
    }

    /**
     * It is a static nested class, so entries can be created without a CountryServerEntity
     * instance.
     */
    public static class ServerInfoEntity {

        private String SiteSimName;
        private String SiteServer;


        public ServerInfoEntity() {
        }

        public ServerInfoEntity(String siteSimName, String siteServer) {
            SiteSimName = siteSimName;
            SiteServer = siteServer;
        }

        public String getSiteServer() {
            return SiteServer;
        }

        public String getSiteSimName() {
            return SiteSimName;
        }

        public void setSiteServer(String siteServer) {
            SiteServer = siteServer;
        }

        public void setSiteSimName(String siteSimName) {
            SiteSimName = siteSimName;
        }
    }

    /**
     * The server address is printed before the site name. An entry ("A", "s") prints ServerInfo='s
     * == A'.
     */
    @Override
    public String toString() {

        // Reads only the first server entry. When ServerInfo is null or empty, the server part
        // is printed as an empty value.
        return "CountryServerEntity{" +
                "Id=" + Id +
                ", CodeSecond='" + CodeSecond + '\'' +
                ", CodeThree='" + CodeThree + '\'' +
                ", CodeIso='" + CodeIso + '\'' +
                ", EnName='" + EnName + '\'' +
                ", CnName='" + CnName + '\'' +
                ", ServerInfo='" + (ServerInfo == null || ServerInfo.isEmpty() ? ""
                        : ServerInfo.get(0).getSiteServer() + " == " + ServerInfo.get(0).getSiteSimName()) + '\'' +
                '}';
    }
}
