package cn.com.talletia.android.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

	private DateUtil() {
	}

	public static String formatDate(Date date, String pattern) {
		if (date == null) return null;
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}
}
