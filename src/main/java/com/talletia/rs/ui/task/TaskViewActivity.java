/*
 * Builds a vertical form at run time. initData fills taskOutputInfoFieldEntitys with ten generated
 * fields, then inflates one row per field into the list_taskview container that initView looks up.
 * The field type picks the row layout: "ed" gives an EditText row; "combo", "dhxCalendar" and
 * "dhxCalendarA" share one spinner-style layout; and "ch" gives a grid of values. The toolbar's
 * right text button only checks whether the domain is editable.
 */
package com.talletia.rs.ui.task;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TaskValueGridAdapter;
import com.talletia.rs.adapter.task.TaskViewAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TaskOutputInfoFieldEntity;
import com.talletia.rs.entity.task.TaskOutputInfoValueEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskViewActivity extends BaseActivity {

    private LinearLayout list_taskview;
    private TaskViewAdapter adapter;
    /**
     * Starts empty; initData appends every field before rows are built from it.
     */
    private List<TaskOutputInfoFieldEntity> taskOutputInfoFieldEntitys = new ArrayList<>();
    @Override
    public int getContentView() {
        return R.layout.task_view_main;
    }

    @Override
    public void initData() {
        //测试构造数据
        for(int i=0;i<10;i++) {
            TaskOutputInfoFieldEntity taskOutputInfoFieldEntity = new TaskOutputInfoFieldEntity();
            // Every generated field has type "ed", so only the first switch branch runs with this
            // data.
            taskOutputInfoFieldEntity.setField_type("ed");
            // The current time string goes into notes, which each row uses as both its title
            // suffix and its value.
            taskOutputInfoFieldEntity.setNotes(DateUtils.getCurrentTime()); //显示输入框的值或者时间控件的值或下拉列表的文本
            taskOutputInfoFieldEntitys.add(taskOutputInfoFieldEntity);
        }
        for(int j=0;j<taskOutputInfoFieldEntitys.size();j++) {
            View layout;
            // A switch on a String throws NullPointerException when the field type is null; types
            // that match no case add no row.
            switch (taskOutputInfoFieldEntitys.get(j).getField_type()) {
                case "ed":  //输入框
                    layout = LayoutInflater.from(this).inflate(R.layout.taskview_item, null);
                    TextView tv_item_title = (TextView)layout.findViewById(R.id.tv_item_title);
                    EditText tv_item_value = (EditText)layout.findViewById(R.id.tv_item_value);
                    // The title is a fixed prefix followed by the notes, and the EditText starts
                    // with the same notes text.
                    tv_item_title.setText("\u8f93\u5165\u6846" + taskOutputInfoFieldEntitys.get(j).getNotes());  //显示输入框名称
                    tv_item_value.setText(taskOutputInfoFieldEntitys.get(j).getNotes());
                    list_taskview.addView(layout);
                    break;
                case "combo": //下拉列表
                    // The combo, date and time cases inflate the same layout and differ only in
                    // the title prefix.
                    layout = LayoutInflater.from(this).inflate(R.layout.taskview_item_spinner, null);
                    TextView tv_item_title1 = (TextView)layout.findViewById(R.id.tv_item_title);
                    TextView tv_item_value1 = (TextView)layout.findViewById(R.id.tv_item_value);
                    tv_item_title1.setText("\u4e0b\u62c9\u6846" + taskOutputInfoFieldEntitys.get(j).getNotes());
                    tv_item_value1.setText(taskOutputInfoFieldEntitys.get(j).getNotes());
                    list_taskview.addView(layout);
                    break;
                case "dhxCalendar"://日期选择控件
                    layout = LayoutInflater.from(this).inflate(R.layout.taskview_item_spinner, null);
                    TextView tv_item_title2 = (TextView)layout.findViewById(R.id.tv_item_title);
                    TextView tv_item_value2 = (TextView)layout.findViewById(R.id.tv_item_value);
                    tv_item_title2.setText("\u65e5\u671f\u9009\u62e9" + taskOutputInfoFieldEntitys.get(j).getNotes());
                    tv_item_value2.setText(taskOutputInfoFieldEntitys.get(j).getNotes());
                    list_taskview.addView(layout);
                    break;
                case "dhxCalendarA"://时间选择控件(时分)
                    layout = LayoutInflater.from(this).inflate(R.layout.taskview_item_spinner, null);
                    TextView tv_item_title3 = (TextView)layout.findViewById(R.id.tv_item_title);
                    TextView tv_item_value3 = (TextView)layout.findViewById(R.id.tv_item_value);
                    tv_item_title3.setText("\u65f6\u95f4\u9009\u62e9" + taskOutputInfoFieldEntitys.get(j).getNotes());
                    tv_item_value3.setText(taskOutputInfoFieldEntitys.get(j).getNotes());
                    list_taskview.addView(layout);
                    break;
                case "ch"://多选框
                    // The "ch" case shows a grid whose adapter gets five values, "0" to "4", built
                    // just below.
                    layout = LayoutInflater.from(this).inflate(R.layout.taskview_item_single_info, null);
                    TextView tv_item_title_single_info = (TextView)layout.findViewById(R.id.tv_item_title);
                    tv_item_title_single_info.setText("\u591a\u9009\u6846" + taskOutputInfoFieldEntitys.get(j).getNotes());
                    GridView gv = (GridView)layout.findViewById(R.id.grid_view_single);
                    List<TaskOutputInfoValueEntity> taskOutputInfoValueEntities = new ArrayList<>();
                    for(int k=0;k<5;k++) {
                        TaskOutputInfoValueEntity taskOutputInfoValueEntity = new TaskOutputInfoValueEntity();
                        taskOutputInfoValueEntity.setValue(k+""); //因为TaskValueGridAdapter需要显示Value值,根据自己逻辑关系显示对应值
                        taskOutputInfoValueEntities.add(taskOutputInfoValueEntity);
                    }
                    // TaskValueGridAdapter displays the value field of each entry, which is why
                    // only setValue is filled in.
                    TaskValueGridAdapter taskValueGridAdapter = new TaskValueGridAdapter(this,taskOutputInfoValueEntities);
                    gv.setAdapter(taskValueGridAdapter);
                    list_taskview.addView(layout);
                    break;
            }
        }
    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.task_viwe);
        setRightText(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DaoProvider.getDomainRepo().isEditable()) {
                }
            }
        });
        super.initToolBarDatas();
    }

    @Override
    public void initView() {
        // The container every row in initData is appended to, so this lookup must happen before
        // initData runs.
        list_taskview = (LinearLayout)findViewById(R.id.list_taskview);
    }
}
