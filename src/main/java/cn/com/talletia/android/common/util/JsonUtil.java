package cn.com.talletia.android.common.util;

import cn.com.talletia.android.http.model.BaseHttpResponse;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON of the SDK's requests and answers, through Gson: fields keep their names (the protocol's
 * keys), and a field marked {@code @Expose(serialize = false)} or {@code deserialize = false}
 * stays out of that direction. A file is written as its path.
 */
public final class JsonUtil {

	public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private JsonUtil() {
	}

	private static Gson gson(String datePattern) {
		return new GsonBuilder()
				.setDateFormat(StringUtil.isEmpty(datePattern) ? DEFAULT_DATE_PATTERN : datePattern)
				.addSerializationExclusionStrategy(new ExposeExclusion(true))
				.addDeserializationExclusionStrategy(new ExposeExclusion(false))
				.registerTypeHierarchyAdapter(File.class, new JsonSerializer<File>() {
					@Override
					public JsonElement serialize(File src, Type typeOfSrc, JsonSerializationContext context) {
						return new JsonPrimitive(src.getPath());
					}
				})
				.create();
	}

	public static String toJson(Object obj) {
		return toJson(obj, DEFAULT_DATE_PATTERN);
	}

	public static String toJson(Object obj, String datePattern) {
		if (obj == null) return null;
		return gson(datePattern).toJson(obj);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		if (StringUtil.isBlank(json)) return null;
		return gson(DEFAULT_DATE_PATTERN).fromJson(json, clazz);
	}

	public static <T> List<T> parseList(String json, Class<T> clazz) {
		if (StringUtil.isBlank(json)) return null;
		return gson(DEFAULT_DATE_PATTERN).fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
	}

	private static final class ExposeExclusion implements ExclusionStrategy {

		private final boolean serialize;

		ExposeExclusion(boolean serialize) {
			this.serialize = serialize;
		}

		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			// the client's own success flag of an answer (declared in both answer bases) is no part of the JSON
			if ("mSuccessful".equals(f.getName()) && BaseHttpResponse.class.isAssignableFrom(f.getDeclaringClass())) {
				return true;
			}
			Expose expose = f.getAnnotation(Expose.class);
			return expose != null && !(serialize ? expose.serialize() : expose.deserialize());
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}
	}
}
