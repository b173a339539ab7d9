/*
 * Application class that starts the Tinker loader and hands its lifecycle to RsApplicationLike.
 */
package com.talletia.rs;

import com.tencent.tinker.loader.app.TinkerApplication;

public class RSApplication extends TinkerApplication {
    public RSApplication() {
        super(7, "com.talletia.rs.RsApplicationLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
