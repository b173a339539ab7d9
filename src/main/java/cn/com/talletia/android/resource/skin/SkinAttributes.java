/*
 * Reads one view element from a layout XmlResourceParser and records its android:id plus the
 * resource ids behind its background, textColor and textSize. The constructor parses the id first
 * and resolves the other three only when the id is present. Each of the three attributes is looked
 * up first in the element's style and then on the element itself, and a reference on the element
 * replaces the style value. Element values are turned into resource ids by
 * getAttributeResourceValue, which accepts "@" resource references and "?" theme references and
 * yields -1 for literal values or absent attributes. The context is held weakly and reached again
 * through getContext and getResources.
 */
package cn.com.talletia.android.resource.skin;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;

import cn.com.talletia.android.common.log.Log;

import java.lang.ref.WeakReference;

/**
 * <ul>
 * <li>Description: SkinAttributes,对应一个View，用于存放View的ID 和 换肤属性</li>
 * </ul>
 */
public class SkinAttributes {

    public SkinAttributes(Context context, XmlResourceParser parser) {
        mContextRef = new WeakReference<Context>(context);

        // 解析id
        parseID(context, parser);

        // -1 is the default that parseID passes to the parser, so it marks an element without
        // android:id. In that case backgroundRes, textColorRes and textSizeRes keep Java's default
        // of 0 rather than -1.
        int viewId = getId();

        if (-1 != viewId) {
            String resourceName = getResources().getResourceEntryName(viewId);
            Log.v(TAG, "parse SkinAttributes Id Name = " + resourceName + " ...start");

            // 解析背景属性
            parseBackground(context, parser);

            // 解析字体颜色属性
            parseTextColor(context, parser);

            /***
             * 解析字体大小属性
             */
            parseTextSize(context, parser);

            Log.v(TAG, "parse SkinAttributes Id Name = " + resourceName + " ...end");

        }
    }

    /**
     * get the value of a string attribute from the attrs.xml
     * 
     * @param context
     * @param parser
     * @param namespace
     * @param attrValueString
     * @return return attr value , -1 not the resource
     */
    private int getAttributeResourceValue(Context context, XmlResourceParser parser,
            String namespace, String attrValueString) {

        // Stays -1 for a missing attribute, a literal value such as "#FF0000" or plain text, and a
        // theme attribute that the theme does not resolve to a resource.
        int value = -1;

        String attrValue = parser.getAttributeValue(namespace, attrValueString);

        if (null != attrValue) {
            // A literal color carries no resource id that could be swapped later, so it is only
            // logged.
            if (attrValue.startsWith("#")) {
                Log.w(TAG, "WARNNING: attr " + attrValueString + " value  hard coding , value= "
                        + attrValue);
            } else if (attrValue.startsWith("?")) {
                // 解析theme
                attrValue = attrValue.replaceAll("\\?", "");
                // The text after "?" must be a decimal attribute id, so "?123" becomes 123; any
                // other text makes Integer.valueOf throw NumberFormatException out of the
                // constructor.
                value = Integer.valueOf(attrValue);

                // 如果定义的style是一个引用，这里会取不到
                TypedArray tArray = null;

                // Resolves the attribute against the context's current theme; getResourceId then
                // gives -1 when the theme value is not a reference.
                tArray = context.getTheme().obtainStyledAttributes(new int[] {
                    value
                });

                value = tArray.getResourceId(0, -1);
                // The value is read before recycling because the TypedArray must not be used after
                // recycle.
                tArray.recycle();

            } else if (attrValue.startsWith("@")) {
                // 解析资源
                value = parser.getAttributeResourceValue(namespace, attrValueString, -1);

            } else {
                Log.w(TAG, "WARNNING: attr " + attrValueString + " value  hard coding , value= "
                        + attrValue);
            }
        }

        return value;
    }

    /**
     * 获取style属性
     * 
     * @param context
     * @param parser
     * @return
     */
    private int getStyleResourceId(Context context, XmlResourceParser parser) {
        // The style attribute is written without a namespace prefix in layout XML, so it is looked
        // up with a null namespace rather than ATTR_NAMESPACE.
        return parser.getAttributeResourceValue(null, ATTR_KEY_STYLE, -1);
    }

