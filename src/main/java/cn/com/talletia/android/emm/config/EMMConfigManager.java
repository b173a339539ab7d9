package cn.com.talletia.android.emm.config;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.securityauth.http.SSOHttpRequest;
import cn.com.talletia.android.securityauth.http.SSOHttpResponse;

import java.util.Map;

/**
 * The EMM (enterprise mobility) settings of the signed-in user: after a sign-in they are fetched
 * from the sign-in server with the user's token (command GetEMMConfig on emm/config) and kept in
 * the settings file "emmConfigSP", where getConfig reads them.
 */
public class EMMConfigManager {

    private static final String TAG = EMMConfigManager.class.getSimpleName();

    public static final String EMM_CONFIG_SP = "emmConfigSP";

    private final Context context;

    public EMMConfigManager(Context context) {
        this.context = context;
    }

    public void downloadConfig(String token, boolean isHttps, String ip, String port) {
        EMMConfigHttpRequest request = new EMMConfigHttpRequest(isHttps, ip, port);
        request.setToken(token);
        HttpManager.post(context, request, new BaseAsyncHttpResponseHandler<EMMConfigHttpResponse>(false) {
            @Override
            public void onSuccessTrans(EMMConfigHttpResponse response) {
                if (response.D == null) return;
                SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
                for (Map.Entry<String, String> entry : response.D.entrySet()) {
                    sp.addOrModify(EMM_CONFIG_SP, entry.getKey(), entry.getValue());
                }
                Log.i(TAG, "EMM config saved: " + response.D.size() + " entries");
            }

            @Override
            public void onFailureTrans(EMMConfigHttpResponse response) {
                Log.w(TAG, "EMM config refused: " + (response == null ? null : response.getRM()));
            }
        });
    }

    public String getConfig(String key) {
        return SharedPreferencesUtil.getInstance(context).getString(EMM_CONFIG_SP, key, null);
    }

    static class EMMConfigHttpRequest extends SSOHttpRequest {
        private static final long serialVersionUID = 1L;

        EMMConfigHttpRequest(boolean isHttps, String ip, String port) {
            super(isHttps, ip, port);
            this.webServicePath = "emm/config";
            this.webServiceMethod = "service.jssm";
            this.CommandName = "GetEMMConfig";
        }
    }

    static class EMMConfigHttpResponse extends SSOHttpResponse {
        private static final long serialVersionUID = 1L;
        Map<String, String> D;
    }
}
