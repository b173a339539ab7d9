/*
 * Shows the stored barcode list and, depending on the MODE extra, lets the user only browse it or
 * pick one or several barcodes to hand back. initView reads the mode, builds the adapter with the
 * shared callback and wires the confirm button, while initData refills the adapter from the
 * barcode repository and is rerun after each delete or description edit. In the choice modes, the
 * items' isChecked flags and singleChoiceEntity hold the selection until the button is pressed. A
 * broadcast return also writes the chosen text into the form field value record through
 * defalutField, while a setResult return hands the selection and the taskId, fieldId and
 * valueEntity extras back to the caller.
 */
package com.talletia.rs.ui.camera;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.BarcodeListAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.ConfirmDialog;
import com.talletia.rs.view.EditorDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BarcodeHistoryActivity extends BaseActivity {

    private ListView listView;

    private BarcodeListAdapter adapter;
    private HashMap<String, String> tempcode = new HashMap<>();

    /**
     * Confirm button, hidden in preview mode; in the choice modes it is the only thing that
     * returns a selection.
     */
    private Button selectedButton;

    /**
     * 预览模式
     */
    public final static int PREVIEW_MODE = 1;

    /**
     * 多选模式
     */
    public final static int MULTI_CHOICE_MODE = 2;

    /**
     * 单选模式
     */
    public final static int SINGLE_CHOICE_MODE = 3;

    /**
     * 启动模式key
     */
    public final static String MODE = "MODE";


    /**
     * 单选条形码对象
     */
    private BarcodeEntity singleChoiceEntity;

    /**
     * 多选完成广播
     *
     */
    public static final String ACTION_MULTI_CHOICE_FINISH = "com.talletia.rs.ui.ACTION_MULTI_CHOICE_FINISH";

    /**
     * 单选完成广播
     *
     */
    public static final String ACTION_SINGLE_CHOICE_FINISH = "com.talletia.rs.ui.ACTION_SINGLE_CHOICE_FINISH";

    /**
     * 广播传递数据键值
     *
     */
    public final static String DATA = "data";

    /**
     * 多选结果使用返回广播返回
     */
    public static final int USE_BROADCAST = 1;
    /**
     * 多选结果使用结果集返回
     */
    public static final int USE_SET_RESULT = 2;

    /**
     * 返回数据类型key
     */
    public final static String RETURN_VALUE_TYPE = "type";

    /**
     * 把条码字符串追加到字段值中并保存
     */
    public void defalutField(WorkItemFormFieldValueEntity entity,String barCode) {

        // Existing text is kept and the new barcode is joined to it with a semicolon, so value
        // "A1" plus "B2" becomes "A1;B2"; a null or empty value is simply replaced.
        if (entity.getValue() != null && !entity.getValue().equals("")) { //如果字段有值，分号分割新拼接字段
            entity.setValue(entity.getValue() + ";" + barCode);
        } else {
            entity.setValue(barCode);
        }

        // An existing uuid is kept, so repeated appends to the same entity keep one id; only a
        // blank one gets a fresh random id.
        if (StringUtils.isBlank(entity.getUuId())) {
            entity.setUuId(UUID.randomUUID().toString());// 生成UUID
        }
        // Task and field ids are always overwritten from this activity's intent extras, whatever
        // the entity carried before.
        entity.setTaskId(getIntent().getStringExtra("taskId"));
        entity.setFieldId(getIntent().getStringExtra("fieldId"));
        entity.setLastUpdated(DateUtils.getCurrentDateTime());// 最后一次更新时间
        DaoProvider.getWorkItemFormFieldValueRepo().save(entity);
    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Row callback for delete, edit and check actions; it uses the activity's adapter and intent,
     * so it only works once initView has set the adapter.
     */
    private BarcodeListAdapter.BarcodeActionListener callback = new BarcodeListAdapter.BarcodeActionListener() {

        @Override
        public void onDeleteClick(final BarcodeEntity entity) {
            // Deletion happens only on confirm; cancelling leaves both storage and the list
            // untouched.
            ConfirmDialog.showWithActions(BarcodeHistoryActivity.this.ctx, 0, R.string.confirm_to_delete, new ConfirmDialog.ConfirmCallback() {
                @Override
                public void doConfirm() {
                    DaoProvider.getBarcodeRepo().delete(entity);
                    // After the repository change the whole list is reloaded from storage, posted
                    // to the UI thread where the adapter and list view are updated.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    });
                }
            }
                    , new ConfirmDialog.CancelListener() {
                        @Override
                        public void doCancel() {
                        }
                    });
        }

        @Override
        public void onEditClick(final BarcodeEntity entity) {
            final EditorDialog editor = new EditorDialog(BarcodeHistoryActivity.this.ctx,
                    BarcodeHistoryActivity.this.ctx.getResources().getString(R.string.edit_barcode_desc),
                    entity.getBarcodeDesc(),BarcodeHistoryActivity.this.ctx.getResources().getString(R.string.edit_barcode_desc_hint));
            editor.show();
            editor.setConfirmListener(new EditorDialog.EditConfirmListener() {
                @Override
                public void onConfirm() {
                    // The edited text replaces the old description on the same entity, which is
                    // saved before the list is reloaded.
                    entity.setBarcodeDesc(editor.getInput());
                    DaoProvider.getBarcodeRepo().save(entity);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    });
                }
            });
        }

        @Override
        public void onCheckChanged(final BarcodeEntity entity) {
            // The mode is read from the intent on each tap and defaults to preview, in which a
            // check change does nothing.
            if (getIntent().getIntExtra(MODE, PREVIEW_MODE) == MULTI_CHOICE_MODE) { //多选模式
                // Multi-choice toggles only the tapped item's flag, so several items can stay
                // checked at once.
                entity.isChecked = !entity.isChecked;
                adapter.notifyDataSetChanged();
            } else if(getIntent().getIntExtra(MODE, PREVIEW_MODE) == SINGLE_CHOICE_MODE){ //单选模式
                singleChoiceEntity = entity;
                //简单粗暴，单选只有一个存在选中状态
                for (BarcodeEntity ent : adapter.getItems()) {
                    // Every item is re-evaluated by barcode id, so afterwards only items whose id
                    // equals the tapped one are checked; for example, tapping id 7 clears items 3
                    // and 5.
                    ent.isChecked = entity.getBarcodeId().equals(ent.getBarcodeId());
                }
                adapter.notifyDataSetChanged();
            }

        }
    };
    @Override
    public int getContentView() {
        return R.layout.activity_barcode_history;
    }

    @Override
    public void initData() {
        // The adapter list is cleared first so a reload never duplicates rows, and a null or empty
        // query result leaves the list empty. This needs the adapter that initView creates.
        adapter.getItems().clear();
        List<BarcodeEntity> lst = DaoProvider.getBarcodeRepo().queryAll();
        if (lst != null && lst.size() > 0) {
            adapter.getItems().addAll(lst);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void initView() {

        // A missing MODE extra falls back to preview mode.
        int mode  = getIntent().getIntExtra(MODE, PREVIEW_MODE);

        listView = (ListView) this.findViewById(R.id.listView);
        adapter = new BarcodeListAdapter(this,R.layout.asset_list_item);
        adapter.setMode(mode);
        adapter.setListener(callback);
        listView.setAdapter(adapter);

        selectedButton = (Button) findViewById(R.id.selected_button);
        if (mode == PREVIEW_MODE) { //预览模式
            selectedButton.setVisibility(View.GONE);
            // Preview mode clears both click listeners, so no selection can be returned.
            selectedButton.setOnClickListener(null);
            listView.setOnItemClickListener(null);

        }  else if (mode == MULTI_CHOICE_MODE) { // 条码多选
            selectedButton.setVisibility(View.VISIBLE);
            selectedButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The selection is read from the isChecked flags the callback toggled on the
                    // adapter's items.
                    List<BarcodeEntity> totalBarcodes = adapter.getItems(); //全部条码

                    List<BarcodeEntity> selectedBarcodes = new ArrayList<BarcodeEntity>();
                    for (BarcodeEntity entity : totalBarcodes) {
                        if (entity.isChecked) {
                            selectedBarcodes.add(entity);
                        }
                    }
                    // When no item is checked nothing is returned and the activity stays open.
                    if(selectedBarcodes.size()==0){
                        prompt(R.string.none_barcode_be_selected);
                    }else{
                        // A missing return-type extra means the setResult path is taken.
                        if(getIntent().getIntExtra(RETURN_VALUE_TYPE, USE_SET_RESULT) == USE_BROADCAST){ //使用广播返回多选条码
                            WorkItemFormFieldValueEntity valueEntity = (WorkItemFormFieldValueEntity) getIntent().getSerializableExtra("valueEntity");
                            StringBuffer sb = new StringBuffer();
                            // Without an earlier value record a new empty one is made, which
                            // defalutField then fills and saves.
                            if (valueEntity==null) { //表单中还没有该字段的值
                                valueEntity = new WorkItemFormFieldValueEntity();
                            }
                            for (BarcodeEntity temp : selectedBarcodes) { //拼装条码字符串
                                // Each selected barcode adds ";", the entity's string form, a
                                // space and its description; for example, two items give ";X d1;Y
                                // d2".
                                sb.append(";").append(temp).append(" ").append(temp.getBarcodeDesc());
                            }
                            // The joined string starts with a separator, and substring(1) drops
                            // that leading ";"; defalutField appends it to any earlier value.
                            String strBarcode = sb.toString().substring(1);
                            defalutField(valueEntity,strBarcode); //设置条形码字符串到值对象中
                            Intent intent = new Intent(ACTION_MULTI_CHOICE_FINISH);
                            // The broadcast carries the selected entities themselves, cast to
                            // Serializable.
                            intent.putExtra(DATA,(Serializable) selectedBarcodes);
                            sendBroadcast(intent);
                            finish();
                        }else{ //使用setResult 多选模式
                            // On the setResult path nothing is saved here; the caller gets the
                            // selection plus the taskId, valueEntity and fieldId it passed in.
                            Intent intent = new Intent();
                            intent.putExtra("taskId", getIntent().getStringExtra("taskId"));
                            intent.putExtra("valueEntity", getIntent().getSerializableExtra("valueEntity"));
                            intent.putExtra("fieldId", getIntent().getStringExtra("fieldId"));
                            intent.putExtra(DATA,(Serializable) selectedBarcodes);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }

            });

        }else if (mode == SINGLE_CHOICE_MODE){ //单选模式
            selectedButton.setVisibility(View.VISIBLE);
            selectedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap has no effect until an item has been chosen, and none when the
                    // return type is not broadcast.
                    if (singleChoiceEntity != null && getIntent().getIntExtra(RETURN_VALUE_TYPE,USE_SET_RESULT) == USE_BROADCAST) { //使用广播返回信息
                        WorkItemFormFieldValueEntity valueEntity = (WorkItemFormFieldValueEntity) getIntent().getSerializableExtra("valueEntity");
                        if (valueEntity == null) { //表单中还没有该字段的值
                            valueEntity = new WorkItemFormFieldValueEntity();
                        }
                        // Barcode and description are joined by a space, or the barcode stands
                        // alone when the description is null, so "123" with "box" gives "123 box".
                        String strBarcode = singleChoiceEntity.getBarcodeDesc() == null ? singleChoiceEntity.getBarcode() : singleChoiceEntity.getBarcode() + " " +singleChoiceEntity.getBarcodeDesc();
                        defalutField(valueEntity, strBarcode);
                        Intent intent = new Intent(ACTION_SINGLE_CHOICE_FINISH);
                        intent.putExtra(DATA, singleChoiceEntity);
                        sendBroadcast(intent);
                        finish();
                    }
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The caller receives a cancelled result.
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Title and logo are set again on every resume.
        setTitle(this.getString(R.string.menu_qrcode_scan_title));
        setLogo(R.drawable.ic_scan);
    }
}
