/*
 * Holds a list of GlobalConfigEntity objects and the LUT string, and lets them be passed between
 * Android components as a Parcelable. writeToParcel writes LUT first and then the list. CREATOR
 * reads them back in that same order and fills a new instance through the setters, so the write
 * order and the read order must always change together.
 */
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
        dest.writeList(AUL);
    }

    /**
     * Android finds the unmarshaller only through a public static final field named CREATOR, so
     * the field's name and modifiers cannot change.
     */
    public static final Creator<GlobalSvrConfigRespEntity> CREATOR = new Creator<GlobalSvrConfigRespEntity>() {
        @Override
        public GlobalSvrConfigRespEntity createFromParcel(Parcel in) {
            GlobalSvrConfigRespEntity entity = new GlobalSvrConfigRespEntity();
            entity.setLUT(in.readString());
            // readArrayList is given GlobalConfigEntity's class loader so the list elements can be
            // rebuilt as that type. A null list written by writeList comes back as null rather
            // than as an empty list.
            entity.setAUL(in.readArrayList(GlobalConfigEntity.class.getClassLoader()));
            return entity;
        }

        @Override
        public GlobalSvrConfigRespEntity[] newArray(int size) {
            return new GlobalSvrConfigRespEntity[size];
        }
    };

}
