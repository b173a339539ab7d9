/*
 * Hides or shows the soft keyboard for an activity through InputMethodManager, acting on the view
 * that currently has focus.
 */
package com.talletia.rs.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {
	/**
	 * 切换键盘：已激活则隐藏，否则弹出
	 * 
	 * @param activity
	 */
	public static void toggleKeyboard(Activity activity) {

		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() with no argument reports whether any view is active for input; with no
		// focused view, nothing is hidden.
		if (imm.isActive()) {
			View focusView = activity.getCurrentFocus();
			if (focusView != null) {
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} else {
			// 当是false时，即没有键盘激活状态。isActive() 返回true ，代表有键盘激活，
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 隐藏键盘
	 *
	 * @param activity
	 */
	public static void hideKeyboard(Activity activity) {

		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			View focusView = activity.getCurrentFocus();
			if (focusView != null) {
				// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
