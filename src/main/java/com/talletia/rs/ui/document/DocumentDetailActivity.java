/*
 * Shows one document's name, publisher, publish time and size, and lets the user download it or,
 * once a complete local copy exists, open or delete it. initView takes the DocumentInfoEntity from
 * the intent and binds the views. initData, which needs that entity, fills in the text and wires
 * the buttons, choosing the download folder from the srcActivity extra. changeLayout stores the
 * local file in the shared file field used by the open and delete buttons, and it runs on each
 * resume and when the download-finished broadcast arrives while the screen is resumed.
 */
package com.talletia.rs.ui.document;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.DocumentDownloadModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.picture.PictureDetailActivity;
import com.talletia.rs.util.FileOpener;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.util.StringUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DocumentDetailActivity extends BaseActivity {

	/**
	 * Values of the srcActivity extra; any value other than the three below leaves the default
	 * document folder in place.
	 */
	public static final int DEFAULT_DOCUMENT_VALUE = 0;
	public static final int TASKDOCUMENT = 3;
	public static final int SITEDOCUMENT = 1;
	public static final int PROJECTDOCUMENT = 2;

	private TextView tvDocumentName;
	private TextView tvPublisher;
	private TextView tvSize;
	private TextView tvPublisherTime;
	private DecimalFormat df = new DecimalFormat("0.00");
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private Button btDownload;
	private Button btDelete;
	private Button btOpen;
	private LinearLayout odlayout;
	private LinearLayout loadlayout;
	DocumentInfoEntity documentInfo;
	private String mDocumentFloder;
	/**
	 * Set for project documents, whose download goes into a subfolder named after the document
	 * definition.
	 */
	private boolean isProjectDocument = false;
	private File file;

	/**
	 * Registered in onResume and unregistered in onPause, so it only refreshes the buttons while
	 * the screen is in the foreground.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			changeLayout();

		}
	};

	@Override
	public int getContentView() {
		return R.layout.activity_document_details;
	}

	@Override
	public void initData() {
		mDocumentFloder = FileUtils2.getDocumentDir(this);
		switch (getIntent().getIntExtra("srcActivity",
				DEFAULT_DOCUMENT_VALUE)) {
		case SITEDOCUMENT:
		case TASKDOCUMENT:
			// Site and task documents use the folder passed by the caller instead of the default
			// document directory.
			mDocumentFloder = getIntent().getStringExtra(
					"DocumentDownloadPath");
			break;
		case PROJECTDOCUMENT:
			isProjectDocument = true;
			break;
		default:
			break;
		}

		if (!StringUtils.isEmpty(documentInfo.getCreated())) {
			String data = null;
			try {
				// After the T separator becomes a space, parse reads only the leading "yyyy-MM-dd
				// HH:mm" part and ignores any trailing seconds, so the time is shown to the
				// minute; a value that fails to parse leaves the field blank.
				data = documentInfo.getCreated().replace("T", " ");
				tvPublisherTime.setText(dateFormat.format(
						dateFormat.parse(data)).toString());

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		tvDocumentName.setText(documentInfo.getName());
		if (!StringUtils.isEmpty(documentInfo.getUserID())) {
			// Falls back to showing the raw user ID when no matching project user is stored.
			ProjectUserEntity creator = DaoProvider.getProjectUserRepo().load(
					documentInfo.getUserID());
			if (creator != null) {
				tvPublisher.setText(LocaleUtils.getUserDisplayName(ctx, creator));
			} else {
				tvPublisher.setText(documentInfo.getUserID());
			}
		}
		Long length = documentInfo.getSize();
		// A null or zero size leaves the field empty. Otherwise bytes are divided by 1024*1024 and
		// shown with two decimals, so 1572864 bytes gives 1.50 MB.
		if (length != null && length != 0) {
			double size = Double.valueOf(length) / (1024 * 1024);
			tvSize.setText(df.format(size).toString() + " MB");
		}
		btDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String documentPath = "";
				if (isProjectDocument) {
					// The definition's name becomes a subfolder of the document directory; if the
					// definition isn't stored, documentPath keeps its initial value.
					SystemEnumEntity documentClass = DaoProvider
							.getSystemEnumRepo().load(
									documentInfo.getDocumentDefinition());
					if (documentClass != null) {
						documentPath = FileUtils2.joinPath(mDocumentFloder,
								documentClass.getName());
					}
				} else {
					documentPath = mDocumentFloder;
				}
				DocumentDownloadModel.saveNewAndStartService(ctx, documentInfo,
						documentPath);
			}
		});
		btOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the exact lowercase .jpg and .png extensions go to the read-only picture
				// viewer, and everything else is handed to FileOpener. file was set by the last
				// changeLayout call, which shows this button only when the file exists.
				if (".jpg".equals(documentInfo.getExtension())
						|| ".png".equals(documentInfo
								.getExtension())) {
					Intent intent = new Intent(ctx, PictureDetailActivity.class);
					intent.putExtra("FILE_PATH",
							file.getAbsolutePath());
					intent.putExtra("READONLY", true);
					ctx.startActivity(intent);

				} else {
					FileOpener fileOpener = new FileOpener(ctx);
					fileOpener.openFile(file.getAbsolutePath());
				}
			}
		});
		btDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After the local copy is deleted, changeLayout finds no complete file and
				// switches back to the download button.
				file.delete();
				changeLayout();
			}
		});
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		odlayout = (LinearLayout) findViewById(R.id.open_delete_ll);
		loadlayout = (LinearLayout) findViewById(R.id.download_ll);
		documentInfo = (DocumentInfoEntity) intent
				.getSerializableExtra("documentInfo");
		tvDocumentName = (TextView) findViewById(R.id.document_details_name);
		tvPublisher = (TextView) findViewById(R.id.document_details_publisher);
		tvSize = (TextView) findViewById(R.id.document_details_size);
		tvPublisherTime = (TextView) findViewById(R.id.document_details_publishtime);
		btDownload = (Button) findViewById(R.id.download_button);
		btOpen = (Button) findViewById(R.id.open_document);
		btDelete = (Button) findViewById(R.id.delete_document);
		// The delete button is shown unless the caller passes isShowDeleteBtn as false.
		boolean showDelBtn = intent.getBooleanExtra("isShowDeleteBtn",true);
		if(!showDelBtn){
			btDelete.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume, since unregistering a receiver that isn't
		// registered throws.
		unregisterReceiver(broadcastReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitle(R.string.documentdetailactivity_document_details);
		setLogo(R.drawable.ic_document_query);
		IntentFilter filter = new IntentFilter("com.talletia.rs.ACTION_DOWNLOAD_FINISH");
		registerReceiver(broadcastReceiver, filter);
		// Re-checks the local file on each resume to catch downloads that finished or files that
		// were removed while the receiver was unregistered.
		changeLayout();
	}

	// Shows open/delete only when the local file is complete, otherwise the download button
	private void changeLayout() {
		file = ImageUtils.getDocumentFile(ctx, documentInfo);
		// A file counts as complete only when its length equals the recorded size, or when no
		// size is recorded. A partial download keeps the download button visible.
		if (file != null && file.exists()
				&& (documentInfo.getSize() == null || file.length() == documentInfo.getSize())) {
			odlayout.setVisibility(View.VISIBLE);
			loadlayout.setVisibility(View.GONE);
		} else {
			loadlayout.setVisibility(View.VISIBLE);
			odlayout.setVisibility(View.GONE);
		}
	}

}
