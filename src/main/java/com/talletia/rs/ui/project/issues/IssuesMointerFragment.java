/*
 * Shows the current project's issue statistics as charts in a WebView that loads a bundled HTML
 * page. initData reads the "from" argument to choose between pending mode and delay mode, enables
 * JavaScript and file access, loads the page and registers a bridge named "Android". When the page
 * finishes loading, ChartPageClient calls loadDatas or loadHandlerDatas. These query level and
 * type statistics from the repositories, build JSON strings and pass them to the page's
 * setChartDatas function. Through the bridge the page can show toasts and broadcast requests for
 * an issue list, and tapping the delay panel broadcasts the summed delay count with "from" set to
 * "inner".
 */
package com.talletia.rs.ui.project.issues;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueLevelStatics;
import com.talletia.rs.entity.project.IssueTypeStatics;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 问题监控主界面根据查询条件统计返回问题等级相关信息，和问题以及展示页面
 *
 * */
@Deprecated
public class IssuesMointerFragment extends BaseFragment {

	private WebView mWebView;
	/**
	 * 问题延期数据点击事件
	 */
	private RelativeLayout mRlClick;
	/**
	 * 总问题延期数目
	 */
	private TextView mTvDelayNumber;
	
	/**
	 * Broadcast action sent when the delay panel is tapped, carrying the "from" and "delayNum"
	 * extras.
	 */
	public static final String ISSUE_MONITOR_DELAY_ACTION = "com.talletia.rs.issueMonitor.delay";
	
	/**
	 * Broadcast action sent by the JavaScript bridge, carrying the level, type and delay flag
	 * chosen in the page.
	 */
	public static final String ISSUE_LIST_MONITOR_ACTION = "com.talletia.rs.issueMonitor.ISSueList";
	
	/**
	 * 总问题延期数目
	 */
	int totalDelayNumber = 0;
	/**
	 * 当前项目ID
	 */
	private String mCurrentProjectID;
	/**
	 * 是否为延时界面
	 */
	private boolean isShowDelay = false;

	/**
	 * Pushes chart data into the page once it has loaded; it is attached to the WebView in
	 * onResume.
	 */
	private ChartPageClient chartPageClient;

	@Override
	public int getContentView() {
		return R.layout.activity_issues_mointor;
	}

	@Override
	public void initData() {
		Bundle bdl = getArguments();
		String from = bdl.getString("from");
		// Only the exact value "inner" turns on delay mode; a missing or different value keeps the
		// pending view.
		if (!TextUtils.isEmpty(from) && from.equals("inner")) {
			isShowDelay = true;
		}

		// In delay mode the delay summary panel is hidden and the delayNum argument is checked.
		if (isShowDelay) {
			initDelayData();

			mRlClick.setVisibility(View.GONE);
		}
		// Both loaders query by this id, so it must be set before the page finishes loading.
		mCurrentProjectID = DaoProvider.getAppSettingRepo().getProjId();

		chartPageClient = new ChartPageClient();

		WebSettings settings = mWebView.getSettings();

		settings.setAllowFileAccess(true);

		settings.setJavaScriptEnabled(true);
		mWebView.loadUrl("file:///android_asset/echarts/issuesmonitor.html");

		mWebView.addJavascriptInterface(new IssueChartBridge(getActivity()), "Android");
	}

	@Override
	public void initView(View view) {
		mWebView = (WebView) view.findViewById(R.id.webview_issues_mointor_charts);
		mRlClick = (RelativeLayout) view.findViewById(R.id.rl_issues_mointor_click);

		mTvDelayNumber = (TextView) view.findViewById(R.id.tv_issues_mointor_total_number);
	}

	@Override
	public void initToolBarDatas() {
		super.initToolBarDatas();

		setTitle(getResources().getString(R.string.issue_mointor));
	}

