package cn.com.talletia.android.filestorage;

/** An object that knows its own bytes, so that Storage.createFile can write it. */
public interface Storable {

	byte[] getBytes();
}
