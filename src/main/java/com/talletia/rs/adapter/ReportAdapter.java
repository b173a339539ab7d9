/*
 * Lists reports by player name, using FilterableListAdapter with the item_report_list layout and
 * an empty starting list for callers to fill.
 */
package com.talletia.rs.adapter;

import android.content.Context;

import com.talletia.rs.R;
import com.talletia.rs.entity.ReportInfoEntity;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;

public class ReportAdapter extends FilterableListAdapter<ReportInfoEntity> {

  public ReportAdapter(Context context) {
    super(context, R.layout.item_report_list, new ArrayList<ReportInfoEntity>());
  }

  @Override
  public void convert(ViewHolder holder, ReportInfoEntity file) {
    // Each row shows only the player name.
    holder.setText2(R.id.tv_report_list_name, file.getPlayerName());
  }

}
