package cn.com.talletia.android.securityauth.model;

import java.io.Serializable;

/** Outcome of an MDM command for one app: the package (aPP) and whether it acted on it (oR "1") or not ("0"). */
public class MDMAppCommandOperateResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String aPP;
    private String oR;

    public String getaPP() { return aPP; }
    public void setaPP(String aPP) { this.aPP = aPP; }
    public String getoR() { return oR; }
    public void setoR(String oR) { this.oR = oR; }
}
