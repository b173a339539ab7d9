/*
 * Grid adapter for local image documents. Each cell loads a thumbnail from the entity's file path
 * and, when selectable, shows a check box bound to the entity's isChecked. A check box change
 * updates the entity, posts a LocalDocumentHolder on RxBus so FolderAdapter can copy the state
 * into its folders, then reports to the click listener. Outside delete mode, a new check is
 * refused once FolderAdapter.countChecked has reached LocalImageLibrarySingleActivity.getCount.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.talletia.rs.R;
import com.talletia.rs.entity.task.LocalDocumentInfoEntity;
import com.talletia.rs.ui.picture.LocalImageLibrarySingleActivity;
import com.talletia.rs.util.DensityUtil2;
import com.talletia.rs.util.LocalDocumentHolder;
import com.talletia.rs.util.RxBus;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.io.File;
import java.util.ArrayList;

public class LocalImageAdapter extends FilterableListAdapter<LocalDocumentInfoEntity> {

    /**
     * Decides whether check boxes are shown; FolderAdapter sets it for each grid it builds.
     */
    private boolean selectable;
    private ItemClickListener clickListener;
    private ItemCheckListener checkListener;

    public interface ItemCheckListener {
        void onItemCheck(LocalDocumentInfoEntity localImage);
    }

    public interface ItemClickListener {
        void onItemClick(LocalDocumentInfoEntity entity);
    }

    public LocalImageAdapter(Context context) {
        super(context, R.layout.picture_grid_item, new ArrayList<LocalDocumentInfoEntity>());
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCheckListener(ItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void convert(ViewHolder holder, final LocalDocumentInfoEntity entity) {
        ImageView imageView = (ImageView) holder.findView(R.id.thumbnail_image_view);
        final CheckBox checkBox = (CheckBox) holder.findView(R.id.checkboxnew);



        // Thumbnails are decoded at 80 dp square, converted to pixels by DensityUtil2, and
        // centre-cropped. A placeholder drawable shows until the file has loaded.
        Picasso.with(context).load(new File(entity.filePath))
                .centerCrop().resize(DensityUtil2.dpToPx(context,80.0F), DensityUtil2.dpToPx(context,80.0F)).placeholder(R.drawable.wait)
                .into(imageView);

        if (selectable) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(entity.isChecked);

        } else {
            checkBox.setVisibility(View.GONE);
        }

        // A tap on the image goes to the check listener, not the click listener. Taps on the check
        // box take the branches below.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkListener.onItemCheck(entity);

            }
        });


        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In delete mode the box's new state is accepted and posted with no limit.
                if(LocalImageLibrarySingleActivity.getTitleIsDel()){
                    entity.isChecked = checkBox.isChecked();
                    RxBus.getInstance().post(new LocalDocumentHolder(entity));
                    if (clickListener != null)
                        clickListener.onItemClick(entity);
                }else{
                    if (checkBox.isChecked()){
                        int maxCount = LocalImageLibrarySingleActivity.getCount();
                        int checkNum = FolderAdapter.countChecked();

                        // The count comes from FolderAdapter's folders, which do not yet include
                        // this tick. For example, with a maximum of 9 and 9 already checked, 9 + 1
                        // > 9 refuses the tick: the entity and the box are reset to unchecked and
                        // no event is posted.
                        if (checkNum + 1 > maxCount ) {
                            LocalImageLibrarySingleActivity.showToast();
                            entity.isChecked = false;
                            checkBox.setChecked(false);

                            if (clickListener != null)
                                clickListener.onItemClick(entity);
                        }else{
                            entity.isChecked = checkBox.isChecked();
                            RxBus.getInstance().post(new LocalDocumentHolder(entity));
                            if (clickListener != null)
                                clickListener.onItemClick(entity);
                        }
                    }else{
                        // Unchecking is never limited; it is posted so FolderAdapter's count
                        // drops.
                        entity.isChecked = checkBox.isChecked();
                        RxBus.getInstance().post(new LocalDocumentHolder(entity));
                        if (clickListener != null)
                            clickListener.onItemClick(entity);
                    }

                }

            }
        });

    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
