/*
 * Maps the default locale's language to one of two string IDs, ZH or EN, and logs which branch was
 * taken. getLocaleID does the mapping, and isEN and isZH compare its result with the constants, so
 * each call reads the default locale again.
 */
package cn.com.talletia.android.common.util;

import cn.com.talletia.android.common.log.Log;

import java.util.Locale;

public class LocaleUtil
{
    private static final String TAG = LocaleUtil.class.getSimpleName();

    public static final String LOCALE_ID_EN = "1033";
    
    public static final String LOCALE_ID_ZH = "2052";
    
    /**
     * 获取手机语言ID
     * @return String LOCALE_ID_ZH or LOCALE_ID_EN
     */
    public static String getLocaleID()
    {
        // ZH is the starting value and the result for a null locale, an empty language and any
        // language that starts with neither zh nor en; only an en-prefixed language yields EN.
        String desc = LOCALE_ID_ZH;
        Locale locale = Locale.getDefault();
        if (null == locale)
        {
            Log.w(TAG, "getDefault null, return LOCALE_ID_ZH");
            return desc;
        }
        String lang = locale.getLanguage();
        if (StringUtil.isEmpty(lang))
        {
            Log.d(TAG, "lang null, return LOCALE_ID_ZH");
            return desc;
        }
        // Lower-casing makes the prefix checks case-insensitive, so "EN" and "en" both map to EN.
        lang = lang.toLowerCase();
        //["中文", "zh", "chinese"]
        if (lang.startsWith("zh"))
        {
            Log.d(TAG, "zh return LOCALE_ID_ZH");
            desc = LOCALE_ID_ZH;
        }
       //["英文", "en", "English"]
        else if (lang.startsWith("en"))
        {
            Log.d(TAG, "en return LOCALE_ID_EN");
            desc = LOCALE_ID_EN;
        } 
        else
        {
            //other
            Log.d(TAG, "default return LOCALE_ID_EN");
            desc = LOCALE_ID_ZH;
        }
        return desc;
    }
    
    /**
     * 查看手机语言是否为EN
     * @return boolean
     */
    public static boolean isEN()
    {
        return LOCALE_ID_EN.equals(getLocaleID());
    }
    
    /**
     * 查看手机语言是否为ZH
     * @return boolean
     */
    public static boolean isZH()
    {
        return LOCALE_ID_ZH.equals(getLocaleID());
    }
    
    public static void main(String[] args)
    {
        System.out.println(getLocaleID());
    }
}
