/*
 * Lets the user pick one start time in a bottom-anchored, full-width activity window, as a day
 * offset, an hour and a minute. onCreate sets the ranges and a default five minutes ahead of now.
 * On submit, the listener builds a "yyyy-MM-dd HH:mm:00" string and rejects a time already past
 * with a toast. Otherwise it returns the string under fldBegintime with result code 200 and
 * finishes. Cancel finishes without setting a result.
 */
package com.solvavo.res.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.solvavo.res.R;
import com.solvavo.res.numberpicker.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器
 */

public class TimePickerDialog extends Activity {
    private NumberPicker np_data, np_hours, np_minutes;
    private SimpleDateFormat dataFormat;
    String[] dataStrs = {"今天", "明天", "后天"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customertimepickerdialog);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//定义宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//定义高度
        lp.gravity = Gravity.BOTTOM;//设置对齐方式
        lp.alpha = 1.0f;//设置透明度
        win.setAttributes(lp);
        // The day, hour and minute pickers are found in the layout under the ids year, month and
        // day.
        np_data = (NumberPicker) findViewById(R.id.year);
        np_hours = (NumberPicker) findViewById(R.id.month);
        np_minutes = (NumberPicker) findViewById(R.id.day);
        np_data.setMaxValue(2);//日期的最大值为后天
        np_data.setMinValue(0);//日期的最小值为今天
        np_data.setFocusable(true);
        np_data.setFocusableInTouchMode(true);
        np_data.setDisplayedValues(dataStrs);

        np_hours.setMaxValue(23);//小时的最大值为23
        np_hours.setMinValue(0);//小时的最小值为0
        np_hours.setFocusable(true);//将它的Focusable属性设为true，就是可用键盘输入选择。例如："0"到"9" 。
        np_hours.setFocusableInTouchMode(true);//将它的FocusableInTouchMode属性设为true，就是可用触屏控制选择。
        np_hours.setLabel("点");
        Date dt = new Date();
        int h = dt.getHours();
        int m = dt.getMinutes();
        // Default is now plus five minutes, with carry: at 23:57, m becomes 62 and wraps to 2, h
        // becomes 24 and wraps to 0, and the day picker moves to tomorrow.
        m = m + 5;
        if (m > 59) {
            m = m - 60;
            h = h + 1;
            if (h > 23) {
                h = h - 24;
                np_data.setValue(1);
            }
        }
        np_minutes.setMaxValue(59);
        np_minutes.setMinValue(0);
        np_minutes.setFocusable(true);
        np_minutes.setFocusableInTouchMode(true);
        np_minutes.setLabel("分");
        np_hours.setValue(h);
        np_minutes.setValue(m);
        //设置确定取消监听
        findViewById(R.id.timepicker_bt_reset).setOnClickListener(timepickerClick);
        findViewById(R.id.timepicker_bt_submit).setOnClickListener(timepickerClick);
    }

    View.OnClickListener timepickerClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.timepicker_bt_submit) {
                dataFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                int dataIndex = np_data.getValue();
                int hourValue = np_hours.getValue();
                int minutesValue = np_minutes.getValue();
                // The day value 0, 1 or 2 is added as days to today, matching the labels in
                // dataStrs.
                cal.add(Calendar.DATE, dataIndex);
                String data = dataFormat.format(cal.getTime());
                // Hour and minute below 10 get a leading zero, e.g. hour 7 and minute 5 give
                // "<date> 07:05:00".
                String fldBegintime = data + " " + (hourValue > 9 ? (hourValue) : "0" + hourValue) + ":" + (minutesValue > 9 ? minutesValue : "0" + minutesValue) + ":00";
                //获取时间戳
                long currentTime = 0;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    currentTime = format.parse(fldBegintime).getTime();
                    // Seconds are fixed at 00, so the unchanged default passes until the clock
                    // reaches it; at 10:00:45 the default 10:05:00 still has over four minutes
                    // left.
                    if (currentTime < System.currentTimeMillis()) {
                        Toast.makeText(TimePickerDialog.this, "选择时间不能小于当前时间！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.putExtra("fldBegintime", fldBegintime);
                setResult(200, intent);
                finish();
            } else if (v.getId() == R.id.timepicker_bt_reset) {
                TimePickerDialog.this.finish();
            }
        }
    };

}
