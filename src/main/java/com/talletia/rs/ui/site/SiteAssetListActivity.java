/*
 * Shows the barcodes stored locally for one site and lets the user delete one, edit its
 * description, or add barcodes picked from history. initView reads siteId and builds the adapter
 * and its action listener. initData, and the end of onActivityResult, reload the list from the
 * barcode repository. When workModel is true, a change goes to the server through a task and the
 * local store is updated on success. Otherwise the local store changes at once and the change is
 * handed to an upload-table helper. initData uses the adapter, so it depends on initView having
 * run first.
 */
package com.talletia.rs.ui.site;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.BarcodeListAdapter;
import com.talletia.rs.business.BarcodeEntityModel;
import com.talletia.rs.business.site.SiteAssetListModel;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.task.site.DeleteSiteBarcodeTask;
import com.talletia.rs.task.site.SubmitSiteBarcodesTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.camera.BarcodeHistoryActivity;
import com.talletia.rs.ui.camera.QRCodeScannerActivity;
import com.talletia.rs.util.IntentFactory;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SiteAssetListActivity extends BaseActivity {

    private ListView listView;
    private BarcodeListAdapter adapter;
    private String siteId;

    @Override
    public int getContentView() {
        return R.layout.activity_site_asset_list;
    }

    @Override
    public void initData() {

        // The list is cleared and refilled from the repository rather than patched, so it mirrors
        // what is stored for siteId. A null or empty result leaves the list empty and shows a
        // no-data prompt.
        adapter.getItems().clear();

        List<BarcodeEntity> barcodeEntityList = DaoProvider.getBarcodeRepo().queryBySiteId(siteId);

        if (barcodeEntityList != null && barcodeEntityList.size() > 0) {
            adapter.getItems().addAll(barcodeEntityList);
        } else {
            prompt(R.string.documentshowListactivity_there_is_no_data);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        // siteId must be read here, before initData, because the reload query and the upload
        // helpers both use it.
        siteId = getIntent().getStringExtra("siteId");
        listView = (ListView) findViewById(R.id.asset_list);
        adapter = new BarcodeListAdapter(this, R.layout.asset_list_item);
        adapter.setMode(1);
        adapter.setListener(new BarcodeListAdapter.BarcodeActionListener() {

            @Override
            public void onDeleteClick(final BarcodeEntity currentEntity) {

                // With workModel, the server delete runs first, and the entity leaves the adapter
                // and the repository only in handleSuccess. On error it stays in both.
                if (workModel) {
                    showProgressDialog(getString(R.string.on_loading));

                    DeleteSiteBarcodeTask task = new DeleteSiteBarcodeTask(ctx, currentEntity, new ResultListener() {

                        public String parseResult(String result) {
                            return result;
                        }

                        public void handleSuccess(final String result) {

                            // The entity is removed from both the adapter and the repository. The
                            // initData that follows reloads from the repository, so the repository
                            // delete is what keeps the row gone.
                            adapter.getItems().remove(currentEntity);
                            DaoProvider.getBarcodeRepo().delete(currentEntity);

                            initData();

                            closeProgressDialog();
                            prompt(R.string.barcode_delete_success);
                        }

                        @Override
                        public void onError(Exception e) {
                            closeProgressDialog();
                            prompt(R.string.barcode_delete_failed);
                        }

                        @Override
                        public void onSuccess(Object response) {
                            handleSuccess((String) response);
                        }

                        @Override
                        public Object parseResponse(String response) {
                            return parseResult(response);
                        }

                    });

                    // handleSuccess or onError closes the progress dialog shown above. The
                    // initData below runs as soon as execute returns, and handleSuccess reloads
                    // again after a successful delete.
                    task.execute();

                } else {
                    // Without workModel, the row is deleted locally at once and no server call is
                    // made here. The entity is then passed to SiteAssetListModel for the upload
                    // table.
                    adapter.getItems().remove(currentEntity);
                    DaoProvider.getBarcodeRepo().delete(currentEntity);
                    adapter.notifyDataSetInvalidated();

                    SiteAssetListModel.saveBarcodeToUploadTable(currentEntity);
                }

                initData();

            }

            @Override
            public void onEditClick(final BarcodeEntity currentEntity) {

                // The input starts with the current description, so pressing OK without changes
                // saves the same text.
                final EditText descInput = new EditText(ctx);
                descInput.setText(currentEntity.getBarcodeDesc());
                descInput.setHint(R.string.edit_barcode_desc_hint);

                AlertDialog alertDialog = new AlertDialog.Builder(ctx)
                        .setView(descInput)
                        .setTitle(R.string.edit_barcode_desc)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                if (workModel) {
                                    // The previous description is kept so that onError in
                                    // upddateSiteBarcode can restore it on the in-memory entity.
                                    // The repository is written only on success.
                                    String old = currentEntity.getBarcodeDesc();
                                    currentEntity.setBarcodeDesc(descInput.getText().toString());
                                    upddateSiteBarcode(currentEntity, old);
                                } else {
                                    // In the local path, the new description is saved straight to
                                    // the repository and recorded with the UPDATE_BARCODE method
                                    // for later upload.
                                    currentEntity.setBarcodeDesc(descInput.getText().toString());
                                    DaoProvider.getBarcodeRepo().save(currentEntity);
                                    adapter.notifyDataSetInvalidated();

                                    BarcodeEntityModel.saveTaskInfoToUploadTable(currentEntity,
                                            UploadInfoEntity.METHOD.UPDATE_BARCODE);
                                }

                                // Reloads from the repository after either path. In the server
                                // path this runs right after the update starts, so the repository
                                // still holds the old description until handleSuccess saves the
                                // new one.
                                initData();
                            }
                        }).create();

                alertDialog.show();

            }

            @Override
            public void onCheckChanged(BarcodeEntity entity) {

            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Submits a one-element list for siteId through SubmitSiteBarcodesTask. parseResult returns
     * null, so handleSuccess receives null.
     */
    private void upddateSiteBarcode(final BarcodeEntity barcode, final String old) {
        showProgressDialog(getString(R.string.on_loading));
        List<BarcodeEntity> barcodes = new ArrayList<>();
        barcodes.add(barcode);

        new SubmitSiteBarcodesTask(ctx, barcodes, siteId, new ResultListener() {

            public String parseResult(String result) {
                return null;
            }

            public void handleSuccess(String result) {
                // This is the only place the edited description is written to the repository;
                // initData then reloads it.
                DaoProvider.getBarcodeRepo().save(barcode);
                initData();
                closeProgressDialog();
                prompt(R.string.barcode_update_success);
            }

            @Override
            public void onError(Exception e) {
                // Restores the description kept by onEditClick, because the entity object was
                // changed before the request was sent.
                barcode.setBarcodeDesc(old);
                closeProgressDialog();
                prompt(R.string.barcode_update_failed);
            }

            @Override
            public void onSuccess(Object response) {
                handleSuccess((String) response);
            }

            @Override
            public Object parseResponse(String response) {
                return parseResult(response);
            }

        }).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 2 is the scanner entry added in onPrepareOptionsMenu. Choice 0 opens the scanner
        // with siteId under request code 100. Choice 1 opens the barcode history in multi-choice
        // mode under request code 1000, whose result onActivityResult handles.
        if (item.getItemId() == 2) {

            new AlertDialog.Builder(this).setItems(R.array.scanner_items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = null;
                    switch (which) {
                        case 0:
                            intent = new Intent(ctx, QRCodeScannerActivity.class);
                            intent.putExtra("siteId", siteId);
                            startActivityForResult(intent, 100);
                            break;
                        case 1:
                            intent = new Intent(ctx, BarcodeHistoryActivity.class);
                            intent.putExtra(BarcodeHistoryActivity.MODE, BarcodeHistoryActivity.MULTI_CHOICE_MODE);
                            startActivityForResult(intent, 1000);
                            break;
                    }
                }
            }).create().show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing the menu first stops the scanner item from being added again each time the menu
        // is prepared.
        menu.clear();
        MenuItem miScanner = menu.add(Menu.NONE, 2, Menu.NONE, R.string.sitedetailsactivity_site_asset_scanner);
        MenuItemCompat.setShowAsAction(miScanner, MenuItemCompat.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    protected void onResume() {
        // The title is set before super.onResume, on every resume.
        setTitle(R.string.asset_list);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 1000 adds barcodes. Results for any other request
        // code, including 100 from the scanner, fall through to the reload below.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            final List<BarcodeEntity> barcodes = (List<BarcodeEntity>) data.getSerializableExtra(BarcodeHistoryActivity.DATA);

            if (barcodes != null && barcodes.size() > 0) {

                // Each picked barcode is assigned to this site before it is submitted or saved.
                for (BarcodeEntity barcodeEntity : barcodes) {
                    barcodeEntity.setSiteId(siteId);
                }

                if (workModel) {
                    SubmitSiteBarcodesTask task = new SubmitSiteBarcodesTask(ctx, barcodes, siteId, new ResultListener() {

                        public String parseResult(String result) {
                            // The whole batch is saved to the repository inside parseResult,
                            // before handleSuccess reloads the list from it.
                            DaoProvider.getBarcodeRepo().saveAll(barcodes);

                            return result;
                        }

                        public void handleSuccess(String result) {
                            initData();
                            closeProgressDialog();
                            prompt(getResources().getString(R.string.addsitelogactivity_submitted_successfully));
                        }

                        @Override
                        public void onBefore() {
                            // onBefore shows the progress dialog that handleSuccess or onError
                            // later closes.
                            showProgressDialog(getResources().getString(R.string.addtaskactivity_are_submitting_data));
                            super.onBefore();
                        }

                        @Override
                        public void onError(Exception e) {
                            closeProgressDialog();
                            prompt(getResources().getString(R.string.addsitelogactivity_submitted_false));
                        }

                        @Override
                        public void onSuccess(Object response) {
                            handleSuccess((String) response);
                        }

                        @Override
                        public Object parseResponse(String response) {
                            return parseResult(response);
                        }

                    });
                    task.execute();
                } else {

                    // Without workModel, each barcode is saved locally and its id is appended with
                    // a trailing ";". The last character is cut before the upload-table call, so
                    // ids A and B give "A;B". The list holds at least one barcode here, so there
                    // is always a ";" to remove. The upload service is started right after the
                    // entry is queued.
                    StringBuffer sb = new StringBuffer();

                    for (BarcodeEntity barcodeEntity : barcodes) {
                        barcodeEntity.setSiteId(siteId);
                        sb.append(barcodeEntity.getBarcodeId()).append(";");
                        DaoProvider.getBarcodeRepo().save(barcodeEntity);
                    }

                    SiteAssetListModel.saveScannerToUploadTable(sb.delete(sb.length() - 1, sb.length()).toString(), siteId);
                    prompt(R.string.documentdetailactivity_download_successfully_added_to_the_queue);
                    startService(IntentFactory.uploadIntent(ctx));

                }
            }
        }

        // The list is rebuilt after every result, whatever the request code. In the workModel path
        // this runs right after the submit task starts, and handleSuccess reloads the list again.
        adapter.getItems().clear();
        List<BarcodeEntity> barcodeEntityList = DaoProvider.getBarcodeRepo().queryBySiteId(siteId);

        if (barcodeEntityList != null && barcodeEntityList.size() > 0) {
            adapter.getItems().addAll(barcodeEntityList);
        } else {
            prompt(R.string.documentshowListactivity_there_is_no_data);
        }

        adapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
