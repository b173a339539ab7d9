/*
 * Backs a form screen in which each entry of fieldList becomes one row, and getView picks the
 * widgets for that row from the field's feature code. Nearly every edit goes through saveValue,
 * which finds or creates the value row keyed by field id and task id, validates it, may queue it
 * for upload, and stores it; the sampling and quality rows save through the quality-form
 * repository instead. Photo, drawing, barcode and library picks happen in other activities, and
 * their results come back as broadcasts to actionReceiver, which binds documents to value slots
 * and rebuilds the list. Shared state links the steps: checkLocation fills longitude and latitude
 * before a camera intent is built, the orientation sensor feeds azimuth, and one showSamplePhotos
 * flag governs every photo row. The host must pair registerReceiver with unregisterReceiver and
 * registerSensor with unregisterSensor, and must call setFormEntity before sampling or quality
 * rows are shown.
 */
package com.talletia.rs.adapter.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.squareup.picasso.Picasso;
import com.talletia.rs.R;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.business.TemplateModel;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.business.task.TaskWorkItemFieldModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.TaskSignEntity;
import com.talletia.rs.entity.task.LocalDocumentInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TemplateEnumEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.entity.task.WorkItemModelPhotosEntity;
import com.talletia.rs.ui.DrawActivity;
import com.talletia.rs.ui.camera.BarcodeHistoryActivity;
import com.talletia.rs.ui.camera.NewSystemPhotoAndVideoActivity;
import com.talletia.rs.ui.camera.QRCodeScannerActivity;
import com.talletia.rs.ui.camera.SystemPhotoAndVideoActivity;
import com.talletia.rs.ui.picture.LocalImageLibraryByFileNameActivity;
import com.talletia.rs.ui.picture.PhotoCollectionDetailActivity;
import com.talletia.rs.ui.picture.PictureDetailActivity;
import com.talletia.rs.ui.task.TaskFormDetailActivity;
import com.talletia.rs.util.ArrayUtil;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.DensityUtil;
import com.talletia.rs.util.DensityUtil2;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.ImageLoader;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.ImageViewUtils;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.CommonUIAddPicDialog;
import com.talletia.rs.view.CommonUIPicLookDeleteDialog;
import com.talletia.rs.view.FlowRadioGroup;
import com.talletia.rs.view.FlowRelativeLayout;
import com.talletia.rs.view.RotateTextView;
import com.talletia.rs.ui.camera.SystemVideoActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Each list position maps to one field, and rows are never recycled: every getView call inflates
 * and fills a new view from the field's valueEntity or a fresh repository lookup. Several branches
 * also write to the database while rendering, to store defaults or to create blank value rows. The
 * adapter is itself the orientation listener, so the azimuth row can capture the latest heading.
 */
public class TaskFormDetailAdapter2 extends BaseAdapter implements SensorEventListener {

    /**
     * The constructor casts the given activity to TaskFormDetailActivity, so the adapter must be
     * built with that type. The activity starts every child activity and the upload service, and
     * it owns the broadcast receiver registration.
     */
    private TaskFormDetailActivity     activity;
    private LayoutInflater             inflater;
    /**
     * getCount and getItem read this list directly, and getFieldList returns this same list
     * object, so callers fill it and then call notifyDataSetChanged.
     */
    private List<WorkItemFormFieldEntity> fieldList = new ArrayList<WorkItemFormFieldEntity>();
    /**
     * Its task id keys every value lookup and save in this class, and its site id supplies
     * document paths and the fallback sign-in location.
     */
    private TaskInfoEntity             taskInfo     = new TaskInfoEntity();
    /**
     * Called after a radio or checkbox-group row changes; it may be null, and each call site
     * checks for that.
     */
    private ValueChangeListener        listener;

    /**
     * Written by checkLocation and read by buildCameraIntent, so a camera intent carries whatever
     * coordinates the last successful check stored; both stay empty strings until a check
     * succeeds.
     */
    private String                     longitude    = "";
    private String                     latitude     = "";

    /**
     * Screen size in pixels, read once from the display metrics in the constructor.
     */
    int                                screenHeight = 0;
    int                                screenWidth  = 0;

    private SensorManager              sensorManager;
    private Sensor                     orientationSensor;
    /**
     * Latest heading, truncated to whole degrees by onSensorChanged. The azimuth row saves this
     * value on a button press, so it reads 0 until registerSensor has run and at least one sensor
     * event has arrived.
     */
    private int                        azimuth;

    /**
     * Built in the constructor; the date row builds a new one only if this reference is null when
     * the field is touched.
     */
    private CalendarPopup              calendarPopup;

    /**
     * createLabelView appends each field whose isRequired flag is set while it builds that field's
     * label.
     */
    private List<WorkItemFormFieldEntity>         requiredFields = new ArrayList<WorkItemFormFieldEntity>();
    /**
     * When false, both add-photo dialogs call setHideFromPhoneButton before they are shown.
     * Per-row enabling comes from setViewEnabled, not from this flag.
     */
    private Boolean                    editable     = false;
    /**
     * The sampling and quality rows call formEntity.getId() both when they store defaults and when
     * they save edits, so setFormEntity must run before those rows are rendered.
     */
    private WorkItemFormEntity               formEntity;
    /**
     * Reassigned by each combo row that getView builds; the dropdown's item click writes the
     * chosen label into whichever view it holds at that moment.
     */
    TextView                           comboValueView;
    /**
     * Kept between touches so that touching the time field again while the picker is showing does
     * not open a second picker.
     */
    TimePickerView                     timePicker;
    private PopupWindow                dropdownPopup;
    private ListView                   dropdownList;
    /**
     * Rebuilt by showDropdown on every combo click. The item-click handler reads the chosen entry
     * back from it by position.
     */
    private TaskFormDetailAdapter      dropdownAdapter;
    
    // show sample photos
    private boolean                    showSamplePhotos = true;

    /**
     * The orientation sensor is only looked up here; it starts delivering events once
     * registerSensor is called. The editable flag affects only the photo dialogs, while widget
     * enabling is decided per field by setViewEnabled.
     */
    public TaskFormDetailAdapter2(Activity activity, TaskInfoEntity taskInfo, Boolean editable,
            ValueChangeListener listener) {
        this.activity = (TaskFormDetailActivity) activity;
        inflater = LayoutInflater.from(this.activity);
        this.taskInfo = taskInfo;
        this.listener = listener;

        // 初始化传科管理器与其相对应的传感器
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        calendarPopup = new CalendarPopup(this.activity);
        this.editable = editable;
    }

    /**
     * Builds the intent that picks photos for the field from the local image library.
     */
    private Intent buildPhotoLibraryIntent(WorkItemFormFieldEntity field, int count, int sequence) {
        // The map stored under "other_data_map_library" uses the same key and the same
        // WorkItemFormFieldID and sequence entries that the receiver's ACTION_CHOOSE_PICTURE
        // branch reads back. There, sequence -1 means append the picked documents, and any other
        // value is the first slot to fill.
        Intent intent = new Intent(activity, LocalImageLibraryByFileNameActivity.class);

        HashMap<String, Object> data_map = new HashMap<String, Object>();
        data_map.put("sequence", sequence);
        data_map.put("count", count);
        data_map.put("WorkItemFormFieldID", field.getId());
        intent.putExtra("other_data_map_library", data_map);

        // Document type 3 and the site's template path, the same type and path that
        // buildCameraIntent attaches, together with the field's minimum picture size.
        DocumentModel.setIntentWithDocumentInfo(intent, 3,
                DocumentModel.templatePath(activity, this.taskInfo.getSiteId()));
        intent.putExtra("check_mode", true);
        intent.putExtra("pic_width", field.getLpImageWidth());
        intent.putExtra("pic_height", field.getLpImageHeight());
        return intent;
    }

    /**
     * Builds the camera intent for one field slot, where sequence -1 means append. Both callers
     * run checkLocation first, so the longitude and latitude attached here are the ones that check
     * just stored.
     */
    private Intent buildCameraIntent(WorkItemFormFieldEntity field,Integer sequence) {
        String siteCode = this.taskInfo.getSiteCode();
        String siteName = this.taskInfo.getSiteName();

        // The site code and name are looked up in the site repository only when either is empty
        // and the task has a site id. If that lookup finds nothing, the empty values are sent as
        // they are.
        if ((StringUtils.isEmpty(siteCode) || StringUtils.isEmpty(siteName)) && !StringUtils.isEmpty(this.taskInfo.getSiteId())) {
            SiteInfoEntity siteInfo = DaoProvider.getSiteInfoRepo().findById(this.taskInfo.getSiteId());
            if (siteInfo != null) {
                siteCode = siteInfo.getCode();
                siteName = siteInfo.getName();
            }
        }

        // pick the camera activity by the device setting
        Intent intent = null;
        // The device setting chooses between the two camera activities. Any value other than "0"
        // or "1" leaves the intent null, and none of the extras below are set.
        if (DeviceInfoUtils.getDeviceInfo(activity).equalsIgnoreCase("0")) {
            intent = new Intent(activity, NewSystemPhotoAndVideoActivity.class);
        } else if (DeviceInfoUtils.getDeviceInfo(activity).equalsIgnoreCase("1")) {
            intent = new Intent(activity, SystemPhotoAndVideoActivity.class);
        }

        if (intent != null) {
            // The "other_data_map" entries match what the receiver's ACTION_CAPTURE_PICTURE branch
            // reads, and that branch ignores a capture unless the field id, the sequence and the
            // document are all present.
            HashMap<String, Object> data_map = new HashMap<String, Object>();
            data_map.put("WorkItemFormFieldID", field.getId());
            data_map.put("sequence", sequence);
            intent.putExtra("other_data_map", data_map);

            intent.putExtra("siteCode", siteCode);
            intent.putExtra("siteName", siteName);

            intent.putExtra("pic_width", field.getLpImageWidth());
            intent.putExtra("pic_height", field.getLpImageHeight());

            String path = DocumentModel.templatePath(activity, this.taskInfo.getSiteId());
            // Attaches the coordinates from the last checkLocation call with document type 3 and
            // the template path for the task's site.
            DocumentModel.setIntentWithDocumentInfo(intent, longitude, latitude,
                    3, path);
        }

        return intent;
    }

    /**
     * Handles the add tile of a photo field with an open-ended count (lpimageCount 0). Every
     * choice here targets sequence -1, so a result from the camera or the library is appended to
     * the stored list instead of filling a fixed slot.
     */
    private class AddPhotoClickListener implements View.OnClickListener {
        protected WorkItemFormFieldEntity field;

        public AddPhotoClickListener(WorkItemFormFieldEntity field) {
            this.field = field;
        }

        @Override
        public void onClick(View v) {
            final CommonUIAddPicDialog mCommonUIAddPicDialog = CommonUIAddPicDialog.newInstance(false);
            mCommonUIAddPicDialog.setOnButtonClickListener(new CommonUIAddPicDialog.PicChooseListener() {

                @Override
                public void onTakePhoto() {
                    // pick photo from camera
                    if (checkLocation()) {
                        // When checkLocation returns false, it has already shown the GPS dialog or
                        // a toast, and nothing is launched.
                        Intent intent = buildCameraIntent(field,-1);
                        activity.startActivity(intent);
                    }
                }

                @Override
                public void onSetNotApplicable() {
                    // set not applicable
                    addPhotoValue(field, "00000000-0000-0000-0000-000000000000");
                    notifyDataSetChanged();
                }

                @Override
                public void onPickFromGallery() {
                    // pick photo from library
                    Intent intent = buildPhotoLibraryIntent(field, 1,-1);
                    activity.startActivity(intent);
                }

                @Override
                public void onFileChosen(DocumentInfoEntity doc) {

                }

                @Override
                public void onCancel() {

                }
            });
            if (!editable) {
                mCommonUIAddPicDialog.setHideFromPhoneButton();
            }
            CommonUIAddPicDialog.showPicChooseDialog(mCommonUIAddPicDialog, activity);
        }
    }

    /**
     * Shows a thumbnail for a local file. Paths ending in ".3gp" go through ImageLoader at 75 by
     * 75; every other file goes through Picasso, center-cropped to a 75 dp square, with the wait
     * drawable shown until it loads.
     */
    private void loadThumbnail(ImageView imageView, File photoFile) {
        if(photoFile.getAbsolutePath().endsWith(".3gp")) {
            ImageLoader.loadFileResized(activity, photoFile, imageView, 75, 75);
        } else {
            Picasso.with(activity).load(photoFile).centerCrop().resize(DensityUtil2.dpToPx(activity, 75), DensityUtil2.dpToPx(activity,75)).placeholder(R.drawable.wait).into(imageView);
        }
    }
    
    /**
     * Ensures that the stored value holds exactly number entries, keeping earlier entries in their
     * positions. For example, stored ["a","b","c"] with number 2 becomes ["a","b"], and stored
     * ["a"] with number 3 becomes ["a"," "," "]; a missing or null entry is filled with a single
     * space.
     */
    private void fillBlankPhotos(WorkItemFormFieldEntity field, int number) {
        WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(),
                taskInfo.getTaskId());
        
