package cn.com.talletia.android.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * String and emptiness checks used throughout the SDK.
 */
public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * Empty means null, an empty string, collection, map or array; other objects are not empty.
	 */
	public static boolean isEmptyObj(Object obj) {
		if (obj == null) return true;
		if (obj instanceof CharSequence) return ((CharSequence) obj).length() == 0;
		if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
		if (obj instanceof Map) return ((Map<?, ?>) obj).isEmpty();
		if (obj.getClass().isArray()) return Array.getLength(obj) == 0;
		return false;
	}

	public static boolean isNotEmptyObj(Object obj) {
		return !isEmptyObj(obj);
	}
}
