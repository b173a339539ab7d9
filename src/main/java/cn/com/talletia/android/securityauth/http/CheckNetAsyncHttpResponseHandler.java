package cn.com.talletia.android.securityauth.http;

import android.content.Context;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.model.BaseHttpResponse;

/**
 * Checks whether a sign-in server answers on the outer or the inner net: any answer that can be
 * read (success or a refused token) means the net is usable; a transport failure means it is not.
 */
public class CheckNetAsyncHttpResponseHandler<T extends BaseHttpResponse> extends BaseAsyncHttpResponseHandler<T> {

    private final Context context;

    private final boolean isCheckOuter;

    public CheckNetAsyncHttpResponseHandler(Context context, boolean isCheckOuter) {
        super(false);
        this.context = context;
        this.isCheckOuter = isCheckOuter;
    }

    public boolean isCheckOuter() {
        return isCheckOuter;
    }

    @Override
    public void onSuccessTrans(T response) {
        onNetEnable(context, isCheckOuter);
    }

    @Override
    public void onFailureTrans(T response) {
        if (response != null) {
            onNetEnable(context, isCheckOuter);
        } else {
            onNetUnValible(context, isCheckOuter);
        }
    }

    @Override
    public void onPopUpHttpErrorDialogPre(String title, String strCode, String strMsg) {
        onNetUnValible(context, isCheckOuter);
    }

    public void onNetEnable(Context context, boolean isCheckOuter) {
    }

    public void onNetUnValible(Context context, boolean isCheckOuter) {
    }
}
