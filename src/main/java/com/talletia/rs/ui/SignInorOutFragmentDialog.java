/*
 * Builds a sign-in/out form for a dialog fragment: a two-choice sign type selector, a memo, and a
 * start and end date, each picked from one bottom calendar popup. The caller passes in a
 * TaskSignEntity through setEntity. As the user acts, the UI writes the sign type and picked dates
 * into that entity, and creatEntity later fills the remaining fields from the form and checks the
 * date order. setEntity must run before the user touches the type buttons or date fields, and
 * before creatEntity, because those paths write to the entity. The inner CalendarPopupWindow owns
 * one PopupWindow that both date fields reuse with different listeners.
 */
package com.talletia.rs.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.talletia.rs.R;
import com.talletia.rs.entity.site.TaskSignEntity;
import com.talletia.rs.ui.base.BaseLogFragment;
import com.talletia.rs.util.DeviceUtil2;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.StringUtils;

import java.util.Date;

public class SignInorOutFragmentDialog extends BaseLogFragment {

    private View view;
    /**
     * Mirrors the tag of the checked radio button. It starts at 2, the same type creatEntity falls
     * back to when the entity's sign type is still 0.
     */
    private int selectType = 2;
    private RadioGroup rdType;
    private TaskSignEntity entity;
    private EditText sign_in_out__et_memo,task_create_planend,task_create_planstart;
    private RadioButton sing_in_out_radioVacation,sing_in_out_radio_on_business;
    /**
     * Created once in initView and shared by both date fields.
     */
    public CalendarPopupWindow calendarPopupWindow;

    private void initDate(View view) {
    }

