/*
 * Builds a popup listing task actions in a grid and shows it at the bottom of the screen straight
 * away. The constructor fills iconIds and labelIds from project parameters "10" and "12" and the
 * user's permissions. TaskMenuPopup then inflates the layout, wires the ways to close it and sets
 * TaskMenuAdapter on the grid. The adapter draws one cell per icon id, while a tap is resolved by
 * the label id at the same position, so both lists must stay in step. A tap closes the popup,
 * reports the page view and starts the matching activity with a slide-in animation.
 */
package com.talletia.rs.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.talletia.rs.business.menu.UserPermissionUtil;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.ui.SignInOrOutActivity;
import com.talletia.rs.ui.task.AddTaskActivity;
import com.talletia.rs.ui.task.TaskReceiveActivity;

import java.util.ArrayList;
import java.util.List;

public class TaskPopupMenu {

    private TaskMenuPopup taskMenuPopup;
    private Activity activity;
    private List<Integer> iconIds;
    private List<Integer> labelIds;
    private Context context;

    public TaskPopupMenu(Context context, View parentView, Activity activity) {
        this.activity = activity;
        this.context = context;
        // Both lists are filled before the popup is built and shown, because the adapter set
        // inside TaskMenuPopup reads them.
        iconIds = buildIconIds();
        labelIds = buildLabelIds();
        taskMenuPopup = new TaskMenuPopup(context);
        taskMenuPopup.showPopup(parentView);

    }

    private List<Integer> buildIconIds() {
        List<Integer> iconIds = new ArrayList<>();
        SystemParamEntity systemParamEntity = DaoProvider.getSystemParamRepo().findParamForProject("10");
        // Add task is offered when parameter "10" is missing, is named "1", or is named "0" with
        // any of the four listed permissions; any other name hides it.
        if(systemParamEntity == null ||
                systemParamEntity.getName().equals("1") ||
                (systemParamEntity.getName().equals("0") &&
                        (DaoProvider.getUserPermissionRepo().isPermitted(UserPermissionUtil.EHS_SPOT) ||
                        DaoProvider.getUserPermissionRepo().isPermitted(UserPermissionUtil.EHS_SELF) ||
                        DaoProvider.getUserPermissionRepo().isPermitted(UserPermissionUtil.Quality_Self) ||
                        DaoProvider.getUserPermissionRepo().isPermitted(UserPermissionUtil.Quality_Spot)))) {
            //参数10为1，或为0且具备以上任一权限时，显示添加任务
            iconIds.add(R.drawable.add_task);
        }
        iconIds.add(R.drawable.get_task);
        //判断是否显示进场的按钮
        SystemParamEntity sysSiteResult = DaoProvider.getSystemParamRepo().findParamForProject("12");
        // Example: with parameter "12" named "1", the list holds only add task (when allowed) and
        // get task.
        if (sysSiteResult == null || sysSiteResult.getName().equals("0")) {
            iconIds.add(R.drawable.task_sign_in);
        }
        return iconIds;
    }
    private List<Integer> buildLabelIds() {
        List<Integer> labelIds = new ArrayList<>();
        SystemParamEntity systemParamEntity = DaoProvider.getSystemParamRepo().findParamForProject("10");
        // Uses the same add-task test as buildIconIds, so the first entries line up with the
        // icons.
        if(systemParamEntity == null ||
                systemParamEntity.getName().equals("1") ||
                (systemParamEntity.getName().equals("0") &&
                        (DaoProvider.getUserPermissionRepo().isPermitted(UserPermissionUtil.EHS_SPOT) ||
                                DaoProvider.getUserPermissionRepo().isPermitted(UserPermissionUtil.EHS_SELF) ||
                                DaoProvider.getUserPermissionRepo().isPermitted(UserPermissionUtil.Quality_Self) ||
                                DaoProvider.getUserPermissionRepo().isPermitted(UserPermissionUtil.Quality_Spot)))) {
            //参数10为1，或为0且具备以上任一权限时，显示添加任务
            labelIds.add(R.string.add_task);
        }
        labelIds.add(R.string.get_task);
        // The sign-in label is added whatever parameter "12" holds; when that icon is left out,
        // the grid, sized by iconIds, shows no cell for this label.
        labelIds.add(R.string.task_sign_in);
        return labelIds;
    }

    private void dismissPopup() {
        taskMenuPopup.hidePopup();
    }

    /**
     * Although it extends PopupWindow, it shows and hides the separate popupWindow it builds
     * rather than itself.
     */
    private class TaskMenuPopup extends PopupWindow {
        private PopupWindow popupWindow = null;

