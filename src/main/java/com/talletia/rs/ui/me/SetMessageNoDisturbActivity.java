/*
 * Edits the quiet-hours message setting kept by the message config repository: an on/off switch
 * plus start and end times. Times are stored as unpadded "H:M" strings built from picker values.
 * They are padded to "HH:MM" only for display and comparison. Whenever the start time is not
 * earlier than the end time, the end label gets the next-day prefix. initData loads a saved config
 * or creates one for the current user, and every key press writes the switch and both times back
 * through saveSetting.
 */
package com.talletia.rs.ui.me;

import android.app.TimePickerDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.me.MessageConfigEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.MySwitchButton;

import java.util.Calendar;

public class SetMessageNoDisturbActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Refreshed on each click so both pickers open at the current time rather than the saved one.
     */
    private Calendar calendar = null;
    private MySwitchButton msgSwitchBtn;
    private TextView startTimeTextView, endTimeTextView;
    /**
     * Defaults used when nothing is saved, 22:00 to 8:00; currentEndTime holds the padded display
     * form of endTime.
     */
    private String startTime = "22:00", endTime = "8:00", currentEndTime = "08:00";
    private MessageConfigEntity configEntity;


    @Override
    public int getContentView() {
        return R.layout.activity_set_showmessage;
    }

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.setting_message_title));
        msgSwitchBtn = (MySwitchButton) findViewById(R.id.sb_message_no_disturb);
        startTimeTextView = (TextView) findViewById(R.id.tv_message_start_time);
        endTimeTextView = (TextView) findViewById(R.id.tv_message_end_time);
        // The switch starts on; initData overrides this when a saved config exists.
        msgSwitchBtn.setChecked(true);

        findViewById(R.id.rl_message_end_time).setOnClickListener(this);
        findViewById(R.id.rl_message_start_time).setOnClickListener(this);

        // Default label for the 22:00 to 8:00 range, which crosses midnight.
        endTimeTextView.setText(getResources().getString(R.string.next_day) + currentEndTime);

    }

    @Override
    public void initData() {
        configEntity = DaoProvider.getMessageConfigRepo().getMessageConfig();
        if (configEntity != null) {
            msgSwitchBtn.setChecked(configEntity.getIsOnUsing());
            startTimeTextView.setText(configEntity.getStartTime());
            startTime = configEntity.getStartTime();
            endTime = configEntity.getEndTime();
            currentEndTime = formatIntToDate(endTime);
            // For example, start "22:00" and end "8:00" compare as 2200 against 800, so the end
            // label gets the next-day prefix.
            if (compareTime(startTime, endTime)) {
                endTimeTextView.setText(getResources().getString(R.string.next_day) + " " + formatIntToDate(endTime));
            } else {
                endTimeTextView.setText(configEntity.getEndTime());
            }

        } else {
            configEntity = new MessageConfigEntity();
            // The new entity exists only in memory until saveSetting stores it.
            configEntity.setUserId(mCurrentDomainInfo.getUserId());
        }
    }


    @Override
    public void onClick(View v) {
        calendar = Calendar.getInstance();
        switch (v.getId()) {
            case R.id.rl_message_start_time:
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        startTimeTextView.setText(timeFormat(hourOfDay, minute));
                        // Stored unpadded, so 9 and 5 give "9:5"; formatIntToDate pads it before
                        // comparing or display.
                        startTime = hourOfDay + ":" + minute;
                        // A new start time can move the end across midnight, so the end label is
                        // rebuilt from currentEndTime.
                        if (compareTime(startTime, endTime)) {
                            endTimeTextView.setText(getResources().getString(R.string.next_day) + " " + currentEndTime);
                        } else {
                            endTimeTextView.setText(currentEndTime);
                        }
                    }
                    //设置初始时间
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                break;
            case R.id.rl_message_end_time:
                //设置结束时间 需要与开始时间做比较
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        currentEndTime = timeFormat(hourOfDay, minute);
                        // This plain label stays only when the end is later than the start;
                        // otherwise the prefixed text below replaces it.
                        endTimeTextView.setText(currentEndTime);
                        endTime = hourOfDay + ":" + minute;

                        if (compareTime(startTime, endTime)) {
                            endTimeTextView.setText(getResources().getString(R.string.next_day) + " " + currentEndTime);
                        }
                    }
                    //设置初始时间
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                break;
            default:
                break;
        }
    }

    /**
     * 计时制是否显示次日到结束时间
     */
    private boolean compareTime(String start, String end) {
        // Pads each time, removes the colon and compares as numbers. For example, "22:00" vs "08:00" gives 2200 >
        // 800, which is true (next day). Equal times also return true. A non-numeric part throws
        // NumberFormatException.
        if (Long.parseLong(formatIntToDate(start).replace(":", "")) > Long.parseLong(formatIntToDate(end).replace(":", ""))
                || Long.parseLong(formatIntToDate(start).replace(":", "")) == Long.parseLong(formatIntToDate(end).replace(":", ""))) {
            // True when start is later than or equal to end, meaning the range ends on the next
            // day.
            return true;
        }

        return false;
    }

    /**
     * 将int时分转化为xx:xx
     */
    private String timeFormat(int hourOfDay, int minute) {
        // Pads hour and minute to two digits each, for example (8, 5) gives "08:05" and (22, 30)
        // gives "22:30".
        String temp = "";
        if (hourOfDay < 10) {
            if (minute < 10) {
                temp = "0" + hourOfDay + ":" + "0" + minute;
            } else {
                temp = "0" + hourOfDay + ":" + minute;
            }
        } else {
            if (minute < 10) {
                temp = hourOfDay + ":" + "0" + minute;
            } else {
                temp = hourOfDay + ":" + minute;
            }
        }
        return temp;
    }

    private String formatIntToDate(String endTime) {
        // Only a string with exactly one colon is reformatted, e.g. "8:0" becomes "08:00"; an
        // empty or differently shaped string is returned unchanged, and non-numeric parts throw
        // NumberFormatException.
        if (!StringUtils.isEmpty(endTime) && endTime.split(":").length == 2) {
            String[] temp = endTime.split(":");
            endTime = timeFormat(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]));
        }
        return endTime;
    }

    /**
     * 按键时保存设置到数据库
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key, not just back, and saves before the default handling so a back press
        // that finishes the screen still persists the values.
        saveSetting();
        return super.onKeyDown(keyCode, event);
    }

    private void saveSetting() {
        // configEntity is always assigned in initData, either loaded or newly created.
        configEntity.setIsOnUsing(msgSwitchBtn.isChecked());
        configEntity.setStartTime(startTime);
        configEntity.setEndTime(endTime);

        // Writes the unpadded startTime and endTime strings, which initData later pads for
        // display.
        DaoProvider.getMessageConfigRepo().saveConfig(configEntity);
    }


}
