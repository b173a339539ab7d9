package com.talletia.rs.entity.common;

import java.io.Serializable;

/**
 * The server's answer to an uploaded site issue.
 */
public class UploadEntityBySiteIssue implements Serializable {
    private boolean result;
    private String message;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
