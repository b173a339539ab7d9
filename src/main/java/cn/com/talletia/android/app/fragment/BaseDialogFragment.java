/*
 * Abstract dialog fragment that shows without a title, cannot be cancelled, and routes lifecycle
 * work into hook methods. onCreateView delegates to an abstract overload taking a
 * BaseLayoutInflater, and onViewCreated then runs initData, initViews and initViewEvents. Each
 * later resume runs refreshData, refreshViews and refreshViewEvents instead. The fragment is on
 * the application event bus only between onResume and onPause. It also tracks BaseMockFragment
 * children per container in a concurrent map, unregistering them from the event bus when they are
 * replaced or removed, or when the fragment is destroyed.
 */
package cn.com.talletia.android.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.com.talletia.android.app.activity.BaseActivity;
import cn.com.talletia.android.app.application.BaseApplication;
import cn.com.talletia.android.common.asynctask.AsyncTaskManager;
import cn.com.talletia.android.common.asynctask.BaseAsyncTask;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.resource.inflater.BaseLayoutInflater;
import cn.com.talletia.android.resource.util.ResourceUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import roboguice.fragment.RoboDialogFragment;

public abstract class BaseDialogFragment extends RoboDialogFragment {

	private static final String TAG = BaseFragment.class.getSimpleName();

	private boolean onCreateAndOnResume;// true:刚执行过onCreateView，此次onResume不刷新
	protected View rootView = null;
	protected boolean rootViewHasCreated = false;
	protected int businessType;
	protected ResourceUtil resourceUtil;

	protected View moreView;
	protected int scrollDelayTime = 2;
	protected int lastVisibleIndex;
	protected int pageItemsNum = 10;
	protected int totalCount = 0;
	protected boolean isLoading = false;

	/**
	 * Holds one mock fragment per container view. Putting a second under the same container
	 * replaces the first without unregistering it; replaceMockFragment unregisters the old one
	 * first.
	 */
	private Map<ViewGroup, BaseMockFragment> baseMockFragmentMap = new ConcurrentHashMap<ViewGroup, BaseMockFragment>();

	public BaseDialogFragment() {
		// 无标题样式
		setStyle(STYLE_NO_TITLE, 0);
		// 不能取消
		setCancelable(false);
	}

	private void clearBaseMockFragmentList() {
		// Each mapped mock fragment is taken off the event bus before the map is emptied.
		for (Map.Entry<ViewGroup, BaseMockFragment> entry : baseMockFragmentMap
				.entrySet()) {
			BaseMockFragment mBaseMockFragment = entry.getValue();
			BaseApplication.getInstance().unregisterEventBus(mBaseMockFragment);
		}
		baseMockFragmentMap.clear();
		getBaseActivity().removeBaseMockFragmentList(baseMockFragmentMap);
	}

	protected void initData() {
	}

