package cn.com.talletia.android.resource.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import cn.com.talletia.android.common.log.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the app's resources by id or by name, so SDK code can use resources that the app ships
 * (strings, arrays, colours, drawables, animations) and its map files: an XML resource of
 * {@code <map><entry key="k">value</entry></map>} (or {@code <entry key="k" value="v"/>}) entries.
 */
public class ResourceUtil {

    private static final String TAG = ResourceUtil.class.getSimpleName();

    private final Context context;

    public ResourceUtil(Context context) {
        this.context = context;
    }

    private Resources res() {
        return context.getResources();
    }

    /** Id of the resource of that name and type ("string", "xml", "anim", ...) in the app's package, 0 if none. */
    public int getResourceIdResNameAndResType(String resName, String resType) {
        if (resName == null) return 0;
        return res().getIdentifier(resName, resType, context.getPackageName());
    }

    public String getResourceString(String resName) {
        int id = getResourceIdResNameAndResType(resName, "string");
        if (id == 0) {
            Log.w(TAG, "string not found: " + resName);
            return resName;
        }
        return res().getString(id);
    }

    public String getResourceString(int resId) {
        return res().getString(resId);
    }

    public String[] getResourceStringArray(int resId) {
        return res().getStringArray(resId);
    }

    public String[] getResourceStringArray(String resName) {
        int id = getResourceIdResNameAndResType(resName, "array");
        return id == 0 ? new String[0] : res().getStringArray(id);
    }

    public int[] getResourceIntArray(int resId) {
        return res().getIntArray(resId);
    }

    public int getResourceInteger(int resId) {
        return res().getInteger(resId);
    }

    @SuppressWarnings("deprecation")
    public int getResourceColor(int resId) {
        return res().getColor(resId);
    }

    @SuppressWarnings("deprecation")
    public Drawable getResourceDrawable(int resId) {
        return res().getDrawable(resId);
    }

    public Drawable getResourceDrawable(String resName) {
        int id = getResourceIdResNameAndResType(resName, "drawable");
        if (id == 0) id = getResourceIdResNameAndResType(resName, "mipmap");
        return id == 0 ? null : getResourceDrawable(id);
    }

    public int getAnimResourceId(String resName) {
        return getResourceIdResNameAndResType(resName, "anim");
    }

    public Map<String, String> getResourceHashMap(int xmlResId) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (xmlResId <= 0) return map;
        XmlResourceParser parser = res().getXml(xmlResId);
        try {
            String key = null;
            StringBuilder text = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "entry".equals(parser.getName())) {
                    key = parser.getAttributeValue(null, "key");
                    String value = parser.getAttributeValue(null, "value");
                    if (value != null && key != null) {
                        map.put(key, value);
                        key = null;
                    } else {
                        text = new StringBuilder();
                    }
                } else if (event == XmlPullParser.TEXT && text != null) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null && text != null) {
                        map.put(key, text.toString().trim());
                    }
                    key = null;
                    text = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.w(TAG, "getResourceHashMap error", e);
        } finally {
            parser.close();
        }
        return map;
    }

    public Map<Integer, String> getResourceIntegerHashMap(int xmlResId) {
        Map<Integer, String> result = new LinkedHashMap<Integer, String>();
        for (Map.Entry<String, String> entry : getResourceHashMap(xmlResId).entrySet()) {
            try {
                result.put(Integer.valueOf(entry.getKey().trim()), entry.getValue());
            } catch (NumberFormatException e) {
                Log.w(TAG, "not an integer key: " + entry.getKey());
            }
        }
        return result;
    }
}
