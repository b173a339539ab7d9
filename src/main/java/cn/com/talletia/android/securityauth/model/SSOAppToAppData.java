package cn.com.talletia.android.securityauth.model;

import android.os.Parcel;
import android.os.Parcelable;

/** What one app hands another (the app and the MOA app) when it asks it to sign in or hands back. */
public class SSOAppToAppData implements Parcelable {

    private String srcPackageName;
    private String targetPackageName;
    private String action;
    private String appId;
    private String methodString;

    public static final Parcelable.Creator<SSOAppToAppData> CREATOR = new Parcelable.Creator<SSOAppToAppData>() {
        @Override
        public SSOAppToAppData createFromParcel(Parcel source) {
            SSOAppToAppData data = new SSOAppToAppData();
            data.srcPackageName = source.readString();
            data.targetPackageName = source.readString();
            data.action = source.readString();
            data.appId = source.readString();
            data.methodString = source.readString();
            return data;
        }

        @Override
        public SSOAppToAppData[] newArray(int size) {
            return new SSOAppToAppData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(srcPackageName);
        dest.writeString(targetPackageName);
        dest.writeString(action);
        dest.writeString(appId);
        dest.writeString(methodString);
    }

    public String getSrcPackageName() { return srcPackageName; }
    public void setSrcPackageName(String srcPackageName) { this.srcPackageName = srcPackageName; }
    public String getTargetPackageName() { return targetPackageName; }
    public void setTargetPackageName(String targetPackageName) { this.targetPackageName = targetPackageName; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getMethodString() { return methodString; }
    public void setMethodString(String methodString) { this.methodString = methodString; }
}
