/*
 * Shows one local picture, named by the FILE_PATH extra, using Picasso. The file name is the
 * title, and a delete button is hidden in read-only mode. Delete asks for confirmation, then
 * deleteFile chooses what to do from other intent extras. A "number" or field-id extra only closes
 * the screen. A "from" value of signinoroutfragment clears that fragment's static photo path and
 * deletes the file. Otherwise the file is deleted, its database record is removed, and listeners
 * are told by broadcast and, if asked, by an RxBus event.
 */
package com.talletia.rs.ui.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.ui.SignInorOutFragment;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.RxBus;
import com.talletia.rs.util.StringHolder;
import com.talletia.rs.view.ConfirmDialog;

import java.io.File;

public class PictureDetailActivity extends BaseActivity {
	private ImageView mImageView;
	private Bitmap bitmap;
	private ImageView deleteButton;
	private String filePath;
	private boolean isReadonly;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist;
	private ImageView img_back;
	private TextView tv_filename;
	public static final String ACTION_DEL_PICTURE = "com.talletia.rs.action.ACTION_DEL_PICTURE";
	private Bitmap saveBitmap;

	/**
	 * Posts the "docid" extra on RxBus only when the caller set "isrefresh" to true. deleteFile
	 * calls it after a successful delete.
	 */
	private void isfresh() {
		if (getIntent().hasExtra("isrefresh") && getIntent().getBooleanExtra("isrefresh", false)) {

			RxBus.getInstance().post(new StringHolder(getIntent().getStringExtra("docid")));
		}
	}

	private void showDelDialog() {
		ConfirmDialog.showWithActions(ctx, 0, R.string.confirm_to_delete, new ConfirmDialog.ConfirmCallback() {
			@Override
			public void doConfirm() {
				deleteFile();
			}
		}, new ConfirmDialog.CancelListener() {
			@Override
			public void doCancel() {

			}
		});
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Does nothing if the file is already gone from disk. The branches are checked in order, so a
	 * non-empty "number" or field id wins over "from". In both of those cases the screen closes
	 * and the file stays on disk.
	 */
	public void deleteFile() {
		File file = new File(filePath);
		if (file.exists()) {
            String doc_number = getIntent().getStringExtra("number");
            String fieldId = getIntent().getStringExtra(PhotoCollectionDetailActivity.KEY_FIELD_ID);
			if(doc_number !=null && !"".equals(doc_number)){
                finish();
            }else if(fieldId !=null && !"".equals(fieldId)){
                finish();
            } else if (getIntent().hasExtra("from")) {
				// Any other "from" value leaves both the file and the screen as they are.
				if (getIntent().getStringExtra("from").equals("signinoroutfragment")) {
					// The static path is cleared before ChangeView so the fragment redraws without
					// the photo. file.delete() is then called without checking its result.
					SignInorOutFragment.photopath = null;
					SignInorOutFragment.ChangeView();
					file.delete();
					finish();
				}
			} else if (file.delete()) {
				Intent intent = new Intent();
				intent.setAction(ACTION_DEL_PICTURE);
				sendBroadcast(intent);
				// The record key is the file name without its last extension. For example,
				// "abc123.jpg" gives "abc123", the same rule PictureFolderScanner uses to build
				// picture ids.
				String id = file.getName().substring(0, file.getName().lastIndexOf("."));
				DaoProvider.getDocumentInfoRepo().deleteByDocumentId(id);
				isfresh();
				finish();
			} else {
				// Reached only when the file exists but File.delete() returned false. The screen
				// stays open.
				prompt(R.string.picturedetailactivity_delete_failed);
			}
		}

	}

	@Override
	public int getContentView() {
		return R.layout.activity_picture_detail;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

		isReadonly = getIntent().getBooleanExtra(PhotoCollectionDetailActivity.KEY_READONLY, false);

		img_back = (ImageView) this.findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				PictureDetailActivity.this.finish();
			}
		});
		tv_filename = (TextView) this.findViewById(R.id.tv_filename);
		deleteButton = (ImageView) findViewById(R.id.deleteButton);
		mImageView = (ImageView) findViewById(R.id.picture_detail_image_view);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		if (isReadonly) {
			deleteButton.setVisibility(View.GONE);
		} else {
			deleteButton.setVisibility(View.VISIBLE);
		}
		filePath = getIntent().getStringExtra("FILE_PATH");
		// The title is the last path segment cut at its first dot. For example, "/p/IMG_1.a.jpg"
		// gives "IMG_1". split takes a regex, which is why the dot is written as "[.]". A name
		// without a dot is shown whole.
		String pathStr[] = filePath.split("/");
		String nameStr[] = pathStr[(pathStr.length - 1)].split("[.]");
		tv_filename.setText(nameStr[0]);
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDelDialog();
			}
		});
		Picasso.with(this).load(new File(filePath)).into(mImageView);
	}

	@Override
	protected boolean isFullScreen() {
		return true;
	}

	@Override
	protected boolean isNoTitleBar() {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		if (saveBitmap != null && !saveBitmap.isRecycled()) {
			saveBitmap.recycle();
			saveBitmap = null;
		}
	}
}
