package cn.com.talletia.android.filestorage;

import android.graphics.Bitmap;

import cn.com.talletia.android.filestorage.helpers.OrderType;
import cn.com.talletia.android.filestorage.helpers.SizeUnit;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/** File operations on one storage root (external or internal); names are relative to that root. */
public interface Storage {

	SimpleStorage.StorageType getStorageType();

	void setSimpleStorage(SimpleStorage simpleStorage);

	boolean createDirectory(String directoryName);

	boolean createDirectory(String directoryName, boolean override);

	boolean deleteDirectory(String directoryName);

	boolean isDirectoryExists(String directoryName);

	boolean createFile(String directoryName, String fileName, String content);

	boolean createFile(String directoryName, String fileName, Storable storable);

	boolean createFile(String directoryName, String fileName, byte[] content);

	boolean createFile(String directoryName, String fileName, Bitmap bitmap);

	void appendFile(String directoryName, String fileName, String content);

	void appendFile(String directoryName, String fileName, byte[] bytes);

	boolean deleteFile(String directoryName, String fileName);

	boolean isFileExist(String directoryName, String fileName);

	byte[] readFile(String directoryName, String fileName) throws FileNotFoundException;

	String readTextFile(String directoryName, String fileName) throws FileNotFoundException;

	File getFile(String name);

	File getFile(String directoryName, String fileName);

	List<File> getFiles(String directoryName, OrderType orderType);

	List<File> getFiles(String directoryName, String fileExtension);

	List<File> getNestedFiles(String directoryName);

	double getSize(File file, SizeUnit unit);

	void rename(File file, String newName);

	boolean encryptFile(File src, File dst);

	boolean decryptFile(File src, File dst);
}
