/*
 * Sets HttpManager's connect and socket timeouts to 30 seconds after a network check. Both methods
 * do the same and ignore their arguments.
 */
package com.talletia.rs.netcheck;

import cn.com.talletia.android.http.HttpManager;

public class NetTimeoutConfig {

    public void applyTimeouts(boolean isNetEnabled, boolean isCheckOuter) {
        HttpManager.setTimeout(30000);
        HttpManager.setSoTimeout(30000);
    }

    public void applyInnerTimeouts(boolean isNetEnabled, boolean isCheckOuter) {
        HttpManager.setTimeout(30000);
        HttpManager.setSoTimeout(30000);
    }
}