    /**
     * 解析背景属性
     * 
     * @param context
     * @param parser
     */
    private void parseBackground(Context context, XmlResourceParser parser) {
        /**
         * 查找background属性
         */
        int iBackgroundStyleRes = -1;
        int iBackgroundRes = -1;

        // 从style中解析, 注意有可能xml中使用@android:color/transparent（Android默认），
        // transparentç值就是:#00000000
        int styleResId = getStyleResourceId(context, parser);
        // Without a style attribute the background can only come from the element itself.
        if (-1 != styleResId) {
            iBackgroundStyleRes = parseBackgroundFromStyle(context, parser, styleResId);
        }

        if (-1 == iBackgroundStyleRes) {
            Log.v(TAG, "parse background from Style return null, try to parse from xml node");
        } else {
            Log.v(TAG, "parse background from Style not null");
        }

        // 从解析xml中解析
        iBackgroundRes = getAttributeResourceValue(context, parser, ATTR_NAMESPACE,
                ATTR_KEY_BACKGROUND);
        // The element's own attribute wins. If the style gives id 5 and the element gives id 7, 7
        // is stored; if the element has none (-1), 5 is kept.
        if (-1 != iBackgroundRes) {
            Log.v(TAG, "parse background from xml node not null, override iBackgroundStyleRes.");
            iBackgroundStyleRes = iBackgroundRes;

        }

        // When both sources are missing, -1 is stored, which differs from the 0 left when the
        // constructor skips parsing for a missing id.
        if (-1 == iBackgroundStyleRes) {
            Log.v(TAG, "WARNNING: attr background not exist, maybe you can check it !");
        }

        // 考虑 "@android:color/transparent"
        this.setBackgroundRes(iBackgroundStyleRes);
    }

    /**
     * 从解析style中解析
     * 
     * @param context
     * @param parser
     * @param styleResourceId
     * @return
     */
    private int parseBackgroundFromStyle(Context context, XmlResourceParser parser,
            int styleResourceId) {

        int backgroundRes = -1;

        try {
            // Reads android:background from the style resource. Any exception is logged and leaves
            // -1, so the element attribute is still consulted afterwards.
            TypedArray tArray = context.obtainStyledAttributes(styleResourceId, new int[] {
                android.R.attr.background
            });

            // Gives -1 both when the style omits background and when its value is not a reference,
            // for example an inline color.
            backgroundRes = tArray.getResourceId(0, -1);
            tArray.recycle();
        } catch (Exception e) {
            Log.e(TAG, "parse background from Style error", e);
        }

        return backgroundRes;
    }

    /**
     * 获取ID属性
     * 
     * @param context
     * @param parser
     */
    private void parseID(Context context, XmlResourceParser parser) {
        // 获取ID
        int id = parser.getAttributeResourceValue(ATTR_NAMESPACE, ATTR_KEY_ID, -1);
        // A missing id is stored as -1, which the constructor uses to skip the remaining parsing.
        setId(id);
    }

    /***
     * 解析字体颜色属性
     * 
     * @param context
     * @param parser
     */
    private void parseTextColor(Context context, XmlResourceParser parser) {
        /**
         * 查找textColor属性
         */
        int iTextColorStyleRes = -1;
        int iTextColorRes = -1;

        // 从style中解析, 注意有可能xml中使用@android:color/transparent（Android默认），
        // transparentç值就是:#00000000
        int styleResId = getStyleResourceId(context, parser);
        // Uses the same two-step lookup as parseBackground: the style first, then the element's
        // textColor overriding it.
        if (-1 != styleResId) {
            iTextColorStyleRes = parseTextColorFromStyle(context, parser, styleResId);
        }

        if (-1 == iTextColorStyleRes) {
            Log.v(TAG, "parse textColor from Style return null, try to parse from xml node");
        } else {
            Log.v(TAG, "parse textColor from Style not null");
        }

        // 从解析xml中解析
        iTextColorRes = getAttributeResourceValue(context, parser, ATTR_NAMESPACE,
                ATTR_KEY_TEXT_COLOR);
        if (-1 != iTextColorRes) {
            Log.v(TAG, "parse textColor from xml node not null, override iBackgroundStyleRes.");
            iTextColorStyleRes = iTextColorRes;

        }

        if (-1 == iTextColorStyleRes) {
            Log.v(TAG, "WARNNING: attr textColor not exist, maybe you can check it !");
        }

        // 考虑 "@android:color/transparent"
        this.setTextColorRes(iTextColorStyleRes);
    }

    /**
     * 从解析style
     * 
     * @param context
     * @param parser
     * @param styleRes
     * @return
     */
    private int parseTextColorFromStyle(Context context, XmlResourceParser parser, int styleRes) {
        int textColorRes = -1;

        try {
            TypedArray tArray = context.obtainStyledAttributes(styleRes, new int[] {
                android.R.attr.textColor
            });

            // A textColor defined inline in the style rather than as a reference yields -1 here.
            textColorRes = tArray.getResourceId(0, -1);
            tArray.recycle();
        } catch (Exception e) {
            Log.e(TAG, "parse textColor from Style error", e);
        }

        return textColorRes;
    }

