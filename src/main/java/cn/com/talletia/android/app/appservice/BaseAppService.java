/*
 * Base for business-logic helpers that hold a Context and an optional business type, and forward
 * UI, file, resource, speech, event and mode queries to shared objects. Keyboard and dialog calls
 * go to whatever activity BaseApplication reports as current at call time, not to the stored
 * context. The layout inflater, by contrast, is built from the stored context. File encryption
 * goes through the application's FileStorageManager, while resource lookups and events go through
 * the BaseApplication singleton. downloadData and uploadData do nothing here, and subclasses may
 * override them.
 */
package cn.com.talletia.android.app.appservice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.com.talletia.android.app.activity.BaseActivity;
import cn.com.talletia.android.app.application.BaseApplication;
import cn.com.talletia.android.app.fragment.BaseDialogFragment;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.resource.inflater.BaseLayoutInflater;

import java.io.File;
import java.util.Map;

public class BaseAppService {

	private static final String TAG = BaseAppService.class.getSimpleName();

	protected Context context;
	/**
	 * Stays 0 when the single-argument constructor is used.
	 */
	protected int businessType;

	public BaseAppService(Context context) {
		this.context = context;
	}

	public BaseAppService(Context context, int businessType) {
		this.context = context;
		this.businessType = businessType;
	}

	/**
	 * Resolves the activity on every call, so if the current activity changed since this object
	 * was made, the new one is used.
	 */
	public void closeSoftKeyBoard() {
		getBaseActivity().closeSoftKeyBoard();
	}

	public void closeSoftKeyBoard(AlertDialog alertDialog) {
		getBaseActivity().closeSoftKeyBoard(alertDialog);
	}

	public void closeSoftKeyBoard(Dialog dialog) {
		getBaseActivity().closeSoftKeyBoard(dialog);
	}

	public void closeSoftKeyBoard(View view) {
		getBaseActivity().closeSoftKeyBoard(view);
	}

	/**
	 * Returns whatever FileStorageManager reports; this class adds no checks on the files.
	 */
	public boolean decryptFile(File inputFile, File outputFile) {
		return getFileStorageManager().decryptFile(inputFile, outputFile);
	}

	/**
	 * Does nothing here; a subclass may override it, as with uploadData.
	 */
	public void downloadData() {
	}

	public boolean encryptFile(File inputFile, File outputFile) {
		return getFileStorageManager().encryptFile(inputFile, outputFile);
	}

	public BaseActivity getBaseActivity() {
		return BaseApplication.getInstance().getCurrentActivity();
	}

	public BaseApplication getBaseApplication() {
		return BaseApplication.getInstance();
	}

	protected BaseLayoutInflater getBaseLayoutInflater() {
		return BaseLayoutInflater.from(context);
	}

	public Context getContext() {
		return context;
	}

	public FileStorageManager getFileStorageManager() {
		return getBaseApplication().getFileStorageManager();
	}

	protected int getResourceColor(int resourceId) {
		return BaseApplication.getInstance().getResourceColor(resourceId);
	}

	protected Drawable getResourceDrawable(int resourceId) {
		return BaseApplication.getInstance().getResourceDrawable(resourceId);
	}

	protected Map<String, String> getResourceHashMap(int resourceId) {
		return BaseApplication.getInstance().getResourceHashMap(resourceId);
	}

	protected int[] getResourceIntArray(int resourceId) {
		return BaseApplication.getInstance().getResourceIntArray(resourceId);
	}

	protected int getResourceInteger(int resourceId) {
		return BaseApplication.getInstance().getResourceInteger(resourceId);
	}

	protected Map<Integer, String> getResourceIntegerHashMap(int resourceId) {
		return BaseApplication.getInstance()
				.getResourceIntegerHashMap(resourceId);
	}

	protected String getResourceString(int resourceId) {
		return BaseApplication.getInstance().getResourceString(resourceId);
	}

	protected String[] getResourceStringArray(int resourceId) {
		return BaseApplication.getInstance().getResourceStringArray(resourceId);
	}

	public boolean isOffLineModel() {
		return BaseApplication.getInstance().isOffLineModel();
	}

	public boolean isOnLineModel() {
		return BaseApplication.getInstance().isOnLineModel();
	}

	/**
	 * Default handler: logs the event at verbose level and does nothing more.
	 */
	public void onEvent(Object event) {
		Log.v(TAG, "onEvent:" + event);
	}

	/**
	 * Delivery, and which listeners get the event, is left to BaseApplication.postEvent.
	 */
	public void postEvent(Object event) {
		BaseApplication.getInstance().postEvent(event);
	}

	/**
	 * Uses the fragment's simple class name as the tag, so two instances of the same class get the
	 * same tag.
	 */
	protected void showDialogFragment(BaseDialogFragment baseDialogFragment) {
		getBaseActivity().showDialogFragment(baseDialogFragment,
				baseDialogFragment.getClass().getSimpleName());
	}

	protected void showDialogFragment(BaseDialogFragment baseDialogFragment,
			String tag) {
		getBaseActivity().showDialogFragment(baseDialogFragment, tag);
	}

	public void showSoftKeyBoard() {
		getBaseActivity().showSoftKeyBoard();
	}

	public void showSoftKeyBoard(AlertDialog alertDialog) {
		getBaseActivity().showSoftKeyBoard(alertDialog);
	}

	public void showSoftKeyBoard(View view) {
		getBaseActivity().showSoftKeyBoard(view);
	}

	/**
	 * Both overloads hand text or a string resource id to the application's speechText.
	 */
	public void speechText(int resourceId) {
		BaseApplication.getInstance().speechText(resourceId);
	}

	public void speechText(String text) {
		BaseApplication.getInstance().speechText(text);
	}

	public void uploadData() {
	}
}
