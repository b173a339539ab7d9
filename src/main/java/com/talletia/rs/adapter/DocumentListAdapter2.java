/*
 * Backs a filterable list of folder and document rows whose check marks follow a mode string.
 * setDocuments stores one list as both the shown and the full list. DocumentFilter later swaps
 * only the shown list for a matching subset of the same bean objects, so a check toggled in a
 * filtered view is also seen through getSourceDocuments. setCheckMode bulk-sets every flag, and
 * getView then adjusts the flag of each row it binds, according to the mode, before drawing the
 * mark. Document rows also start downloads through DocumentDownloadModel and pick a type icon from
 * the file extension.
 */
package com.talletia.rs.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.DocumentDownloadModel;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.treelist.DocumentNode;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Folders and documents in two row layouts. documents is what the list shows and may be a filtered
 * subset of the same beans. allDocuments is the full list, and its check flags are the ones read.
 */
public class DocumentListAdapter2 extends BaseAdapter implements Filterable {

    private List<DocumentNode.DocumentListsBean> documents;
    private List<DocumentNode.DocumentListsBean> allDocuments;
    private LayoutInflater inflater;
    /**
     * setCheckMode and getView test for "0", "1" and "2"; any other value, such as the starting
     * "-1", takes their final branch.
     */
    private String checkMode = "-1";
    private DocumentFilter filter;
    /**
     * Formats the size label with two fixed decimals; see the size step in getView.
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.00");

    /**
     * Compared case-insensitively with the entity extension including its leading dot, so ".DOC"
     * matches here.
     */
    private String docExtension = ".doc";
    private String zipExtension = ".zip";
    private String sevenZipExtension = ".7z";
    private String rarExtension = ".rar";
    private String txtExtension = ".txt";
    private String pptxExtension = ".pptx";
    private String xlsxExtension = ".xlsx";
    /**
     * Entity status that makes a document row show its download button with the sync label.
     */
    private String waitStatus = "wait";
    private Context context;

