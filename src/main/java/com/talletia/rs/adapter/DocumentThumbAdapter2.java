/*
 * Shows document entities as thumbnails sized from the screen, loading each from its local file
 * through ImageLoader and overlaying a play icon on ".3gp" entries. The constructor fixes the
 * thumbnail size once, ThumbnailHolder finds the views, and loadThumbnail does the loading on each
 * bind.
 */
package com.talletia.rs.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.talletia.rs.R;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.util.ImageLoader;
import com.talletia.rs.util.ImageUtils;

import java.io.File;

public class DocumentThumbAdapter2 extends BaseListAdapter<DocumentInfoEntity> {
    private Activity activity2;

    public DocumentThumbAdapter2(Activity activity, int layoutId) {
        super(activity, layoutId);
        activity2 = activity;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Each side is a screen fraction with a floor of 100 px: 1080x1920 gives 360x384, while
        // 240x320 stays at 100x100.
        thumbWidth = 100;
        thumbHeight = 100;
        if (screenWidth / 3 > 100)
            thumbWidth = screenWidth / 3;
        if (screenHeight / 5 > 100)
            thumbHeight = screenHeight / 5;
    }

    @Override
    public ViewHolder<DocumentInfoEntity> createViewHolder() {
        return new ThumbnailHolder();
    }

    /**
     * When ImageUtils.getLocalFile returns null nothing is loaded, and the view keeps whatever
     * image it already showed.
     */
    final private void loadThumbnail(ImageView imageView, DocumentInfoEntity entity) {
        File file = ImageUtils.getLocalFile(activity, entity);
        if (file != null) {
            ImageLoader.loadPathResized(activity, file.getAbsolutePath(),
                    imageView, thumbWidth, thumbHeight);
        }
    }

    private int thumbWidth, thumbHeight;

    private class ThumbnailHolder implements ViewHolder<DocumentInfoEntity> {

        private ImageView thumbnailView;
        private ImageView playView;

        @Override
        public void initViews(View view, int position) {
            thumbnailView = (ImageView) view
                    .findViewById(R.id.thumbnail_image_view);
            playView = (ImageView) view.findViewById(R.id.play_image_view);

        }

        @Override
        public void bindData(DocumentInfoEntity data, int position) {
            // The match is case-sensitive, so ".3GP" gets no play overlay; both branches load the
            // thumbnail the same way.
            if (data.getExtension().equals(".3gp")) {
                loadThumbnail(thumbnailView, data);
                playView.setVisibility(View.VISIBLE);
            } else {
                loadThumbnail(thumbnailView, data);
                playView.setVisibility(View.GONE);
            }

        }

        @Override
        public void recycleData(DocumentInfoEntity data, int position) {

        }

    }
}
