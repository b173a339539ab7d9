package com.talletia.rs.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageUtil {

    /** Shows the picture file; it is read again each time, as the file may have been replaced. */
    public static void loadFile(Context context, File file, ImageView view) {
        Picasso.with(context).load(file).memoryPolicy(MemoryPolicy.NO_CACHE).into(view);
    }
}
