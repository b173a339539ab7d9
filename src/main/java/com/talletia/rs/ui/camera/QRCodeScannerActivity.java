/*
 * Scans barcodes through an embedded capture fragment and collects each result in a list shown by
 * an adapter, where entries can be deleted or given a comment. The options menu depends on the
 * launching intent. A site id gives a Save action that either submits to the server or queues an
 * upload. A form field id in the extra map gives a Submit action that broadcasts the list back and
 * closes. Otherwise the list can be stored locally or the history opened. processBarCode and the
 * menu handlers use mAdapter, so initView must have run first.
 */
package com.talletia.rs.ui.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.BarcodeAdapter;
import com.talletia.rs.business.site.SiteAssetListModel;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.task.site.SubmitSiteBarcodesTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.zxing.CaptureFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class QRCodeScannerActivity extends BaseActivity {

    /**
     * Action of the broadcast sent by menuClick1; receivers read the SCANNER_DATA and
     * OTHER_DATA_MAP extras from it.
     */
    public static final String SCANNER_FINISH = "com.talletia.rs.scannerfiner";
    public static final String SCANNER_DATA = "SCANNER_DATA";
    public static final String OTHER_DATA_MAP = "other_data_map";
    private ListView mResultListView;
    private BarcodeAdapter mAdapter;
    /**
     * Map passed in the launching intent; it stays null when that extra is absent, which
     * isFromSubOrFormAdapter treats as not launched from a form.
     */
    private HashMap<String, Object> mOtherData;//来自表单
    private Context mContext;
    private CaptureFragment mCaptureFragment;

    @Override
    public int getContentView() {
        return R.layout.activity_qrcode_scanner;
    }

    @Override
    public void initToolBarDatas() {
        setTitle(getString(R.string.menu_qrcode_scan_title));
        setLogo(R.drawable.ic_scan);
    }

    @Override
    public void initView() {
        mContext = ctx;
        initScanBarcode();

        mResultListView = (ListView) findViewById(R.id.listview);
        mAdapter = new BarcodeAdapter(this, R.layout.qr_result_item);

        mAdapter.setListener(new BarcodeAdapter.BarcodeListener() {

            @Override
            public void onDelete(BarcodeEntity entity) {
                // Removes the entry from the on-screen list and from the local repository, so a
                // barcode saved earlier with menu item 3 is deleted from storage too.
                mAdapter.getItems().remove(entity);
                mAdapter.notifyDataSetChanged();
                DaoProvider.getBarcodeRepo().delete(entity);
            }

            @Override
            public void onEdit(final BarcodeEntity entity) {
                final EditText editText = new EditText(QRCodeScannerActivity.this);
                editText.setText(entity.getBarcodeDesc());
                editText.setHint(R.string.barcode_add_comment);
                AlertDialog.Builder inputDialog = new AlertDialog.Builder(QRCodeScannerActivity.this);
                inputDialog.setTitle(R.string.barcode_add_comment)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String comment = editText.getText().toString();
                        // Blank input keeps the previous description, so a comment cannot be
                        // cleared through this dialog.
                        if(!StringUtils.isBlank(comment)) {
                            entity.setBarcodeDesc(comment);
                            mAdapter.notifyDataSetInvalidated();
                        }

                    }
                }).create().show();

            }
        });
        mResultListView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The cast is unchecked and gives null when the intent has no such extra.
        mOtherData = (HashMap<String, Object>) getIntent().getSerializableExtra(OTHER_DATA_MAP);
    }


    private void initScanBarcode() {
        mCaptureFragment = new CaptureFragment();
        mCaptureFragment.setBeepEnabled(false);
        mCaptureFragment.setScanResultListener(new CaptureFragment.ScanResultListener() {

            @Override
            public void onScanResult(Bitmap bitmap, String result, String codeFormat) {
                // Every scan goes through processBarCode with request code 1, a value that method
                // does not read.
                processBarCode(1, result, bitmap);
            }
        });
        // replace swaps out any fragment already in the container, so only one scanner runs.
        getFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, mCaptureFragment).commit();
    }

    /**
     * Returns null, not an empty list, when nothing has been scanned. Otherwise it writes the
     * intent's siteId onto every adapter item and returns a new list holding those same objects.
     */
    private List<BarcodeEntity> getBarCodesIDCollection() {
        List<BarcodeEntity> barCodesMap = null;
        if (mAdapter.getItems() != null && mAdapter.getItems().size() > 0) {

            barCodesMap = new ArrayList<BarcodeEntity>();
            String siteId = getIntent().getStringExtra("siteId");
            for (BarcodeEntity entity : mAdapter.getItems()) {
                entity.setSiteId(siteId);
                barCodesMap.add(entity);
            }
        }
        return barCodesMap;
    }

    /**
     * 处理条码信息
     * 
     * @param barcode
     *            条码或者二维码
     */
    public void processBarCode(Integer requestCode, String barcode, Bitmap bitmap) {
        // Null or empty scan results are ignored.
        if (!TextUtils.isEmpty(barcode)) {
            final BarcodeEntity entity = new BarcodeEntity();
            entity.setBarcode(barcode);
            entity.setUpdateUserId(DaoProvider.getDomainRepo().getCurrentUserId());
            // 判断是否已经在已扫描列表或本地库中
            if (!mAdapter.getItems().contains(entity)
                    && DaoProvider.getBarcodeRepo().findByBarcode(barcode) == null) {
                // Only fresh barcodes get an update date; a duplicate the user confirms gets a new
                // id but no date.
                entity.setUpdateDate(DateUtils.getCurrentDateTime());
                // barcode主键使用Uuid生成
                entity.setBarcodeId(UUID.randomUUID().toString());

                mAdapter.getItems().add(entity);
                mAdapter.notifyDataSetChanged();
            } else {
                // Cancel discards the scan, and OK adds it anyway under a new UUID, so the same
                // barcode text can appear twice with distinct ids. setCancelable(false) forces one
                // of the two choices.
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setTitle(R.string.alert_title)
                        .setMessage(String.format(getString(R.string.qrcodescanneractivity_is_already), barcode))
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setCancelable(false)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                entity.setBarcodeId(UUID.randomUUID().toString());
                                mAdapter.getItems().add(entity);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                builder.create().show();
            }
        }
    }

    public boolean isFromSubOrFormAdapter() {
        // True only when the map exists and WorkItemFormFieldID is a non-empty String; a value of
        // another type would throw ClassCastException here.
        return mOtherData == null ? false : !TextUtils.isEmpty((String) mOtherData.get("WorkItemFormFieldID"));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Items 1 to 4 are removed before being added again, so repeated calls to prepare the menu
        // do not stack duplicate actions.
        for (int id = 1; id <= 4; id++) {
            menu.removeItem(id);
        }
        // siteId takes priority. For example, an intent with siteId "S1" and a form field id shows
        // only Save (id 2), never Submit.
        if (!StringUtils.isBlank(getIntent().getStringExtra("siteId"))) {
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 2, 2, R.string.localimagelibraryactivity_save), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        } else if (isFromSubOrFormAdapter()) {
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, 1, R.string.static_submit), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        } else {
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 3, 3, R.string.barcode_save_to_local), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 4, 4, R.string.barcode_history), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                if (isFromSubOrFormAdapter()) {
                    menuClick1();
                }
                break;
            case 2:
                // Returning false here skips the super call at the end.
                if (mAdapter.getItems().size() == 0) {
                    prompt(R.string.please_scan_first);
                    return false;
                }
                menuClick2();
                break;
            case 3:
                // Saves the whole list again, including items that were already stored.
                DaoProvider.getBarcodeRepo().save(mAdapter.getItems());
                prompt(R.string.barcode_save_success);
                break;
            case 4:
                Intent intent = new Intent(this, BarcodeHistoryActivity.class);
                intent.putExtra(BarcodeHistoryActivity.MODE, BarcodeHistoryActivity.PREVIEW_MODE);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void menuClick1() {
        // The cast requires the adapter to hold an ArrayList; any other List type would throw
        // here.
        ArrayList<BarcodeEntity> scannerData = (ArrayList<BarcodeEntity>) mAdapter.getItems();
        Intent intentService = new Intent(SCANNER_FINISH);
        if (mOtherData != null)
            intentService.putExtra(OTHER_DATA_MAP, mOtherData);
        intentService.putExtra(SCANNER_DATA, scannerData);
        sendBroadcast(intentService);
        finish();
    }

    public void menuClick2() {
        // When workModel is true, the list is sent through SubmitSiteBarcodesTask; otherwise it is
        // stored locally and queued for the upload service.
        if (workModel) {
            new SubmitSiteBarcodesTask(ctx, getBarCodesIDCollection(), getIntent().getStringExtra("siteId"), new ResultListener<String>() {

                @Override
                public String parseResponse(String responseBody) {
                    // Runs once the response arrives and before onSuccess, storing the items with
                    // the siteId that getBarCodesIDCollection wrote onto them.
                    DaoProvider.getBarcodeRepo().save(mAdapter.getItems());
                    return responseBody;
                }

                @Override
                public void onBefore() {
                    showProgressDialog(getResources().getString(R.string.addtaskactivity_are_submitting_data));
                    super.onBefore();
                }

                @Override
                public void onSuccess(String t) {
                    closeProgressDialog();
                    prompt(getResources().getString(R.string.addsitelogactivity_submitted_successfully));
                    // The activity closes only on success; after an error it stays open with the
                    // list intact, so the user can submit again.
                    finish();
                }

                @Override
                public void onError(Exception e) {
                    closeProgressDialog();
                    prompt(getResources().getString(R.string.addsitelogactivity_submitted_false));
                }
            }).execute();

        } else {
            String entityId = getIntent().getStringExtra("siteId");
            StringBuffer barcodesID = new StringBuffer();
            for (BarcodeEntity entity : mAdapter.getItems()) {
                entity.setSiteId(entityId);
                barcodesID.append(entity.getBarcodeId()).append(";");
                DaoProvider.getBarcodeRepo().save(entity);
            }

            SiteAssetListModel.saveScannerToUploadTable(barcodesID.delete(barcodesID.length() - 1, barcodesID.length()).toString(),
                    entityId);

            prompt(R.string.documentdetailactivity_download_successfully_added_to_the_queue);
            // The upload service is started after the ids are written to the upload table, so it
            // finds the new queue entry.
            startService(IntentFactory.uploadIntent(ctx));

            finish();
        }
    }

}
