package com.talletia.rs.entity.service.webapi;

import java.io.Serializable;

/**
 * The common part of a web-API reply: whether the call succeeded, the server's message, a status
 * code (0 is success), and, for paged downloads, the total count and whether this page is the last.
 */
public class ResponseData implements Serializable {

    private boolean result;

    private String message;

    private int status;

    private int totalCount;

    private Boolean isLastPage;

    public boolean getResult() {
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Boolean getIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(Boolean isLastPage) {
        this.isLastPage = isLastPage;
    }
}
