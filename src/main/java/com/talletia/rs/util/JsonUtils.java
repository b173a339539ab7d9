/*
 * Routes JSON conversion through fastjson's JSON class. parseObject binds text to one object of
 * the given class, parseList binds a JSON array to a typed list, and toJson serializes any object.
 */
package com.talletia.rs.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * json互转，统一调用fastjson转换
 *
 */

public class JsonUtils {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {

        return JSON.parseArray(json, clazz);
    }
}
