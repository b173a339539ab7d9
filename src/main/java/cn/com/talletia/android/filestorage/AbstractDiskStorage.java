package cn.com.talletia.android.filestorage;

import android.graphics.Bitmap;
import android.util.Log;

import cn.com.talletia.android.filestorage.helpers.OrderType;
import cn.com.talletia.android.filestorage.helpers.SizeUnit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * File operations shared by the external and internal storages; a subclass only says where its
 * root is. When the SimpleStorage configuration asks for encrypted content, file bytes are
 * written and read through AES/CBC with the configured key and IV.
 */
public abstract class AbstractDiskStorage implements Storage {

	private static final String TAG = "SimpleStorage";

	private SimpleStorage simpleStorage;

	protected abstract String buildPath(String name);

	protected abstract String buildPath(String directoryName, String fileName);

	@Override
	public void setSimpleStorage(SimpleStorage simpleStorage) {
		this.simpleStorage = simpleStorage;
	}

	private SimpleStorageConfiguration getConfiguration() {
		return simpleStorage != null ? simpleStorage.getConfiguration() : new SimpleStorageConfiguration.Builder().build();
	}

	@Override
	public boolean createDirectory(String directoryName) {
		File dir = new File(buildPath(directoryName));
		return dir.isDirectory() || dir.mkdirs();
	}

	@Override
	public boolean createDirectory(String directoryName, boolean override) {
		if (override && isDirectoryExists(directoryName)) {
			deleteDirectory(directoryName);
		}
		return createDirectory(directoryName);
	}

	@Override
	public boolean deleteDirectory(String directoryName) {
		return deleteRecursive(new File(buildPath(directoryName)));
	}

	private boolean deleteRecursive(File file) {
		if (!file.exists()) return false;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) deleteRecursive(child);
		}
		return file.delete();
	}

	@Override
	public boolean isDirectoryExists(String directoryName) {
		return new File(buildPath(directoryName)).isDirectory();
	}

	@Override
	public boolean createFile(String directoryName, String fileName, String content) {
		return createFile(directoryName, fileName, content.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean createFile(String directoryName, String fileName, Storable storable) {
		return createFile(directoryName, fileName, storable.getBytes());
	}

	@Override
	public boolean createFile(String directoryName, String fileName, byte[] content) {
		createDirectory(directoryName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(buildPath(directoryName, fileName));
			out.write(encrypt(content, Cipher.ENCRYPT_MODE));
			return true;
		} catch (Exception e) {
			Log.w(TAG, "createFile failed", e);
			return false;
		} finally {
			close(out);
		}
	}

	@Override
	public boolean createFile(String directoryName, String fileName, Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return createFile(directoryName, fileName, stream.toByteArray());
	}

	@Override
	public void appendFile(String directoryName, String fileName, String content) {
		appendFile(directoryName, fileName, content.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void appendFile(String directoryName, String fileName, byte[] bytes) {
		createDirectory(directoryName);
		if (getConfiguration().isEncrypted()) {
			byte[] existing = new byte[0];
			if (isFileExist(directoryName, fileName)) {
				try {
					existing = readFile(directoryName, fileName);
				} catch (FileNotFoundException e) {
					existing = null;
				}
			}
			if (existing == null) {
				Log.w(TAG, "appendFile failed: existing content unreadable");
				return;
			}
			byte[] combined = Arrays.copyOf(existing, existing.length + bytes.length);
			System.arraycopy(bytes, 0, combined, existing.length, bytes.length);
			createFile(directoryName, fileName, combined);
			return;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(buildPath(directoryName, fileName), true);
			out.write(bytes);
		} catch (IOException e) {
			Log.w(TAG, "appendFile failed", e);
		} finally {
			close(out);
		}
	}

	@Override
	public boolean deleteFile(String directoryName, String fileName) {
		return new File(buildPath(directoryName, fileName)).delete();
	}

	@Override
	public boolean isFileExist(String directoryName, String fileName) {
		return new File(buildPath(directoryName, fileName)).isFile();
	}

	@Override
	public byte[] readFile(String directoryName, String fileName) throws FileNotFoundException {
		InputStream in = new FileInputStream(buildPath(directoryName, fileName));
		try {
			return encrypt(readAll(in), Cipher.DECRYPT_MODE);
		} catch (IOException | IllegalStateException e) {
			Log.w(TAG, "readFile failed", e);
			return null;
		} finally {
			close(in);
		}
	}

	@Override
	public String readTextFile(String directoryName, String fileName) throws FileNotFoundException {
		byte[] bytes = readFile(directoryName, fileName);
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	@Override
	public File getFile(String name) {
		return new File(buildPath(name));
	}

	@Override
	public File getFile(String directoryName, String fileName) {
		return new File(buildPath(directoryName, fileName));
	}

	@Override
	public List<File> getFiles(String directoryName, OrderType orderType) {
		List<File> files = listFiles(directoryName);
		Collections.sort(files, orderType.getComparator());
		return files;
	}

	@Override
	public List<File> getFiles(String directoryName, String fileExtension) {
		List<File> result = new ArrayList<File>();
		for (File file : listFiles(directoryName)) {
			if (fileExtension == null || file.getName().endsWith(fileExtension)) result.add(file);
		}
		return result;
	}

	@Override
	public List<File> getNestedFiles(String directoryName) {
		List<File> result = new ArrayList<File>();
		collect(new File(buildPath(directoryName)), result);
		return result;
	}

	private void collect(File dir, List<File> out) {
		File[] children = dir.listFiles();
		if (children == null) return;
		for (File child : children) {
			if (child.isDirectory()) collect(child, out);
			else out.add(child);
		}
	}

	private List<File> listFiles(String directoryName) {
		File[] files = new File(buildPath(directoryName)).listFiles();
		return files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
	}

	@Override
	public double getSize(File file, SizeUnit unit) {
		long length = 0;
		if (file.isDirectory()) {
			List<File> files = new ArrayList<File>();
			collect(file, files);
			for (File f : files) length += f.length();
		} else {
			length = file.length();
		}
		return (double) length / (double) unit.inBytes();
	}

	@Override
	public void rename(File file, String newName) {
		File target = new File(file.getParentFile(), newName);
		if (!file.renameTo(target)) {
			Log.w(TAG, "rename failed: " + file);
		}
	}

	@Override
	public boolean encryptFile(File src, File dst) {
		return transform(src, dst, Cipher.ENCRYPT_MODE);
	}

	@Override
	public boolean decryptFile(File src, File dst) {
		return transform(src, dst, Cipher.DECRYPT_MODE);
	}

	private boolean transform(File src, File dst, int mode) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			byte[] data = readAll(in);
			out = new FileOutputStream(dst);
			out.write(cipher(data, mode));
			return true;
		} catch (Exception e) {
			Log.w(TAG, "encrypt/decrypt file failed", e);
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/** Encrypts or decrypts when the configuration says content is encrypted; else returns the bytes. */
	private byte[] encrypt(byte[] content, int mode) {
		if (!getConfiguration().isEncrypted()) return content;
		return cipher(content, mode);
	}

	private byte[] cipher(byte[] content, int mode) {
		SimpleStorageConfiguration conf = getConfiguration();
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(conf.getSecretKey(), "AES"), new IvParameterSpec(conf.getIvParameter()));
			return cipher.doFinal(content);
		} catch (Exception e) {
			throw new IllegalStateException("content cipher failed", e);
		}
	}

	private byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[getConfiguration().getChuckSize() > 0 ? getConfiguration().getChuckSize() : 8192];
		int n;
		while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
