/*
 * Lists a task's related documents, showing each one's name, downloaded and total size, a type
 * icon chosen by extension, and either an action button or a pause/start icon. The control shown
 * depends on whether a local copy exists, whether it is as large as the document size, the status
 * string, and the auto-download flag. Tapping the button or the icon only changes the entity's
 * auto-download flag and status, saves it through DaoProvider's document repository and rebinds
 * the list; no file transfer happens in this class.
 */
package com.talletia.rs.adapter.task;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.util.FileUtils;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.ListUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TaskRelatedDocAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The same list object given to the constructor and returned by getDocuments. replaceDocuments
     * changes it in place, so it must be non-null and modifiable.
     */
    private List<DocumentInfoEntity> documents;
    private Context context;

    public TaskRelatedDocAdapter(Context context, List<DocumentInfoEntity> documents) {
        this.context = context;
        this.documents = documents;
        this.inflater = LayoutInflater.from(context);
    }

    public List<DocumentInfoEntity> getDocuments() {
        return documents;
    }

    public void replaceDocuments(List<DocumentInfoEntity> newlist) {
        // The copy is taken before clear. Without it, passing the adapter's own list, as in
        // replaceDocuments(getDocuments()), would empty that list before addAll reads it.
        ArrayList<DocumentInfoEntity> list = new ArrayList<DocumentInfoEntity>(newlist);
        this.documents.clear();
        this.documents.addAll(list);
        TaskRelatedDocAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        if (ListUtils.isEmpty(documents)) {
            return 0;
        }
        return documents.size();
    }

    @Override
    public Object getItem(int position) {
        return documents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TaskRelatedDocViewHolder holder;
        if (null == convertView) {
            convertView = this.inflater.inflate(R.layout.item_task_related_doc, null);
            holder = new TaskRelatedDocViewHolder();
            holder.actionButton = (Button) convertView.findViewById(R.id.btn_task_related_doc);
            // The button's default background and text colours are saved at inflate time. The
            // downloaded state removes the background and greys the text, and later binds use
            // these saved values to restore it.
            holder.defaultButtonBackground = holder.actionButton.getBackground();
            holder.defaultButtonTextColors = holder.actionButton.getTextColors();
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.img_task_related_doc);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_task_related_doc_name);
            holder.sizeText = (TextView) convertView.findViewById(R.id.tv_task_related_doc_size);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.img_task_related);
            convertView.setTag(holder);
        } else {
            holder = (TaskRelatedDocViewHolder) convertView.getTag();
        }

        final DocumentInfoEntity document = documents.get(position);

        holder.nameText.setText(document.getName());
        // Restoring the defaults on every bind keeps a recycled view from carrying the downloaded
        // look into a row that is still incomplete.
        holder.actionButton.setBackgroundDrawable(holder.defaultButtonBackground);
        holder.actionButton.setTextColor(holder.defaultButtonTextColors);
        // A null downloaded size or total size counts as 0.0, so a document with no recorded sizes
        // shows the formatted zero on both sides of the slash.
        holder.sizeText.setText(FileUtils.formatSize(document.getDownloadedSize() == null ? 0.0
                : document.getDownloadedSize()) + "/"
                + FileUtils.formatSize(document.getSize() == null ? 0.0 : document.getSize()));

        // Matching is a substring test and the first match wins. For example, "plan.docx" matches
        // ".doc" and gets the doc icon.
        if (document.getName().contains(".txt")) {
            holder.typeIcon.setBackgroundResource(R.drawable.txt);
        }
        else if (document.getName().contains(".doc")) {
            holder.typeIcon.setBackgroundResource(R.drawable.doc);
        }
        else if (document.getName().contains(".ppt")) {
            holder.typeIcon.setBackgroundResource(R.drawable.ppt);
        }
        else if (document.getName().contains(".xls")) {
            holder.typeIcon.setBackgroundResource(R.drawable.xls);
        }


        // Whether a local copy exists decides which branch picks the control: the size-based
        // states below, or the auto-download states.
        File localFile = ImageUtils.getLocalFile(context, document);
        if (null != localFile && localFile.exists()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(localFile);
                // A local file smaller than the document is still incomplete
                if (is.available() < (document.getSize() == null ? 0.0 : document.getSize())) {
                    // The status is compared with equals, so it must be non-null. "downloading"
                    // and "wait" show the pause icon, which the user taps to pause, and "pause"
                    // shows the start icon.
                    if (document.getStatus().equals("downloading")
                            || document.getStatus().equals("wait")) {
                        holder.actionButton.setText("");
                        holder.actionButton.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageDrawable(context.getResources().getDrawable(
                                R.drawable.pause));
                    } else if (document.getStatus().equals("pause")) {
                        holder.actionButton.setText("");
                        holder.actionButton.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageDrawable(context.getResources().getDrawable(
                                R.drawable.start));
                    } else if (document.getStatus().equals("error")) {
                        // The error state swaps the icon for a retry-download button with 12-unit
                        // text.
                        holder.actionButton.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.GONE);
                        holder.actionButton.setTextSize(12.0F);
                        holder.actionButton.setText(context.getResources().getString(
                                R.string.dataasylistadapter_to_download));
                    }
                }else {
                    // A complete file shows the downloaded label with no background and grey text.
                    // The size line shows the total size on both sides, even if the downloaded
                    // size recorded on the entity is smaller.
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.GONE);
                    holder.actionButton.setText(context.getResources().getString(R.string.downloaded));
                    holder.actionButton.setBackgroundResource(0);
                    holder.actionButton.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
                    holder.sizeText.setText(FileUtils.formatSize(document.getSize() == null ? 0.0 : document.getSize()) + "/"
                            + FileUtils.formatSize(document.getSize() == null ? 0.0 : document.getSize()));
                }
            } catch (Exception e) {
                // Exceptions from opening or reading the file are only printed, and the row keeps
                // whatever state the earlier lines set.
                e.printStackTrace();
            } finally{
                // The stream is closed in finally so it is released whether the size check
                // succeeds or throws.
                if(is != null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // With no local copy, a document whose auto-download flag is off offers only the plain
            // download button, whatever its status.
            if (!document.getAutoDownload()) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.actionButton.setText(context.getResources().getString(
                        R.string.common_download));
            } else {
                if (document.getStatus().equals("downloading")
                        || document.getStatus().equals("wait")) {
                    holder.actionButton.setText("");
                    holder.actionButton.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.pause));
                } else if (document.getStatus().equals("pause")) {
                    holder.actionButton.setText("");
                    holder.actionButton.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.start));
                } else if (document.getStatus().equals("error")) {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.GONE);
                    holder.actionButton.setText(context.getResources().getString(
                            R.string.dataasylistadapter_to_download));
                }
            }
        }

        // Turns auto-download on, resets the status to "wait", saves the entity and rebinds. For
        // example, an error row with no local file comes back showing the pause icon, because it
        // now has auto-download on and status "wait".
        holder.actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!document.getAutoDownload()) {
                    document.setAutoDownload(true);
                }
                document.setStatus("wait");
                DaoProvider.getDocumentInfoRepo().update(document);
                notifyDataSetChanged();
            }
        });

        // The icon cycles the state. If auto-download is off, it turns it on and sets "wait".
        // Otherwise "wait" or "downloading" becomes "pause", and "pause" or "error" becomes
        // "wait".
        holder.statusIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!document.getAutoDownload()) {
                    document.setAutoDownload(true);
                    document.setStatus("wait");
                }else {
                    if (document.getStatus().equals("wait") || document.getStatus().equals("downloading")) {
                        document.setStatus("pause");
                    }else if(document.getStatus().equals("pause")) {
                        document.setStatus("wait");
                    }else if (document.getStatus().equals("error")) {
                        document.setStatus("wait");
                    }
                }
                // The entity is saved before the rebind so the change is stored, then the rows are
                // redrawn from the updated entity.
                DaoProvider.getDocumentInfoRepo().update(document);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class TaskRelatedDocViewHolder {
        Button actionButton;
        ImageView statusIcon;
        TextView nameText;
        TextView sizeText;
        ImageView typeIcon;
        Drawable defaultButtonBackground;
        ColorStateList defaultButtonTextColors;
    }

}
