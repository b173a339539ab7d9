package com.talletia.rs.netcheck;

/**
 * 功能开关
 */
public class FeatureFlags {

    /**
     * 该功能的开关
     */
    public static boolean enabled = true;

}
