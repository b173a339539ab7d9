/*
 * Shows a remote picture loaded from the download API, and lets the user save it to the app's
 * download folder. initView builds the request URL from the PATH and RID extras, the chosen
 * language and the current user's token and account, then loads it with Picasso. initData hides
 * the download button if a file with the same name already exists under the download folder, then
 * registers ProgressReceiver. The download button starts DownloadUtils on a background thread
 * behind a progress dialog. ProgressReceiver closes the dialog on ACTION_VIEWISSHOW and checks the
 * folder again to choose the success or failure toast.
 */
package com.talletia.rs.ui.picture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DownloadUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.ToastUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PictureDetailFeedBackActivity extends BaseActivity implements View.OnClickListener {

	private static final String PATH = "PATH";
	private static final String RID = "RID";

	private static final String ACTION_VIEWISSHOW = "com.talletia.rs.GoneViewBroadcastReceiver.ACTION_ISSHOW";
	private ImageView picture_detail_image_view;
	private Button backButton;
	private Button downButton;
	ProgressReceiver receiver;
	/**
	 * Set by onClick to the full download target, such as "<downDir>/pic.png", and shown in the
	 * success toast. initData and HasFile use a local with the same name that holds only the
	 * folder.
	 */
	String showpath;

	/**
	 * The extension is the text after the last dot, matched case-sensitively. So "a.JPG" is not an
	 * image, and a name without a dot is compared whole.
	 */
	private boolean checkIsImageFile(String fName) {
		boolean isImageFile = false;
		String FileEnd = fName.substring(fName.lastIndexOf(".") + 1, fName.length());
		if (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("gif") || FileEnd.equals("jpeg")
				|| FileEnd.equals("bmp")) {
			isImageFile = true;
		} else {
			isImageFile = false;
		}
		return isImageFile;

	}

	/**
	 * Shared by every scan and never cleared. Repeated scans add duplicate paths, which does not
	 * change the contains checks made against it.
	 */
	List<String> imagePathList = new ArrayList<String>();

	/**
	 * Walks the folder tree depth-first and appends every image path to imagePathList. The
	 * recursive call's return value is ignored because it is the same list. A missing or
	 * unreadable folder gives a null listing, and the loop condition skips it.
	 */
	private List<String> getPicNumchild(String fileAbsolutePath) {
		File file = new File(fileAbsolutePath);
		File[] subFile = file.listFiles();

		for (int iFileLength = 0; subFile != null && iFileLength < subFile.length; iFileLength++) {
			File everyfile = subFile[iFileLength];
			if (everyfile.isDirectory()) {
				getPicNumchild(subFile[iFileLength].toString());
			}
			if (checkIsImageFile(everyfile.getPath())) {
				imagePathList.add(everyfile.getPath());
			}
		}
		return imagePathList;

	}

	@Override
	public int getContentView() {
		return R.layout.picture_detail;
	}

	@Override
	public void initData() {
		// initView has already closed a screen opened without PATH; there is no file to look for.
		if (!getIntent().hasExtra(PATH)) {
			return;
		}
		// Local folder path; it hides the showpath field.
		String showpath = FileUtils2.getDownDir(PictureDetailFeedBackActivity.this);
		String filename = getIntent().getStringExtra("PATH");
		String[] path = filename.split("/");
		String filecreate = path[path.length - 1];
		String str = FileUtils2.getDownDir(PictureDetailFeedBackActivity.this);
		getPicNumchild(str);
		// Compares against the download folder plus the last segment of PATH. For example, PATH
		// "a/b/pic.png" with folder "/d" looks for "/d/pic.png", the same target onClick downloads
		// to.
		if (imagePathList.contains(showpath + File.separator + filecreate))
			downButton.setVisibility(View.GONE);
		// Registered only when PATH is present, which is why onDestroy checks receiver for null.
		setListener();
	}

	private void setListener() {
		receiver = new ProgressReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_VIEWISSHOW);
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	private class ProgressReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_VIEWISSHOW)) {
				closeProgressDialog();
				if (HasFile()) {
					downButton.setVisibility(View.GONE);
					ToastUtil.showToast(context, PictureDetailFeedBackActivity.this.getString(R.string.down_success)+showpath);
				} else {
					ToastUtil.showToast(context, PictureDetailFeedBackActivity.this.getString(R.string.issue_load_fail));
				}
			}
		}
	}

	/**
	 * Rescans the download folder and reports whether the file named by the last segment of PATH
	 * is now there. ProgressReceiver uses it to decide if the download succeeded.
	 */
	public boolean HasFile() {
		String showpath = FileUtils2.getDownDir(PictureDetailFeedBackActivity.this);
		String filename = getIntent().getStringExtra("PATH");
		String[] path = filename.split("/");
		String filecreate = path[path.length - 1];
		imagePathList = getPicNumchild(FileUtils2.getDownDir(PictureDetailFeedBackActivity.this));
		if (imagePathList.contains(showpath + File.separator + filecreate))
			return true;
		else
			return false;
	}

	@Override
	public void initView() {
		picture_detail_image_view = (ImageView) this.findViewById(R.id.picture_detail_image_view);
		backButton = (Button) this.findViewById(R.id.backButton);
		downButton = (Button) this.findViewById(R.id.downButton);
		backButton.setOnClickListener(this);
		downButton.setOnClickListener(this);

		if(getIntent().hasExtra(PATH)){

			String localUrl = null;
			try {
				String downurl = Constants.PMIC_DOWNFILE_API;
				String rid = getIntent().getStringExtra(RID);
				String selectLanguage = SharedPrefsUtil.getString3(PictureDetailFeedBackActivity.this, "selectLanguage");
				DomainEntity domain = DaoProvider.getDomainRepo().getCurrentDomain();
				String usertype;
				String midToken;
				String useaccount;
				if(selectLanguage != null){
					selectLanguage = languagetoCode(selectLanguage);
				}else{
					selectLanguage = languagetoCode((Locale.getDefault().getLanguage()));
				}
				// User type "0" maps to UT=01 with the stored MOA_TOKEN and the user account. Any
				// other type maps to UT=02 with the session id and the user id. Token and account
				// are URL-encoded as UTF-8.
				if("0".equals(domain.getUserType())){
					usertype = "01";
					midToken = SharedPrefsUtil.getString3(PictureDetailFeedBackActivity.this, "MOA_TOKEN");
					midToken = URLEncoder.encode(midToken, "utf-8");
					useaccount = URLEncoder.encode(domain.getUserAccount(),"utf-8");
				}else{
					usertype = "02";
					midToken = DaoProvider.getSessionRepo().getSessionId();
					midToken = URLEncoder.encode(midToken, "utf-8");
					useaccount = URLEncoder.encode(domain.getUserId(),"utf-8");
				}
				String domain1 = DaoProvider.getDomainRepo().getCurrentDomain().getDomain();
				// The PATH value is added to the query as given, without encoding, and the
				// parameters go in a fixed order: F, T, EU, UT, L, R, LA.
				localUrl= downurl
						+"?F="+getIntent().getStringExtra(PATH)
						+"&T="+midToken
						+"&EU="+useaccount
						+"&UT="+usertype
						+"&L="+selectLanguage
						+"&R="+rid
						+"&LA="+domain1;
			} catch (Exception e) {
				// If any step throws, such as a missing domain or a null token passed to
				// URLEncoder, localUrl stays null and Picasso is given null.
				e.printStackTrace();
			}

			Picasso.with(this).load(localUrl).placeholder(R.drawable.bg_img_loading).into(picture_detail_image_view);
		}else{
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backButton:
				finish();
				break;
			case R.id.downButton:

				final String downDir = FileUtils2.getDownDir(PictureDetailFeedBackActivity.this);
				final String filename = getIntent().getStringExtra("PATH");
				String[] path = filename.split("/");
				// The leading "/" gives the same target path that initData and HasFile check with
				// File.separator.
				final String filecreate = "/" + path[path.length - 1];
				showpath = downDir + filecreate;
				// The dialog stays up until ProgressReceiver gets ACTION_VIEWISSHOW. This method
				// never closes it.
				showProgressDialog(getResources().getString(R.string.dataasylistadapter_in_the_download));
				// The download runs off the main thread, so no view is touched here.
				new Thread(new Runnable() {

					@Override
					public void run() {
						DownloadUtils.downloadFile(PictureDetailFeedBackActivity.this,getIntent().getStringExtra(PATH),downDir + filecreate, true, getIntent().getStringExtra(RID));
					}
				}).start();
				break;
			default:
				break;
		}

	}
}
