package com.solvavo.res.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.solvavo.res.ui.fragment.CustomerOrdersFragment;

/**
 * My orders as a customer, on a screen of its own: hosts CustomerOrdersFragment and hands it the
 * results of the screens its rows open.
 */
public class CustomerOrdersActivity extends BaseActivity {
	private static final int CONTAINER_ID = 6768998;
	private Fragment orders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout lay = new FrameLayout(this);
		lay.setId(CONTAINER_ID);
		setContentView(lay);
		orders = new CustomerOrdersFragment();
		getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, orders).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		orders.onActivityResult(requestCode, resultCode, data);
	}
}
