/*
 * A per-row holder for list adapters that caches child views by id and offers chained setters for
 * common view properties. obtain either inflates a new row and attaches a new holder to it as its
 * tag, or recovers the holder from a recycled row's tag and updates its position. Every setter
 * then goes through findView, which looks a view up once and serves it from the cache afterwards.
 */
package com.talletia.rs.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.LineTextView2;

/**
 * 
 * Package:com.talletia.rs.view.adapter ViewHolder的封装，用于convert方法
 *
 */
public class ViewHolder {

    private View root;
    private Context context;
    private int layoutId;
    private int position;
    private SparseArray<View> views;

    /**
     * Tagging the root with this holder lets obtain recover it when the row is recycled; a root
     * tagged with anything else would fail the cast there.
     */
    public ViewHolder(Context context, View root, ViewGroup parent, int position) {
        this.context = context;
        this.root = root;
        this.position = position;
        views = new SparseArray<View>();
        root.setTag(this);
    }

    public static ViewHolder obtain(Context context, View root, ViewGroup parent, int layoutId, int position) {
        ViewHolder viewHolder;
        if (root == null) {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the row to it; the adapter view adds it.
            root = LayoutInflater.from(context).inflate(layoutId, parent, false);
            viewHolder = new ViewHolder(context, root, parent, position);
            viewHolder.layoutId = layoutId;
        } else {
            viewHolder = (ViewHolder) root.getTag();
            // Only position is refreshed on reuse; the view cache stays valid because the row and
            // its children are the same objects.
            viewHolder.position = position;
        }
        return viewHolder;
    }

    public View getItems() {
        return this.root;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type throws ClassCastException at the
     * caller's assignment. An id that is not in the row yields null, which every setter except
     * setTextRes(int,int) then dereferences.
     */
    public <T extends View> T findView(int idRes) {
        View view = views.get(idRes);
        if (view == null) {
            view = root.findViewById(idRes);
            // A null lookup is stored too, but get also returns null for it, so the search repeats
            // on the next call.
            views.put(idRes, view);
        }
        return (T)view;
    }

    public ViewHolder setText2(int idRes, String text) {
        TextView view = findView(idRes);
        view.setText(text);
        return this;
    }
    
    public ViewHolder setText(int idRes, String text) {
        return setText2(idRes, text);
    }

    public ViewHolder setOnClickListener(int idRes, View.OnClickListener listener) {
        return setOnClickListener2(idRes, listener);
    }

    public ViewHolder setEnabled(int idRes, boolean enabled) {
        View view = findView(idRes);
        view.setEnabled(enabled);
        return this;
    }

    public ViewHolder setTextRes(int idRes, String text) {
        return setText2(idRes, text);
    }

    /**
     * Takes a string resource id, unlike the String overload with the same name.
     */
    public ViewHolder setTextRes(int resId,int textRes){
    	TextView view = findView(resId);
    	if(view!=null)
    		view.setText(textRes);
    	return this;
    }
    
    public ViewHolder setRightText2(int idRes, String text) {
        LineTextView2 view = findView(idRes);
        view.setRightText(text);
        return this;
    }
    public ViewHolder setLeftText2(int idRes, String text) {
        LineTextView2 view = findView(idRes);
        view.setLeftText(text);
        return this;
    }

    public ViewHolder setImageResource2(int idRes, int rid) {
        ImageView view = findView(idRes);
        view.setImageResource(rid);
        return this;
    }

    public ViewHolder setImageDrawable2(int idRes, Drawable drawable) {
        ImageView view = findView(idRes);
        view.setImageDrawable(drawable);
        return this;
    }
    
    public ViewHolder setTextColorRes(int idRes, int colorRes) {
        TextView view = findView(idRes);
        // colorRes is a color resource id resolved through the holder's context, whereas
        // setTextColor2 takes an ARGB value.
        view.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }
    
    public ViewHolder setTextColor2(int idRes, int color) {
        TextView view = findView(idRes);
        view.setTextColor(color);
        return this;
    }
    
    public ViewHolder setOnClickListener2(int idRes, View.OnClickListener listener) {
        View view = findView(idRes);
        view.setOnClickListener(listener);
        return this;
    }
    
    public ViewHolder setVisible(int idRes, boolean flag) {
        View view = findView(idRes);
        // false hides the view with GONE, so it also gives up its layout space.
        view.setVisibility(flag ? View.VISIBLE : View.GONE);
        return this;
    }
    
    public ViewHolder setRightView2(int idRes, boolean flag) {
        LineTextChooseView view = findView(idRes);
        view.setRightView(flag);
        return this;
    }
    
    /**
     * Returns the row's current position, which is updated on every obtain.
     */
    public int createViewHolder() {
        return position;
    }

}
