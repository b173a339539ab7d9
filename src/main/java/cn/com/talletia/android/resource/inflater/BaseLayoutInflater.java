/*
 * Wraps the system LayoutInflater so that each inflation can swap the layout id and skin the
 * result. It first checks the application's resources, and when they are a BaseResource it asks
 * their resource manager for a replacement layout id. It then inflates that id and hands any
 * ViewGroup result, with the id actually used, to initViewsSkin. Instances come from from(), which
 * fetches the system inflater and keeps the context only weakly. The one- and two-argument inflate
 * overloads funnel into the three-argument one with a null root and attachToRoot false. When the
 * application's resources are not a BaseResource, the plain inflater is used and a warning is
 * logged.
 */
package cn.com.talletia.android.resource.inflater;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.resource.BaseResource;

import java.lang.ref.WeakReference;

/**
 * <ul>
 * <li>Description: BaseLayoutInflater</li>
 * </ul>
 */

public class BaseLayoutInflater {
    protected BaseLayoutInflater(Context context, LayoutInflater layoutInflater) {
        contentRef = new WeakReference<Context>(context);

        this.layoutInflater = layoutInflater;
    }

    /**
     * Obtains the LayoutInflater from the given context.
     */
    public static BaseLayoutInflater from(Context context) {
        // getSystemService can return null, so a missing inflater is reported here with an
        // AssertionError rather than later inside inflate.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            throw new AssertionError("LayoutInflater not found.");
        }
        return new BaseLayoutInflater(context, layoutInflater);
    }

    /**
     * Returns the context held weakly by the constructor, or null once it has been collected.
     */
    public Context getContent() {
        return contentRef.get();
    }

    public View inflate(int resource) {
        return inflate(resource, null);
    }

    public View inflate(int resource, ViewGroup root) {
        return inflate(resource, root, false);
    }

    public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        if (layoutInflater == null) {
            throw new AssertionError("LayoutInflater not found.");
        }

        View view = null;

        // TODO 是否可以优化
        Context appContext = getContent();
        // The application context's resources, not those of the passed context, decide whether
        // layout translation and skinning happen.
        Resources appResources = appContext.getApplicationContext().getResources();

        if (null != appResources) {
            if (appResources instanceof BaseResource) {
                BaseResource baseResource = null;
                try {
                    baseResource = (BaseResource)appResources;
                } catch (Exception e) {
                    Log.e(TAG,
                            "baseResource  error, please overwrride method getResources in Appliacation ",
                            e);
                }

                if (null != baseResource) {
                    String layoutName = baseResource.getResourceEntryName(resource);
                    /**
                     * 增加转换功能
                     */
                    int realLayoutResID =
                            baseResource.getResourceManager().getBaseResourceAreaLayoutID(
                                    resource);
                    // A translated id below 1 means no replacement. For example, 0 keeps the
                    // caller's id, while a positive value replaces resource for both inflation and
                    // skin setup.
                    if (realLayoutResID < 1) {
                        Log.d(TAG, "inflate layoutName: " + layoutName + " , layoutResID: "
                                + resource);
                    } else {
                        resource = realLayoutResID;
                        String realLayoutName = baseResource.getResourceEntryName(resource);

                        Log.d(TAG, "inflate  translate layoutName: " + realLayoutName
                                + "  , translate layoutResID: " + realLayoutResID);
                    }

                    // 开始视图处理
                    view = layoutInflater.inflate(resource, root, attachToRoot);

                    // Only ViewGroup results are passed on for skin initialization; a layout whose
                    // root is a single View is returned as inflated.
                    if (view instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) view;

                        baseResource.getResourceManager().initViewsSkin(viewGroup, resource);
                    }
                }

            } else {
                Log.w(TAG,
                        "srcResources  is not BaseResource, please overwrride method getResources in Appliacation ");
                view = layoutInflater.inflate(resource, root, attachToRoot);
            }

        }

        // Stays null when the application resources are null.
        return view;
    }

    private WeakReference<Context> contentRef;

    private LayoutInflater layoutInflater;

    private static final String TAG = BaseLayoutInflater.class.getSimpleName();
}
