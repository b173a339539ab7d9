/*
 * Callback interface delivering two, three or four float values through overloaded onValues
 * methods.
 */
package com.talletia.rs.util;

/**
 * 多个值传递时的回调函数接口
 */

public interface MultiFloatCallback {

  void onValues(float x, float y);

  void onValues(float x, float y, float z);

  void onValues(float x, float y, float z, float m);
}
