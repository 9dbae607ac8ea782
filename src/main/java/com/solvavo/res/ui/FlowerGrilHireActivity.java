/*
 * Order confirmation screen that shows the order layout under a fixed title and registers itself
 * as the application's current activity whenever it resumes.
 */
package com.solvavo.res.ui;

import android.os.Bundle;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;

public class FlowerGrilHireActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		initPane();
	}

	@Override
	protected void initPane() {
		super.initPane();
		tv_title_text.setText("订单确认");
	}

	@Override
	protected void onResume() {
		super.onResume();
		SolvavoApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
