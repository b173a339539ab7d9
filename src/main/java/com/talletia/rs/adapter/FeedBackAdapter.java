/*
 * Binds a list of feedback records to a list view, one row per record. Each row shows the record's
 * TT, RID and CTM text, a localized label for its TS code, and the EVO's EN followed by its EID.
 * Rows reuse their views through FeedBackViewHolder, and setFeedbacks swaps the whole list and
 * redraws.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.common.SubmitFeedBackEntity;

import java.util.ArrayList;
import java.util.List;

public class FeedBackAdapter extends BaseAdapter {

	private Context context;
	private List<SubmitFeedBackEntity.Data> feedbacks = new ArrayList<SubmitFeedBackEntity.Data>();

	private LayoutInflater inflater = null;

	public static class FeedBackViewHolder{
		TextView contentView;
		TextView receiptIdView;
		TextView createTimeView;
		TextView stateView;
		TextView peopleView;
	}
	public FeedBackAdapter(List<SubmitFeedBackEntity.Data> feedbacks, Context context) {
		super();
		this.context = context;
		this.feedbacks = feedbacks;
		this.inflater = LayoutInflater.from(context);
	}


	/**
	 * Maps a two-digit code to a string resource; "00" maps to the all-states text, and any code
	 * outside "00" to "06" gives an empty label. The state must not be null, because a switch on a
	 * String calls hashCode on it.
	 */
	private String getStateText(String state){
		String text = "";
		switch (state) {
			case "00":
				text = context.getString(R.string.lgt_all_state);
				break;
			case "01":
				text = context.getString(R.string.feedback_state_distributed);
				break;
			case "02":
				text = context.getString(R.string.feedback_state_doing);
				break;
			case "03":
				text = context.getString(R.string.feedback_state_end);
				break;
			case "04":
				text = context.getString(R.string.feedback_state_close);
				break;
			case "05":
				text = context.getString(R.string.feedback_state_undeal);
				break;
			case "06":
				text = context.getString(R.string.feedback_state_cancel);
				break;
		}

		return text;

	}

	/**
	 * Stores the caller's list reference without copying it, so later changes to that list show on
	 * the next redraw.
	 */
	public void setFeedbacks(List<SubmitFeedBackEntity.Data> feedbacks) {
		this.feedbacks = feedbacks;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return feedbacks.size();
	}

	@Override
	public Object getItem(int position) {
		return feedbacks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions in the current list.
		return position;
	}

	// 加载模板
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedBackViewHolder viewHolder = null;
		// Inflates and caches the views only for a new row; a reused row takes its holder from the
		// tag.
		if (convertView == null) {
			viewHolder = new FeedBackViewHolder();
			convertView = inflater.inflate(R.layout.feed_item, null);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.receiptIdView = (TextView) convertView.findViewById(R.id.tv_receiptid);
			viewHolder.createTimeView = (TextView) convertView.findViewById(R.id.tv_createtime);
			viewHolder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.peopleView = (TextView) convertView.findViewById(R.id.tv_people);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FeedBackViewHolder) convertView.getTag();
		}
		viewHolder.contentView.setText(feedbacks.get(position).getTT());
		viewHolder.receiptIdView.setText(feedbacks.get(position).getRID());
		viewHolder.createTimeView.setText(feedbacks.get(position).getCTM());
		viewHolder.stateView.setText(getStateText(feedbacks.get(position).getTS()));
		// The two values are joined with no separator; for example, "abc" and "12" show as
		// "abc12".
		viewHolder.peopleView.setText(feedbacks.get(position).getEVO().getEN() + feedbacks.get(position).getEVO().getEID());
		return convertView;
	}


}
