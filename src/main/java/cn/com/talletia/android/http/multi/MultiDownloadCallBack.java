package cn.com.talletia.android.http.multi;

/**
 * 多线程下载接口
 */
public interface MultiDownloadCallBack
{
    
    /**
     * 方法简述<br/>
     *      多线程下载成功回调
     */
    public void onSuccessTrans();
    
    /**
     * 方法简述<br/>
     *      暂停
     */
    public void onHttpError();
    
}
