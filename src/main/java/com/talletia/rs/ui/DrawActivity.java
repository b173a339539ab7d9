/*
 * Runs a sketch editor screen built around a DrawView. initData picks the folder sketches are
 * saved to from the "ActivityName" extra. initView wires a receiver that turns a captured or
 * chosen picture into the canvas background, three buttons that each show one of three tool
 * panels, and the save, undo, redo, clear, hide-bars and mode buttons. The UUID field names the
 * saved file: a chosen picture sets it from its file name, Save reuses it or makes a random one,
 * and Save As always replaces it. The receiver registered in initView is unregistered in
 * onDestroy, where the DrawView is also recycled.
 */
package com.talletia.rs.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.LocalDocumentInfoEntity;
import com.talletia.rs.sketch.utils.DrawAttribute;
import com.talletia.rs.sketch.utils.GeometryUtil;
import com.talletia.rs.sketch.utils.PicSourceSelector;
import com.talletia.rs.sketch.utils.ShapeToolbar;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.ConfirmDialog;
import com.talletia.rs.view.DrawView;

import java.io.File;
import java.util.List;

public class DrawActivity extends BaseActivity {

	/**
	 * Picture folder of the site named by the "siteID" extra; it is set only for the
	 * AddTaskFormFiledActivity caller.
	 */
	private String path1;
	/**
	 * Folder handed to saveSketch, taken from FileUtils2.getTodayPath of either the site folder or
	 * the general picture folder.
	 */
	private String mSavePicPath;
	/**
	 * Base name for the saved sketch; it stays null until a picture is chosen, setFileUUID is
	 * called, or a save generates one.
	 */
	private String UUID;

	private LinearLayout topBar;
	private LinearLayout bottomBar;
	private DrawView drawView;
	private LinearLayout geometryTool;
	private LinearLayout picTool;
	private LinearLayout basicGeometryTool;
	private ImageButton modeButton;

	/**
	 * Handles the result broadcasts for a captured or chosen picture and makes that picture the
	 * DrawView background, decoded down toward the screen size.
	 */
	private BroadcastReceiver systemPhotoResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (StringUtils.isBlank(action)) {
                return;
            }

