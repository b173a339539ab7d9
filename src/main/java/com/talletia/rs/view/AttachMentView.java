/*
 * Shows a form's attachments in two parts, each with its own adapter: non-media documents are rows
 * of this ListView, and media files are a grid placed in the footer. The header row is the add
 * button. It opens a dialog that either starts a camera or gallery activity, or hands back a
 * chosen file that is saved and shown at once. Broadcasts are caught by a receiver that is active
 * between attach and detach, and they add or remove items. Adds and removes pick an adapter by
 * ImageUtils.isMediaFile on the extension. The Boolean flags, read when a dialog or viewer opens,
 * decide which buttons appear and whether viewers are read-only.
 */
package com.talletia.rs.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.DocumentThumbAdapter;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.task.LocalDocumentInfoEntity;
import com.talletia.rs.ui.camera.NewSystemPhotoAndVideoActivity;
import com.talletia.rs.ui.camera.SystemPhotoAndVideoActivity;
import com.talletia.rs.ui.document.DocumentDetailActivity;
import com.talletia.rs.ui.picture.LocalImageLibraryByFileNameActivity;
import com.talletia.rs.ui.picture.PictureDetailActivity;
import com.talletia.rs.ui.picture.PlayVideoActivity;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 表单附件展示View，附件展示分为图片和文件两类。
 */
public class AttachMentView extends ListView {
	/**
	 * The dialogs cast this to AppCompatActivity and the receiver is registered on it, so the view
	 * must be created with an AppCompatActivity as its context.
	 */
	private Context context;
	/**
	 * When false, a header click falls through to the item branch, which finds no data and does
	 * nothing, and long presses on the grid show no dialog.
	 */
	private Boolean isAddAttach               = true;    
	private Boolean isShowFromPhoneButton     = true;     
	private Boolean isShowTakePhotoButton     = true;     
	private Boolean isShowFromLibButton       = true;     
	private Boolean isShowSetNAButton         = false;     
	private Boolean isShowLookButton          = true;     
	private Boolean isShowDeleteButton        = true;    
	/**
	 * documentType and documentPath go into every camera and gallery intent through DocumentModel,
	 * and documentType is also set on files chosen in the dialog; they stay 0 and null until their
	 * setters run.
	 */
	private int documentType                  ;
	private String documentPath               ;
	/**
	 * Inverted when the add dialog is built: true here gives
	 * CommonUIAddPicDialog.newInstance(false).
	 */
	private boolean gotoImages;
	private int maxAddPicNum                  ;     //<=0表示没有限制

	private DocumentAdapter   listAdapter;// 文档列表body
	private DocumentThumbAdapter gridAdapter;// 图片列表body
	/**
	 * Kept so removeHeader can take the same view back out.
	 */
	View headerView;
	
	private DocumentInfoEntity selectedDocument;// 选中的文档记录
	
	/**
	 * Each constructor builds the header first so it sits at list position 0, which the item click
	 * listener relies on, then the list adapter, then the footer grid.
	 */
	public AttachMentView(Context context) {
		super(context);   
		this.context = context;
		initHeader();
		initListView();
		initFooter();
	}   

	public AttachMentView(Context context, AttributeSet attrs){
		super(context, attrs);  
		this.context = context;
		initHeader();
		initListView();
		initFooter();
	}   

