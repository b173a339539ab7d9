/*
 * Request that sends the user's agree value together with every session and device field inherited
 * from RequestData.
 */
package com.talletia.rs.entity.service.webapi;

public class PrivacySubmitRequest extends RequestData {
    private String agree;

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public PrivacySubmitRequest() {
    }
}
