package cn.com.talletia.android.logmanager;

/** Answer of the log server to an upload: RC "0" means stored, RM is the message. */
public class ReturnData {

    private String RC;

    private String RM;

    public String getRC() {
        return RC;
    }

    public void setRC(String RC) {
        this.RC = RC;
    }

    public String getRM() {
        return RM;
    }

    public void setRM(String RM) {
        this.RM = RM;
    }
}
