package cn.com.talletia.android.http.model;

import android.os.Build;

import cn.com.talletia.android.common.util.StringUtil;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicHeader;
import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.PropertyInfo;

/**
 * 该类是WebService网络请求bean的基类.<br>
 * wsdl地址:"http://203.0.113.10:8887/Service.asmx?wsdl"<br>
 * 其中的NAMESPACE 是wsdl最上面的根<br>
 * 举例如wsdl中最上面那个有如下节点<br>
 * targetNamespace="http://service.example/" <br>
 * 那么NAMESPACE="http://service.example/"<br>
 * methodname 是方法名称<br>
 * wsdl如下<br>
 * &ltinputname="LoginFV" type="allrequest:LoginFVRequest"/><br>
 * 其中<br>
 * &ltoperation name="LoginFV"/><br>
 * 中LoginFV 是方法名称，上面的inputname也是LoginFV.<br>
 * 其中<br>
 * &ltinput name="LoginFVRequest"/><br>
 * 中的LoginFVRequest就是请求的bean 比如这里有一个对象就是，SimpleWebServiceRequest<br>
 * 集成该类写法如下<br>
 * public class SimpleWebServiceRequest extends BaseWebServiceRequest{<br>
 *      public SimpleWebServiceRequest(){
 *      super("http://203.0.113.10:8887/Service.asmx?wsdl","LoginFV");
 *      }
 * }<br>
 * 其中PropertyInfo 是用来描述每个属性的，什么个字段啊 啥类型的 里面可以设置。<br>
 * <br>
 * 比如
 * <br>
 *  @Override<br>
    public PropertyInfo[] genPropertyInfo() { <br>
    // propertyInfo.setName: 用来设置字段的名称<br>
    // propertyInfo.setValue: 用来设置字段的值<br>
    // propertyInfo.setType: 用来设置字段的类型<br>
    // public void setName(String name)<br>
    // public void setValue(Object value)<br>
    // public void setType(Type type)<br>

        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName("userIdString");
        propertyInfo.setValue(userIdString);
        propertyInfo.setType(String.class);

        PropertyInfo propertyInfo2 = new PropertyInfo();
        propertyInfo2.setName("pwdString");
        propertyInfo2.setValue(pwdString);
        propertyInfo2.setType(String.class);

        return new PropertyInfo[]{propertyInfo, propertyInfo2};
    }
 *  
 */
public abstract class BaseWebServiceRequest implements IBaseCryptoHttpRequest, Serializable{
    /**
     * These fields are all marked for Gson to skip both ways, so with expose-only exclusion none
     * of them enter the request body.
     */
    @Expose(serialize = false,deserialize = false)
    private static final long serialVersionUID = -7750164814565498363L;
    @Expose(serialize = false,deserialize = false)
    protected String mMethodName;
    @Expose(serialize = false,deserialize = false)
    protected PropertyInfo[] mPropertyInfo;
    @Expose(serialize = false,deserialize = false)
    protected String mWebserviceURL;
    @Expose(serialize = false,deserialize = false)
    protected String mAction;
    @Expose(serialize = false,deserialize = false)
    protected int mTimeout = 30*1000;
    
    /**
     * 是否使用自定义的Action，可以通过调用setUseCustomAction(Boolean useCustomAction)来进行设置
     */
    @Expose(serialize = false,deserialize = false)
    protected boolean useCustomAction=false; 
    /**
     * 配置文件文件id
     */
    @Expose(serialize = false,deserialize = false)
    protected int cryptoConfigFileId;
    /**
     * 请求体数据是否加密标识
     */
    @Expose(serialize = false,deserialize = false)
    protected boolean cryptoFlag=false;
    /**
     * .Net框架命名空间
     */
    @Expose(serialize = false,deserialize = false)
    private static String NAMESPACE = "http://tempuri.org/";
    /**
     * Per-request namespace, taken from the static default at construction unless given;
     * getDefaultWSAction uses this one.
     */
    @Expose(serialize = false,deserialize = false)
    protected String mNameSpace;
    /**
     * 默认是.Net框架
     */
    @Expose(serialize = false,deserialize = false)
    protected boolean dotNetFlag = true;
    
    /**
     * 需设置的HTTP头
     */
    @Expose(serialize = false,deserialize = false)
    protected List<BasicHeader> headers = new ArrayList<BasicHeader>();
    
    public BaseWebServiceRequest(){
        // URL and method name stay null here and must be set before the action is built.
        this(NAMESPACE,null,null);
    }
    
    /**
     * @param webserviceURL
     * @param methodName
     */
    public BaseWebServiceRequest(String webserviceURL,String methodName){
        this(NAMESPACE,webserviceURL,methodName);
    }
    
    /**
     * @param nameSpace
     * @param webserviceURL
     * @param methodName
     */
    public BaseWebServiceRequest(String nameSpace,String webserviceURL,String methodName){
        this.mNameSpace = nameSpace;
        this.mWebserviceURL = webserviceURL;
        this.mMethodName = methodName;
    }
    
    public abstract PropertyInfo[] genPropertyInfo();

    /**
     * @return the mPropertyInfo
     */
    public PropertyInfo[] getmPropertyInfo() {
        // Returns only what setmPropertyInfo stored; it does not call genPropertyInfo, so it stays
        // null until set.
        return mPropertyInfo;
    }
    
