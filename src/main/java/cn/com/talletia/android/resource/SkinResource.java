package cn.com.talletia.android.resource;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * 皮肤资源结构类
 */
public class SkinResource extends Resources {

    /**
     * 日志TAG
     */
    private static final String TAG = SkinResource.class.getSimpleName();

    /**
     * 图标资源
     */
    private Drawable iconDrawable;

    /**
     * 包名
     */
    private String packageName;

    /**
     * Constructor
     * 
     * @param assets
     *            AssetManager
     * @param metrics
     *            DisplayMetrics
     * @param config
     *            Configuration
     */
    public SkinResource(AssetManager assets, DisplayMetrics metrics, Configuration config) {

        // Holds the resources of one skin apk. getApkResource finds this constructor by reflection
        // with these exact parameter types, so it must stay public with this signature. The
        // package name and icon stay null until set.
        super(assets, metrics, config);
    }

    /**
     * @return Drawable 图标Drawble
     */
    public Drawable getIconDrawable() {

        return iconDrawable;
    }

    /**
     * @return packageName 包名
     */
    public String getPackageName() {

        // Used as the package for getIdentifier lookups in the skin.
        return packageName;
    }

    /**
     * Set Drawable
     * 
     * @param iconDrawable
     *            Drawable
     */
    public void setIconDrawable(Drawable iconDrawable) {

        this.iconDrawable = iconDrawable;
    }

    /**
     * Set PackageName
     * 
     * @param packageName
     *            包名
     */
    public void setPackageName(String packageName) {

        this.packageName = packageName;
    }
}