	public AttachMentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);  
		this.context = context;
		initHeader();
		initListView();
		initFooter();
	}   
 
	/**
	 * 打开图片
	 * @param file
	 */
	private void openPictureDetail(File file) {
		Intent intent = new Intent(context, PictureDetailActivity.class);
		if(isShowDeleteButton){
			// READONLY is the inverse of isShowDeleteButton, so the viewer allows deleting exactly
			// when this view does.
			intent.putExtra("READONLY", false);   
		}else{
			intent.putExtra("READONLY", true);   
		}
		intent.putExtra("FILE_PATH", file.getAbsolutePath());
		context.startActivity(intent);    
	}

	/**
	 * 播放视频
	 * @param file
	 */
	private void playVideo(File file) {
		Intent intent = new Intent(context, PlayVideoActivity.class);
		intent.putExtra("FILE_PATH", file.getAbsolutePath());
		context.startActivity(intent);
	}

	private void initHeader() {
		headerView= LayoutInflater.from(context).inflate(R.layout.attachment_head, null);
		addHeaderView(headerView);
	}

	private void initListView() {
		listAdapter = new DocumentAdapter(context);
		setAdapter(listAdapter);
		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
									View view, final int position, long id) {
				// With maxAddPicNum 3 and three images already in the grid, the toast shows 3 and
				// no dialog opens; only grid items are counted, so document rows do not count
				// toward the limit.
				if(position==0&&isAddAttach){
					if(maxAddPicNum>0){//设置了最多添加图片数
						int count=gridAdapter.getItems().size();
						if(count==maxAddPicNum){
							ToastUtil.showToast(context,String.format(context.getResources().getString(R.string.attachmenuview_add_max_pic_num),count));
						}else{
							showAddPicDialog();
						}
					}else{
						showAddPicDialog();
					}
				}else{
					// The header (when adding is off) and the footer have null data in the
					// wrapping header adapter, and openDocumentDetail ignores null.
					DocumentInfoEntity item = (DocumentInfoEntity) parent.getAdapter().getItem(position);
					openDocumentDetail(item);
				}
			}
		});
	}
	
	/**
	 * 长按弹窗
	 * @param entity
	 */
	private void showLookDeleteDialog(final DocumentInfoEntity entity) {
		// Only offered when adding is enabled; the look and delete buttons are hidden
		// independently by their own flags.
		if(isAddAttach){    
			CommonUIPicLookDeleteDialog dialog=CommonUIPicLookDeleteDialog.newInstance();
			dialog.setOnButtonClickListener(new CommonUIPicLookDeleteDialog.PicLookDeleteListener() {   
				
				@Override
				public void onLook() {   
					openDocument(entity);
				}   
					
				@Override
				public void onDelete() {   
					removeDocument(entity);
				}
			});
			if(!isShowDeleteButton){   
				dialog.hideDeleteButton();
			}
			if(!isShowLookButton){
				dialog.hideLookButton();  
			}
			// Throws ClassCastException unless context is an AppCompatActivity.
			CommonUIPicLookDeleteDialog.showLookPicDialog((AppCompatActivity)context, dialog);
		}
	}

	private void initFooter() {
		View view = LayoutInflater.from(context).inflate(R.layout.attachment_bottom, null);
		// Media thumbnails live here; because AttachGridView measures to full height, every image
		// row shows inside the list footer.
		AttachGridView top = (AttachGridView) view.findViewById(R.id.gv_bottom);
		gridAdapter = new DocumentThumbAdapter(context);
		top.setAdapter(gridAdapter);
		top.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
				// 显示图片
				DocumentInfoEntity item = (DocumentInfoEntity) parent.getAdapter().getItem(position);
				openDocument(item);
			}
		});
		top.setOnItemLongClickListener(new OnItemLongClickListener() {

			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				DocumentInfoEntity item = (DocumentInfoEntity) parent.getAdapter().getItem(position);
				// Returning false leaves the press unconsumed when there is no item.
				if(item == null){
					return false;
				}
				showLookDeleteDialog(item);
				return true;
			}
		});
		addFooterView(view);
	}
	
	/**
	 * 打开文件
	 * @param entity
	 */
	private void openDocument(DocumentInfoEntity entity){
		if(entity!=null){
			// If ImageUtils.getLocalFile gives null, nothing opens and selectedDocument keeps its
			// old value.
			File file = ImageUtils.getLocalFile(context, entity);
			if(file!=null){
				// Only ".3gp", compared case-sensitively, plays as video; every other extension
				// opens the picture viewer.
				if(entity.getExtension().equals(".3gp")){
					playVideo(file);
				}else{
					openPictureDetail(file);
					// Remembered so a later ACTION_DEL_PICTURE broadcast knows which grid entry to
					// drop; videos never set it.
					selectedDocument = entity;
				}
			}
		}
	}

	/**
	 * 添加图片
	 */
	private void showAddPicDialog() {
		if(isAddAttach){
			CommonUIAddPicDialog dialog;
			if(gotoImages){
				dialog=CommonUIAddPicDialog.newInstance(false);
			}else{
				dialog=CommonUIAddPicDialog.newInstance(true);
			}
			dialog.setOnButtonClickListener(new CommonUIAddPicDialog.PicChooseListener() {   
	
				@Override
				public void onTakePhoto() {
					// Stays null when DeviceInfoUtils returns neither "0" nor "1"; then no
					// activity starts and no message is shown.
					Intent intent=null;

					SystemParamEntity param=DaoProvider.getSystemParamRepo().findById("14");

					// 系统参数"14"为"0"时拍照不带GPS信息，否则需要先取得定位
					if(param!=null&&param.getName().equals("0")) {
						if(DeviceInfoUtils.getDeviceInfo(context).equalsIgnoreCase("0")){
							intent = new Intent(context, NewSystemPhotoAndVideoActivity.class);
						}else if(DeviceInfoUtils.getDeviceInfo(context).equalsIgnoreCase("1")){
							intent = new Intent(context, SystemPhotoAndVideoActivity.class);
						}

						if(intent!=null){
							// In this branch the coordinates are sent empty and isNeedGps is
							// false.
							intent.putExtra("LONGITUDE", "");
							intent.putExtra("LATITUDE", "");
							intent.putExtra("isNeedGps", false);

							DocumentModel.setIntentWithDocumentInfo(intent,documentType,documentPath);

							context.startActivity(intent);
						}
					}else{
						// The service's current location is read once; if it is null, only a toast
						// is shown and no camera starts.
						LocationEntity location= LocationManagerService.getInstance().getLocation();
						if(location!=null){
							if(DeviceInfoUtils.getDeviceInfo(context).equalsIgnoreCase("0")){
								intent = new Intent(context, NewSystemPhotoAndVideoActivity.class);
							}else if(DeviceInfoUtils.getDeviceInfo(context).equalsIgnoreCase("1")){
								intent = new Intent(context, SystemPhotoAndVideoActivity.class);
							}
							if(intent!=null){
								intent.putExtra("LONGITUDE", String.valueOf(location.lng));
								intent.putExtra("LATITUDE", String.valueOf(location.lat));
								intent.putExtra("isNeedGps", true);

								DocumentModel.setIntentWithDocumentInfo(intent,documentType,documentPath);

								context.startActivity(intent);
							}
						}else{
							ToastUtil.showToast(context, R.string.can_not_get_gps_info);
						}
					}
	
				}   
	
					// Left empty; its button is hidden by default because isShowSetNAButton starts
					// false.
					@Override   
					public void onSetNotApplicable() {
						   
					}   
	
					@Override
					public void onPickFromGallery() {

						Intent intent = new Intent(context,LocalImageLibraryByFileNameActivity.class);
						DocumentModel.setIntentWithDocumentInfo(intent,documentType,documentPath);

						intent.putExtra("check_mode", true);
						HashMap<String,Object> map=new HashMap<>();
						map.put("count",1);//图片只能添加一张
						map.put("sequence",0);
						intent.putExtra("other_data_map_library", map);

						context.startActivity(intent);
					}   
	
					@Override   
					public void onFileChosen(DocumentInfoEntity entity) {
						// The entity gets this view's documentType and is saved before it is
						// shown, so the stored record matches the displayed one.
						entity.setDocumentType(documentType);
						DaoProvider.getDocumentInfoRepo().save(entity);
						updateDocument(entity);

					}

					@Override
					public void onCancel() {
	
					}
	
				});
			// The flags are read now, so changing them later only affects the next dialog.
			if(!isShowFromPhoneButton){
				dialog.setHideFromPhoneButton();
			}
			if(!isShowTakePhotoButton){
				dialog.setHideTakePhotoButton();
			}
			if(!isShowFromLibButton){
				dialog.setHideFromLibButton();
			}
			if(!isShowSetNAButton){
				dialog.setHideSetNAButton();
			}
			CommonUIAddPicDialog.showPicChooseDialog(dialog, (AppCompatActivity) context);
		}
	}

	public void removeHeader() {
		removeHeaderView(headerView);
	}
	
	public void removeDocument(DocumentInfoEntity entity){
		if(entity!=null){
			// Uses the same isMediaFile test as updateDocument, so an entity is removed from the
			// adapter it was added to, provided its extension has not changed; null is ignored.
			if(ImageUtils.isMediaFile(entity.getExtension())){
				gridAdapter.remove(entity);
			}else{
				listAdapter.remove(entity);
			}
		}
	}
	
	public void addDocuments(List<DocumentInfoEntity> docs){
		// Null or empty input leaves both adapters untouched.
		if(ListUtils.isEmpty(docs)){
			return;
		}
		// Rebuilds rather than appends: the current items plus docs are split again and replace
		// both adapters' contents, so an entity passed a second time appears twice.
		List<DocumentInfoEntity> documents=getAllDocument();
		if(documents!=null){
			documents.addAll(docs);
		}
		List<DocumentInfoEntity> txtDocumentList = new ArrayList<DocumentInfoEntity>();
		List<DocumentInfoEntity> imgDocumentList = new ArrayList<DocumentInfoEntity>();
		if(documents!=null){
			for (DocumentInfoEntity doc : documents) {
				// Only lower-case .png, .jpg and .jpeg names get the inferred extension; for
				// example "site.png" with no extension becomes ".jpg" before the media test.
				if(doc.getExtension() == null  && (doc.getName().endsWith(".png") || doc.getName().endsWith(".jpg") || doc.getName().endsWith(".jpeg"))){
					doc.setExtension(".jpg");
				}
				if (ImageUtils.isMediaFile(doc.getExtension())) {// 图片
					imgDocumentList.add(doc);
				} else {// 文档
					txtDocumentList.add(doc);
				}
			}
			if(txtDocumentList != null){
				listAdapter.replaceAll(txtDocumentList);
			}
			if(imgDocumentList != null){
				gridAdapter.replaceAll(imgDocumentList);
			}
		}
	}

	public void refreshAdapters(){
		// Header and footer views stay, so the add row remains after clearing.
		gridAdapter.clear();
		listAdapter.clear();
	}

	public void updateDocument(DocumentInfoEntity doc){
		// Appends one entity through the adapter's add2, without the name-based extension
		// inference that addDocuments applies.
		if (ImageUtils.isMediaFile(doc.getExtension())) {// 图片
			gridAdapter.add2(doc);
		} else {// 文档
			listAdapter.add2(doc);
		}
	}

	/**
	 * 打开文档详情界面
	 */
	public void openDocumentDetail(DocumentInfoEntity documentInfoEntity) {
		if(documentInfoEntity!=null){
			Intent intent = new Intent(context, DocumentDetailActivity.class);
			// The whole entity goes as an extra, together with isShowDeleteButton, so the detail
			// screen follows the same delete setting.
			intent.putExtra("documentInfo", documentInfoEntity);
			intent.putExtra("isShowDeleteBtn", isShowDeleteButton);
			context.startActivity(intent);
		}
	}
	
	public List<DocumentInfoEntity> getAllDocument(){
		List<DocumentInfoEntity> imgDocumentList = gridAdapter.getItems();
		List<DocumentInfoEntity> txtDocumentList = listAdapter.getItems();
		// A new list, images first and then documents, so adding to it does not change the
		// adapters until it is passed to replaceAll.
		List<DocumentInfoEntity> documentList = new ArrayList<DocumentInfoEntity>();
		documentList.addAll(imgDocumentList);
		documentList.addAll(txtDocumentList);
		return documentList;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered on every attach and removed on detach, so broadcasts only update the view
		// while it is in a window.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.talletia.rs.action.ACTION_CAPTURE_PICTURE");
		intentFilter.addAction("com.talletia.rs.action.ACTION_CHOOSE_PICTURE");
		intentFilter.addAction(PictureDetailActivity.ACTION_DEL_PICTURE);
		// From Android 13 a runtime receiver must declare its export state; RECEIVER_NOT_EXPORTED
		// limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(attachReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(attachReceiver, intentFilter);
		}
	}

	private BroadcastReceiver attachReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.equals(action, "com.talletia.rs.action.ACTION_CAPTURE_PICTURE")) {// 拍摄图片
				// A capture broadcast carries one entity under "com.talletia.rs.data", which is
				// appended as is.
				DocumentInfoEntity doc = (DocumentInfoEntity) intent.getExtras().getSerializable("com.talletia.rs.data");
				if (doc != null) {
					updateDocument(doc);
				}
			} else if(TextUtils.equals(action, "com.talletia.rs.action.ACTION_CHOOSE_PICTURE")){// 选择图片
				// A choose broadcast carries a list under the same key; each item is reloaded by
				// id from the document repository, ids with no stored record are skipped, and the
				// rest are merged through addDocuments.
				List<LocalDocumentInfoEntity> documentList = (List<LocalDocumentInfoEntity>) intent.getSerializableExtra("com.talletia.rs.data");
				List<DocumentInfoEntity> docList=new ArrayList<>();
				for (LocalDocumentInfoEntity doc : documentList) {
					DocumentInfoEntity entity= DaoProvider.getDocumentInfoRepo().findById(doc.id);
					if(entity!=null){
						docList.add(entity);
					}
				}
				addDocuments(docList);
			}else if(TextUtils.equals(action, PictureDetailActivity.ACTION_DEL_PICTURE)){// 删除图片
				// Acts only on the entity last opened in the picture viewer, and only if it is a
				// media file.
				if(selectedDocument!=null&&ImageUtils.isMediaFile(selectedDocument.getExtension())){
					gridAdapter.remove(selectedDocument);
					gridAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Matches the registration in onAttachedToWindow on the same context.
		context.unregisterReceiver(attachReceiver);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures the same way as AttachGridView, so the list takes the height of all its rows,
		// header and footer included.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * Renders non-media attachments as rows with the name, the formatted size and an icon chosen
	 * from the extension.
	 */
	private static class DocumentAdapter extends FilterableListAdapter<DocumentInfoEntity> {

		private String docExtension = ".doc";
		private String docxExtension = ".docx";
		private String zipExtension = ".zip";
		private String sevenZipExtension = ".7z";
		private String rarExtension = ".rar";
		private String txtExtension = ".txt";
		private String pptExtension = ".ppt";
		private String pptxExtension = ".pptx";
		private String xlsExtension = ".xls";
		private String xlsxExtension = ".xlsx";
		private String pdfExtension = ".pdf";
		private Context context ;

		public DocumentAdapter(Context context) {
			super(context, R.layout.attachment_doc_item, new ArrayList<DocumentInfoEntity>());
			this.context = context;
		}

		@Override
		public void convert(ViewHolder holder, DocumentInfoEntity doc) {
			holder.setText2(R.id.tv_head_item_docName, doc.getName());
			holder.setText2(R.id.tv_head_item_size, Formatter.formatFileSize(context, doc.getSize()));

			// A missing extension is filled in on the entity itself: names ending in .jpg or .png,
			// upper or lower case, get ".jpg", and any other name gets "", which falls through to
			// the default icon.
			if(doc.getExtension() == null){
				if(doc.getName() != null && (doc.getName().endsWith(".jpg") || doc.getName().endsWith(".JPG") || doc.getName().endsWith(".png") || doc.getName().endsWith(".PNG"))){
					doc.setExtension(".jpg");
				}else{
					doc.setExtension("");
				}
			}
		    // Comparisons ignore case, so ".DOCX" and ".docx" both get the doc icon; any extension
		    // not listed, ".jpg" included, gets icon_default.
		    if(doc.getExtension().equalsIgnoreCase(docExtension) || doc.getExtension().equalsIgnoreCase(docxExtension)){// doc文档
				holder.setImageDrawable2(R.id.iv_head_item_docType,context.getResources().getDrawable(R.drawable.icon_doc));
			} else if (doc.getExtension().equalsIgnoreCase(pptExtension) || doc.getExtension().equalsIgnoreCase(pptxExtension)){// ppt文档
				holder.setImageDrawable2(R.id.iv_head_item_docType,context.getResources().getDrawable(R.drawable.icon_ppt));
			} else if (doc.getExtension().equalsIgnoreCase(xlsExtension) || doc.getExtension().equalsIgnoreCase(xlsxExtension)){// xls文档
				holder.setImageDrawable2(R.id.iv_head_item_docType,context.getResources().getDrawable(R.drawable.icon_xls));
			} else if (doc.getExtension().equalsIgnoreCase(txtExtension)){// txt文档
				holder.setImageDrawable2(R.id.iv_head_item_docType,context.getResources().getDrawable(R.drawable.icon_txt));
			} else if (doc.getExtension().equalsIgnoreCase(zipExtension)){// zip包
				holder.setImageDrawable2(R.id.iv_head_item_docType,context.getResources().getDrawable(R.drawable.icon_zip));
			} else if (doc.getExtension().equalsIgnoreCase(sevenZipExtension)){// 7zip包
				holder.setImageDrawable2(R.id.iv_head_item_docType,context.getResources().getDrawable(R.drawable.icon_sevenzip));
			} else if (doc.getExtension().equalsIgnoreCase(rarExtension)){// rar包
				holder.setImageDrawable2(R.id.iv_head_item_docType,context.getResources().getDrawable(R.drawable.icon_rar));
			}else if (doc.getExtension().equalsIgnoreCase(pdfExtension)){// pdf文档
				holder.setImageDrawable2(R.id.iv_head_item_docType,context.getResources().getDrawable(R.drawable.icon_pdf));
			} else {
				holder.setImageDrawable2(R.id.iv_head_item_docType,context.getResources().getDrawable(R.drawable.icon_default));
			}
		}
	}
	
	public void setIsAddAttach(Boolean isAddAttach) {
		// When false, header clicks and grid long presses do nothing.
		this.isAddAttach = isAddAttach;
	}
	
	public void setIsShowFromPhoneButton(Boolean isShowFromPhoneButton) {
		this.isShowFromPhoneButton = isShowFromPhoneButton;
	}
	
	public void setIsShowTakePhotoButton(Boolean isShowTakePhotoButton) {
		this.isShowTakePhotoButton = isShowTakePhotoButton;
	}
	
	public void setIsShowFromLibButton(Boolean isShowFromLibButton) {
		this.isShowFromLibButton = isShowFromLibButton;
	}
	
	public void setIsShowSetNAButton(Boolean isShowSetNAButton) {
		this.isShowSetNAButton = isShowSetNAButton;
	}
	
	public void setIsShowLookButton(Boolean isShowLookButton) {
		this.isShowLookButton = isShowLookButton;
	}
	
	public void setIsShowDeleteButton(Boolean isShowDeleteButton) {
		// Also decides whether the picture viewer opens read-only, and is passed to the document
		// detail screen.
		this.isShowDeleteButton = isShowDeleteButton;
	}
	
	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}

	public void setDocumentPath(String documentPath) {
		this.documentPath = documentPath;
	}

	public void setMaxAddPicNum(int maxAddPicNum) {
		// Limits only the grid (media) items, checked when the header is clicked.
		this.maxAddPicNum = maxAddPicNum;
	}

	public void setIsgotoImaages(boolean gotoImages) {
		// The value is inverted when the add dialog is created.
		this.gotoImages = gotoImages;
	}
}
