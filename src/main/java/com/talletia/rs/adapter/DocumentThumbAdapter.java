/*
 * Shows each document as a single picture loaded from its local file. When ImageUtils finds no
 * local file, the entity's count is reset to 0, its status is set to "wait" and the change is
 * saved, which is the status the sync list shows as waiting. This write happens every time such a
 * row is bound.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.util.ImageLoader;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.io.File;
import java.util.ArrayList;

public class DocumentThumbAdapter extends FilterableListAdapter<DocumentInfoEntity> {

    public DocumentThumbAdapter(Context context) {
        super(context, R.layout.common_abs_list_item_single_pic, new ArrayList<DocumentInfoEntity>());
    }

    @Override
    public void convert(ViewHolder holder, final DocumentInfoEntity info) {

        ImageView img = (ImageView) holder.findView(R.id.img);
        File file = ImageUtils.getLocalFile(context, info);

        if(file != null){
            ImageLoader.loadLocalFile(context, img, file.getAbsolutePath());
        }
        else{
            info.setNum(0);
            info.setStatus("wait");
            DaoProvider.getDocumentInfoRepo().update(info);
        }
    }
}
