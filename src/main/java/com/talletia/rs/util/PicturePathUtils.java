package com.talletia.rs.util;

import android.content.Context;

import com.talletia.rs.entity.site.SiteInfoEntity;

/**
 * The picture folders of a site; FileUtils2 holds the folder layout.
 */
public class PicturePathUtils {

    public static String getSitePicturePath(Context context, SiteInfoEntity site) {
        return FileUtils2.getSitePicturePath(context, site);
    }

    public static String getTodayPath(String path) {
        return FileUtils2.getTodayPath(path);
    }
}
