/*
 * Request parameters that can carry files as well as plain string values, and build a multipart
 * body when files are present. Files go into their own map, keyed by parameter name, beside the
 * string parameters kept by the parent class. getEntity decides the body type from that map. If
 * StringUtil.isEmptyObj reports the map as non-empty, every string parameter becomes a UTF-8
 * StringBody part, and then each UploadFileBody is added as its own part. Otherwise the parent's
 * ordinary entity is returned. remove clears a name from both stores.
 */
package cn.com.talletia.android.http.file;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.http.handler.BaseRequestParams;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * 描述:发送带上传文件的http请求参数基类
 * <p/>
 */
public class BaseUploadFileRequestParams  extends BaseRequestParams {

    private static final String TAG = BaseUploadFileRequestParams.class.getSimpleName();
    
    /** 上传文件类型的参数，键为参数名 */
    protected ConcurrentHashMap<String, UploadFileBody> uploadFileBodyParams;
    
    public BaseUploadFileRequestParams(){
        super();
        initUploadFileBodyParams();
    }

    public BaseUploadFileRequestParams(final Map<String, String> source){
        super(source);
        initUploadFileBodyParams();
    }
    
    /**
     * 初始化上传文件类型的参数 对象
     */
    private void initUploadFileBodyParams(){
        // A ConcurrentHashMap rejects null keys and values, which is why put(String,
        // UploadFileBody) drops nulls instead of passing them on.
        uploadFileBodyParams=new ConcurrentHashMap<String, UploadFileBody>();
    }
    
    
    @Override
    public HttpEntity getEntity(){
    	
    	//如果包含了上传文件，则使用MultipartEntity实体类
        if(!StringUtil.isEmptyObj(uploadFileBodyParams)){
            Log.d(TAG, "getEntity with uploadFileBodyParams ...");
            
            // Strings are added before files, so in the multipart body the plain fields come
            // before the file parts.
            MultipartEntity entity = new MultipartEntity(); 
            
            //先加入常规的属性值参数
            for(BasicNameValuePair param : getParamsList()){
                try{
                    // A part that fails to build is logged and skipped, and the remaining
                    // parameters are still sent.
                    entity.addPart(param.getName(),new StringBody(param.getValue(), Charset.forName("UTF-8")));
                }catch (Exception e){
                    Log.d(TAG, "getEntity addPart error",e);
                }
            }
            
            //再加入文件类型的参数文件
            for(Map.Entry<String,UploadFileBody> entry:uploadFileBodyParams.entrySet()){
                UploadFileBody uploadFileBody=entry.getValue();
                // The part is the UploadFileBody itself, so its writeTo runs when the entity is
                // written and reports progress for that file.
                entity.addPart(entry.getKey(), uploadFileBody);
            }
            return entity;
        } else {
            Log.d(TAG, "getEntity without uploadFileBodyParams ...");
            // With no files, the string parameters go out in the parent's usual encoding and not
            // as multipart.
            return super.getEntity();
        }
    }
    

    
    @Override
    public List<BasicNameValuePair> getParamsList(){
        return super.getParamsList();
    }
    
    
    /**
     * 描述  
     *   增加上传文件的方法，key 参数名， value 上传文件内容；任一为null时忽略
     *   
     * @param key
     * @param value
     */
    public void put(String key, UploadFileBody value){
        // If either argument is null the call does nothing, and any file already stored under that
        // key is kept.
        if (key != null && value != null) {
            uploadFileBodyParams.put(key, value);
        }
    }
    
    /**
     * 描述  
     *   增加常规的字符串参数，key 参数名， value 参数值
     *   
     * @param key
     * @param value
     */
    @Override
    public void put(String key, String value) {
        // A file and a string can share one key because they are held in separate stores. Both are
        // then sent as parts with the same name.
        super.put(key, value);
    }
    

    
    /**
     * 描述  
     *   overide 父类中的remove 方法, 同时移除 uploadFileBodyParams所关联的指定键值
     *   
     * @param key
     */
    @Override
    public void remove(String key){
        super.remove(key);
        // Removing from both stores means that one call clears a key whether it held a string, a
        // file, or both.
        uploadFileBodyParams.remove(key);
    }
 


}
