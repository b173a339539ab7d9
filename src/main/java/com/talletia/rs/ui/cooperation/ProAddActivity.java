/*
 * Builds the workload item list for one cooperation record. The user picks PO lines through
 * SelectPOLineActivity (request 100) and a control account through SelectControlAccActivity
 * (request 101); both results are gathered in onActivityResult. Save turns each chosen line into a
 * CoPoRecordItemEntity tied to the account, the current project and the applyId from the starting
 * intent. The list and the account are returned to the caller with RESULT_OK.
 */
package com.talletia.rs.ui.cooperation;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.PoAddAdapter;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;
import com.talletia.rs.entity.cooperation.ControlAccountEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.NoScollbarListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ProAddActivity extends BaseActivity {

    private NoScollbarListView listView;

    private TextView addTextView;

    /**
     * Holds the chosen PO lines; its items are the source for both the selector hand-off and the
     * saved items.
     */
    private PoAddAdapter adapter;

    private List<CoPoEntity> dataList = new ArrayList<CoPoEntity>();

    /**
     * Control account from SelectControlAccActivity; saving is refused while it is null.
     */
    private ControlAccountEntity owner;

    private TextView scopeNameTextView;

    private RelativeLayout selectScopeRl;

    private ImageView expandImg;

    private ImageView scopeImg;

    private LinearLayout selectScopeLy;

    private RelativeLayout addProLy;

    static int mHeight;
    private Button saveButton;
    /**
     * Lines already chosen, sent to SelectPOLineActivity; only poLineId is set on each entry.
     */
    private List<CoPoRecordItemEntity> workCountList = new ArrayList<CoPoRecordItemEntity>();
    /**
     * applyId from the starting intent, stamped on each created item; it can be null if the caller
     * did not send one.
     */
    private String applyId;

    @Override
    public int getContentView() {
        return R.layout.activity_pro_add;
    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.add_worklodad);
    }

    @Override
    public void initView() {
        listView = (NoScollbarListView) findViewById(R.id.lv_add_pro);
        addTextView = (TextView) findViewById(R.id.tv_add_dispath);
        scopeNameTextView = (TextView) findViewById(R.id.tv_select_scope_name);
        selectScopeRl = (RelativeLayout) findViewById(R.id.rl_select_scope);
        expandImg = (ImageView) findViewById(R.id.img_expand);
        scopeImg = (ImageView) findViewById(R.id.img_scope_expand);
        selectScopeLy = (LinearLayout) findViewById(R.id.ly_scope_expand);
        addProLy = (RelativeLayout) findViewById(R.id.ly_add_pro_expand);
        saveButton = (Button) findViewById(R.id.btn_pro_add_save);

    }

    @Override
    public void initData() {
        applyId = getIntent().getStringExtra("applyId");
        adapter = new PoAddAdapter(this, dataList);
        listView.setAdapter(adapter);
    }

    @Override
    public void registerEvent() {

        addTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rebuilds the list of chosen lines first, so the selector receives the current
                // selection.
                initworkcountList();
                Intent intent = new Intent(ProAddActivity.this, SelectPOLineActivity.class);
                intent.putExtra("workCountList", (Serializable) workCountList);

                startActivityForResult(intent, 100);
            }
        });
        selectScopeRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProAddActivity.this, SelectControlAccActivity.class);
                intent.putExtra("controlName", scopeNameTextView.getText().toString());
                startActivityForResult(intent, 101);
            }
        });

        addProLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Passes the opposite of the list's current shown state, so each tap flips it and
                // updates the arrow icon.
                listView.setExpanded(!listView.isShown(), expandImg);

            }
        });
        selectScopeLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows or hides the account row and swaps the icon to match.
                if (selectScopeRl.getVisibility() == View.VISIBLE) {
                    selectScopeRl.setVisibility(View.GONE);

                    scopeImg.setImageResource(R.drawable.expand_hide);
                } else {
                    selectScopeRl.setVisibility(View.VISIBLE);

                    scopeImg.setImageResource(R.drawable.expand_show);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                initSubmitDate();

            }
        });

    }

    private void initSubmitDate() {
        // Both an account and at least one line are needed. If both are missing, only the
        // select-scope prompt is shown, because the owner check comes first.
        if (adapter.getItems().size() > 0 && owner != null) {
            List<CoPoRecordItemEntity> copoRecordItems = new ArrayList<CoPoRecordItemEntity>();
            for (CoPoEntity copo : adapter.getItems()) {
                CoPoRecordItemEntity coimodel = new CoPoRecordItemEntity();
                coimodel.setControlAccount(owner.getControlId());// 所属范围
                coimodel.setPoLineId(copo.getPoLineId());
                // Lines with a site code use their own quantity; lines without one count as 1.0.
                // For example, quantity 4 with code "A1" gives 4.0, and an empty code gives 1.0.
                if (!StringUtils.isEmpty(copo.getSiteCode())) {
                    coimodel.setApplyNum(copo.getQuantity());
                } else {
                    coimodel.setApplyNum(1.0F);
                }
                coimodel.setProjId(mCurrentProjectID);
                // Each item gets a fresh random UUID, so saving twice creates new item ids.
                coimodel.setItemID(UUID.randomUUID().toString());
                coimodel.setApplyId(applyId);
                coimodel.setUpdateDate(DateUtils.getCurrentDateTime());
                coimodel.setEnabled(true);
                copoRecordItems.add(coimodel);
            }
            Intent intent = new Intent();
            intent.putExtra("CoPoRecordItemList", (Serializable) copoRecordItems);
            intent.putExtra("ControlAccountEntity", owner);
            setResult(RESULT_OK, intent);
            finish();
        } else if (owner == null) {
            prompt(R.string.select_scope);
        } else if (adapter.getItems().size() == 0) {
            prompt(R.string.toast_add_workload);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 100:
                if (data != null) {

                    // Returned lines are appended to the adapter's items, not swapped in, so
                    // repeated picks add to the selection.
                    dataList = (List<CoPoEntity>) data.getSerializableExtra("poList");
                    adapter.getItems().addAll(dataList);
                    adapter.notifyDataSetChanged();
                    // Recomputes the height of the non-scrolling list after it grows.
                    listView.measureContentHeight();

                }
                break;
            case 101:
                if (data != null) {
                    owner = (ControlAccountEntity) data.getSerializableExtra("ControlAccountEntity");

                    // The chosen account's name is shown and later sent back to the selector as
                    // "controlName" so it can pre-check that entry.
                    scopeNameTextView.setText(owner.getControlAccountName());
                }
                break;

            default:
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initworkcountList() {
        // An empty selection leaves workCountList as it was; otherwise it is rebuilt from scratch.
        if (adapter.getItems().size() > 0) {
            workCountList.clear();
            for (CoPoEntity copo : adapter.getItems()) {
                CoPoRecordItemEntity coimodel = new CoPoRecordItemEntity();
                coimodel.setPoLineId(copo.getPoLineId());
                workCountList.add(coimodel);
            }

        }

    }

}
