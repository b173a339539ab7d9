/*
 * Builds a request envelope from a method name, serial number, terminal, user fields, paging
 * values and a Data payload. setData keeps two views of the payload: it serializes the Data object
 * to JSON with Gson into D and also stores the object itself. Only setData keeps the two in step.
 * Calling setD afterwards replaces the JSON without touching the object, and changing the Data
 * object's fields after setData leaves D holding the older JSON.
 */
package com.talletia.rs.entity.common;

import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;

public class SubmitFeedEntity implements Serializable {
    /** 方法名 */
    private String C;
    /** 流水号 */
    private String L;
    /** Data 序列化后的 JSON */
    private String D;
    /** 对象实体的字段 */
    private Data Data;
    /** 分页参数 */
    private Page P;
    /** 终端 */
    private String T;
    /** 操作用户编号 */
    private String UT;
    /** 验证Key */
    private String LA;
    /** 操作人姓名 */
    private String EU;

    public String getC() {
        return C;
    }

    /**
     * Returns the JSON text last written by setData or setD, whichever ran later.
     */
    public String getD() {
        return D;
    }

    /**
     * Returns the object passed to setData; it is never parsed back from D.
     */
    public Data getData() {
        return Data;
    }

    public String getEU() {
        return EU;
    }

    public String getL() {
        return L;
    }

    public String getLA() {
        return LA;
    }

    public Page getP() {
        return P;
    }

    public String getT() {
        return T;
    }

    public String getUT() {
        return UT;
    }

    public void setC(String c) {
        C = c;
    }

    /**
     * Writes the JSON text directly and leaves the Data field unchanged, so getD and getData can
     * then disagree.
     */
    public void setD(String d) {
        D = d;
    }

    /**
     * Serializes first and then stores the object. Gson leaves out null fields by default, so a
     * Data with only RID and CT set gives JSON with just those two keys. A null argument gives the
     * text null rather than a Java null. toString on the JSON String returns the same String.
     */
    public void setData(Data fData) {
        setD(new Gson().toJson(fData).toString());
        this.Data = fData;
    }

    public void setEU(String eU) {
        EU = eU;
    }

    public void setL(String l) {
        L = l;
    }

    public void setLA(String lA) {
        LA = lA;
    }

    public void setP(Page p) {
        P = p;
    }

    public void setT(String t) {
        T = t;
    }

    public void setUT(String uT) {
        UT = uT;
    }

    /**
     * Static, so it can be created without an outer instance; Gson uses the field names as JSON
     * keys, so the keys in D are spelled exactly as RID, CT, CTY and so on.
     */
    public static class Data implements Serializable {
        /** 回单标识 */
        private String RID;
        /** 回单内容 */
        private String CT;
        /** 回单时间 */
        private String CTY;
        /** 流水号 */
        private String RK;
        /** 最后操作时间 */
        private String LT;
        /** 语音信息 （多个文件用逗号分隔） */
        private String ML;
        /** 样式 */
        private String LTID;
        /** 添加用户UID */
        private String UID;
        /** 反馈人用户编号 */
        private String BRID;
        /** 反馈人用户名称 */
        private String UN;
        /** 机构编号 */
        private String ORGN;
        /** 地址 */
        private String UA;
        /** 经纬度 */
        private String CA;
        /** 运营商名称 */
        private String CGNM;
        /** 服务类型(1:巡检回单 2：派单回单) */
        private String TY;
        /** 接单时间 */
        private String RCT;
        /** 工单类型 */
        private String OT;
        /** 工监类型 */
        private String UP;
        /** 手机信息 */
        private String TS;

        /**
         * The only field that is not a String and the only one without a doc comment; when it is
         * non-null, it is part of the object handed to Gson in setData.
         */
        private File attachFile;

        public File getAttachFile() {
            return attachFile;
        }

        public String getBRID() {
            return BRID;
        }

        public String getCA() {
            return CA;
        }

