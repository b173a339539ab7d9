package com.talletia.rs.ui.site;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.DocumentThumbAdapter;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.site.SiteVisitEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.picture.PictureDetailActivity;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.view.AttachGridView;

import java.io.File;
import java.util.List;

/**
 * 回访详情Activity
 */
public class VisitInfoDetailActivity extends BaseActivity{
	
	//备注
	private TextView siteVisitDetailRemarks;
	//创建时间
	private TextView siteVisitDetailCreatetime;
	//创建人
	private TextView siteVisitDetailCreater;
	//附件
	private AttachGridView attachGridView;
	
	private Context mContext;
	private DocumentThumbAdapter adapter;
	private SiteVisitEntity visitInfo;
	
	@Override
	public int getContentView() {
		return R.layout.activity_site_visitinfo_details;
	}

	@Override
	public void initData() {
		// initData reads views set up in initView, so initView must run first. The "visitInfo"
		// extra must be present, or the getters below are called on null.
		visitInfo = (SiteVisitEntity)getIntent().getSerializableExtra("visitInfo");
		siteVisitDetailRemarks.setText(visitInfo.getRemark());
		siteVisitDetailCreatetime.setText(visitInfo.getUpdateDate());
		siteVisitDetailCreater.setText(visitInfo.getCreatedBy());
		// Attachments are looked up by the visit id and appended to the list the grid adapter
		// holds. An empty result leaves the grid empty.
		List<DocumentInfoEntity> list=DocumentModel.queryVisitIDDocument(visitInfo.getId());
		adapter.getItems().addAll(list);
	}

	@Override
	public void initToolBarDatas() {
		super.initToolBarDatas();
		setTitle(R.string.visitinfodetailactivity_title_text);
	}

	@Override
	public void initView() {
		mContext = this;
		siteVisitDetailRemarks=findViewById(R.id.tv_site_visit_detail_remarks);
		siteVisitDetailCreatetime=findViewById(R.id.tv_site_visit_detail_createtime);
		siteVisitDetailCreater=findViewById(R.id.tv_site_visit_detail_creater);
		attachGridView=findViewById(R.id.agv_site_visit_detail);
		// The adapter is created here, before initData fills its item list.
		adapter = new DocumentThumbAdapter(this);
		attachGridView.setAdapter(adapter);
	}
	
	@Override
	protected void registerEvent() {
		super.registerEvent();
		attachGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DocumentInfoEntity entity = (DocumentInfoEntity) parent.getItemAtPosition(position);
				if(entity != null){
					File file = ImageUtils.getLocalFile(mContext, entity);
                    // Only attachments that resolve to a local file and whose extension is not
                    // ".3gp" open in the read-only picture viewer. Other taps do nothing. The
                    // extension must not be null, since equals is called on it.
                    if (file != null && !entity.getExtension().equals(".3gp")) {
                        Intent intent = new Intent(mContext, PictureDetailActivity.class);
                        intent.putExtra("READONLY", true);
                        intent.putExtra("FILE_PATH", file.getAbsolutePath());
                        startActivity(intent);
                    }
				}
			}
		});

	}
	
	
}
