/*
 * Holds the response codes and descriptions shared by the HTTP layer, such as the network codes
 * that BaseFileHttpResponseHandler assigns to connection, timeout and host failures. Every field
 * is final except CODE_COMMON_SUCCESS, which setSuccessCodeDefaultValue can replace at run time so
 * that a server using a different success code can still be matched.
 */
package cn.com.talletia.android.http.constants;

/**
 * 描述: 服务器返回消息体的公共响应码常量类
 * <p/>
 */
public final class ResultCodeConstants {
    
    /**
     * 服务器成功返回的响应值,缺省值:0
     */
    public static String CODE_COMMON_SUCCESS="0";
    
    /**
     * 通用失败返回的响应值,缺省值:1
     */
    public static final String CODE_COMMON_FAIL="1";
    
    /**
     * 通用成功返回的响应描述
     */
    public static final String DESC_COMMON_SUCCESS="操作成功";
    
    /**
     * 通用失败返回的响应描述
     */
    public static final String DESC_COMMON_FAIL="操作失败";
    
    /**
     * 网络连接失败
     */
    public static final String NETWORK_0001C="nerwork_0001c";
    
    /**
     * 超时
     */
    public static final String NETWORK_0002C="nerwork_0002c";
    /**
     * 网络异常
     */
    public static final String NETWORK_0003C="nerwork_0003c";
    /**
     * 地址错误
     */
    public static final String NETWORK_0004C="nerwork_0004c";
    
    /**
     * 服务器异常
     */
    public static final String SERVER_0001S="server_0001s";
    
    /**
     * 系统异常，未知异常
     */
    public static final String SYSTEM_0000C="system_0000c";
    
    /**
     * 设置 服务器成功响应码
     * 
     * @param code 成功响应码,缺省值:0
     */
    public static void setSuccessCodeDefaultValue(String code){
        // Replaces a static value seen by every reader in the process, so any comparison made
        // before this call still used the old code, "0" by default; passing null stores null.
        CODE_COMMON_SUCCESS=code;
    }
    
    
}