	private void initSysBackEvent() {
		// The listener gets both the down and the up event of a back press, so onSysBackEvent can
		// run twice per press. Any other key returns false and is left to the dialog.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)) {
					return onSysBackEvent();
				} else {
					return false;
				}
			}
		});
	}

	protected void initViewEvents() {
	}

	protected void initViews() {
	}

	/**
	 * Runs the refresh hooks in this order: data first, then views, then their events.
	 */
	private void onResumeOnly() {
		refreshData();
		refreshViews();
		refreshViewEvents();
	}

	/**
	 * Only records the pair; the fragment is not registered on the event bus here.
	 */
	public void addBaseMockFragment(ViewGroup container,
			BaseMockFragment mBaseMockFragment) {
		baseMockFragmentMap.put(container, mBaseMockFragment);
	}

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

	public boolean decryptFile(File inputFile, File outputFile) {
		return getFileStorageManager().decryptFile(inputFile, outputFile);
	}

	public boolean encryptFile(File inputFile, File outputFile) {
		return getFileStorageManager().encryptFile(inputFile, outputFile);
	}

	protected void executeAsyncTask(BaseAsyncTask bat) {
		AsyncTaskManager.execute(bat);
	}

	/**
	 * Casts the host activity, so the host must be a BaseActivity; before attach or after detach,
	 * getActivity returns null.
	 */
	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	public BaseApplication getBaseApplication() {
		return BaseApplication.getInstance();
	}

	protected BaseLayoutInflater getBaseLayoutInflater() {
		return BaseLayoutInflater.from(getActivity());
	}

	public Map<ViewGroup, BaseMockFragment> getBaseMockFragmentMap() {
		return baseMockFragmentMap;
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		onCreateAndOnResume = true;
		// The platform inflater is not used. The subclass receives a BaseLayoutInflater built from
		// the host activity, and its view is kept in rootView.
		rootView = onCreateView(BaseLayoutInflater.from(getBaseActivity()),
				container, savedInstanceState);
		return rootView;
	}

	protected abstract View onCreateView(BaseLayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	@Override
	public void onDestroy() {
		// Unregisters this fragment again after onPause already did, then releases the mock
		// fragments before the platform teardown.
		BaseApplication.getInstance().unregisterEventBus(this);
		clearBaseMockFragmentList();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public void onEvent(Object event) {
		Log.v(TAG, "onEvent:" + event);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().unregisterEventBus(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so events reach onEvent only while the fragment
		// is resumed.
		BaseApplication.getInstance().registerEventBus(this);
		// On the first resume after onCreateView, the init hooks from onViewCreated have already
		// filled the view. Every later resume, such as returning from another activity, runs the
		// refresh hooks.
		if (!onCreateAndOnResume) {
			onResumeOnly();
		}
		onCreateAndOnResume = false;
	}

	/**
	 * Return true to consume the back key; the default false leaves it to the dialog.
	 */
	protected boolean onSysBackEvent() {
		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getDialog must be non-null here, so the fragment has to be shown as a dialog rather than
		// embedded. The keyboard starts hidden, and the window pans instead of resizing.
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Created here and used by startActivity and startActivityForResult, so those must not be
		// called before onViewCreated.
		resourceUtil = new ResourceUtil(getBaseActivity());

		initSysBackEvent();

		initData();

		// onViewCreated runs on the UI thread, where runOnUiThread executes the runnable at once.
		// initViews and initViewEvents therefore run after initData and finish before this method
		// returns.
		getBaseActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initViews();
				initViewEvents();
			}
		});

	}

	public void postEvent(Object event) {
		BaseApplication.getInstance().postEvent(event);
	}

	protected void refreshData() {
	}

	protected void refreshViewEvents() {
	}

	protected void refreshViews() {
	}

	public void removeBaseMockFragment(ViewGroup container,
			BaseMockFragment mBaseMockFragment) {
		if (mBaseMockFragment != null) {
			// Removes by value, so the entry goes whatever container it is under, and the
			// container argument is not read. A null fragment does nothing.
			baseMockFragmentMap.values().remove(mBaseMockFragment);
			BaseApplication.getInstance().unregisterEventBus(mBaseMockFragment);
		}
	}

	public void replaceMockFragment(ViewGroup container,
			BaseMockFragment mockFragment) {
		// The activity swaps the views first. The previous fragment under this container is then
		// dropped and unregistered (a no-op if there is none), and the new one is recorded but not
		// registered.
		getBaseActivity().replaceMockFragment(container, mockFragment);
		removeBaseMockFragment(container, baseMockFragmentMap.get(container));
		addBaseMockFragment(container, mockFragment);
	}

	protected void setLayoutAnimation(ViewGroup container, int animationId) {
		getBaseActivity().setLayoutAnimation(container, animationId);
	}

	protected void setLayoutAnimation(ViewGroup container, int animationId,
			int delay, float duration) {
		getBaseActivity().setLayoutAnimation(container, animationId, delay,
				duration);
	}

	public void showDialogFragment(BaseDialogFragment baseDialogFragment) {
		getBaseActivity().showDialogFragment(baseDialogFragment);
	}

	public void showDialogFragment(BaseDialogFragment baseDialogFragment,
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

	public void speechText(int resourceId) {
		BaseApplication.getInstance().speechText(resourceId);
	}

	public void speechText(String text) {
		BaseApplication.getInstance().speechText(text);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Slide-in and slide-out animations are looked up by resource name on every launch.
		getActivity().overridePendingTransition(
				resourceUtil.getAnimResourceId("anim_push_right_in"),
				resourceUtil.getAnimResourceId("anim_push_left_out"));
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(
				resourceUtil.getAnimResourceId("anim_push_right_in"),
				resourceUtil.getAnimResourceId("anim_push_left_out"));
	}

}