	/**
	 * 将问题等级统计（待处理数目）转换为json字符串，并累加延期数目
	 * 
	 * @param issueLevels
	 * @return
	 */
	private String createIssueLevelString(List<IssueLevelStatics> issueLevels) {
		// Example: two levels with to-deal counts 3 and 5 and delay counts 1 and 2 give datas
		// [{name:code,value:3},{name:code,value:5}] and add 3 to totalDelayNumber. "name" holds
		// the raw level code, while "title" holds the localized label.
		JSONObject obj = new JSONObject();
		JSONArray issueLevelString = new JSONArray();
		JSONArray issueLevelData = new JSONArray();
		for (IssueLevelStatics status : issueLevels) {
			issueLevelString.add(codeChangeToString(status.getIssueLevel()));

			JSONObject data = new JSONObject();
			data.put("name", status.getIssueLevel());
			data.put("value", status.getToDealNum());
			issueLevelData.add(data);

			// This only adds to the total; loadDatas resets it to zero before calling here.
			totalDelayNumber += status.getDelayNum();

		}

		obj.put("title", issueLevelString);
		obj.put("datas", issueLevelData);

		return obj.toJSONString();
	}

	/**
	 * 将问题等级统计（延期数目）转换为json字符串
	 * 
	 * @param issueLevels
	 * @return
	 */
	private String createHandlerIssueLevelString(List<IssueLevelStatics> issueLevels) {
		JSONObject obj = new JSONObject();
		JSONArray issueLevelString = new JSONArray();
		JSONArray issueLevelData = new JSONArray();
		for (IssueLevelStatics status : issueLevels) {
			issueLevelString.add(codeChangeToString(status.getIssueLevel()));

			JSONObject data = new JSONObject();
			data.put("name", status.getIssueLevel());
			// Same shape as createIssueLevelString, but the values are delay counts and
			// totalDelayNumber is left unchanged.
			data.put("value", status.getDelayNum());
			issueLevelData.add(data);

		}

		obj.put("title", issueLevelString);
		obj.put("datas", issueLevelData);

		return obj.toJSONString();
	}

	/**
	 * 将问题等级转化为具体的String
	 * 
	 * @param level
	 * @return
	 */
	private String codeChangeToString(String level) {
		// Blank or unrecognized codes map to "", so title keeps one entry per item in datas.
		if (!StringUtils.isBlank(level)) {
			if (level.equals(IssueInfoEntity.IssueLevel.ISSUE_LEVEL_NOTMAL)) {
				return getResources().getString(R.string.issues_monitor_level_minor);
			} else if (level.equals(IssueInfoEntity.IssueLevel.ISSUE_LEVEL_SEVERITY)) {
				return getResources().getString(R.string.issues_monitor_level_major);
			} else if (level.equals(IssueInfoEntity.IssueLevel.ISSUE_LEVEL_HINGE)) {
				return getResources().getString(R.string.issues_monitor_level_critical);
			}
		}
		return "";
	}

	/**
	 * 将问题类型统计（延期数目）转换为json字符串
	 * 
	 * @param issueTypes
	 * @return
	 */
	private String createHandlerIssueTypeString(List<IssueTypeStatics> issueTypes) {
		JSONObject obj = new JSONObject();
		JSONArray title = new JSONArray();
		JSONArray data = new JSONArray();
		for (IssueTypeStatics t : issueTypes) {
			title.add(t.getIssueType());
			data.add(t.getDelayNum());
		}

		// Here "title" is a single localized label, and the type names go unchanged into "titles".
		obj.put("title", getResources().getString(R.string.issue_type));
		obj.put("titles", title);
		obj.put("datas", data);

		return obj.toJSONString();
	}

	/**
	 * 将问题类型统计（待处理数目）转换为json字符串
	 * 
	 * @param issueTypes
	 * @return
	 */
	private String createIssueTypeString(List<IssueTypeStatics> issueTypes) {
		JSONObject obj = new JSONObject();
		JSONArray title = new JSONArray();
		JSONArray data = new JSONArray();
		for (IssueTypeStatics t : issueTypes) {
			title.add(t.getIssueType());
			data.add(t.getToDealNum());
		}

		obj.put("title", getResources().getString(R.string.issue_type));
		obj.put("titles", title);
		obj.put("datas", data);

		return obj.toJSONString();
	}

