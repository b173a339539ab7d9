package cn.com.talletia.android.securityauth.http;

import android.content.Context;

import cn.com.talletia.android.securityauth.model.MDMAppCommandOperateResult;

import java.util.List;

/** Tells the MDM server what each app did with a command (command CommandOperateFeedback). */
public class MDMCommandOperateResultFeedbackHttpRequest extends MDMHttpRequest {

    private static final long serialVersionUID = 1L;

    private String cID;

    private List<MDMAppCommandOperateResult> cOR;

    public MDMCommandOperateResultFeedbackHttpRequest(Context context, boolean isHttps, String serverIp, String serverPort) {
        super(context, isHttps, serverIp, serverPort);
        this.CommandName = "CommandOperateFeedback";
    }

    public void setcID(String cID) { this.cID = cID; }
    public void setcOR(List<MDMAppCommandOperateResult> cOR) { this.cOR = cOR; }
}
