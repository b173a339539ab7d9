package cn.com.talletia.android.cache;

import android.content.Context;

import java.io.File;

/** The app's cache folder (cache/sdk), made when the application starts. */
public class CacheManager {

    private final File cacheDir;

    public CacheManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "sdk");
        cacheDir.mkdirs();
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
