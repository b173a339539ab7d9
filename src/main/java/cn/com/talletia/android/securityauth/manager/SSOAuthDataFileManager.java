/*
 * Saves, reads and deletes one encrypted authentication record whose directory and file name both
 * come from SSOAuthConfig. Saving turns an SSOAuthResultData into JSON and hands it to
 * FileStorageManager for encrypted writing. Reading checks that the file exists under external
 * storage, decrypts it and parses the JSON back. getTokenObject and getToken just wrap the read
 * path, so each call reads and decrypts the file again. Each operation builds its own
 * FileStorageManager from the stored context, and nothing is cached between calls.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.Context;
import android.os.Environment;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 
 * @Description:统一认证数据文件的加密保存、读取与删除
 */
public class SSOAuthDataFileManager {
    private static final String TAG = SSOAuthDataFileManager.class.getSimpleName();

    /**
     * Used only to build a FileStorageManager inside each method.
     */
    private Context context;

    /**
     * SSOAuthDataFileManager 构造函数
     * 
     * @param context
     *            Context
     */
    public SSOAuthDataFileManager(Context context) {
        this.context = context;
    }

    /**
     * 保存用户认证数据
     * 
     * @param authData
     *            SSOAuthResultData
     * @return 保存是否成功 true 保存成功 false 保存失败
     */
    public boolean saveAuthDataToFile(SSOAuthResultData authData) {

        if (authData == null) {
            return true;
        }

        String authDataFileDir = SSOAuthConfig.getAuthDataFileDir();
        String authDataFileName = SSOAuthConfig.getAuthDataFileName();

        String authDataJson = JsonUtil.toJson(authData);

        FileStorageManager fileStorageManager = new FileStorageManager(context);

        // Stays false if encryption or writing throws, so callers get false back instead of an
        // exception.
        boolean result = false;
        // 加密写入认证数据
        try {
            result = fileStorageManager.encryptStringToFile(authDataFileDir, authDataFileName, authDataJson);
        } catch (Exception e) {
            Log.e(TAG, "createAuthDataFile error", e);
        }

        return result;
    }

    /**
     * 删除用户认证数据文件，用户注销后调用
     * 
     * @return true 删除成功 false 删除失败
     */
    public boolean deleteAuthDataFile() {
        String authDataFileDir = SSOAuthConfig.getAuthDataFileDir();
        String authDataFileName = SSOAuthConfig.getAuthDataFileName();

        FileStorageManager fileStorageManager = new FileStorageManager(context);

        return fileStorageManager.deleteFile(authDataFileDir, authDataFileName);
    }

    /** 删除文件 */
    public void deleteFile(File file) {
        // Works depth-first: the children of a directory are deleted before the directory itself,
        // because File.delete does not remove a directory that still has entries.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
                file.delete();
            }
        } else {
            System.out.println("所删除的文件不存在");
        }
    }

    /**
     * 读取用户认证数据
     * 
     * @return SSOAuthResultData 用户认证数据
     */
    public SSOAuthResultData readAuthDataFromFile() {
        String authDataFileDir = SSOAuthConfig.getAuthDataFileDir();
        String authDataFileName = SSOAuthConfig.getAuthDataFileName();

        FileStorageManager fileStorageManager = new FileStorageManager(context);

        // The existence check uses the external storage root + "/" + dir + "/" + name, so a dir of
        // "a" and a name of "b" gives a path ending in "/a/b". If nothing has been saved, the
        // method returns null before any decryption is tried.
        String fileAbsolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + authDataFileDir
                + "/" + authDataFileName;
        File tempFile = new File(fileAbsolutePath);
        // 如果token文件还不存在
        if (!tempFile.exists()) {
            Log.i(TAG, "token is not extirs...");
            return null;
        }

        // Both stay null if decryption throws, so a missing or unreadable file gives null instead
        // of an exception.
        String dataJsonStr = null;
        SSOAuthResultData authResultData = null;
        try {
            dataJsonStr = fileStorageManager.decryptStringFromFile(authDataFileDir, authDataFileName);
        } catch (FileNotFoundException e) {
            // 认证数据文件不存在
            Log.e(TAG, "readAuthData error FileNotFoundException", e);
        } catch (Exception e) {
            Log.e(TAG, "readAuthData error", e);
        }

        if (dataJsonStr != null) {
            authResultData = JsonUtil.fromJson(dataJsonStr, SSOAuthResultData.class);

            Log.i(TAG, "read token from disk");
        }

        return authResultData;
    }

    /**
     * 获取token信息
     * 
     * @return SSOAuthResultData token文件
     */
    public SSOAuthResultData getTokenObject() {
        return readAuthDataFromFile();
    }

    /**
     * 获取token
     * 
     * @return authResultData .getToken()
     */
    public String getToken() {
        // A null from the read (no file, or a decryption failure) becomes a null token instead of
        // an exception.
        SSOAuthResultData authResultData = readAuthDataFromFile();
        return (authResultData != null) ? authResultData.getToken() : null;
    }
}
