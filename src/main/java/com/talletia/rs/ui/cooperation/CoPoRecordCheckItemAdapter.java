/*
 * Turns each check item of a cooperation record into a collapsible card and each of its fields
 * into an Android control chosen by field type, writing every change back to the local database.
 * Listeners, the photo helpers and the broadcast receiver all write field values through
 * updateValue, which sets the text, recomputes the validate flag, saves the field and, for
 * auto-submit fields, queues an upload and starts the upload service. Camera, gallery, video and
 * QR-scan activities are started with the field's value ID in their extras; their results arrive
 * as broadcasts that receiver applies to that field before calling notifyDataSetChanged, which
 * rebuilds every card from the stored values. State shared across calls is the editable flag, the
 * latitude and longitude cached by checkGpsEnabled, and the azimuth fed by the compass listener.
 * Callers pair registerReceivers with unregisterReceivers and registerCompass with
 * unregisterCompass.
 */
package com.talletia.rs.ui.cooperation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.TemplateModel;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.cooperation.CoPoRecordCheckFieldEntityModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckFieldEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckItemAndFormEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.LocalDocumentInfoEntity;
import com.talletia.rs.entity.task.TemplateEnumEntity;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter is also its own SensorEventListener, so compass readings reach it directly once
 * registerCompass has run. items is public and is read by position on every getView call, so
 * changes to the list show only after notifyDataSetChanged.
 */
public class CoPoRecordCheckItemAdapter extends BaseAdapter implements SensorEventListener {
	private AppCompatActivity activity;
	public List<CoPoRecordCheckItemAndFormEntity> items;
	private int smallPadding;
	private int mediumPadding;
	private int largePadding;
	private int thumbMargin;
	private int buttonWidth;
	private int buttonHeight;
	/**
	 * minColumnWidth is in dp and only feeds the columnCount computed in the constructor;
	 * columnCount is the number of photo cells placed in one row.
	 */
	private int minColumnWidth = 80, columnCount;
	private int imageSize;// thumb image's width and height
	private int contentWidth;
	private SiteInfoEntity site;
	/**
	 * Strings cached by checkGpsEnabled from the last location fix and passed into the camera and
	 * video intents; they stay null until a check succeeds with a non-null location.
	 */
	private String latitude, longitude;
	/**
	 * Whole degrees from the last orientation event, 0 until the first event arrives after
	 * registerCompass.
	 */
	private int azimuth;
	private SensorManager sensorManager;
	private Sensor compassSensor;
	/**
	 * Defaults to false, which makes setViewEnabled disable every control; setEditable(true) must
	 * run before the views are built, or be followed by notifyDataSetChanged.
	 */
	private boolean editable;

