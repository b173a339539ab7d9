package com.talletia.rs.zxing;

import com.talletia.rs.zxing.camera.FrontLightMode;

/**
 * Scanner camera settings shared by the scan screens; the torch setting outlives each screen.
 */
public class CameraConfig {

    public static FrontLightMode frontLightMode = FrontLightMode.OFF;
}