    private void initView(View view) {
        calendarPopupWindow = new CalendarPopupWindow(getActivity());

        rdType = (RadioGroup) view.findViewById(R.id.sing_in_out_radioGroup_error);
        sign_in_out__et_memo = (EditText) view.findViewById(R.id.sign_in_out__et_memo);
        sing_in_out_radioVacation = (RadioButton) view.findViewById(R.id.sing_in_out_radioVacation);
        sing_in_out_radio_on_business = (RadioButton) view.findViewById(R.id.sing_in_out_radio_on_business);

        rdType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's tag must hold an integer string, or parseInt throws. A tag
                // of 2 or 3 updates the entity and restyles both buttons, giving the chosen one
                // the selected background and white text. Any other value only changes selectType.
                RadioButton typeradio = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                selectType = Integer.parseInt(typeradio.getTag().toString());
                if(selectType == 2){
                    entity.setSignType(2);
                    sing_in_out_radioVacation.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_select));
                    sing_in_out_radio_on_business.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_cancel_signorout));
                    sing_in_out_radioVacation.setTextColor(getResources().getColor(R.color.white));
                    sing_in_out_radio_on_business.setTextColor(getResources().getColor(R.color.common_text_aaa));
                }else if(selectType == 3) {
                    entity.setSignType(3);
                    sing_in_out_radioVacation.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_cancel_signorout));
                    sing_in_out_radio_on_business.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_select));
                    sing_in_out_radioVacation.setTextColor(getResources().getColor(R.color.common_text_aaa));
                    sing_in_out_radio_on_business.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });


        task_create_planstart = (EditText) view.findViewById(R.id.task_create_planstart);
        task_create_planend = (EditText) view.findViewById(R.id.task_create_planend);
        DateUtils.bindDatePicker(getActivity(), task_create_planstart, null);
        DateUtils.bindDatePicker(getActivity(), task_create_planend, null);

        // Both fields show today's date. The entity's begin and end dates are written when a date
        // is picked from the popup and again from the field text in creatEntity.
        String todayDate = DateUtils.getTodayDate();
        task_create_planstart.setText(todayDate);
        task_create_planend.setText(todayDate);


        // On ACTION_DOWN the shared popup opens at the bottom with the start-time title. Returning
        // true for every event stops the EditText from doing its own touch handling.
        task_create_planstart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    calendarPopupWindow.showCalendar(v, getString(R.string.addtaskactivity_planstartime), new OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                            calendarPopupWindow.hidePopup();
                            // A picked date closes the popup and is written to both the field and
                            // the entity's begin date. The entity can therefore hold a begin date
                            // that creatEntity later rejects.
                            task_create_planstart.setText(DateUtils.formatDate(date.getDate()));
                            entity.setVacateBeginDate(DateUtils.formatDate(date.getDate()));
                        }
                    }, new OnMonthChangedListener() {
                        @Override
                        public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

                        }
                    });



                }
                return true;
            }
        });

        // Works like the start field but writes the end date. Because showCalendar swaps the
        // listeners on each call, whichever field opened the popup receives the picked date.
        task_create_planend.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    calendarPopupWindow.showCalendar(v, getString(R.string.addtaskactivity_planendtime), new OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                            calendarPopupWindow.hidePopup();
                            task_create_planend.setText(DateUtils.formatDate(date.getDate()));
                            entity.setVacateEndDate(DateUtils.formatDate(date.getDate()));
                        }
                    }, new OnMonthChangedListener() {
                        @Override
                        public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

                        }
                    });

                }
                return true;
            }
        });
    }


    /**
     * Finalises the entity from the form and returns the same instance, or null when the dates are
     * out of order. A sign type of 0 becomes 2, and the memo is always overwritten from the text.
     * The IMSI is looked up only if the entity has none yet. The views it reads exist only after
     * onCreateView has run.
     */
    public TaskSignEntity creatEntity() {
        if (entity.getSignType() == 0) {
            entity.setSignType(2);
        }
         entity.setMemo(sign_in_out__et_memo.getText().toString());

        if (entity.getImsi() == null) {
            entity.setImsi(DeviceUtil2.getSubscriberId(getActivity()));
        }

        // The date check and copy run only when both fields are non-blank. If either is blank, the
        // entity keeps whatever dates the popup callbacks already wrote.
        if (!StringUtils.isBlank(task_create_planstart.getText().toString()) && !StringUtils.isBlank(task_create_planend.getText().toString())) {
            // the start date must not be later than the end date
            Date startDate = DateUtils.parseDate(task_create_planstart.getText().toString());
            Date endDate = DateUtils.parseDate(task_create_planend.getText().toString());
            // Example: a start one day after the end gives the larger time, so a toast is shown
            // and null is returned before the field text is copied. Equal dates pass.
            if (startDate.getTime() > endDate.getTime()) {
                Toast.makeText(getActivity(), getString(R.string.start_must_less_than_end),Toast.LENGTH_SHORT).show();
                return null;
            }
            entity.setVacateBeginDate(task_create_planstart.getText().toString());
            entity.setVacateEndDate(task_create_planend.getText().toString());
        }


        return entity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, since the fragment
        // framework adds the returned view itself.
        view = (ViewGroup) inflater.inflate(R.layout.fragment_dialog_sign_inout,container,false);

        initView(view);
        initDate(view);
        return view;
    }

    public void setEntity(TaskSignEntity entity) {
        this.entity = entity;
    }

    /**
     * Does not show itself. All showing and hiding goes through the wrapped popupWindow field,
     * which holds the inflated calendar layout.
     */
    public class CalendarPopupWindow extends PopupWindow {
        private PopupWindow popupWindow = null;

        private MaterialCalendarView calendarView;
        private TextView titleView;

        public CalendarPopupWindow(final Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_calendar, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable so the popup takes input while it is open. A fully transparent background
            // is set, so only the popup layout itself is visible.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // A touch that reaches the root view, rather than being consumed by a child such as
            // the calendar, closes the popup.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hidePopup();
                    return true;
                }
            });
            titleView = (TextView) view.findViewById(R.id.pop_calendar_title);
            calendarView = (MaterialCalendarView) view.findViewById(R.id.pop_calendarView);
            calendarView.setSelectionColor(getResources().getColor(R.color.task_status_approval));

        }

        public void hidePopup() {
            // Does nothing when the popup is already closed, so the date callbacks and the root
            // touch handler can call it without checking.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        public void showCalendar(View parent, String title, OnDateSelectedListener k,OnMonthChangedListener l) {
            // Does nothing while the popup is already open, so repeated touches don't reopen it.
            // Otherwise it shows at the bottom of the window holding parent, sets the title and
            // replaces both calendar listeners.
            if ((popupWindow != null) && !popupWindow.isShowing()) {
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                titleView.setText(title);
                calendarView.setOnDateChangedListener(k);
                calendarView.setOnMonthChangedListener(l);

            }

        }

    }

}
