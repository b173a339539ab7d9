package cn.com.talletia.android.securityauth.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SSOAuthResultData implements Parcelable
{
    private static final String TAG = SSOAuthResultData.class.getSimpleName();
    
    private String userId;
    
    private String token;
    
    private String cryptoPassword;
    
    private String timestamp;
    
    private UserInfo userInfo;

    public static final Parcelable.Creator<SSOAuthResultData> CREATOR = new Creator<SSOAuthResultData>()
    {
        @Override
        public SSOAuthResultData createFromParcel(Parcel source)
        {
            return new SSOAuthResultData(source);
        }

        @Override
        public SSOAuthResultData[] newArray(int size)
        {
            return new SSOAuthResultData[size];
        }
    };
    
    /**
     * Default constructor
     */
    public SSOAuthResultData() {
    }
    
    public SSOAuthResultData(Parcel in)
    {
        userId = in.readString();
        token = in.readString();
        cryptoPassword = in.readString();
        timestamp = in.readString();
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * Method description: getter cryptoPassword
     * @return String
     */
    public String getCryptoPassword() {
        return cryptoPassword;
    }
    
    /**
     * Method description: getter timestamp
     * @return String
     */
    public String getTimestamp() {
        return timestamp;
    }
    
    /**
     * Method description: getter token
     * @return String
     */
    public String getToken() {
        return token;
    }
    
    /**
     * Method description: getter userId
     * @return String
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Method description: getter userInfo
     * @return UserInfo
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }
    
    /**
     * Method description: isExpiring
     * @return boolean
     */
    public boolean isExpiring()
    {
        boolean bExpiriod = true;
        // the auth data counts as expiring unless its time stamp lies in the future
        if ((timestamp != null) && (timestamp.length() > 0))
        {
            try
            {
                SimpleDateFormat simple = new SimpleDateFormat(
                        SSOAuthConfig.getAuthDataDateFormart());
                
                Date oldPasswordDate = simple.parse(timestamp);
                long oldPasswordTime = oldPasswordDate.getTime();
                long newPasswordTime = System.currentTimeMillis();
                
                long diffMilSecs = newPasswordTime - oldPasswordTime;
                Log.i(TAG, "diffMilSecs: " + String.valueOf(diffMilSecs));
                if (diffMilSecs <= 0)
                {
                    bExpiriod = false;
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "parse  Date Exception", e);
            }
        }
        else
        {
            Log.i(TAG, "...timestamp null or length <= 0");
        }
        return bExpiriod;
    }
    
    /**
     * Method description: setter cryptoPassword
     * @param cryptoPassword String
     */
    public void setCryptoPassword(String cryptoPassword) {
        this.cryptoPassword = cryptoPassword;
    }
    
    /**
     * Method description: setter timestamp
     * @param timestamp String
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    
    /**
     * Method description: setter token
     * @param token String
     */
    public void setToken(String token) {
        this.token = token;
    }
    
    /**
     * Method description: setter userId
     * @param userId String
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Method description: setter userInfo
     * @param userInfo UserInfo
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeString(cryptoPassword);
        dest.writeString(timestamp);
        dest.writeParcelable(userInfo, flags);
    }
}