            if (action.equals("com.talletia.rs.action.ACTION_CAPTURE_PICTURE")) { // 拍照后的结果
                // Capture result: the photo file comes from the DocumentInfoEntity extra, and
                // unlike a chosen picture it leaves UUID unchanged; if the entity or its local
                // file is missing, nothing changes.
                DocumentInfoEntity docEntity = (DocumentInfoEntity) intent.getSerializableExtra("com.talletia.rs.data");
                if (docEntity != null) {
                    File commondagePic = ImageUtils.getLocalFile(context, docEntity);
                    if (commondagePic != null) {
                        Bitmap bmp = ImageUtils.decodeSampledBitmap(commondagePic.getAbsolutePath(), // 小图
                                DrawAttribute.screenWidth, DrawAttribute.screenHeight);
                        drawView.setBackground(bmp, false, commondagePic.getAbsolutePath());
                    }
                    return;
                }
                return;
            } else if ("com.talletia.rs.action.ACTION_CHOOSE_PICTURE".equals(action)) { // 选择图片的结果
                // Choose result: only the first picture in the list is used, and an empty or
                // missing list is ignored.
                List<LocalDocumentInfoEntity> docEntityList = (List<LocalDocumentInfoEntity>) intent
                    .getSerializableExtra("com.talletia.rs.data");
                if (ListUtils.isEmpty(docEntityList) || docEntityList.size() < 1) {
                    return;
                }

                String path = docEntityList.get(0).desPath;
                Bitmap bmp = ImageUtils.decodeSampledBitmap(path, // 小图
                        DrawAttribute.screenWidth, DrawAttribute.screenHeight);// 设置背景图片
                drawView.setBackground(bmp, false, path);
                // The file name without folder or extension becomes the save name, e.g.
                // "/a/b/123.jpg" gives "123". A file name with no "." is used whole.
                int nameStart = path.lastIndexOf("/") + 1;
                // A dot that appears only in a folder name also counts as none: "/a.b/c" has its
                // dot at index 2, before nameStart 5, so "c" is used.
                int nameEnd = path.lastIndexOf(".");
                UUID = path.substring(nameStart, nameEnd < nameStart ? path.length() : nameEnd);
                return;
            } else return;
        }

    };

	/**
	 * 重置基本图形
	 */
	private void flawOperation() {
		// Clears DrawView's basic geometry; the basic-geometry and picture buttons call this on
		// every touch event they receive.
		drawView.setBasicGeometry(null);
	}



	/**
	 * Walks depth first: each child is unbound before removeAllViews empties the group, and each
	 * background drawable loses its callback so it no longer refers to its view.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	public int getContentView() {
		return R.layout.draw;
	}

	@Override
	public void initData() {
        // Only the "AddTaskFormFiledActivity" caller is handled; any other non-blank value leaves
        // both paths null, while no value at all saves under today's folder of the general picture
        // directory.
        String blank = getIntent().getStringExtra("ActivityName");
        if (!StringUtils.isBlank(blank)) {
            switch (blank) {
                case "AddTaskFormFiledActivity":
                    String id = getIntent().getStringExtra("siteID");
                    SiteInfoEntity entity = DaoProvider.getSiteInfoRepo().findById(id);
                    path1 = FileUtils2.getSitePicturePath(ctx, entity);
                    mSavePicPath = FileUtils2.getTodayPath(path1);
                    break;
            }
        } else {
            mSavePicPath = FileUtils2.getTodayPath(FileUtils2.getOtherPictureDir(ctx));
        }

	}

	@Override
	public void initView() {
        // In portrait the user is asked whether to switch to landscape; cancelling keeps portrait.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ConfirmDialog.showWithActions(this, 0, R.string.use_in_landscape, new ConfirmDialog.ConfirmCallback() {
                @Override
                public void doConfirm() {
                    DrawActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }, new ConfirmDialog.CancelListener() {
                @Override
                public void doCancel() {
                }
            });
        }

        // Registered here and unregistered in onDestroy, so picture results reach the canvas for
        // as long as the screen exists.
        IntentFilter systemPhotoResultIntentFilter = new IntentFilter();
        systemPhotoResultIntentFilter.addAction("com.talletia.rs.action.ACTION_CAPTURE_PICTURE");
        systemPhotoResultIntentFilter.addAction("com.talletia.rs.action.ACTION_CHOOSE_PICTURE");

        // RECEIVER_NOT_EXPORTED exists from Android 13 (TIRAMISU) and keeps other apps from
        // sending these actions to the receiver; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(systemPhotoResultReceiver, systemPhotoResultIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(systemPhotoResultReceiver, systemPhotoResultIntentFilter);
        }


        topBar = (LinearLayout) findViewById(R.id.drawtop);
		bottomBar = (LinearLayout) findViewById(R.id.drawbottom);

		drawView = (DrawView) findViewById(R.id.drawview);
		geometryTool = (LinearLayout) findViewById(R.id.geometrytool);
		picTool = (LinearLayout) findViewById(R.id.pictool);
		basicGeometryTool = (LinearLayout) findViewById(R.id.basicgeometrytool);

		// The geometry panel is shown first, and the panel buttons keep exactly one panel visible;
		// INVISIBLE keeps each hidden panel's space in the layout.
		geometryTool.setVisibility(View.VISIBLE);
		picTool.setVisibility(View.INVISIBLE);
		basicGeometryTool.setVisibility(View.INVISIBLE);

		ImageView graphicbtn = (ImageView) findViewById(R.id.drawgraphicbtn);
		ImageView pictool = (ImageView) findViewById(R.id.drawpicbtn);
		ImageView basicgeometrybtn = (ImageView) findViewById(R.id.basicgeometrybtn);

		ImageButton savebtn = (ImageButton) findViewById(R.id.drawsavebtn);
		ImageButton visibelbtn = (ImageButton) findViewById(R.id.drawvisiblebtn);
		modeButton = (ImageButton) findViewById(R.id.mode);
		// The icon follows drawView.backgroundMoved: true shows the drag icon and false shows the
		// edit icon.
		if(drawView.backgroundMoved) {
			modeButton.setBackgroundResource(R.drawable.drag_mode);
		} else {
			modeButton.setBackgroundResource(R.drawable.edit_mode);
		}

		// Cancel and ReDo
		ImageView undobtn = (ImageView) findViewById(R.id.drawundobtn);
		ImageView clearallbtn = (ImageView) findViewById(R.id.drawclearallbtn);
		ImageView redobtn = (ImageView) findViewById(R.id.drawredobtn);

		// Pressing paints the opaque colour 0xFFF08D1E; both release colours have alpha 00, so the
		// background turns transparent on up or cancel. Returning true consumes ACTION_DOWN, which
		// the view needs in order to receive the later ACTION_UP that switches panels.
		graphicbtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.setBackgroundColor(0xFFF08D1E);
					break;
				}
				case MotionEvent.ACTION_UP: {
					v.setBackgroundColor(0x00FFFFFF);
					// popup图形工具框显示
					geometryTool.setVisibility(View.VISIBLE);
					basicGeometryTool.setVisibility(View.INVISIBLE);
					picTool.setVisibility(View.INVISIBLE);
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					v.setBackgroundColor(0x00FF0000);
					break;
				}
				default:
					break;
				}
				return true;
			}
		});

		// Same pattern as the graphics button, but it shows the basic-geometry panel, and
		// flawOperation runs after every event, not only on release.
		basicgeometrybtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.setBackgroundColor(0xFFF08D1E);
					break;
				}
				case MotionEvent.ACTION_UP: {
					v.setBackgroundColor(0x00FFFFFF);
					// popup图形工具框显示
					geometryTool.setVisibility(View.INVISIBLE);
					basicGeometryTool.setVisibility(View.VISIBLE);
					picTool.setVisibility(View.INVISIBLE);
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					v.setBackgroundColor(0x00FF0000);
					break;
				}
				default:
					break;
				}
				flawOperation();
				return true;
			}
		});

		// Shows the picture panel; like the basic-geometry button, it resets the basic geometry on
		// each event.
		pictool.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.setBackgroundColor(0xFFF08D1E);
					break;
				}
				case MotionEvent.ACTION_UP: {
					v.setBackgroundColor(0x00FFFFFF);
					// popup图形工具框显示
					geometryTool.setVisibility(View.INVISIBLE);
					basicGeometryTool.setVisibility(View.INVISIBLE);
					picTool.setVisibility(View.VISIBLE);
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					v.setBackgroundColor(0x00FF0000);
					break;
				}
				default:
					break;
				}
				flawOperation();
				return true;
			}
		});

		GeometryUtil geometryUtil = new GeometryUtil(DrawActivity.this,
                drawView, ctx);
		geometryUtil.init();

        // The ShapeToolbar and PicSourceSelector objects are not kept; only their constructor and
        // bindTouchListeners run here.
        new ShapeToolbar(DrawActivity.this, drawView, ctx);
        new PicSourceSelector(DrawActivity.this).bindTouchListeners();

		savebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(DrawActivity.this)
						.setItems(new String[] {
								getString(R.string.draw_save),
								getString(R.string.draw_save_as) },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0: {

											// Save keeps an existing name, so saving after a
											// chosen picture or an earlier save reuses that name;
											// a random UUID is made only when none is set.
											if (StringUtils.isBlank(UUID)) {
												UUID = java.util.UUID
														.randomUUID().toString();
											}

											// When the caller passed "WorkItemFormFieldID", the
											// launching intent goes to saveSketch and the screen
											// closes; otherwise null is passed and editing
											// continues.
											if (!StringUtils
													.isBlank(getIntent()
															.getStringExtra(
                                                                    "WorkItemFormFieldID"))) {
												drawView.saveSketch(
                                                        getIntent(), UUID,
                                                        mSavePicPath);
												finish();
											} else {
												drawView.saveSketch(null, UUID,
                                                        mSavePicPath);
											}

											break;
										}
										case 1: {

											// Save As always takes a fresh random UUID, which
											// later plain saves then reuse.
											UUID = java.util.UUID.randomUUID()
													.toString();
											if (!StringUtils
													.isBlank(getIntent()
															.getStringExtra(
                                                                    "WorkItemFormFieldID"))) {
												drawView.saveSketch(
                                                        getIntent(), UUID,
                                                        mSavePicPath);
												finish();
											} else {
												drawView.saveSketch(null, UUID,
                                                        mSavePicPath);

											}

											break;
										}
										}
									}
								}).create().show();

			}
		});

		redobtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawView.redo();
			}
		});

		undobtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawView.undo();
			}
		});

		clearallbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing needs confirmation; cancel leaves the drawing as it is.
				ConfirmDialog.showWithActions(ctx, 0,
                    R.string.draw_activity_clear_all,
                    new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void doConfirm() {
                            drawView.clearPaint();
                        }
                    }, new ConfirmDialog.CancelListener() {
                        @Override
                        public void doCancel() {
                        }
                    });

			}
		});

		visibelbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setUpAndButtomBarVisible(false);
			}
		});

		modeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click flips drawView.backgroundMoved and sets the icon to match the new
				// value.
				if(drawView.backgroundMoved) {
					modeButton.setBackgroundResource(R.drawable.edit_mode);
					drawView.backgroundMoved = false;
				} else {
					modeButton.setBackgroundResource(R.drawable.drag_mode);
					drawView.backgroundMoved = true;
				}
			}
		});

		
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
		// Undoes the registration made in initView; unregisterReceiver throws for a receiver that
		// was never registered, so initView must have run.
		unregisterReceiver(systemPhotoResultReceiver);
		drawView.recycle();
		// System.gc only requests a collection, made after drawView.recycle().
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the screen closes only when the quit dialog is
		// confirmed; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfirmDialog.showWithActions(ctx,
                R.string.alert_title, R.string.confirm_to_quit,
                new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void doConfirm() {
                        finish();
                    }
                }, new ConfirmDialog.CancelListener() {
                    @Override
                    public void doCancel() {
                    }
                });
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets the base name that the next plain Save will reuse.
	 */
	public void setFileUUID(String fileUUID) {
		this.UUID = fileUUID;
	}

	/**
	 * 隐藏或显示上下栏
	 * 
	 * @param isVisible
	 */
	public void setUpAndButtomBarVisible(boolean isVisible) {
		// INVISIBLE hides the bars but keeps their space, so the layout below them does not shift.
		if (isVisible) {
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			topBar.setVisibility(View.INVISIBLE);
			bottomBar.setVisibility(View.INVISIBLE);
		}
	}
	
	public void changeMode() {
		// performClick runs the mode button's own listener, so the flag and the icon change
		// together.
		modeButton.performClick();
	}
	
	

}