        public TaskMenuPopup(Context context) {

            View menuView = LayoutInflater.from(context).inflate(R.layout.pop_main,
                    null);
            popupWindow = new PopupWindow(menuView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Color 0 is fully transparent, so only the inflated layout is visible.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));

            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            menuView.setFocusable(true);
            menuView.setFocusableInTouchMode(true);
            // 触摸菜单视图时关闭弹出框
            menuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches delivered to the menu's root view close the popup, and returning
                    // true consumes them.
                    hidePopup();
                    return true;
                }
            });

            menuView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK)) {
                    }
                    // Returns true for every key event that reaches the menu view, so the view
                    // consumes it.
                    return true;
                }
            });

            menuView.findViewById(R.id.btn_pop_task_detail_cancel).setOnClickListener(
                    new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // The cancel button closes the popup without running any action.
                            hidePopup();
                        }
                    }
            );
            GridView gvPopTaskDetailMenu = (GridView) menuView.findViewById(R.id.gv_pop_task_detail_menu);

            gvPopTaskDetailMenu.setAdapter(new TaskMenuAdapter());

            gvPopTaskDetailMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup is closed before the action runs, so it is gone when the new
                    // activity opens.
                    hidePopup();
                    // The label id at the tapped position picks the action, so a label list out of
                    // step with the icons would launch the wrong screen.
                    switch (labelIds.get(position)) {
                        case R.string.add_task:
                            BugLogger.logTrace("PopuwindowUtils","add task");
                            ReportUtil.reportPageView(2);
                            // A page-view event named after the target activity starts before it
                            // launches; the sign-in case below records no such event.
                            DaoProvider.getPVInfoRepo().startEvent(context,"AddTaskActivity");
                            // Only logs whether a Tinker patch is loaded; navigation is the same
                            // either way.
                            if(com.tencent.tinker.lib.tinker.Tinker.with(RsApplicationLike.getContext()).isTinkerLoaded()){
                                Log.e("patch","ture");
                            }else{
                                Log.e("patch","false");
                            }
                            context.startActivity(new Intent(TaskPopupMenu.this.context, AddTaskActivity.class));
                            // Sets buttom_in_top as the enter animation and none as the exit; it
                            // must follow startActivity to take effect.
                            activity.overridePendingTransition(R.anim.buttom_in_top, 0);
                            break;
                        case R.string.get_task:
                            BugLogger.logTrace("PopuwindowUtils","receive task");
                            ReportUtil.reportPageView(3); //领到任务
                            DaoProvider.getPVInfoRepo().startEvent(context,"TaskReceiveActivity");
                            context.startActivity(new Intent(TaskPopupMenu.this.context, TaskReceiveActivity.class));
                            activity.overridePendingTransition(R.anim.buttom_in_top, 0);
                            break;
                        case R.string.task_sign_in:
                            BugLogger.logTrace("PopuwindowUtils","enter & exit site record");
                            ReportUtil.reportPageView(4);
                            context.startActivity(new Intent(TaskPopupMenu.this.context, SignInOrOutActivity.class));
                            activity.overridePendingTransition(R.anim.buttom_in_top, 0);
                            break;
                        default:
                            break;
                    }
                }
            });

        }

        public void hidePopup() {
            // Does nothing if the popup is already hidden, so each of the several close paths may
            // call it.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        public void showPopup(View parentView) {
            if (popupWindow != null && !popupWindow.isShowing()) {
                // Anchors the popup to the bottom of parentView's window with no offset, and only
                // when it is not already showing.
                popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

            }
        }
    }

    public class TaskMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The item count follows iconIds, not labelIds.
            return iconIds.size();
        }

        @Override
        public Object getItem(int position) {
            return iconIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell for every position; convertView is never reused.
            View view = LayoutInflater.from(context).inflate(R.layout.item_pop_task_detail_new, null);
            ImageView iv_item_pop_task_detail_icon = (ImageView) view.findViewById(R.id.iv_item_pop_task_detail_new_icon);
            TextView tv_item_pop_task_detail_name = (TextView) view.findViewById(R.id.tv_item_pop_task_detail_new_name);
            iv_item_pop_task_detail_icon.setBackgroundResource(iconIds.get(position));
            // When no label exists for this position, a downloading toast is shown and the popup
            // closes instead of leaving the label blank.
            if (labelIds.size() > position) {
                tv_item_pop_task_detail_name.setText(labelIds.get(position));
            }else {
                ToastUtil.showToast(context, context.getString(R.string.downloading));
                dismissPopup();
            }
            return view;
        }
    }
}
