/*
 * Colors, dimensions and drawables are looked up here first in the skin through the attached
 * ResourceManager, and only when that returns null in the app's own resources. The ResourceManager
 * must be set before any of these overrides runs, because each one dereferences it without a
 * check. The ResourceManager constructor sets it straight after building or receiving this object.
 */
package cn.com.talletia.android.resource;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * 基础资源类
 */
public class BaseResource extends Resources {
    /**
     * 日志TAG
     */
    private static final String TAG = BaseResource.class.getSimpleName();

    /**
     * application的Context
     */
    private Context appContext;

    /**
     * 资源管理类引用
     */
    private ResourceManager resourceManager;

    /**
     * 默认构造函数
     * 
     * @param appContext
     *            applicationContext
     * @param assets
     *            assetManager
     * @param metrics
     *            DisplayMetrics
     * @param config
     *            Configuration
     */
    public BaseResource(Application appContext, AssetManager assets, DisplayMetrics metrics, Configuration config) {

        // When built by ResourceManager(Application), these are the application's assets, metrics
        // and configuration, so the super calls used as fallbacks resolve the app's normal
        // resources.
        super(assets, metrics, config);
        this.appContext = appContext;

    }

    @Override
    public int getColor(int id) {

        int localColor = 0;
        // A null result means no skin is loaded or the skin has no entry of the same name, so the
        // app's own color is used.
        Integer resultColor = resourceManager.getSkinColor(id);

        if (resultColor != null) {
            localColor = resultColor;

        } else {
            localColor = super.getColor(id);

        }

        return localColor;
    }

    /**
     * 获取基于该设备densityDpi的采用dp为单位的大小
     * 
     * @param id
     *            资源ID
     * @return 基于该设备densityDpi的采用dp为单位的大小
     */
    public float getDensityDimension(int id) {

        // density is pixels per dp, so both branches return dp. For example, a 32 px dimension at
        // density 2.0 gives 16.
        float density = this.getDisplayMetrics().density;
        Float skinDimension = resourceManager.getSkinDensityDimension(id, density);
        float resultDimension = 0;

        if (skinDimension != null) {
            resultDimension = skinDimension;

        } else {
            // super.getDimension returns pixels, so dividing by density gives dp, the same unit as
            // the skin branch.
            resultDimension = super.getDimension(id) / density;

        }

        return resultDimension;
    }

    /**
     * @return float 尺寸
     */
    @Override
    public float getDimension(int id) {

        float localDimension = 0;
        Float resultDimension = resourceManager.getSkinDimension(id);

        if (resultDimension != null) {
            localDimension = resultDimension;

        } else {
            localDimension = super.getDimension(id);
        }

        return localDimension;
    }

    @Override
    public Drawable getDrawable(int id) {

        Drawable localDrawable = null;
        // A non-null skin drawable wins. Otherwise the drawable comes from the app package with
        // the same ID.
        Drawable skinDrawable = resourceManager.getSkinDrawable(id);

        if (skinDrawable != null) {
            localDrawable = skinDrawable;

        } else {
            localDrawable = super.getDrawable(id);
        }

        return localDrawable;
    }

    /**
     * @return resourceManager 对象
     */
    public ResourceManager getResourceManager() {

        return resourceManager;
    }

    /**
     * 设置resourceManager
     * 
     * @param resourceManager
     *            资源管理类引用
     */
    public void setResourceManager(ResourceManager resourceManager) {

        this.resourceManager = resourceManager;
    }
}
