package com.talletia.rs.zxing.camera;

/**
 * Torch setting of the scanner camera.
 */
public enum FrontLightMode {
    ON,
    OFF
}
