/*
 * Shows the pending download documents in a list that refreshes every 1.3 seconds while the
 * fragment is resumed. It keeps a download service running only while the repository reports
 * entries in progress. A Timer started in onResume posts queryData to the UI thread on each tick,
 * and onPause cancels it. Long-pressing a row opens a dialog that exchanges download times with
 * the row above or below and saves both records. Horizontal flings reach a GestureDetector through
 * a registered touch listener and send a broadcast through SyncDataModel.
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
import com.talletia.rs.adapter.DataSyncListAdapter;
import com.talletia.rs.business.SyncDataModel;
import com.talletia.rs.business.logistics.TouchListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ListUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DataAsyDownLoadActivity extends BaseFragment implements
		GestureDetector.OnGestureListener  {

	private View btnDownload;
	private ListView listView;
	private TextView tvDownload;

	private Timer mTimer;
	private int currentPage = 1;

	private DataSyncListAdapter adapter;
	private GestureDetector gestureDetector;

	/**
	 * Exchanges only the download times of the two entities and saves both, then rebuilds the list
	 * from the repository. Nothing happens when the neighbour is null or has the same document id,
	 * so a row is never swapped with itself.
	 */
	private void checkAndChangeDatas(DocumentInfoEntity beChangedEntity,
			DocumentInfoEntity changeEntity) {
		if (null != changeEntity
				&& !TextUtils.equals(beChangedEntity.getDocumentId(),
						changeEntity.getDocumentId())) {
			String changeEntityDownDate = beChangedEntity.getDownloadTime();
			beChangedEntity.setDownloadTime(changeEntity.getDownloadTime());
			changeEntity.setDownloadTime(changeEntityDownDate);
			DaoProvider.getDocumentInfoRepo().updateEntity(changeEntity);
			DaoProvider.getDocumentInfoRepo().updateEntity(beChangedEntity);
			queryData();
		}
	}
	
	/**
	 * Called from the timer, from the button and after a swap. Each call replaces every adapter
	 * item with a fresh query, so edits made to items in memory do not outlive the next tick.
	 * Because it runs every 1.3 s, startService or stopService is issued again on every tick, not
	 * only when the state changes.
	 */
	private void queryData() {
List<DocumentInfoEntity> docList= DaoProvider.getDocumentInfoRepo().queryUnfinishedAuto();
		adapter.getItems().clear();
		adapter.getItems().addAll(docList);
		adapter.notifyDataSetChanged();
		if (!ListUtils.isEmpty(DaoProvider.getDocumentInfoRepo().queryDownloadingList())) {
			btnDownload.setEnabled(false);
			tvDownload.setText(getResources().getString(R.string.dataasylistadapter_in_the_download));
			tvDownload.setTextColor(getActivity().getResources().getColor(R.color.common_text_aaa));
			getActivity().startService(IntentFactory.downloadIntent(getContext()));
		} else {
			btnDownload.setEnabled(true);
			tvDownload.setText(getResources().getString(R.string.dataasylistadapter_to_download));
			tvDownload.setTextColor(getActivity().getResources().getColor(R.color.common_text_blue));
			getActivity().stopService(IntentFactory.downloadIntent(getContext()));
		}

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
		
		// A horizontal travel of more than 200 px decides the direction. A start at x=500 ending
		// at x=250 gives 250 and sends code 2. A start at x=100 ending at x=400 gives -300 and
		// sends code 0. Anything within ±200 is not handled and returns false.
		if (e1.getX() - e2.getX() > 200) {
			SyncDataModel.sendBarcodecast(getActivity(), 2);
		} else if (e1.getX() - e2.getX() < -200) {
			SyncDataModel.sendBarcodecast(getActivity(), 0);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void initData() {
		
		// initView must have run first, because the adapter is attached to the list found there.
		adapter = new DataSyncListAdapter(getActivity(), R.layout.activity_data_syn_down_item);
		listView.setAdapter(adapter);
	}

	@Override
	public void initView(View contentView) {
		gestureDetector = new GestureDetector(getActivity(), this);
		
		listView = (ListView) contentView.findViewById(R.id.data_syn_listview);
		btnDownload = contentView.findViewById(R.id.btn_data_syn_download);
		tvDownload = (TextView) contentView.findViewById(R.id.tv_data_syn_download);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, View view,
					final int position, long id) {
				final DocumentInfoEntity entity = (DocumentInfoEntity) parent
						.getItemAtPosition(position);

				// This is false only when position is both 0 and the last index, that is, when the
				// list holds a single row. For a longer list the dialog opens on every row.
				if (position != 0 || position != parent.getCount() - 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());

					// Choice 0 swaps with the previous row and choice 1 with the next. The first
					// row ignores choice 0 and the last row ignores choice 1.
					builder.setItems(R.array.data_sync_items,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										if (position != 0) {
											DocumentInfoEntity beforeEntity = (DocumentInfoEntity) parent
													.getItemAtPosition(position - 1);
											checkAndChangeDatas(entity, beforeEntity);
										}
										break;
									case 1:
										if (position != parent.getCount() - 1) {
											DocumentInfoEntity afterEntity = (DocumentInfoEntity) parent
													.getItemAtPosition(position + 1);
											checkAndChangeDatas(entity, afterEntity);
										}
										break;

									default:
										break;
									}

								}
							});

					builder.create().show();
				}

				// Returning true consumes the long press, so no ordinary item click follows it.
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
		super.onPause();
		
		// A cancelled Timer cannot schedule again, so it is dropped here and onResume builds a new
		// one.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setLogo(R.drawable.ic_transfer);
		
		if(mTimer == null){
			mTimer = new Timer();
			
			DownloadRefreshTask task = new DownloadRefreshTask();
			// The first refresh runs at once, then every 1300 ms.
			mTimer.schedule(task, 0, 1300);
		}
	}
	
	/**
	 * Runs on the Timer's background thread, so the refresh is posted to the UI thread, where the
	 * adapter and views may be changed.
	 */
	private class  DownloadRefreshTask extends TimerTask {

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
	 * Forwards raw touch events to the GestureDetector so that onFling can react. It is registered
	 * in registerEvent and removed in onDetach.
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
		btnDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In offline mode this only shows a prompt. Otherwise the repository's
				// resetErrorToWait is applied, and the immediate query sets the button and starts
				// or stops the service from the new state.
				if (!workModel) {
					prompt(R.string.offline_toast);
				} else {
					DaoProvider.getDocumentInfoRepo().resetErrorToWait();
					queryData();
				}
			}
		});
	}
}
