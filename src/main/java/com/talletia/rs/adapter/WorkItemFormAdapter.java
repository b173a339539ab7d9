/*
 * Builds an editable work-item form inside an expandable list, where each child row renders one
 * form's fields as widgets chosen by the field's feature code. Every widget writes back through
 * saveValue. saveValue finds or creates the stored value row for the field and task, refreshes its
 * validation result, optionally queues an upload, and persists the row. Multi-slot fields such as
 * photo grids and checkbox groups store an array that TemplateModel converts to and from a single
 * value, with a single space marking an empty slot. Photo, video and sketch capture start other
 * activities, which receive the coordinates that ensureGpsReady caches. onSensorChanged keeps the
 * azimuth that direction fields record.
 */
package com.talletia.rs.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.business.TemplateModel;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.business.task.TaskWorkItemFieldModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.site.TaskSignEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TemplateEnumEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.ui.DrawActivity;
import com.talletia.rs.ui.camera.BarcodeHistoryActivity;
import com.talletia.rs.ui.camera.NewSystemPhotoAndVideoActivity;
import com.talletia.rs.ui.camera.QRCodeScannerActivity;
import com.talletia.rs.ui.camera.SystemPhotoAndVideoActivity;
import com.talletia.rs.ui.camera.SystemVideoActivity;
import com.talletia.rs.ui.picture.LocalImageLibraryByFileNameActivity;
import com.talletia.rs.ui.picture.PhotoCollectionDetailActivity;
import com.talletia.rs.ui.picture.PlayVideoActivity;
import com.talletia.rs.util.ArrayUtil;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.DensityUtil;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.ImageLoader;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.CommonUIAddPicDialog;
import com.talletia.rs.view.CommonUIPicLookDeleteDialog;
import com.talletia.rs.view.FlowRadioGroup;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Acts as both the expandable list adapter and a sensor listener. The group count comes from
 * groupTitles, but every group reports forms.size() children. Child row n is built from forms[n]
 * and fieldsByGroup[n], so those two lists must line up index for index.
 */
public class WorkItemFormAdapter extends BaseExpandableListAdapter implements SensorEventListener {

    /**
     * Serves as the context for every created view, dialog and resource lookup, and starts the
     * capture, viewer and upload components.
     */
    private AppCompatActivity       activity;
    private ArrayList<WorkItemFormEntity> forms;
    private List<String> groupTitles;
    private LayoutInflater     inflater;
    /**
     * Holds the last sensor reading truncated to an int, and stays 0 until the first
     * onSensorChanged call. The direction button saves whatever value is here at tap time.
     */
    private int azimuth;
    /**
     * Coordinates are kept as strings set by ensureGpsReady and read by createPhotoIntent and
     * createVideoIntent. When neither a live location nor a sign record is available, they keep
     * their previous values.
     */
    private String longitude;
    private String latitude;

    /**
     * Optional callback fired only after radio group and checkbox group changes; each call site
     * checks it for null first.
     */
    private OnValueChangedListener valueChangeListener;

    /**
     * Holds one field list per form, indexed by the same child position as forms.
     */
    private ArrayList<ArrayList<WorkItemFormFieldEntity>> fieldsByGroup;
    /**
     * Most rendering and saving paths dereference this, so setTaskInfo has to run before the list
     * asks for child views or any value is saved.
     */
    private TaskInfoEntity taskInfo;

    /**
     * Lets the hosting screen react after a user picks a radio option or toggles a checkbox group
     * option. Other field types save without calling it.
     */
    public interface OnValueChangedListener {
        void onValueChanged();
    }

    public WorkItemFormAdapter(AppCompatActivity activity, ArrayList<WorkItemFormEntity> formList,
                               List<String> titleList,
                               ArrayList<ArrayList<WorkItemFormFieldEntity>> fieldsListByGroup) {
        // The lists are assigned directly, so later changes the caller makes to them show up on
        // the next refresh.
        this.activity = activity;
        this.forms = formList;
        groupTitles = titleList;
        fieldsByGroup = fieldsListByGroup;

        inflater = LayoutInflater.from(activity);
    }

    public void setTaskInfo(TaskInfoEntity taskInfo) {
        // Supplies the task and site ids used to look up and store values, build file folders and
        // fill intent extras.
        this.taskInfo = taskInfo;
    }

    /**
     * Adds every local file to listFile and returns the position in listFile of the file whose
     * document id matches mainDocumentEntity. The last match wins, and the result is 0 when nothing
     * matches or the list is empty.
     */
    private int collectDocumentFiles(DocumentInfoEntity mainDocumentEntity, List<DocumentInfoEntity> documentEntities, List<File> listFile) {
        // Starts at 0, so a missing or unmatched main document opens the viewer at the first file.
        int index = 0;
        if (ListUtils.isEmpty(documentEntities)) {
            return index;
        }
        for (int i = 0; i < documentEntities.size(); i++) {
            DocumentInfoEntity documentEntity = documentEntities.get(i);
            File file = ImageUtils.getLocalFile(activity, documentEntity);
            if (file != null) {
                listFile.add(file);
                // Compares document ids without regard to case. Only entries whose local file
                // exists take a position, so the index refers to listFile and not to
                // documentEntities.
                if (mainDocumentEntity != null && mainDocumentEntity.getDocumentId().equalsIgnoreCase(documentEntity.getDocumentId())) {
                    index = listFile.size() - 1;
                }
            }
        }

        return index;
    }

    /**
     * Builds the gallery-pick intent for a photo slot. The extras map carries the slot sequence,
     * the allowed count and the field id so the chosen image can be tied back to this field, and
     * the target image size comes from the field.
     */
    private Intent createPicLibraryIntent(WorkItemFormFieldEntity entity, int count, int sequence) {
        Intent intent = new Intent(activity, LocalImageLibraryByFileNameActivity.class);
        Map<String, Object> otherInfo = new HashMap<>();
        otherInfo.put("sequence", sequence);
        otherInfo.put("count", count);
        otherInfo.put("WorkItemFormFieldID", entity.getId());
        intent.putExtra("other_data_map_library", (HashMap<String, Object>) otherInfo);
        // Points the document info at the site's template folder, the same folder the camera
        // intents use.
        DocumentModel.setIntentWithDocumentInfo(intent, 3,
                DocumentModel.templatePath(activity, taskInfo.getSiteId()));
        intent.putExtra("check_mode", true);
        intent.putExtra("pic_width", entity.getLpImageWidth());
        intent.putExtra("pic_height", entity.getLpImageHeight());

        return intent;
    }

    private Intent createPhotoIntent(WorkItemFormFieldEntity entity, Integer sequence) {
        Intent intent = null;
        // Picks the camera activity from the string the device info helper returns. Any value
        // other than "0" or "1" leaves the intent null, and both callers skip starting it in that
        // case.
        if (DeviceInfoUtils.getDeviceInfo(activity).equalsIgnoreCase("0")) {
            intent = new Intent(activity, NewSystemPhotoAndVideoActivity.class);
        } else if (DeviceInfoUtils.getDeviceInfo(activity).equalsIgnoreCase("1")) {
            intent = new Intent(activity, SystemPhotoAndVideoActivity.class);
        }

        Map<String, Object> otherInfo = new HashMap<>();
        otherInfo.put("WorkItemFormFieldID", entity.getId());
        otherInfo.put("sequence", sequence);
        if (intent != null) {
            intent.putExtra("other_data_map", (HashMap<String, Object>) otherInfo);
            intent.putExtra("siteCode", taskInfo.getSiteCode());
            intent.putExtra("siteName", taskInfo.getSiteName());

            intent.putExtra("pic_width", entity.getLpImageWidth());
            intent.putExtra("pic_height", entity.getLpImageHeight());
            // Passes the coordinates cached by the preceding ensureGpsReady call, along with the
            // template folder, into the document info on the intent.
            String fileFolder = DocumentModel.templatePath(activity, taskInfo.getSiteId());
            DocumentModel.setIntentWithDocumentInfo(intent, this.longitude,
                    this.latitude, 3, fileFolder);
        }
        return intent;
    }

