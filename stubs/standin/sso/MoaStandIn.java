/*
 * Stand-in for the MOA app, the company's sign-in app that the SDK hands sign-in to. It is not
 * rebuilt: this signs a user in through the SDK's own SSOAuthLoginManager, as the MOA app does,
 * so that the sign-in data the app's start check reads is there. (That the MOA app is installed
 * is the host's part: a test registers its package, SSOAuthConfig.DEFAULT_MOA_PACKAGE_NAME.)
 */
package standin.sso;

import android.content.Context;

import cn.com.talletia.android.securityauth.interfaces.SSOAuthLoginCallBack;
import cn.com.talletia.android.securityauth.manager.SSOAuthLoginManager;

public final class MoaStandIn {

    private MoaStandIn() {
    }

    /** Signs the user in against the sign-in service that SSOAuthConfig points at; the result goes to callBack. */
    public static void signIn(Context context, String appId, String userId, String password, SSOAuthLoginCallBack callBack) {
        new SSOAuthLoginManager(context, null, appId, callBack, false).loginByUserAndPsw(userId, password);
    }
}