	/**
	 * All dp sizes are converted to pixels once here, so later layout code works only in pixels.
	 */
	public CoPoRecordCheckItemAdapter(AppCompatActivity activity, List<CoPoRecordCheckItemAndFormEntity> items,
			SiteInfoEntity site) {
		this.activity = activity;
		this.items = items;
		this.site = site;
		smallPadding = (int) DensityUtil.dp2px(this.activity, 6);
		mediumPadding = (int) DensityUtil.dp2px(this.activity, 10);
		largePadding = (int) DensityUtil.dp2px(this.activity, 16);
		thumbMargin = (int) DensityUtil.dp2px(this.activity, 20);
		buttonWidth = (int) DensityUtil.dp2px(this.activity, 30);
		buttonHeight = (int) DensityUtil.dp2px(this.activity, 40);
		imageSize = (int) DensityUtil.dp2px(this.activity, 80);
		DisplayMetrics dm = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Subtracts 40 raw pixels, not dp, as horizontal room outside the photo grid.
		contentWidth = dm.widthPixels - 40;
		// Example: if widthPixels is 1080 and 80 dp converts to 240 px, contentWidth is 1040 and
		// columnCount is 1040 / 240 = 4 by integer division.
		columnCount = contentWidth / DensityUtil.dp2pxInt(this.activity, minColumnWidth);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public CoPoRecordCheckItemAndFormEntity getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取检查项目组件view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view tree is built on every call and convertView is never reused, so each
		// notifyDataSetChanged recreates all controls from the fields' current stored values.
		LinearLayout baseContainer = new LinearLayout(activity);
		baseContainer.setOrientation(LinearLayout.VERTICAL);
		final CoPoRecordCheckItemAndFormEntity item = getItemAt(position);

		// 项目标题
		View titleLayout = LayoutInflater.from(activity).inflate(R.layout.custom_item_title, null);
		final ImageView mIcon = (ImageView) titleLayout.findViewById(R.id.iv);
		TextView mTitle = (TextView) titleLayout.findViewById(R.id.tv);
		CharSequence titleText = item.getObjetCode() + " " + item.getObjetName();
		// The red rectify note is appended only when the rectify count is positive and the review
		// status is 2; a null count or status leaves the plain "code name" title.
		if (item.getRectifyCount() != null && item.getRectifyCount() > 0 && item.getReviewStatus() != null && item.getReviewStatus() == 2) {
			String rectifyText = String.format(this.activity.getResources().getString(R.string.rectify_task), item.getRectifyCount());
			titleText = Html.fromHtml(titleText + " <font color=#FF0000>(" + rectifyText + ")</font> ");
		}
		mTitle.setText(titleText);
		baseContainer.addView(titleLayout);

		LinearLayout content = new LinearLayout(activity);
		content.setPadding(mediumPadding, mediumPadding, mediumPadding, mediumPadding);
		content.setOrientation(LinearLayout.VERTICAL);

		// 核查项目为审核状态时，默认为收起
		if (isReviewed(item)) {
			// Review status 1 starts collapsed with the expand icon; any other status keeps the
			// content visible with the icon from the inflated layout.
			content.setVisibility(View.GONE);
			mIcon.setImageResource(R.drawable.expand_show);
		}

		// 展开合并项目
		titleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles on the current visibility of content, so the collapsed state lives only
				// in this view and resets to the default when the list is rebuilt.
				if (content.getVisibility() == View.VISIBLE) {
					content.setVisibility(View.GONE);
					mIcon.setImageResource(R.drawable.expand_show);
				} else {
					content.setVisibility(View.VISIBLE);
					mIcon.setImageResource(R.drawable.expand_hide);
				}
			}

		});

		// 项目组件列表
		for (final CoPoRecordCheckFieldEntity field : item.fields) {
			// Each field type string picks one branch; a field whose type matches no branch adds
			// nothing to the card.
			if ("radio_group".equals(field.getFieldType())) {
				content.addView(createLabel(field));

				FlowRadioGroup rg = new FlowRadioGroup(activity);
				String enumId = field.getLpOptionsEnumId();
				// With an empty enum ID the group is added with no buttons and no listener, so
				// nothing is stored for the field.
				if (!TextUtils.isEmpty(enumId)) {
					List<TemplateEnumEntity> dataList = DaoProvider.getTemplateEnumRepo().listByCode(enumId);
					for (int i = 0; i < dataList.size(); i++) {
						TemplateEnumEntity entity = dataList.get(i);
						String code = entity.getCode();
						String cnName = entity.getCnName();
						boolean isDefault = entity.getIsDefault();
						RadioButton radioButton = createRadioButton(i, code, cnName);
						rg.addView(radioButton);
						setViewEnabled(field, radioButton);
						// A null value means nothing was ever stored, so the default option is
						// both checked and saved; a stored value instead checks the option whose
						// code matches it, ignoring case.
						if (field.getTextValue() == null) {// 尚无值时选中默认项
							if (isDefault) {
								radioButton.setChecked(true);
								updateValue(field, code);
							}
						} else if (code.equalsIgnoreCase(field.getTextValue())) {
							radioButton.setChecked(true);
						}
					}
					// 选项改变
					rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							// The listener is attached only after the initial checks, so the
							// programmatic setChecked calls above do not reach it; it saves the
							// code held in the chosen button's tag.
							RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
							String value = (String) checkedButton.getTag();
							updateValue(field, value);
						}

					});
				}
				content.addView(rg);
			}
						else if ("photo".equals(field.getFieldType())) {
							// The stored field is loaded by this field's value ID and used for
							// everything below, falling back to the field from the item when the
							// lookup returns null.
							CoPoRecordCheckFieldEntity photoField = findField(field.getValueID());
							if(photoField==null){
								photoField = field;
							}

							LinearLayout pictureTitle = new LinearLayout(activity);

							final int amount = photoField.getLpImageCount();
							photoField.getLpImageWidth();
							photoField.getLpImageHeight();
							pictureTitle.addView(createLabel(photoField));

							// An image count of 0 means an open-ended photo list: one camera
							// button adds photos and the existing ones are shown as thumbnails
							// packed columnCount to a row.
							if (amount == 0) {
								// fillEmptyValues with 1 rewrites the value to a single blank slot
								// whenever valueToArray does not return exactly one entry.
								fillEmptyValues(photoField, 1);
								content.addView(pictureTitle);
								// LayoutParams takes width first, so the button is buttonHeight
								// (40 dp) wide and buttonWidth (30 dp) tall.
								LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonHeight, buttonWidth);
								buttonParams.gravity = Gravity.LEFT;
								Button mCamButton = new Button(activity);
								mCamButton.setLayoutParams(buttonParams);
								mCamButton.setBackgroundResource(R.drawable.camera_pressed);
								mCamButton.setOnClickListener(new PhotoAddClickListener(photoField));
								setViewEnabled(photoField, mCamButton);
								content.addView(mCamButton);
								String[] values = TemplateModel.valueToArray(photoField.getTextValue());
								if (!ArrayUtil.isEmpty(values)) {
									LinearLayout wideContainer = null;
									for (int i = 0, n = values.length; i < n; i++) {
										// Index 0 and every multiple of columnCount open a new row
										// container; with columnCount 4, photos 0 to 3 share the
										// first row and photo 4 starts the second.
										if (i % columnCount == 0) {
											wideContainer = new LinearLayout(activity);
											LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
													LinearLayout.LayoutParams.MATCH_PARENT);
											params.setMargins(0, smallPadding, 0, smallPadding);
											wideContainer.setLayoutParams(params);
											ImageView imageView = new ImageView(activity);
											LinearLayout.LayoutParams iv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
													LinearLayout.LayoutParams.WRAP_CONTENT);
											iv.setMargins(0, 0, mediumPadding, 0);
											imageView.setLayoutParams(iv);
											bindPhotoItem(photoField, values, i, imageView);
											setViewEnabled(photoField, imageView);
											wideContainer.addView(imageView);
											content.addView(wideContainer);
										} else {
											ImageView imageView = new ImageView(activity);
											LinearLayout.LayoutParams iv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
													LinearLayout.LayoutParams.WRAP_CONTENT);
											iv.setMargins(0, 0, mediumPadding, 0);
											imageView.setLayoutParams(iv);
											bindPhotoItem(photoField, values, i, imageView);
											setViewEnabled(photoField, imageView);
											if (wideContainer != null) {
												wideContainer.addView(imageView);
											}
										}
									}
								}
								continue;
							}

							// A fixed count makes the value hold exactly amount slots, so
							// bindPhotoView can address each slot by index.
							fillEmptyValues(photoField, amount);
							// Rounds up: amount 6 with columnCount 4 gives 6 / 4 + 1 = 2 rows,
							// while amount 8 gives exactly 2.
							final int rowNumber = amount % columnCount == 0 ? amount / columnCount : amount / columnCount + 1;
							// Spreads the width left over after columnCount thumbnails across the
							// gaps between them: with contentWidth 1040, imageSize 240 and
							// columnCount 4, (1040 - 960) / 3 = 26 px per gap.
							final int horizontalMarginWidth = (contentWidth - imageSize * columnCount) / (columnCount - 1);

							for (int i = 0, n = rowNumber; i < n; ++i) {
								LinearLayout rowPhotoContainer = new LinearLayout(activity);
								int lastRowAmount;
								// lastRowAmount is the exclusive end index for this row: full rows
								// end at columnCount * (i + 1), and the last row ends at amount,
								// so with 6 slots and 4 columns the rows cover 0–3 and 4–5.
								if (i != rowNumber - 1) {
									lastRowAmount = columnCount * i + Integer.valueOf(columnCount);
								} else {
									lastRowAmount = amount;
								}
								for (int j = columnCount * i; j < lastRowAmount; ++j) {
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
									// The first cell gets half a gap on its right, the last cell
									// half a gap on its left plus top and bottom, and middle cells
									// half a gap on each side; a one-cell row takes the first-cell
									// branch.
									if (j == columnCount * i) {
										params.setMargins(0, 0, horizontalMarginWidth / 2, 0);
									} else if (j == lastRowAmount - 1) {
										params.setMargins(horizontalMarginWidth / 2, horizontalMarginWidth / 2, 0, horizontalMarginWidth / 2);
									} else {
										params.setMargins(horizontalMarginWidth / 2, 0, horizontalMarginWidth / 2, 0);
									}
									params.gravity = Gravity.CENTER;
									ImageView imageView = new ImageView(activity);
									imageView.setScaleType(ImageView.ScaleType.FIT_XY);
									imageView.setLayoutParams(params);
									// The add-picture drawable stays unless bindPhotoView finds a
									// document, a not-applicable marker or a pending download for
									// this slot.
									imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.addpicture));
									setViewEnabled(photoField, imageView);
									bindPhotoView(photoField, amount, j, imageView);
									rowPhotoContainer.addView(imageView);
								}
								// The title row is added just before the first photo row so it
								// appears above the grid.
								if (i == 0) {
									content.addView(pictureTitle);
								}
								content.addView(rowPhotoContainer);
							}
							continue;
			}

			else if ("memo_edit".equals(field.getFieldType()) || "edit".equals(field.getFieldType())) {
				// Plain edit and memo edit share this branch and differ only in field type, not in
				// how the value is stored.
				content.addView(createLabel(field));
				final EditText editText = new EditText(activity);
				editText.setTag(field.getCheckFieldID());

				// An empty stored value shows the prompt as a hint instead of text, so the hint is
				// never saved as the value.
				if (TextUtils.isEmpty(field.getTextValue())) {
					editText.setHint(field.getLpPrompt());
				} else {
					editText.setText(field.getTextValue());
				}

				setViewEnabled(field, editText);
				// Every text change calls updateValue, so each keystroke saves the field and, for
				// auto-submit fields, queues another upload.
				editText.addTextChangedListener(createTextWatcher(field));
				content.addView(editText);
			}

			else if ("text".equals(field.getFieldType())) {
				content.addView(createLabel(field));
				// A text field only shows its prompt; no value is read or written for it.
				TextView textView = new TextView(activity);
				textView.setText(field.getLpPrompt());
				content.addView(textView);
			}

			else if ("edit_scan".equals(field.getFieldType())) {
				content.addView(createLabel(field));
				EditText editText = new EditText(activity);
				if (TextUtils.isEmpty(field.getTextValue())) {
					editText.setHint(field.getLpPrompt());
				} else {
					editText.setText(field.getTextValue());
				}
				Button mScanButton = new Button(activity);
				mScanButton.setText(R.string.edit_scan);
				setViewEnabled(field, editText);
				setViewEnabled(field, mScanButton);
				editText.addTextChangedListener(createTextWatcher(field));
				// The scan button's choice dialog starts either the QR scanner, whose result the
				// receiver appends to this field, or the barcode history screen.
				mScanButton.setOnClickListener(createScanListener(field));
				content.addView(editText);
				content.addView(mScanButton);

			}

			else if ("memo_edit_scan".equals(field.getFieldType())) {
				content.addView(createLabel(field));
				EditText editText = new EditText(activity);
				if (TextUtils.isEmpty(field.getTextValue())) {
					editText.setHint(field.getLpPrompt());
				} else {
					// Semicolon-separated stored values are shown one per line: the replacement
					// string resolves to a carriage return plus line feed, so "a;b" is displayed
					// as "a" and "b" on two lines.
					editText.setText(field.getTextValue().replaceAll(";", "\\\r\\\n"));
				}
				Button mMemoScanButton = new Button(activity);
				setViewEnabled(field, mMemoScanButton);
				setViewEnabled(field, editText);
				mMemoScanButton.setText(R.string.memo_edit_scan);
				editText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Reverses the display form: every line break, with or without a preceding
						// carriage return, becomes ";", so the two lines "a" and "b" are saved
						// again as "a;b".
						updateValue(field, s.toString().replaceAll("\\r?\\n", ";"));
					}
				});
				mMemoScanButton.setOnClickListener(createScanListener(field));
				content.addView(editText);
				content.addView(mMemoScanButton);

			}

			else if ("checkbox".equals(field.getFieldType())) {
				content.addView(createLabel(field));
				String checkBoxPrompt = field.getLpPrompt();
				final CheckBox checkBox = new CheckBox(activity);
				checkBox.setText(checkBoxPrompt);
				// Only the exact text "true" counts as checked; any other stored value is
				// overwritten with a single space each time the card is built.
				if (isChecked(field)) {
					checkBox.setChecked(true);
				} else {
					updateValue(field, " ");
				}
				setViewEnabled(field, checkBox);
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Checked saves "true" and unchecked saves an empty string; both a space
						// and an empty string later validate as -1.
						if (isChecked) {
							updateValue(field, "true");
						} else {
							updateValue(field, "");
						}
					}
				});

				content.addView(checkBox);
			}

			else if ("combo".equals(field.getFieldType())) {
				// 设置组件
				content.addView(createLabel(field));

				String enumId = field.getLpOptionsEnumId();
				// Each enum entry becomes a key/value pair whose state carries the entry's default
				// flag.
				List<TemplateEnumEntity> dataList = DaoProvider.getTemplateEnumRepo().listByCode(enumId);
				ArrayList<KeyValueEntity> keyValueEntities = new ArrayList<>();
				for (int i = 0; i < dataList.size(); i++) {
					// 枚举数据填充
					TemplateEnumEntity te = dataList.get(i);
					KeyValueEntity keyValueEntity = new KeyValueEntity();
					keyValueEntity.key = te.getCode();
					keyValueEntity.value = te.getCnName();
					keyValueEntity.state = te.getIsDefault();
					keyValueEntities.add(keyValueEntity);
				}
				// 默认下拉框中填充'请选择'
				KeyValueEntity keyValueEntity = new KeyValueEntity();
				// A "please select" entry with an empty key goes first, so choosing it saves an
				// empty value.
				keyValueEntity.key = "";
				keyValueEntity.value = activity.getString(R.string.please_select);
				// 判断自定义表单组件中默认选中值
				boolean hasDefault = false;
				// Stops at the first default entry; the placeholder becomes the fallback selection
				// only when no entry is marked default.
				for (TemplateEnumEntity te : dataList) {
					if ((hasDefault = te.getIsDefault()))
						break;
				}
				keyValueEntity.state = !hasDefault;
				keyValueEntities.add(0, keyValueEntity);
				ArrayAdapter<KeyValueEntity> adapter = UiHelper.createAdapter(activity, keyValueEntities);
				Spinner spinner = new Spinner(activity);
				setViewEnabled(field, spinner);
				spinner.setAdapter(adapter);
				// 判断工作项组件中默认值与枚举中值是否匹配
				boolean isMatch = false;
				// A stored value that equals a key selects that entry; an empty stored value
				// matches the placeholder, and a null value matches nothing.
				for (KeyValueEntity kv : keyValueEntities) {
					if (kv.key.equals(field.getTextValue())) {
						isMatch = true;
						keyValueEntity = kv;
						break;
					}
				}
				// 组件默认值与枚举中匹配，则选中；反之，选中下拉中默认选择值
				if (!isMatch) {
					// Without a match the first entry whose state is true wins. Example: entries A
					// (not default) and B (default) give placeholder state false, so a null value
					// selects B at index 2.
					for (KeyValueEntity kv : keyValueEntities) {
						if (kv.state) {
							keyValueEntity = kv;
							break;
						}
					}
				}
				spinner.setSelection(keyValueEntities.indexOf(keyValueEntity));
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView, View view, int itemPosition, long id) {
						// Saves the key of whatever entry is selected, including the empty key of
						// the placeholder.
						KeyValueEntity keyValueEntity = (KeyValueEntity) parentView.getItemAtPosition(itemPosition);
						updateValue(field, keyValueEntity.key);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {

					}
				});
				content.addView(spinner);
			}

			else if ("checkbox_group".equals(field.getFieldType())) {
				content.addView(createLabel(field));

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				layoutParams.weight = 1;

				// The group is skipped entirely when the field has no enum ID, and no value is
				// stored for it.
				String enumId = field.getLpOptionsEnumId();
				if (!TextUtils.isEmpty(enumId)) {
					List<TemplateEnumEntity> dataList = DaoProvider.getTemplateEnumRepo().listByCode(enumId);
					// The value is sized to one slot per option; slot i holds that option's code
					// when checked, or a blank when not.
					fillEmptyValues(field, dataList.size());
					String[] checkedValues = TemplateModel.valueToArray(field.getTextValue());
					if (checkedValues != null) {
						for (int i = 0; i < dataList.size(); i++) {
							TemplateEnumEntity templateEnum = dataList.get(i);
							final String code = templateEnum.getCode();
							String cnName = templateEnum.getCnName();
							Boolean isDefault = templateEnum.getIsDefault();
							final CheckBox checkBox = new CheckBox(activity);
							setViewEnabled(field, checkBox);
							checkBox.setText(cnName);
							checkBox.setTag(code);
							checkBox.setId(i);
							final int index = i;
							// A non-blank slot checks its box. Defaults apply only while every
							// slot is blank, and the first default written makes hasAnyValue true,
							// so only the first default option is checked and saved.
							if (!StringUtils.isBlank(checkedValues[i].trim())) {
								checkBox.setChecked(true);
							} else if (!hasAnyValue(checkedValues) && isDefault) { // 所有选项都未选择时，获取默认选中项，并更新值
								checkBox.setChecked(true);
								checkedValues[index] = code;
								updateValue(field, TemplateModel.arrayToValue(checkedValues));
							}

							checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

									// The value is read back from the field at click time rather
									// than from the render-time array, so changes made by other
									// boxes in the group are kept.
									String[] checkedValues = TemplateModel.valueToArray(field.getTextValue());
									if (!ArrayUtil.isEmpty(checkedValues)) {
										if (isChecked) {
											checkedValues[index] = code;
											updateValue(field, TemplateModel.arrayToValue(checkedValues));
										} else {
											// A single space, not an empty string, keeps the slot
											// in place so the slot count still matches the option
											// count.
											checkedValues[index] = " ";
											updateValue(field, TemplateModel.arrayToValue(checkedValues));
										}
									}
								}

							});
							content.addView(checkBox);
						}
					}
				}
			}

			else if ("date_selector".equals(field.getFieldType())) {// 处理为文本框
				// Date fields are plain text boxes; the value changes only through the picker
				// bound below, which saves the chosen date string.
				content.addView(createLabel(field));
				EditText editText = new EditText(activity);
				setViewEnabled(field, editText);
				if (!TextUtils.isEmpty(field.getTextValue())) {
					editText.setText(field.getTextValue());
				}
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(System.currentTimeMillis());
				final int inType = editText.getInputType(); // backup the input type

				editText.setInputType(inType); // restore input type
				editText.setSelection(editText.getText().length()); // this will set the cursor at the end of the text field

				DateUtils.bindDatePicker(activity, editText, new DateUtils.DateSelectListener() {

					@Override
					public void onDateSelected(String date) {
						updateValue(field, date);
					}
				});
				content.addView(editText);
			}

			else if ("time_selector".equals(field.getFieldType())) {// 处理为文本框
				// Same as the date branch but bound to the time picker; the chosen time string is
				// saved as the value.
				content.addView(createLabel(field));
				EditText editText = new EditText(activity);
				setViewEnabled(field, editText);
				if (!TextUtils.isEmpty(field.getTextValue())) {
					editText.setText(field.getTextValue());
				}
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(System.currentTimeMillis());
				final int inType = editText.getInputType(); // backup the input type

				editText.setInputType(InputType.TYPE_NULL); // disable soft input
				editText.setInputType(inType); // restore input type
				editText.setSelection(editText.getText().length()); // this will set the cursor at the end of the text field

				DateUtils.bindTimePicker(activity, editText, new DateUtils.DateSelectListener() {

					@Override
					public void onDateSelected(String time) {
						updateValue(field, time);
					}
				});
				content.addView(editText);
			}

			else if ("video".equals(field.getFieldType())) {
				// The record button checks GPS first because the video intent carries the latitude
				// and longitude cached by that check.
				content.addView(createLabel(field));
				final Button button = new Button(activity);
				setViewEnabled(field, button);
				button.setText(R.string.toolsfragment_video);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (checkGpsEnabled(activity)) {
							Intent intent = createVideoIntent(field);
							activity.startActivity(intent);
						}
					}
				});

				// An empty value is replaced with a single space, which still validates as -1, and
				// no preview is shown.
				if(TextUtils.isEmpty(field.getTextValue())) {
					updateValue(field, " ");
				}
				else{
					// The preview is built from the stored field loaded by value ID, falling back
					// to this field, and from its document only when a local file exists.
					CoPoRecordCheckFieldEntity videoField = findField(field.getValueID());
					if(videoField==null){
						videoField = field;
					}


					DocumentInfoEntity videoDocument = DaoProvider.getDocumentInfoRepo().findById(videoField.getTextValue());
					if (videoDocument != null) {
						File videoFile = ImageUtils.getLocalFile(activity, videoDocument);
						ImageView previewImage = null;
						if (videoFile != null) {
							FrameLayout frameLayout = null;

							previewImage = new ImageView(activity);
							frameLayout = new FrameLayout(activity);
							loadThumbnail(previewImage, videoFile);
							frameLayout.addView(previewImage);
							content.addView(frameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						}

						if (previewImage != null) {
							// Read-only fields get no long-press delete; the preview always plays
							// the video on tap.
							if(videoField.getIsReadonly()){
								previewImage.setOnLongClickListener(null);
							}else{
								previewImage.setOnLongClickListener(new PicLongClickListener(videoField));
							}
							previewImage.setOnClickListener(createPlayVideoListener(videoFile));
						}
					}
				}
				content.addView(button);
			}

			else if ("draw".equals(field.getFieldType())) {
				// The drawing uses the stored field loaded by value ID when there is one, for its
				// label, button state, value and preview.
				CoPoRecordCheckFieldEntity drawField = findField(field.getValueID());
				if (drawField == null) {
					drawField = field;
				}
				final CoPoRecordCheckFieldEntity recordCheckFieldEntity = drawField;
				content.addView(createLabel(recordCheckFieldEntity));

				final Button button = new Button(activity);

				button.setText(R.string.toolsfragment_the_sketch_map);
				setViewEnabled(recordCheckFieldEntity, button);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// DrawActivity receives the field ID, the site ID and an other_data_map
						// with sequence -1.
						Intent intent = new Intent(activity, DrawActivity.class);
						intent.putExtra("WorkItemFormFieldID", recordCheckFieldEntity.getValueID());
						intent.putExtra("ActivityName", "AddTaskFormFiledActivity");
						intent.putExtra("siteID", site.getId());
						HashMap<String, Object> map = new HashMap<>();
						map.put("WorkItemFormFieldID", field.getValueID());
						map.put("sequence", -1);
						intent.putExtra("other_data_map", map);
						activity.startActivity(intent);
					}

				});

				LinearLayout layout = new LinearLayout(activity);
				ImageView previewImage = null;

				// A stored document ID shows an 80×80 preview that opens the drawing read-only in
				// the photo detail screen; an empty value is replaced with a single space.
				if (!TextUtils.isEmpty(recordCheckFieldEntity.getTextValue())) {
					DocumentInfoEntity drawDocument = DaoProvider.getDocumentInfoRepo().findById(recordCheckFieldEntity.getTextValue());
					if (drawDocument != null) {
						final File drawFile = ImageUtils.getLocalFile(activity, drawDocument);
						if (drawFile != null) {
							previewImage = new ImageView(activity);
							loadThumbnail(previewImage, drawFile);
							previewImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									List<File> files = new ArrayList<>(1);
									files.add(drawFile);
									openPhotoDetail(recordCheckFieldEntity, files, 0);
								}
							});
						}
					}
				} else {
					updateValue(recordCheckFieldEntity, " ");
				}

				if (previewImage != null) {
					layout.addView(previewImage);
					LinearLayout.LayoutParams previewThumbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					previewThumbParams.setMargins(0, smallPadding, 0, smallPadding);
					layout.setLayoutParams(previewThumbParams);
				}
				content.addView(button);
				content.addView(layout);
			}
			else if ("edit_dazimuth".equals(field.getFieldType())) {
				// The button copies the latest compass azimuth into the text view and the field;
				// the value stays 0 if no sensor event has arrived.
				content.addView(createLabel(field));
				final Button button = new Button(activity);
				button.setText(R.string.edit_dazimuth);
				setViewEnabled(field, button);
				final TextView azimuthTextView = new TextView(activity);
				azimuthTextView.setText(field.getTextValue());
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						azimuthTextView.setText(String.valueOf(azimuth));
						updateValue(field, String.valueOf(azimuth));
						notifyDataSetChanged();
					}
				});
				content.addView(azimuthTextView);
				content.addView(button);
			} else if ("edit_elevation".equals(field.getFieldType())) {
				content.addView(createLabel(field));
				final Button button = new Button(activity);
				button.setText(R.string.elevation);
				setViewEnabled(field, button);
				final TextView elevatorTextView = new TextView(activity);
				elevatorTextView.setText(field.getTextValue());
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// When no location is available, getCurrentLocation shows a toast and the
						// field is left unchanged.
						LocationEntity locationEntity = getCurrentLocation();
						if (locationEntity != null) {
							elevatorTextView.setText(String.valueOf(locationEntity.altitude));

							updateValue(field, String.valueOf(locationEntity.altitude));
							notifyDataSetChanged();
						}
					}
				});
				content.addView(elevatorTextView);
				content.addView(button);
			}

			else if ("edit_latitude".equals(field.getFieldType()) || "edit_longitude".equals(field.getFieldType())) {
				// Latitude and longitude fields both store the same "lng,lat" pair.
				content.addView(createLabel(field));
				final Button button = new Button(activity);
				button.setText(R.string.longitude);
				setViewEnabled(field, button);
				final TextView longitudeTextView = new TextView(activity);
				longitudeTextView.setText(field.getTextValue());
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LocationEntity locationEntity = getCurrentLocation();
						if (locationEntity != null) {
							// Example: longitude 116.4 and latitude 39.9 are stored as
							// "116.4,39.9".
							String gps = String.valueOf(locationEntity.lng) + "," + String.valueOf(locationEntity.lat);
							longitudeTextView.setText(gps);
							updateValue(field, gps);
							notifyDataSetChanged();
						}
					}
				});
				content.addView(longitudeTextView);
				content.addView(button);
			}

		}
		baseContainer.addView(content);
		return baseContainer;
	}

	/**
	 * 值的个数与amount不一致时，用空值填充
	 */
	private void fillEmptyValues(CoPoRecordCheckFieldEntity field, int amount) {
		// Only a mismatch triggers a write. Example: amount 3 with two stored entries replaces the
		// value with three single-space slots, so existing entries are not kept.
		if (needsFill(amount, field)) {
			String[] values = new String[amount];
			for (int i = 0; i < values.length; ++i) {
				values[i] = " ";
			}
			updateValue(field, TemplateModel.arrayToValue(values));
		}
	}

	/**
	 * 为radioGroup添加单选项
	 */
	public RadioButton createRadioButton(int radioId, String code, String cnName) {
		// The id is the option's position in the enum list, and the tag holds its code, which the
		// group listener reads back and saves.
		RadioButton radioButton = new RadioButton(activity);
		radioButton.setText(cnName);
		radioButton.setTag(code);
		radioButton.setId(radioId);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		radioButton.setLayoutParams(layoutParams);
		return radioButton;
	}

	/**
	 * 绑定指定序号的照片格：显示缩略图，并设置点击与长按操作
	 */
	private void bindPhotoView(final CoPoRecordCheckFieldEntity field, int amount, final int index, ImageView imageView) {
		// Nothing is bound when the value is empty, so this relies on fillEmptyValues having
		// already written the slots.
		String value = field.getTextValue();

		if (!TextUtils.isEmpty(value)) {
			String[] values = TemplateModel.valueToArray(value);
			// A value with more entries than the fixed count is cut to amount entries and saved.
			// Example: 5 entries with amount 3 keep only the first 3.
			if (!ArrayUtil.isEmpty(values) && values.length > amount) {
				values = Arrays.copyOf(values, amount);
				field.setTextValue(TemplateModel.arrayToValue(values));
				saveCurrentValue(field);
			}
			DocumentInfoEntity document = null;
			boolean beiginVisible = false;
			if (!ArrayUtil.isEmpty(values)) {
				document = DaoProvider.getDocumentInfoRepo().findById(values[index]);
				// The not-applicable marker shows its own image; visible stays false, so the look
				// option is hidden.
				if (Constants.NA_IMAGE_DOCUMENT_ID.equals(values[index])) {
					imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.na_picture));
				} else if (document != null) {
					File locatedFile = ImageUtils.getLocalFile(activity, document);
					if (locatedFile != null) {
						beiginVisible = true;
						loadThumbnail(imageView, locatedFile);
					} else {
						// A document with no local file shows the downloading image only when its
						// upload flag is set; otherwise the add-picture placeholder remains.
						if (document.getUploadFlag()) {
							imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.downloading));
						}
					}
				}
			}

			final boolean visible = beiginVisible;
			final DocumentInfoEntity photo = document;
			// The long-press menu is dropped only when the field is read-only and no local photo
			// exists; read-only fields with a photo still allow viewing.
			if (field.getIsReadonly() && !visible) {
				imageView.setOnLongClickListener(null);
			} else {
				imageView.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View view) {
						CommonUIPicLookDeleteDialog dialog = CommonUIPicLookDeleteDialog.newInstance();
						dialog.setOnButtonClickListener(new CommonUIPicLookDeleteDialog.PicLookDeleteListener() {

							@Override
							public void onLook() {
								showPhotoDetailFor(field, photo);

							}

							@Override
							public void onDelete() {
								setArrayValue(field, " ", index);
								notifyDataSetChanged();
							}
						});
						if (field.getIsReadonly()) {
							dialog.hideDeleteButton();
						}
						if (!visible) {
							dialog.hideLookButton();
						}
						CommonUIPicLookDeleteDialog.showLookPicDialog(activity, dialog);
						return true;
					}
				});
			}
			// A tap opens the add-photo dialog for this slot; the slot index is used as both the
			// camera sequence and the index written on not-applicable.
			if(field.getIsReadonly()){
				imageView.setOnClickListener(null);
			}else{
				imageView.setOnClickListener(new PicClickListener(index, amount, field, index));
			}
		}
	}

	/**
	 * 不定数量照片中的一张：显示缩略图，点击时可查看或删除
	 */
	private void bindPhotoItem(final CoPoRecordCheckFieldEntity field, final String[] values, final int index, ImageView imageView) {
		// Works on the values array captured at render time and trims each ID before it is looked
		// up.
		boolean visible = false;
		DocumentInfoEntity document = null;
		String documentId = values[index].trim();
		if (Constants.NA_IMAGE_DOCUMENT_ID.equals(documentId)) {
			imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.na_picture));
		} else {
			document = DaoProvider.getDocumentInfoRepo().findById(documentId);
			if (document != null) {
				File locatedFile = ImageUtils.getLocalFile(activity, document);
				if (locatedFile != null) {
					visible = true;
					loadThumbnail(imageView, locatedFile);
				}
			}
		}
		final DocumentInfoEntity photo = document;
		final boolean canLook = visible;
		// Unlike bindPhotoView, the click listener is set even on read-only fields; there it only
		// hides the delete button.
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CommonUIPicLookDeleteDialog dialog = CommonUIPicLookDeleteDialog.newInstance();
				dialog.setOnButtonClickListener(new CommonUIPicLookDeleteDialog.PicLookDeleteListener() {

					@Override
					public void onLook() {
						showPhotoDetailFor(field, photo);
					}

					@Override
					public void onDelete() {
						// Blanks the slot in the captured array and saves it, then rebuilds the
						// list so the thumbnail disappears.
						setPhotoValue(field, values, index, " ");
						notifyDataSetChanged();
					}
				});
				if (field.getIsReadonly()) {
					dialog.hideDeleteButton();
				}
				if (!canLook) {
					dialog.hideLookButton();
				}
				CommonUIPicLookDeleteDialog.showLookPicDialog(activity, dialog);
			}
		});
	}

	private void setPhotoValue(CoPoRecordCheckFieldEntity field, String[] values, int index, String value) {
		values[index] = value;
		// Writes with notCertainPicArrayToValue, the form used for open-ended photo lists, after
		// changing the array passed in.
		field.setTextValue(TemplateModel.notCertainPicArrayToValue(values));
		saveCurrentValue(field);
	}

	private void showPhotoDetailFor(CoPoRecordCheckFieldEntity field, DocumentInfoEntity document) {
		// Gathers every document referenced by any field of the same check, then opens the detail
		// screen positioned on the chosen photo.
		List<DocumentInfoEntity> siteDocuments = collectSiteDocuments(field);

		int index = 0;
		ArrayList<File> files = new ArrayList<>();

		index = indexOfDocument(document, siteDocuments, files);
		openPhotoDetail(field, files, index);
	}

	private int indexOfDocument(DocumentInfoEntity target, List<DocumentInfoEntity> siteDocuments, List<File> siteAvailableFiles) {
		int index = 0;
		if (!ListUtils.isEmpty(siteDocuments)) {
			DocumentInfoEntity tmp;
			// Only documents with a local file are added to the file list, so the returned index
			// points into that filtered list; it stays 0 when the target is null or has no local
			// file.
			for (int i = 0, n = siteDocuments.size(); i < n; ++i) {
				tmp = siteDocuments.get(i);
				File locatedFile = ImageUtils.getLocalFile(activity, tmp);
				if (locatedFile != null) {
					siteAvailableFiles.add(locatedFile);
				}
				if (target != null) {
					// Document IDs are compared ignoring case; if the same document appears more
					// than once, the last match sets the index.
					if (locatedFile != null && (target.getDocumentId().equalsIgnoreCase(tmp.getDocumentId()))) {
						index = siteAvailableFiles.size() - 1;
					}
				}
			}
		}
		return index;
	}

	private List<DocumentInfoEntity> collectSiteDocuments(final CoPoRecordCheckFieldEntity field) {
		List<DocumentInfoEntity> photos = new ArrayList<>();

		// Fields are read in rank order, so the photo order in the detail screen follows the order
		// of the fields within the check.
		List<CoPoRecordCheckFieldEntity> fields = DaoProvider.getCoPoRecordCheckFieldRepo().listOrderedByRank(field.getCheckID());
		for (CoPoRecordCheckFieldEntity workItem : fields) {
			String value = workItem.getTextValue();
			String[] ids = TemplateModel.valueToArray(value);
			if (!ArrayUtil.isEmpty(ids)) {
				for (String id : ids) {
					// Blank slots are skipped after trimming, but the lookup uses the untrimmed
					// ID.
					if (!StringUtils.isBlank(id.trim())) {
						DocumentInfoEntity doc = DaoProvider.getDocumentInfoRepo().findById(id);
						if (doc != null) {
							photos.add(doc);
						}
					}
				}
			}
		}
		return photos;
	}

	private void openPhotoDetail(CoPoRecordCheckFieldEntity field, List<File> files, int index) {
		// Does nothing for an empty file list; otherwise the detail screen opens read-only at the
		// given position.
		if (!ListUtils.isEmpty(files)) {
			Intent intent = new Intent(activity, PhotoCollectionDetailActivity.class);
			intent.putExtra("position", index);
			intent.putExtra("files", (Serializable) files);
			intent.putExtra("READONLY", true);
			activity.startActivity(intent);
		}
	}

	private CoPoRecordCheckFieldEntity findField(String valueID) {
		// Loads the stored field by its value ID, or returns whatever the repository gives for an
		// unknown ID.
		return DaoProvider.getCoPoRecordCheckFieldRepo().load(valueID);
	}

	private void setArrayValue(CoPoRecordCheckFieldEntity field, String value, int index) {
		String[] checkFields = TemplateModel.valueToArray(field.getTextValue());
		// Writes only when the index is inside the current array; an index beyond the stored slots
		// leaves the field unchanged.
		if (!ArrayUtil.isEmpty(checkFields) && checkFields.length > index) {
			checkFields[index] = value;
			updateValue(field, TemplateModel.arrayToValue(checkFields));
		}

	}

	/**
	 * 根据表单是否可编辑及字段是否只读，设置控件是否可用
	 */
	public void setViewEnabled(CoPoRecordCheckFieldEntity field, View view) {
		// A control is enabled only when the adapter is editable and the field is not read-only.
		if (!editable) {
			view.setEnabled(false);
		} else {
			if (field.getIsReadonly()) {
				view.setEnabled(false);
			} else {
				view.setEnabled(true);
			}
		}
	}

	/**
	 * 是否有任一选项已有值
	 */
	private boolean hasAnyValue(String[] values) {
		// True as soon as any entry is not blank, where blankness is decided by
		// StringUtils.isBlank.
		boolean isEmptyValue = false;
		for (String value : values) {
			if (!StringUtils.isBlank(value)) {
				isEmptyValue = true;
			}
		}
		return isEmptyValue;
	}

	/**
	 * 开始监听方位传感器
	 */
	public void registerCompass() {
		// Uses the orientation sensor type, whose first event value is the azimuth in degrees.
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		sensorManager.registerListener(this, compassSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * 停止方位传感器监听
	 */
	public void unregisterCompass() {
		// Must follow registerCompass, because sensorManager is null until then; afterwards both
		// references are cleared.
		sensorManager.unregisterListener(this);
		sensorManager = null;
		compassSensor = null;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Truncates to whole degrees; the value is read later when an azimuth button is tapped.
		azimuth = (int) event.values[0];
	}

	private Intent createCameraIntent(CoPoRecordCheckFieldEntity field, Integer sequence) {
		Intent intent = null;
		// Photos are stored under the site's template path.
		String path = DocumentModel.templatePath(activity, site.getId());

		String device = DeviceInfoUtils.getDeviceInfo(activity);
		// The device info string picks the capture screen: "0" and "1" each map to one activity,
		// and any other value leaves the intent null.
		if (device.equalsIgnoreCase("0")) {
			intent = new Intent(activity, NewSystemPhotoAndVideoActivity.class);
		} else if (device.equalsIgnoreCase("1")) {
			intent = new Intent(activity, SystemPhotoAndVideoActivity.class);
		}

		// The receiver reads this map back to find the field and slot; sequence -1 means append
		// rather than write a fixed slot.
		HashMap<String, Object> map = new HashMap<>();
		map.put("WorkItemFormFieldID", field.getValueID());
		map.put("sequence", sequence);
		if (intent != null) {
			intent.putExtra("other_data_map", map);
			intent.putExtra("siteCode", site.getCode());
			intent.putExtra("siteName", site.getName());
			DocumentModel.setIntentWithDocumentInfo(intent, longitude, latitude, 10, path);
			intent.putExtra("pic_width", field.getLpImageWidth());
			intent.putExtra("pic_height", field.getLpImageHeight());
		}
		return intent;
	}

	private Intent createCustomCamera(CoPoRecordCheckFieldEntity field, int amount, int sequence) {
		// Gallery picks go into other_data_map_library, together with the number of photos allowed
		// and the starting slot, which the choose-picture broadcast reads back.
		Intent intent = new Intent(activity, LocalImageLibraryByFileNameActivity.class);
		HashMap<String, Object> map = new HashMap<>();
		map.put("sequence", sequence);
		map.put("count", amount);
		map.put("WorkItemFormFieldID", field.getValueID());
		intent.putExtra("other_data_map_library", map);
		String path = DocumentModel.templatePath(activity, site.getId());
		DocumentModel.setIntentWithDocumentInfo(intent, 10, path);
		intent.putExtra("check_mode", true);
		intent.putExtra("pic_width", field.getLpImageWidth());
		intent.putExtra("pic_height", field.getLpImageHeight());
		return intent;
	}

	private class PhotoAddClickListener implements View.OnClickListener {


		protected CoPoRecordCheckFieldEntity field;

		public PhotoAddClickListener(CoPoRecordCheckFieldEntity field) {
			this.field = field;
		}

		@Override
		public void onClick(View v) {
			// Used by the open-ended photo button: new photos, gallery picks and not-applicable
			// markers are all appended to the list.
			CommonUIAddPicDialog dialog = CommonUIAddPicDialog.newInstance(true);
			dialog.setOnButtonClickListener(new CommonUIAddPicDialog.PicChooseListener() {

				@Override
				public void onTakePhoto() {
					if (checkGpsEnabled(activity)) {
						// Sequence -1 makes the receiver append the captured photo instead of
						// writing into a numbered slot.
						Intent intent = createCameraIntent(field, -1);
						activity.startActivity(intent);
					}

				}

				@Override
				public void onFileChosen(DocumentInfoEntity documentInfoEntity) {

				}

				@Override
				public void onSetNotApplicable() {
					// Appends the not-applicable marker as one more list entry and rebuilds the
					// list.
					removePicValue(field, Constants.NA_IMAGE_DOCUMENT_ID);
					notifyDataSetChanged();
				}

				@Override
				public void onCancel() {

				}

				@Override
				public void onPickFromGallery() {
					// The gallery is limited to one photo per pick and appends it, because the
					// sequence is -1.
					Intent intent = createCustomCamera(field, 1, -1);
					activity.startActivity(intent);
				}
			});
			dialog.setHideFromPhoneButton();
			CommonUIAddPicDialog.showPicChooseDialog(dialog, activity);
		}
	}

	/**
	 * Handles a tap on one slot of a fixed photo grid; the photo taken or picked goes into that
	 * slot.
	 */
	private class PicClickListener implements View.OnClickListener {

		private int sequence;
		private int amount;
		protected CoPoRecordCheckFieldEntity field;
		protected int index;

		public PicClickListener(int sequence, int amount, CoPoRecordCheckFieldEntity field, int index) {
			this.sequence = sequence;
			this.amount = amount;
			this.field = field;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			CommonUIAddPicDialog dialog = CommonUIAddPicDialog.newInstance(true);
			dialog.setOnButtonClickListener(new CommonUIAddPicDialog.PicChooseListener() {

				@Override
				public void onTakePhoto() {
					if (checkGpsEnabled(activity)) {
						Intent intent = createCameraIntent(field, sequence);
						activity.startActivity(intent);
					}

				}

				@Override
				public void onFileChosen(DocumentInfoEntity documentInfoEntity) {

				}

				@Override
				public void onSetNotApplicable() {
					// Writes the not-applicable marker into this slot only, leaving the other
					// slots as they are.
					setArrayValue(field, Constants.NA_IMAGE_DOCUMENT_ID, index);
					notifyDataSetChanged();
				}

				@Override
				public void onCancel() {

				}

				@Override
				public void onPickFromGallery() {
					// The gallery may return up to amount photos; the receiver fills slots
					// starting at this sequence.
					Intent intent = createCustomCamera(field, amount, sequence);
					activity.startActivity(intent);
				}
			});
			dialog.setHideFromPhoneButton();
			CommonUIAddPicDialog.showPicChooseDialog(dialog, activity);
		}
	}

	/**
	 * 检查GPS是否打开，未打开则提示打开；已打开则记录当前经纬度
	 */
	private boolean checkGpsEnabled(Context context) {
		// Returns whether GPS is on. When it is off, an OK dialog opens the location settings
		// screen and the caller starts no capture.
		boolean gpsExist = LocationManagerService.getInstance().isGpsEnable();
		if (!gpsExist) {
			UiHelper.showOkDialog(context, R.string.alert_title, R.string.splash_dialog_hint, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			}, true);
		} else {
			// A null fix keeps the previously cached coordinates, which are still null if no fix
			// has ever been read.
			LocationEntity loc = LocationManagerService.getInstance().getLocation();
			if (loc != null) {
				longitude = loc.lng + "";
				latitude = loc.lat + "";
			}
			LogUtil.log("TemplateTaskPicGPS:", "lat:" + latitude + " ;lon:" + longitude);
		}
		return gpsExist;
	}

	private View.OnClickListener createScanListener(final CoPoRecordCheckFieldEntity field) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// Item 0 starts the QR scanner with the field ID so its result can be appended to
				// this field. Item 1 opens barcode history in single-choice mode, whose finish
				// broadcast only refreshes the list.
				builder.setItems(R.array.scanner_items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						switch (which) {
						case 0:
							intent = new Intent(activity, QRCodeScannerActivity.class);
							HashMap<String, Object> map = new HashMap<>();
							map.put("WorkItemFormFieldID", field.getValueID());
							intent.putExtra("other_data_map", map);
							activity.startActivity(intent);
							break;
						case 1:
							intent = new Intent(activity, BarcodeHistoryActivity.class);
							intent.putExtra(BarcodeHistoryActivity.MODE, BarcodeHistoryActivity.SINGLE_CHOICE_MODE);
							intent.putExtra("type", 1);
							activity.startActivity(intent);
							break;
						}
					}
				});
				builder.show();
			}
		};
	}

	/**
	 * 文本变化后即时更新字段值
	 */
	private TextWatcher createTextWatcher(final CoPoRecordCheckFieldEntity field) {
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Saves the full current text on every change, with no trimming or debouncing.
				updateValue(field, s.toString());
			}
		};
	}

	/**
	 * 获取当前位置，获取不到时提示
	 */
	private LocationEntity getCurrentLocation() {
		LocationEntity loc = LocationManagerService.getInstance().getLocation();
		// A toast tells the user when no location is available, and callers skip the update on
		// null.
		if (loc == null) {
			ToastUtil.showToast(activity, R.string.cannot_get_longitude);
			loc = null;
		}
		return loc;
	}

	/**
	 * 加载80x80的缩略图
	 */
	private void loadThumbnail(ImageView previewImage, File file) {
		// Requests an 80×80 image regardless of the view's layout size.
		ImageLoader.loadImage(activity, file, previewImage, 80, 80);
	}

	private void saveCurrentValue(CoPoRecordCheckFieldEntity field) {
		// Re-runs validation and saving for text that was already set directly on the field.
		updateValue(field, field.getTextValue());
	}

	/**
	 * 저장
	 */
	private void saveField(CoPoRecordCheckFieldEntity field) {
		// 保存字段值
		DaoProvider.getCoPoRecordCheckFieldRepo().save(field);

		// 保存到uploadinfo表
		if (field.getIsAutoSubmit()) {
			// Auto-submit fields are also copied into an upload record, and the upload service is
			// started after each save.
			UploadInfoEntity uploadInfo = CoPoRecordCheckFieldEntityModel.customEntityToUploadEntity(field);
			DaoProvider.getUploadInfoRepo().save(uploadInfo);
			activity.startService(IntentFactory.uploadIntent(activity));
		}
	}

	/**
	 * 核查项目是否为已审核
	 */
	private boolean isReviewed(CoPoRecordCheckItemAndFormEntity item) {
		// Only status 1 counts as reviewed; a null status does not.
		if (item.getReviewStatus() != null && item.getReviewStatus() == 1) {
			return true;
		}
		return false;
	}

	private static boolean isChecked(CoPoRecordCheckFieldEntity field) {
		// Only the exact string "true" counts; "True" or a space does not.
		return field.getTextValue() != null && TextUtils.equals(field.getTextValue(), "true");
	}

	/**
	 * 更新字段值、校验状态并保存
	 */
	public void updateValue(CoPoRecordCheckFieldEntity field, String value) {
		// Validation runs before saving so the stored validate flag always matches the stored
		// text.
		field.setTextValue(value);
		updateValidate(field);
		saveField(field);
	}

	public void setEditable(boolean enable) {
		// Affects only views built afterwards; already displayed controls keep their enabled state
		// until the list is rebuilt.
		editable = enable;
	}


	public static void updateValidate(CoPoRecordCheckFieldEntity field) {
		// Fixed-count photo fields are valid only when every slot is filled. Every other field,
		// including an open-ended photo list, gets 0 when its trimmed text is not empty and -1
		// otherwise; for example, a single space gives -1.
		if (field.getFieldType() != null && "photo".equals(field.getFieldType())
				&& field.getLpImageCount() != null && field.getLpImageCount() > 0) {
			updatePhotoValidate(field);
		} else if (field.getTextValue() == null || TextUtils.isEmpty(field.getTextValue().trim())) {
			field.setValidate(-1);
		} else {
			field.setValidate(0);
		}
	}

	private static void updatePhotoValidate(CoPoRecordCheckFieldEntity field) {
		// Example: three slots with one blank give count 2, which is not 3, so validate is -1; an
		// empty array is also -1.
		String[] value = TemplateModel.valueToArray(field.getTextValue());
		if (ArrayUtil.isEmpty(value)) {
			field.setValidate(-1);
		} else {
			int count = 0;
			for (String i : value) {
				if (!TextUtils.isEmpty(i.trim()))
					++count;
			}
			if (count == value.length) {
				field.setValidate(0);
			} else {
				field.setValidate(-1);
			}
		}
	}

	private void removePicValue(CoPoRecordCheckFieldEntity field, String naValue) {
		String[] checkFields = TemplateModel.valueToArray(field.getTextValue());
		// Appends the given ID as a new entry, whether it is a photo ID or the not-applicable
		// marker, then saves in the open-ended list form.
		checkFields = ArrayUtil.appendString(checkFields, naValue);
		field.setTextValue(TemplateModel.notCertainPicArrayToValue(checkFields));
		saveCurrentValue(field);
	}

	/**
	 * 值的个数与amount不一致时需要填充空值
	 */
	public boolean needsFill(int amount, CoPoRecordCheckFieldEntity field) {
		// True for a null field, a null array, or any length other than amount, so a matching slot
		// count is the only case that skips the fill.
		boolean needsFill = true;
		if (field != null) {
			String value = field.getTextValue();
			String[] values = TemplateModel.valueToArray(value);
			if (values != null && values.length == amount) {
				needsFill = false;
			}
		}
		return needsFill;
	}

	private class PicLongClickListener implements View.OnLongClickListener {
		protected CoPoRecordCheckFieldEntity field;

		public PicLongClickListener(CoPoRecordCheckFieldEntity field) {
			this.field = field;
		}

		@Override
		public boolean onLongClick(View view) {
			// Used for the video preview. After confirmation, the document is looked up by the
			// field's text; only when a local file exists is the value set to a space, the file
			// deleted and the list rebuilt.
			UiHelper.showConfirmDialog(activity, R.string.confirm_to_delete, R.string.alert_title, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					DocumentInfoEntity documentInfoEntity = DaoProvider.getDocumentInfoRepo().findById(field.getTextValue());
					File needDeleteFile = ImageUtils.getLocalFile(activity, documentInfoEntity);
					if (needDeleteFile != null) {
						updateValue(field, " ");
						needDeleteFile.delete();
						notifyDataSetChanged();
					}
				}
			});
			return true;
		}

	}

	private View.OnClickListener createPlayVideoListener(final File videoFile) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the absolute path of the file to the player screen.
				if (videoFile != null) {
					Intent intent = new Intent(activity, PlayVideoActivity.class);
					intent.putExtra("FILE_PATH", videoFile.getAbsolutePath());
					activity.startActivity(intent);
				}
			}
		};
	}
	private Intent createVideoIntent(CoPoRecordCheckFieldEntity field) {
		// Uses the coordinates cached by the GPS check made just before this intent is built.
		Intent intent = new Intent(activity, SystemVideoActivity.class);

		HashMap<String, Object> map = new HashMap<>();
		map.put("WorkItemFormFieldID", field.getValueID());
		intent.putExtra("other_data_map", map);

		String path = DocumentModel.templatePath(activity, site.getId());
		DocumentModel.setIntentWithDocumentInfo(intent, longitude, latitude, 10, path);
		return intent;
	}
	private TextView createLabel(CoPoRecordCheckFieldEntity field){
		// Labels read "code. name". A field named "Correction Proposal", in any case, with a
		// positive rectify count shows the name plus a red rectify note instead, without the code.
		CharSequence labelText = field.getFieldCode() + ". " + field.getFieldName();
		if (field.getRectifyCount() != null && field.getRectifyCount() > 0 && field.getFieldName().equalsIgnoreCase("Correction Proposal")) {
			String rectifyText = String.format(this.activity.getResources().getString(R.string.rectify_task), field.getRectifyCount());
			labelText = Html.fromHtml(field.getFieldName() + " <font color=#FF0000>(" + rectifyText + ")</font> ");
		}
		TextView label = new TextView(activity);
		label.setText(labelText);
		label.getPaint().setFakeBoldText(true);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = (Gravity.LEFT);
		label.setLayoutParams(layoutParams);
		// Required fields get the required icon drawn to the right of the label text, at the
		// drawable's minimum size.
		if (field.getIsRequire()) {
			Drawable rightDrawable = activity.getResources().getDrawable(R.drawable.required);
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			label.setCompoundDrawables(null, null, rightDrawable, null);
		}
		return label;
	}

	/**
	 * 接收拍照、录像、选图和扫码结果的广播，更新对应字段
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(android.content.Context context, Intent intent) {
			DocumentInfoEntity document;
			String action = intent.getAction();
			// Barcode selection and download-finished broadcasts only rebuild the list so the new
			// stored values or local files show up.
			if (BarcodeHistoryActivity.ACTION_MULTI_CHOICE_FINISH.equals(action)) {

				notifyDataSetChanged();

			}
			else if (BarcodeHistoryActivity.ACTION_SINGLE_CHOICE_FINISH.equals(action)) {

				notifyDataSetChanged();

			}
			else if ("com.talletia.rs.ACTION_DOWNLOAD_FINISH".equals(action)) {

				notifyDataSetChanged();

			} else {
				// Scanned codes are appended after the existing values when the field has a value
				// that splits into an array; otherwise they become the whole value.
				if (QRCodeScannerActivity.SCANNER_FINISH.equals(action)) {
					HashMap<String, String> map = (HashMap<String, String>) intent.getSerializableExtra("other_data_map");
					String field_id = map.get("WorkItemFormFieldID");

					List<BarcodeEntity> list = (List<BarcodeEntity>) intent.getSerializableExtra("SCANNER_DATA");
					if (!ListUtils.isEmpty(list)) {
						String[] code = new String[list.size()];
						for (int i = 0; i < list.size(); i++) {
							code[i] = list.get(i).getBarcode();
						}

						CoPoRecordCheckFieldEntity field = findField(field_id);
						String value = TemplateModel.arrayToValue(code);
						if (field.getTextValue() != null) {
							String[] oldValues = TemplateModel.valueToArray(field.getTextValue());
							if (oldValues != null) {
								String[] newValues = ArrayUtil.concat(oldValues, code);
								value = TemplateModel.arrayToValue(newValues);
							} else {
								value = TemplateModel.arrayToValue(code);
							}
						}

						updateValue(field, value);
					}

				} else if ("com.talletia.rs.action.ACTION_CAPTURE_PICTURE".equals(action)) {
					// Capture results carry the document and the map sent with the camera intent;
					// a blank field ID or a missing sequence drops the result.
					Bundle bundle = intent.getExtras();
					document = (DocumentInfoEntity) bundle.getSerializable("com.talletia.rs.data");

					HashMap<String, Object> map = (HashMap<String, Object>) intent.getSerializableExtra("other_data_map");
					String field_id = (String) map.get("WorkItemFormFieldID");
					Integer sequence = (Integer) map.get("sequence");
					if(!StringUtils.isBlank(field_id) && sequence!=null) {
						saveDocument(document, field_id, sequence);
					}
				} else if (SystemVideoActivity.ACTION_CAPTURE_VIDEO.equals(action)) {
					// A video replaces the field's value with the new document ID.
					HashMap<String, Object> map = (HashMap<String, Object>) intent.getSerializableExtra("other_data_map");
					String field_id = (String) map.get("WorkItemFormFieldID");
					if (!TextUtils.isEmpty(field_id)) {
						Bundle bundle = intent.getExtras();
						document = (DocumentInfoEntity) bundle.getSerializable("com.talletia.rs.data");
						if(!StringUtils.isBlank(field_id)) {
							saveDocument(document, field_id);
						}
					}
				} else if ("com.talletia.rs.action.ACTION_CHOOSE_PICTURE".equals(action)) {
					// Each picked photo goes to the next slot: sequence 2 with three photos fills
					// slots 2, 3 and 4, while sequence -1 appends every photo; slots beyond the
					// stored count are left unchanged.
					HashMap<String, Object> map = (HashMap<String, Object>) intent.getSerializableExtra("other_data_map_library");
					String field_id = (String) map.get("WorkItemFormFieldID");
					Integer sequence = (Integer) map.get("sequence");
					List<LocalDocumentInfoEntity> models = (List<LocalDocumentInfoEntity>) intent.getSerializableExtra("com.talletia.rs.data");
					for (int i=0;i<models.size();i++) {
						LocalDocumentInfoEntity model = models.get(i);
						document = DaoProvider.getDocumentInfoRepo().findById(model.id);
						if(!StringUtils.isBlank(field_id) && document!=null) {
							saveDocument(document, field_id, sequence==-1?-1:sequence+i);
						}
					}
				}
				// Runs after any of the capture, video, choose or scan branches, so the list
				// rebuilds even when nothing was saved.
				notifyDataSetChanged();
			}

		}

		// Marks the document with type 10, links it to the field ID, then makes the document ID
		// the field's whole value.
		private void saveDocument(DocumentInfoEntity document, String field_id) {
			document.setDocumentType(10);
			document.setRelationTableIdByType(field_id);
			DaoProvider.getDocumentInfoRepo().save(document);

			CoPoRecordCheckFieldEntity field = findField(field_id);
			if(field !=null) {
				updateValue(field, document.getDocumentId());
			}
		}

		// Stores the document and links it to the field the same way as the single-value form,
		// then places its ID in a slot or appends it.
		private void saveDocument(DocumentInfoEntity document, String field_id,int sequence) {
			document.setDocumentType(10);
			document.setRelationTableIdByType(field_id);
			DaoProvider.getDocumentInfoRepo().save(document);

			CoPoRecordCheckFieldEntity field = findField(field_id);
			// The write is skipped when the field text already contains the document ID, as a
			// substring, so the same photo is not added twice.
			if(sequence!=-1) {
				if(!field.getTextValue().contains(document.getDocumentId())) {
					setArrayValue(field, document.getDocumentId(), sequence);
				}
			}
			else {
				if (!field.getTextValue().contains(document.getDocumentId())) {
					removePicValue(field, document.getDocumentId());
				}
			}
			// Runs even when the write was skipped, so validation and saving still happen for the
			// field.
			updateValue(field, field.getTextValue());
		}
	};

	/**
	 * Listens for capture, choose, video, download-finished, scanner and barcode-selection
	 * broadcasts; calls must be paired with unregisterReceivers on the same activity.
	 */
	public void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talletia.rs.action.ACTION_CAPTURE_PICTURE");
		filter.addAction(SystemVideoActivity.ACTION_CAPTURE_VIDEO);
		filter.addAction("com.talletia.rs.action.ACTION_CHOOSE_PICTURE");
		filter.addAction("com.talletia.rs.ACTION_DOWNLOAD_FINISH");
		filter.addAction(QRCodeScannerActivity.SCANNER_FINISH);
		filter.addAction(BarcodeHistoryActivity.ACTION_MULTI_CHOICE_FINISH);
		filter.addAction(BarcodeHistoryActivity.ACTION_SINGLE_CHOICE_FINISH);
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps do
		// not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Throws if the receiver is not currently registered, so this must follow registerReceivers.
	 */
	public void unregisterReceivers() {
		activity.unregisterReceiver(receiver);
	}

	
}
