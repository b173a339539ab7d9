/*
 * Lists scanned boxes as editable rows, each with a box number, a quantity field, plus and minus
 * buttons, a unit spinner and a delete button. Edits write straight into the
 * ScannerSubmitBoxEntity objects held in boxes. Deleting is the only action that also touches
 * storage through DaoProvider and notifies OnDataChangedListener. The buttons and a TextWatcher
 * keep the quantity between 0 and 999999 with at most three decimals. The TextWatcher is attached
 * only while the quantity field has focus.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.sitecollection.ScannerSubmitBoxEntity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ScannerSubmitBoxAdapter extends BaseAdapter{

	private  List<ScannerSubmitBoxEntity> boxes;
	private LayoutInflater inflater;
	private OnDataChangedListener changeListener;

	private class ScannerViewHolder {
		TextView contentView;
		ImageView reduceView;//减少按钮
		ImageView addView;//增加按钮
		EditText numberEdit;//数量
		ImageView deleteView;//删除按钮
		Spinner unitSpinner;
	}
	public interface OnDataChangedListener{
		void onDataChanged();
	}
	public ScannerSubmitBoxAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		boxes = new ArrayList<ScannerSubmitBoxEntity>();
	}

	/**
	 * The result goes to the unit spinner's setSelection. An empty, null or unrecognised unit
	 * gives 0, the same index as "PCS".
	 */
	private int getUnitIndex(String unit){
		int i = 0;
		if (!TextUtils.isEmpty(unit)){
			switch (unit) {
				case "PCS": {
					i = 0;
					break;
				}
				case "KIT": {
					i = 1;
					break;
				}
				case "Meter": {
					i = 2;
					break;
				}
				case "Box": {
					i = 3;
					break;
				}
				case "Km": {
					i = 4;
					break;
				}
			}
		}
		return i;
	}

	private void setBoxAt(int i, ScannerSubmitBoxEntity box){
		boxes.set(i, box);
	}

	/**
	 * A missing box or quantity is shown as "1".
	 */
	private String formatQty(ScannerSubmitBoxEntity box){
		if (box == null || box.getQty() == null)
			return "1";
		else
			return StringUtils.formatNumber(box.getQty().doubleValue());
	}
	public List<ScannerSubmitBoxEntity> getBoxes() {
		return boxes;
	}

	public void setOnDataChangedListener(OnDataChangedListener l){
		changeListener = l;
	}

	/**
	 * New boxes go to the top of the list.
	 */
	public void addBox(ScannerSubmitBoxEntity box){
		if (box != null){
			boxes.add(0, box);
			notifyDataSetChanged();
		}
	}
	/**
	 * The input is copied first, so passing getBoxes() itself survives the clear; without the
	 * copy, clear would empty the source before addAll.
	 */
	public void setBoxes(List<ScannerSubmitBoxEntity> boxes) {
		List<ScannerSubmitBoxEntity> hs = new ArrayList<>(boxes);
		if (this.boxes != null){
			this.boxes.clear();
			this.boxes.addAll(hs);
		}
		notifyDataSetChanged();
	}

	public void removeBox(ScannerSubmitBoxEntity box) {
		if (box != null){
			boxes.remove(box);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return boxes == null ? 0 : boxes.size();
	}

	@Override
	public Object getItem(int position) {
		return boxes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ScannerViewHolder viewHolder;
		
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_output_scan_list, null);
			viewHolder = new ScannerViewHolder();
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_item_output_scan_content);
			viewHolder.reduceView = (ImageView) convertView.findViewById(R.id.iv_item_output_scan_reduce);
			viewHolder.addView = (ImageView) convertView.findViewById(R.id.iv_item_output_scan_add);
			viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.iv_item_output_scan_del);
			viewHolder.numberEdit = (EditText) convertView.findViewById(R.id.edt_item_output_scan_number);
			viewHolder.unitSpinner = (Spinner) convertView.findViewById(R.id.sp_item_output_scan_unit);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ScannerViewHolder) convertView.getTag();
		}
		// The field's tag holds this bind's position, so a watcher created during an earlier bind
		// of a reused view still writes to the right box.
		viewHolder.numberEdit.setTag(position);
		final ScannerSubmitBoxEntity box = boxes.get(position);
		viewHolder.contentView.setText(box.getBoxNo());
		
		// Removes the entity captured at bind time from the list and from the repository, then
		// notifies the listener if one is set.
		viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeBox(box);
				DaoProvider.getScanerSubmitBoxRepo().delete(box);
				if (changeListener != null){
					changeListener.onDataChanged();
				}
			}
		});
	    
	    viewHolder.addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the field's current text rather than the stored quantity, so typed but
				// unsaved digits count; unparsable text is treated as 1.
				String c = viewHolder.numberEdit.getText().toString();
				double count;
				try {
					count = Double.parseDouble(c);
				} catch (NumberFormatException nfe) {
					count = 1;
					nfe.printStackTrace();
				}
				// The plus button stops at 999999; a value that would pass the cap is left
				// unchanged.
				if ((count + 1) > 999999){
					return;
				}
				// Building from Double.toString uses the decimal digits rather than the double's
				// binary expansion; for example, 2.5 becomes 3.5, which is then rounded half-up to
				// three places.
				BigDecimal bc = new BigDecimal(Double.toString(count));
				BigDecimal bi = new BigDecimal(1);
				bc = bc.add(bi);
				ScannerSubmitBoxEntity box = boxes.get(position);
				box.setQty(bc.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue());
				setBoxAt(position, box);
				notifyDataSetChanged();
			}
		});
		
	    viewHolder.reduceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String c = viewHolder.numberEdit.getText().toString();
				double count;
				try {
					count = Double.parseDouble(c);
				} catch (NumberFormatException nfe) {
					count = 1;
					nfe.printStackTrace();
				}
				// The minus button never goes below zero; for example, 0.5 would become -0.5, so
				// it stays 0.5.
				if ((count - 1) < 0){
					return;
				}
				BigDecimal bc = new BigDecimal(Double.toString(count));
				BigDecimal bi = new BigDecimal(1);
				bc = bc.subtract(bi);
				ScannerSubmitBoxEntity box = boxes.get(position);
				box.setQty(bc.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue());
				setBoxAt(position, box);
				notifyDataSetChanged();
			}
		});
		
		// A fresh watcher is added on focus and removed when focus is lost. As a result, only the
		// focused row writes back, and the setText call made while binding does not change a box.
		viewHolder.numberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			private TextWatcher watcher;
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if(watcher != null) {
						viewHolder.numberEdit.removeTextChangedListener(watcher);
					}
					watcher = new TextWatcher() {
						int start = 0;
						int count = 0;

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							// Records the range just inserted, so afterTextChanged can take it
							// back out.
							this.start = start;
							this.count = count;
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable edt) {
							if (viewHolder.numberEdit.hasFocus()) {
								int index = (Integer) (viewHolder.numberEdit.getTag());
								String temp = edt.toString();
								int posDot = temp.indexOf(".");
								// keep at most three decimal places
								if (posDot > 0) {
									// Removes the fourth decimal digit. For example, "1.2345" has
									// posDot 1 and four decimals, so delete(5, 6) leaves "1.234".
									// Only one character is removed per edit.
									if (temp.length() - posDot - 1 > 3) {
										edt.delete(posDot + 3 + 1, posDot + 3 + 2);
									}
								}
								try {
									double dalyNum = Double.parseDouble(edt.toString());
									// For example, typing "9" after "999999" gives 9999999, which
									// is above the maximum, so the inserted range is removed and
									// "999999" remains.
									double maxnum = 999999;
									if (dalyNum < 0 || dalyNum > maxnum) {
										// undo the last input that went out of range
										edt.delete(start,start + count);
									}
									// The text is parsed again after trimming. Empty text or a
									// lone "." throws here; the exception is caught and logged,
									// and the quantity stays unchanged.
									ScannerSubmitBoxEntity box = boxes.get(index);
									box.setQty(Double.parseDouble(edt.toString()));
									setBoxAt(index, box);
								} catch (Exception e) {
									e.printStackTrace();
									BugLogger.logWithTag("HomeScanAdapter", "afterTextChanged exception " + e.toString());
								}
								
							}
						}
					};
					viewHolder.numberEdit.addTextChangedListener(watcher);
				} else {
					if(watcher != null) {
						viewHolder.numberEdit.removeTextChangedListener(watcher);
					}
				}
			}
		});
		viewHolder.numberEdit.setText(formatQty(box));
		// The stored unit is selected before the new listener is attached.
		viewHolder.unitSpinner.setSelection(getUnitIndex(box.getUnit()));
		// Writes the chosen entry's text into the box at this bind's position and redraws the
		// list.
		viewHolder.unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
		public void onItemSelected(AdapterView<?> parent, View arg1, int position2, long arg3) {
                String value = parent.getItemAtPosition(position2).toString();
				ScannerSubmitBoxEntity box = boxes.get(position);
				box.setUnit(value);
				setBoxAt(position,box);
				notifyDataSetChanged();
            }
             
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
		
		return convertView;
	}
}
