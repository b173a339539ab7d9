/*
 * Shows a bottom popup menu when the fragment's view is created and removes it when the view is
 * destroyed. onCreateView builds a TaskPopupWindow, anchors it to the container and sets the
 * application-wide show flag to true. hidePopup is the only place that clears that flag and posts
 * an EmptyHolderFour event on RxBus, and it does so only while the popup is showing.
 * TaskMenuAdapter fills the menu grid from the two parallel static arrays, and tapping an item
 * closes the popup before starting the matching activity.
 */
package com.talletia.rs.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.ui.base.BaseLogFragment;
import com.talletia.rs.ui.task.AddTaskActivity;
import com.talletia.rs.ui.task.TaskReceiveActivity;
import com.talletia.rs.util.EmptyHolderFour;
import com.talletia.rs.util.RxBus;
import com.talletia.rs.util.ToastUtil;

public class AddFragment extends BaseLogFragment {
    /**
     * Icons and labels are read by the same position, so both arrays must keep the same length and
     * order. getCount uses imgs, so a shorter fuctions array would throw in getView.
     */
    private static int[] imgs = new int[]{R.drawable.add_task, R.drawable.get_task, R.drawable.task_sign_in, R.drawable.login_pro, R.drawable.scan};
    private static int[] fuctions = new int[]{R.string.add_task, R.string.get_task, R.string.task_sign_in, R.string.login_pro, R.string.scan};
    private TaskPopupWindow popupWindowView;
    private ViewGroup views;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is kept only as the anchor whose window the popup is shown over.
        views = container;

        popupWindowView = new TaskPopupWindow(getActivity());
        popupWindowView.showPopup(views);
        RsApplicationLike.setIsshow(true);
        // The fragment's own view comes from the base class; the menu lives in the popup, not in
        // that view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // hidePopup runs before the reference is dropped, so the show flag is reset and the event
        // is posted if the popup is still up. The null check makes a second call harmless.
        if (popupWindowView != null) {
            popupWindowView.hidePopup();
            popupWindowView = null;
        }
        super.onDestroyView();
    }

    /**
     * All showing and hiding goes through the wrapped popupWindow field below.
     */
    private class TaskPopupWindow extends PopupWindow {
        private PopupWindow popupWindow = null;

        public TaskPopupWindow(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_task_detail_new, null);
            // Full width and as tall as its content; with Gravity.BOTTOM in showPopup, this docks
            // the menu to the bottom edge.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // ColorDrawable takes an ARGB value, so 0x000000 has alpha zero and the background is
            // fully transparent.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Returning true below consumes every key event that reaches this view, not
                    // just Back; only a Back key going down shows a toast.
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        if (keyCode == KeyEvent.KEYCODE_BACK ) {
                            ToastUtil.showToast(getActivity(), "sss");
                        }
                    }

                    return true;
                }
            });
            view.findViewById(R.id.btn_pop_task_detail_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopup();
                }
            });

            GridView gridView = (GridView) view.findViewById(R.id.gv_pop_task_detail_menu);

            gridView.setAdapter(new TaskMenuAdapter());
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Every tap first closes the popup, which also resets the show flag and posts
                    // the RxBus event, before any activity is started.
                    hidePopup();
                    switch (position) {
                        case 0:
                            popupWindow.dismiss();

                            startActivity(new Intent(getActivity(), AddTaskActivity.class));
                            break;
                        case 1:

                            startActivity(new Intent(getActivity(), TaskReceiveActivity.class));
                            break;
                    }
                }
            });
        }



        /**
         * Guarded by isShowing, so the flag reset and RxBus post happen once per shown popup, even
         * when this is called from both the menu and onDestroyView.
         */
        public void hidePopup() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                RsApplicationLike.setIsshow(false);
                RxBus.getInstance().post(new EmptyHolderFour());
            }
        }

        public void showPopup(View view) {
            // Does nothing if the popup is already showing, so a repeated call cannot stack a
            // second window.
            if (popupWindow != null && !popupWindow.isShowing()) {
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        }
    }
    /**
     * Backs the grid with one cell per entry of imgs. getItem returns the drawable resource id at
     * that position, and getItemId returns the position itself.
     */
    public  class TaskMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public Object getItem(int position) {
            return imgs[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on each call, so the convertView passed in by the grid is
            // not reused.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pop_task_detail_new, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_item_pop_task_detail_new_icon);
            TextView txtView = (TextView) convertView.findViewById(R.id.tv_item_pop_task_detail_new_name);

            // The icon is set as the view's background, not as its image source.
            imageView.setBackgroundResource(imgs[position]);
            txtView.setText(fuctions[position]);
            return convertView;
        }
    }
}
