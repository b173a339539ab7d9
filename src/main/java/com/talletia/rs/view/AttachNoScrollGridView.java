/*
 * Shows a grid of media attachment thumbnails with one extra "add" cell at the end, and measures
 * to full height so it never scrolls on its own. Tapping the add cell opens a picker dialog that
 * starts a camera, gallery or file-picking screen. The capture and choose broadcasts those screens
 * listen for reach only the grid that last opened the dialog, tracked in the static
 * requestingView; delete broadcasts go to every attached grid. Tapping a thumbnail opens the
 * detail screen and records the document in pendingDocument, so a later delete broadcast can
 * remove it. The receiver is registered on attach and unregistered on detach, and documentPath and
 * documentType should be set before the dialog is used, since launched screens and chosen files
 * receive them.
 */
package com.talletia.rs.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.squareup.picasso.Picasso;
import com.talletia.rs.R;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.LocalDocumentInfoEntity;
import com.talletia.rs.ui.camera.NewSystemPhotoAndVideoActivity;
import com.talletia.rs.ui.camera.SiteIdProvider;
import com.talletia.rs.ui.camera.SystemPhotoAndVideoActivity;
import com.talletia.rs.ui.picture.LocalImageLibraryByFileNameActivity;
import com.talletia.rs.ui.picture.PictureDetailActivity;
import com.talletia.rs.util.DensityUtil2;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.ImageLoader;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.ImageViewUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 附件自适应GridView
 */
public class AttachNoScrollGridView extends GridView {
    /**
     * Used to inflate cells, start activities and register the receiver; showAddPicDialog casts it
     * to AppCompatActivity, so the view must live inside one.
     */
    private Context         context;

    /**
     * Created in initView, so every constructor leaves it non-null; its list is the one
     * getAllDocument hands out.
     */
    private PictureAdapter  adapter;

    /**
     * Passed with documentType to each launched screen through
     * DocumentModel.setIntentWithDocumentInfo.
     */
    private String          documentPath;

    /**
     * Also stamped onto files chosen from the dialog before they are saved.
     */
    private int             documentType;

    /**
     * Document last opened in the detail screen; a delete broadcast removes it. It is not cleared
     * afterwards, so a second delete finds nothing left to remove.
     */
    private DocumentInfoEntity pendingDocument;

    // 最近一次打开添加附件对话框的控件，拍照/选图结果只交给它
    private static AttachNoScrollGridView requestingView;

    /**
     * Read each time the dialog opens, so a change takes effect on the next tap. They must not be
     * null, because showAddPicDialog unboxes them with !.
     */
    private Boolean         showFromPhoneButton = false;
    private Boolean         showTakePhotoButton = true;
    private Boolean         showFromLibButton = true;
    private Boolean         showSetNAButton = false;
    private Boolean         showLookButton = true;
    private Boolean         showDeleteButton = true;