        // needsRefresh decides whether to rewrite. Fields whose stored value is not split into
        // slots are rewritten only when no value row exists yet.
        if(needsRefresh(number, field, valueEntity)) {
            String[] before = valueEntity == null ? null : TemplateModel.valueToArray(valueEntity.getValue());
            valueEntity = createValueEntity(field);
            String[] docs = new String[number];
            for (int i = 0; i < docs.length; i++) {
                docs[i] = (before != null && i < before.length && before[i] != null) ? before[i] : " ";
            }

            // saveValue does its own lookup and creates the row if it is missing, so this single
            // call both creates the row and stores the padded array.
            saveValue(field, TemplateModel.arrayToValue(docs));
        }
    }

    /**
     * Handles a fixed slot of a photo field. getView passes the same slot number as sequence and
     * as index: sequence goes into the intents and the broadcast map, and index is used directly
     * by setPhotoAt.
     */
    private class PhotoClickListener implements View.OnClickListener {
        protected WorkItemFormFieldEntity field;
        protected int index;
        private int sequence;
        private int count;

        public PhotoClickListener(int sequence,int count, WorkItemFormFieldEntity field, int index) {
            this.sequence = sequence;
            this.count = count;
            this.field = field;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            BugLogger.logTrace(TAG, "select photo for " + sequence + "/" + count + " of field " + field.getId() + "/"
                    + field.getName());

            final CommonUIAddPicDialog mCommonUIAddPicDialog = CommonUIAddPicDialog.newInstance(false);
            mCommonUIAddPicDialog.setOnButtonClickListener(new CommonUIAddPicDialog.PicChooseListener() {

                @Override
                public void onTakePhoto() {
                    // pick photo from camera
                    if (checkLocation()) {
                        // Passes the slot number, so the capture broadcast that comes back is
                        // bound to this slot by bindDocumentToFieldAt.
                        Intent intent = buildCameraIntent(field,sequence);
                        activity.startActivity(intent);
                    }

                }

                @Override
                public void onSetNotApplicable() {
                    // set not applicable
                    setPhotoAt(field, "00000000-0000-0000-0000-000000000000", index);
                    notifyDataSetChanged();
                }

                @Override
                public void onPickFromGallery() {
                    // pick photo from library
                    Intent intent = buildPhotoLibraryIntent(field, count,sequence);
                    activity.startActivity(intent);
                }

                @Override
                public void onFileChosen(DocumentInfoEntity doc) {
                    // Saves the chosen document, then broadcasts ACTION_CAPTURE_PICTURE with the
                    // document and this slot, so binding goes through the same receiver path as a
                    // camera result. It only takes effect while registerReceiver is active.
                    DaoProvider.getDocumentInfoRepo().save(doc);

                    Intent intent = new Intent("com.talletia.rs.action.ACTION_CAPTURE_PICTURE");
                    intent.putExtra("com.talletia.rs.data", doc);
                    HashMap<String, Object> data_map = new HashMap<String, Object>();
                    data_map.put("WorkItemFormFieldID", field.getId());
                    data_map.put("sequence", sequence);
                    if (data_map != null) {
                        intent.putExtra("other_data_map", data_map);
                    }

                    activity.sendBroadcast(intent);
                }

                @Override
                public void onCancel() {

                }
            });
            if (!editable) {
                mCommonUIAddPicDialog.setHideFromPhoneButton();
            }
            CommonUIAddPicDialog.showPicChooseDialog(mCommonUIAddPicDialog, activity);
        }
    }

    /**
     * Tag used for every BugLogger call in this adapter.
     */
    private static final String TAG = "TaskFormDetailAdapter";
    /**
     * Receives every result that other screens send back. Barcode and picture results are written
     * to the value repository here, and most branches end in notifyDataSetChanged so the rows
     * reread what was stored.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BugLogger.logWithTag(TAG, "receive ACTION: " + action);

            // The barcode-history and download actions only trigger a rebuild; rows reread their
            // values when they are drawn again.
            if (BarcodeHistoryActivity.ACTION_MULTI_CHOICE_FINISH.equals(action)) {
                notifyDataSetChanged();
            } else if (BarcodeHistoryActivity.ACTION_SINGLE_CHOICE_FINISH.equals(action)) {
                notifyDataSetChanged();
            } else if ("com.talletia.rs.ACTION_DOWNLOAD_FINISH".equals(action)) {
                notifyDataSetChanged();
            } else {
                if (QRCodeScannerActivity.SCANNER_FINISH.equals(action)) {

                    // 获取传递的参数数据
                    HashMap<String, String> otherDataMap = (HashMap<String, String>) intent
                            .getSerializableExtra("other_data_map");
                    // The scanner echoes the map that createActionClickListener sent, and only the
                    // field id from it is used here.
                    String fieldId = otherDataMap.get("WorkItemFormFieldID");
                    // 条形码数据
                    List<BarcodeEntity> dataList = (List<BarcodeEntity>) intent.getSerializableExtra("SCANNER_DATA");

                    // An empty scan result saves nothing, but the list is still rebuilt further
                    // down.
                    if (!ListUtils.isEmpty(dataList)) {
                        String[] barcodes = new String[dataList.size()];
                        for (int i = 0; i < dataList.size(); i++) {
                            barcodes[i] = dataList.get(i).getBarcode();
                        }

                        WorkItemFormFieldEntity fieldEntity = DaoProvider.getWorkItemFormFieldRepo().findById(fieldId);
                        WorkItemFormFieldValueEntity item = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(fieldId,
                                taskInfo.getTaskId());

                        // When no value row exists yet, saveValue(" ") creates one and the row is
                        // read again, so the merge below has a stored value to extend.
                        if (null == item) {
                            saveValue(fieldEntity, " ");
                            item = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(fieldId, taskInfo.getTaskId());
                        }

                        // Scanned codes are appended to the existing ones in order: stored ["X"]
                        // plus scanned ["Y","Z"] becomes ["X","Y","Z"]. When the stored value does
                        // not parse into an array, the scanned codes alone are stored.
                        String dbValue = TemplateModel.arrayToValue(barcodes);
                        if (item != null && item.getValue() != null) {
                            String[] existBarcodess = TemplateModel.valueToArray(item.getValue());
                            if (existBarcodess != null) {
                                // 合并条形码值：原有的条形码值+扫描的条形码值
                                dbValue = TemplateModel.arrayToValue(ArrayUtil.concat(existBarcodess, barcodes));
                            } else {
                                dbValue = TemplateModel.arrayToValue(barcodes);
                            }
                        }

                        saveValue(fieldEntity, dbValue);
                    }

                } else if ("com.talletia.rs.action.ACTION_CAPTURE_PICTURE".equals(action)) {
                    // The document and the map come from buildCameraIntent or from
                    // PhotoClickListener.onFileChosen. A sequence of -1 appends the document; any
                    // other value targets that slot.
                    DocumentInfoEntity doc = (DocumentInfoEntity) intent.getExtras().getSerializable(
                            "com.talletia.rs.data");
                    HashMap<String, Object> data_map = (HashMap<String, Object>) intent
                            .getSerializableExtra("other_data_map");
                    String fieldId = (String) data_map.get("WorkItemFormFieldID");
                    Integer sequence = (Integer) data_map.get("sequence");

                    BugLogger.logWithTag(TAG, "fieldId:" + fieldId + ",sequence:" + sequence + ",doc:" + (doc==null?"null":doc.getPath() + ":" + doc.getDocumentId()));

                    // All three are needed; if any is missing, the capture is dropped and only the
                    // rebuild below runs.
                    if (!StringUtils.isBlank(fieldId) && (sequence != null) && (doc != null)) {
                        bindDocumentToFieldAt(doc, fieldId, sequence);
                    }

                } else if (SystemVideoActivity.ACTION_CAPTURE_VIDEO.equals(action)) {
                    // A video result replaces the field's whole value with the one document id
                    // through bindDocumentToField, instead of filling a slot.
                    HashMap<String, Object> data_map = (HashMap<String, Object>) intent
                            .getSerializableExtra("other_data_map");
                    String fieldId = (String) data_map.get("WorkItemFormFieldID");
                    if (!TextUtils.isEmpty(fieldId)) {
                        DocumentInfoEntity doc = (DocumentInfoEntity) intent.getExtras().getSerializable(
                                "com.talletia.rs.data");
                        if (!StringUtils.isBlank(fieldId)) {
                            bindDocumentToField(doc, fieldId);
                        }
                    }
                } else if ("com.talletia.rs.action.ACTION_CHOOSE_PICTURE".equals(action)) {
                    // Picks from the local library arrive as a list, and their slot position comes
                    // from the map that buildPhotoLibraryIntent attached.
                    HashMap<String, Object> data_map_library = (HashMap<String, Object>) intent
                            .getSerializableExtra("other_data_map_library");
                    // Without that map the method returns at once, so unlike the other branches
                    // this one skips the rebuild.
                    if (null == data_map_library) {
                        return;
                    }
                    String fieldId = (String) data_map_library.get("WorkItemFormFieldID");
                    Integer sequence = (Integer) data_map_library.get("sequence");
                    List<LocalDocumentInfoEntity> docs = (List<LocalDocumentInfoEntity>) intent
                            .getSerializableExtra("com.talletia.rs.data");

                    BugLogger.logWithTag(TAG, "fieldId:" + fieldId + ",sequence:" + sequence + ",doc count:"
                            + docs.size());

                    // bind the chosen photos to the field
                    for (int i = 0; i < docs.size(); i++) {
                        // Each entry is reloaded from the document repository by id; ids that are
                        // not found are skipped.
                        LocalDocumentInfoEntity d = docs.get(i);
                        DocumentInfoEntity doc = DaoProvider.getDocumentInfoRepo().findById(d.id);
                        if (!StringUtils.isBlank(fieldId) && doc != null) {
                            int idx = -1;
                            // With sequence -1 every pick is appended. Otherwise pick i goes to
                            // slot sequence + i, so three picks starting at slot 2 target slots 2,
                            // 3 and 4; on a four-slot field, slot 4 is out of range and setPhotoAt
                            // ignores it.
                            if(sequence == -1) {
                                idx = -1;
                            } else {
                                idx = sequence + i;
                            }
                            BugLogger.logWithTag(TAG, "sequence:" + sequence + ",doc:" + doc.getPath() + ":" + doc.getDocumentId());
                            bindDocumentToFieldAt(doc, fieldId, idx);
                        }
                    }
                }

                // Rebuilds the list once after the scan, capture, video or library branch has
                // written its data.
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Attaches the document to the task as type 3, then overwrites the field's value with this
     * single document id. The validate result is set to 0 directly, without going through
     * validateField, and a new value row is created when none exists.
     */
    private void bindDocumentToField(DocumentInfoEntity doc, String fieldId) {
        doc.setRelationTableIdByType(taskInfo.getTaskId());
        doc.setDocumentType(3);
        DaoProvider.getDocumentInfoRepo().save(doc);

        WorkItemFormFieldValueEntity item = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(fieldId,
                taskInfo.getTaskId());

        if (item != null) {
            item.setValue(doc.getDocumentId());
            // Older rows may lack a uuid; one is generated only when it is blank, so an existing
            // uuid is kept.
            if (StringUtils.isBlank(item.getUuId())) {
                item.setUuId(UUID.randomUUID().toString());
            }

            item.setLastUpdated(DateUtils.getCurrentDateTime());
            item.setValidateResult(0);
            DaoProvider.getWorkItemFormFieldValueRepo().save(item);
        } else {
            // Same fields as the update branch, plus the task and field ids that a new row needs.
            WorkItemFormFieldValueEntity fv = new WorkItemFormFieldValueEntity();
            fv.setValue(doc.getDocumentId());
            if (StringUtils.isBlank(fv.getUuId())) {
                fv.setUuId(UUID.randomUUID().toString());
            }
            fv.setTaskId(taskInfo.getTaskId());
            fv.setFieldId(fieldId);
            fv.setLastUpdated(DateUtils.getCurrentDateTime());
            fv.setValidateResult(0);
            DaoProvider.getWorkItemFormFieldValueRepo().save(fv);
        }
    }

    /**
     * Attaches the document to the task as type 3 and then places its id into the field's stored
     * array: at the given slot, or appended when the sequence is -1. Nothing is placed when the
     * field has no value row yet.
     */
    private void bindDocumentToFieldAt(DocumentInfoEntity doc, String fieldId, int sequence) {
        doc.setDocumentType(3);
        if(taskInfo != null) {
            doc.setRelationTableIdByType(taskInfo.getTaskId());
            DaoProvider.getDocumentInfoRepo().save(doc);
        }
        
        if (null == taskInfo) {
            return;
        }
        WorkItemFormFieldValueEntity item = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(fieldId,
                taskInfo.getTaskId());
        WorkItemFormFieldEntity field = DaoProvider.getWorkItemFormFieldRepo().findByKey(fieldId);
        
        // The duplicate check is a substring test on the whole stored value string, so a document
        // whose id already appears anywhere in it is not added again.
        if(item != null) {
            if(sequence != -1) {
                if(!item.getValue().contains(doc.getDocumentId())) {
                    setPhotoAt(field, doc.getDocumentId(), sequence);
                }
            } else {
                if(!item.getValue().contains(doc.getDocumentId())) {
                    addPhotoValue(field, doc.getDocumentId());
                }
            }
        }
       
    }

    /**
     * Must be paired with unregisterReceiver. It covers the capture, video, choose-picture,
     * download, scanner and barcode-history actions that the receiver handles.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talletia.rs.action.ACTION_CAPTURE_PICTURE");
        filter.addAction(SystemVideoActivity.ACTION_CAPTURE_VIDEO);
        filter.addAction("com.talletia.rs.action.ACTION_CHOOSE_PICTURE");
        filter.addAction("com.talletia.rs.ACTION_DOWNLOAD_FINISH");

        // 注册扫描分拣的广播
        filter.addAction(QRCodeScannerActivity.SCANNER_FINISH);

        filter.addAction(BarcodeHistoryActivity.ACTION_MULTI_CHOICE_FINISH);
        filter.addAction(BarcodeHistoryActivity.ACTION_SINGLE_CHOICE_FINISH);
        // From Android 13 on, the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(actionReceiver, filter);
        }
    }

    /**
     * Must be called before any sampling or quality row is shown or edited, because those rows
     * read formEntity.getId().
     */
    public void setFormEntity(WorkItemFormEntity formEntity) {
        this.formEntity = formEntity;
    }

    /**
     * Enables the view only when the field can be edited.
     */
    public void setViewEnabled(WorkItemFormFieldEntity field, View view) {
        // A view is enabled only when the field is not read-only and TaskModel.isEditingTask
        // accepts the task.
        if (isEditable(field.getReadOnly())) {
            view.setEnabled(true);
        } else {
            view.setEnabled(false);
        }
    }

    /**
     * 保存值到DB集中这一个地方
     */
    public void saveValue(WorkItemFormFieldEntity fieldEntity, String value) {
        // Reuses the field's existing value row when one is found and otherwise builds a new one
        // with a fresh uuid. It then sets the value, validates it, may queue it for upload, and
        // saves it.
        WorkItemFormFieldValueEntity fv = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(
                fieldEntity.getId(), taskInfo.getTaskId());
        // The row is assigned to field.valueEntity, so later reads in getView and in listeners
        // (checkbox group, dropdown, setPhotoAt, addPhotoValue) see the value just saved.
        fieldEntity.valueEntity = fv == null ? createValueEntity(fieldEntity) : fv;
        fieldEntity.valueEntity.setValue(value);
        // Validation runs before the save, so the stored validate result always matches the stored
        // value.
        validateField(fieldEntity);
        // When autoSubmit is set, the value is queued for upload before the local save.
        if (fieldEntity.getAutoSubmit() != null && fieldEntity.getAutoSubmit()) {
            BugLogger.logWithTag(TAG, "auto submit");
            saveFieldToUploadQueue(fieldEntity.getId(), fieldEntity.valueEntity.getValue());
        }
        
        DaoProvider.getWorkItemFormFieldValueRepo().save(fieldEntity.valueEntity);
        BugLogger.logWithTag(TAG, "save to db: WorkItemFormFieldValueEntity");
    }

    /**
     * Opens a full-screen popup list for a combo row. The initial highlight is the option whose
     * key equals the stored value; if none matches, it is the first option marked as default.
     */
    public void showDropdown(ArrayList<KeyValueEntity> items, final WorkItemFormFieldEntity field) {
        KeyValueEntity selected = null;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_taskformadater, null);
        setViewEnabled(field, view);
        dropdownAdapter = new TaskFormDetailAdapter(activity, items);
        dropdownList = (ListView) view.findViewById(R.id.lv_task_list_popup_new);
        dropdownList.setAdapter(dropdownAdapter);
        dropdownPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        dropdownPopup.setFocusable(true);
        dropdownPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Any touch that reaches the popup's root view closes it without saving.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dropdownPopup.dismiss();
                return true;
            }
        });

        // This reads field.valueEntity, so the combo row must have a loaded value entity before
        // the dropdown opens.
        for (KeyValueEntity item : items) {
            if (item.key.equals(field.valueEntity.getValue())) {
                selected = item;
                break;
            }
        }

        // The combo row always puts a blank option first, and its state flag is set when no
        // template option is a default, so this fallback normally finds an entry.
        if (selected == null) {
            // fall back to the default option
            for (KeyValueEntity item : items) {
                if (item.state) {
                    selected = item;
                    break;
                }
            }
            dropdownList.setSelection(items.indexOf(selected));
        } else {
            dropdownList.setSelection(items.indexOf(selected));
        }

        if (selected != null) {
            // The adapter highlights by label text, not by key.
            dropdownAdapter.setSelectedValue(selected.value);
        }

        dropdownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        dropdownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Saves the chosen key, writes its label into comboValueView, closes the popup and
                // rebuilds the list.
                KeyValueEntity entity = dropdownAdapter.getItems().get(position);
                saveValue(field, entity.key);
                comboValueView.setText(entity.value);
                dropdownPopup.dismiss();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Null or false counts as writable; editing then depends only on whether
     * TaskModel.isEditingTask accepts the task.
     */
    private boolean isEditable(Boolean isReadOnly) {
        if (isReadOnly != null && isReadOnly) {
            return false;
        } else {
            return TaskModel.isEditingTask(taskInfo);
        }
    }

    /**
     * 保存当前字段内容到上传队列
     */
    private void saveFieldToUploadQueue(String workItemFormFieldID, String value) {
        if (taskInfo != null) {
            // Nothing is queued when taskInfo is null. Otherwise the field's upload row is written
            // and the upload service is started on every call.
            TaskWorkItemFieldModel.saveTaskWorkItemFieldToUploadTable(workItemFormFieldID, value,
                    taskInfo.getTaskId());
            activity.startService(IntentFactory.uploadIntent(activity));
        }
    }

    /**
     * Whether the stored value of the field has to be refilled to count entries.
     */
    public boolean needsRefresh(int count, WorkItemFormFieldEntity field, WorkItemFormFieldValueEntity valueEntity) {
        // Returns true when the stored value must be rewritten to count entries. An open-ended
        // photo field and a drawing store unsplit values, so they need a rewrite only when no row
        // exists. Every other code compares the array length: with count 3 and two stored entries
        // the result is true, with three entries it is false.
        boolean refresh = true;
        int viewType = 0;
        // The feature code is switched on directly, so fields passed here are expected to have a
        // non-null code.
        switch (field.getFeatureCode()) {
        case "photo":
            // viewtype used for different feature codes
            viewType = field.getLpimageCount() == 0 ? 0 : 1;
            break;
        case "checkbox_group":
            viewType = 1;
            break;
        case "draw":
            viewType = 0;
            break;
        default:
            viewType = 1;
            break;
        }
        
        // A missing value row leaves refresh true, so callers create the row.
        if(valueEntity != null) {
            if(viewType != 0) {
                String[] beforeValues = TemplateModel.valueToArray(valueEntity.getValue());
                if((beforeValues != null) && (beforeValues.length == count)) {
                    refresh = false;
                }
            } else {
                refresh = false;
            }
            
        }
        
        return refresh;
    }
    
    /**
     * Returns a new row that is not saved: fresh uuid, field and task ids, current time, and no
     * value. saveValue and bindDocumentToField persist such rows.
     */
    public WorkItemFormFieldValueEntity createValueEntity(WorkItemFormFieldEntity fieldEntity) {
        WorkItemFormFieldValueEntity fieldValueEntity = new WorkItemFormFieldValueEntity();
        fieldValueEntity.setUuId(UUID.randomUUID().toString());
        fieldValueEntity.setFieldId(fieldEntity.getId());
        fieldValueEntity.setTaskId(taskInfo.getTaskId());
        fieldValueEntity.setLastUpdated(DateUtils.getCurrentDateTime());
        return fieldValueEntity;
    }

    /**
     * Implemented by the host to react after a radio or checkbox-group choice has been saved.
     */
    public interface ValueChangeListener {
        void onValueChanged();
    }

    /**
     * Must follow registerReceiver; the platform throws when a receiver that was never registered
     * is unregistered.
     */
    public void unregisterReceiver() {
        activity.unregisterReceiver(actionReceiver);
    }

    /**
     * Starts orientation updates at normal rate with this adapter as the listener. It must not be
     * called after unregisterSensor, which clears the manager.
     */
    public void registerSensor() {
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Stops the updates and drops the manager and sensor references, so a later registerSensor on
     * this adapter has no manager to use.
     */
    public void unregisterSensor() {
        sensorManager.unregisterListener(this);
        sensorManager = null;
        orientationSensor = null;
    }

    public List<WorkItemFormFieldEntity> getFieldList() {
        return fieldList;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return fieldList != null ? fieldList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return fieldList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since fields are not given stable ids here.
        return position;
    }

    /**
     * The convertView argument is ignored and a new row is inflated for every position, which
     * keeps the many per-type listeners from being reused across fields.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.activity_task_formfield, null);
        LinearLayout formField = (LinearLayout) v.findViewById(R.id.formfield);
        // Title row layout: full width, wrapped height, with 12 dp margins on the left, top and
        // right and 10 dp at the bottom.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(DensityUtil2.dpToPx(activity, 12), DensityUtil2.dpToPx(activity, 12),
                DensityUtil2.dpToPx(activity, 12), DensityUtil2.dpToPx(activity, 10));

        // The field for this position; most branches below read and write its valueEntity, so it
        // must be loaded before rendering.
        final WorkItemFormFieldEntity field = fieldList.get(position);
        BugLogger.logWithTag(TAG, "field " + position + ": " + field.getFeatureCode() + ":" + field.getName() + ":photoCnt="+field.getLpimageCount());
        BugLogger.logWithTag(TAG, "fieldId: " + field.getId());

        // field title
        RelativeLayout nameLayout = new RelativeLayout(activity);
        // The title is pinned to the top left of a RelativeLayout, so a photo row can place its
        // sample toggle at the top right.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // ~0 is -1, the value RelativeLayout uses for a rule that takes no anchor view.
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, ~0);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, ~0);
        // The 80 dp right margin keeps long titles from running under the sample toggle.
        relativeParams.setMargins(0, 0, DensityUtil2.dpToPx(activity, 80), 0);
        nameLayout.addView(createLabelView(field), relativeParams);
        
        String workItemFormField_Id = field.getId();
        // The toggle appears only for photo fields that have sample photos stored for this field
        // id in the model-photo repository.
        if("photo".equals(field.getFeatureCode())) {
            // query photos under field
            List<WorkItemModelPhotosEntity> items = DaoProvider.getWorkItemModelPhotosRepo().findByModelId(workItemFormField_Id);
            if( (items != null) && (!items.isEmpty())) {
                TextView hide = new TextView(activity);
                hide.setGravity(Gravity.RIGHT);
                hide.setTextSize(12);
                if(showSamplePhotos) {
                    hide.setText(activity.getResources().getString(R.string.hide_sample_photos_btn));
                } else {
                    hide.setText(activity.getResources().getString(R.string.show_sample_photos_btn));
                }
                // Flips the shared showSamplePhotos flag and rebuilds the list, so samples appear
                // or disappear on every photo row at once.
                hide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(showSamplePhotos) {
                            showSamplePhotos = false;
                        } else {
                            showSamplePhotos = true;
                        }
                        notifyDataSetChanged();
                    }
                    
                });
                RelativeLayout.LayoutParams sampleLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                sampleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, ~0);
                sampleLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, ~0);
                nameLayout.addView(hide,sampleLp);
            }
        }

        formField.addView(nameLayout, linearParams);

        // Radio group: options come from the template enum list named by the field. Each button
        // carries its option code as its tag, and that tag becomes the saved value.
        if ("radio_group".equals(field.getFeatureCode())) {//单选按钮" type="radio_group
            // radio group
            FlowRadioGroup radios = new FlowRadioGroup(activity);
            LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            radioParams.weight = 1.0f;
            radioParams.setMargins(DensityUtil2.dpToPx(activity, 12), 0, DensityUtil2.dpToPx(activity, 12),
                    DensityUtil2.dpToPx(activity, 12));
            // Without an options enum id, the group is added empty.
            if (!TextUtils.isEmpty(field.getLpOptionsEnumId())) {
                List<TemplateEnumEntity> enums = DaoProvider.getTemplateEnumRepo().listByCode(field.getLpOptionsEnumId());
                for (int j = 0; j < enums.size(); j++) {
                    TemplateEnumEntity templateEnum = enums.get(j);
                    final String code = templateEnum.getCode();
                    String cnName = templateEnum.getCnName();
                    Boolean isDefault = templateEnum.getIsDefault();
                    View view = LayoutInflater.from(activity).inflate(R.layout.checkbox_show, null);
                    RadioButton checkBox = (RadioButton) view.findViewById(R.id.rb);
                    checkBox.setText(cnName);
                    checkBox.setTag(code);
                    // to know which one is checked
                    checkBox.setId(j);
                    radios.setLayoutParams(radioParams);
                    radios.addView(checkBox);
                    setViewEnabled(field, checkBox);

                    // A null value means the field was never filled, so each default option is
                    // checked and its code saved. Otherwise only the option whose code matches the
                    // stored value, ignoring case, is checked.
                    if (field.valueEntity != null) {
                        // when this field has never been filled
                        if (null == field.valueEntity.getValue()) {
                            if (isDefault) {
                                checkBox.setChecked(true);
                                checkBox.setTextColor(activity.getResources().getColor(R.color.white));
                                checkBox.setBackgroundDrawable(activity.getResources().getDrawable(
                                        R.drawable.common_rbtn_select));
                                saveValue(field, code);
                            }
                        } else {
                            if (code.equalsIgnoreCase(field.valueEntity.getValue())) {
                                checkBox.setChecked(true);
                                checkBox.setTextColor(activity.getResources().getColor(R.color.white));
                                checkBox.setBackgroundDrawable(activity.getResources().getDrawable(
                                        R.drawable.common_rbtn_select));
                            }
                        }
                    }
                }
            }

            // The listener is attached after the initial setChecked calls, so showing stored or
            // default choices does not save again or notify the host.
            radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The checked button is found by id within the group, and its tag (the option
                    // code) is saved before the host is notified.
                    String value = ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getTag()
                            .toString();
                    saveValue(field, value);
                    if (listener != null) {
                        listener.onValueChanged();
                    }
                }
            });

            formField.addView(radios);

        } else if ("memo_edit".equals(field.getFeatureCode())) {
            // multi-line edit text
            View memo_edit = LayoutInflater.from(activity).inflate(R.layout.task_check_item_text, null);
            // The field id is stored as the view's tag. A blank stored value shows a hint that
            // depends on whether the field is required; otherwise the stored text is filled in.
            final EditText memo_editText = (EditText) memo_edit.findViewById(R.id.et_task_check_item_text);
            memo_editText.setTag(field.getId());
            if (StringUtils.isBlank(field.valueEntity.getValue())) {
                if (field.getIsRequired()) {
                    memo_editText.setHint(activity.getString(R.string.automatic_content));
                } else {
                    memo_editText.setHint(activity.getString(R.string.automatic_content_choise));
                }
            } else {
                memo_editText.setText(field.valueEntity.getValue());
            }
            setViewEnabled(field, memo_editText);

            // The watcher is added after setText, so filling in the stored value does not trigger
            // a save.
            memo_editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // When a change leaves no inserted characters, the hint is reset to match the
                    // field's required flag.
                    if (count == 0) {// 数据被清空时，显示修改前的HINT
                        if (field.getIsRequired()) {
                            memo_editText.setHint(activity.getString(R.string.automatic_content));
                        } else {
                            memo_editText.setHint(activity.getString(R.string.automatic_content_choise));
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    String itemValue = s.toString();

                    // When the field has a validation pattern, the whole text must match it: with
                    // pattern \d+, "12" is saved but "12a" only shows a toast, and the last
                    // matching value stays stored. Without a pattern every change is saved.
                    if (!StringUtils.isBlank(field.getVpRegex())) {
                        if (!Pattern.compile(field.getVpRegex()).matcher(itemValue).matches()) {
                            ToastUtil.showToast(activity, R.string.input_is_not_legal);
                        } else {
                            saveValue(field, itemValue);
                        }
                    } else {
                        // no legality check
                        saveValue(field, itemValue);
                    }
                }
            });

            formField.addView(memo_edit);
        } else if ("edit".equals(field.getFeatureCode())) {
            // 单行文本
            View v2 = LayoutInflater.from(activity).inflate(R.layout.task_check_item_text, null);
            // Single-line text uses the same layout and the same rules as the multi-line branch: a
            // hint when the value is blank, a watcher added after setText, and regex checks before
            // saving.
            final EditText editText = (EditText) v2.findViewById(R.id.et_task_check_item_text);
            editText.setTag(field.getId());
            if (StringUtils.isBlank(field.valueEntity.getValue())) {
                if (field.getIsRequired()) {
                    editText.setHint(activity.getString(R.string.automatic_content));
                } else {
                    editText.setHint(activity.getString(R.string.automatic_content_choise));
                }
            } else {
                editText.setText(field.valueEntity.getValue());
            }
            setViewEnabled(field, editText);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (count == 0) {// 数据被清空时，显示修改前的HINT
                        if (field.getIsRequired()) {
                            editText.setHint(activity.getString(R.string.automatic_content));
                        } else {
                            editText.setHint(activity.getString(R.string.automatic_content_choise));
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    String itemValue = s.toString();

                    // Same full-match rule: text that fails the pattern is never saved, and a
                    // toast is shown on each failing change.
                    if (!StringUtils.isBlank(field.getVpRegex())) {
                        if (!Pattern.compile(field.getVpRegex()).matcher(itemValue).matches()) {
                            ToastUtil.showToast(activity, R.string.input_is_not_legal);
                        } else {
                            saveValue(field, itemValue);
                        }
                    } else {
                        // no legality check
                        saveValue(field, itemValue);
                    }
                }
            });

            formField.addView(v2);
        } else if ("photo".equals(field.getFeatureCode())) {
            
            // Empty container that is added before the photo thumbnails or slot rows; nothing is
            // placed inside it.
            LinearLayout ll_horizon = new LinearLayout(activity);
            // An lpimageCount of 0 means an open-ended list with an add tile; any positive count
            // means that many fixed slots.
            int count = field.getLpimageCount();
            int min_width = field.getLpImageWidth();
            int min_height = field.getLpImageHeight();
            int quality = field.getLpImageQuality();
            // query photos under field
            List<WorkItemModelPhotosEntity>  items = DaoProvider.getWorkItemModelPhotosRepo().findByModelId(field.getId());
            // Open-ended list: a blank single-entry value is created only when no row exists.
            // Thumbnails are laid out in rows, and the add tile follows the last entry when the
            // field is editable.
            if (count == 0) {// 个数=0
                
                // blank photos number, always 1
                fillBlankPhotos(field, 1);
                
                // check how many photos already in DB
                WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo()
                        .findByFieldIdAndTaskId(field.getId(), taskInfo.getTaskId());
                // The value is read again after fillBlankPhotos, so it includes a row that call
                // may just have created.
                BugLogger.logWithTag(TAG, "docs value: " + (valueEntity ==null?"null":valueEntity.getValue()));
                
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Thumbnails per row: the screen width minus 40 px, divided by 75 dp in pixels.
                // For example, 1080 px at density 3 gives (1080 - 40) / 225 = 4.
                int count_horizontal = (dm.widthPixels - 40)/DensityUtil.dpToPxInt(activity, 75);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DensityUtil.dpToPx(activity, 75),
                        (int) DensityUtil.dpToPx(activity, 75));
                params.setMargins(DensityUtil2.dpToPx(activity, 12), DensityUtil2.dpToPx(activity, 4), 0,
                        DensityUtil2.dpToPx(activity, 10));
                params.gravity = Gravity.CENTER;

                // A single add tile is built here; it is placed once, after the last entry, only
                // when the field is editable.
                final ImageViewUtils tv_add = new ImageViewUtils(activity);
                setViewEnabled(field, tv_add);
                tv_add.setLayoutParams(params);
                tv_add.setImageDrawable(activity.getResources().getDrawable(R.drawable.upload_photo));
                tv_add.setOnClickListener(new AddPhotoClickListener(field));
                
                formField.addView(ll_horizon);
                
                // Row breaks use each entry's index in the full stored array, blanks included.
                String[] beforeValues = TemplateModel.formStringValue(TemplateModel.valueToArray(valueEntity==null?null:valueEntity.getValue()));
                LinearLayout ll_horizontal = null;
                if (!ArrayUtil.isEmpty(beforeValues)) {
                    for (int i = 0; i < beforeValues.length; i++) {
                        // Only non-blank entries get a thumbnail; a blank entry contributes
                        // nothing unless it is the last one, where the add tile may go.
                        if (!(StringUtils.isEmpty(beforeValues[i].trim()) || (beforeValues[i].trim().length() <= 0))) {
                            // An index divisible by the row size starts a new row. With 4 per row,
                            // entries 0 to 3 share the first row and entry 4 opens the second.
                            if ((i % count_horizontal) == 0) {
                                ll_horizontal = new LinearLayout(activity);
                                LinearLayout.LayoutParams ll_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                ll_param.gravity = Gravity.CENTER;
                                ll_horizontal.setLayoutParams(ll_param);
                                ImageViewUtils imageView = new ImageViewUtils(activity);
                                LinearLayout.LayoutParams imageView_param = new LinearLayout.LayoutParams(
                                        (int) DensityUtil.dpToPx(activity, 75), (int) DensityUtil.dpToPx(activity, 75));
                                imageView_param.setMargins(DensityUtil2.dpToPx(activity, 12), 0, 0, DensityUtil2.dpToPx(activity, 10));
                                imageView.setLayoutParams(imageView_param);
                                bindPhotoView(field, valueEntity, beforeValues, i, imageView);
                                setViewEnabled(field, imageView);
                                ll_horizontal.addView(imageView);
                                formField.addView(ll_horizontal);
                            }
                            else {
                                ImageViewUtils imageView = new ImageViewUtils(activity);
                                LinearLayout.LayoutParams imageView_param = new LinearLayout.LayoutParams(
                                        (int) DensityUtil.dpToPx(activity, 75), (int) DensityUtil.dpToPx(activity, 75));
                                imageView_param.setMargins(DensityUtil2.dpToPx(activity, 12), 0, 0, DensityUtil2.dpToPx(activity, 10));
                                imageView.setLayoutParams(imageView_param);
                                bindPhotoView(field, valueEntity, beforeValues, i, imageView);
                                setViewEnabled(field, imageView);
                                // When the array begins with a blank, no row exists yet for a
                                // later entry, so one is created on demand.
                                if (ll_horizontal == null) {
                                    ll_horizontal = new LinearLayout(activity);
                                    LinearLayout.LayoutParams ll_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    ll_param.setMargins(20, DensityUtil.dpToPxInt(activity, 6), 0, DensityUtil.dpToPxInt(activity, 6));
                                    ll_horizontal.setLayoutParams(ll_param);
                                    formField.addView(ll_horizontal);
                                }
                                ll_horizontal.addView(imageView);
                            }
                            // add button after the last photo
                            if (isEditable(field.getReadOnly()) && (i == (beforeValues.length - 1))) {
                                // When the last entry fills its row, for example i = 3 with 4 per
                                // row, the add tile goes on a new row; otherwise it joins the
                                // current row.
                                if (((i + 1) % count_horizontal) == 0) {
                                    ll_horizontal = new LinearLayout(activity);
                                    ll_horizontal.addView(tv_add);
                                    formField.addView(ll_horizontal);
                                }
                                else {
                                    if (ll_horizontal == null) {
                                        ll_horizontal = new LinearLayout(activity);
                                        formField.addView(ll_horizontal);
                                    }
                                    ll_horizontal.addView(tv_add);
                                }
                            }
                        }
                        else {
                            // A blank last entry places the add tile at the position that entry
                            // would take. For ["a"," "] with 4 per row, it joins the row that
                            // holds "a".
                            if (isEditable(field.getReadOnly()) && (i == (beforeValues.length - 1))) {
                                if ((i % count_horizontal) == 0) {
                                    ll_horizontal = new LinearLayout(activity);
                                    ll_horizontal.addView(tv_add);
                                    formField.addView(ll_horizontal);
                                }
                                else {
                                    if (ll_horizontal == null) {
                                        ll_horizontal = new LinearLayout(activity);
                                        formField.addView(ll_horizontal);
                                    }
                                    ll_horizontal.addView(tv_add);
                                }
                            }
                        }
                    }
                } else {
                    // No stored entries at all: only the add tile is shown, and only for an
                    // editable field.
                    if (isEditable(field.getReadOnly())) {
                        formField.addView(tv_add);
                    }
                }
            } else {
                // Fixed-count field: slots are laid out in rows, each slot showing its photo, a
                // not-applicable mark or an upload placeholder, followed by the optional sample
                // photos.
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Slots per row use an 85 dp step: at density 3 on a 1080 px screen this is (1080
                // - 40) / 255 = 4.
                int num_horizontal = (dm.widthPixels - 40)/DensityUtil.dpToPxInt(activity, 85);
                int num_vertical;
                // Rows needed, rounded up: 6 slots at 4 per row give 6 / 4 + 1 = 2 rows, while 8
                // slots give exactly 2.
                if ((Integer.valueOf(count).intValue() % num_horizontal) == 0) {
                    num_vertical = (Integer.valueOf(count).intValue() / num_horizontal);
                }
                else {
                    num_vertical = (Integer.valueOf(count).intValue() / num_horizontal) + 1;
                }
                int between = (dm.widthPixels - 40 - (DensityUtil.dpToPxInt(activity, 75) * num_horizontal)) / (num_horizontal - 1);
                // fill blank values
                fillBlankPhotos(field, count);
                // fillBlankPhotos has already padded or cut the stored array to count entries, so
                // bindPhotoItem can index every slot from 0 to count - 1.
                for (int i = 0; i < num_vertical; i++) {
                    LinearLayout ll_layout = new LinearLayout(activity);
                    LinearLayout.LayoutParams ll_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    ll_param.gravity = Gravity.CENTER;
                    ll_layout.setLayoutParams(ll_param);
                    // The last row ends at count and every other row ends at the next multiple of
                    // the row size. With 6 slots and 4 per row, row 0 covers slots 0 to 3 and row
                    // 1 covers slots 4 and 5.
                    int middle = (i == (num_vertical - 1)) ? Integer.valueOf(count).intValue() : (i * num_horizontal + Integer.valueOf(num_horizontal).intValue());
                    for (int j = i * num_horizontal; j < middle; j ++) {
                        final ImageViewUtils imageView = new ImageViewUtils(activity);
                        LinearLayout.LayoutParams imageView_param = new LinearLayout.LayoutParams(
                                     (int) DensityUtil.dpToPx(activity, 75), (int) DensityUtil.dpToPx(activity, 75));
                        imageView_param.setMargins(DensityUtil2.dpToPx(activity, 12), DensityUtil2.dpToPx(activity, 4), 0,
                                                   DensityUtil2.dpToPx(activity, 10));
                        imageView_param.gravity = Gravity.CENTER;
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setLayoutParams(imageView_param);
                        imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.upload_photo));
                        // Draws the slot and attaches either a preview click or a
                        // PhotoClickListener for that slot.
                        bindPhotoItem(field, count, j, imageView);
                        setViewEnabled(field, imageView);
                        ll_layout.addView(imageView);
                    }
                    // The empty container is added once, before the first slot row.
                    if (i == 0) {
                        formField.addView(ll_horizon);
                    }
                    formField.addView(ll_layout);
                }

                // Samples are shown only when the field has sample photos and the shared toggle is
                // on.
                if ((items != null) && !items.isEmpty() && showSamplePhotos) {
                    // 此处仅供美观
                    LinearLayout linearLayout_command = new LinearLayout(activity);
                    LinearLayout.LayoutParams linearLayout_command_p = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 10);
                    linearLayout_command_p.setMargins(DensityUtil2.dpToPx(activity, 12), 0, DensityUtil2.dpToPx(activity, 12),
                            DensityUtil2.dpToPx(activity, 12));
                    linearLayout_command.setLayoutParams(linearLayout_command_p);
                    formField.addView(linearLayout_command);

                    // Sample rows use the same row size and the same round-up rule as the slots: 5
                    // samples at 4 per row take 2 rows.
                    int size = items.size();
                    int vertical;
                    if ((size % num_horizontal) == 0) {
                        vertical = (size / num_horizontal);
                    }
                    else {
                        vertical = (size / num_horizontal) + 1;
                    }
                    for (int i = 0; i < vertical; i++) {
                        LinearLayout ll_layouts = new LinearLayout(activity);
                        LinearLayout.LayoutParams ll_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Each sample row sits on a black background behind a white inner layout
                        // with 2 px margins, so the gap shows as a thin border.
                        ll_layouts.setBackgroundColor(activity.getResources().getColor(R.color.black));
                        ll_layouts.setLayoutParams(ll_param);
                        
                        LinearLayout ll_layout = new LinearLayout(activity);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        param.gravity = Gravity.CENTER;
                        param.setMargins(2, 2, 2, 2);
                        ll_layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        ll_layout.setLayoutParams(param);
                        
                        int middle = (i == (vertical - 1)) ? size : (i * num_horizontal + Integer.valueOf(num_horizontal).intValue());
                        for (int j = i * num_horizontal; j < middle; j ++) {
                            FrameLayout frameLayout = new FrameLayout(activity);
                            LinearLayout.LayoutParams frameLayout_param = new LinearLayout.LayoutParams((int) DensityUtil.dpToPx(activity, 76),
                                    (int) DensityUtil.dpToPx(activity, 76));
                            frameLayout_param.setMargins(DensityUtil2.dpToPx(activity, 6), DensityUtil2.dpToPx(activity, 4), DensityUtil2.dpToPx(activity, 2),
                                    DensityUtil2.dpToPx(activity, 5));
                            frameLayout.setLayoutParams(frameLayout_param);
                            
                            LinearLayout linearLayout = new LinearLayout(activity);
                            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            p.gravity = Gravity.CENTER;
                            p.setMargins(1, 1, 1, 1);
                            linearLayout.setLayoutParams(p);
                            
                            ImageViewUtils imageView = new ImageViewUtils(activity);
                            LinearLayout.LayoutParams imageView_param = new LinearLayout.LayoutParams(
                                    (int) DensityUtil.dpToPx(activity, 75), (int) DensityUtil.dpToPx(activity, 75));
                            imageView_param.setMargins(DensityUtil2.dpToPx(activity, 1), DensityUtil2.dpToPx(activity, 1), 0,
                                    DensityUtil2.dpToPx(activity, 1));
                            imageView_param.gravity = Gravity.CENTER;
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setLayoutParams(imageView_param);
                            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.upload_photo));
                            // loadSamplePhoto leaves the upload placeholder in place when the
                            // sample has no photo value or its file does not exist.
                            loadSamplePhoto(items.get(j), imageView);
                            linearLayout.addView(imageView);
                            
                            frameLayout.addView(linearLayout);
                            
                            RelativeLayout  relativeLayout1 = new RelativeLayout(activity);
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            relativeLayout1.setLayoutParams(layoutParams2);
                            
                            // Every sample tile gets a small red "sample" label at its top right.
                            RotateTextView font1 = new RotateTextView(activity);
                            font1.setGravity(Gravity.RIGHT);
                            font1.setTextColor(activity.getResources().getColor(R.color.common_text_red));
                            font1.setTextSize(7);
                            font1.setText("sample");
                            font1.setPadding(0, 2, 2, 0);
                            RelativeLayout.LayoutParams rl_font1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                     RelativeLayout.LayoutParams.WRAP_CONTENT);
                            rl_font1.addRule(RelativeLayout.ALIGN_PARENT_TOP, ~0);
                            rl_font1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, ~0);
                            rl_font1.setMargins(1, 1, 1, 1);
                            relativeLayout1.addView(font1, rl_font1);
                            
                            // When the model photo has a sample caption, it is drawn centered at
                            // the bottom of the tile.
                            if (items.get(j).getPhoto_sample() != null) {
                                TextView font2 = new TextView(activity);
                                font2.setGravity(Gravity.CENTER_HORIZONTAL);
                                font2.setTextColor(activity.getResources().getColor(R.color.common_text_red));
                                font2.setTextSize(7);
                                font2.setText(items.get(j).getPhoto_sample().toString() + "");
                                font2.setPadding(1, 1, 1, 1);
                                RelativeLayout.LayoutParams rl_font2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                         RelativeLayout.LayoutParams.WRAP_CONTENT);
                                rl_font2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, ~0);
                                rl_font2.addRule(RelativeLayout.CENTER_HORIZONTAL, ~0);
                                rl_font2.setMargins(1, 1, 1, 1);
                                relativeLayout1.addView(font2, rl_font2);
                            }
                            
                            frameLayout.addView(relativeLayout1);
                            
                            ll_layout.addView(frameLayout);
                        }
                        
                        // The first row gets a 1 dp top margin and the last row a 1 dp bottom
                        // margin, which closes the outer border. A single row counts as the first
                        // and so gets no bottom margin.
                        int top = 0;
                        int bottom = 0;
                        if (i == 0) {
                            top = 1;
                            bottom = 0;
                        } else if(i == (vertical - 1)) {
                            top = 0;
                            bottom = 1;
                        } else {
                            top = 0;
                            bottom = 0;
                        }
                        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        ll_params.setMargins(DensityUtil2.dpToPx(activity, 1), DensityUtil2.dpToPx(activity, top), DensityUtil2.dpToPx(activity, 1), DensityUtil2.dpToPx(activity, bottom));
                        ll_layouts.addView(ll_layout, ll_params);
                        
                        LinearLayout.LayoutParams ll_p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        ll_p.setMargins(DensityUtil2.dpToPx(activity, 8), DensityUtil2.dpToPx(activity, top), DensityUtil2.dpToPx(activity, 8), DensityUtil2.dpToPx(activity, bottom));
                        formField.addView(ll_layouts, ll_p);
                    }
                }
            }
        } else if ("text".equals(field.getFeatureCode())) {//说明", "type="text
            // comment field
            TextView mTextView = new TextView(activity);
            // Text rows only display the field's description and store nothing.
            mTextView.setText(field.getDescription());
            LinearLayout.LayoutParams tpra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            tpra.setMargins(DensityUtil2.dpToPx(activity, 12), 0, DensityUtil2.dpToPx(activity, 12),
                    DensityUtil2.dpToPx(activity, 12));
            mTextView.setLayoutParams(tpra);
            formField.addView(mTextView);
        } else if ("edit_scan".equals(field.getFeatureCode())) {//"单行条码输入框" type="edit_scan
            // single-line scanning
            View s_scan = View.inflate(activity, R.layout.task_check_item_scan, null);
            // Single-line scan row: the stored barcodes are shown, a watcher saves edits, and two
            // buttons open the scanner and the scan history.
            formField.addView(s_scan);
            EditText s_scanEditText = (EditText) s_scan.findViewById(R.id.tv_task_check_item_scan_text);
            s_scanEditText.setTag(field.getId());
            if (!StringUtils.isBlank(field.valueEntity.getValue())) {
                // Semicolons are shown as line breaks: the replacement turns "A;B" into "A", CR
                // LF, "B".
                s_scanEditText.setText(field.valueEntity.getValue().replaceAll(";", "\\\r\\\n"));
            } else {
                WorkItemFormFieldValueEntity item = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(),
                        taskInfo.getTaskId());
                // When the field has no stored value, saveValue(" ") creates the row so later
                // scanner results can be merged into it, and the description is shown as a hint.
                if (item == null || item.getValue() == null || item.getValue().isEmpty()) {
                    saveValue(field, " ");
                    s_scanEditText.setHint(field.getDescription());
                } else {
                    s_scanEditText.setText(item.getValue().replaceAll(";", "\\\r\\\n"));
                }

            }

            // Added after the initial text is set, so only user edits are saved, subject to the
            // same regex check as the text rows.
            s_scanEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String itemValue = s.toString();

                    if (!StringUtils.isBlank(field.getVpRegex())) {
                        if (!Pattern.compile(field.getVpRegex()).matcher(itemValue).matches()) {
                            ToastUtil.showToast(activity, R.string.input_is_not_legal);
                        } else {
                            saveValue(field, itemValue);
                        }
                    } else {
                        // no legality check
                        saveValue(field, itemValue);
                    }
                }
            });

            TextView scan_btn = (TextView) s_scan.findViewById(R.id.btn_task_check_item_scan);
            setViewEnabled(field, scan_btn);
            setViewEnabled(field, s_scanEditText);
            // Action 0 opens the scanner and action 1 opens the barcode history in single-choice
            // mode.
            scan_btn.setOnClickListener(createActionClickListener(field, 0));
            TextView scan_history = (TextView) s_scan.findViewById(R.id.btn_task_check_item_scan_history);
            setViewEnabled(field, scan_history);
            scan_history.setOnClickListener(createActionClickListener(field, 1));
        } else if ("memo_edit_scan".equals(field.getFeatureCode())) {//"多行条码输入框" type="memo_edit_scan
            // multi-line scanning
            View s_scan = View.inflate(activity, R.layout.task_check_item_scan, null);
            // Multi-line scan row, built exactly like the single-line one, including the blank-row
            // creation and the same two buttons.
            formField.addView(s_scan);
            EditText s_scanEditText = (EditText) s_scan.findViewById(R.id.tv_task_check_item_scan_text);
            s_scanEditText.setTag(field.getId());
            if (!StringUtils.isBlank(field.valueEntity.getValue())) {
                s_scanEditText.setText(field.valueEntity.getValue().replaceAll(";", "\\\r\\\n"));
            } else {
                WorkItemFormFieldValueEntity item = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(),
                        taskInfo.getTaskId());
                if (item == null || item.getValue() == null || item.getValue().isEmpty()) {
                    saveValue(field, " ");
                    s_scanEditText.setHint(field.getDescription());
                } else {
                    s_scanEditText.setText(item.getValue().replaceAll(";", "\\\r\\\n"));
                }

            }

            s_scanEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String itemValue = s.toString();

                    if (!StringUtils.isBlank(field.getVpRegex())) {
                        if (!Pattern.compile(field.getVpRegex()).matcher(itemValue).matches()) {
                            ToastUtil.showToast(activity, R.string.input_is_not_legal);
                        } else {
                            saveValue(field, itemValue);
                        }
                    } else {
                        // no legality check
                        saveValue(field, itemValue);
                    }
                }
            });

            TextView scan_btn = (TextView) s_scan.findViewById(R.id.btn_task_check_item_scan);
            setViewEnabled(field, scan_btn);
            setViewEnabled(field, s_scanEditText);
            scan_btn.setOnClickListener(createActionClickListener(field, 0));
            TextView scan_history = (TextView) s_scan.findViewById(R.id.btn_task_check_item_scan_history);
            setViewEnabled(field, scan_history);
            scan_history.setOnClickListener(createActionClickListener(field, 1));
        } else if ("checkbox".equals(field.getFeatureCode())) {//"多选框" type="checkbox
            // checkbox
            String description = field.getDescription();
            // Single checkbox: the value is "true" when checked and " " when unchecked.
            View view2 = LayoutInflater.from(activity).inflate(R.layout.checkbox_group, null);
            final CheckBox checkBox2 = (CheckBox) view2.findViewById(R.id.cb);
            checkBox2.setText(description);
            
            // Only the exact string "true" counts as checked; any other value, including a missing
            // one, is saved as " ", which also creates the row on first render.
            if (isChecked(field)) {
                checkBox2.setTextColor(activity.getResources().getColor(R.color.white));
                checkBox2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.common_chk_select));
                checkBox2.setChecked(true);
            } else {
                saveValue(field, " ");
                checkBox2.setTextColor(activity.getResources().getColor(R.color.black));
                checkBox2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.common_chk_cancel));
            }

            setViewEnabled(field, checkBox2);
            // Added after the initial setChecked, so rendering a checked box does not save again.
            checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkBox2.setTextColor(activity.getResources().getColor(R.color.white));
                        checkBox2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.common_chk_select));
                        saveValue(field, "true");
                    } else {
                        checkBox2.setTextColor(activity.getResources().getColor(R.color.black));
                        checkBox2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.common_chk_cancel));
                        saveValue(field, " ");
                    }
                }
            });
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mLayoutParams.setMargins(DensityUtil2.dpToPx(activity, 12), 0, DensityUtil2.dpToPx(activity, 12),
                    DensityUtil2.dpToPx(activity, 12));
            checkBox2.setLayoutParams(mLayoutParams);
            formField.addView(checkBox2);

        } else if ("combo".equals(field.getFeatureCode())) {//combo-类似下拉框", type = "combo
            
            // Combo: template options become key/label pairs, and a "please select" entry with an
            // empty key goes first.
            List<TemplateEnumEntity> enums = DaoProvider.getTemplateEnumRepo().listByCode(field.getLpOptionsEnumId());
            final ArrayList<KeyValueEntity> items = new ArrayList<KeyValueEntity>();
            for (int j = 0; j < enums.size(); j++) {
                TemplateEnumEntity templateEnum = enums.get(j);
                KeyValueEntity keyValueEntity = new KeyValueEntity();

                keyValueEntity.key = templateEnum.getCode();
                keyValueEntity.value = templateEnum.getCnName();
                keyValueEntity.state = templateEnum.getIsDefault();
                items.add(keyValueEntity);
            }

            // 添加空项
            KeyValueEntity blankOption = new KeyValueEntity();
            blankOption.key = "";
            blankOption.value = activity.getString(R.string.please_select);
            boolean stateAllOff = true;
            for (TemplateEnumEntity templateEnum : enums) {
                if(templateEnum.getIsDefault()) {
                    stateAllOff = false;
                    break;
                }
            }
            // The blank entry counts as the default only when no template option is one.
            blankOption.state = stateAllOff;
            items.add(0, blankOption);

            // Stored in the shared comboValueView field so the dropdown can update this row's
            // label after a pick.
            comboValueView = new TextView(activity);
            comboValueView.setTextSize(13);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mLayoutParams.setMargins(DensityUtil2.dpToPx(activity, 14), 0, DensityUtil2.dpToPx(activity, 12),
                    DensityUtil2.dpToPx(activity, 12));
            comboValueView.setLayoutParams(mLayoutParams);
            formField.addView(comboValueView);
            
            // Each click builds a new dropdown for this field's options and shows it at the bottom
            // of the content view.
            comboValueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDropdown(items,field);
                    dropdownPopup.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });

            KeyValueEntity item = null;
            for (KeyValueEntity ab: items) {
                // A stored key that matches an option is displayed and the row is returned at
                // once, with nothing saved.
                if (ab.key.equals(field.valueEntity.getValue())) {
                    item = ab;
                    break;
                }
            }

            if (item != null) {
                comboValueView.setText(item.value);
                return v;
            }

            // No key matched, for example when the value is null: the first default option is
            // saved and displayed. When no template option is a default, the blank entry is chosen
            // and "" is saved.
            for (KeyValueEntity ab: items) {
                if (ab.state) {
                    item = ab;
                    break;
                }
            }

            if (item != null) {
                saveValue(field, item.key);
                comboValueView.setText(item.value);
            }

        } else if ("checkbox_group".equals(field.getFeatureCode())) {//多选框", type = "checkbox_group
            // Checkbox group: the stored array keeps one slot per option in option order, holding
            // the option code when checked and " " when not. With options A, B and C, [" ","B","
            // "] checks only B.
            FlowRelativeLayout flowRelativeLayout = new FlowRelativeLayout(activity);
            LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            relativeLayoutParams.setMargins(DensityUtil2.dpToPx(activity, 12), 0, DensityUtil2.dpToPx(activity, 12),DensityUtil2.dpToPx(activity, 12));
            relativeLayoutParams.weight = 1.0f;

            List<TemplateEnumEntity> enums = null;
            if (!TextUtils.isEmpty(field.getLpOptionsEnumId())) {
                enums = DaoProvider.getTemplateEnumRepo().listByCode(field.getLpOptionsEnumId());
                // Pads or cuts the stored array to the option count, creating the row when it is
                // missing.
                fillBlankPhotos(field, enums.size());

                WorkItemFormFieldValueEntity nv = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(
                        field.getId(), taskInfo.getTaskId());
                // The row is read again after fillBlankPhotos so the slot array reflects any
                // padding that call saved.
                String[] beforeValues = TemplateModel.valueToArray(nv.getValue());

                for (int j = 0; beforeValues != null && j < enums.size(); j++) {
                    TemplateEnumEntity templateEnum = enums.get(j);
                    final String code = templateEnum.getCode();
                    String cnName = templateEnum.getCnName();
                    Boolean isDefault = templateEnum.getIsDefault();
                    View view1 = LayoutInflater.from(activity).inflate(R.layout.checkbox_group, null);
                    final CheckBox checkBox1 = (CheckBox) view1.findViewById(R.id.cb);
                    setViewEnabled(field, checkBox1);
                    checkBox1.setText(cnName);
                    checkBox1.setTag(code);
                    // to know which one is checked
                    final int id = j;
                    checkBox1.setId(id);

                    flowRelativeLayout.setLayoutParams(relativeLayoutParams);
                    flowRelativeLayout.addView(checkBox1);

                    // A non-blank slot checks its option, whatever that slot holds.
                    if (!StringUtils.isBlank(beforeValues[j].trim())) {
                        checkBox1.setChecked(true);
                        checkBox1.setTextColor(activity.getResources().getColor(R.color.white));
                        checkBox1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.common_chk_select));
                    } else {
                        // Defaults apply only while every slot is blank. Once one default code is
                        // written into beforeValues, later options see a filled slot, so with A
                        // and B both defaults only A is checked and saved.
                        boolean bAllNull= !hasAnyValue(beforeValues);
                        if (bAllNull) {
                            if (isDefault) {
                                checkBox1.setChecked(true);
                                checkBox1.setTextColor(activity.getResources().getColor(R.color.white));
                                checkBox1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.common_chk_select));
                                beforeValues[id] = code;
                                saveValue(field, TemplateModel.arrayToValue(beforeValues));
                            }
                        }
                    }

                    checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The current array is read from field.valueEntity, only this option's
                            // slot is rewritten, and the result is saved; nothing happens when the
                            // array is empty.
                            String[] p = TemplateModel.valueToArray(field.valueEntity.getValue());
                            if (!ArrayUtil.isEmpty(p)) {
                                String value = null;
                                if (isChecked) {
                                    p[id] = code;
                                    value = TemplateModel.arrayToValue(p);

                                } else {
                                    p[id] = " ";
                                    value = TemplateModel.arrayToValue(p);
                                }

                                saveValue(field, value);
                                if (listener != null) {
                                    listener.onValueChanged();
                                }
                            }
                        }
                    });
                }
            }

            formField.addView(flowRelativeLayout);

        } else if ("date_selector".equals(field.getFeatureCode())) {
            // date selector
            final EditText dateTextField = new EditText(activity);
            // Date field: touching it opens the calendar popup, and a picked date is saved as
            // formatted by DateUtils.formatDate.
            setViewEnabled(field, dateTextField);

            final Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());

            int initInputType = dateTextField.getInputType();
            dateTextField.setInputType(InputType.TYPE_NULL);
            dateTextField.setInputType(initInputType);
            dateTextField.setBackground(null);
                                                        
            dateTextField.setTextSize(13);
            dateTextField.setHintTextColor(activity.getResources().getColor(R.color.light_grey));
            
            dateTextField.setSelection(dateTextField.getText().length());
            // Only a null value shows the hint; a stored empty string shows as empty text.
            if(field.valueEntity.getValue() == null) {
                dateTextField.setHint(activity.getResources().getString(R.string.task_choise_time));
            } else {
                dateTextField.setText(field.valueEntity.getValue());
            }
            
            LinearLayout.LayoutParams tpra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            tpra.setMargins(DensityUtil2.dpToPx(activity, 10), 0, DensityUtil2.dpToPx(activity, 12),
                    DensityUtil2.dpToPx(activity, 12));
            dateTextField.setLayoutParams(tpra);
            formField.addView(dateTextField);

            // The touch handler returns true for every event, so the field is never focused for
            // typing, and only ACTION_DOWN opens the calendar.
            dateTextField.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        if (calendarPopup == null) {
                            calendarPopup = new CalendarPopup(activity);
                        }

                        // showCalendarAt does nothing while the popup is already showing, so
                        // repeated touches do not swap listeners in the middle of a selection.
                        calendarPopup.showCalendarAt(v, activity.getString(R.string.addtaskactivity_planstartime),
                                new OnDateSelectedListener() {
                                    @Override
                                    public void onDateSelected(MaterialCalendarView widget, CalendarDay date,
                                            boolean selected) {
                                        calendarPopup.dismissCalendar();
                                        dateTextField.setText(DateUtils.formatDate(date.getDate()));
                                        saveValue(field, DateUtils.formatDate(date.getDate()));
                                    }
                                }, new OnMonthChangedListener() {

                                    @Override
                                    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                                    }
                                });
                    }

                    return true;
                }
            });

        } else if ("time_selector".equals(field.getFeatureCode())) {
            // time selector
            final EditText timeTextField = new EditText(activity);
            // Time field: touching it opens a time picker preset to the current time, and the
            // choice is saved as HH:mm, for example 09:05.
            setViewEnabled(field, timeTextField);

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int initInputType = timeTextField.getInputType();
            timeTextField.setInputType(InputType.TYPE_NULL);
            timeTextField.setInputType(initInputType);
            
            timeTextField.setTextSize(13);
            timeTextField.setBackground(null);
            timeTextField.setHintTextColor(activity.getResources().getColor(R.color.light_grey));
            
            timeTextField.setSelection(timeTextField.getText().length());
            if(field.valueEntity.getValue() == null) {
                timeTextField.setHint(activity.getResources().getString(R.string.task_choise_time));
            } else {
                timeTextField.setText(field.valueEntity.getValue());
            }
            
            timeTextField.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A new picker is built only when none exists or the last one has closed.
                    if (timePicker == null || !timePicker.isShowing()) {
                        timePicker = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {

                            @Override
                            public void onTimeSelect(Date date, View view) {
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                saveValue(field, sdf.format(date));
                                timeTextField.setText(sdf.format(date));

                            }
                        }).setType(new boolean[] { false, false, false, true, true, false }).setTitleBgColor(activity.getResources().getColor(R.color.white))
                                .setSubmitColor(activity.getResources().getColor(R.color.blue)).setCancelColor(activity.getResources().getColor(R.color.blue))
                                .setBgColor(activity.getResources().getColor(R.color.white)).setLabel("", "", "", "", "", "").isCyclic(true).build();

                        timePicker.setDate(Calendar.getInstance());
                        timePicker.show();
                    }
                    // Every touch is consumed, so the field opens no keyboard.
                    return true;
                }
            });
            LinearLayout.LayoutParams tpra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            tpra.setMargins(DensityUtil2.dpToPx(activity, 10), 0, DensityUtil2.dpToPx(activity, 12),
                    DensityUtil2.dpToPx(activity, 12));
            timeTextField.setLayoutParams(tpra);
            formField.addView(timeTextField);

        } else if ("edit_dazimuth".equals(field.getFeatureCode())) {
            // get load azimuth
            View s_scan = View.inflate(activity, R.layout.task_check_item_gps, null);
            // Azimuth row: the stored value comes straight from the value repository, and the
            // button replaces it with the current heading.
            final TextView gpsTv = (TextView) s_scan.findViewById(R.id.tv_task_check_item_gps);
            TextView gpsBtn = (TextView) s_scan.findViewById(R.id.btn_task_check_item_gps);
            gpsBtn.setText(R.string.edit_dazimuth);

            WorkItemFormFieldValueEntity item = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(),
                    taskInfo.getTaskId());

            gpsTv.setText(item == null ? "" : item.getValue());
            setViewEnabled(field, gpsBtn);
            formField.addView(s_scan);

            gpsBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Saves the integer azimuth last reported by the sensor; without
                    // registerSensor, that is 0.
                    gpsTv.setText(String.valueOf(azimuth));
                    saveValue(field, String.valueOf(azimuth));
                    notifyDataSetChanged();

                }
            });
        } else if ("edit_elevation".equals(field.getFeatureCode())) {
            // get gps elevation
            View s_scan = View.inflate(activity, R.layout.task_check_item_gps, null);
            final TextView gpsTv = (TextView) s_scan.findViewById(R.id.tv_task_check_item_gps);
            TextView gpsBtn = (TextView) s_scan.findViewById(R.id.btn_task_check_item_gps);
            gpsBtn.setText(R.string.elevation);

            WorkItemFormFieldValueEntity item = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(),
                    taskInfo.getTaskId());

            gpsTv.setText(item == null ? "" : item.getValue());
            setViewEnabled(field, gpsBtn);
            formField.addView(s_scan);

            gpsBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // fetchLocation shows a toast and returns null when no fix is available, and
                    // then nothing is saved.
                    LocationEntity location = fetchLocation();
                    if (location != null) {
                        gpsTv.setText(String.valueOf(location.altitude));
                        saveValue(field, String.valueOf(location.altitude));
                        notifyDataSetChanged();
                    }

                }
            });
        } else if ("edit_longitude".equals(field.getFeatureCode())) {
            // edit longitude
            View s_scan = View.inflate(activity, R.layout.task_check_item_gps, null);
            final TextView gpsTv = (TextView) s_scan.findViewById(R.id.tv_task_check_item_gps);
            TextView gpsBtn = (TextView) s_scan.findViewById(R.id.btn_task_check_item_gps);
            gpsBtn.setText(R.string.longitude);

            WorkItemFormFieldValueEntity item = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(),
                    taskInfo.getTaskId());

            gpsTv.setText(item == null ? "" : item.getValue());
            setViewEnabled(field, gpsBtn);
            formField.addView(s_scan);

            gpsBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LocationEntity location = fetchLocation();
                    if (location != null) {
                        // Saves longitude and latitude as one string, longitude first, separated
                        // by a comma.
                        String longStr = String.valueOf(location.lng) + "," + String.valueOf(location.lat);
                        gpsTv.setText(longStr);
                        saveValue(field, longStr);

                        notifyDataSetChanged();
                    }

                }

            });
        } else if ("edit_latitude".equals(field.getFeatureCode())) {
            // edit laitude
            View s_scan = View.inflate(activity, R.layout.task_check_item_gps, null);
            final TextView gpsTv = (TextView) s_scan.findViewById(R.id.tv_task_check_item_gps);
            TextView gpsBtn = (TextView) s_scan.findViewById(R.id.btn_task_check_item_gps);
            gpsBtn.setText(R.string.longitude);

            WorkItemFormFieldValueEntity item = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(),
                    taskInfo.getTaskId());

            gpsTv.setText(item == null ? "" : item.getValue());
            setViewEnabled(field, gpsBtn);
            formField.addView(s_scan);

            gpsBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The latitude row shares the longitude row's button text and saves the same
                    // "longitude,latitude" string.
                    LocationEntity location = fetchLocation();
                    if (location != null) {
                        String longStr = String.valueOf(location.lng) + "," + String.valueOf(location.lat);
                        gpsTv.setText(longStr);
                        saveValue(field, longStr);
                        notifyDataSetChanged();
                    }

                }

            });
        } else if ("draw".equals(field.getFeatureCode())) {
            // sketch drawing
            View mDraw = View.inflate(activity, R.layout.task_check_item_draw, null);
            // Drawing row: the button opens DrawActivity for this field, and the image shows the
            // newest drawing that exists on this device.
            ImageView mDrawImageView = (ImageView) mDraw.findViewById(R.id.iv_task_check_item_draw);
            TextView mDrawButton = (TextView) mDraw.findViewById(R.id.btn_task_check_item_draw);
            mDrawButton.setText(R.string.toolsfragment_the_sketch_map);
            mDrawButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, DrawActivity.class);
                    intent.putExtra("WorkItemFormFieldID", field.getId());
                    intent.putExtra("ActivityName", "AddTaskFormFiledActivity");
                    intent.putExtra("siteID", taskInfo.getSiteId());

                    HashMap<String, Object> data_map = new HashMap<String, Object>();
                    data_map.put("WorkItemFormFieldID", field.getId());
                    // Sequence -1 marks the result as a whole-field value, not a slot.
                    data_map.put("sequence", -1);
                    intent.putExtra("other_data_map", data_map);

                    activity.startActivity(intent);
                }
            });
            setViewEnabled(field, mDrawButton);

            WorkItemFormFieldValueEntity item = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(),
                    taskInfo.getTaskId());
            if (item != null) {
                // Ids whose document is missing or has no local file are skipped, so only drawings
                // present on this device are kept.
                String[] docIds = TemplateModel.valueToArray(item.getValue());
                final List<DocumentInfoEntity> docs = new ArrayList<>();
                if (docIds != null && docIds.length > 0) {
                    for (String docId : docIds) {
                        DocumentInfoEntity doc = DaoProvider.getDocumentInfoRepo().findById(docId);
                        if(doc != null && ImageUtils.getLocalFile(activity, doc) != null) {
                            docs.add(doc);
                        }
                    }
                }

                // The last surviving document is taken as the current drawing; tapping it opens
                // the photo collection at that document.
                if (docs != null && docs.size() > 0 && docs.get(docs.size()-1) != null) {
                    DocumentInfoEntity doc = docs.get(docs.size() - 1);
                    File drawFile = ImageUtils.getLocalFile(activity, doc);
                    if (drawFile != null) {
                        loadThumbnail(mDrawImageView, drawFile);
                        mDrawImageView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                openPhotoCollection(field, docs.get(docs.size() - 1));
                            }
                        });
                    }
                }

            } else {
                // No document in link table
                fillBlankPhotos(field, 1);
            }

            // With no value row, fillBlankPhotos(field, 1) has stored a single blank entry, so the
            // draw screen's result has a row to update.
            formField.addView(mDraw);

        }  else if ("radio_sampling".equals(field.getFeatureCode())) {
            // radio sampling
            FlowRadioGroup radios = new FlowRadioGroup(activity);
            // Sampling radio group: built like the plain radio group, but choices are saved
            // through the quality-form repository under the form id, not through saveValue, so no
            // validation or auto submit happens.
            LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            radioParams.weight = 1.0f;
            radioParams.setMargins(DensityUtil2.dpToPx(activity, 12), 0, DensityUtil2.dpToPx(activity, 12),
                    DensityUtil2.dpToPx(activity, 12));
            if (!TextUtils.isEmpty(field.getLpOptionsEnumId())) {
                final List<TemplateEnumEntity> enums = DaoProvider.getTemplateEnumRepo().listByCode(field.getLpOptionsEnumId());
                for (int j = 0; j < enums.size(); j++) {
                    TemplateEnumEntity templateEnum = enums.get(j);
                    final String code = templateEnum.getCode();
                    String cnName = templateEnum.getCnName();
                    Boolean isDefault = templateEnum.getIsDefault();
                    View view = LayoutInflater.from(activity).inflate(R.layout.checkbox_show, null);
                    RadioButton checkBox = (RadioButton) view.findViewById(R.id.rb);
                    checkBox.setText(cnName);
                    checkBox.setTag(code);
                    // to know which one is checked
                    checkBox.setId(j);
                    radios.setLayoutParams(radioParams);
                    radios.addView(checkBox);
                    setViewEnabled(field, checkBox);

                    if (field.valueEntity != null) {
                        // when this field has never been filled
                        if (null == field.valueEntity.getValue()) {
                            if (isDefault) {
                                checkBox.setChecked(true);
                                checkBox.setTextColor(activity.getResources().getColor(R.color.white));
                                checkBox.setBackgroundDrawable(activity.getResources().getDrawable(
                                        R.drawable.common_rbtn_select));
                                // The default is stored in the quality-form repository, while
                                // field.valueEntity is left unchanged.
                                DaoProvider.getQualityFormRepo().saveFieldValue(formEntity.getId(), taskInfo.getTaskId(), code, "radio_sampling");
                            }
                        } else {
                            if (code.equalsIgnoreCase(field.valueEntity.getValue())) {
                                checkBox.setChecked(true);
                                checkBox.setTextColor(activity.getResources().getColor(R.color.white));
                                checkBox.setBackgroundDrawable(activity.getResources().getDrawable(
                                        R.drawable.common_rbtn_select));
                            }
                        }
                    }
                }
            }

            radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    String value = ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getTag()
                            .toString();
                    // Needs formEntity, so setFormEntity must have been called before the user can
                    // pick.
                    DaoProvider.getQualityFormRepo().saveFieldValue(formEntity.getId(), taskInfo.getTaskId(), value, "radio_sampling");
                    if (listener != null) {
                        listener.onValueChanged();
                    }
                }
            });

            formField.addView(radios);

        }  else if ("edit_sampling".equals(field.getFeatureCode())) {
            // 默认
            View v2 = LayoutInflater.from(activity).inflate(R.layout.task_check_item_text, null);
            // Sampling text: the hint is the field description whether or not the field is
            // required, and a null value entity leaves the field empty.
            final EditText editText = (EditText) v2.findViewById(R.id.et_task_check_item_text);
            editText.setTag(field.getId());
            if (field.valueEntity != null) {
                if (StringUtils.isBlank(field.valueEntity.getValue())) {
                    if (field.getIsRequired()) {
                        editText.setHint(field.getDescription());
                    } else {
                        editText.setHint(field.getDescription());
                    }
                } else {
                    editText.setText(field.valueEntity.getValue());
                }
            }
            setViewEnabled(field, editText);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String itemValue = s.toString();

                    if (!StringUtils.isBlank(field.getVpRegex())) {
                        if (!Pattern.compile(field.getVpRegex()).matcher(itemValue).matches()) {
                            ToastUtil.showToast(activity, R.string.input_is_not_legal);
                        } else {
                            // Text that passes the regex, or any text when no regex is set, goes
                            // to the quality-form repository with type "edit_sampling".
                            DaoProvider.getQualityFormRepo().saveFieldValue(formEntity.getId(), taskInfo.getTaskId(), itemValue, "edit_sampling");
                        }
                    } else {
                        // no legality check
                        DaoProvider.getQualityFormRepo().saveFieldValue(formEntity.getId(), taskInfo.getTaskId(), itemValue, "edit_sampling");
                    }
                }
            });

            formField.addView(v2);

        }  else if ("radio_quality".equals(field.getFeatureCode())) {
            // radio group
            FlowRadioGroup radios = new FlowRadioGroup(activity);
            LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            radioParams.weight = 1.0f;
            radioParams.setMargins(DensityUtil2.dpToPx(activity, 12), 0, DensityUtil2.dpToPx(activity, 12),
                    DensityUtil2.dpToPx(activity, 12));
            if (!TextUtils.isEmpty(field.getLpOptionsEnumId())) {
                // Quality radio group, identical to the sampling one except that the type saved is
                // "radio_quality".
                List<TemplateEnumEntity> enums = DaoProvider.getTemplateEnumRepo().listByCode(field.getLpOptionsEnumId());
                for (int j = 0; j < enums.size(); j++) {
                    TemplateEnumEntity templateEnum = enums.get(j);
                    final String code = templateEnum.getCode();
                    String cnName = templateEnum.getCnName();
                    Boolean isDefault = templateEnum.getIsDefault();
                    View view = LayoutInflater.from(activity).inflate(R.layout.checkbox_show, null);
                    RadioButton checkBox = (RadioButton) view.findViewById(R.id.rb);
                    checkBox.setText(cnName);
                    checkBox.setTag(code);
                    // to know which one is checked
                    checkBox.setId(j);
                    radios.setLayoutParams(radioParams);
                    radios.addView(checkBox);
                    setViewEnabled(field, checkBox);

                    if (field.valueEntity != null) {
                        // when this field has never been filled
                        if (null == field.valueEntity.getValue()) {
                            if (isDefault) {
                                checkBox.setChecked(true);
                                checkBox.setTextColor(activity.getResources().getColor(R.color.white));
                                checkBox.setBackgroundDrawable(activity.getResources().getDrawable(
                                        R.drawable.common_rbtn_select));
                                // The default is written as soon as the row renders a never-filled
                                // field.
                                DaoProvider.getQualityFormRepo().saveFieldValue(formEntity.getId(), taskInfo.getTaskId(), code, "radio_quality");
                            }
                        } else {
                            if (code.equalsIgnoreCase(field.valueEntity.getValue())) {
                                checkBox.setChecked(true);
                                checkBox.setTextColor(activity.getResources().getColor(R.color.white));
                                checkBox.setBackgroundDrawable(activity.getResources().getDrawable(
                                        R.drawable.common_rbtn_select));
                            }
                        }
                    }
                }
            }

            radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    String value = ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getTag()
                            .toString();
                    DaoProvider.getQualityFormRepo().saveFieldValue(formEntity.getId(), taskInfo.getTaskId(), value, "radio_quality");
                    if (listener != null) {
                        listener.onValueChanged();
                    }
                }
            });

            formField.addView(radios);

        }  else if ("edit_quality".equals(field.getFeatureCode())) {
            // 默认
            View v2 = LayoutInflater.from(activity).inflate(R.layout.task_check_item_text, null);
            // Quality text, identical to sampling text except that the type saved is
            // "edit_quality".
            final EditText editText = (EditText) v2.findViewById(R.id.et_task_check_item_text);
            editText.setTag(field.getId());
            if (field.valueEntity != null) {
                if (StringUtils.isBlank(field.valueEntity.getValue())) {
                    if (field.getIsRequired()) {
                        editText.setHint(field.getDescription());
                    } else {
                        editText.setHint(field.getDescription());
                    }
                } else {
                    editText.setText(field.valueEntity.getValue());
                }
            }
            setViewEnabled(field, editText);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String itemValue = s.toString();

                    if (!StringUtils.isBlank(field.getVpRegex())) {
                        if (!Pattern.compile(field.getVpRegex()).matcher(itemValue).matches()) {
                            ToastUtil.showToast(activity, R.string.input_is_not_legal);
                        } else {
                            DaoProvider.getQualityFormRepo().saveFieldValue(formEntity.getId(), taskInfo.getTaskId(), itemValue, "edit_quality");
                        }
                    } else {
                        // no legality check
                        DaoProvider.getQualityFormRepo().saveFieldValue(formEntity.getId(), taskInfo.getTaskId(), itemValue, "edit_quality");
                    }
                }
            });

            formField.addView(v2);

        } 
        // Every branch, and an unknown feature code, returns the row with at least its title; only
        // the combo branch can return earlier.
        return v;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * For the orientation sensor, values[0] is the azimuth in degrees; it is truncated, so 123.7
     * is stored as 123.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // orientation sensor: values[0] is the azimuth
        azimuth = (int) event.values[0];
    }

    /**
     * Exact, case-sensitive match: only the stored string "true" counts as checked.
     */
    private static boolean isChecked(final WorkItemFormFieldEntity field) {
        return (field.valueEntity.getValue() != null) && TextUtils.equals(field.valueEntity.getValue(), "true");
    }

    /**
     * True when at least one entry is not blank; an empty array gives false.
     */
    private boolean hasAnyValue(String[] vals) {
        boolean bAllChecked = false;
        for(String image :vals) {
            if (!StringUtils.isBlank(image)) {
                // 只要有一个值不为空，则为不为空
                bAllChecked = true;
            }
        }
        return bAllChecked;
    }

    /**
     * Builds the title for a field. A corrective field shows a red message with its rectify count;
     * a photo field adds its slot count, or the open-ended text when the count is 0; any other
     * field shows its name and a colon.
     */
    private TextView createLabelView(WorkItemFormFieldEntity field) {
        TextView textView = new TextView(activity);
        textView.setTextSize(13);
        if (field.getCorrective()) {
            textView.setText(String.format(activity.getString(R.string.suborformadapter_corrective_msg),
                    field.getRectifyCount(), ""));
            LinearLayout.LayoutParams tpra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tpra.setMargins(0, 0, 0, DensityUtil2.dpToPx(activity, 8));
            textView.setLayoutParams(tpra);
            textView.setTextColor(activity.getResources().getColor(R.color.red));
        } else {
            if ("photo".equals(field.getFeatureCode())) {
                int count = field.getLpimageCount();
                if (count == 0) {
                    textView.setText(field.getName() + " : " + activity.getResources().getString(R.string.task_form_detail_more_photo));
                }
                else {
                    textView.setText(field.getName() + " : " + count + activity.getResources().getString(R.string.task_form_detail_count_photo));
                }
            }
            else {
                textView.setText(field.getName() + " : ");
            }
            LinearLayout.LayoutParams tpra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tpra.setMargins(0, 0, 0, DensityUtil2.dpToPx(activity, 8));
            textView.setLayoutParams(tpra);
            textView.setTextColor(activity.getResources().getColor(R.color.common_text_333));
        }

        textView.getPaint().setFakeBoldText(false);
        // Required fields get a marker drawable on the left of the title, and each one is appended
        // to requiredFields.
        if (field.getIsRequired()) {
            requiredFields.add(field);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.required);
            // The bounds start 1 px down and use the drawable's minimum size, which
            // setCompoundDrawables needs because it draws at the bounds it is given.
            drawable.setBounds(0, 1, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        }
        return textView;
    }

    /**
     * Returns whether a photo may be taken now, and stores the coordinates that buildCameraIntent
     * will attach.
     */
    private boolean checkLocation() {
        // The check applies unless the system parameter with id "14" exists and its name is "0";
        // in that case the method returns true at once.
        SystemParamEntity param = DaoProvider.getSystemParamRepo().findById("14");
        if (param == null || !param.getName().equals("0")) {
            // With GPS off, a dialog offers the location settings screen and the method returns
            // false.
            if (!LocationManagerService.getInstance().isGpsEnable()) {
                UiHelper.showOkDialog(activity, R.string.alert_title, R.string.splash_dialog_hint,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        }, true);
                return false;
            } else {
                // The live fix is preferred. Without one, the site's latest sign-in coordinates
                // are used, but only when both are present.
                LocationEntity location = LocationManagerService.getInstance().getLocation();
                if (location != null) {
                    longitude = location.lng + "";
                    latitude = location.lat + "";
                } else {
                    //获取上次的签到地址
                    String siteId=taskInfo.getSiteId();
                    // When neither source gives coordinates, the values from an earlier call stay
                    // in place.
                    TaskSignEntity signEntity=DaoProvider.getTaskSignRepo().findLatestSign(siteId);
                    if (signEntity!=null&&!StringUtils.isBlank(signEntity.getLongitude())&&!StringUtils.isBlank(signEntity.getLatitude())) {
                        longitude=signEntity.getLongitude();
                        latitude=signEntity.getLatitude();
                    }
                }

                LogUtil.logInfo("TemplateTaskPicGPS:", "lat:" + latitude + " ;lon:" + longitude);

                // A toast and false are returned only when both latitude and longitude are empty.
                if (StringUtils.isEmpty(latitude) && StringUtils.isEmpty(longitude)) {
                    ToastUtil.showToast(activity, R.string.can_not_get_gps_info);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Calendar popup for date rows. It wraps an inner PopupWindow, and all showing and dismissing
     * goes through that inner popup, not through this object.
     */
    public class CalendarPopup extends PopupWindow {
        private PopupWindow popup     = null;

        private TextView           titleView;
        private MaterialCalendarView calendarView;

        /**
         * The title view is hidden here and never shown again, though showCalendarAt still sets
         * its text.
         */
        public CalendarPopup(final Context context) {
            View v = LayoutInflater.from(context).inflate(R.layout.popup_calendar, null);
            popup = new PopupWindow(v, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(0x00000000));

            v.setFocusable(true); // 这个很重要
            v.setFocusableInTouchMode(true);
            // Any touch that reaches the popup's root view dismisses the calendar.
            v.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismissCalendar();
                    return true;
                }
            });

            titleView = (TextView) v.findViewById(R.id.pop_calendar_title);
            titleView.setVisibility(View.GONE);
            calendarView = (MaterialCalendarView) v.findViewById(R.id.pop_calendarView);
            calendarView.setSelectionColor(activity.getResources().getColor(R.color.task_status_approval));

        }

        /**
         * Safe to call when the popup is already closed; it only dismisses a showing popup.
         */
        public void dismissCalendar() {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }

        public void showCalendarAt(View v, String title, OnDateSelectedListener dateListener,
                OnMonthChangedListener monthListener) {
            // Listeners are swapped only when the popup opens, so a date pick always reaches the
            // listener of the row that opened it.
            if (popup != null && !popup.isShowing()) {
                popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                titleView.setText(title);
                calendarView.setOnDateChangedListener(dateListener);
                calendarView.setOnMonthChangedListener(monthListener);

            }
        }
    }

    /**
     * Returns the current fix, or null after showing the "cannot get longitude" toast.
     */
    private LocationEntity fetchLocation() {
        LocationEntity location = LocationManagerService.getInstance().getLocation();
        if (location == null) {
            ToastUtil.showToast(activity, R.string.cannot_get_longitude);
        }

        return location;
    }
    
    private void addPhotoValue(WorkItemFormFieldEntity field, String photoId) {
        // Appends the id to the field's current array. This reads field.valueEntity, so the row
        // must already be loaded or saved through saveValue.
        String[] docs = TemplateModel.valueToArray(field.valueEntity.getValue());
        String[] newDocs = ArrayUtil.appendString(docs, photoId);
        
        String value = TemplateModel.notCertainPicArrayToValue(newDocs);
        
        saveValue(field, value);
    }
    
    /**
     * Writes an id into one slot of the stored array and saves the whole array.
     */
    private void setPhotoAt(WorkItemFormFieldEntity field, String photoId, int index) {
        BugLogger.logWithTag(TAG, "fieldEntity.valueEntity=" + (field.valueEntity==null?"no value":field.valueEntity.getValue()));
        // A null value entity or a null value means there is no array to change, so nothing is
        // saved.
        if (field.valueEntity == null || field.valueEntity.getValue() == null) {
            return;
        }
        
        String[] docs = TemplateModel.valueToArray(field.valueEntity.getValue());
        // Out-of-range slots are ignored: with three stored entries, index 3 returns without
        // saving.
        if (ArrayUtil.isEmpty(docs) || (docs.length <= index)) {
            return;
        }
        
        docs[index] = photoId;
        
        String value = TemplateModel.arrayToValue(docs);
        
        saveValue(field, value);
    }
    
    /**
     * Writes into the caller's array itself (in bindPhotoView, the rendered beforeValues), then
     * saves the whole array through saveValue.
     */
    private void setPhotoArrayAt(WorkItemFormFieldEntity field, String[] docArrays, int index, String photoId) {
        docArrays[index] = photoId;
        
        String value = TemplateModel.notCertainPicArrayToValue(docArrays);
        
        saveValue(field, value);
    }

    /**
     * Returns the click handler for a scan row's buttons: action 0 opens the scanner and action 1
     * opens the barcode history.
     */
    private View.OnClickListener createActionClickListener(final WorkItemFormFieldEntity field, final int action){
        
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any other action value makes the handler do nothing.
                switch (action) {
                case 0:// scan
                    Intent intent = new Intent(activity, QRCodeScannerActivity.class);
                    HashMap<String, Object> data_map =new HashMap<String,Object>();
                    data_map.put("WorkItemFormFieldID", field.getId());

                    intent.putExtra("other_data_map",  data_map);

                    activity.startActivity(intent);

                    break;
                case 1:// scan history
                    Intent intent2 = new Intent(activity, BarcodeHistoryActivity.class);
                    // The history screen receives the task id, the field id (as both "code" and
                    // "fieldId"), the current value entity, single-choice mode and type 1.
                    intent2.putExtra("taskId", taskInfo.getTaskId());
                    intent2.putExtra("code", field.getId());
                    intent2.putExtra("valueEntity", field.valueEntity);
                    intent2.putExtra("fieldId", field.getId());
                    intent2.putExtra(BarcodeHistoryActivity.MODE, BarcodeHistoryActivity.SINGLE_CHOICE_MODE);
                    intent2.putExtra("type", 1);
                    activity.startActivity(intent2);
                    break;
                }
            }
        };
    }
    
    /**
     * Loads a sample image for a model photo. Nothing happens when the photo value is null or the
     * sample file does not exist.
     */
    private void loadSamplePhoto(WorkItemModelPhotosEntity item, ImageViewUtils imageView) {
        if (item.getPhoto_value() == null) {
            return;
        }
        
        // The sample file is located by photos_id, not by the photo value checked above.
        final File file = TemplateModel.queryTemplateItemFieldSampleImg(item.getPhotos_id());
        if (file.exists()) {
            // A tap opens the file read-only in the picture detail screen.
            ImageLoader.loadFileResized(activity, file, imageView, DensityUtil2.dpToPx(activity, 75), DensityUtil2.dpToPx(activity, 75));
            
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PictureDetailActivity.class);
                    intent.putExtra("FILE_PATH", file.getAbsolutePath());
                    intent.putExtra("READONLY", true);
                    activity.startActivity(intent);
                }
            
            });

        }

    }
    
    /**
     * Marks the value as valid when it is not blank.
     */
    public static void validateValue(WorkItemFormFieldValueEntity valueEntity) {
        // Null, empty and whitespace-only values get -1; any other value gets 0.
        if (null == valueEntity.getValue() || TextUtils.isEmpty(valueEntity.getValue().trim())) {
            valueEntity.setValidateResult(-1);
        } else {
            valueEntity.setValidateResult(0);
        }
    }
    
    public static void validateField(WorkItemFormFieldEntity field) {
        WorkItemFormFieldValueEntity valueEntity = field.valueEntity;
        // Only a photo field with a positive slot count is checked slot by slot; an open-ended
        // photo field is checked as a single string, so its blank entry " " gives -1.
        if(field.getFeatureCode() != null && "photo".equals(field.getFeatureCode()) && 
                field.getLpimageCount() != null && field.getLpimageCount() > 0) {
            validatePhotoValues(valueEntity);
        } else {
            validateValue(valueEntity);
        }
    }
    
    /**
     * Valid (0) only when every slot holds a non-blank entry: ["a"," "] has one filled slot out of
     * two, so it gets -1. An empty or unparsable value also gets -1.
     */
    public static void validatePhotoValues(WorkItemFormFieldValueEntity valueEntity) {
        String[] docs = TemplateModel.valueToArray(valueEntity.getValue());
        if (ArrayUtil.isEmpty(docs)) {
            valueEntity.setValidateResult(-1);
        } else {
            // if all photo filled ,validate success
            int matchNumber = 0;
            for(String doc : docs) {
                if(!TextUtils.isEmpty(doc.trim())) {
                    matchNumber++;
                }
            }
            if(matchNumber == docs.length) {
                valueEntity.setValidateResult(0);
            } else {
                valueEntity.setValidateResult(-1);
            }
        }
    }
    
    /**
     * Opens the photo collection screen at one document of the field. The document must be
     * non-null because its id is read here, and the READONLY extra follows the field's read-only
     * flag.
     */
    private void openPhotoCollection(final WorkItemFormFieldEntity field, DocumentInfoEntity doc) {

        Intent intent = new Intent(activity, PhotoCollectionDetailActivity.class);
        intent.putExtra("taskId", taskInfo.getTaskId());
        intent.putExtra("WorkItemFormFieldID", field.getId());
        intent.putExtra("READONLY", field.getReadOnly());
        intent.putExtra("type", 0);
        intent.putExtra("doc_id", doc.getDocumentId());
        BugLogger.logWithTag(TAG,"Intent extra: " +intent.getExtras().toString().length());
        
        activity.startActivity(intent);
    }

    /**
     * Binds one thumbnail of an open-ended photo field. It shows the not-applicable image, a local
     * file, or the upload placeholder, and it sets up tap-to-open and, for writable fields, a
     * long-press look/delete dialog.
     */
    private void bindPhotoView(final WorkItemFormFieldEntity field, final WorkItemFormFieldValueEntity valueEntity, final String[] beforeValues, final int idx,
            ImageViewUtils imageView) {
        boolean readyForDownload = false;
        final DocumentInfoEntity temp;
        String docId = beforeValues[idx].trim();

        BugLogger.logWithTag(TAG,"photo: " + idx + "/" + beforeValues.length + ":" + docId);
        
        // The not-applicable marker gets the na_taskform image and no document, so tapping it does
        // nothing.
        if ("00000000-0000-0000-0000-000000000000".equals(docId)) {
            // docId is no_photo
            Picasso.with(activity).load(R.drawable.na_taskform).resize(75, 75).placeholder(R.drawable.wait)
                    .into(imageView);
            temp = null;
            
            BugLogger.logWithTag(TAG,"NA");
        } else {
            // A document that exists but has no local file keeps whatever the view already shows
            // and cannot be opened from the long-press dialog.
            temp = DaoProvider.getDocumentInfoRepo().findById(docId);

            if (temp != null) {
                final File photoFile = ImageUtils.getLocalFile(activity, temp);
                if (photoFile != null) {
                    // read file to display
                    readyForDownload = true;
                    loadThumbnail(imageView, photoFile);
                    
                    BugLogger.logWithTag(TAG,"local: " + photoFile.getPath());
                }

            } else {
                // doc not in DB now
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.upload_photo));
                BugLogger.logWithTag(TAG,"not found this doc info in DB ");
            }
        }
        
        // The long-press dialog is attached only when the field is not read-only.
        if (!field.getReadOnly()) {
            // Captured so the dialog hides Look whenever there is no local file. That also covers
            // a null document, so onLook only runs with a document.
            final boolean canLook = readyForDownload;
            imageView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // look at or delete the photo of the field
                    final CommonUIPicLookDeleteDialog mCommonUIPicLookDeleteDialog = CommonUIPicLookDeleteDialog.newInstance();
                    mCommonUIPicLookDeleteDialog.setOnButtonClickListener(new CommonUIPicLookDeleteDialog.PicLookDeleteListener() {

                        @Override
                        public void onLook() {
                            openPhotoCollection(field, temp);
                        }

                        // Blanks this entry inside the rendered array and saves it, then rebuilds.
                        // The add tile's position is computed from the full array, blanks
                        // included.
                        @Override
                        public void onDelete() {
                            // set photo to " "
                            setPhotoArrayAt(field, beforeValues, idx, " ");
                            notifyDataSetChanged();
                        }
                    });
                    
                    if(field.getReadOnly()) {
                        mCommonUIPicLookDeleteDialog.hideDeleteButton();
                    }
                    if(!canLook) {
                        mCommonUIPicLookDeleteDialog.hideLookButton();
                    }
                    CommonUIPicLookDeleteDialog.showLookPicDialog(activity, mCommonUIPicLookDeleteDialog);
                    return true;
                }
            });
        }

        // A tap opens the collection whenever a document record exists, even if its file is not on
        // this device.
        imageView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (temp != null) {
                    openPhotoCollection(field, temp);
                }
            }
        });
    }

    /**
     * Binds one slot of a fixed-count photo field. It first cuts a stored array that is longer
     * than count, then shows the slot's state and picks the click action.
     */
    private void bindPhotoItem(final WorkItemFormFieldEntity field, final int count,final int sequence,
            ImageViewUtils imageView) {
        // current value of field
        WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(),
                taskInfo.getTaskId());
        BugLogger.logWithTag(TAG,"photo " + sequence + "/" + count + ":" + (valueEntity==null?"null":valueEntity.getValue()));
        // Without a value row the placeholder stays and no click is attached.
        if(valueEntity == null) {
            return;
        }
        
        String[] values = TemplateModel.valueToArray(valueEntity.getValue());
        
        // Count of photo may reduce
        if(!ArrayUtil.isEmpty(values)) {
            // When the template now has fewer slots, only the first count entries are kept and
            // saved: five stored with count 3 keeps the first three.
            if(values.length > count) {
                values = Arrays.copyOf(values, count);
                valueEntity.setValue(TemplateModel.arrayToValue(values));
                DaoProvider.getWorkItemFormFieldValueRepo().save(valueEntity);
            }
        }
        DocumentInfoEntity doc = null;
        boolean readyForDownload = false;
        
        if(!ArrayUtil.isEmpty(values)) {
            // The slot index must be within the stored array; fillBlankPhotos, called before the
            // slot loop, sized it to count.
            doc = DaoProvider.getDocumentInfoRepo().findById(values[sequence]);
            BugLogger.logWithTag(TAG,"docuId: " + values[sequence]);
            if(doc != null) {
                BugLogger.logWithTag(TAG,"path:" + doc.getPath() + File.separator + doc.getDocumentId() + doc.getExtension());
            }
            
            // A not-applicable slot shows the na_taskform image and stays pickable, since
            // readyForDownload stays false.
            if ("00000000-0000-0000-0000-000000000000".equals(values[sequence])) {
                // docId is no_photo
                readyForDownload = false;
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.na_taskform));
                
                BugLogger.logWithTag(TAG,"NA");
            } else {
                if(doc != null) {
                    final File photoFile = ImageUtils.getLocalFile(activity, doc);
                    if(photoFile != null) {
                        // read file to display
                        readyForDownload = true;
                        loadThumbnail(imageView, photoFile);
                        
                        BugLogger.logWithTag(TAG,"local: " + photoFile.getPath());
                    } else {
                        readyForDownload = false;
                        // doc not on this device
                        if (doc.getUploadFlag()) {
                            // A document with no local file shows the add_photo image only when
                            // its upload flag is set; otherwise the upload placeholder stays.
                            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.add_photo));
                        }
                        
                        BugLogger.logWithTag(TAG,"no local,uploaded=" + doc.getUploadFlag());
                    }
                }
            }
        }
        
        // A slot with a local file opens the collection on tap. Any other slot (empty, not
        // applicable or not on the device) gets a PhotoClickListener for this slot, which can fill
        // or replace it.
        if(readyForDownload && (doc != null)) {
            final DocumentInfoEntity doc2 = doc;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BugLogger.logTrace(TAG, "click to preview: " + field.getName() + ", pos="+sequence);
                    BugLogger.logTrace(TAG, "click to preview: " + doc2.getPath() + ":" + doc2.getDocumentId());
                    openPhotoCollection(field, doc2);
                }
            });
        } else {
            // photo not ready
            imageView.setOnClickListener(new PhotoClickListener(sequence,count,field,sequence));
        }
    }
}
