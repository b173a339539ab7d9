package cn.com.talletia.android.securityauth.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GlobalSvrConfigRespEntity implements Parcelable
{
    private static final String TAG = GlobalSvrConfigRespEntity.class.getSimpleName();
    
    private List<GlobalConfigEntity> AUL;
    
    private String LUT;

    @Override
    public int describeContents() {
        return 0;
    }
    
    public List<GlobalConfigEntity> getAUL() {
        return AUL;
    }

    public String getLUT() {
        return LUT;
    }

    public void setAUL(List<GlobalConfigEntity> configList) {
        this.AUL = configList;
    }

    public void setLUT(String lastUpdateTime) {
        this.LUT = lastUpdateTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(LUT);
    }

}
