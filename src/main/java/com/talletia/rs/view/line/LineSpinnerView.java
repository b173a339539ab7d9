package com.talletia.rs.view.line;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talletia.rs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A form row with a label (tv1) and a spinner (sp) of text choices.
 */
public class LineSpinnerView extends LinearLayout {

    private final TextView label;
    private final Spinner spinner;
    private final List<String> data = new ArrayList<String>();
    private final ArrayAdapter<String> adapter;

    public LineSpinnerView(Context context) {
        this(context, null);
    }

    public LineSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.line_spinner_view, this, true);
        label = (TextView) findViewById(R.id.tv1);
        spinner = (Spinner) findViewById(R.id.sp);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public void setLeftText(CharSequence text) {
        label.setText(text);
    }

    public void setLeftText(int resId) {
        label.setText(resId);
    }

    public void setSpinnerData(List<String> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    public void setSpinnerData(String[] items) {
        setSpinnerData(items == null ? null : Arrays.asList(items));
    }

    /** Selects the position when it is one of the choices. */
    public void setSpinnerSelected(int position) {
        if (position >= 0 && position < data.size()) {
            spinner.setSelection(position);
        }
    }

    public Object getSpinnerSelected() {
        return spinner.getSelectedItem();
    }

    public int getSelectedItemPosition() {
        return spinner.getSelectedItemPosition();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        spinner.setEnabled(enabled);
    }

    /** Shows the choices again, after they or the label changed. */
    public void refresh() {
        adapter.notifyDataSetChanged();
        requestLayout();
    }
}
