/*
 * Thin subclass of the library's RequestParams. It gives BaseUploadFileRequestParams a common
 * parent and exposes getParamsList publicly, which the multipart body builder uses to read the
 * string parameters.
 */
package cn.com.talletia.android.http.handler;

import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 描述:发送http请求参数基类
 * <p/>
 */
public class BaseRequestParams extends RequestParams {


    public BaseRequestParams(){
        super();
    }

    public BaseRequestParams(final Map<String, String> source){
        super(source);
    }

    @Override
    public List<BasicNameValuePair> getParamsList(){
        return super.getParamsList();
    }
}
