/*
 * Lists the current user's upload records, refreshed every 1.3 seconds while the fragment is
 * resumed, and lets the user retry failed uploads or reorder rows. A Timer started in onResume
 * posts queryData to the UI thread. queryData reads the repository, drops entries through the task
 * repository's removeStaleUploads and hands the result to the adapter. The adapter's action
 * callback leads to reUploadEntity, which deletes or resets a failed record and starts the upload
 * service. Long-pressing a row exchanges upload dates with a neighbour, and a touch listener feeds
 * a GestureDetector whose flings either show a prompt or send a broadcast.
 */
package com.talletia.rs.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.UploadInfoAdapter;
import com.talletia.rs.business.SyncDataModel;
import com.talletia.rs.business.logistics.TouchListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DataAsyUploadActivity extends BaseFragment implements
		GestureDetector.OnGestureListener {

	private UploadInfoAdapter adapter;

	private int currentPage = 2;
	/**
	 * Set back to true on every resume, so the first non-empty query after a resume logs each
	 * record once.
	 */
	private boolean isFirstQueryData = true;

	private ListView listView;
	private Timer mTimer;
	private View btnDownload;
	private TextView tvDownload;

	private GestureDetector gestureDetector;

	/**
	 * Each entry of the raw list is logged only on the first non-empty query after a resume; later
	 * ticks skip the logging. The filtered list is copied into a new ArrayList, so when ListUtils
	 * reports it empty the adapter still receives an empty list.
	 */
	private void queryData() {
		
		List<UploadInfoEntity> originalList = DaoProvider.getUploadInfoRepo()
				.findAllForCurrentUser();

		if (isFirstQueryData && !ListUtils.isEmpty(originalList)) {
			isFirstQueryData = false;
			for (UploadInfoEntity entity : originalList) {
				BugLogger.logWithTag("TaskInfoEntityDaoImpl", "geUploadInfoExceptCompeleteStatus entity = " + entity.toString());
			}
		}
		
		List<UploadInfoEntity> entityList = DaoProvider.getTaskInfoRepo()
				.removeStaleUploads(originalList);
		
		ArrayList<UploadInfoEntity> items = new ArrayList<UploadInfoEntity>();
		if (!ListUtils.isEmpty(entityList)) {
			items.addAll(entityList);
		}
		adapter.replaceAll(items);
	}

	/**
	 * Saves one record without refreshing the list; callers run queryData afterwards.
	 */
	private void updateUploadInfo(UploadInfoEntity entity) {
		DaoProvider.getUploadInfoRepo().update(entity);
	}

	@Override
	public int getContentView() {
		return R.layout.activity_data_syn;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		// A leftward travel of more than 200 px shows the last-page prompt. A rightward travel of
		// more than 200 px, for example x=100 to x=400 (difference -300), sends code 1. Smaller
		// travel returns false.
		if (e1.getX() - e2.getX() > 200) {
			prompt(R.string.task_form_detail_last_page);
		} else if (e1.getX() - e2.getX() < -200) {
			SyncDataModel.sendBarcodecast(getActivity(), 1);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void initData() {
		// Retry is refused with a prompt in offline mode; otherwise the clicked entity goes to
		// reUploadEntity.
		adapter = new UploadInfoAdapter(getActivity(),
				new UploadInfoAdapter.UploadActionListener() {

					@Override
					public void onActionClick(UploadInfoEntity entity) {
						if (!workModel) {
							prompt(R.string.offline_toast);
						} else {
							reUploadEntity(entity);
						}

					}
				});
		listView.setAdapter(adapter);
	}

	@Override
	public void initView(View contentView) {
		gestureDetector = new GestureDetector(getActivity(), this);
		
		listView = (ListView) contentView.findViewById(R.id.data_syn_listview);
		btnDownload = contentView.findViewById(R.id.btn_data_syn_download);
		// The shared layout's download button is hidden on this page, and no click handler is set
		// for it.
		btnDownload.setVisibility(View.GONE);
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, View view,
					final int position, long id) {
				final UploadInfoEntity entity = (UploadInfoEntity) parent
						.getItemAtPosition(position);

				// False only for a single-row list, where position 0 is also the last index; every
				// row of a longer list gets the dialog.
				if (position != 0 || position != parent.getCount() - 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());

					builder.setItems(R.array.data_sync_items,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										if (position != 0) {
											UploadInfoEntity beforeEntity = (UploadInfoEntity) parent
													.getItemAtPosition(position - 1);
											// Only the upload dates are exchanged, and both
											// records are saved before the list is rebuilt. A null
											// neighbour, or one with the same table id tag, leaves
											// everything unchanged.
											if (null != beforeEntity && !TextUtils.equals(entity.getTableIDTag(), beforeEntity.getTableIDTag())) {
												String beforeEntityUpDate = entity.getUploadDate();
												entity.setUploadDate(beforeEntity.getUploadDate());
												beforeEntity.setUploadDate(beforeEntityUpDate);
												updateUploadInfo(entity);
												updateUploadInfo(beforeEntity);
												queryData();
											}
										}
										break;
									case 1:
										// The last row has no next neighbour, so choice 1 does
										// nothing there.
										if (position != parent.getCount() - 1) {
											UploadInfoEntity afterEntity = (UploadInfoEntity) parent
													.getItemAtPosition(position + 1);
											if (null != afterEntity && !TextUtils.equals(entity.getTableIDTag(), afterEntity.getTableIDTag())) {
												String afterEntityUpDate = entity.getUploadDate();
												entity.setUploadDate(afterEntity.getUploadDate());
												afterEntity.setUploadDate(afterEntityUpDate);
												updateUploadInfo(entity);
												updateUploadInfo(afterEntity);
												queryData();
											}
											
										}
										break;

									default:
										break;
									}

								}
							});

					builder.create().show();
				}

				return true;
			}

		});
	}

	@Override
	public void onDetach() {
		if(myTouchListener != null && context != null)
			TouchListener.unRegisterMyTouchListener(myTouchListener);
		super.onDetach();
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onPause() {
		// The Timer is cancelled before super.onPause and then discarded, because a cancelled
		// Timer cannot schedule again; onResume creates a fresh one.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		isFirstQueryData = true;
		setLogo(R.drawable.ic_transfer);
		
		if(mTimer == null){
			mTimer = new Timer();
			
			UploadRefreshTask task = new UploadRefreshTask();
			// The first refresh runs at once, then every 1300 ms.
			mTimer.schedule(task, 0, 1300);
		}
	}
	
	/**
	 * The work of the Timer thread is posted to the UI thread, because queryData changes the
	 * adapter.
	 */
	private class UploadRefreshTask extends TimerTask {
		@Override
		public void run() {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					queryData();
				}
			});
			
		}
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Acts only on records with ERROR status; any other status is logged and ignored. A record
	 * whose error code equals FIlE_NOT_FOUND is deleted, and any other failure is reset to READY
	 * with error code 0 and saved. The list is then rebuilt and the upload service is started
	 * through the context field.
	 */
	public void reUploadEntity(UploadInfoEntity entity) {
		BugLogger.logWithTag("DataAsyUploadActivity", "reUploadEntity entity = " + entity.toString());
		String taskStatus = entity.getStatus();
		if (UploadInfoEntity.STATUS.ERROR.equals(taskStatus)) {
			int httpErrorCode = entity.getErrorCode();
			if (UploadInfoEntity.ERROR_CODE.FIlE_NOT_FOUND == httpErrorCode) {
				DaoProvider.getUploadInfoRepo().delete(entity);
			} else {
				entity.setStatus(UploadInfoEntity.STATUS.READY);
				entity.setErrorCode(0);
				updateUploadInfo(entity);
			}
			queryData();
			context.startService(IntentFactory.uploadIntent(context));
		}
	}
	
	/**
	 * Forwards touch events to the GestureDetector, which initView creates. The listener is
	 * registered in registerEvent and removed in onDetach.
	 */
	private TouchListener.MyTouchListener myTouchListener =new TouchListener.MyTouchListener() {
		@Override
		public void onTouchEvent(MotionEvent event) {
			gestureDetector.onTouchEvent(event);
		}
	};
	
	@Override
	public void registerEvent() {
		super.registerEvent();
		if(myTouchListener != null && context != null)
			TouchListener.registerMyTouchListener(myTouchListener);
	}
	
	
}