        public String getCGNM() {
            return CGNM;
        }

        public String getCT() {
            return CT;
        }

        public String getCTY() {
            return CTY;
        }

        public String getLT() {
            return LT;
        }

        public String getLTID() {
            return LTID;
        }

        /**
         * Returns the stored string as is; nothing here splits it on commas.
         */
        public String getML() {
            return ML;
        }

        public String getORGN() {
            return ORGN;
        }

        public String getOT() {
            return OT;
        }

        public String getRCT() {
            return RCT;
        }

        public String getRID() {
            return RID;
        }

        public String getRK() {
            return RK;
        }

        public String getTS() {
            return TS;
        }

        /**
         * Returned raw; the documented values are 1 and 2, but nothing here checks them.
         */
        public String getTY() {
            return TY;
        }

        public String getUA() {
            return UA;
        }

        public String getUID() {
            return UID;
        }

        public String getUN() {
            return UN;
        }

        public String getUP() {
            return UP;
        }

        /**
         * Changing the file after setData does not update the JSON already stored in D; setData
         * has to be called again.
         */
        public void setAttachFile(File attachFile) {
            this.attachFile = attachFile;
        }

        public void setBRID(String bRID) {
            BRID = bRID;
        }

        public void setCA(String cA) {
            CA = cA;
        }

        public void setCGNM(String cGNM) {
            CGNM = cGNM;
        }

        public void setCT(String cT) {
            CT = cT;
        }

        public void setCTY(String cTY) {
            CTY = cTY;
        }

        public void setLT(String lT) {
            LT = lT;
        }

        public void setLTID(String lTID) {
            LTID = lTID;
        }

        public void setML(String mL) {
            ML = mL;
        }

        public void setORGN(String oRGN) {
            ORGN = oRGN;
        }

        public void setOT(String oT) {
            OT = oT;
        }

        public void setRCT(String rCT) {
            RCT = rCT;
        }

        public void setRID(String rID) {
            RID = rID;
        }

        public void setRK(String rK) {
            RK = rK;
        }

        public void setTS(String tS) {
            TS = tS;
        }

        public void setTY(String tY) {
            TY = tY;
        }

        public void setUA(String uA) {
            UA = uA;
        }

        public void setUID(String uID) {
            UID = uID;
        }

        public void setUN(String uN) {
            UN = uN;
        }

        public void setUP(String uP) {
            UP = uP;
        }

    }

    /**
     * A static nested paging holder whose values, including page number and total count, are all
     * Strings; it is a separate type from the Page classes in the other two envelopes.
     */
    public static class Page implements Serializable {
        /** 页码 */
        private String PNO;
        /** 页数 */
        private String PSIZE;
        /**
         * 最后一条记录的时间（首次请求为空） 以与最初请求时间为基准之后得记录
         */
        private String LSTTM;
        /** 开始的时间 以最初请求的时间为基准 */
        private String STTM;
        /** 结束的时间 以最初请求的时间为基准 */
        private String ENDTM;
        /** 总条数 */
        private String TL;

        public String getENDTM() {
            return ENDTM;
        }

        public String getLSTTM() {
            return LSTTM;
        }

        /**
         * Returned as text; any parsing to a number and handling of null is left to the caller.
         */
        public String getPNO() {
            return PNO;
        }

        public String getPSIZE() {
            return PSIZE;
        }

        public String getSTTM() {
            return STTM;
        }

        public String getTL() {
            return TL;
        }

        public void setENDTM(String eNDTM) {
            ENDTM = eNDTM;
        }

        public void setLSTTM(String lSTTM) {
            LSTTM = lSTTM;
        }

        public void setPNO(String pNO) {
            PNO = pNO;
        }

        public void setPSIZE(String pSIZE) {
            PSIZE = pSIZE;
        }

        public void setSTTM(String sTTM) {
            STTM = sTTM;
        }

        public void setTL(String tL) {
            TL = tL;
        }
    }
}
