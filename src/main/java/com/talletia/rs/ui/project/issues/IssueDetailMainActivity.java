/*
 * Shows the detail screen for one issue, received as the "issueInfo" intent extra. It embeds
 * IssueDetailBaseFragment in a collapsible section and shows a collapsible two-entry grid that
 * opens the progress or attachment screen. Four bottom action buttons (register, process, verify,
 * upload) open the matching issue screens. Their visibility is recomputed on every resume from the
 * copy of the issue stored in the local repository and from the current user's relation to it.
 * initView must run before initData, because initGridviewDate uses gridView, which initView looks
 * up.
 */
package com.talletia.rs.ui.project.issues;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talletia.rs.R;
import com.talletia.rs.adapter.StringGridAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueRelateUserEntity;
import com.talletia.rs.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IssueDetailMainActivity extends BaseActivity {
    /**
     * Issue passed in by the caller. Button and grid handlers forward either its ID or the whole
     * entity, and onResume uses its ID to reload the stored copy.
     */
    private IssueInfoEntity mIssueInfo;
    private FrameLayout mFirstContent;
    private LinearLayout contentLinearLayout;
    private Context mContext;
    private ImageView firstExpandImg;
    private ImageView contentExpandImg;
    private LinearLayout firstLinearLayout;
    private GridView gridView;
    /**
     * Shared by all four bottom buttons and dispatches on the clicked view's id. The first three
     * targets get only the issue ID under "issueId"; the upload target gets the whole entity under
     * "issueInfo".
     */
    private OnClickListener bottomClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if(!(IssueDetailMainActivity.this instanceof IssueDetailMainActivity)) {
                return;
            }
            switch (v.getId()){
                case R.id.btn_task_first:                // 登记
                    Intent mIntent = new Intent(mContext, IssuesRegistActivity.class);
                    mIntent.putExtra("issueId", mIssueInfo.getIssueID());
                    startActivity(mIntent);
                    break;
                case R.id.btn_task_second:          // 处理
                    mIntent = new Intent(mContext, IssueProgressReplyActivity.class);
                    mIntent.putExtra("issueId", mIssueInfo.getIssueID());
                    startActivity(mIntent);
                    break;
                case R.id.btn_task_third:          // 验证
                    mIntent = new Intent(mContext, IssueConfirmActivity.class);
                    mIntent.putExtra("issueId", mIssueInfo.getIssueID());
                    startActivity(mIntent);
                    break;
                case R.id.btn_task_fourth:          // 上传关联文件
                    mIntent = new Intent(mContext, IssueUploadExtraFilesActivity.class);
                    // The upload screen is handed the full entity, not just the ID, so it works
                    // from the object as it was when this screen was opened.
                    mIntent.putExtra("issueInfo", mIssueInfo);
                    startActivity(mIntent);
                    break;
            }
        }
    };
    @Override
    public int getContentView() {
        return R.layout.activity_issue_details_two;
    }

    @Override
    public void initData() {
        mIssueInfo = (IssueInfoEntity) getIntent().getSerializableExtra("issueInfo");
        // After a recreation such as rotation, the fragment manager restores the fragment already
        // in first_content, so adding one unconditionally would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.first_content) == null) {
            IssueDetailBaseFragment fragment = new IssueDetailBaseFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.first_content, fragment).commit();
        }
        initGridviewDate();
    }

    /**
     * Builds the grid from two resource strings. A click resolves its target by comparing the
     * clicked item's text with those same strings, so the labels and the dispatch stay in step.
     * For example, position 1 gives the attachment string, which opens
     * IssueUploadExtraFilesActivity in read-only form (isShowHead and isAdd both false).
     */
    private void initGridviewDate() {
        List<String> lists=new ArrayList<String>();
        lists.add(getResources().getString(R.string.issue_detail_progress));
        lists.add(getResources().getString(R.string.issue_detail_attachment));

        final StringGridAdapter adapter = new StringGridAdapter(this,lists);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent();
                // Both targets read the issue from this extra, so it is attached before the target
                // is chosen.
                intent.putExtra("issueInfo",mIssueInfo);
                String value=adapter.getItem(position);

                if (value.equals(getResources().getString(R.string.issue_detail_progress)))
                {
                    intent.setClass(mContext, IssueDetailProgressActivity.class);
                }
                else if(value.equals(getResources().getString(R.string.issue_detail_attachment)))
                {
                    intent.setClass(mContext,IssueUploadExtraFilesActivity.class);
                    intent.putExtra("isShowHead", false);
                    intent.putExtra("isAdd", false);
                }

                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        // Set first because every click handler registered below builds its Intent with mContext.
        mContext=this;

        View btnFirst=findViewById(R.id.btn_task_first);
        View btnSecond=findViewById(R.id.btn_task_second);
        View btnThird=findViewById(R.id.btn_task_third);
        View btnFourth=findViewById(R.id.btn_task_fourth);

        btnFirst.setOnClickListener(bottomClickListener);
        btnSecond.setOnClickListener(bottomClickListener);
        btnThird.setOnClickListener(bottomClickListener);
        btnFourth.setOnClickListener(bottomClickListener);


        firstLinearLayout=(LinearLayout)findViewById(R.id.ll_task_detail_first);
        firstExpandImg=(ImageView)findViewById(R.id.img_task_detail__expand);

        mFirstContent = (FrameLayout) findViewById(R.id.first_content);

       contentLinearLayout=(LinearLayout)findViewById(R.id.ll_task_detail_content);
       contentExpandImg =(ImageView)findViewById(R.id.img_task_detail_content_expand);

        gridView=(GridView)findViewById(R.id.gridview_task_detail);

        // Header tap toggles the base-info fragment: visible becomes GONE with the hide icon,
        // anything else becomes VISIBLE with the show icon.
        firstLinearLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFirstContent.getVisibility() == View.VISIBLE) {// 展开的
                    firstExpandImg.setImageResource(R.drawable.expand_hide);
                    mFirstContent.setVisibility(View.GONE);
                } else {// 闭合的
                    firstExpandImg.setImageResource(R.drawable.expand_show);
                    mFirstContent.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same toggle for the grid section, switching gridView and its icon.
        contentLinearLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (gridView.getVisibility() == View.VISIBLE) {// 展开的
                    contentExpandImg.setImageResource(R.drawable.expand_hide);
                    gridView.setVisibility(View.GONE);

                } else {// 闭合的
                    contentExpandImg.setImageResource(R.drawable.expand_show);
                    gridView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads by ID so that changes made by the screens launched from the buttons show up when
        // the user returns. If no stored row exists, the buttons keep whatever visibility they
        // already had.
        IssueInfoEntity tempEntity = DaoProvider.getIssueInfoRepo().load(mIssueInfo.getIssueID());
        if(tempEntity != null) {
            this.setBottomButtonData(tempEntity);
        }
    }

    /**
     * Hides all four buttons, then reveals a set chosen by issue state and user role. State "0"
     * shows register and upload for everyone. Otherwise, a user marked as next handler sees
     * register, process and upload in state "10"; verify, process and upload in "20"; only upload
     * in "30"; and nothing in any other state. A creator who is not the next handler sees upload
     * only in "30" and register plus upload in every other state. Any other user sees no buttons.
     * Example: state "20", viewed by the creator who is not the handler, gives register and
     * upload.
     */
    public void setBottomButtonData(IssueInfoEntity data) {
        // 判断不同需求在这里写
        View btnTaskFirst = findViewById(R.id.btn_task_first);
        View btnTaskSecond = findViewById(R.id.btn_task_second);
        View btnTaskThird = findViewById(R.id.btn_task_third);
        View btnTaskFourth = findViewById(R.id.btn_task_fourth);
        btnTaskFirst.setVisibility(View.GONE);
        btnTaskSecond.setVisibility(View.GONE);
        btnTaskThird.setVisibility(View.GONE);
        btnTaskFourth.setVisibility(View.GONE);

        // May be null when no relation row exists for this issue; the null check below then skips
        // the handler branch and falls through to the creator test.
        IssueRelateUserEntity relateUser= DaoProvider.getIssueRelateUserRepo().getRelateUserByIssueId(data.getIssueID());

        if ("0".equals(data.getIssueState())) {
            //已建立~提供登记和上传按钮
            btnTaskFirst.setVisibility(View.VISIBLE);
            btnTaskFourth.setVisibility(View.VISIBLE);
        } else{
           if(relateUser!=null&&relateUser.getIsNextHandler())//审核节点
           {
                if ("10".equals(data.getIssueState())) {
                    //提供登记、处理和上传按钮
                    btnTaskFirst.setVisibility(View.VISIBLE);
                    btnTaskFourth.setVisibility(View.VISIBLE);
                    btnTaskSecond.setVisibility(View.VISIBLE);
                } else if ("20".equals(data.getIssueState())) {
                    btnTaskThird.setVisibility(View.VISIBLE);
                    btnTaskFourth.setVisibility(View.VISIBLE);
                    btnTaskSecond.setVisibility(View.VISIBLE);
                } else if ("30".equals(data.getIssueState())) {
                    btnTaskFourth.setVisibility(View.VISIBLE);
                }
            }else if(DaoProvider.getDomainRepo().getCurrentUserId().equals(data.getCreateMan()))//创建者
           {
                if ("30".equals(data.getIssueState())) {
                    btnTaskFourth.setVisibility(View.VISIBLE);

                }else{
                    btnTaskFirst.setVisibility(View.VISIBLE);
                    btnTaskFourth.setVisibility(View.VISIBLE);
                }
       }
    }

    }
}
