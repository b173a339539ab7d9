/*
 * Shows workload rows, each tied to a purchase-order line, with an editable field for the amount
 * being applied. getView fills each row and tags its EditText with the row position.
 * ApplyNumWatcher reads that tag to find the TaskWorkLoadEntity to update, then checks the typed
 * amount against the line's quantity. The PO line comes either from the entity itself
 * (poDetailMode) or from a repository lookup by PO line ID. Both getView and the watcher use the
 * same choice. Callers fill the list returned by getItems.
 */
package com.talletia.rs.adapter.task;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.task.TaskWorkLoadEntity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.LineTextView;

import java.util.ArrayList;
import java.util.List;

public class TaskWorkLoadAdapter extends BaseAdapter {

	private Context context;

	private boolean readOnly;
	/**
	 * Fixed at construction. It decides where the PO line comes from and which extra rows (PO
	 * name, line number, unit) are visible.
	 */
	private boolean poDetailMode = false;
 
	private LayoutInflater inflater;

	private List<TaskWorkLoadEntity> items;

	public TaskWorkLoadAdapter(Context context, boolean readOnly,
                               boolean poDetailMode, String location) {
		this.context = context;
		this.readOnly = readOnly;
		this.poDetailMode = poDetailMode;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<TaskWorkLoadEntity>();
		this.location = location;
	}


	/**
	 * Returns the live backing list, not a copy. Callers add items here and must call
	 * notifyDataSetChanged themselves.
	 */
	public List<TaskWorkLoadEntity> getItems() {
		return items;
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * One watcher is attached per inflated row view and stays with it through recycling. Because
	 * of that, it looks up its item through the EditText tag rather than a captured position.
	 */
	private class ApplyNumWatcher implements TextWatcher
	{

		private TaskWorkLoadAdapter.WorkLoadViewHolder holder;
		public ApplyNumWatcher(TaskWorkLoadAdapter.WorkLoadViewHolder holder)
		{
			this.holder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


		}

		@Override
		public void afterTextChanged(Editable s) {
			// getView resets this tag on every bind, so after recycling the tag points at the row
			// currently shown.
			int pos = (Integer)holder.applyNumInput.getTag();
			TaskWorkLoadEntity taskWorkLoadEntity = items.get(pos);
			CoPoEntity entity = null;
			if (poDetailMode)
			{
				entity = taskWorkLoadEntity.getCoPoEntity();
			}
			else
			{
				entity = DaoProvider.getCoPoRepo().findActiveByKey(taskWorkLoadEntity.getPoLineId());
			}

			if(null != entity && !StringUtils.isEmpty(s.toString())) {
				try {
					// Rejects an amount that would push the applied total past the line quantity.
					// Example: quantity 10, actQuantity 7. Typing 4 gives 11 > 10, so a toast
					// appears and applyNum is reset to 0. Typing 3 gives exactly 10 and is stored.
					if(Float.valueOf(s.toString()) + entity.getActQuantity() > entity.getQuantity())
					{
						ToastUtil.showToast(context, R.string.tips_applay_number_error);
						taskWorkLoadEntity.setApplyNum(0f);
						// Clearing fires afterTextChanged again with empty text, which the isEmpty
						// check skips. Emptying the field therefore leaves applyNum at whatever it
						// last held.
						s.clear();
					}else {
						taskWorkLoadEntity.setApplyNum(Float.parseFloat(s.toString()));
					}
				}
				catch (NumberFormatException e){
					// Text that is not a number is wiped, and applyNum keeps its previous value.
					s.clear();

				}
			}


		}
	}
	@Override
	public int getCount() {
		return null == items ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkLoadViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_task_work_load, null);
			holder = new WorkLoadViewHolder();
			holder.itemName = (LineTextView) convertView
					.findViewById(R.id.ltv_itemname_item);
			holder.poNo = (LineTextView) convertView
					.findViewById(R.id.ltv_pono_item);
			holder.quantity = (LineTextView) convertView
					.findViewById(R.id.ltv_powork_item);

			holder.actQuantity = (LineTextView) convertView
					.findViewById(R.id.line6);

			holder.applyNumInput = (EditText) convertView
					.findViewById(R.id.edt_application_num);
			// The tag is set before the listener is added, so the first callback already finds a
			// valid position.
			holder.applyNumInput.setTag(position);
			holder.applyNumInput.addTextChangedListener(new ApplyNumWatcher(holder));
			holder.itemLocation = (LineTextView) convertView
					.findViewById(R.id.ltv_itemlocation_item);

			holder.poName = (LineTextView) convertView
					.findViewById(R.id.ltv_itemname_pono);
			holder.poLineNo = (LineTextView) convertView
					.findViewById(R.id.ltv_itemname_polineno);
			holder.untilDate = (LineTextView) convertView
					.findViewById(R.id.ltv_itemuntil_item);


			convertView.setTag(holder);
		} else {
			holder = (WorkLoadViewHolder) convertView.getTag();
			// A reused view may have shown a different position. Re-tagging keeps its watcher
			// writing to the item now on screen.
			holder.applyNumInput.setTag(position);
		}

		TaskWorkLoadEntity taskWorkLoadEntity = items.get(position);

		CoPoEntity coPo = null;

		if (poDetailMode)
		{
			coPo = taskWorkLoadEntity.getCoPoEntity();
			holder.poName.setVisibility(View.VISIBLE);
			holder.poName.setRightText(taskWorkLoadEntity.getPoNo());
			
			holder.poLineNo.setVisibility(View.VISIBLE);
			holder.poLineNo.setRightText(coPo.getLineNo()+"");
			
			holder.untilDate.setVisibility(View.VISIBLE);
			holder.untilDate.setRightText(coPo.getUnit());

			holder.itemName.setLeftText(R.string.po_bom_name);
			holder.poNo.setLeftText(R.string.po_bom_no);
		}
		else
		{
			coPo = DaoProvider.getCoPoRepo().findActiveByKey(
					taskWorkLoadEntity.getPoLineId());
			holder.poName.setVisibility(View.GONE);
		}

		if (null != coPo) {

			if (!poDetailMode) {
				// Outside detail mode the unit is appended after a slash, e.g. item "Pipe" with
				// unit "m" shows "Pipe/m". A null unit shows the name alone.
				holder.itemName.setRightText(coPo.getItemName()
						+ (coPo.getUnit() == null ? "" : "/" + coPo.getUnit()));
			} else {
				holder.itemName.setRightText(coPo.getItemName());
			}
			holder.poNo.setRightText(coPo.getItemNo());
			holder.quantity.setRightText(coPo.getQuantity() + "");

			holder.actQuantity.setRightText(coPo.getActQuantity() + "");
		}
		holder.itemLocation.setRightText(location);
		
		// setText triggers the watcher, so the stored amount is re-validated and written back on
		// each bind.
		holder.applyNumInput.setText(taskWorkLoadEntity.getApplyNum() + "");
		// readOnly never changes after construction, so disabled rows are never re-enabled by
		// recycling.
		if (readOnly) {
			holder.applyNumInput.setEnabled(false);
		}

		return convertView;
	}

	public class WorkLoadViewHolder {

		LineTextView itemName;
		LineTextView poNo;
		LineTextView quantity;
		LineTextView actQuantity;
		LineTextView itemLocation;
		EditText applyNumInput;
		
		LineTextView poName;
		LineTextView poLineNo;
		LineTextView untilDate;

	}
	/**
	 * The same location text is shown on every row.
	 */
	private String location;
 
}
