package cn.com.talletia.android.securityauth.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.talletia.android.common.util.LocaleUtil;

public class UserInfo implements Parcelable
{
    private String UID;
    
    private String ENM;

    private String CNM;
    
    private String DPNM;
    
    private String PNM;

    public static final Parcelable.Creator<UserInfo> CREATOR = new Creator<UserInfo>()
    {
        @Override
        public UserInfo createFromParcel(Parcel source)
        {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size)
        {
            return new UserInfo[size];
        }
    };
    
    public UserInfo() {
        // do nothing here
    }
    
    public UserInfo(Parcel in)
    {
        UID = in.readString();
        ENM = in.readString();
        CNM = in.readString();
        DPNM = in.readString();
        PNM = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Method description: getter CNM
     * @return String
     */
    public String getCNM() {
        return CNM;
    }

    /**
     * Method description: getter DPNM
     * @return String
     */
    public String getDPNM() {
        return DPNM;
    }

    /**
     * Method description: getter ENM
     * @return String
     */
    public String getENM() {
        return ENM;
    }

    /**
     * Method description: 获取本地语言下的用户名称
     * @return String
     */
    public String getLocalUserName()
    {
        String locale = LocaleUtil.getLocaleID();
        if ("1033".equals(locale))
        {
            return ENM;
        }
        else
        {
            return CNM;
        }
    }
    
    /**
     * Method description: getter PNM
     * @return String
     */
    public String getPNM() {
        return PNM;
    }
    
    /**
     * Method description: getter UID
     * @return String
     */
    public String getUID() {
        return UID;
    }

    /**
     * Method description: setter CNM
     * @param chineseName String
     */
    public void setCNM(String chineseName) {
        this.CNM = chineseName;
    }

    /**
     * Method description: setter DPNM
     * @param displayName String
     */
    public void setDPNM(String displayName) {
        this.DPNM = displayName;
    }
    
    /**
     * Method description: setter ENM
     * @param englishName String
     */
    public void setENM(String englishName) {
        this.ENM = englishName;
    }
    
    /**
     * Method description: setter PNM
     * @param pinyinName String
     */
    public void setPNM(String pinyinName) {
        this.PNM = pinyinName;
    }
    
    /**
     * Method description: setter UID
     * @param userId String
     */
    public void setUID(String userId) {
        this.UID = userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(UID);
        dest.writeString(ENM);
        dest.writeString(CNM);
        dest.writeString(DPNM);
        dest.writeString(PNM);
    }
}
