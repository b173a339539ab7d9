/*
 * WebService variant of the response base class with the same success rule: a settable flag forces
 * failure when false, otherwise the subclass's result code is compared with the common success
 * code.
 */
package cn.com.talletia.android.http.model;

import cn.com.talletia.android.http.constants.ResultCodeConstants;

/**
 * WebService接口返回数据封装基类
 * 
 */
public abstract class BaseWebServiceResponse extends BaseHttpResponse{
    
    private static final long serialVersionUID = -5007636670021087386L;

    /**
     * Hides the parent field; the overriding getSuccessful and setSuccessful below both use this
     * copy, so they stay consistent with each other.
     */
    protected boolean mSuccessful = true;
    
    /**
     * 返回码，与getDefaultSucessCode()相同时表示成功
     * 
     * @return String
     */
    @Override
    public abstract String getResultCode();
    
    /**
     * 返回的错误信息，如果mSuccessful为TRUE,则此处应当为空
     * @return String
     */
    @Override
    public abstract String getResultDesc();
    
    @Override
    public String getDefaultSucessCode(){
        return ResultCodeConstants.CODE_COMMON_SUCCESS;
    }
    
    /**
     * mSuccessful为false时直接返回false，否则判断返回码是否为默认成功码
     */
    @Override
    public boolean getSuccessful(){
        if(!mSuccessful){
            return mSuccessful;
        }
        return getDefaultSucessCode().equals(getResultCode());
    }

    @Override
    public void setSuccessful(boolean mSuccessful) {
        this.mSuccessful = mSuccessful;
    }
}
