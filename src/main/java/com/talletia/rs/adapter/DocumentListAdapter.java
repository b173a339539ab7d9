/*
 * Binds a list of DocumentInfoEntity records to rows that show name, user ID, publish time and
 * size, each with a checkbox. Check state lives in a static map keyed by row position. The
 * constructor creates the map and marks each position false through resetCheckedStates, getView
 * copies an entry onto the row's checkbox, and the checkbox click listener flips the entry and
 * calls notifyDataSetChanged so the rows rebind from the map. getCheckedStates exposes that map
 * statically, and each new adapter replaces it.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.util.StringUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DocumentListAdapter extends BaseAdapter {
    private ArrayList<DocumentInfoEntity> documents;
    /**
     * Always prints two decimals, so 0.5 gives "0.50".
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.00");
    /**
     * Used both to parse the created text and to format it back, so the shown time always follows
     * this one pattern.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private LayoutInflater inflater = null;

    /**
     * Shared by every instance. Keys are list positions, not documents, so an entry follows
     * whatever document sits at that position.
     */
    private static HashMap<Integer, Boolean> checkedStates; 

    private Context context;
    
    /**
     * The list is kept by reference, not copied. documents must be set before resetCheckedStates,
     * which reads its size.
     */
    public DocumentListAdapter(ArrayList<DocumentInfoEntity> document, Context context) {
        this.context = context;
        documents = document;
        inflater = LayoutInflater.from(context);
        checkedStates = new HashMap<Integer, Boolean>();
        resetCheckedStates();
    }
    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Puts false at positions 0 to size-1 and removes no keys, so after the list shrinks, entries
     * past its end keep their old values.
     */
    public void resetCheckedStates() {
        for (int i = 0; i < documents.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    public ArrayList<DocumentInfoEntity> getDocuments() {
        return documents;
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public Object getItem(int position) {
        return documents.get(position);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DocumentItemHolder holder;
        // A null convertView means a new row: its child views are found once and cached in the
        // tag, so recycled rows skip findViewById.
        if(convertView == null) {
            holder = new DocumentItemHolder();
            convertView = inflater.inflate(R.layout.activity_document_details_item, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.doucument_list_docname);
            holder.publisherView = (TextView)convertView.findViewById(R.id.document_list_publisher);
            holder.timeView = (TextView)convertView.findViewById(R.id.document_list_publishtime);
            holder.sizeView = (TextView)convertView.findViewById(R.id.document_list_documentsize);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.item_cb);
            convertView.setTag(holder);
        } else {
            holder = (DocumentItemHolder)convertView.getTag();
        }


        holder.nameView.setText(documents.get(position).getName());
        
        holder.publisherView.setText(documents.get(position).getUserID());


        // A zero size clears the view. Otherwise bytes are shown as MB with two
        // decimals, so 1572864 gives "1.50 MB".
        if (documents.get(position).getSize() != 0) {
            double in = Double.valueOf(documents.get(position).getSize())/1024/1024;
            holder.sizeView.setText(sizeFormat.format(in) + " MB");
        } else {
            holder.sizeView.setText("");
        }

        // "T" is replaced with a space so the pattern can parse the value. parse(String) ignores
        // trailing seconds, so only minutes are shown. If parsing fails, the text is
        // cleared.
        if (!StringUtils.isBlank(documents.get(position).getCreated().replaceAll("T", " "))) {
            try {
                holder.timeView.setText(dateFormat.format(dateFormat.parse(documents.get(position).getCreated().replaceAll("T", " "))).toString());
            } catch (ParseException e) {
                e.printStackTrace();
                holder.timeView.setText("");
            }
        }
        
        
        System.out.println(position);
        // A position with no map entry leaves the checkbox as the recycled view had it.
        Boolean current = checkedStates.get(position);
        if(current != null) {
           holder.checkBox.setChecked(current);
        }
        
        //单击CheckBox改变状态，并加入HashMap集合中
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkedStates.get(position)){
                    checkedStates.put(position, false);
                }else {
                    checkedStates.put(position, true);
                }
                
                notifyDataSetChanged();
            }
        });
        
        return convertView;
    }
    
    /**
     * Caches one row's child views and is stored as that row view's tag.
     */
    public static class DocumentItemHolder {
        TextView nameView;
        TextView publisherView;
        TextView timeView;
        TextView sizeView;
        public CheckBox checkBox;
    }

}
