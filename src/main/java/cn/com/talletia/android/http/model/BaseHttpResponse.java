/*
 * Serializable base for interface responses: subclasses supply the result code and description,
 * and getSuccessful reports success only while the local flag is true and the result code equals
 * the default success code.
 */
package cn.com.talletia.android.http.model;

import cn.com.talletia.android.http.constants.ResultCodeConstants;

import java.io.Serializable;

/**
 * 接口返回数据封装基类
 * 
 */
public abstract class BaseHttpResponse implements Serializable{
    
    private static final long serialVersionUID = -361685764012593446L;

    /**
     * Starts true, so the result code alone decides success until setSuccessful(false) forces
     * failure.
     */
    protected boolean mSuccessful = true;
    
    /**
     * 返回码，与getDefaultSucessCode()相同时表示成功
     * 
     * @return String
     */
    public abstract String getResultCode();
    
    /**
     * 返回的错误信息，如果mSuccessful为TRUE,则此处应当为空
     * @return String
     */
    public abstract String getResultDesc();
    
    public String getDefaultSucessCode(){
        return ResultCodeConstants.CODE_COMMON_SUCCESS;
    }
    
    /**
     * mSuccessful为false时直接返回false，否则判断返回码是否为默认成功码
     */
    public boolean getSuccessful(){
        if(!mSuccessful){
            return mSuccessful;
        }
        return getDefaultSucessCode().equals(getResultCode());
    }

    public void setSuccessful(boolean mSuccessful) {
        this.mSuccessful = mSuccessful;
    }
}
