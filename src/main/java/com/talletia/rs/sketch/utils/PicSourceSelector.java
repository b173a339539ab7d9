/*
 * Lets the drawing screen choose where a background picture comes from: the local image library or
 * the camera. bindTouchListeners attaches one shared touch listener to two background views and
 * two sticker views. On release, the listener maps the view id to a source type and starts the
 * matching activity with an intent carrying document info and a dated target folder. The camera
 * path needs a current location from LocationManagerService and shows a toast when none is
 * available.
 */
package com.talletia.rs.sketch.utils;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.ui.DrawActivity;
import com.talletia.rs.ui.camera.NewSystemPhotoAndVideoActivity;
import com.talletia.rs.ui.camera.SystemPhotoAndVideoActivity;
import com.talletia.rs.ui.picture.LocalImageLibraryByFileNameActivity;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ToastUtil;

import java.util.HashMap;

public class PicSourceSelector {

	/**
	 * Source codes used only inside this class to pick a branch. Only their equality matters.
	 */
	private static final int SOURCE_PIC_STORAGE = 1;
	private static final int SOURCE_PIC_CAMERA = 3;

	/**
	 * Used both to look up views and as the Context for intents and toasts.
	 */
	private DrawActivity activity;

	public PicSourceSelector(DrawActivity activity) {
		this.activity = activity;
	}

	/**
	 * Call this after the activity's layout is set, because findViewById returns null for ids not
	 * in the current layout.
	 */
	public void bindTouchListeners() {

		// A single instance serves all four views and tells them apart by view id.
		View.OnTouchListener onTouchLst = new PicSourceTouchListener();

		activity.findViewById(R.id.picstorage_background).setOnTouchListener(onTouchLst);
		activity.findViewById(R.id.piccamera_background).setOnTouchListener(onTouchLst);

		// The sticker views share the same listener; the camera sticker opens the camera screen
		// and the storage sticker keeps the default source and opens the local library.
		activity.findViewById(R.id.picstorage_sticker).setOnTouchListener(onTouchLst);
		activity.findViewById(R.id.piccamera_sticker).setOnTouchListener(onTouchLst);
	}

    //对背景图片来源控件，点击时输出状态
    class PicSourceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getAction is not masked, so only these single-pointer actions match. Any other
            // action leaves the view unchanged.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundColor(0xfff08d1e); // 按下修改背景颜色
                    break;
                // The source is chosen on release, not on press, so a press that ends in
                // ACTION_CANCEL starts nothing.
                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(0xffffff); // 松开修改背景颜色
                    // This default covers every id not matched below, including the storage
                    // sticker view.
                    int picSourceType = SOURCE_PIC_STORAGE;
                    // For example, releasing on piccamera_sticker picks SOURCE_PIC_CAMERA, while
                    // releasing on picstorage_sticker matches no case and keeps
                    // SOURCE_PIC_STORAGE.
                    switch (v.getId()) {
                        case R.id.picstorage_background:
                            picSourceType = SOURCE_PIC_STORAGE;
                            break;

                        case R.id.piccamera_sticker:
                        case R.id.piccamera_background:
                            picSourceType = SOURCE_PIC_CAMERA;
                            break;
                    }
                    String todayDir;
                    if (picSourceType == SOURCE_PIC_STORAGE) {
                        Intent intent = new Intent(activity, LocalImageLibraryByFileNameActivity.class);
                        HashMap<String, Object> other_data_map = new HashMap<String, Object>();

                        // The library screen receives sequence 0 and count 1 together inside a
                        // single map extra.
                        other_data_map.put("sequence", 0);
                        other_data_map.put("count", 1);
                        intent.putExtra("other_data_map_library", other_data_map);
                        // The target folder is today's subfolder of the temp dir. It is resolved
                        // at release time, so it follows the current date.
                        todayDir = FileUtils2.getTempDir(activity);
                        todayDir = FileUtils2.getTodayPath(todayDir);
                        // The 2 here, and the 0 on the camera path, are handed to DocumentModel
                        // unchanged.
                        DocumentModel.setIntentWithDocumentInfo(intent, 2, todayDir);
                        intent.putExtra("check_mode", true);
                        activity.startActivity(intent);

                    } else if (picSourceType == SOURCE_PIC_CAMERA) {
                        // The location is read once per release. Without one, no camera screen is
                        // opened.
                        LocationManagerService locationManagerService = LocationManagerService.getInstance();
                        LocationEntity locationEntity = locationManagerService.getLocation();
                        if (locationEntity != null) {
                            // The coordinates are turned into strings by concatenating them with
                            // "".
                            String lng = locationEntity.lng + "";
                            String lat = locationEntity.lat + "";
                            Intent intent = null;
                            // The device info value picks the camera screen: "0" opens
                            // NewSystemPhotoAndVideoActivity and "1" opens
                            // SystemPhotoAndVideoActivity. Any other value leaves the intent null,
                            // so nothing is started.
                            if ((DeviceInfoUtils.getDeviceInfo(activity)).equalsIgnoreCase("0")) {
                                intent =
                                        new Intent(activity, NewSystemPhotoAndVideoActivity.class);
                            } else if ((DeviceInfoUtils.getDeviceInfo(activity))
                                    .equalsIgnoreCase("1")) {
                                intent = new Intent(activity, SystemPhotoAndVideoActivity.class);
                            }

                            // Photos go under today's subfolder of the other-pictures dir, not the
                            // temp dir used by the library path.
                            todayDir = FileUtils2.getOtherPictureDir(activity);
                            todayDir = FileUtils2.getTodayPath(todayDir);
                            if (intent != null) {
                                DocumentModel
                                        .setIntentWithDocumentInfo(intent, lng, lat, 0,
                                                todayDir);
                                activity.startActivity(intent);
                            }
                            // Leaves the switch. The no-location branch reaches the same end
                            // through the break after it.
                            break;
                        } else {
                            ToastUtil.showToast(activity, R.string.can_not_get_gps_info);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.setBackgroundColor(0xff0000); // 移开修改背景颜色
                    break;
            }
            // Returning true for every event, including ACTION_DOWN, is what makes Android deliver
            // the later ACTION_UP and ACTION_CANCEL events to this listener.
            return true;
        }
    }
}
