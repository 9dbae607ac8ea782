package com.solvavo.res;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.solvavo.res.ui.AboutActivity;
import com.solvavo.res.ui.AboutUsVedioActivity;
import com.solvavo.res.ui.BaseActivity;
import com.solvavo.res.ui.FeedBackActivity;

/**
 * The main screen: the tab bar (dynamic feed, go where, orders, settings) and the settings page
 * whose rows open the screens nothing else opens.
 */
public class MainActivity extends BaseActivity {

	public static final String KEY_TAB = "flag";
	public static final int TAB_DYNAMIC = 0;
	public static final int TAB_GOWHERE = 1;
	public static final int TAB_ORDERS = 2;
	public static final int TAB_SETTING = 3;

	private static MainActivity instance;

	private static final int[] TAB_IDS = { R.id.bottom_tabbar_rb_0, R.id.bottom_tabbar_gowhere,
			R.id.bottom_tabbar_orders, R.id.bottom_tabbar_rb_3 };
	private static final String[] TAB_TITLES = { "动态", "去哪儿", "订单", "设置" };

	private RadioGroup tabBar;

	public static void startActivity(Context context, int flag) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(KEY_TAB, flag);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startThis(Context context) {
		startActivity(context, TAB_ORDERS);
	}

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.main);
		initPane();
		ll_back.setVisibility(View.INVISIBLE);
		tabBar = (RadioGroup) findViewById(R.id.bottom_tabbar_rg);
		tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < TAB_IDS.length; i++) {
					if (TAB_IDS[i] == checkedId) {
						showTab(i);
					}
				}
			}
		});
		for (int id : new int[] { R.id.setting_ll_feedback, R.id.setting_ll_about, R.id.setting_ll_aboutus_vedio }) {
			findViewById(id).setOnClickListener(settingClick);
		}
		selectTab(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		selectTab(intent);
	}

	private void selectTab(Intent intent) {
		int tab = intent.getIntExtra(KEY_TAB, TAB_DYNAMIC);
		tabBar.check(TAB_IDS[tab]);
		showTab(tab);
	}

	private void showTab(int tab) {
		tv_title_text.setText(TAB_TITLES[tab]);
		findViewById(R.id.main_fragment_dynamic).setVisibility(tab == TAB_DYNAMIC ? View.VISIBLE : View.GONE);
		findViewById(R.id.fragment_cryout).setVisibility(tab == TAB_DYNAMIC ? View.VISIBLE : View.GONE);
		findViewById(R.id.main_gowhere).setVisibility(tab == TAB_GOWHERE ? View.VISIBLE : View.GONE);
		findViewById(R.id.main_setting).setVisibility(tab == TAB_SETTING ? View.VISIBLE : View.GONE);
	}

	private final View.OnClickListener settingClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.setting_ll_feedback) {
				FeedBackActivity.startThis(mContext);
			} else if (id == R.id.setting_ll_about) {
				AboutActivity.startThis(mContext);
			} else if (id == R.id.setting_ll_aboutus_vedio) {
				AboutUsVedioActivity.startActivity(mContext);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
