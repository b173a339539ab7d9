package cn.com.talletia.android.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import cn.com.talletia.android.common.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetFileUtil {

    private static final String TAG = AssetFileUtil.class.getSimpleName();

    private AssetFileUtil() {
    }

    /** Copies each file of the assets folder assetDir into destDir (made if needed); a missing folder copies nothing. */
    public static void copyAssets(Context context, String assetDir, String destDir) {
        AssetManager assets = context.getAssets();
        String[] names;
        try {
            names = assets.list(assetDir);
        } catch (IOException e) {
            Log.w(TAG, "list assets error: " + assetDir, e);
            return;
        }
        if (names == null || names.length == 0) return;
        File dir = new File(destDir);
        dir.mkdirs();
        for (String name : names) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assets.open(assetDir + "/" + name);
                out = new FileOutputStream(new File(dir, name));
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            } catch (IOException e) {
                Log.w(TAG, "copy asset error: " + name, e);
            } finally {
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
