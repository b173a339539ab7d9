/*
 * Checks which address of the SSO auth server answers, trying the outer address first and the
 * inner one only after the outer check fails. checkNet sets a 6 second connect timeout for the
 * checks. Each response handler then passes the result to NetTimeoutConfig, which sets the
 * timeouts for later requests. sendCheckRequest loads the SSO configuration when needed, picks the
 * outer or inner address from the handler's flag, and posts a token request through HttpManager.
 */
package com.talletia.rs.netcheck;

import android.content.Context;
import android.util.Log;

import cn.com.talletia.android.app.appservice.BaseAppService;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.http.CheckNetAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.http.SSOTokenHttpRequest;
import cn.com.talletia.android.securityauth.http.SSOTokenHttpResponse;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;

public class NetCheckService extends BaseAppService {
    private static final String TAG = NetCheckService.class.getSimpleName();

    public static void checkNet(final Context cxt, final NetTimeoutConfig timeoutConfig) {
        // Short connect timeout for the checks. It stays in place if no handler callback runs,
        // because only the callbacks call NetTimeoutConfig.
        HttpManager.setTimeout(6000);
        // Built with true here and false for the inner handler. sendCheckRequest picks the address
        // from handler.isCheckOuter.
        final CheckNetAsyncHttpResponseHandler outterHandler = new CheckNetAsyncHttpResponseHandler<SSOTokenHttpResponse>(cxt, true) {
            @Override
            public void onNetEnable(Context context, boolean isCheckOuter) {
                timeoutConfig.applyTimeouts(isCheckOuter, true);
            }

            @Override
            public void onNetUnValible(Context context, boolean isCheckOuter) {
                Log.i(TAG, "checkNetOuter  fail , try to check innerNet");
                // The inner check starts only from the outer failure callback, so the two checks
                // run one after the other.
                final CheckNetAsyncHttpResponseHandler innerHandler = new CheckNetAsyncHttpResponseHandler<SSOTokenHttpResponse>(cxt, false) {
                    @Override
                    public void onNetEnable(Context context, boolean isCheckOuter) {
                        Log.i(TAG, "checkNetIner success");
                        timeoutConfig.applyInnerTimeouts(isCheckOuter, true);

                    }

                    @Override
                    public void onNetUnValible(Context context, boolean isCheckOuter) {
                        Log.i(TAG, "checkNetInner fail");
                        timeoutConfig.applyInnerTimeouts(isCheckOuter, false);
                    }
                };
                Log.i(TAG, "checkNetInner");
                sendCheckRequest(cxt, innerHandler);
            }
        };
        Log.i(TAG, "checkNetOuter");
        sendCheckRequest(cxt, outterHandler);
    }

    private static void sendCheckRequest(Context cxt,  final CheckNetAsyncHttpResponseHandler handler){
        try {
            boolean httpFlag = SSOAuthConfig.getAuthServerHttpsFlag();

            // If no server address is loaded, it is configured once from R.xml.map_sso_config. If
            // the address is still missing, no request is sent and no handler callback runs.
            if (SSOAuthConfig.getAuthServerIPPort() == null) {
                SSOAuthConfig.config(cxt, RsApplicationLike.getAppId(), R.xml.map_sso_config);

                if (SSOAuthConfig.getAuthServerIPPort() == null) {
                    Log.w(TAG, "checkNet fail, skip...");
                    return;
                }
            }

            String ip = "";
            String port = "";

            if (handler.isCheckOuter()) {
                ip = SSOAuthConfig.getAuthServerIPPort().getOuterIp();
                port = SSOAuthConfig.getAuthServerIPPort().getOuterPort();
            } else {
                ip = SSOAuthConfig.getAuthServerIPPort().getInnerIp();
                port = SSOAuthConfig.getAuthServerIPPort().getInnerPort();
            }

            HttpManager.post(cxt, new SSOTokenHttpRequest(httpFlag, ip, port), handler);
        } catch (Exception e) {
            Log.d(TAG, "checkNet error", e);

        }
    }

    /**
     * Passes null to the base service; every method used here is static.
     */
    protected NetCheckService() {
        super(null);
    }

}
