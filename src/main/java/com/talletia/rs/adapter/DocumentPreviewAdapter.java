/*
 * Shows each list item, a group of documents, as one row with up to three thumbnails plus the
 * first document's user ID and created text. The holder returned by createViewHolder finds its
 * views in initViews and fills them in bindItem. Thumbnail size is fixed once in the constructor
 * from the screen width and reused by loadThumbnail for every image. Slots beyond the group's size
 * are emptied, so a recycled row keeps no pictures from another group.
 */
package com.talletia.rs.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talletia.rs.R;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.util.ImageLoader;
import com.talletia.rs.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;

public class DocumentPreviewAdapter extends BaseListAdapter<ArrayList<DocumentInfoEntity>> {


    private Context context;

    private int thumbWidth;
    private int thumbHeight;

    /**
     * Thumbnails are square: a fifth of the screen width, but never under 100 px. A 1080 px screen
     * gives 216 x 216; a 480 px screen gives 96, so 100 is kept.
     */
    public DocumentPreviewAdapter(Activity activity, int layoutIdItem) {
        super(activity, layoutIdItem);
        context = activity;

        //将缩略图尺寸与屏幕宽度相关联
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        thumbWidth = 100;
        if (screenWidth / 5 > 100) {
            thumbWidth = screenWidth / 5;
        }
        thumbHeight = thumbWidth;
    }

    /**
     * 根据DocumentInfoEntity，获得文档的本地文件，加载其缩略图到ImageView
     */
    private void loadThumbnail(ImageView imageView, DocumentInfoEntity document) {
        // When ImageUtils finds no local file, no load is started for this slot.
        File localFile = ImageUtils.getLocalFile(context, document);
        if (localFile != null) {
            ImageLoader.loadPathResized(context, localFile.getAbsolutePath(), imageView,
                    thumbWidth, thumbHeight);
        }
    }

    /**
     * Empties a slot this group does not use, cancelling a load still running into it.
     */
    private void clearThumbnail(ImageView imageView) {
        Picasso.with(context).cancelRequest(imageView);
        imageView.setImageDrawable(null);
    }

    @Override
    public ViewHolder<ArrayList<DocumentInfoEntity>> createViewHolder() {
        return new DocumentViewHolder();
    }

    class DocumentViewHolder implements ViewHolder<ArrayList<DocumentInfoEntity>> {
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;

        private TextView creatorView;
        private TextView timeView;

        @Override
        public void initViews(View convertView, int position) {
            image1 = (ImageView) convertView.findViewById(R.id.query_image1);
            image2 = (ImageView) convertView.findViewById(R.id.query_image2);
            image3 = (ImageView) convertView.findViewById(R.id.query_image3);

            creatorView = (TextView) convertView.findViewById(R.id.creator);
            timeView = (TextView) convertView.findViewById(R.id.creat_time);
        }

        /**
         * The group must hold at least one document, since element 0 supplies the creator and the
         * time.
         */
        @Override
        public void bindItem(ArrayList<DocumentInfoEntity> entityes, int position) {
            creatorView.setText(entityes.get(0).getUserID());
            // Two documents fill slots 1 and 2 and clear slot 3; five documents show only the
            // first three.
            if (entityes.size() == 1) {
                loadThumbnail(image1, entityes.get(0));
                clearThumbnail(image2);
                clearThumbnail(image3);
            } else if (entityes.size() == 2) {
                loadThumbnail(image1, entityes.get(0));
                loadThumbnail(image2, entityes.get(1));
                clearThumbnail(image3);
            } else if (entityes.size() >= 3) {
                loadThumbnail(image1, entityes.get(0));
                loadThumbnail(image2, entityes.get(1));
                loadThumbnail(image3, entityes.get(2));
            }
            // The created text is shown as stored, without reformatting.
            timeView.setText(entityes.get(0).getCreated());

        }

        /**
         * Left empty, so selection changes nothing in these rows.
         */
        @Override
        public void bindSelection(ArrayList<DocumentInfoEntity> item, int position) {
            
        }
    }

}
