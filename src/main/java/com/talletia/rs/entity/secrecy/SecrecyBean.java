/*
 * Carries a reply about privacy handling: a flag for whether a privacy prompt should be shown,
 * plus a result flag, a status code, a message and a last-page flag.
 */
package com.talletia.rs.entity.secrecy;

import java.io.Serializable;

public class SecrecyBean implements Serializable {
    /**
     * description: 是否需要保密弹窗提示
     **/
    private boolean needPrivacyTip;

    /**
     * Because the field name is capitalised, the accessors are named isIsLastPage and
     * setIsLastPage, so a rename must change the field and both accessors together.
     */
    private boolean IsLastPage;

    private String Message;

    /**
     * Primitive fields default to false and 0 when never set, so an unset value cannot be told
     * apart from an explicit false or zero.
     */
    private boolean Result;

    private int Status;

    public boolean isIsLastPage() {
        return IsLastPage;
    }

    public String getMessage() {
        return Message;
    }

    public int getStatus() {
        return Status;
    }

    public boolean isNeedPrivacyTip() {
        return needPrivacyTip;
    }

    public boolean isResult() {
        return Result;
    }

    public void setIsLastPage(boolean IsLastPage) {
        this.IsLastPage = IsLastPage;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setNeedPrivacyTip(boolean needPrivacyTip) {
        this.needPrivacyTip = needPrivacyTip;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }
}
