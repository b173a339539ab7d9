package cn.com.talletia.android.filestorage;

import android.content.Context;
import android.os.Environment;

/**
 * Entry to the storages: the external one when it is mounted, else the app's internal files.
 * Holds the configuration (chunk size, content encryption) that its storages read.
 */
public class SimpleStorage {

	public enum StorageType {
		INTERNAL, EXTERNAL
	}

	private SimpleStorageConfiguration configuration = new SimpleStorageConfiguration.Builder().build();

	public boolean isExternalStorageWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public Storage getExternalStorage() {
		ExternalStorage storage = new ExternalStorage();
		storage.setSimpleStorage(this);
		return storage;
	}

	public Storage getInternalStorage(Context context) {
		InternalStorage storage = new InternalStorage(context);
		storage.setSimpleStorage(this);
		return storage;
	}

	public SimpleStorageConfiguration getConfiguration() {
		return configuration;
	}

	public void updateConfiguration(SimpleStorageConfiguration configuration) {
		this.configuration = configuration;
	}

	public void resetConfiguration() {
		this.configuration = new SimpleStorageConfiguration.Builder().build();
	}
}
