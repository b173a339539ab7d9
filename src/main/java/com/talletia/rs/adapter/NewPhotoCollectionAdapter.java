/*
 * Pages through full-screen views of photos and videos, one page per ImageBean. Each page has a
 * back button, the file name, and a delete button for entries that are not read-only. A delete
 * asks for confirmation, then deleteFile removes the document id from the form field value stored
 * for it. It reads that value either from the database or from the number, docuIds and values
 * extras of the hosting activity's intent. An entry with no field id instead has its file deleted
 * from disk along with its document record. mImageView, tv_filename, img_back and deleteButton
 * refer to the page built most recently; each page's listeners capture their own position.
 */
package com.talletia.rs.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talletia.rs.R;
import com.talletia.rs.business.TemplateModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.ImageBean;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.ImageLoader;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewPhotoCollectionAdapter extends android.support.v4.view.PagerAdapter {
    public static final String TAG = "NewPhotoCollectionAdapter";
    /**
     * Refers to the image view of the most recently instantiated page only; pages are not updated
     * through it after they are built.
     */
    private ImageView mImageView;

    /**
     * Paths ending with this suffix are treated as video and loaded through ImageLoader rather
     * than Picasso.
     */
    private static final String VIDEO = ".3gp";
    /**
     * Replaced by the constructor argument, so positions refer to the caller's list.
     */
    public List<ImageBean> images = new ArrayList<ImageBean>();
    private ImageView deleteButton;

    public static final String ACTION_FINISH_PICTUREDETAILACTIVITY = "com.talletia.rs.ui.picture.PictureDetailFragment";

    private Activity context;

    TextView tv_filename;
    private ImageView img_back;

    public NewPhotoCollectionAdapter(List<ImageBean> images, Activity context) {
        this.context = context;
        this.images = images;
    }

    /**
     * Only the confirm callback deletes; cancelling leaves everything unchanged.
     */
    private void showDelDialog(final int position) {
        ConfirmDialog.showWithActions(context, 0, R.string.confirm_to_delete, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void doConfirm() {

                deleteFile(position);
            }
        }, new ConfirmDialog.CancelListener() {
            @Override
            public void doCancel() {

            }
        });
    }

    /**
     * Does nothing if the file is no longer on disk. With no number extra and a field id, the id
     * is blanked in the stored field value. With no number extra and no field id, the file itself
     * is deleted. With a number extra, the id at that index of the passed docuIds is blanked and
     * the passed values entity is saved. Every branch except a failed file delete finishes the
     * hosting activity.
     */
    public void deleteFile(int position) {

        String path = images.get(position).getFILE_PATH();

        String docuId = images.get(position).getDocId();
        String fieldId = images.get(position).getWorkItemFormFieldID();

        File file_del = new File(path);

        BugLogger.logWithTag(TAG,"file exist: " + file_del.exists() + ": " + path);
        if (file_del.exists()) {
            // The number extra picks the mode: missing or empty means the value is read from the
            // database. Otherwise the caller has passed the index and the current ids.
            if (null == context.getIntent().getStringExtra("number") || "".equals(context.getIntent().getStringExtra("number"))) {
                if (fieldId != null && !"".equals(fieldId)) {
                    BugLogger.logWithTag(TAG,"fieldId: " + fieldId + ", docId: " + docuId);
                    WorkItemFormFieldValueEntity workItem = DaoProvider.getWorkItemFormFieldValueRepo()
                            .findByFieldIdAndTaskId(images.get(position).getWorkItemFormFieldID(), images.get(position).getTaskId());

                    // The field value is split into document ids by TemplateModel.valueToArray.
                    // The file on disk is left in place in this branch.
                    String[] docuIds = TemplateModel.valueToArray(workItem.getValue());
                    BugLogger.logWithTag(TAG,"docuIds: " + (docuIds == null ? "null" : Arrays.toString(docuIds)));
                    if (StringUtils.isEmpty(docuId)) {
                        BugLogger.reportBug("NewPhotoCollectionAdapter delete picture fail: docId is empty.");
                        context.finish();
                    } else {

                        StringBuffer buf = new StringBuffer();

                        if (docuIds != null) {
                            for (int i = 0; i < docuIds.length; i++) {
                                // The matching id has its document record deleted and its slot
                                // kept as a blank, so the other ids keep their positions. With ids
                                // a, b and c and docId b, the buffer becomes "a; ;c;".
                                if (docuIds[i].equals(docuId)) {
                                    DaoProvider.getDocumentInfoRepo().deleteByDocumentId(docuId);
                                    buf.append(" ").append(";");// 只是清空不是删除
                                } else {
                                    buf.append(docuIds[i]).append(";");
                                }
                            }
                        }

                        String valueString = "";
                        // Drops the trailing separator; when there are no ids, an empty value is
                        // written.
                        if (buf.length() != 0) {
                            valueString = buf.toString().substring(0, buf.toString().length() - 1);
                        }
                        BugLogger.logWithTag(TAG,"update valueEntity: " + valueString);

                        // An unchanged value means the id was not found. This is reported, but the
                        // value is still written back and the activity finished.
                        if (workItem.getValue().equalsIgnoreCase(valueString)) {
                            BugLogger.reportBug("NewPhotoCollectionAdapter delete picker fail: not found it in field value.");
                        }

                        // trim shortens a blank slot at either end. With ids a and b and docId a,
                        // " ;b;" becomes " ;b" and is saved as ";b".
                        workItem.setValue(valueString.trim());
                        DaoProvider.getWorkItemFormFieldValueRepo().update(workItem);
                        context.finish();
                    }
                } else {
                    BugLogger.logWithTag(TAG,"delete it directly.");
                    if (file_del.delete()) {
                        // The document id is the file name without its extension, e.g. "123.jpg"
                        // gives "123".
                        String tmp = file_del.getName().substring(0, file_del.getName().lastIndexOf("."));
                        BugLogger.logWithTag(TAG,"delete success.");

                            DaoProvider.getDocumentInfoRepo().deleteByDocumentId(tmp);

                        context.finish();
                    } else {
                        ToastUtil.showToast(context, R.string.picturedetailactivity_delete_failed);
                    }
                }
            } else {
                String number = context.getIntent().getStringExtra("number");

                // docuIds come from the intent extras as a String array; when it is missing, the
                // activity just finishes.
                String[] docuIds = (String[]) context.getIntent().getExtras().getSerializable("docuIds");
                BugLogger.logWithTag(TAG,"has number, docuIds: "  + (docuIds == null ? "null" : Arrays.toString(docuIds)));
                if (null == docuIds) {
                    context.finish();
                } else {

                    BugLogger.logWithTag(TAG,"number:" + number);

                    WorkItemFormFieldValueEntity values = (WorkItemFormFieldValueEntity) context.getIntent().getSerializableExtra("values");
                    //在搜索数组中，查找本照片对应的ID，并设置为空
                    docuIds[Integer.valueOf(number)] = " ";
                    // Rejoins all ids with ';' and drops the last separator, without trimming. For
                    // example, ids a, b and c with number 1 save "a; ;c" on the values entity
                    // taken from the intent.
                    StringBuffer buf = new StringBuffer();
                    for (String s : docuIds) {
                        buf.append(s).append(";");
                    }
                    BugLogger.logWithTag(TAG,"update valueEntity: " + buf.toString());
                    values.setValue(( buf.toString()).substring(0, buf.toString().length() - 1));
                    DaoProvider.getWorkItemFormFieldValueRepo().update(values);
                    context.finish();
                }
            }

        }

    }

    /**
     * Removes the page view that instantiateItem returned as its object.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each page inflates its own layout with its own back button, file name and delete button.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_picture_detail, null);
        mImageView = (ImageView) view.findViewById(R.id.picture_detail_image_view);
        tv_filename = (TextView) view.findViewById(R.id.tv_filename);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.finish();
            }
        });
        deleteButton = (ImageView) view.findViewById(R.id.deleteButton);
        // The listener captures this page's position, so a delete acts on the entry the page was
        // built for.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                showDelDialog(position);
            }
        });
        // The shown name is the last path segment cut at its first dot, e.g.
        // "/sdcard/a/IMG_1.v2.jpg" gives "IMG_1".
        String nameAll = images.get(position).getFILE_PATH().split("/")[images.get(position).getFILE_PATH().split("/").length - 1];
        String nameAll1 = nameAll.split("[.]")[0];
        tv_filename.setText(nameAll1);
         BugLogger.logWithTag(TAG,"get FILE-PATH:" + images.get(position).getFILE_PATH());
        if (images.get(position).getFILE_PATH().endsWith(VIDEO)) {
            ImageLoader.loadPath(context, images.get(position).getFILE_PATH(), mImageView);
        } else {
            Picasso.with(context).load(new File(images.get(position).getFILE_PATH())).into(mImageView);
        }
        container.addView(view, 0);

        // Read-only entries get no delete button.
        if (images.get(position).isREADONLY()) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only the exact view returned from instantiateItem.
        return view.equals(object);
    }

    /**
     * Paging state is neither saved nor restored; pages are rebuilt from images each time.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