    /**
     * Handles results posted back from the camera, picker and detail screens.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Capture and choose results belong only to the grid that opened the dialog. Delete is
            // let through for every instance, but it acts only where pendingDocument is set.
            if (requestingView != AttachNoScrollGridView.this
                    && !TextUtils.equals(action, PictureDetailActivity.ACTION_DEL_PICTURE)) {
                return;
            }
            if (TextUtils.equals(action, "com.talletia.rs.action.ACTION_CAPTURE_PICTURE")) {
                Bundle bundle = intent.getExtras();
                // 得到传来的capturepath
                DocumentInfoEntity capturePath = (DocumentInfoEntity)bundle.getSerializable("com.talletia.rs.data");
                // addDocument still drops the entry if its extension is not a media type.
                if (capturePath != null) {
                    // 增加到gallery
                    addDocument(capturePath);
                }
            } else if (TextUtils.equals(action, "com.talletia.rs.action.ACTION_CHOOSE_PICTURE")) {
                // 得到传来的gallerypath
                List<LocalDocumentInfoEntity> localDocuments = (List<LocalDocumentInfoEntity>)intent
                        .getSerializableExtra("com.talletia.rs.data");
                // Each chosen local entry is looked up by id in the document store; ids with no
                // stored record are skipped.
                List<DocumentInfoEntity> documents = new ArrayList<>();
                for (LocalDocumentInfoEntity local : localDocuments) {
                    DocumentInfoEntity doc = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(local.id);
                    if (doc != null) {
                        documents.add(doc);
                    }
                }

                // Merges with the current items and filters again; an empty result leaves the grid
                // unchanged.
                addDocuments(documents);
            }else if(TextUtils.equals(action, PictureDetailActivity.ACTION_DEL_PICTURE)){
                //删除图片
                if(pendingDocument != null){
                    // Same media filter as addDocument, so only entries that could have been shown
                    // are removed.
                    if(ImageUtils.isMediaFile(pendingDocument.getExtension())){
                        adapter.removeItem(pendingDocument);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * Each constructor keeps the context and builds the adapter before anything else can call into
     * the view.
     */
    public AttachNoScrollGridView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AttachNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AttachNoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Sets up the adapter with an empty list and the click handling; the last position is always
     * the add cell.
     */
    private void initView() {
        adapter = new PictureAdapter(context, new ArrayList<DocumentInfoEntity>());
        setAdapter(adapter);

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 如果是自定义的最后一个加号图片
                if (position == parent.getCount() - 1) {
                    // 选图片
                    showAddPicDialog();
                } else {
                    // Any other position indexes the document list directly. With 3 documents the
                    // count is 4, positions 0 to 2 open details and position 3 opens the dialog.
                    final DocumentInfoEntity document = (DocumentInfoEntity)parent.getItemAtPosition(position);
                    openPictureDetail(document);
                }
            }
        });

        // Returning true consumes the long press, so nothing further happens on it.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 消费长按事件，不做处理
                return true;
            }
        });

    }

    /**
     * Builds and shows the add dialog, wiring each button to a screen or an action on this grid.
     */
    private void showAddPicDialog() {
        // Set before the dialog appears so that results of this request are routed here; opening
        // the dialog from another grid takes routing away from this one.
        requestingView = this;
        CommonUIAddPicDialog dialog = CommonUIAddPicDialog.newInstance(false);
        dialog.setOnButtonClickListener(new CommonUIAddPicDialog.PicChooseListener() {
            @Override
            public void onTakePhoto() {

                // 该查勘任务下所属站点信息
                SiteInfoEntity site = null;
                // Site code and name are added only when the hosting context implements
                // SiteIdProvider and the id is found.
                if (context instanceof SiteIdProvider) {
                    SiteIdProvider siteIdProvider = (SiteIdProvider)context;
                    String siteId = siteIdProvider.getSiteId();
                    site = DaoProvider.getSiteInfoRepo().findById(siteId);
                }
                // When this project parameter exists and its name is "0", the camera starts with
                // empty coordinates and isNeedGps false. Otherwise a current location is required.
                SystemParamEntity p = DaoProvider.getSystemParamRepo().findParamForProject("14");
                if (p != null && p.getName().equals("0")) {
                    Intent intent = null;
                    // The device info value picks one of the two camera screens; any other value
                    // starts nothing.
                    if(DeviceInfoUtils.getDeviceInfo(AttachNoScrollGridView.this.context).equalsIgnoreCase("0")){
                        intent = new Intent(context, NewSystemPhotoAndVideoActivity.class);
                    }else if(DeviceInfoUtils.getDeviceInfo(AttachNoScrollGridView.this.context).equalsIgnoreCase("1")){
                        intent = new Intent(context, SystemPhotoAndVideoActivity.class);
                    }
                    if(intent!=null){
                        intent.putExtra("LONGITUDE", "");
                        intent.putExtra("LATITUDE", "");
                        intent.putExtra("isNeedGps", false);
                        if(site!=null){
                            intent.putExtra("siteCode", site.getCode());
                            intent.putExtra("siteName", site.getName());
                        }
                        // Hands this grid's documentType and documentPath to the camera screen.
                        DocumentModel.setIntentWithDocumentInfo(intent, documentType, documentPath);

                        context.startActivity(intent);
                    }
                } else {
                    // 获取当前位置
                    LocationEntity gps = LocationManagerService.getInstance().getLocation();

                    if (gps != null) {
                        Intent intent = null;
                        if(DeviceInfoUtils.getDeviceInfo(AttachNoScrollGridView.this.context).equalsIgnoreCase("0")){
                            intent = new Intent(context, NewSystemPhotoAndVideoActivity.class);
                        }else if(DeviceInfoUtils.getDeviceInfo(AttachNoScrollGridView.this.context).equalsIgnoreCase("1")){
                            intent = new Intent(context, SystemPhotoAndVideoActivity.class);
                        }

                        if(intent!=null){
                            // Coordinates are sent as strings, matching the empty strings used in
                            // the branch without location.
                            intent.putExtra("LONGITUDE", String.valueOf(gps.lng));
                            intent.putExtra("LATITUDE", String.valueOf(gps.lat));
                            intent.putExtra("isNeedGps", true);
                            if(site!=null){
                                intent.putExtra("siteCode", site.getCode());
                                intent.putExtra("siteName", site.getName());
                            }
                            DocumentModel.setIntentWithDocumentInfo(intent, documentType, documentPath);
                            context.startActivity(intent);
                        }
                    }else{
                        ToastUtil.showToast(context, R.string.can_not_get_gps_info);
                    }
                }

            }

            @Override
            public void onSetNotApplicable() {

            }

            @Override
            public void onFileChosen(DocumentInfoEntity file) {
                // 设置文件夹类型为视频或图片
                file.setDocumentType(documentType);
                // Saved with this grid's type first; addDocument then shows it only if it is a
                // media file.
                DaoProvider.getDocumentInfoRepo().save(file);

                addDocument(file);
            }


            @Override
            public void onCancel() {

            }

            @Override
            public void onPickFromGallery() {
                // Opens the local library in check mode with this grid's document info.
                Intent intent = new Intent(context,
                        LocalImageLibraryByFileNameActivity.class);

                DocumentModel.setIntentWithDocumentInfo(intent, documentType, documentPath);
                intent.putExtra("check_mode", true);

                HashMap<String, Object> other_data_map_library = new HashMap<String, Object>();
                //Expected results count
                other_data_map_library.put("count", 1);
                //Expected results sequence
                other_data_map_library.put("sequence", 0);

                intent.putExtra("other_data_map_library", other_data_map_library);
                context.startActivity(intent);
            }
        });
        // Applied after the listener is set. With the defaults, take-photo and library stay
        // visible while from-phone and not-applicable are hidden.
        if(!showFromPhoneButton){
            dialog.setHideFromPhoneButton();
        }
        if(!showTakePhotoButton){
            dialog.setHideTakePhotoButton();
        }
        if(!showFromLibButton){
            dialog.setHideFromLibButton();
        }
        if(!showSetNAButton){
            dialog.setHideSetNAButton();
        }
        // Throws ClassCastException if the context is not an AppCompatActivity.
        CommonUIAddPicDialog.showPicChooseDialog(dialog, (AppCompatActivity)context);
    }

    /**
     * Opens the detail screen only when a local file resolves and the extension is not ".3gp";
     * otherwise the tap does nothing.
     */
    private void openPictureDetail(DocumentInfoEntity doc) {
        if (doc != null) {
            File file = ImageUtils.getLocalFile(context, doc);

            // 查勘照片不支持3GP
            // 检查路径是否真正存在， 防止list中的图片路径不对
            if (file != null && !doc.getExtension().equals(".3gp")) {
                Intent intent = new Intent(context, PictureDetailActivity.class);

                // Remembered only when the screen actually opens, so a delete broadcast removes
                // the document that was shown.
                pendingDocument = doc;
                intent.putExtra("READONLY", false);
                intent.putExtra("FILE_PATH", file.getAbsolutePath());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Appends one entry and refreshes; non-media entries are ignored and duplicates are not
     * checked.
     */
    public void addDocument(DocumentInfoEntity e) {
        // 仅添加媒体文件
        if (ImageUtils.isMediaFile(e.getExtension())) {
            adapter.addItem(e);
        }
    }

    /**
     * Rebuilds the adapter list from current plus new entries, keeping only media files in order.
     */
    public void addDocuments(List<DocumentInfoEntity> documents) {
        if (ListUtils.isEmpty(documents)) {
            return;
        }

        // This is the adapter's own list, so addAll changes it in place; the filtered copy below
        // is needed because replaceItems clears that list before refilling.
        List<DocumentInfoEntity> oldDocuments = getAllDocument();
        oldDocuments.addAll(documents);

        ArrayList<DocumentInfoEntity> documentsList = new ArrayList<DocumentInfoEntity>();

        for (DocumentInfoEntity doc : oldDocuments) {
            if (ImageUtils.isMediaFile(doc.getExtension())) {
                // 图片加入documentsList替换adapter中的对象
                documentsList.add(doc);
            }
        }

        adapter.replaceItems(documentsList);
    }

    /**
     * Returns the adapter's live list, not a copy; changes made by callers show up without a
     * refresh notification.
     */
    public List<DocumentInfoEntity> getAllDocument() {
        return adapter.getDocuments();
    }

    public Boolean getShowDeleteButton() {
        return showDeleteButton;
    }

    public Boolean getShowFromLibButton() {
        return showFromLibButton;
    }

    public Boolean getShowFromPhoneButton() {
        return showFromPhoneButton;
    }

    public Boolean getShowLookButton() {
        return showLookButton;
    }

    public Boolean getShowSetNAButton() {
        return showSetNAButton;
    }

    public Boolean getShowTakePhotoButton() {
        return showTakePhotoButton;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens for capture, choose and delete while the view is on screen.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talletia.rs.action.ACTION_CAPTURE_PICTURE");
        intentFilter.addAction("com.talletia.rs.action.ACTION_CHOOSE_PICTURE");
        intentFilter.addAction(PictureDetailActivity.ACTION_DEL_PICTURE);
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver
        // these actions; older versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(actionReceiver, intentFilter);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow; clearing requestingView stops the
        // static field from holding a detached view.
        context.unregisterReceiver(actionReceiver);
        if (requestingView == this) {
            requestingView = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度完全展开，不在内部滚动
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * Should be set before the dialog is used, since launched screens read it then.
     */
    public void setDocumentPath(String docPath) {
        this.documentPath = docPath;
    }


    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public void setShowDeleteButton(Boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
    }

    public void setShowFromLibButton(Boolean showFromLibButton) {
        this.showFromLibButton = showFromLibButton;
    }

    public void setShowFromPhoneButton(Boolean showFromPhoneButton){
        this.showFromPhoneButton = showFromPhoneButton;
    }

    public void setShowLookButton(Boolean showLookButton) {
        this.showLookButton = showLookButton;
    }

    public void setShowSetNAButton(Boolean showSetNAButton) {
        this.showSetNAButton = showSetNAButton;
    }

    public void setShowTakePhotoButton(Boolean showTakePhotoButton) {
        this.showTakePhotoButton = showTakePhotoButton;
    }

    /**
     * 自定义GridView显示的BaseAdapter
     */
    public class PictureAdapter extends BaseAdapter {
        /**
         * Holds the list it is given (a fresh empty list from initView) and shows one extra add
         * cell after it.
         */
        private Context                context;

        private List<DocumentInfoEntity> documents;

        public PictureAdapter(Context context, List<DocumentInfoEntity> documents) {
            this.context = context;
            this.documents = documents;
        }

        public List<DocumentInfoEntity> getDocuments() {
            return documents;
        }

        /**
         * 新增一个item
         * 
         * @param doc
         */
        public void addItem(DocumentInfoEntity doc) {
            if (doc != null) {
                this.documents.add(doc);
                notifyDataSetChanged();
            }
        }

        /**
         * Clears and refills the same list object; null or empty input empties the grid. docArr
         * must be a different list, or clear() would empty it first.
         */
        public void replaceItems(List<DocumentInfoEntity> docArr) {
            this.documents.clear();

            if (!ListUtils.isEmpty(docArr)) {
                this.documents.addAll(docArr);
            }

            notifyDataSetChanged();
        }

        /**
         * 移除一个item
         * 
         * @param doc
         */
        public void removeItem(DocumentInfoEntity doc) {
            if (doc != null) {
                // Removes the first entry equal to doc; an absent entry leaves the list unchanged.
                this.documents.remove(doc);
                notifyDataSetChanged();
            }
        }

        /**
         * The +1 is the add cell. With 0 documents the grid still shows one cell.
         */
        public int getCount() {
            return documents.size() + 1; // 最后一个图片代表“添加图片”按钮
        }

        /**
         * The add cell position has no item and yields null.
         */
        public Object getItem(int position) {
            return position != this.documents.size() ? this.documents.get(position) : null;
        }

        public long getItemId(int position) {
            // The add cell gets id 0, the same as the first document's.
            return position != this.documents.size() ? position : 0;
        }

        /**
         * Reuses recycled cells through the ViewHolder tag, so each inflated cell is bound many
         * times.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // 给控件绑定布局元素
                convertView = LayoutInflater.from(context).inflate(R.layout.common_abs_list_item_single_pic, null);
                holder = new ViewHolder();
                holder.imageView = (ImageViewUtils)convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // 最后一个图片显示添加图片的资源，其它的才走下面的构建图片显示
            if (position == documents.size()) {
                // The add cell shows the add-photo drawable instead of a file.
                ImageLoader.loadResource(context, R.drawable.add_photo, holder.imageView);
            } else {
                DocumentInfoEntity doc = documents.get(position);
                File file = ImageUtils.getLocalFile(context, doc);
                if (file != null) {
                    // Loads the local file center-cropped into a 75dp square, with the wait
                    // drawable until it arrives.
                    Picasso.with(context)
                            .load(file)
                            .centerCrop()
                            .resize(DensityUtil2.dip2px(context, 75.0F), DensityUtil2.dip2px(context, 75.0F))
                            .placeholder(R.drawable.wait)
                            .into(holder.imageView);
                } else {
                    // Cancels any load still pending on a recycled cell, so an earlier image
                    // cannot land on it later.
                    Picasso.with(context).cancelRequest(holder.imageView);
                    holder.imageView.setImageResource(R.drawable.wait);
                }
            }
            return convertView;
        }

        /**
         * Caches the image view so recycled cells skip findViewById.
         */
        public class ViewHolder {
            public ImageViewUtils imageView;
        }
    }

}
