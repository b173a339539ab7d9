/*
 * Shows the barcodes stored locally for one site and lets the user delete them, edit their
 * descriptions, or attach more from a scanner or barcode history. Each change takes one of two
 * paths chosen by workModel. When it is true, a server task runs and the local barcode table is
 * updated from its callbacks. When it is false, the change is written locally and an upload-queue
 * record is saved for later sending. initView must run first, since it sets siteId, mContext and
 * the adapter that initData, the menu and every callback use; after each change the list is
 * rebuilt from the local table for siteId.
 */
package com.talletia.rs.ui.site;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.BarcodeListAdapter;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.business.BarcodeEntityModel;
import com.talletia.rs.business.site.SiteAssetListModel;
import com.talletia.rs.db.greendao.DaoManager;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.task.site.DeleteSiteBarcodeTask;
import com.talletia.rs.task.site.SubmitSiteBarcodesTask;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.ui.base.TabDataProvider;
import com.talletia.rs.ui.camera.BarcodeHistoryActivity;
import com.talletia.rs.ui.camera.QRCodeScannerActivity;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.view.ListPopupMenu;

import java.util.ArrayList;
import java.util.List;

public class SiteAssetListFragment extends BaseFragment {

    /**
     * Its item list is the one initData clears and refills; the callbacks also remove entries from
     * it directly.
     */
    private BarcodeListAdapter adapter;
    /**
     * Id of the site whose barcodes are listed, taken from the host activity's SiteInfoEntity in
     * initView; it filters the local query and is stamped on newly picked barcodes.
     */
    private String siteId;
    private Context mContext;
    private ListView listView;

    /**
     * Deletes the barcode on the server first; only in onResult is it removed from the adapter and
     * the local table and the list reloaded. On failure the local row is kept and only an error
     * prompt is shown, so the list stays as it was.
     */
    private void DeleteSiteBarcode(final BarcodeEntity barcode) {
        showProgressDialog(getString(R.string.on_loading));
        DeleteSiteBarcodeTask task = new DeleteSiteBarcodeTask(context, barcode, new ResultListener() {

            @Override
            public void onSuccess(Object result) {
                onResult((String) result);
            }

            // Returns the raw response unchanged, so onSuccess receives it as a String;
            // parseResponse below routes through this.
            public String passThrough(String httpResponse) {
                return httpResponse;
            }

            public void onResult(String result) {
                adapter.getItems().remove(barcode);
                DaoManager.getBarcodeDao().delete(barcode);
                initData();
                closeProgressDialog();
                prompt(R.string.barcode_delete_success);
            }

            @Override
            public void onError(Exception ex) {
                closeProgressDialog();
                prompt(R.string.barcode_delete_failed);
            }

            @Override
            public Object parseResponse(String httpResponse) {
                return passThrough(httpResponse);
            }

        });
        task.startTask();
    }

    /**
     * Builds the right-hand toolbar menu with a single scanner entry, identified by its string
     * resource id, which onRightMenuClick matches on.
     */
    private List<ListPopupMenu.MenuItem2> initMenuDatas() {
        List<ListPopupMenu.MenuItem2> datas = new ArrayList<ListPopupMenu.MenuItem2>();
        datas.add(new ListPopupMenu.MenuItem(R.string.sitedetailsactivity_site_asset_scanner, 0));
        return datas;
    }

    private void onRightMenuClick(int resId) {
        switch (resId) {
            case R.string.sitedetailsactivity_site_asset_scanner:
                // Position 0 opens the scanner for this site (request 100); position 1 opens
                // barcode history in multi-choice mode (request 1000), the only request code whose
                // returned data onActivityResult reads.
                new AlertDialog.Builder(mContext).setItems(R.array.scanner_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int nPos) {
                        switch (nPos) {
                            case 0:
                                Intent intent = new Intent(mContext, QRCodeScannerActivity.class);
                                intent.putExtra("siteId", siteId);
                                startActivityForResult(intent, 100);
                                break;
                            case 1:
                                intent = new Intent(mContext, BarcodeHistoryActivity.class);
                                intent.putExtra(BarcodeHistoryActivity.MODE, BarcodeHistoryActivity.MULTI_CHOICE_MODE);
                                startActivityForResult(intent, 1000);
                                break;
                            default:
                                break;
                        }
                    }
                }).create().show();

