/*
 * A picker screen for a reward amount from 1 to 500 yuan, starting at 10. Submit returns the value
 * with result code 200 as the int extra "fldAmount", and reset closes without setting a result.
 */
package com.solvavo.res.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvavo.res.R;
import com.solvavo.res.numberpicker.NumberPicker;

/**
 * 奖励金额选择器: returns the chosen reward in yuan as the extra "fldAmount".
 */
public class RewardNumPickerDialog extends Activity {
	private NumberPicker np_amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customerrewarddialog);
		np_amount = (NumberPicker) findViewById(R.id.day);
		np_amount.setMinValue(1);
		np_amount.setMaxValue(500);
		np_amount.setValue(10);
		np_amount.setLabel("元");
		findViewById(R.id.timepicker_bt_reset).setOnClickListener(click);
		findViewById(R.id.timepicker_bt_submit).setOnClickListener(click);
	}

	private final View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.timepicker_bt_submit) {
				// The picker value is the amount itself, with no index lookup: a choice of 25
				// returns 25.
				setResult(200, new Intent().putExtra("fldAmount", np_amount.getValue()));
			}
			finish();
		}
	};
}
