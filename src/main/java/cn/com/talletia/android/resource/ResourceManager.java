/*
 * Loads an optional skin package and uses it to override colors, dimensions and drawables of the
 * app, and also picks area-specific layouts. Construction links the BaseResource back to this
 * manager and runs init. init copies the bundled "skins" assets into internal storage, loads the
 * APK named by the "skinFileName" preference as a SkinResource, and reads the area from the
 * "app_area" preference. Each skin lookup maps an app resource ID to the skin's ID by entry name
 * and type, then reads the value from the skin. A null result tells the caller to fall back.
 * initViewsSkin parses a layout's XML for per-view skin attributes and applies skin backgrounds,
 * text colors and text sizes to the views it finds. reload simply repeats init.
 */
package cn.com.talletia.android.resource;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.AssetFileUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.resource.skin.SkinAttributes;
import cn.com.talletia.android.resource.util.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 资源管理类
 */
public class ResourceManager {

    /**
     * 安卓包名
     */
    private static final String ANDROID_PACKAGE_NAME = "android";

    /**
     * include标签的layout属性名
     */
    private static final String LAYOUT = "layout";

    /**
     * blink标签名
     */
    private static final String TAG_1995 = "blink";

    /**
     * 日志TAG
     */
    private static final String TAG = ResourceManager.class.getSimpleName();

    /**
     * include复用标签名
     */
    private static final String TAG_INCLUDE = "include";

    /**
     * merge复用标签名
     */
    private static final String TAG_MERGE = "merge";

    /**
     * requestFocus标签名
     */
    private static final String TAG_REQUEST_FOCUS = "requestFocus";

    /**
     * 默认区域资源
     */
    private BaseResource baseResource;

    /**
     * 区域号
     */
    private String area;

    /**
     * application的Context
     */
    private Context appContext;

    /**
     * 皮肤资源结构类
     */
    private SkinResource skinResource;

    /**
     * UI工具类
     */
    private ResourceUtil resourceUtil;

    /**
     * 默认构造函数
     * 
     * @param application
     *            application对象
     */
    public ResourceManager(Application application) {

        // The default BaseResource wraps the application's own assets, metrics and configuration.
        this(application, new BaseResource(application, application.getAssets(), application.getResources()
                .getDisplayMetrics(), application.getResources().getConfiguration()));
    }

    /**
     * 该构造函数可以外界使用自己扩展的BaseResource，构造时会自动调用init初始化方法
     * 
     * @param application
     *            application对象
     * @param baseResourceExt
     *            自己扩展的BaseResource
     */
    public ResourceManager(Application application, BaseResource baseResourceExt) {

        this.baseResource = baseResourceExt;
        this.appContext = application;
        resourceUtil = new ResourceUtil(application);
        // The back-reference must be set before init or any BaseResource lookup, because
        // BaseResource calls into this manager without a null check.
        this.baseResource.setResourceManager(this);
        init();

    }

    /**
     * Get Resource from package.apk
     * 
     * @param context
     *            Context
     * @param apkPath
     *            res路径
     * @return SkinResource res
     */
    public static SkinResource getApkResource(Context context, String apkPath) {

        SkinResource resource = null;

        // A missing file yields null, which callers treat as no skin.
        if (!new File(apkPath).exists()) {
            return resource;
        }

        try {
            // The APK is parsed through reflection on the platform's PackageParser only to read
            // its ApplicationInfo, which gives the package name and icon.
            Class packageParserClass = Class.forName("android.content.pm.PackageParser");
            Constructor packageParserConstructor = packageParserClass.getConstructor(String.class);
            Object packageParser = packageParserConstructor.newInstance(apkPath);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();

            Method parsePackage = packageParserClass.getDeclaredMethod("parsePackage", File.class, String.class,
                    DisplayMetrics.class, int.class);
            Object pkgObj = parsePackage.invoke(packageParser, new File(apkPath), apkPath, displayMetrics, 0);

            Field appInfoField = pkgObj.getClass().getDeclaredField("applicationInfo");
            ApplicationInfo applicationInfo = (ApplicationInfo) appInfoField.get(pkgObj);

            // A new AssetManager pointed at the APK by addAssetPath lets the skin's resources be
            // read without installing the package.
            Class assetMagClass = Class.forName("android.content.res.AssetManager");
            Object assetMag = assetMagClass.newInstance();
            Method addAssetPath = assetMagClass.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetMag, apkPath);

            Resources superRes = context.getResources();
            // The skin shares the app's display metrics and configuration, so density and locale
            // qualifiers resolve the same way as in the app.
            Constructor skinResourceClass = SkinResource.class.getConstructor(assetMag.getClass(), superRes
                    .getDisplayMetrics().getClass(), superRes.getConfiguration().getClass());
            resource = (SkinResource) skinResourceClass.newInstance(assetMag, superRes.getDisplayMetrics(), superRes
                    .getConfiguration());

            if (applicationInfo != null) {
                // The package name is required, because getSkinResourceID passes it to
                // getIdentifier.
                resource.setPackageName(applicationInfo.packageName);

                if (applicationInfo.icon != 0) {
                    // 图标ID属于皮肤包，需从皮肤资源中读取
                    Drawable icon = resource.getDrawable(applicationInfo.icon);
                    if (icon != null) {
                        resource.setIconDrawable(icon);
                    }
                }
            }

        } catch (Exception e) {
            // Any reflection or parsing failure is logged and turned into null, the same result as
            // having no skin.
            Log.e(TAG, "getApkResource error", e);
            resource = null;
        }

