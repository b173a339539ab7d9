package cn.com.talletia.android.securityauth.http;

import java.io.Serializable;

/**
 * Answer to MDMLogin: the device's state (DeviceStatObj, its code) and its registration
 * (DeviceRegisterResultObj, dSID "1" when the device is enabled).
 */
public class MDMLoginHttpResponse extends SSOHttpResponse {

    private static final long serialVersionUID = 1L;

    private DeviceStat DeviceStatObj;

    private DeviceRegisterResult DeviceRegisterResultObj;

    public DeviceStat getDeviceStatObj() { return DeviceStatObj; }

    public DeviceRegisterResult getDeviceRegisterResultObj() { return DeviceRegisterResultObj; }

    public static class DeviceStat implements Serializable {
        private static final long serialVersionUID = 1L;
        private String Code;

        public String getCode() { return Code; }
    }

    public static class DeviceRegisterResult implements Serializable {
        private static final long serialVersionUID = 1L;
        private String dSID;

        public String getdSID() { return dSID; }
    }
}
