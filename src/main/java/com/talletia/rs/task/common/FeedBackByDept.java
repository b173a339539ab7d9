/*
 * Holds a server reply that lists department keyword entries together with status fields: a result
 * flag, a status code, a message and a last-page flag. The accessors only read and write these
 * fields. The nested DeptKey class carries each entry's id, keyword and name.
 */
package com.talletia.rs.task.common;

import java.io.Serializable;
import java.util.List;

public class FeedBackByDept implements Serializable {
    private boolean IsLastPage;
    private String Message;
    private boolean Result;
    private int Status;
    private List<DeptKey> itsmDeptKeywork;

    public List<DeptKey> getItsmDeptKeywork() {
        return itsmDeptKeywork;
    }

    public String getMessage() {
        return Message;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * Reads the IsLastPage field; the getter and setter names drop the field's capitalised prefix.
     */
    public boolean isLastPage() {
        return IsLastPage;
    }

    public boolean isResult() {
        return Result;
    }

    public void setItsmDeptKeywork(List<DeptKey> itsmDeptKeywork) {
        this.itsmDeptKeywork = itsmDeptKeywork;
    }

    public void setLastPage(boolean lastPage) {
        IsLastPage = lastPage;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * DeptKey is an inner class, not a static one. Creating one with new therefore needs an
     * enclosing FeedBackByDept instance. Because both classes are Serializable, serializing a
     * DeptKey also serializes that enclosing object.
     */
    public class DeptKey implements Serializable {
        private String ITSMDEPTID;
        private String KEYWORD;
        private String NAME;

        public String getITSMDEPTID() {
            return ITSMDEPTID;
        }

        public String getKEYWORD() {
            return KEYWORD;
        }

        public String getNAME() {
            return NAME;
        }

        public void setITSMDEPTID(String itsmDeptId) {
            ITSMDEPTID = itsmDeptId;
        }

        public void setKEYWORD(String keyword) {
            KEYWORD = keyword;
        }

        public void setNAME(String name) {
            NAME = name;
        }
    }
}
