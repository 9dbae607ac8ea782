/*
 * Lets the user pick a delivery window in a bottom-anchored, full-width activity window, as a day
 * offset, a start hour and an end hour. onCreate sets the picker ranges and defaults to the next
 * whole hour, ending at 24. On submit, the shared click listener checks the choice: it either
 * shows a toast and stays open, or sets result code 200 with begin and end strings and finishes.
 * The cancel button finishes without setting a result.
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

public class CourierTimePickerDialog extends Activity {
    private NumberPicker day, beginTime, endTime, dao;
    private SimpleDateFormat dataFormat;
    /**
     * Labels for day picker values 0, 1 and 2, which are also the number of days added to today on
     * submit.
     */
    String[] dataStrs = {"今天", "明天", "后天"};
    String[] daoStrs = {"到"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couriertimepickerdialog);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//定义宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//定义高度
        lp.gravity = Gravity.BOTTOM;//设置对齐方式
        lp.alpha = 1.0f;//设置透明度
        win.setAttributes(lp);

        day = (NumberPicker) findViewById(R.id.day);
        beginTime = (NumberPicker) findViewById(R.id.beginTime);
        endTime = (NumberPicker) findViewById(R.id.endTime);
        dao = (NumberPicker) findViewById(R.id.dao);
        day.setMaxValue(2);//日期的最大值为后天
        day.setMinValue(0);//日期的最小值为今天
        day.setFocusable(true);
        day.setFocusableInTouchMode(true);
        day.setDisplayedValues(dataStrs);
        //设置dao区
        dao.setMaxValue(0);
        dao.setMinValue(0);
        dao.setFocusable(true);
        dao.setFocusableInTouchMode(true);
        dao.setDisplayedValues(daoStrs);

        beginTime.setMaxValue(23);//小时的最大值为23
        beginTime.setMinValue(0);//小时的最小值为0
        beginTime.setFocusable(true);//将它的Focusable属性设为true，就是可用键盘输入选择。例如："0"到"9" 。
        beginTime.setFocusableInTouchMode(true);//将它的FocusableInTouchMode属性设为true，就是可用触屏控制选择。
        beginTime.setLabel("点");

        // End hours run 1 to 24, one above the start range, so every start hour 0 to 23 has a
        // later end to pick; choosing 24 puts hour text 24 in the end string.
        endTime.setMaxValue(24);//小时的最大值为24
        endTime.setMinValue(1);//小时的最小值为1
        endTime.setFocusable(true);//将它的Focusable属性设为true，就是可用键盘输入选择。例如："0"到"9" 。
        endTime.setFocusableInTouchMode(true);//将它的FocusableInTouchMode属性设为true，就是可用触屏控制选择。
        endTime.setLabel("点");
        Date dt = new Date();
        // Default start is the next whole hour; at 23:40, h becomes 24 and wraps to 0, and the day
        // picker moves to tomorrow.
        int h = dt.getHours() + 1;
        if (h > 23) {
            h = h - 24;
            day.setValue(1);
        }
        beginTime.setValue(h);
        endTime.setValue(24);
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
                int dataIndex = day.getValue();
                int beginTimes = beginTime.getValue();
                int endTimes = endTime.getValue();

                // Equal hours also fail: start 10 and end 10 give 0, so the window must span at
                // least one hour.
                if (endTimes - beginTimes <= 0) {
                    Toast.makeText(CourierTimePickerDialog.this, "结束时间必须大于开始时间，请调整您的时间!!", Toast.LENGTH_SHORT).show();
                } else {
                    cal.add(Calendar.DATE, dataIndex);
                    String data = dataFormat.format(cal.getTime());
                    // Hours below 10 get a leading zero, so start 8 becomes "<date> 08:00:00", the
                    // pattern parsed below.
                    String fldBegintime = data + " " + (beginTimes > 9 ? beginTimes : "0" + beginTimes) + ":00" + ":00";
                    String fldEndtime = data + " " + (endTimes > 9 ? endTimes : "0" + endTimes) + ":00" + ":00";
                    //获取时间戳
                    long currentTime = 0;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        currentTime = format.parse(fldBegintime).getTime();
                        // Catches a start hour already past on today, e.g. start 9 at 14:00; picks
                        // on a later day pass this check.
                        if (currentTime < System.currentTimeMillis()) {
                            Toast.makeText(CourierTimePickerDialog.this, "选择时间不能小于当前时间！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("fldBegintime", fldBegintime);
                    intent.putExtra("fldEndtime", fldEndtime);
                    // Result code 200 carries both strings under the keys fldBegintime and
                    // fldEndtime.
                    setResult(200, intent);
                    finish();
                }
            } else if (v.getId() == R.id.timepicker_bt_reset) {
                CourierTimePickerDialog.this.finish();
            }
        }
    };

}