    /**
     * Opens the video player with the file's absolute path. A null file makes the click do
     * nothing.
     */
    private View.OnClickListener createPlayVideoListener(final File file) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                if (file != null) {
                    Intent intentvideo = new Intent(activity, PlayVideoActivity.class);
                    intentvideo.putExtra("FILE_PATH", file.getAbsolutePath());
                    activity.startActivity(intentvideo);
                }
            }
        };
    }

    private void showImageThumbnail(ImageView imageView, File file) {
        // Both dimensions are 80, matching the 80 dp cells used for the photo grid.
        ImageLoader.loadFileResized(activity, file, imageView,
                80,
                80);
    }

    /**
     * Writes count entries when needsInput reports the stored value missing or of the wrong
     * length. Stored entries keep their slots, and slots with no stored entry get a single space.
     */
    private void initPictureSlots(WorkItemFormFieldEntity entity, int count) {
        // Reads the stored row for this field and task. It may be null, in which case needsInput
        // returns true and the whole array is built from spaces.
        WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(entity.getId(), taskInfo.getTaskId());
        if (needsInput(count, entity, valueEntity)) {
            newValueEntity(entity);
            // Example: count 3 with stored ["a"] gives ["a", " ", " "]. Stored ["a","b","c","d"]
            // with count 2 gives ["a","b"], because the loop copies only count entries.
            String[] stored = valueEntity == null ? null : TemplateModel.valueToArray(valueEntity.getValue());
            String[] strings = new String[count];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = (stored != null && i < stored.length) ? stored[i] : " ";
            }
            // saveValue creates the row when none exists, so after this call a row with exactly
            // count entries is present.
            saveValue(entity, TemplateModel.arrayToValue(strings));
        }
    }

    /**
     * Renders slot index of a fixed-size photo grid and wires its gestures. It reads the stored
     * row again, so the value reflects any save made earlier in the same render.
     */
    private void bindPictureSlot(final WorkItemFormFieldEntity entity, final int count,
                                 final int index, ImageView imageView) {
        final WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(entity.getId(), taskInfo.getTaskId());
        if (valueEntity != null) {
            String[] values = TemplateModel.valueToArray(valueEntity.getValue());
            // Trims a stored array longer than the slot count and writes it straight to the
            // repository. This path skips saveValue, so it refreshes no validation result and
            // queues no upload.
            if (!ArrayUtil.isEmpty(values) && values.length > count) {
                values = Arrays.copyOf(values, count);
                valueEntity.setValue(TemplateModel.arrayToValue(values));
                DaoProvider.getWorkItemFormFieldValueRepo().insertOrReplace(valueEntity);
            }
            boolean hasPic = false;
            File picFile = null;
            DocumentInfoEntity documentEntity = null;
            if (!ArrayUtil.isEmpty(values)) {
                // values[index] assumes the array has at least index+1 entries. getChildView calls
                // initPictureSlots(field, count) before building any slot, which sizes the array
                // to count.
                documentEntity = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(values[index]);
                // A slot marked not applicable shows the fixed placeholder image and never counts
                // as having a picture.
                if (Constants.NA_IMAGE_DOCUMENT_ID.equals(values[index])) {
                    imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.na_picture));
                } else if (documentEntity != null) {
                    picFile = ImageUtils.getLocalFile(activity, documentEntity);
                    if (picFile != null) {
                        hasPic = true;
                        showImageThumbnail(imageView, picFile);
                    } else {
                        // A document that is uploaded but missing locally shows the downloading
                        // image. Otherwise the add-picture drawable set by the caller stays in
                        // place.
                        if (documentEntity.getUploadFlag()) {
                            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.downloading));
                        }
                    }
                }
            }
            final boolean finalHasPic = hasPic;
            final DocumentInfoEntity finalDocumentEntity = documentEntity;
            // A long press is offered unless the field is read-only and has no picture. The dialog
            // then hides Delete for read-only fields and hides Look when no local file exists.
            if (entity.getReadOnly() && !hasPic) {
                imageView.setOnLongClickListener(null);
            } else {
                imageView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        CommonUIPicLookDeleteDialog dialog = CommonUIPicLookDeleteDialog.newInstance();
                        dialog.setOnButtonClickListener(new CommonUIPicLookDeleteDialog.PicLookDeleteListener() {
                            @Override
                            public void onLook() {
                                openPhotoDetail(entity, finalDocumentEntity);
                            }

                            @Override
                            public void onDelete() {
                                // Writes a single space into this slot, which the validators treat
                                // as empty. The refresh then rebuilds the rows from the store.
                                setValueAt(entity, " ", index);
                                WorkItemFormAdapter.this.notifyDataSetChanged();
                            }
                        });
                        if (entity.getReadOnly()) {
                            dialog.hideDeleteButton();
                        }
                        if (!finalHasPic) {
                            dialog.hideLookButton();
                        }
                        CommonUIPicLookDeleteDialog.showLookPicDialog(activity, dialog);
                        return true;
                    }
                });
            }
            if (entity.getReadOnly()) {
                imageView.setOnClickListener(null);
            } else {
                // The slot position is passed as both the sequence and the index, so the capture
                // sequence and the slot to overwrite are the same number.
                imageView.setOnClickListener(new WorkItemFormAdapter.PicClickListener(index, count, entity, index));
            }
        }
    }

    /**
     * Opens the viewer over every document of the task that has a local file, positioned on the
     * tapped document. It falls back to the first file when that document is null or not found.
     */
    private void openPhotoDetail(WorkItemFormFieldEntity entity, DocumentInfoEntity documentEntity) {
        List<DocumentInfoEntity> documentEntities = TaskModel.getAllDocIDs(taskInfo.getTaskId());
        List<File> listFile = new ArrayList<>();
        int index = collectDocumentFiles(documentEntity, documentEntities, listFile);
        startPhotoCollection(entity, listFile, index);
    }

    /**
     * Renders one entry of an open-ended photo list. Unlike grid slots, a plain tap opens the
     * look/delete dialog, and the click is attached even for read-only fields, where only Delete
     * is hidden.
     */
    private void bindPictureItem(
            final WorkItemFormFieldEntity entity, final WorkItemFormFieldValueEntity valueEntity,
            final String[] values, final int index, ImageView imageView) {
        boolean hasPic = false;
        DocumentInfoEntity documentEntity = null;
        File picFile;
        // The id is trimmed first, so a single-space placeholder matches no document and no
        // thumbnail is drawn.
        String uuid = values[index].trim();
        if (Constants.NA_IMAGE_DOCUMENT_ID.equals(uuid)) {
            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.na_picture));
        } else {
            documentEntity = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(uuid);
            if (documentEntity != null) {
                picFile = ImageUtils.getLocalFile(activity, documentEntity);
                if (picFile != null) {
                    hasPic = true;
                    showImageThumbnail(imageView, picFile);
                }
            }
        }
        final boolean finalHasPic = hasPic;
        final DocumentInfoEntity finalDocumentEntity = documentEntity;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUIPicLookDeleteDialog dialog = CommonUIPicLookDeleteDialog.newInstance();
                dialog.setOnButtonClickListener(new CommonUIPicLookDeleteDialog.PicLookDeleteListener() {
                    @Override
                    public void onLook() {
                        openPhotoDetail(entity, finalDocumentEntity);
                    }

                    @Override
                    public void onDelete() {
                        // Mutates the array captured when the row was built and saves it whole. A
                        // later delete through a different row's array could overwrite changes
                        // that this array has not seen.
                        setPictureAt(entity, values, index, " ");
                        WorkItemFormAdapter.this.notifyDataSetChanged();
                    }
                });
                if (entity.getReadOnly()) {
                    dialog.hideDeleteButton();
                }
                if (!finalHasPic) {
                    dialog.hideLookButton();
                }
                CommonUIPicLookDeleteDialog.showLookPicDialog(activity, dialog);
            }
        });
    }

    /**
     * Reads the in-memory value row, which must be non-null. An index outside the stored array
     * leaves the value unchanged and saves nothing.
     */
    private void setValueAt(WorkItemFormFieldEntity entity, String value, int index) {
        String[] values = TemplateModel.valueToArray(entity.valueEntity.getValue());
        if (!ArrayUtil.isEmpty(values) && values.length > index) {
            values[index] = value;
            saveValue(entity, TemplateModel.arrayToValue(values));
        }
    }

    /**
     * Appends value as a new element to the stored array and saves it in the open-ended list
     * format. AddPicClickListener uses this to add a not-applicable entry.
     */
    private void clearPictureValue(WorkItemFormFieldEntity entity, String value) {
        String[] values = TemplateModel.valueToArray(entity.valueEntity.getValue());
        values = ArrayUtil.appendString(values, value);
        saveValue(entity, TemplateModel.notCertainPicArrayToValue(values));
    }

    /**
     * Opens the photo viewer in read-only mode at position. An empty list starts nothing, so taps
     * on fields without local files do nothing.
     */
    private void startPhotoCollection(WorkItemFormFieldEntity entity, List<File> listFile, int position) {
        if (!ListUtils.isEmpty(listFile)) {
            Intent intent = new Intent(activity, PhotoCollectionDetailActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("WorkItemFormFieldID", entity.getId());
            intent.putExtra("files", (Serializable) listFile);
            intent.putExtra("taskId", taskInfo.getTaskId());
            intent.putExtra("READONLY", true);
            activity.startActivity(intent);
        }
    }

    /**
     * Overwrites one element of the given array and saves the whole array in the open-ended list
     * format used by bindPictureItem.
     */
    private void setPictureAt(WorkItemFormFieldEntity entity, String[] values, int index, String value) {
        values[index] = value;
        saveValue(entity, TemplateModel.notCertainPicArrayToValue(values));
    }

    /**
     * Sets the result to -1 for a null value or a value that is only whitespace, so the
     * single-space placeholder written by many fields counts as not filled. Any other value gives
     * 0.
     */
    public static void validateNonEmpty(WorkItemFormFieldValueEntity valueEntity) {
        if (valueEntity.getValue() == null || TextUtils.isEmpty(valueEntity.getValue().trim())) {
            valueEntity.setValidateResult(-1);
        } else {
            valueEntity.setValidateResult(0);
        }
    }

    /**
     * Queues the field value in the upload table and starts the upload service. With no task set
     * it does nothing.
     */
    private void uploadFieldValue(String fieldId, String value) {
        if (taskInfo != null) {
            TaskWorkItemFieldModel.saveTaskWorkItemFieldToUploadTable(fieldId, value, taskInfo.getTaskId());
            activity.startService(IntentFactory.uploadIntent(activity));
        }
    }

    /**
     * Returns false and shows a dialog leading to location settings when GPS is off. Otherwise it
     * refreshes the cached coordinates from the live location, falling back to the site's latest
     * sign record. Callers use it as a gate before starting photo or video capture.
     */
    private boolean ensureGpsReady() {
        if (!LocationManagerService.getInstance().isGpsEnable()) {
            UiHelper.showOkDialog(activity, R.string.alert_title, R.string.splash_dialog_hint, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            }, true);
            return false;
        } else {
            LocationEntity entity = LocationManagerService.getInstance().getLocation();

            if (entity != null) {
                longitude = entity.lng + "";
                latitude = entity.lat + "";
            } else {
                // The sign record is used only when both of its coordinates are non-blank.
                // Otherwise the previously cached values remain.
                String siteId = taskInfo.getSiteId();
                TaskSignEntity taskSignEntity = DaoProvider.getTaskSignRepo().findLatestSign(siteId);
                if (taskSignEntity != null && !StringUtils.isBlank(taskSignEntity.getLongitude()) && !StringUtils.isBlank(taskSignEntity.getLatitude())) {
                    longitude = taskSignEntity.getLongitude();
                    latitude = taskSignEntity.getLatitude();
                }
            }

            LogUtil.log("TemplateTaskPicGPS:", "lat:" + latitude + " ;lon:" + longitude);
            // Fails only when both coordinates are empty. If the cache already holds values from
            // an earlier call, this check passes even when no new location was found.
            if (StringUtils.isEmpty(latitude) && StringUtils.isEmpty(longitude)) {
                ToastUtil.showToast(activity, R.string.can_not_get_gps_info);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when at least one element is non-blank. The loop checks every element even
     * after it finds one.
     */
    private boolean hasAnyValue(String[] array) {
        boolean hasTrue = false;
        for (String value : array) {
            if (!StringUtils.isBlank(value)) {
                hasTrue = true;
            }
        }
        return hasTrue;
    }

    /**
     * Returns the live location, or null after showing a toast when none is available. The
     * elevation and coordinate buttons then save nothing.
     */
    private LocationEntity fetchLocation() {
        LocationEntity retLocation = null;
        LocationEntity location = LocationManagerService.getInstance().getLocation();
        if (location != null) {
            retLocation = location;
        } else {
            ToastUtil.showToast(activity, R.string.cannot_get_longitude);
        }
        return retLocation;
    }

    /**
     * Photo fields with a positive slot count must have every slot filled. All other fields,
     * including open-ended photo lists, only need a non-blank value.
     */
    public static void refreshValidateResult(WorkItemFormFieldEntity entity) {

        WorkItemFormFieldValueEntity valueEntity = entity.valueEntity;
        if (entity.getFeatureCode() != null && "photo".equals(entity.getFeatureCode())
                && entity.getLpimageCount() != null && entity.getLpimageCount() > 0) {
            validateAllFilled(valueEntity);
        } else {
            validateNonEmpty(valueEntity);
        }
    }

    /**
     * Example: ["id1","id2"] gives 0, while ["id1"," "] counts one non-empty entry of two and
     * gives -1. An empty or null array also gives -1.
     */
    public static void validateAllFilled(WorkItemFormFieldValueEntity valueEntity) {
        String[] values = TemplateModel.valueToArray(valueEntity.getValue());
        if (ArrayUtil.isEmpty(values)) {
            valueEntity.setValidateResult(-1);
        } else {
            int countIsNotNull = 0;
            for (String str : values) {
                if (!TextUtils.isEmpty(str.trim())) {
                    countIsNotNull++;
                }
            }
            if (countIsNotNull == values.length) {
                valueEntity.setValidateResult(0);
            } else {
                valueEntity.setValidateResult(-1);
            }
        }
    }

    /**
     * Only the exact string "true" counts as checked. The single-space value written on uncheck
     * reads as unchecked.
     */
    private static boolean isChecked(WorkItemFormFieldEntity entity) {
        if (entity.valueEntity.getValue() == null) {
            return false;
        } else if (TextUtils.equals(entity.valueEntity.getValue(), "true")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the bold left-aligned caption shared by every field type. Corrective fields show a
     * red message filled with the rectify count in place of the field name.
     */
    private TextView createLabel(WorkItemFormFieldEntity entity) {
        TextView label = new TextView(activity);
        if (entity.getCorrective()) {
            String correctiveStr = activity.getString(R.string.suborformadapter_corrective_msg);
            // The second format argument is an empty string, so whatever the second placeholder in
            // the message is renders as nothing.
            label.setText(String.format(correctiveStr, entity.getRectifyCount(), ""));
            label.setTextColor(activity.getResources().getColor(R.color.red));
        } else {
            label.setText(entity.getName() + " : ");
        }
        label.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT;
        label.setLayoutParams(params);

        if (entity.getIsRequired()) {
            Drawable requiredImageDrawable = activity.getResources().getDrawable(R.drawable.required);
            // setCompoundDrawables draws only drawables whose bounds are set, so the bounds are
            // taken from the drawable's minimum size before it is attached.
            requiredImageDrawable.setBounds(0, 0, requiredImageDrawable.getMinimumWidth(), requiredImageDrawable.getMinimumHeight());
            label.setCompoundDrawables(requiredImageDrawable, null, null, null);
        }
        return label;
    }

    /**
     * Builds the video capture intent with the field id and the coordinates cached by
     * ensureGpsReady. The video button calls that check first.
     */
    private Intent createVideoIntent(WorkItemFormFieldEntity entity) {
        Intent intent = new Intent(activity, SystemVideoActivity.class);
        Map<String, Object> otherInfo = new HashMap<>();
        otherInfo.put("WorkItemFormFieldID", entity.getId());
        intent.putExtra("other_data_map", (HashMap<String, Object>) otherInfo);
        String fileFolder = DocumentModel.templatePath(activity, taskInfo.getSiteId());
        DocumentModel.setIntentWithDocumentInfo(intent, longitude,
                latitude,
                3, fileFolder);
        return intent;
    }

    /**
     * Shows a two-item chooser. Item 0 opens the QR scanner tagged with the field id. Item 1 opens
     * the barcode history in single-choice mode with the current value row and task id.
     */
    private View.OnClickListener createScanListener(final WorkItemFormFieldEntity entity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setItems(R.array.scanner_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(activity, QRCodeScannerActivity.class);
                                Map<String, Object> otherInfo = new HashMap<>();
                                otherInfo.put("WorkItemFormFieldID", entity.getId());
                                intent.putExtra("other_data_map", (HashMap<String, Object>) otherInfo);
                                activity.startActivity(intent);
                                break;
                            case 1:
                                Intent intent2 = new Intent(activity, BarcodeHistoryActivity.class);
                                intent2.putExtra("taskId", taskInfo.getTaskId());
                                intent2.putExtra("code", entity.getId());
                                intent2.putExtra("valueEntity", entity.valueEntity);
                                intent2.putExtra("fieldId", entity.getId());
                                intent2.putExtra(BarcodeHistoryActivity.MODE, BarcodeHistoryActivity.SINGLE_CHOICE_MODE);
                                intent2.putExtra("type", 1);
                                activity.startActivity(intent2);
                                break;
                        }
                    }
                });
                builder.show();
            }
        };
    }

    /**
     * Creates an unsaved value row with a random UUID, the field and task ids and the current
     * time. Persisting it is left to the caller, which is saveValue in this adapter.
     */
    public WorkItemFormFieldValueEntity newValueEntity(WorkItemFormFieldEntity entity) {
        WorkItemFormFieldValueEntity valueEntity = new WorkItemFormFieldValueEntity();
        valueEntity.setUuId(UUID.randomUUID().toString());
        valueEntity.setFieldId(entity.getId());
        valueEntity.setTaskId(taskInfo.getTaskId());
        valueEntity.setLastUpdated(DateUtils.getCurrentDateTime());
        return valueEntity;
    }

    /**
     * A widget is enabled only when the field is not read-only and the task is in editing state.
     */
    public void applyEditable(WorkItemFormFieldEntity entity, View view) {
        if (isEditable(entity.getReadOnly())) {
            view.setEnabled(true);
        } else {
            view.setEnabled(false);
        }
    }

    /**
     * A null read-only flag counts as editable. The task's editing state then decides.
     */
    private boolean isEditable(Boolean readOnly) {
        if (readOnly != null && readOnly) {
            return false;
        }
        return TaskModel.isEditingTask(taskInfo);
    }

    /**
     * Central write path for every widget. It reuses the stored row for this field and task when
     * one exists, so repeated saves update one row instead of adding new ones.
     */
    public void saveValue(WorkItemFormFieldEntity entity, String value) {
        WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(entity.getId(), taskInfo.getTaskId());

        if (valueEntity == null) {
            valueEntity = newValueEntity(entity);
        }
        // Replaces the field's in-memory row with the stored one. This keeps later reads of
        // field.valueEntity, such as the checkbox group listener, in step with the database.
        entity.valueEntity = valueEntity;
        entity.valueEntity.setValue(value);
        // Validation runs before the insert, so the persisted row carries the result for the new
        // value.
        refreshValidateResult(entity);

        // Auto-submit fields are queued for upload on every save, including placeholder spaces and
        // each keystroke in edit fields.
        if (entity.getAutoSubmit() != null && entity.getAutoSubmit()) {
            uploadFieldValue(entity.getId(), entity.valueEntity.getValue());
        }
        DaoProvider.getWorkItemFormFieldValueRepo().insertOrReplace(entity.valueEntity);
    }


    /**
     * Returns true when the stored row is missing or, for fields whose length is checked, when the
     * stored array length differs from count. Photo fields with a zero slot count and draw fields
     * only need a row to exist.
     */
    public boolean needsInput(int count, WorkItemFormFieldEntity entity, WorkItemFormFieldValueEntity valueEntity) {

        boolean yes = true;
        boolean shouldCheckCount = true;
        // Switching on a String requires a non-null feature code, and the photo case also needs a
        // non-null slot count to unbox.
        switch (entity.getFeatureCode()) {
            case "photo":
                shouldCheckCount = entity.getLpimageCount()==0 ? false : true;
                break;
            case "checkbox_group":
                shouldCheckCount = true;
                break;
            case "draw":
                shouldCheckCount = false;
                break;
            default:
                shouldCheckCount = true;
        }

        if (valueEntity != null) {
            if (shouldCheckCount) {
                String[] values = TemplateModel.valueToArray(valueEntity.getValue());
                // Example: a checkbox group with 3 options and a stored 3-element array returns
                // false. A 2-element array returns true and gets resized by initPictureSlots.
                if (values != null && values.length == count) {
                    yes = false;
                }
            } else {
                yes = false;
            }
        }
        return yes;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Builds the whole form for child row childPosition. groupPosition is not used, so every group
     * shows the same rows. Many branches read field.valueEntity directly, so each field's row must
     * be loaded before rendering.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates a fresh layout on every call instead of reusing convertView. Each
        // notifyDataSetChanged therefore rebuilds all widgets and re-runs the default-value saves
        // below.
        convertView = inflater.inflate(R.layout.activity_task_formfield, null);
        LinearLayout lay = (LinearLayout) convertView
                .findViewById(R.id.formfield);

        WorkItemFormEntity form = this.forms.get(childPosition);
        final String formTitle = form.getTitle();

        LinearLayout title = new LinearLayout(activity);
        TextView titletext = new TextView(activity);
        titletext.setText(formTitle);
        titletext.setTextSize(16);
        titletext.getPaint().setFakeBoldText(true);
        title.addView(titletext);
        lay.addView(title);

        ArrayList<WorkItemFormFieldEntity> fields = fieldsByGroup.get(childPosition);
        // Each field's feature code picks a branch. Fields with an unrecognised code add nothing
        // to the row.
        for (final WorkItemFormFieldEntity field : fields) {
            String featureCode = field.getFeatureCode();
            if ("radio_group".equals(featureCode)) {
                TextView label = createLabel(field);
                lay.addView(label);
                FlowRadioGroup rg = new FlowRadioGroup(activity);
                LayoutParams layPara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                layPara.weight = 1;
                String lpOptionsEnumId = field.getLpOptionsEnumId();

                if (!TextUtils.isEmpty(lpOptionsEnumId)) {
                    List<TemplateEnumEntity> enums = DaoProvider.getTemplateEnumRepo().listByCode(lpOptionsEnumId);
                    for (int i = 0; i < enums.size(); i++) {
                        TemplateEnumEntity enumEntity = enums.get(i);
                        String enumCode = enumEntity.getCode();
                        String cnName = enumEntity.getCnName();
                        boolean isDefault = enumEntity.getIsDefault();
                        RadioButton rb = new RadioButton(activity);
                        rb.setText(cnName);
                        rb.setTag(enumCode);
                        // Button ids are the option positions 0 to n-1 within the group, which the
                        // change listener looks up through getCheckedRadioButtonId.
                        rb.setId(i);
                        rb.setLayoutParams(layPara);
                        rg.addView(rb);
                        applyEditable(field, rb);

                        // The default option is applied and saved only when the field has no value
                        // yet. A stored value checks the option whose code matches it, ignoring
                        // case.
                        if (field.valueEntity.getValue() == null) {
                            if (isDefault) {
                                rb.setChecked(true);
                                saveValue(field, enumCode);
                            }
                        } else {
                            if (enumCode.equalsIgnoreCase(field.valueEntity.getValue())) {
                                rb.setChecked(true);
                            }
                        }
                    }
                }
                // The listener is attached after the initial checks, so restoring or defaulting
                // the selection does not trigger a save through it.
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton rb = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                        String value = rb.getTag().toString();
                        saveValue(field, value);

                        if (valueChangeListener != null) {
                            valueChangeListener.onValueChanged();
                        }
                    }
                });
                lay.addView(rg);
            } else if ("photo".equals(featureCode)) {
                LinearLayout photoTitle = new LinearLayout(activity);
                // A slot count of zero selects the open-ended list with an add button. Any other
                // count builds a fixed grid of that many slots.
                final int count = field.getLpimageCount();
                int lpImageWidth = field.getLpImageWidth();
                int lpImageHeight = field.getLpImageHeight();
                int lpImageQuality = field.getLpImageQuality();
                TextView label = createLabel(field);
                photoTitle.addView(label);
                if (count == 0) {
                    // Makes sure a stored row exists before valueEntity is read a few lines below.
                    // For a zero count the length is never checked.
                    initPictureSlots(field, 1);
                    WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(), this.taskInfo.getTaskId());
                    DisplayMetrics m = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(m);

                    // Example: a screen 1080 px wide at 3x density gives (1080 - 40) / 240 = 4
                    // thumbnails per row before a new row starts.
                    int numOfpic = (m.widthPixels - 40) / DensityUtil.dp2pxInt(activity, 80);
                    LayoutParams layPara = new LayoutParams((int) DensityUtil.dp2px(activity, 40),
                            (int) DensityUtil.dp2px(activity, 30));
                    layPara.gravity = Gravity.LEFT;
                    Button addPicBtn = new Button(activity);
                    applyEditable(field, addPicBtn);
                    addPicBtn.setLayoutParams(layPara);
                    addPicBtn.setBackgroundResource(R.drawable.camera_pressed);

                    AddPicClickListener addPicClickListener;
                    addPicClickListener = new AddPicClickListener(field);
                    addPicBtn.setOnClickListener(addPicClickListener);
                    lay.addView(photoTitle);
                    lay.addView(addPicBtn);

                    String[] pics = TemplateModel.valueToArray(valueEntity.getValue());
                    LinearLayout picLay = null;
                    if (!ArrayUtil.isEmpty(pics)) {
                        for (int u = 0; u < pics.length; u++) {
                            // Every numOfpic-th picture starts a new row layout, and later
                            // pictures go into the most recent one.
                            if (u % numOfpic == 0) {
                                picLay = new LinearLayout(activity);
                                LayoutParams layPara1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                layPara1.setMargins(0, DensityUtil.dp2pxInt(activity, 6), 0, DensityUtil.dp2pxInt(activity, 6));
                                picLay.setLayoutParams(layPara1);
                                ImageView imgview = new ImageView(activity);
                                LayoutParams layPara2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                layPara2.setMargins(0, 0, DensityUtil.dp2pxInt(activity, 10), 0);
                                imgview.setLayoutParams(layPara2);
                                bindPictureItem(field, valueEntity, pics, u, imgview);
                                applyEditable(field, imgview);
                                picLay.addView(imgview);
                                lay.addView(picLay);
                            } else {
                                ImageView imgview = new ImageView(activity);
                                LayoutParams layPara2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                layPara2.setMargins(0, 0, DensityUtil.dp2pxInt(activity, 10), 0);
                                imgview.setLayoutParams(layPara2);
                                bindPictureItem(field, valueEntity, pics, u, imgview);
                                applyEditable(field, imgview);
                                if (picLay != null) {
                                    picLay.addView(imgview);
                                }
                            }
                        }
                    }
                } else {
                    DisplayMetrics metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int width = metrics.widthPixels - 40;
                    int columns = width / DensityUtil.dp2pxInt(activity, 80);
                    int rows;
                    // Rows round up. Example: 1040 px usable width with 240 px cells gives 4
                    // columns, so 6 slots make 6 / 4 + 1 = 2 rows.
                    if (Integer.valueOf(count) % columns == 0) {
                        rows = Integer.valueOf(count) / columns;
                    } else {
                        rows = Integer.valueOf(count) / columns + 1;
                    }

                    // Spreads the space left after the cells across the gaps between columns.
                    // Continuing the example: (1040 - 960) / 3 = 26 px, applied as halves on each
                    // side.
                    int padding = (width - (DensityUtil.dp2pxInt(activity, 80) * columns)) / (columns - 1);
                    // The slot array must be sized before bindPictureSlot indexes it by j.
                    initPictureSlots(field, count);

                    for (int i = 0; i < rows; i++) {
                        LinearLayout view = new LinearLayout(activity);
                        LayoutParams params;
                        ImageView imv;
                        int maxNumofPic;
                        // The last row runs to count, and earlier rows stop after columns slots.
                        // In the example, row 0 covers slots 0 to 3 and row 1 covers slots 4 and
                        // 5.
                        if (i == rows - 1) {
                            maxNumofPic = Integer.valueOf(count);
                        } else {
                            maxNumofPic = Integer.valueOf(columns) + i * columns;
                        }

                        for (int j = i * columns; j < maxNumofPic; j++) {
                            params = new LayoutParams((int) DensityUtil.dp2px(activity, 80),
                                    (int) DensityUtil.dp2px(activity, 80));
                            // The first cell in a row has only a right margin. The last cell also
                            // gets top and bottom margins. Cells in between get side margins.
                            if (j == i * columns) {
                                params.setMargins(0, 0, padding / 2, 0);
                            } else if (j == maxNumofPic - 1) {
                                params.setMargins(padding / 2, padding / 2, 0, padding / 2);
                            } else {
                                params.setMargins(padding / 2, 0, padding / 2, 0);
                            }
                            params.gravity = Gravity.CENTER;

                            imv = new ImageView(activity);
                            imv.setScaleType(ImageView.ScaleType.FIT_XY);

                            imv.setLayoutParams(params);

                            // The add-picture image is the fallback that bindPictureSlot leaves in
                            // place when the slot has no picture.
                            imv.setImageDrawable(activity.getResources().getDrawable(R.drawable.addpicture));
                            bindPictureSlot(field, count, j, imv);
                            applyEditable(field, imv);
                            view.addView(imv);
                        }
                        // The caption row is added once, just before the first row of cells.
                        if (i == 0) {
                            lay.addView(photoTitle);
                        }
                        lay.addView(view);
                    }
                }
            } else if ("memo_edit".equals(featureCode) || "edit".equals(featureCode)) {
                TextView label = createLabel(field);
                lay.addView(label);
                EditText content = new EditText(activity);
                content.setTag(field.getId());

                // A blank stored value shows the field description as a hint rather than placing
                // it in the text.
                if (StringUtils.isBlank(field.valueEntity.getValue())) {
                    content.setHint(field.getDescription());
                } else {
                    content.setText(field.valueEntity.getValue());
                }
                applyEditable(field, content);
                content.addTextChangedListener(new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                        String vpRegex;
                        String value = s.toString();

                        vpRegex = field.getVpRegex();
                        // The regex must match the whole input. A non-matching value shows a toast
                        // and is not saved, so the stored value keeps the last matching text.
                        if (!StringUtils.isBlank(vpRegex)
                                && !Pattern.compile(vpRegex).matcher(value).matches()){
                            ToastUtil.showToast(activity, R.string.input_is_not_legal);
                        } else {
                            // Saves on every text change, so each keystroke writes to the
                            // database.
                            saveValue(field, value);
                        }
                    }
                });
                lay.addView(content);
            } else if ("text".equals(featureCode)) {
                TextView label = createLabel(field);
                lay.addView(label);

                TextView tv = new TextView(activity);
                tv.setText(field.getDescription());
                lay.addView(tv);
            } else if ("edit_scan".equals(featureCode)) {
                TextView label = createLabel(field);
                lay.addView(label);

                EditText er = new EditText(activity);
                er.setHint(field.getDescription());
                WorkItemFormFieldValueEntity valueEntity =
                        DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(), this.taskInfo.getTaskId());
                // A missing value is replaced by a single-space placeholder, so the row exists and
                // validates as empty.
                if (valueEntity == null || valueEntity.getValue() == null) {
                    saveValue(field, " ");
                } else {
                    er.setText(valueEntity.getValue());
                }
                lay.addView(er);

                Button button = new Button(activity);
                lay.addView(button);
                button.setText(R.string.edit_scan);
                applyEditable(field, button);
                applyEditable(field, er);
                button.setOnClickListener(createScanListener(field));
            } else if ("memo_edit_scan".equals(featureCode)) {
                TextView label = createLabel(field);
                lay.addView(label);
                EditText er = new EditText(activity);
                WorkItemFormFieldValueEntity valueEntity =
                        DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(), this.taskInfo.getTaskId());
                if (valueEntity == null || valueEntity.getValue() == null) {
                    saveValue(field, " ");
                    er.setHint(field.getDescription());
                } else {
                    // Stored scan results are separated by semicolons, and each semicolon is shown
                    // as a CR LF line break in the text box.
                    er.setText(valueEntity.getValue().replaceAll(";","\\\r\\\n"));
                }

                lay.addView(er);

                Button button = new Button(activity);
                applyEditable(field, button);
                applyEditable(field, er);
                lay.addView(button);
                button.setText(R.string.memo_edit_scan);
                button.setOnClickListener(createScanListener(field));
            } else if ("checkbox".equals(featureCode)) {
                TextView label = createLabel(field);
                lay.addView(label);
                String description = field.getDescription();
                CheckBox enableBox = new CheckBox(activity);
                enableBox.setText(description);

                // An unchecked box writes a single space each time it is rendered. Checking writes
                // "true", and unchecking writes the space again.
                if (isChecked(field)) {
                    enableBox.setChecked(true);
                } else {
                    saveValue(field, " ");
                }

                applyEditable(field, enableBox);

                enableBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            saveValue(field, "true");
                        } else {
                            saveValue(field, " ");
                        }

                    }
                });

                lay.addView(enableBox);
            } else if ("combo".equals(featureCode)) {
                TextView label = createLabel(field);
                lay.addView(label);
                // Each option keeps its code as key, its name as label and its default flag as
                // state.
                List<TemplateEnumEntity> enums = DaoProvider.getTemplateEnumRepo().listByCode(field.getLpOptionsEnumId());
                ArrayList<KeyValueEntity> arr = new ArrayList<>();
                for (int i = 0; i < enums.size(); i++) {
                    TemplateEnumEntity enumEntity = enums.get(i);
                    KeyValueEntity keyValueEntity = new KeyValueEntity();
                    keyValueEntity.key = enumEntity.getCode();
                    keyValueEntity.value = enumEntity.getCnName();
                    keyValueEntity.state = enumEntity.getIsDefault();// isDefault
                    arr.add(keyValueEntity);
                }

                // A "please select" entry with an empty key goes first. It is marked as the
                // default only when no option is flagged as default.
                KeyValueEntity notSelected = new KeyValueEntity();
                notSelected.key = "";
                notSelected.value = activity.getString(R.string.please_select);
                boolean isSelected = false;
                for (TemplateEnumEntity te : enums) {
                    isSelected = te.getIsDefault();
                    if (isSelected){
                        break;
                    }
                }
                notSelected.state = !isSelected;
                arr.add(0, notSelected);
                ArrayAdapter keysAdapter = UiHelper.createAdapter(activity, arr);
                Spinner statusSpinner = new Spinner(activity);
                applyEditable(field, statusSpinner);
                statusSpinner.setAdapter(keysAdapter);
                KeyValueEntity entity = null;
                // Picks the entry whose key equals the stored value. A null stored value matches
                // nothing, so the default lookup below runs.
                for (KeyValueEntity e : arr) {
                    if (e.key.equals(field.valueEntity.getValue())) {
                        entity = e;
                        break;
                    }
                }
                // Falls back to the first entry whose state is true, which is either the flagged
                // default option or the "please select" entry.
                if (entity == null) {
                    for (KeyValueEntity e : arr) {
                        if (e.state) {
                            entity = e;
                            break;
                        }
                    }
                    statusSpinner.setSelection(arr.indexOf(entity));
                } else {
                    statusSpinner.setSelection(arr.indexOf(entity));
                }
                lay.addView(statusSpinner);
                // Each selection saves the entry's key, so choosing "please select" stores an
                // empty string, which validates as empty.
                statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        KeyValueEntity entity = (KeyValueEntity) parent.getItemAtPosition(position);
                        saveValue(field, entity.key);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            } else if ("checkbox_group".equals(featureCode)) {
                TextView label = createLabel(field);
                lay.addView(label);

                LayoutParams layPara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                layPara.weight = 1;
                String lpOptionsEnumId = field.getLpOptionsEnumId();
                if (!TextUtils.isEmpty(lpOptionsEnumId)) {
                    List<TemplateEnumEntity> enums = DaoProvider.getTemplateEnumRepo().listByCode(lpOptionsEnumId);
                    // Sizes the stored array to one slot per option when the stored length
                    // differs from the option count.
                    initPictureSlots(field, enums.size());
                    // Reloaded after initPictureSlots so the array already has one slot per
                    // option.
                    WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(), taskInfo.getTaskId());
                    String[] strings = TemplateModel.valueToArray(valueEntity.getValue());
                    // A null array renders no boxes. Otherwise box i maps to slot i, holding the
                    // option code when checked or a space when not.
                    for (int i = 0; strings != null && i < enums.size(); i++) {
                        TemplateEnumEntity enumEntity = enums.get(i);

                        final String code = enumEntity.getCode();
                        String cnName = enumEntity.getCnName();
                        Boolean isDefault = enumEntity.getIsDefault();
                        CheckBox enableBox = new CheckBox(activity);
                        applyEditable(field, enableBox);
                        enableBox.setText(cnName);
                        enableBox.setTag(code);
                        enableBox.setId(i);

                        if (!StringUtils.isBlank(strings[i].trim())) {
                            enableBox.setChecked(true);
                        } else {
                            // Defaults apply only while no slot has a value. Because strings[i] is
                            // set to the code right away, only the first default option gets
                            // checked. For example, defaults A and B on an empty field check only
                            // A.
                            boolean hasDefault = !hasAnyValue(strings);
                            if (hasDefault && isDefault) {
                                enableBox.setChecked(true);
                                strings[i] = code;
                                saveValue(field, TemplateModel.arrayToValue(strings));
                            }
                        }
                        lay.addView(enableBox);

                        final int index = i;
                        enableBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                // Reads the in-memory row that saveValue keeps current, so
                                // consecutive toggles build on each other instead of on the array
                                // loaded at render time.
                                String[] values = TemplateModel.valueToArray(field.valueEntity.getValue());
                                if (!ArrayUtil.isEmpty(values)) {
                                    String value;
                                    if (isChecked) {
                                        values[index] = code;
                                        value = TemplateModel.arrayToValue(values);
                                    } else {
                                        values[index] = " ";
                                        value = TemplateModel.arrayToValue(values);
                                    }
                                    saveValue(field, value);

                                    if (valueChangeListener != null) {
                                        valueChangeListener.onValueChanged();
                                    }
                                }
                            }
                        });
                    }
                }
            } else if ("date_selector".equals(featureCode)) {
                TextView label = createLabel(field);
                lay.addView(label);

                EditText et_startTime = new EditText(activity);
                applyEditable(field, et_startTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int inType = et_startTime.getInputType();
                et_startTime.setInputType(InputType.TYPE_NULL);
                et_startTime.setInputType(inType);
                et_startTime.setSelection(et_startTime.getText().length());
                //restore existing value
                et_startTime.setText(field.valueEntity == null ? "" : field.valueEntity.getValue());
                lay.addView(et_startTime);
                // The picker writes the chosen date string into the field's stored value. The time
                // picker below does the same.
                DateUtils.bindDatePicker(activity, et_startTime, new DateUtils.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        saveValue(field, date);
                    }
                });
            } else if ("time_selector".equals(featureCode)) {
                TextView label = createLabel(field);
                lay.addView(label);

                EditText et_startTime = new EditText(activity);
                applyEditable(field, et_startTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int inType = et_startTime.getInputType();
                et_startTime.setInputType(InputType.TYPE_NULL);
                et_startTime.setInputType(inType);
                et_startTime.setSelection(et_startTime.getText().length());
                //restore existing value
                et_startTime.setText(field.valueEntity == null ? "" : field.valueEntity.getValue());
                DateUtils.bindTimePicker(activity, et_startTime, new DateUtils.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        saveValue(field, date);
                    }
                });
                lay.addView(et_startTime);

            } else if ("video".equals(featureCode)) {
                TextView label = createLabel(field);
                lay.addView(label);

                final Button videoBtn = new Button(activity);
                applyEditable(field, videoBtn);
                videoBtn.setText(R.string.toolsfragment_video);
                // Capture starts only after ensureGpsReady succeeds, because the intent carries
                // the cached coordinates.
                videoBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ensureGpsReady()) {
                            Intent intent = createVideoIntent(field);
                            activity.startActivity(intent);
                        }
                    }
                });
                lay.addView(videoBtn);
                WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(
                        field.getId(), this.taskInfo.getTaskId());
                // With no stored row, a placeholder space is saved and no thumbnail is shown.
                if (valueEntity == null) {
                    saveValue(field, " ");
                } else {
                    WorkItemFormFieldValueEntity latestValueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(), this.taskInfo.getTaskId());
                    if (latestValueEntity != null) {
                        valueEntity = latestValueEntity;
                    }
                    // The stored value is a document id. A thumbnail appears only when that
                    // document has a local file.
                    DocumentInfoEntity entity = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(valueEntity.getValue());
                    if (entity != null) {
                        File file = ImageUtils.getLocalFile(activity, entity);
                        ImageView img = null;
                        if (file != null) {
                            img = new ImageView(activity);
                            FrameLayout fl = new FrameLayout(activity);
                            showImageThumbnail(img, file);
                            fl.addView(img);
                            lay.addView(fl, new LayoutParams(
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT));
                        }
                        if (img != null) {
                            if (field.getReadOnly()) {
                                img.setOnLongClickListener(null);
                            } else {
                                // A long press on a non-read-only video asks to delete it. A tap
                                // plays the file.
                                img.setOnLongClickListener(new DeletePicLongClickListener(field));
                            }
                            img.setOnClickListener(createPlayVideoListener(file));
                        }
                    }
                }
            } else if ("edit_dazimuth".equals(featureCode)) {
                TextView label = createLabel(field);
                lay.addView(label);

                final Button sensorBtn = new Button(activity);
                sensorBtn.setText(R.string.edit_dazimuth);

                final TextView azitmuthTxt = new TextView(activity);
                WorkItemFormFieldValueEntity valueEntity =
                        DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(), taskInfo.getTaskId());
                azitmuthTxt.setText(valueEntity == null ? "" : valueEntity.getValue());

                applyEditable(field, sensorBtn);
                lay.addView(azitmuthTxt);
                lay.addView(sensorBtn);
                sensorBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Records the azimuth held at tap time and refreshes so the row is rebuilt
                        // from the stored value.
                        azitmuthTxt.setText(String.valueOf(azimuth));
                        saveValue(field, String.valueOf(azimuth));
                        notifyDataSetChanged();
                    }
                });
            } else if ("edit_elevation".equals(featureCode)) {
                TextView label = createLabel(field);
                lay.addView(label);

                final Button elevationBtn = new Button(activity);
                elevationBtn.setText(R.string.elevation);

                final TextView elevationTxt = new TextView(activity);
                WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(), taskInfo.getTaskId());
                elevationTxt.setText(valueEntity == null ? "" : valueEntity.getValue());

                applyEditable(field, elevationBtn);
                lay.addView(elevationTxt);
                lay.addView(elevationBtn);
                elevationBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the altitude of the current location. Nothing changes when
                        // fetchLocation returns null.
                        LocationEntity location = fetchLocation();
                        if (location != null) {
                            elevationTxt.setText(String.valueOf(location.altitude));
                            saveValue(field, String.valueOf(location.altitude));
                            notifyDataSetChanged();
                        }
                    }
                });
            } else if ("edit_latitude".equals(featureCode) || "edit_longitude".equals(featureCode)) {
                TextView label = createLabel(field);
                lay.addView(label);

                final Button longitudeBtn = new Button(activity);
                longitudeBtn.setText(R.string.longitude);

                final TextView longitudeTxt = new TextView(activity);
                WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(), taskInfo.getTaskId());
                longitudeTxt.setText(valueEntity == null ? "" : valueEntity.getValue());

                applyEditable(field, longitudeBtn);
                lay.addView(longitudeTxt);
                lay.addView(longitudeBtn);
                longitudeBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocationEntity location = fetchLocation();
                        if (location != null) {
                            // Both latitude and longitude fields store the pair in the form
                            // "lng,lat", longitude first.
                            String accurateLongitude = String.valueOf(location.lng) + ","
                                    + String.valueOf(location.lat);
                            longitudeTxt.setText(accurateLongitude);
                            saveValue(field, accurateLongitude);
                            notifyDataSetChanged();
                        }
                    }
                });
            } else if ("draw".equals(featureCode)) {
                TextView label = createLabel(field);
                lay.addView(label);
                final Button drawBtn = new Button(activity);
                drawBtn.setText(R.string.toolsfragment_the_sketch_map);
                drawBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // The sketch screen gets the field id twice, once directly and once in the
                        // extras map with sequence -1, together with the site id.
                        Intent intent = new Intent(activity, DrawActivity.class);
                        intent.putExtra("WorkItemFormFieldID", field.getId());
                        intent.putExtra("ActivityName", "AddTaskFormFiledActivity");
                        intent.putExtra("siteID", taskInfo.getSiteId());

                        Map<String, Object> otherInfo = new HashMap<>();
                        otherInfo.put("WorkItemFormFieldID", field.getId());
                        otherInfo.put("sequence", -1);

                        intent.putExtra("other_data_map", (HashMap<String, Object>) otherInfo);
                        activity.startActivity(intent);
                    }
                });
                applyEditable(field, drawBtn);

                WorkItemFormFieldValueEntity valueEntity = DaoProvider.getWorkItemFormFieldValueRepo().findByFieldIdAndTaskId(field.getId(), taskInfo.getTaskId());
                LinearLayout picLay = new LinearLayout(activity);
                ImageView imgview = null;
                // With no stored row, a one-slot row is created, so the next render takes the
                // other branch.
                if (valueEntity == null) {
                    initPictureSlots(field, 1);
                } else {
                    String[] pics = TemplateModel.valueToArray(valueEntity.getValue());
                    List<DocumentInfoEntity> entities = new ArrayList<>();
                    if (pics != null && pics.length > 0) {
                        for (String pic : pics) {
                            // Only stored ids whose document exists and has a local file are kept,
                            // in stored order.
                            DocumentInfoEntity entity = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(pic);
                            if (entity != null && ImageUtils.getLocalFile(activity, entity) != null) {
                                entities.add(entity);
                            }
                        }
                    }
                    // only the latest available sketch is shown
                    if (entities != null && entities.size() > 0 && entities.get(entities.size() - 1) != null) {
                        final File file = ImageUtils.getLocalFile(activity, entities.get(entities.size() - 1));
                        if (file != null) {
                            imgview = new ImageView(activity);
                            showImageThumbnail(imgview, file);

                            imgview.setOnClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    ArrayList<File> files = new ArrayList<>(1);
                                    files.add(file);
                                    startPhotoCollection(field, files, 0);
                                }
                            });
                        }
                    }
                }
                // The thumbnail layout gets margins only when there is a sketch to show. Otherwise
                // an empty layout is added.
                if (imgview != null) {
                    picLay.addView(imgview);
                    LayoutParams layPara1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    layPara1.setMargins(0, DensityUtil.dp2pxInt(activity, 6), 0, DensityUtil.dp2pxInt(activity, 6));
                    picLay.setLayoutParams(layPara1);
                }
                lay.addView(drawBtn);
                lay.addView(picLay);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports the same child count, the number of forms.
        return forms.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Unlike child rows, group headers reuse convertView and only rebind the title and the
        // return button.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group, null);
        }

        TextView txtLab = (TextView) convertView.findViewById(R.id.group_text);
        txtLab.setText(groupTitles.get(groupPosition));

        ImageView btn_return = (ImageView) convertView.findViewById(R.id.group_image);
        btn_return.setBackgroundDrawable(convertView.getResources().getDrawable(R.drawable.return_back));
        btn_return.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Runtime runtime = Runtime.getRuntime();
                try {
                    // simulate a BACK key press
                    runtime.exec("input keyevent 4");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Keeps only the first reading, truncated toward zero, for the next direction save.
        azimuth = (int) event.values[0];
    }

    /**
     * Handles a tap on a fixed grid slot. It offers camera capture, gallery pick or marking the
     * slot not applicable, with sequence and count forwarded so the result lands in the right
     * slot.
     */
    private class PicClickListener implements OnClickListener {
        protected WorkItemFormFieldEntity entity;
        protected int                 index;
        private int count;
        private int sequence;

        public PicClickListener(int sequence, int count, WorkItemFormFieldEntity entity, int index) {
            this.sequence = sequence;
            this.count = count;
            this.entity = entity;
            this.index = index;
        }

        public void onClick(View v) {
            CommonUIAddPicDialog dialog = CommonUIAddPicDialog.newInstance(true);
            dialog.setOnButtonClickListener(new CommonUIAddPicDialog.PicChooseListener() {
                @Override
                public void onTakePhoto() {
                    // The camera starts only after the location check passes and a camera activity
                    // exists for this device.
                    if (ensureGpsReady()) {
                        Intent intent = createPhotoIntent(entity, sequence);
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFileChosen(DocumentInfoEntity entity) {

                }

                @Override
                public void onSetNotApplicable() {
                    // Marks only this slot as not applicable and refreshes so the placeholder
                    // image appears.
                    setValueAt(entity, Constants.NA_IMAGE_DOCUMENT_ID, index);
                    notifyDataSetChanged();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onPickFromGallery() {
                    // The gallery intent carries the grid size and the slot sequence.
                    Intent intent = createPicLibraryIntent(entity, count, sequence);
                    activity.startActivity(intent);
                }
            });
            dialog.setHideFromPhoneButton();
            CommonUIAddPicDialog.showPicChooseDialog(dialog, activity);
        }
    }

    /**
     * Handles the add button of an open-ended photo list. Captures use sequence -1 and a count of
     * 1, and marking not applicable appends a new entry rather than overwriting one.
     */
    private class AddPicClickListener implements OnClickListener {
        protected WorkItemFormFieldEntity entity;
        public AddPicClickListener(WorkItemFormFieldEntity entity) {
            this.entity = entity;
        }

        public void onClick(View v) {
            CommonUIAddPicDialog dialog = CommonUIAddPicDialog.newInstance(true);
            dialog.setOnButtonClickListener(new CommonUIAddPicDialog.PicChooseListener() {
                @Override
                public void onTakePhoto() {
                    if (ensureGpsReady()) {
                        Intent intent = createPhotoIntent(entity, -1);
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFileChosen(DocumentInfoEntity entity) {

                }

                @Override
                public void onSetNotApplicable() {
                    // Appends a not-applicable entry to the list and refreshes.
                    clearPictureValue(entity, Constants.NA_IMAGE_DOCUMENT_ID);
                    notifyDataSetChanged();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onPickFromGallery() {
                    Intent intent = createPicLibraryIntent(entity, 1, -1);
                    activity.startActivity(intent);
                }
            });
            dialog.setHideFromPhoneButton();
            CommonUIAddPicDialog.showPicChooseDialog(dialog, activity);
        }
    }

    /**
     * Handles a long press on a video thumbnail. After confirmation it clears the field and
     * deletes the local file.
     */
    private class DeletePicLongClickListener implements OnLongClickListener {
        protected WorkItemFormFieldEntity entity;

        public DeletePicLongClickListener(WorkItemFormFieldEntity entity) {
            this.entity = entity;
        }

        @Override
        public boolean onLongClick(View v) {
            UiHelper.showConfirmDialog(activity,
                    R.string.confirm_to_delete,
                    R.string.alert_title,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog, int which) {
                            // The document is looked up by the field's current value.
                            DocumentInfoEntity entitys = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(entity.valueEntity.getValue());
                            File file = ImageUtils.getLocalFile(activity, entitys);
                            // The value is cleared to a space before the file is deleted, and only
                            // when a local file exists. Without one, confirming changes nothing.
                            if (file != null) {
                                saveValue(entity, " ");
                                file.delete();
                                notifyDataSetChanged();
                            }
                        }
                    });
            return true;
        }
    }

}
