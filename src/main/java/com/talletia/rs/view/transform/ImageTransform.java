package com.talletia.rs.view.transform;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.squareup.picasso.Transformation;

/**
 * Cuts a loaded picture to a centred square, so that thumbnails in a grid line up.
 */
public class ImageTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        if (source.getWidth() == source.getHeight()) {
            return source;
        }
        Bitmap result = ThumbnailUtils.extractThumbnail(source, size, size);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "square";
    }
}
