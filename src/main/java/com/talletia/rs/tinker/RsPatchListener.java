package com.talletia.rs.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

/**
 * Tinker patch listener installed by RsApplicationLike: the default checks decide whether a
 * received patch is applied.
 */
public class RsPatchListener extends DefaultPatchListener {

    public RsPatchListener(Context context) {
        super(context);
    }
}
