package cn.com.talletia.android.securityauth.model;

import java.io.Serializable;

/** One region of the global server list: its access code (MC), server (SI), port, region name (An) and abbreviation (Ac). */
public class GlobalConfigEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String MC;
    private String SI;
    private String Port;
    private String An;
    private String Ac;

    public String getMC() { return MC; }
    public void setMC(String MC) { this.MC = MC; }
    public String getSI() { return SI; }
    public void setSI(String SI) { this.SI = SI; }
    public String getPort() { return Port; }
    public void setPort(String port) { Port = port; }
    public String getAn() { return An; }
    public void setAn(String an) { An = an; }
    public String getAc() { return Ac; }
    public void setAc(String ac) { Ac = ac; }
}
