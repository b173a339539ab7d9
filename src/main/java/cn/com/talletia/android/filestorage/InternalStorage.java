package cn.com.talletia.android.filestorage;

import android.content.Context;

import java.io.File;

/** Storage rooted at the app's private files directory, used when no external storage is mounted. */
public class InternalStorage extends AbstractDiskStorage {

	private final Context context;

	InternalStorage(Context context) {
		this.context = context;
	}

	@Override
	protected String buildPath(String fileName) {
		return context.getFilesDir().getAbsolutePath() + File.separator + fileName;
	}

	@Override
	protected String buildPath(String directoryName, String fileName) {
		return context.getFilesDir().getAbsolutePath() + File.separator + directoryName + File.separator + fileName;
	}

	@Override
	public SimpleStorage.StorageType getStorageType() {
		return SimpleStorage.StorageType.INTERNAL;
	}
}
