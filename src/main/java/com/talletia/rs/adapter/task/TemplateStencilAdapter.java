/*
 * Lists task templates as checkable rows. Tapping a row toggles its item's check flag in the
 * shared list, refreshes the list and sends an empty message (what = 0) to the caller's handler.
 * The caller reads the new selection from the same list objects it passed in.
 */
package com.talletia.rs.adapter.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.util.ListUtils;

import java.util.List;

/**
 * @describe：任务模板列表适配
 */
public class TemplateStencilAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<TemplateEntity> items;

    /**
     * Receives the notification after each tap, once the check flags have been updated.
     */
    private Handler handler;

    public TemplateStencilAdapter(Context context,
                                  List<TemplateEntity> entities, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = entities;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StencilViewHolder stencilViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.task_stencil_item, null);
            stencilViewHolder = new StencilViewHolder();
            stencilViewHolder.itemView = convertView;
            stencilViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_taskstencil_centent);
            stencilViewHolder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.img_check);
            convertView.setTag(stencilViewHolder);
        } else {
            stencilViewHolder = (StencilViewHolder) convertView.getTag();
        }
        // The icon is set in both branches, so a recycled row shows this item's state.
        if (items.get(position).ischeck()) {
            stencilViewHolder.checkIcon.setImageDrawable(context
                    .getResources().getDrawable(R.drawable.check));
        } else
        {
            stencilViewHolder.checkIcon.setImageDrawable(context
                    .getResources().getDrawable(R.drawable.no_check));
        }
        stencilViewHolder.nameView.setText(items.get(position).getName());
        // The listener is replaced on every bind and captures the current position, so a recycled
        // row toggles the item it now shows.
        stencilViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (items.get(position).ischeck()) {
                    items.get(position).setIscheck(false);
                } else
                    items.get(position).setIscheck(true);
                // a report template can only be selected on its own
                if ("1".equals(items.get(position).getIsReport()))
                {
                    // Unchecks every other template whenever the tapped one is a report template,
                    // even if the tap just unchecked it. Tapping a non-report template does not
                    // clear a checked report one.
                    for (int i = 0;i<items.size();i++)
                    {
                        if ((items.get(i).ischeck())&&(i!=position))
                            items.get(i).setIscheck(false);
                    }
                }
                // The list is refreshed before the handler is notified, so the icons are already
                // current when the caller reacts.
                notifyDataSetChanged();
                handler.sendEmptyMessage(0);

            }
        });
        return convertView;
    }


    /**
     * Holds the row view, its name text and its check icon, so rebinding avoids findViewById.
     */
    static public class StencilViewHolder {
        View itemView;
        TextView nameView;
        ImageView checkIcon;

    }
}
