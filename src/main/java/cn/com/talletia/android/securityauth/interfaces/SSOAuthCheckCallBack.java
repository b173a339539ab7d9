/*
 * Callback contract for an SSO authentication check. It extends SSOAuthCallBack with hooks for app
 * close, authentication success, failed confirmation and parse errors, and re-declares
 * onMOANotInstalled.
 */
package cn.com.talletia.android.securityauth.interfaces;

public interface SSOAuthCheckCallBack extends SSOAuthCallBack {
    // app退出前操作回调函数，可能不执行
    public void onAppClosePre();

    // 鉴权成功后操作回调函数，到mdm_mobile确认异常或不存在调用该方法
    public void onAuthFailureTrans();

    // 鉴权成功后操作回调函数,存在调用该方法
    public void onAuthSuccess();

    // 数据解析异常时候回调函数
    public void onFailure(String err);

    // 没有安装mobile时调用
    @Override
    public void onMOANotInstalled();

}
