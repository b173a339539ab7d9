/*
 * Collects barcodes under a chosen site and title and sends them on. Barcodes arrive from the
 * camera fragment (scanModel 1, with a photo) or as text set into barcodEditText, either by a
 * keyboard-style scanner through onKeyDown or by direct typing (scanModel 0). Each one passes
 * through processBarCode, which drops empty and already stored codes, stamps the current site,
 * title and last GPS fix, saves it locally and reloads the list. The site/title dialog, opened 600
 * ms after initData and from the Open and Add menu items, sets mSiteInfoEntity and mTitle, which
 * filter the list. Save fills in missing coordinates, stores the list and, after validation,
 * submits online when workModel is set or queues it for upload.
 */
package com.talletia.rs.ui.logistics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.BarcodeEntityModel;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.task.site.SubmitSiteBarcodesTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.base.TabDataProvider;
import com.talletia.rs.ui.site.SiteListActivity;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.EditSpinner;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.ListPopupMenu;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;
import com.talletia.rs.zxing.CaptureFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddTempLogisticsActivity extends BaseActivity

{
    /**
     * Stays null until a site is picked through SiteListActivity; processBarCode then leaves the
     * site id unset and refreshData filters with a null site id.
     */
    private SiteInfoEntity mSiteInfoEntity;
    private String mTitle = "";

    private CaptureFragment mCaptureFragment;

    private ListView mListView;
    private BarcodeHistoryAdapter mBarcodeHistoryAdapter;

    // 手工输入
    private ImageView inputBarcodeImageView;

    /**
     * Both stay null until getLocations gets a fix; a later call that finds no location keeps the
     * previous values.
     */
    private Double signlatitude;
    private Double signlongitude;

    private AddTempLogisticsActivity mContext;
    private LineTextChooseView mLine1;
    private EditSpinner mLine4;

    // 蓝牙扫描
    private EditText barcodEditText;
    /**
     * Set while a shift key is held; onKeyDown reads it to choose upper or lower case.
     */
    private boolean mCaps;// 判断大小写
    /**
     * True only while afterTextChanged clears the field itself, so the nested call with empty text
     * does not show the error toast.
     */
    private boolean mClearingBarcode;
    /**
     * Characters from hardware key presses, collected until Enter moves them into barcodEditText.
     */
    private StringBuffer mStringBufferResult = new StringBuffer();


    /**
     * Only shift keys change mCaps: ACTION_DOWN sets it and any other action clears it. All other
     * keys leave it untouched.
     */
    private void checkLetterStatus(KeyEvent event) {
        // 判断是否大写
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
                || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            // 已按下 （down）
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mCaps = true;
            } else { // 未按下 （up）
                mCaps = false;
            }
        }
    }

    /**
     * The Add menu item opens the same site/title dialog as Open.
     */
    protected void addNewBarcode() {
        showChooseSiteDialog();
    }

    /**
     * Returns false with a toast when no coordinates are known, for instance when GPS is off and
     * no earlier fix exists. saveBarcode and showChooseSiteDialog ignore the return value, so
     * later barcodes can carry null coordinates.
     */
    private boolean getLocations() {
        if (isGPSEnable()) {
            LocationEntity locationEntity = LocationManagerService.getInstance().getLocation();
            if (locationEntity != null) {
                this.signlongitude = locationEntity.lng;
                this.signlatitude = locationEntity.lat;
            }
        }

        if (this.signlatitude == null || this.signlongitude == null) {
            ToastUtil.showToast(ctx, R.string.can_not_get_gps_info);
            return false;
        }
        return true;
    }

    private void initBlueToothBarCode() {
        barcodEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text is taken as one whole barcode. The field is cleared first,
                // with mClearingBarcode guarding the nested callback, and the text then goes to
                // processBarCode with scanModel 0 and no photo.
                String barcode = barcodEditText.getText().toString();
                if (!StringUtils.isEmpty(barcode)) {
                    mClearingBarcode = true;
                    barcodEditText.setText("");
                    mClearingBarcode = false;
                    processBarCode(0,barcode,null);
                } else if (!mClearingBarcode) {
                    // Empty text that this watcher did not clear, such as Enter pressed with
                    // nothing buffered, counts as a failed scan.
                    prompt(R.string.lgt_scan_error_toast);
                }
            }
        });
    }

    private void initHandInputBarcode() {
        // This field is also used by initBlueToothBarCode and onKeyDown, so initView calls this
        // method before initBlueToothBarCode.
        barcodEditText = (EditText) findViewById(R.id.edit_lgt_scan);
        inputBarcodeImageView = (ImageView) findViewById(R.id.img_lgt_edit);
        inputBarcodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddTempLogisticsEditDetailsActivity.class);
                intent.putExtra("siteInfo", mSiteInfoEntity);
                intent.putExtra("title", mTitle);
                startActivity(intent);
            }
        });
    }

    private void initListView() {
        mListView = (ListView) findViewById(R.id.listview);
        mBarcodeHistoryAdapter = new BarcodeHistoryAdapter(mContext);
        mListView.setAdapter(mBarcodeHistoryAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped history row opens the same detail screen as manual input, but passes
                // the BarcodeEntity itself under "item" and no site or title.
                Object item = parent.getAdapter().getItem(position);
                Intent intent = new Intent(mContext, AddTempLogisticsEditDetailsActivity.class);
                intent.putExtra("item", (BarcodeEntity) item);
                startActivity(intent);
            }
        });
    }

    private void initScanBarcode() {
        mCaptureFragment = new CaptureFragment();
        mCaptureFragment.setBeepEnabled(false);

        mCaptureFragment.setScanResultListener(new CaptureFragment.ScanResultListener() {
            @Override
            public void onScanResult(Bitmap mBitmap, String result, String extra) { // 当前解码结果是用于保存的结果
                // Camera results always carry the captured bitmap, so processBarCode stores a
                // photo document for them.
                processBarCode(1,result,mBitmap);
            }
        });

        /**
         * 替换我们的扫描控件
         */
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_zxing_container, mCaptureFragment)
                .commit();

    }

    /**
     * Empty barcodes are dropped. The duplicate check passes only the barcode to findByBarcode,
     * not the site or title. Each saved entity gets number 1, the current title (an empty string
     * until the dialog is confirmed) and the latest coordinates, which may be null.
     */
    public void processBarCode(Integer scanModel, String barcode, Bitmap bitmap) {
        if (TextUtils.isEmpty(barcode)) {
            return;
        }

        // 扫描结果查重
        if (DaoProvider.getBarcodeRepo().findByBarcode(barcode) != null) {
            ToastUtil.showToast(
                    mContext,
                    String.format(mContext.getString(R.string.qrcodescanneractivity_was_already),
                            barcode));
            return;
        }
        BarcodeEntity entity = BarcodeEntityModel.defaultEntity();
        entity.setBarcode(barcode);
        entity.setScanModel(scanModel);
        entity.setNumber(1);
        if (this.mSiteInfoEntity != null)
            entity.setSiteId(mSiteInfoEntity.getId());
        entity.setTitle(mTitle);
        entity.setLatitude(this.signlatitude);
        entity.setLongitude(this.signlongitude);
        // 添加图片
        if (bitmap != null) {
            // The photo file goes in today's folder under the other-picture directory and is named
            // documentId plus extension. The entity keeps only that document id.
            String file_dir = FileUtils2.getTodayPath(FileUtils2.getOtherPictureDir(mContext));
            DocumentInfoEntity documentInfo = DocumentModel.defaultJpgEntity();
            File file = FileUtils2.createFileAt(file_dir, documentInfo.getDocumentId()
                    + documentInfo.getExtension());
            DaoProvider.getDocumentInfoRepo().saveDocument(documentInfo);
            ImageUtils.saveBitmap(bitmap, file);
            entity.setDocumentID(documentInfo.getDocumentId());
        }
        DaoProvider.getBarcodeRepo().saveBarcode(entity);
        // Reloads the list from the repository rather than appending, so the view always matches
        // the stored rows for the current site and title.
        refreshData();

    }

    /**
     * Each entity gets an "update_barcode" upload task, then the upload service is started once
     * for the whole batch.
     */
    private void saveToServerOffLine(List<BarcodeEntity> barcodeEntities) {
        for (BarcodeEntity barcodeEntity : barcodeEntities) {
            BarcodeEntityModel.saveTaskInfoToUploadTable(barcodeEntity, "update_barcode");
        }
        ctx.startService(IntentFactory.uploadIntent(ctx));
        ToastUtil.showToast(ctx, R.string.add_document_file_to_upload_queue);
    }

    private void setChooseSpinnerData(SiteInfoEntity siteInfoEntity) {
        final List<String> s = new ArrayList<>();
        // An empty adapter is bound first, so the previous site's suggestions vanish even when the
        // new site is null or has no titled barcodes.
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(
                mContext, android.R.layout.simple_list_item_1, s);
        mLine4.setAdapter(myAdapter);

        if (siteInfoEntity != null) {
            List<BarcodeEntity> barcodes = DaoProvider.getBarcodeRepo().queryBySiteId(siteInfoEntity.getId());
            if (!ListUtils.isEmpty(barcodes)) {
                for (BarcodeEntity barcode : barcodes) {
                    String title = barcode.getTitle();
                    // Keeps distinct non-empty titles in first-seen order; for titles "A", "",
                    // "A", "B" the list becomes "A", "B".
                    if (!TextUtils.isEmpty(title) && !s.contains(title))
                        s.add(title);
                }
                if (!ListUtils.isEmpty(s)) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            mContext, android.R.layout.simple_list_item_1, s);

                    mLine4.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * A null site is ignored and the earlier choice is kept. The label reads "name/code", for
     * example "North/N01", and is only set once the dialog has created mLine1.
     */
    private void setSiteData(SiteInfoEntity siteInfoEntity) {
        if (siteInfoEntity != null) {
            this.mSiteInfoEntity = siteInfoEntity;
            if (mLine1 != null) {
                mLine1.setRightText(siteInfoEntity.getName() + "/" + siteInfoEntity.getCode());
            }
        }
    }

    ListPopupMenu.OnMenuItemSelectedListener onMenuClickListener = new ListPopupMenu.OnMenuItemSelectedListener() {
        @Override
        public void onMenuItemSelected(int resId) {
            // The cases match the string ids that getTabItems gives the three menu items, so
            // changing one id means changing both places.
            switch (resId) {
                case R.string.photoandvideoactivity_open:
                    openOldBarcode();
                    break;
                case R.string.addAttachstositelogactivity_add:
                    addNewBarcode();
                    break;
                case R.string.addsitepermissionactivity_save:
                    saveBarcode();
                    break;
                default:
                    break;
            }
        }
    };

    protected void openOldBarcode() {
        showChooseSiteDialog();
    }

    public void refreshData() {
        // A null site id is passed through when no site is chosen. This runs on every resume,
        // after each new barcode, and when the dialog is confirmed.
        String siteId = (this.mSiteInfoEntity == null) ? null : this.mSiteInfoEntity.getId();
        mBarcodeHistoryAdapter.replaceAll(DaoProvider.getBarcodeRepo().findBySiteAndTitle(siteId, this.mTitle));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_add_temp_logistics;
    }

    @Override
    public void initToolBarDatas() {
        setTitle(getString(R.string.menu_qrcode_scan_title));
        setLogo(R.drawable.ic_scan);
        setRightMenuIcon(new TabDataProvider() {
            @Override
            public List<ListPopupMenu.MenuItem2> getTabItems() {
                List<ListPopupMenu.MenuItem2> items = new ArrayList<ListPopupMenu.MenuItem2>();
                items.add(new ListPopupMenu.MenuItem2(R.string.photoandvideoactivity_open));
                items.add(new ListPopupMenu.MenuItem2(R.string.addAttachstositelogactivity_add));
                items.add(new ListPopupMenu.MenuItem2(R.string.addsitepermissionactivity_save));

                return items;
            }

            @Override
            public ListPopupMenu.OnMenuItemSelectedListener getTabConfig() {
                return onMenuClickListener;
            }
        });
    }

    @Override
    public void initView() {
        mContext = this;
        initScanBarcode();
        initHandInputBarcode();
        initBlueToothBarCode();
        initListView();
    }

    @Override
    public void initData() {
        // The Handler is created on the thread running initData and runs the dialog 600 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showChooseSiteDialog();
            }
        }, 600);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 100 comes from the dialog's site row. The returned site is stored at
                // once and feeds the title suggestions, whether or not the dialog is confirmed
                // afterwards.
                case 100:
                    if (data != null) {
                        SiteInfoEntity siteInfoEntity = (SiteInfoEntity) data.getSerializableExtra("siteInfo");
                        setSiteData(siteInfoEntity);
                        setChooseSpinnerData(siteInfoEntity);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断大小写
        checkLetterStatus(event);
        // Only key-down events build the barcode: digits map directly, and letters map from their
        // offset to KEYCODE_A. With shift held, KEYCODE_C gives 'A' + 2 = 'C', otherwise 'c'. Any
        // other key adds nothing.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            char aChar = 0;
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                aChar = (char) ('0' + (keyCode - KeyEvent.KEYCODE_0));
            } else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                int base = mCaps ? 'A' : 'a';
                // 若SHIFT按下为大写字母否则小写
                aChar = (char) (base + (keyCode - KeyEvent.KEYCODE_A));
            }

            if (aChar != 0) {
                mStringBufferResult.append(aChar);
            }
            // 如果最后一个键盘事件是Enter键
            if (keyCode == KeyEvent.KEYCODE_ENTER && barcodEditText.getText().length() == 0) {
                    barcodEditText.setText(mStringBufferResult.toString());
                    mStringBufferResult.setLength(0);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Needed so that releasing shift clears mCaps.
        checkLetterStatus(event);
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    protected void saveBarcode() {

        // Refreshes the fix before filling in missing coordinates; rows that already have both
        // coordinates keep them.
        getLocations();

        List<BarcodeEntity> items = mBarcodeHistoryAdapter.getItems();
        for (BarcodeEntity barcodeEntity : items) {
            if(barcodeEntity.getLatitude()==null||barcodeEntity.getLongitude()==null){
                barcodeEntity.setLatitude(this.signlatitude);
                barcodeEntity.setLongitude(this.signlongitude);
            }
        }
        // Rows are stored locally before validation, so the filled-in coordinates persist even
        // when checkEntityData rejects the list.
        DaoProvider.getBarcodeRepo().saveAll(items);
        if (BarcodeEntityModel.checkEntityData(mContext, items)) {
            this.saveToServer(items);
        }
    }

    public void saveToServer(final List<BarcodeEntity> barcodeEntities) {
        // An empty list does nothing. Online submission sends the site id, or an empty string when
        // no site is set.
        if (!ListUtils.isEmpty(barcodeEntities)) {
            if (workModel) {
                String siteId = (this.mSiteInfoEntity == null) ? "" : this.mSiteInfoEntity.getId();
                new SubmitSiteBarcodesTask(ctx, barcodeEntities, siteId, new ResultListener<String>() {

                    @Override
                    public String parseResponse(String response) {
                        return null;
                    }

                    @Override
                    public void onBefore() {
                        showProgressDialog(ctx.getString(R.string.on_loading));
                        super.onBefore();
                    }

                    @Override
                    public void onSuccess(String result) {
                        handleSuccess(result);
                    }

                    @Override
                    public void onError(Exception e) {
                        closeProgressDialog();
                        // A failed submission falls back to the same offline upload queue used
                        // when workModel is false.
                        saveToServerOffLine(barcodeEntities);
                        ToastUtil.showToast(ctx, R.string.addsitelogactivity_submitted_false);
                    }

                    private void handleSuccess(String result) {
                        closeProgressDialog();
                        ToastUtil.showToast(ctx, R.string.addsitelogactivity_submitted_successfully);
                    }

                }).startTask();

            } else {
                saveToServerOffLine(barcodeEntities);
            }
        }
    }

    protected void showChooseSiteDialog() {
        // The dialog view is inflated again on every call, so mLine1 and mLine4 always refer to
        // the latest dialog, prefilled with the current site and title.
        getLocations();
        View dialogView = View.inflate(mContext, R.layout.dialog_temp_logistics_set_site, null);
        mLine1 = (LineTextChooseView) dialogView.findViewById(R.id.line1);
        mLine4 = (EditSpinner) dialogView.findViewById(R.id.line4);

        setChooseSpinnerData(this.mSiteInfoEntity);

        mLine1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, SiteListActivity.class);
                intent.putExtra("ActivityName", "AddTaskActivity");
                startActivityForResult(intent, 100);
            }
        });

        setSiteData(this.mSiteInfoEntity);
        mLine4.setText(this.mTitle);

        UiHelper.showViewDialog(mContext, 0, dialogView, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a site the title is not stored and the list is not refreshed; with one,
                // the trimmed title becomes the filter and the list reloads.
                if (AddTempLogisticsActivity.this.mSiteInfoEntity == null) {
                    ToastUtil.showToast(mContext, R.string.work_count_site_info);
                } else {
                    mTitle = mLine4.getText().toString().trim();
                    refreshData();
                }
            }
        });
    }

    /**
     * Static, so it holds no reference to the activity. Each row shows the barcode, the title and
     * the count as text.
     */
    private static class BarcodeHistoryAdapter extends FilterableListAdapter<BarcodeEntity> {

        public BarcodeHistoryAdapter(Context context) {
            super(context, R.layout.adapter_barcode_history, new ArrayList<>());
        }

        @Override
        public void convert(ViewHolder holder, BarcodeEntity item) {
            TextView tv1 = (TextView) holder.findView(R.id.tv1);
            tv1.setText(item.getBarcode());

            holder.setText(R.id.tv2, item.getTitle());

            holder.setText(R.id.tv3, "" + item.getNumber());
        }


    }
}
