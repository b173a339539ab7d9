/*
 * Picks the Chinese or English field of a user or enum record from the language of the app's
 * current resource configuration. On API 24 and later it takes the first entry of the
 * configuration's LocaleList; earlier versions use the single legacy locale. Only "zh", in any
 * letter case, selects the Chinese field. Any other language, including none found (an empty
 * string), selects the English one.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;

import java.util.Locale;

/**
 * 本地化语言支持工具
 *
 */
public class LocaleUtils {

	public static final Locale ES_LOCALE=new Locale("ES"); //西班牙文
	public static final Locale RU_LOCALE = new Locale("RU");	//俄文
	public static final Locale TH_LOCALE = new Locale("TH");	//泰文
	public static final Locale IN_LOCALE = new Locale("IN");	//印尼文

    public static String getLocalizedUserName(Context context,ProjectUserEntity entity){
    	// 取当前APP运行环境语言
    	String language = "";
		Resources resources = context.getResources();
    	// The configuration is read from Resources on every call rather than cached, so the
    	// current language is used each time.
    	if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
    		// 每次都最新的运行环境语言
			LocaleList locales = resources.getConfiguration().getLocales();
    		if( locales != null && locales.size() > 0 ) {
    			language = locales.get( 0 ).getLanguage();
			}
    	} else {
			Locale locale = resources.getConfiguration().locale;
    		if( locale != null ) {
    			language = locale.getLanguage();
			}
    	}
        return language.equalsIgnoreCase("zh")?entity.getUserNameCn():entity.getUserNameEn();
    }

	/**
	 * 取当前APP运行环境语言
	 * @param context - 应用程序上下文
	 * @param entity - 本地化枚举实体
	 * @return String - 本地化枚举名称
	 */
    public static String getLocalizedEnumName(Context context,SystemEnumEntity entity) {

    	String language = "";
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
			LocaleList locales = context.getResources().getConfiguration().getLocales();
			if( locales != null && locales.size() > 0 ) {
				// Reads the list again through a second getConfiguration call; the first entry of
				// that list decides the language.
				language = context.getResources().getConfiguration().getLocales().get( 0 ).getLanguage();
			}
		} else {
			Locale locale = context.getResources().getConfiguration().locale;
			if( locale != null ) {
				language = locale.getLanguage();
			}
		}
        return language.equalsIgnoreCase("zh") ? entity.getName() : entity.getNameEn();
    }

    /**
     * Returns the same value as getLocalizedUserName.
     */
    public static String getUserDisplayName(Context context, ProjectUserEntity entity) {
        return getLocalizedUserName(context, entity);
    }
}
