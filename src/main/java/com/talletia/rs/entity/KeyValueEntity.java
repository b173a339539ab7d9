/*
 * A key and value pair with a boxed selection state. It can travel as an Android Parcelable or
 * through Java serialization. Equality and hashing use only the key, and toString returns the
 * value.
 */
package com.talletia.rs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class KeyValueEntity implements Parcelable,Serializable {
    public String key;//Key
    public String value;//Value
    public Boolean state;//初始选中状态


    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<KeyValueEntity> CREATOR = new Parcelable.Creator<KeyValueEntity>() {
        @Override
        public KeyValueEntity createFromParcel(Parcel parcel) {
            return new KeyValueEntity(parcel);
        }

        @Override
        public KeyValueEntity[] newArray(int size) {
            return new KeyValueEntity[size];
        }
    };

    public KeyValueEntity(){

    }

    public KeyValueEntity(String key, String value, Boolean state) {
        this.key = key;
        this.value = value;
        this.state = state;
    }


    /**
     * Reads must follow the write order in writeToParcel: key, value, then one byte. Any nonzero
     * byte gives true, so a null state comes back as false, not null.
     */
    public KeyValueEntity(Parcel parcel) {
        key = parcel.readString();
        value = parcel.readString();
        state = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(key);
        parcel.writeString(value);
        // state is a boxed Boolean and the no-arg constructor leaves it null. A null state is
        // written as false.
        parcel.writeByte((byte) (Boolean.TRUE.equals(state) ? 1 : 0));
    }

    /**
     * Only the key counts. Two entries with the same key but different values are equal, so a
     * HashSet keeps just the first. An entity whose key is null equals nothing.
     */
    @Override
    public boolean equals( Object o ){
        if( key != null ) {
            KeyValueEntity keyValueEntity = (KeyValueEntity) o;
            return key.equals(keyValueEntity.key);
        }else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        // This uses only the key, which keeps it consistent with equals. A null key hashes to 0.
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public String toString() {
        return value;
    }
}
