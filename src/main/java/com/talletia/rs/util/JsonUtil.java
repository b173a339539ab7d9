package com.talletia.rs.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /** The objects of a JSON array; empty for empty text. */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) {
            return new ArrayList<T>();
        }
        return JSON.parseArray(json, clazz);
    }
}