        return resource;
    }

    /**
     * Initialize the area.
     */
    private void initArea() {

        // A null preference leaves area null, and getBaseResourceAreaLayoutID then returns 0.
        area = SharedPreferencesUtil.getInstance(appContext).getString("app_area", null);
    }

    /**
     * initSkinResource
     */
    private void initSkinResource() {

        String fileSavePath = appContext.getFilesDir().getPath();
        String skinPath = fileSavePath + "/" + "skins" + "/";
        // The bundled skins are copied before the preference is read, so the file it names can
        // exist under skinPath.
        AssetFileUtil.copyAssets(appContext, "skins", skinPath);

        String skinFileName = SharedPreferencesUtil.getInstance(appContext).getString("skinFileName", null);

        // When no skin file name is stored, skinResource is left as it was and no new skin is
        // loaded.
        if (!StringUtil.isEmpty(skinFileName)) {
            skinResource = getApkResource(appContext, skinPath + skinFileName);
        }
    }

    /**
     * @return baseResource 默认区域资源
     */
    public BaseResource getBaseResource() {

        return baseResource;
    }

    /**
     * 根据原始的layout ID，在区域后缀的资源中获取相同名 字的新的LayoutID，如果不存在，返回0
     * 
     * @param layoutID
     *            原始的layout ID
     * @return 根据区域后缀的资源中相同名字的新的layout ID
     */
    public int getBaseResourceAreaLayoutID(int layoutID) {

        int resultLayoutID = 0;

        // 如果area为空，则直接返回0
        if (StringUtil.isEmpty(area)) {
            return resultLayoutID;
        }

        String resourceName = baseResource.getResourceEntryName(layoutID);
        String resourceTypeName = baseResource.getResourceTypeName(layoutID);

        Log.i(TAG, "translate BaseResource ID, resourceName:" + resourceName);
        Log.i(TAG, "translate BaseResource ID, resourceTypeName:" + resourceTypeName);
        Log.i(TAG, "translate BaseResource ID, suffix:" + area);

        // For example, a layout "main" with area "cn" becomes a lookup for "main_cn" of the same
        // type in the app's package. getIdentifier returns 0 when no such entry exists.
        String newResName = resourceName + "_" + area;
        Log.i(TAG, "translate BaseResource ID, new resourceName:" + newResName);

        resultLayoutID = baseResource.getIdentifier(newResName, resourceTypeName, appContext.getPackageName());
        Log.i(TAG, "translate BaseResource ID, new ID:" + resultLayoutID);

        if (resultLayoutID == 0) {
            Log.i(TAG, "translate BaseResource ID failed.");
        }

        return resultLayoutID;
    }

    /**
     * 获取当前layout中包含的有效皮肤属性对象列表
     * 
     * @param context
     *            环境
     * @param layoutResID
     *            layout id
     * @return 有效皮肤属性列表
     */
    public List<SkinAttributes> getLayoutSkinAttributes(Context context, int layoutResID) {

        Resources resources = context.getResources();
        // The layout's compiled XML is read, not inflated, so every element's attributes can be
        // collected before any view exists.
        XmlResourceParser xmlParser = resources.getXml(layoutResID);
        int xmlEventType = -1;
        List<SkinAttributes> resultList = new ArrayList<SkinAttributes>();
        String elementName = null;

        try {

            do {

                xmlEventType = xmlParser.next();

                if (xmlEventType == XmlPullParser.START_TAG) {
                    elementName = xmlParser.getName();
                    SkinAttributes viewAttributes = null;

                    // 复用的层解析
                    if (TAG_INCLUDE.equals(elementName)) {

                        // An include's layout attribute is a resource ID. That layout is parsed
                        // recursively and its attributes are added in document order.
                        int mergeLayoutId = xmlParser.getAttributeResourceValue(null, LAYOUT, 0);
                        List<SkinAttributes> mergeList = getLayoutSkinAttributes(context, mergeLayoutId);
                        resultList.addAll(mergeList);

                    } else {
                        // Every other start tag, including the root and merge, gets a
                        // SkinAttributes built from the parser's current attributes.
                        viewAttributes = new SkinAttributes(context, xmlParser);

                        // An element whose ID is -1 is dropped, because initViewsSkin finds views
                        // only by ID.
                        if (viewAttributes.getId() == -1) {
                            Log.v(TAG, "WARNNING: " + elementName
                                    + " attr id not exist, will lose all skin attrs,  please check it !");
                        } else {
                            resultList.add(viewAttributes);
                        }
                    }

                }

            } while (xmlEventType != XmlPullParser.END_DOCUMENT);
        } catch (XmlPullParserException ex) {
            Log.w(TAG, "getLayoutSkinAttributes XmlPullParserException", ex);

        } catch (IOException ex) {
            Log.w(TAG, "getLayoutSkinAttributes IOException", ex);

        } catch (Exception ex) {
            Log.w(TAG, "getLayoutSkinAttributes Exception", ex);

        } finally {
            // The parser is closed on every path, including after a failure, and whatever was
            // collected up to that point is returned.
            xmlParser.close();
        }

        return resultList;
    }

    /**
     * 获取资源区域号
     * 
     * @return area 区域号
     */
    public String getResourceArea() {

        return area;
    }

    /**
     * 获取资源工具类
     * 
     * @return 资源工具类
     */
    public ResourceUtil getResourceUtil() {

        return resourceUtil;
    }

    /**
     * 获取RGB资源
     * 
     * @param id
     *            资源ID
     * @return 皮肤颜色或者为null
     */
    public Integer getSkinColor(int id) {

        Integer result = null;

        if (skinResource != null) {

            try {
                // When the skin lacks the entry, the ID is 0. getColor then throws
                // NotFoundException, which is caught here and leaves the result null.
                int skinResID = getSkinResourceID(id);
                result = skinResource.getColor(skinResID);
                Log.i(TAG, "get skin Color sucess");

            } catch (Resources.NotFoundException ex) {
                Log.i(TAG, "get skin Color error", ex);
            }
        }

        return result;
    }

    /**
     * 根据getSkinDimension的值和屏幕的densityDPI，算出真正显示在屏幕上的尺寸值
     * 
     * @param id
     *            资源ID
     * @param density
     *            density
     * @return 显示的大小
     */
    public Float getSkinDensityDimension(int id, float density) {

        Float resultDimension = null;
        Float skinDimension = getSkinDimension(id);

        if (skinDimension != null) {
            // The skin value is in pixels, so dividing by density gives dp. For example, 48 px at
            // density 3.0 gives 16.
            resultDimension = skinDimension / density;
        }

        return resultDimension;
    }

    /**
     * @param id
     *            资源ID
     * @return float 尺寸
     */
    public Float getSkinDimension(int id) {

        Float skinDimension = null;
        if (skinResource != null) {
            try {
                int skinResID = getSkinResourceID(id);
                skinDimension = skinResource.getDimension(skinResID);
                Log.i(TAG, "get skin Dimension found");
            } catch (Resources.NotFoundException ex) {
                Log.i(TAG, "get skin Dimension error", ex);
            }
        }

        return skinDimension;
    }

    /**
     * @param id
     *            资源ID
     * @return Drawable 对象
     */
    public Drawable getSkinDrawable(int id) {

        Drawable resultDrawable = null;

        if (skinResource != null) {
            try {
                int skinResID = getSkinResourceID(id);
                // The skin ID is 0 when the skin has no matching entry, so no lookup is attempted
                // and the caller falls back.
                if (skinResID < 1) {
                    Log.i(TAG, "get skin Drawable not found");
                    return resultDrawable;
                }
                Drawable skinDrawable = skinResource.getDrawable(skinResID);

                if (skinDrawable != null) {
                    Log.i(TAG, "get skin Drawable found");
                    resultDrawable = skinDrawable;

                } else {
                    Log.i(TAG, "get skin Drawable not found");

                }
            } catch (Resources.NotFoundException ex) {
                Log.i(TAG, "get skin Drawable error", ex);
            }
        }

        return resultDrawable;
    }

    /**
     * 获取当前皮肤
     * 
     * @return skinResource 皮肤
     */
    public SkinResource getSkinResource() {

        return skinResource;
    }

    /**
     * 根据系统资源ID，获取皮肤包中对应资源ID
     * 
     * @param id
     *            后台默认使用的资源ID
     * @return 皮肤包对应资源ID
     */
    public int getSkinResourceID(int id) {

        if (skinResource == null) {
            Log.w(TAG, "skinResource is null, use default ResourceID:" + id);

        } else {
            // Name, type and package are taken from the app's resources, because the skin APK
            // assigns its own numeric IDs and only the names match.
            String resourceName = baseResource.getResourceEntryName(id);
            String resourceTypeName = baseResource.getResourceTypeName(id);
            String resourcePackageName = baseResource.getResourcePackageName(id);

            // Framework resources are not translated. Their original ID is used as is.
            if (!ANDROID_PACKAGE_NAME.equalsIgnoreCase(resourcePackageName)) {

                Log.i(TAG, "get Skin Resource ID resourceName:" + resourceName);
                Log.i(TAG, "get Skin Resource ID resourceTypeName:" + resourceTypeName);
                Log.i(TAG, "get Skin Resource ID resourcePackageName:" + resourcePackageName);
                Log.i(TAG, "get Skin Resource ID skinResource PackageName:" + skinResource.getPackageName());

                // 如果skinResource返回的ID小于1，则表示没有找到，返回0，由调用方使用默认资源
                int skinResID = skinResource.getIdentifier(resourceName, resourceTypeName,
                        skinResource.getPackageName());
                if (skinResID < 1) {
                    Log.w(TAG, "getSkinResourceID not found, please check it!");
                    id = 0;

                } else {
                    id = skinResID;
                }
            }
        }

        // The original ID is returned when no skin is loaded or for framework resources, and 0 when
        // the skin lacks the entry.
        return id;
    }

    /**
     * @param id
     *            资源ID
     * @return float 尺寸
     */
    public Float getSkinTextSize(int id) {

        // setTextSize(float) takes scaled pixels, so the skin's pixel size is divided by the
        // scaled display density first.
        return getSkinDensityDimension(id, baseResource.getDisplayMetrics().scaledDensity);

    }

    /**
     * 资源管理初始化
     */
    public void init() {

        // initSkinResource runs first, then the area is read. Both read SharedPreferences, so
        // reload picks up any changed preference values.
        initSkinResource();
        initArea();

    }

    /**
     * 获取对应布局文件的View皮肤属性，并设置到View上
     * 
     * @param parent
     *            视图parent组对象
     * @param layoutResID
     *            layout ID
     */
    public void initViewsSkin(ViewGroup parent, int layoutResID) {

        // The layout is parsed with the application context, so its XML is read from the app's
        // resources, not the skin's.
        List<SkinAttributes> resultList = getLayoutSkinAttributes(appContext, layoutResID);

        for (SkinAttributes viewAttrs : resultList) {

            int viewID = viewAttrs.getId();
            // The search is limited to the given parent. Attributes whose view isn't under it are
            // skipped.
            View view = parent.findViewById(viewID);

            if (view == null) {
                continue;

            } else {

                // set Drawable
                int backgroundID = viewAttrs.getBackgroundRes();

                // -1 marks an attribute that the element did not set.
                if (backgroundID != -1) {
                    Drawable drawable = getSkinDrawable(backgroundID);

                    if (drawable != null) {
                        // The skin background is applied only when the skin actually has that
                        // drawable, so views keep their inflated background otherwise.
                        view.setBackgroundDrawable(drawable);
                    }
                }

                // Text color and size apply only to TextView and its subclasses.
                if (view instanceof TextView) {

                    // set TextColor
                    int textColorID = viewAttrs.getTextColorRes();

                    if (textColorID != -1) {
                        Integer color = getSkinColor(textColorID);

                        if (color != null) {
                            ((TextView) view).setTextColor(color);
                        }
                    }

                    // set TextSize
                    int textSizeID = viewAttrs.getTextSizeRes();

                    if (textSizeID != -1) {
                        // For example, a skin size of 36 px with a scaledDensity of 3.0 gives 12,
                        // which setTextSize interprets as 12 sp.
                        Float textSize = getSkinTextSize(textSizeID);

                        if (textSize != null) {
                            ((TextView) view).setTextSize(textSize);
                        }
                    }
                }
            }
        }
    }

    /**
     * 皮肤包改变时，对所有和皮肤相关的数据进行重新加载
     */
    public void reload() {
        // init copies the skin assets again and re-reads both preferences. Views that were already
        // skinned are not updated until initViewsSkin runs again.
        init();
    }

    /**
     * 设置默认区域资源文件
     * 
     * @param baseResource
     *            默认区域资源文件
     */
    public void setBaseResource(BaseResource baseResource) {

        // This does not call setResourceManager on the new object, so its own lookups work only if
        // it already points to a manager.
        this.baseResource = baseResource;
    }

    /**
     * 设置resource资源区域
     * 
     * @param resourceArea
     *            资源区域号
     */
    public void setResourceArea(String resourceArea) {

        this.area = resourceArea;
    }

    /**
     * 设置资源工具类对象
     * 
     * @param resourceUtil
     *            资源工具类对象
     */
    public void setResourceUtil(ResourceUtil resourceUtil) {

        this.resourceUtil = resourceUtil;
    }

    /**
     * 设置皮肤对象
     * 
     * @param skinResource
     *            皮肤结构类
     */
    public void setSkinResource(SkinResource skinResource) {

        this.skinResource = skinResource;
    }
}