    public DocumentListAdapter2(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Indexes the shown list, so after filtering position 0 is the first match, not the first
     * document of the full list.
     */
    public DocumentNode.DocumentListsBean getDocument(int position) {
        return documents.get(position);
    }

    public List<DocumentNode.DocumentListsBean> getSourceDocuments() {
        return allDocuments;
    }

    /**
     * Needs setDocuments to have run first, because the loops walk allDocuments. "1" and "2" clear
     * every flag, and every other value, "0" included, sets them all; for example,
     * setCheckMode("0") leaves all rows checked.
     */
    public void setCheckMode(String checkMode) {
        this.checkMode = checkMode;
        if (checkMode.equals("1")) {
            for (int i = 0; i < allDocuments.size(); i++) {
                allDocuments.get(i).setIscheck(false);
            }
        } else if (checkMode.equals("2")) {
            for (int i = 0; i < allDocuments.size(); i++) {
                allDocuments.get(i).setIscheck(false);
            }
        }else
        {
            for (int i = 0; i < allDocuments.size(); i++) {
                allDocuments.get(i).setIscheck(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Both fields point at the same list object, which also drops any subset from an earlier
     * filter until the filter runs again.
     */
    public void setDocuments(List<DocumentNode.DocumentListsBean> documents) {
        this.documents = documents;
        this.allDocuments = documents;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(documents) ? 0 : documents.size();
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused for all later calls.
        if (filter == null)
            filter = new DocumentFilter();
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getDocument(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than exactly "folder" is a document row (1), and getType must not return
        // null. The two values match the count in getViewTypeCount.
        if(documents.get(position).getType().equals("folder"))
        {
            return 0;
        }else
        {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so no state from a
        // recycled row, such as a swapped download button, carries over.
        if (getItemViewType(position) == 0) {
            convertView = inflater.inflate(R.layout.pro_document_item, null);
            final DocumentHolder holder = new DocumentHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_taskstencil_centent);
            holder.checkView = (ImageView) convertView.findViewById(R.id.img_check);
            // Tapping toggles the flag of the shown document at the position captured at bind time,
            // then redraws every row.
            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (documents.get(position).ischeck() == true) {
                        documents.get(position).setIscheck(false);
                    } else {
                        documents.get(position).setIscheck(true);
                    }
                    notifyDataSetChanged();
                }
            });
            // The mode branches write the bean's flag before it is drawn: "1" and unknown modes
            // clear it, while "0" and "2" keep it. "1" hides the mark, and unknown modes leave its
            // visibility as the layout sets it. Since the beans are shared with allDocuments,
            // clearing here also clears the full list.
            if (checkMode.equals("0")) {
                documents.get(position).setIscheck(documents.get(position).ischeck());
                holder.checkView.setBackground(context.getResources().getDrawable(R.drawable.check));
                holder.checkView.setVisibility(View.VISIBLE);
            } else if (checkMode.equals("1")) {
                documents.get(position).setIscheck(false);
                holder.checkView.setBackground(context.getResources().getDrawable(R.drawable.no_check));
                holder.checkView.setVisibility(View.GONE);
            } else if (checkMode.equals("2")) {
                documents.get(position).setIscheck(documents.get(position).ischeck());
                holder.checkView.setBackground(context.getResources().getDrawable(R.drawable.no_check));
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                documents.get(position).setIscheck(false);
                holder.checkView.setBackground(context.getResources().getDrawable(R.drawable.no_check));
            }
            // The flag alone picks the final drawable and overrides the one set by the mode
            // branch; for example, mode "0" with a cleared flag ends up showing no_check.
            if (documents.get(position).ischeck() == true) {
                holder.checkView.setBackground(context.getResources().getDrawable(R.drawable.check));
            } else {
                holder.checkView.setBackground(context.getResources().getDrawable(R.drawable.no_check));
            }
            convertView.setTag(holder);
            holder.titleView.setText(documents.get(position).getName());
        } else {
            convertView = inflater.inflate(R.layout.pro_document_item_info, null);
            final DocumentHolder holder = new DocumentHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_taskstencil_centent);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            holder.checkView = (ImageView) convertView.findViewById(R.id.img_check);
            holder.downloadButton = (TextView) convertView.findViewById(R.id.btn_download);
            holder.stopButton = (ImageView) convertView.findViewById(R.id.btn_stop);
            // Stop starts hidden on every bind, so any later redraw puts a row back to its
            // download button.
            holder.stopButton.setVisibility(View.GONE);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.img_type);
            holder.downloadedView = (TextView) convertView.findViewById(R.id.btn_downloaded);
            holder.beginButton = (ImageView) convertView.findViewById(R.id.btn_begin);

            convertView.setTag(holder);
            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (documents.get(position).ischeck() == true) {
                        documents.get(position).setIscheck(false);
                    } else {
                        documents.get(position).setIscheck(true);
                    }
                    notifyDataSetChanged();
                }
            });
            if (checkMode.equals("0")) {
                documents.get(position).setIscheck(documents.get(position).ischeck());
                holder.checkView.setBackground(context.getResources().getDrawable(R.drawable.check));
                holder.checkView.setVisibility(View.VISIBLE);
            } else if (checkMode.equals("1")) {
                documents.get(position).setIscheck(false);
                holder.checkView.setBackground(context.getResources().getDrawable(R.drawable.no_check));
                holder.checkView.setVisibility(View.GONE);
            } else if (checkMode.equals("2")) {
                documents.get(position).setIscheck(documents.get(position).ischeck());
                holder.checkView.setBackground(context.getResources().getDrawable(R.drawable.no_check));
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                documents.get(position).setIscheck(false);
                holder.checkView.setBackground(context.getResources().getDrawable(R.drawable.no_check));
            }

            if (documents.get(position).ischeck() == true) {
                holder.checkView.setBackground(context.getResources().getDrawable(R.drawable.check));
            } else {
                holder.checkView.setBackground(context.getResources().getDrawable(R.drawable.no_check));
            }