                break;
            default:
                break;
        }
    }

    /**
     * Sends the edited barcode to the server as a one-item list. The caller has already set the
     * new description on the entity, so success only persists it locally; on error the in-memory
     * entity gets oldDesc back and the local row is not written.
     */
    private void updateBarcode(final BarcodeEntity barcode, String oldDesc) {
        showProgressDialog(getString(R.string.on_loading));
        ArrayList<BarcodeEntity> list = new ArrayList<BarcodeEntity>();
        list.add(barcode);
        SubmitSiteBarcodesTask task = new SubmitSiteBarcodesTask(context, list, siteId, new ResultListener() {

            @Override
            public void onSuccess(Object result) {
                onResult((String) result);
            }

            public String passThrough(String httpResponse) {
                // Returns null, so the parsed result carries nothing; onResult ignores its
                // argument.
                return null;
            }

            public void onResult(String result) {
                DaoManager.getBarcodeDao().save(barcode);
                initData();
                closeProgressDialog();
                prompt(R.string.barcode_update_success);
            }

            @Override
            public void onError(Exception ex) {
                // Restores the description so the entity shown in the list matches the unchanged
                // local row.
                barcode.setBarcodeDesc(oldDesc);
                closeProgressDialog();
                prompt(R.string.barcode_update_failed);
            }

            @Override
            public Object parseResponse(String httpResponse) {
                return passThrough(httpResponse);
            }

        });
        task.startTask();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.talletia.rs.ui.base.BaseFragment#getContentView()
     */
    @Override
    public int getContentView() {
        return R.layout.activity_site_asset_list;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.talletia.rs.ui.base.BaseFragment#initData()
     */
    @Override
    public void initData() {
        // Rebuilds from scratch: clearing first keeps rows from being listed twice when this runs
        // after a callback has already changed the list.
        adapter.getItems().clear();
        List<BarcodeEntity> list = DaoManager.getBarcodeDao().queryBySiteId(siteId);
        if (null != list && list.size() > 0) {
            adapter.getItems().addAll(list);
        }
        else {
            // A null or empty query result leaves the list empty and shows a no-data prompt
            // instead.
            prompt(R.string.documentshowListactivity_there_is_no_data);
        }
        adapter.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.talletia.rs.ui.base.BaseFragment#initToolBarDatas()
     */
    @Override
    public void initToolBarDatas() {
        setRightMenuIcon(new TabDataProvider() {

            @Override
            public List<ListPopupMenu.MenuItem2> getTabItems() {
                return initMenuDatas();
            }

            @Override
            public ListPopupMenu.OnMenuItemSelectedListener getTabConfig() {
                return new ListPopupMenu.OnMenuItemSelectedListener() {
                    @Override
                    public void onMenuItemSelected(int positionId) {
                        // positionId is passed straight through and compared with the string
                        // resource ids used in initMenuDatas.
                        onRightMenuClick(positionId);
                    }
                };
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.talletia.rs.ui.base.BaseFragment#initView(android.view.View)
     */
    @Override
    public void initView(View view) {
        mContext = getActivity();
        // Precondition: the host activity's intent carries a SiteInfoEntity under "siteInfo"; its
        // id selects which barcodes are listed.
        siteId = ((SiteInfoEntity) getActivity().getIntent().getSerializableExtra("siteInfo")).getId();
        listView = (ListView) view.findViewById(R.id.asset_list);
        adapter = new BarcodeListAdapter(getActivity(), R.layout.asset_list_item);
        adapter.setMode(1);
        adapter.setListener(new BarcodeListAdapter.BarcodeActionListener() {

            @Override
            public void onCheckChanged(BarcodeEntity barcode) {

            }

            @Override
            public void onDeleteClick(BarcodeEntity barcode) {
                // When workModel is true the delete goes through the server; otherwise it happens
                // locally at once and is recorded in the upload table for later sending.
                if (workModel) {
                    DeleteSiteBarcode(barcode);
                }
                else {
                    adapter.getItems().remove(barcode);
                    DaoManager.getBarcodeDao().delete(barcode);
                    adapter.notifyDataSetInvalidated();
                    SiteAssetListModel.saveBarcodeToUploadTable(barcode);
                }
                // Reloads after either branch; in the server branch the local row is only removed
                // by the task's onResult, which reloads again.
                initData();
            }

            @Override
            public void onEditClick(final BarcodeEntity barcode) {
                // The field is prefilled with the current description; only the OK button applies
                // the edit, and dismissing the dialog changes nothing.
                final EditText editText = new EditText(mContext);
                editText.setText(barcode.getBarcodeDesc());
                editText.setHint(R.string.edit_barcode_desc_hint);
                new AlertDialog.Builder(mContext).setView(editText).setTitle(R.string.edit_barcode_desc)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (workModel) {
                                    // Keeps the old text so updateBarcode can restore it if the
                                    // server call fails.
                                    String oldDesc = barcode.getBarcodeDesc();
                                    barcode.setBarcodeDesc(editText.getText().toString());
                                    updateBarcode(barcode, oldDesc);
                                }
                                else {
                                    barcode.setBarcodeDesc(editText.getText().toString());
                                    DaoManager.getBarcodeDao().save(barcode);
                                    adapter.notifyDataSetInvalidated();
                                    // Edits made while workModel is false are queued as an
                                    // UPDATE_BARCODE upload record after the local save.
                                    BarcodeEntityModel.saveTaskInfoToUploadTable(barcode, UploadInfoEntity.METHOD.UPDATE_BARCODE);
                                }
                                initData();
                            }

                        }).create().show();
            }
        });
        listView.setAdapter(adapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the history picker's result (request 1000) is handled here; a scanner result
        // (request 100) just falls through to the reload below.
        if (requestCode == 1000) {
            if (getActivity().RESULT_OK == resultCode) {
                @SuppressWarnings("unchecked")
                List<BarcodeEntity> barcodes = (List<BarcodeEntity>) data.getSerializableExtra(BarcodeHistoryActivity.DATA);
                if (barcodes != null && barcodes.size() > 0) {
                    for (BarcodeEntity barcode : barcodes) {
                        // Each picked barcode is assigned to this site before it is saved or
                        // submitted.
                        barcode.setSiteId(siteId);
                    }
                    if (workModel) {
                        SubmitSiteBarcodesTask task = new SubmitSiteBarcodesTask(mContext, barcodes, siteId, new ResultListener() {

                            @Override
                            public void onBefore() {
                                // The progress dialog opens in onBefore, before the request is
                                // sent.
                                showProgressDialog(getResources().getString(R.string.addtaskactivity_are_submitting_data));
                                super.onBefore();
                            }

                            public void onResult(String result) {
                                initData();
                                closeProgressDialog();
                                prompt(getResources().getString(R.string.addsitelogactivity_submitted_successfully));
                            }

                            public String passThrough(String httpResponse) {
                                // The barcodes are written locally while the response is parsed,
                                // before onSuccess, so the initData call in onResult already sees
                                // them.
                                DaoManager.getBarcodeDao().saveAll(barcodes);
                                return httpResponse;
                            }

                            @Override
                            public void onSuccess(Object result) {
                                onResult((String) result);
                            }

                            @Override
                            public void onError(Exception ex) {
                                closeProgressDialog();
                                prompt(getResources().getString(R.string.addsitelogactivity_submitted_false));
                            }

                            @Override
                            public Object parseResponse(String httpResponse) {
                                return passThrough(httpResponse);
                            }

                        });
                        task.startTask();
                    }
                    else {
                        // When workModel is false, each barcode is saved locally and its id
                        // appended with a trailing separator, e.g. ids A and B give "A;B;".
                        StringBuffer barcodeIds = new StringBuffer();
                        for (BarcodeEntity barcode : barcodes) {
                            barcode.setSiteId(siteId);
                            barcodeIds.append(barcode.getBarcodeId()).append(";");
                            DaoManager.getBarcodeDao().save(barcode);
                        }
                        // Drops the final separator, turning "A;B;" into "A;B"; the list is
                        // non-empty here, so the buffer always ends in ';'.
                        barcodeIds.delete(barcodeIds.length() - 1, barcodeIds.length());
                        SiteAssetListModel.saveScannerToUploadTable(barcodeIds.toString(), siteId);
                        prompt(R.string.documentdetailactivity_download_successfully_added_to_the_queue);
                        // Starts the upload service so the queued scanner record can be sent.
                        mContext.startService(IntentFactory.uploadIntent(mContext));
                    }
                }
            }
        }

        // Runs for every request code and result, including cancelled ones. It reloads this
        // site's barcodes with the same site query used by initData.
        adapter.getItems().clear();
        List<BarcodeEntity> list = DaoManager.getBarcodeDao().queryBySiteId(siteId);
        if (null != list && list.size() > 0) {
            adapter.getItems().addAll(list);
        }
        else {
            prompt(R.string.documentshowListactivity_there_is_no_data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // The title is set before the base class's onResume runs.
        setTitle(R.string.sitedetailsactivity_title);
        super.onResume();
    }
}