	/**
	 * 转义后可安全放入javascript单引号字符串中
	 */
	private static String escapeJs(String s) {
		// Backslashes are doubled first so the backslashes added before quotes are not doubled
		// again; for example a'b becomes a\'b. This keeps the JSON inside the single-quoted
		// JavaScript argument intact.
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}

	@Override
	public void onResume() {
		// Setting the client here makes onPageFinished trigger the data load; chartPageClient is
		// created in initData.
		mWebView.setWebViewClient(chartPageClient);

		super.onResume();
	}

	@Override
	public void registerEvent() {
		mRlClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ISSUE_MONITOR_DELAY_ACTION);
				intent.putExtra("from", "inner");
				// Sends the total summed by the last loadDatas, which is 0 if no data has loaded
				// yet.
				intent.putExtra("delayNum", totalDelayNumber);
				getActivity().sendBroadcast(intent);
			}
		});
	}

	/**
	 * 加载统计内容
	 */
	public void loadDatas() {
		totalDelayNumber = 0; // 避免多次刷新时将该数目进行累加

		// The level string must be built before the total is shown below, because building it
		// fills totalDelayNumber.
		String levelString = createIssueLevelString(DaoProvider.getIssueLevelStaticsRepo().queryByProjectId(mCurrentProjectID));
		String typeString = createIssueTypeString(DaoProvider.getIssueTypeStaticsRepo().queryByProjectId(mCurrentProjectID));

		// The first argument, false, selects the pending-count charts; the second is the label the
		// page shows.
		String js = "javascript:setChartDatas(false," + "'" + getResources().getString(R.string.task_status_not_start) + "','" + escapeJs(levelString) + "','" + escapeJs(typeString) + "');";

		mWebView.loadUrl(js);

		mTvDelayNumber.setText("" + totalDelayNumber);

	}

	/**
	 * Delay-mode loader: the first argument is true and the values are delay counts.
	 */
	public void loadHandlerDatas() {
		String levelString = createHandlerIssueLevelString(DaoProvider.getIssueLevelStaticsRepo().queryByProjectId(mCurrentProjectID));
		String typeString = createHandlerIssueTypeString(DaoProvider.getIssueTypeStaticsRepo().queryByProjectId(mCurrentProjectID));

		String js = "javascript:setChartDatas(true," + "'" + getResources().getString(R.string.issue_delay) + "','" + escapeJs(levelString) + "','" + escapeJs(typeString) + "');";

		mWebView.loadUrl(js);
	}

	/**
	 * 初始化延期信息
	 */
	private void initDelayData() {
		Bundle bdl = getArguments();
		// getInt returns 0 when the key is absent, so a missing count is treated like zero delays.
		int delayNum = bdl.getInt("delayNum");

		// With no delays the charts are hidden and a prompt is shown, although the page is still
		// loaded and filled.
		if (delayNum == 0) {
			mWebView.setVisibility(View.GONE);

			prompt(getResources().getString(R.string.issue_delay_date_toast));
		}

	}

	public class ChartPageClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The mode fixed in initData decides which set of counts is sent to the page.
			if (isShowDelay) {
				loadHandlerDatas();
			} else {
				loadDatas();
			}
		}
	}

	/**
	 * Static, and it holds the activity only weakly, so the WebView keeping the bridge does not
	 * keep the activity alive.
	 */
	public static class IssueChartBridge {

		WeakReference<Activity> activityRef;

		public IssueChartBridge(Activity activity) {
			this.activityRef = new WeakReference<Activity>(activity);
		}

		@JavascriptInterface
		public void showToast(String str) {
			// If the activity has been collected, the toast is dropped.
			Activity activity = activityRef.get();
			if (activity != null) {
				Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
			}
		}

		@JavascriptInterface
		public void startIssueListActivity(String issueLevel, String issueType, boolean isIssueDelay) {
			Activity activity = activityRef.get();
			if (activity != null) {
				Intent intent = new Intent(ISSUE_LIST_MONITOR_ACTION);

				intent.putExtra("isOnlineMode", true);
				intent.putExtra("issueLevel", issueLevel);
				intent.putExtra("issueType", issueType);
				intent.putExtra("isDelay", isIssueDelay);

				activity.sendBroadcast(intent);
			}
		}
	}

}
