/*
 * Two nested beans split the reply. bo holds rsFileId and rsCode. code holds a result code, a
 * message and a message id, all as strings. Every part has a default constructor and setters, and
 * an absent part stays null.
 */
package com.talletia.rs.entity.common;

import java.io.Serializable;

/**
 * 问题上传附件接口返回的数据
 */
public class UploadFileBySiteIssue implements Serializable{
    private BoBean bo;
    private CodeBean code;

    public BoBean getBo() {
        return bo;
    }

    public CodeBean getCode() {
        return code;
    }

    public void setBo(BoBean bo) {
        this.bo = bo;
    }

    public void setCode(CodeBean code) {
        this.code = code;
    }

    /**
     * Result payload with two string fields, rsFileId and rsCode.
     */
    public static class BoBean {
        private String rsFileId;
        private String rsCode;

        public String getRsCode() {
            return rsCode;
        }

        public String getRsFileId() {
            return rsFileId;
        }

        public void setRsCode(String rsCode) {
            this.rsCode = rsCode;
        }

        public void setRsFileId(String rsFileId) {
            this.rsFileId = rsFileId;
        }
    }

    /**
     * Status part of the reply. Its code is a String, so compare it with equals rather than ==.
     */
    public static class CodeBean {
        private String code;
        private String msg;
        private String msgId;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
    }
}
