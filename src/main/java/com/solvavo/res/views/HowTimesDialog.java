/*
 * A picker screen for a duration. The NumberPicker's index 0 to 7 selects from the minute list,
 * which is shown with a 分钟 suffix. Submit returns the chosen minutes with result code 200, and
 * reset closes without setting a result.
 */
package com.solvavo.res.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvavo.res.R;
import com.solvavo.res.numberpicker.NumberPicker;

/**
 * 预计时长选择器: returns the chosen duration in minutes as the extra "fldMinutes".
 */
public class HowTimesDialog extends Activity {
	/**
	 * The values handed back; the picker itself only holds an index into this array.
	 */
	private static final String[] MINUTES = { "30", "60", "90", "120", "180", "240", "360", "480" };
	private NumberPicker np_minutes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popu_picker_time);
		np_minutes = (NumberPicker) findViewById(R.id.start_numberPicker);
		String[] shown = new String[MINUTES.length];
		for (int i = 0; i < MINUTES.length; i++) {
			shown[i] = MINUTES[i] + "分钟";
		}
		np_minutes.setMinValue(0);
		np_minutes.setMaxValue(MINUTES.length - 1);
		np_minutes.setDisplayedValues(shown);
		// Index 1 preselects 60 minutes.
		np_minutes.setValue(1);
		findViewById(R.id.timepicker_bt_reset).setOnClickListener(click);
		findViewById(R.id.timepicker_bt_submit).setOnClickListener(click);
	}

	private final View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.timepicker_bt_submit) {
				// Example: picker value 3 gives MINUTES[3] = "120", which is parsed to the int
				// 120.
				setResult(200, new Intent().putExtra("fldMinutes", Integer.parseInt(MINUTES[np_minutes.getValue()])));
			}
			finish();
		}
	};
}