    /**
     * 由命名空间和方法名拼接默认的Action，两者之间缺少"/"时补上
     *
     * @return 默认Action
     */
    public String getDefaultWSAction(){
        return getmNameSpace().endsWith("/") || getmMethodName().startsWith("/") ? getmNameSpace() + getmMethodName() : getmNameSpace() + "/" + getmMethodName();
    }

    
    public String getWSAction(){
        // With custom mode on and no action set, this returns null.
        return useCustomAction ? mAction : getDefaultWSAction();
    }
    /**
     * @param mPropertyInfo the mPropertyInfo to set
     */
    public void setmPropertyInfo(PropertyInfo[] mPropertyInfo) {
        this.mPropertyInfo = mPropertyInfo;
    }


    /**
     * @return the mWebserviceURL
     */
    public String getmWebserviceURL() {
        return mWebserviceURL;
    }


    /**
     * @param mWebserviceURL the mWebserviceURL to set
     */
    public void setmWebserviceURL(String mWebserviceURL) {
        this.mWebserviceURL = mWebserviceURL;
    }


    /**
     * @return the mTimeout
     */
    public int getmTimeout() {
        return mTimeout;
    }


    /**
     * @param mTimeout the mTimeout to set
     */
    public void setmTimeout(int mTimeout) {
        this.mTimeout = mTimeout;
    }

    /**
     * @param mMethodName the mMethodName to set
     */
    public void setmMethodName(String mMethodName) {
        this.mMethodName = mMethodName;
    }

    /**
     * @return the mMethodName
     */
    public String getmMethodName() {
        return mMethodName;
    }

    /**
     * @return the useCustomAction
     */
    public boolean isUseCustomAction() {
        return useCustomAction;
    }

    /**
     * @param useCustomAction the useCustomAction to set
     */
    public void setUseCustomAction(boolean useCustomAction) {
        this.useCustomAction = useCustomAction;
    }

    /**
     * @return the mAction
     */
    public String getmAction() {
        return mAction;
    }

    /**
     * @param mAction the mAction to set
     */
    public void setmAction(String mAction) {
        this.mAction = mAction;
        // Setting an action also switches to custom mode; calling setUseCustomAction(false)
        // afterwards brings back the default action.
        this.useCustomAction=true;
    }


    @Override
    public int getCryptoConfigFileId() {
        return cryptoConfigFileId;
    }


    @Override
    public boolean isCryptoFlag() {
        return cryptoFlag;
    }


    /**
     * @return the mNameSpace
     */
    public String getmNameSpace() {
        return mNameSpace;
    }


    /**
     * @param mNameSpace the mNameSpace to set
     */
    public void setmNameSpace(String mNameSpace) {
        this.mNameSpace = mNameSpace;
    }


    /**
     * @return the nameSpace
     */
    public String getNAMESPACE() {
        return NAMESPACE;
    }


    /**
     * @param nameSpace the nameSpace to set
     */
    public void setNAMESPACE(String nameSpace) {
        // Writes the static default, so it changes the namespace of every request built afterwards
        // through the two constructors without a namespace; mNameSpace of existing requests stays
        // as it was.
        NAMESPACE = nameSpace;
    }


	/**
	 * @param headers
	 *            the headers to set
	 */
	public void setHeaders(List<BasicHeader> headers) {
		// The given list is stored as is, so later addHeader calls change the caller's list;
		// passing null makes addHeader throw.
		this.headers = headers;
	}

	public List<BasicHeader> getHeaders() {
		return headers;
	}
	
	/**
	 * 在初始化webservice通讯协议前，用于ksoap2框架使用
	 * 
	 * @return List<HeaderProperty>，没有请求头时为null
	 */
	public List<HeaderProperty> getHeaderProperties() {
		List<HeaderProperty> tmpHeaders = null;
		if (!StringUtil.isEmptyObj(headers)) {
			// One HeaderProperty per header, in list order, with name and value carried over.
			tmpHeaders = new ArrayList<HeaderProperty>();
			for (BasicHeader header : headers) {
				tmpHeaders.add(new HeaderProperty(header.getName(),header.getValue()));
			}
		}
		return tmpHeaders;
	}

	/**
	 * SDK版本高于13时添加"Connection: close"请求头
	 */
	protected void initCommonHeaders() {
		// Goes through addHeader, so a Connection header already present is kept instead of this
		// one.
		if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
			addHeader(new BasicHeader("Connection", "close"));
		}
	}

	/**
	 * 增加HTTP请求头，同名（忽略大小写）的请求头已存在时不再添加
	 * 
	 * @param header
	 */
	@Override
	public void addHeader(BasicHeader header) {		
		if(header!=null){
			boolean flag=false;
			for (BasicHeader itemHeader : headers) {
				String name = itemHeader.getName();
				// Match ignores case and keeps the first header of a name, so a later one is
				// dropped silently; a header with a null name is always added.
				if(name!=null && name.equalsIgnoreCase(header.getName())){
					flag=true;
					break;
				}
			}
			
			if(!flag){
				headers.add(header);
			}
		}
	}

	public boolean isDotNetFlag() {
		return dotNetFlag;
	}
	

	/**
	 * @param dotNetFlag
	 *            the dotNetFlag to set
	 */
	public void setDotNetFlag(boolean dotNetFlag) {
		this.dotNetFlag = dotNetFlag;
	}
	/**
     * @param cryptoFlag the cryptoFlag to set
     */
    public void setCryptoFlag(boolean cryptoFlag) {
        this.cryptoFlag = cryptoFlag;
    }
    /**
     * @param cryptoConfigFileId the cryptoConfigFileId to set
     */
    public void setCryptoConfigFileId(int cryptoConfigFileId) {
        this.cryptoConfigFileId = cryptoConfigFileId;
    }
}