    /***
     * 解析字体大小属性
     * 
     * @param context
     * @param parser
     */
    private void parseTextSize(Context context, XmlResourceParser parser) {
        /**
         * 查找textSize属性
         */
        int iTextSizeStyleRes = -1;
        int iTextSizeRes = -1;

        // 从style中解析, 注意有可能xml中使用@android:color/transparent（Android默认），
        // transparentç值就是:#00000000
        int styleResId = getStyleResourceId(context, parser);
        if (-1 != styleResId) {
            // textSize is also kept only as a resource id, so the style must refer to a dimension
            // resource for a value to be found.
            iTextSizeStyleRes = parseTextSizeFromStyle(context, parser, styleResId);
        }

        if (-1 == iTextSizeStyleRes) {
            Log.v(TAG, "parse textSize from Style return null, try to parse from xml node");
        } else {
            Log.v(TAG, "parse textSize from Style not null");
        }

        // 从解析xml中解析
        iTextSizeRes = getAttributeResourceValue(context, parser, ATTR_NAMESPACE,
                ATTR_KEY_TEXT_SIZE);
        // A literal size on the element such as "14sp" starts with none of "#", "?" or "@", so it
        // gives -1 with a warning, and the style's value is kept.
        if (-1 != iTextSizeRes) {
            Log.v(TAG, "parseTextSize -> parse from xml node not null, override iBackgroundStyleRes.");
            iTextSizeStyleRes = iTextSizeRes;

        }

        if (-1 == iTextSizeStyleRes) {
            Log.v(TAG, "WARNNING: attr textSize not exist, maybe you can check it !");
        }

        // 考虑 "@android:color/transparent"
        this.setTextSizeRes(iTextSizeStyleRes);
    }

    /**
     * 从解析style
     * 
     * @param context
     * @param parser
     * @param styleRes
     * @return
     */
    private int parseTextSizeFromStyle(Context context, XmlResourceParser parser, int styleRes) {
        int textSizeRes = -1;

        try {
            TypedArray tArray = context.obtainStyledAttributes(styleRes, new int[] {
                android.R.attr.textSize
            });

            // A style textSize given as an inline dimension rather than a reference gives -1.
            textSizeRes = tArray.getResourceId(0, -1);
            tArray.recycle();
        } catch (Exception e) {
            Log.e(TAG, "parse textSize from Style error", e);
        }

        return textSizeRes;
    }

    /**
     * @return the backgroundRes
     */
    public int getBackgroundRes() {
        // Returns 0 when parsing was skipped for a missing id, -1 when neither style nor element
        // supplied a resource, and otherwise the resource id.
        return backgroundRes;
    }

    public Context getContext() {
        // Returns null once the weakly held context has been collected.
        return mContextRef.get();
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    public Resources getResources() {

        return getContext().getResources();
    }

    /**
     * @return the textColorRes
     */
    public int getTextColorRes() {
        return textColorRes;
    }

    /***
     * @return the textSizeRes
     */
    public int getTextSizeRes() {
        return textSizeRes;
    }

    /**
     * @param backgroundRes the backgroundRes to set
     */
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param textColorRes the textColorRes to set
     */
    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }

    public void setTextSizeRes(int textSizeRes) {
        this.textSizeRes = textSizeRes;
    }

    private static final long serialVersionUID = -11657488235484824L;

    private static final String TAG = SkinAttributes.class.getSimpleName();

    public static final String ATTR_NAMESPACE = "http://schemas.android.com/apk/res/android";

    public static final String ATTR_KEY_BACKGROUND = "background";

    public static final String ATTR_KEY_TEXT_COLOR = "textColor";

    public static final String ATTR_KEY_TEXT_SIZE = "textSize";

    public static final String ATTR_KEY_ID = "id";

    public static final String ATTR_KEY_STYLE = "style";

    /**
     * Holds -1 when the element has no android:id.
     */
    private int id;

    /*
     * 背景
     */
    private int backgroundRes;

    /*
     * view字体颜色
     */
    private int textColorRes;

    /***
     * text字体大小
     */
    private int textSizeRes;

    /**
     * Held weakly, so this object does not keep the context from being collected.
     */
    private WeakReference<Context> mContextRef;

}