            // Swaps to the stop button and hands the entity to DocumentDownloadModel with an empty
            // string as the last argument.
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.stopButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.GONE);
                    DocumentDownloadModel.saveNewAndStartService(context, documents.get(position).getDocumentInfoEntity(), "");
                }
            });
            // Only swaps the two buttons back; nothing else is called here.
            holder.stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.stopButton.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.VISIBLE);
                }
            });
            holder.titleView.setText(documents.get(position).getName());
            // The size is divided by 1024 and printed with two decimals, so 2560 gives "2.50 MB";
            // zero prints "0MB" without the space.
            if (documents.get(position).getDocumentInfoEntity().getSize() != 0) {
                double size = Double.valueOf(documents.get(position).getDocumentInfoEntity().getSize()) / 1024;
                holder.sizeView.setText(sizeFormat.format(size) + " MB");
            } else {
                holder.sizeView.setText("0MB");
            }

            // getStatus must not be null. For other statuses the button keeps the layout's own
            // text and visibility.
            if (documents.get(position).getDocumentInfoEntity().getStatus().equals(waitStatus)) {
                holder.downloadButton.setText(context.getResources().getString(R.string.dataasylistadapter_data_synchronism));
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.stopButton.setVisibility(View.GONE);
            }
            // getExtension must not be null. Anything not listed, including ".docx", ".ppt" or
            // ".xls", falls through to the photo icon.
            if (documents.get(position).getDocumentInfoEntity().getExtension().equalsIgnoreCase(docExtension)) {
                holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.doc));
            } else if (documents.get(position).getDocumentInfoEntity().getExtension().equalsIgnoreCase(pptxExtension)) {
                holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ppt));
            } else if (documents.get(position).getDocumentInfoEntity().getExtension().equalsIgnoreCase(xlsxExtension)) {
                holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.xls));
            } else if (documents.get(position).getDocumentInfoEntity().getExtension().equalsIgnoreCase(txtExtension)) {
                holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_txt));
            } else if (documents.get(position).getDocumentInfoEntity().getExtension().equalsIgnoreCase(zipExtension)) {
                holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_zip));
            } else if (documents.get(position).getDocumentInfoEntity().getExtension().equalsIgnoreCase(sevenZipExtension)) {
                holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sevenzip));
            } else if (documents.get(position).getDocumentInfoEntity().getExtension().equalsIgnoreCase(rarExtension)) {
                holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_rar));
            } else {
                holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_photo));
            }
        }
        return convertView;
    }


    /**
     * Filled fresh in each getView and stored as the row's tag; folder rows set only titleView and
     * checkView.
     */
    public static class DocumentHolder {
        TextView titleView;
        ImageView checkView;
        //只有文档
        TextView sizeView;
        TextView downloadButton;
        TextView downloadedView;
        ImageView stopButton;
        ImageView beginButton;
        ImageView typeIcon;

    }

    /**
     * As with Android's Filter, performFiltering runs on a worker thread and publishResults on the
     * main thread.
     */
    class DocumentFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence key) {
            FilterResults results = new FilterResults();

            List<DocumentNode.DocumentListsBean> documents = new ArrayList<DocumentNode.DocumentListsBean>();
            // key must not be null. It is trimmed and lowercased before a substring match on the
            // lowercased name, so " Plan " matches "Site PLAN.doc".
            String keyText = key.toString().trim().toLowerCase();
            if (TextUtils.isEmpty(keyText)) {
                // An empty key hands back allDocuments itself, not a copy, so the shown and full
                // lists become one object again.
                documents = allDocuments;
            } else {
                DocumentNode.DocumentListsBean document = null;
                for (int i = 0; i < allDocuments.size(); i++) {
                    document = allDocuments.get(i);
                    if (-1 != document.getName().toLowerCase().indexOf(keyText)) {
                        documents.add(document);
                    }
                }
            }

            results.values = documents;
            results.count = documents.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list is replaced even when empty, and a count of 0 invalidates the data
            // set instead of reporting a change.
            documents = (List<DocumentNode.DocumentListsBean>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
