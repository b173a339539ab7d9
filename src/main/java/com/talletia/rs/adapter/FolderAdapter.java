/*
 * Shows local documents grouped into folders, each folder as a title above a grid of its children,
 * and tracks a check state for every child. The folder list is a static field, so countChecked can
 * read it without an instance; LocalImageAdapter uses it to enforce its limit. Each getView builds
 * a new LocalImageAdapter for the folder's grid. It copies the children into
 * LocalDocumentInfoEntity objects and passes on the listeners and the selectable flag set earlier.
 * When a child's check box changes, LocalImageAdapter posts a LocalDocumentHolder on RxBus. The
 * subscription made in the constructor writes that state back into the matching FileBean child,
 * until unsubscribe ends it.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.FileBean;
import com.talletia.rs.entity.task.LocalDocumentInfoEntity;
import com.talletia.rs.util.LocalDocumentHolder;
import com.talletia.rs.util.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class FolderAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Static and shared by every instance. setFolders replaces it for all of them, and
     * countChecked reads it directly.
     */
    public static List<FileBean> folders = new ArrayList<FileBean>();

    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private LocalImageAdapter.ItemClickListener imageClickListener;
    private LocalImageAdapter.ItemCheckListener imageCheckListener;

    private Subscription busSubscription;
    private boolean selectable;


    public FolderAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Listens for LocalDocumentHolder events on RxBus, which LocalImageAdapter posts when a
        // child's check box changes. Each event's document is written into the matching child's
        // check flag.
        busSubscription = RxBus.getInstance().toObservable(LocalDocumentHolder.class)
                .subscribe(new Action1() {
                    public void onDocumentHolder(LocalDocumentHolder documentHolder) {
                        updateChecked(documentHolder.document);
                    }

                    @Override
                    public void call(Object t) {
                        onDocumentHolder((LocalDocumentHolder) t);
                    }
                });
    }

    /**
     * Ends the RxBus subscription; the screen that made the adapter calls this when it is destroyed.
     */
    public void unsubscribe() {
        busSubscription.unsubscribe();
    }

    /**
     * Matches children by comparing their name with the entity's filePath. getView and
     * getCheckedEntities both set filePath from the child's name, so the lookup finds the same
     * child again. Every child with that name is updated, including children in other folders.
     */
    private void updateChecked(LocalDocumentInfoEntity entity) {
        for (int i = 0;i< folders.size();i++){
            for (int j =0 ;j<folders.get(i).getChild().size();j++){
                if(entity.filePath.equals(folders.get(i).getChild().get(j).getName())){
                    folders.get(i).getChild().get(j).setIscheck(entity.isChecked);
                }
            }
        }

    }


    /**
     * Counts checked children across all folders, e.g. two folders with 2 and 1 checked children
     * give 3. LocalImageAdapter compares this count with its maximum before allowing another
     * check.
     */
    public static int countChecked() {
        int count = 0;
        for (int i = 0;i< folders.size();i++) {
            for (int j =0 ;j<folders.get(i).getChild().size();j++){
                if (folders.get(i).getChild().get(j).ischeck()) {
                    count++;
                }
            }
        }

        return count;
    }

    public FileBean getFolder(int position) {
        return folders.get(position);
    }

    /**
     * Builds new entities for the checked children only, with fileName and filePath both set to
     * the child's name. If setSelectable(true) has not been called, it throws a RuntimeException
     * whose message is a localized string.
     */
    public List<LocalDocumentInfoEntity> getCheckedEntities() {
        if (!selectable) {
            throw new RuntimeException(context.getResources().getString(R.string.toast_photo));
        }
        List<LocalDocumentInfoEntity> checked = new ArrayList<>();
        for (int i = 0;i< folders.size();i++) {
            for (int j =0 ;j<folders.get(i).getChild().size();j++){
                if (folders.get(i).getChild().get(j).ischeck()) {
                    LocalDocumentInfoEntity entity =new LocalDocumentInfoEntity();
                    entity.isChecked = folders.get(i).getChild().get(j).ischeck();
                    entity.fileName= folders.get(i).getChild().get(j).getName();
                    entity.filePath= folders.get(i).getChild().get(j).getName();
                    checked.add(entity);
                }
            }
        }

        return checked;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setImageClickListener(LocalImageAdapter.ItemClickListener clickListener) {
        this.imageClickListener = clickListener;
    }

    public void setImageCheckListener(LocalImageAdapter.ItemCheckListener checkListener) {
        this.imageCheckListener = checkListener;
    }

    /**
     * Replaces the shared static list rather than a per-instance copy, then refreshes the views.
     */
    public void setFolders(List<FileBean> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so a folder's grid adapter is
        // rebuilt from the current folders each time its row is shown.
        convertView = inflater.inflate(R.layout.item_list_folder_pictures_grid, null);
        FolderViewHolder folderViewHolder = new FolderViewHolder();


        folderViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_time);
        folderViewHolder.gridView = (GridView)convertView.findViewById(R.id.rootview_folder);

        // A folder with no children hides its grid but still shows its title.
        if (folders.get(position).getChild().size() == 0) {
            folderViewHolder.gridView.setVisibility(View.GONE);
        } else {
            LocalImageAdapter adapter = new LocalImageAdapter(context);
            folderViewHolder.gridView.setAdapter(adapter);
            folderViewHolder.gridView.setVisibility(View.VISIBLE);


            // Copies each child into a new entity. Check changes made on these copies reach the
            // FileBean children only through the RxBus event handled in updateChecked.
            List<LocalDocumentInfoEntity> childLists = new ArrayList<>();
            for(int i=0; i < folders.get(position).getChild().size();i++){
                LocalDocumentInfoEntity childList = new LocalDocumentInfoEntity();
                childList.filePath = folders.get(position).getChild().get(i).getName();
                childList.fileName = folders.get(position).getChild().get(i).getName();
                childList.isChecked = folders.get(position).getChild().get(i).ischeck();
                childLists.add(childList);
            }

            // The same item and long-click listeners are attached to every folder's grid, so the
            // positions they receive count within that folder's children.
            folderViewHolder.gridView.setOnItemClickListener(itemClickListener);
            folderViewHolder.gridView.setOnItemLongClickListener(itemLongClickListener);
            adapter.setSelectable(selectable);
            adapter.setClickListener(imageClickListener);
            adapter.setCheckListener(imageCheckListener);
            adapter.replaceAll(childLists);
        }

        folderViewHolder.titleView.setText(folders.get(position).getName());
        return convertView;
    }

    /**
     * Holds the row's views only while getView fills them; it is not stored on the view.
     */
    public class FolderViewHolder {
        TextView titleView;
        GridView gridView;
    }
}
