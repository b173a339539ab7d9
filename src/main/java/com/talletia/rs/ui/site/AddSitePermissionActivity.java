/*
 * Screen for adding a site permission record: a remark plus attached documents, tied to the siteId
 * passed in the intent. On submit it builds one entity, links every attachment to it and saves
 * both locally. Online, it posts them through AppSubmitSiteVisit. Offline, or when the request
 * fails, it queues them for upload. Each finished path starts the upload service, broadcasts a
 * list refresh and closes the screen.
 */
package com.talletia.rs.ui.site;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.site.SiteVisitInfoModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.site.SiteVisitEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.site.AppSubmitSiteVisit;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.camera.SiteIdProvider;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.view.AttachNoScrollGridView;

import java.util.List;
import java.util.UUID;

/**
 * @description 添加站址许可
 */
public class AddSitePermissionActivity extends BaseActivity implements SiteIdProvider {


	private AttachNoScrollGridView mAttachView;
	private EditText et_remark;

	@Override
	public int getContentView() {
		return R.layout.activity_add_visit_info;
	}

	@Override
	public void initToolBarDatas() {
		setTitle(R.string.addsitepermissionactivity_add_a_site_license);
		setLogo(R.drawable.ic_sitequery);

		setRightText(R.string.submit, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveEntity();
			}
		});

		setLeftText(R.string.common_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void initView() {
		et_remark = (EditText) findViewById(R.id.add_remark);
		mAttachView = (AttachNoScrollGridView) findViewById(R.id.ansgv_add_visit_info);
		// The document type set here is also stamped on each document again in saveEntity.
		mAttachView.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_VISIT_DOCUMENT);
		String path = getIntent().getStringExtra("SiteVisitPicPath") ;

		mAttachView.setDocumentPath(path);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public String getSiteId() {
		// Supplies the site id to the attachment and camera code through SiteIdProvider; it is
		// read from the same extra used in getSVIEntity.
		return getIntent().getStringExtra("siteId");
	}

	/**
	 * The empty check uses trimmed text, so a remark of only spaces is rejected.
	 */
	public void saveEntity() {
		boolean isRemarkNull = "".equals(et_remark.getText().toString().trim());

		if(isRemarkNull) {
			prompt(getResources().getString(R.string.addsitepermissionactivity_pls_fill_remarks));
		} else {
			// getSVIEntity is called once, so the documents below and the saved entity share one
			// generated id.
			SiteVisitEntity entity = getSVIEntity();

			List<DocumentInfoEntity> listEntity = mAttachView.getAllDocument();
			for (DocumentInfoEntity doc : listEntity) {
				// Links each attachment to the new entity before saving, so both rows refer to the
				// same id.
				doc.setRelationTableIdByType(entity.getId());
				doc.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_VISIT_DOCUMENT);
				DaoProvider.getDocumentInfoRepo().save(doc);
			}


		DaoProvider.getSiteVisitRepo().save(entity);
			// Online, the request callbacks finish the screen. Offline, the entity and each
			// document go to the upload table, and the screen finishes right away.
			if(workModel){
				saveDataToServer(entity,listEntity);
			}else{
				SiteVisitInfoModel.saveSiteVisitToUploadTable(entity);
				for (DocumentInfoEntity doc : listEntity) {
					DocumentModel.saveDocumentToUploadTable(doc);
				}
				startService(IntentFactory.uploadIntent(ctx));
				prompt(R.string.addsitelogactivity_site_log_alreay_addin_downloadqueen);
				sendBroadcast(new Intent().setAction(NewSiteVisitListActivity.ACTION_UPDATA));
				finish();
			}
		}
	}

	/**
	 * Each call makes a new random UUID, so the id is fixed only by using the one returned object.
	 * createdBy comes from the current domain user.
	 */
	private SiteVisitEntity getSVIEntity() {
		SiteVisitEntity entity = new SiteVisitEntity();
		entity.setId(UUID.randomUUID().toString());
		entity.setSiteId(getIntent().getStringExtra("siteId"));
		entity.setRemark(et_remark.getText().toString().trim());
		entity.setUpdateDate(DateUtils.getCurrentDateTime());
		entity.setCreatedBy(DaoProvider.getDomainRepo().findCurrent().getUserName());
		return entity;
	}
	private void saveDataToServer(final SiteVisitEntity siteVisitEntity,final List<DocumentInfoEntity> documentInfoEntities) {
		AppSubmitSiteVisit.SiteVisitSubmitRequest requestBody = new AppSubmitSiteVisit.SiteVisitSubmitRequest();
		requestBody.setSiteVisit(siteVisitEntity);
		requestBody.setArrAttachment(documentInfoEntities);
		AppSubmitSiteVisit appSubmitSiteLog = new AppSubmitSiteVisit(requestBody, new ApiCallback<Object>() {
			@Override
			public void onBefore() {
				showProgressDialog(getResources().getString(R.string.addsitepermissionactivity_is_to_save));
			}

			@Override
			public Object parseResponse(String json) {
				// Every attachment is queued for upload whatever the response text holds. The
				// returned "OK" is what onSuccess receives.
				for(DocumentInfoEntity doc : documentInfoEntities){
						DocumentModel.saveDocumentToUploadTable(doc);
				}
				return "OK";
			}

			@Override
			public void onError(Exception e) {
				closeProgressDialog();
				prompt(R.string.addsitepermissionactivity_submit_bug);
				// On failure both the entity and its documents are queued, so the upload service
				// can send them later.
				SiteVisitInfoModel.saveSiteVisitToUploadTable(siteVisitEntity);
				for (DocumentInfoEntity doc : documentInfoEntities) {
					DocumentModel.saveDocumentToUploadTable(doc);
				}
				startService(IntentFactory.uploadIntent(ctx));
				sendBroadcast(
						new Intent().setAction(NewSiteVisitListActivity.ACTION_UPDATA));
				finish();
			}

			@Override
			public void onSuccess(Object o) {
				closeProgressDialog();
				prompt(R.string.addsitepermissionactivity_submitted_successfully);
				// Starts the upload service so the documents queued in parseResponse are sent.
				startService(IntentFactory.uploadIntent(ctx));
				sendBroadcast(
						new Intent().setAction(NewSiteVisitListActivity.ACTION_UPDATA));
				finish();
			}
		});

		appSubmitSiteLog.execute();
	}
}
