/*
 * Hosts the app's four tabs on one screen. The RadioGroup picks a tab index, and showTab hides the
 * other tab fragments, shows the chosen one (adding it on its first visit) and toggles each
 * container's visibility. The settings tab is a page of this layout, with its rows wired to
 * settingClick. The orders fragment and its container depend on the user's role, so a role switch
 * or a logout drops that fragment and the next show builds a new one. Results of screens this
 * activity starts go on to the orders fragment and then redraw the settings page, which onResume
 * also redraws.
 */
package com.solvavo.res;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvavo.res.cryout.CryOutFragment;
import com.solvavo.res.dynamic.DynamicFragment;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.ui.AboutActivity;
import com.solvavo.res.ui.AboutUsVedioActivity;
import com.solvavo.res.ui.AccountActivity;
import com.solvavo.res.ui.BaseActivity;
import com.solvavo.res.ui.BdShopActivity;
import com.solvavo.res.ui.CourierOrdersActivity;
import com.solvavo.res.ui.CourierRepublishOrderActivity;
import com.solvavo.res.ui.CustomerRePublishOrderActivity;
import com.solvavo.res.ui.CouponActivity;
import com.solvavo.res.ui.FeedBackActivity;
import com.solvavo.res.ui.LoginActivity;
import com.solvavo.res.ui.ModifyPwdActivity;
import com.solvavo.res.ui.UserInfoUpdataActivity;
import com.solvavo.res.ui.fragment.CourierOrdersFragment;
import com.solvavo.res.ui.fragment.CustomerOrdersFragment;
import com.solvavo.res.ui.fragment.SiteSelectionFragment;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The main screen: the tab bar (dynamic feed, go where, orders, settings) and the settings page
 * whose rows open the screens nothing else opens.
 */
public class MainActivity extends BaseActivity {

	/**
	 * Intent extra holding the tab to open; it must be one of the four TAB_ values, which index
	 * TAB_IDS and TAB_TITLES.
	 */
	public static final String KEY_TAB = "flag";
	public static final int TAB_DYNAMIC = 0;
	public static final int TAB_GOWHERE = 1;
	public static final int TAB_ORDERS = 2;
	public static final int TAB_SETTING = 3;

	/**
	 * The screen now alive, set in onCreate and cleared in onDestroy; null when none exists.
	 */
	private static MainActivity instance;

	/**
	 * Radio ids in tab order, so position i matches TAB_ value i and TAB_TITLES[i];
	 * onCheckedChanged turns a checked id back into its index by scanning this array.
	 */
	private static final int[] TAB_IDS = { R.id.bottom_tabbar_rb_0, R.id.bottom_tabbar_gowhere,
			R.id.bottom_tabbar_orders, R.id.bottom_tabbar_rb_3 };
	private static final String[] TAB_TITLES = { "动态", "去哪儿", "订单", "设置" };

	/** The settings rows that need a session: without one they open the login screen. */
	private static final int[] SESSION_ROW_IDS = { R.id.setting_bt_updataUserInfo, R.id.setting_ll_accountManager,
			R.id.setting_ll_changePassword, R.id.setting_ll_coupons, R.id.setting_bt_bangding, R.id.setting_ll_addressManager,
			R.id.setting_ll_check };
	/**
	 * Every row that gets settingClick; the rows here but not in SESSION_ROW_IDS (role switch,
	 * feedback, about, video, login button) work without a session.
	 */
	private static final int[] ROW_IDS = { R.id.setting_bt_updataUserInfo, R.id.bt_cut, R.id.setting_ll_accountManager,
			R.id.setting_ll_changePassword, R.id.setting_ll_coupons, R.id.setting_bt_bangding, R.id.setting_ll_addressManager,
			R.id.setting_ll_check, R.id.setting_ll_feedback,
			R.id.setting_ll_about, R.id.setting_ll_aboutus_vedio, R.id.main_seting_bt_loginOperate };
	/**
	 * Request code for binding a shop; like every code with zero high bits, its result is passed
	 * on to the orders fragment.
	 */
	private static final int REQ_BIND = 8887;
	/** The orders tab's "+": the request codes the orders fragments reload on. */
	private static final int REQ_PUBLISH_DEMAND = 200;
	private static final int REQ_PUBLISH_SERVICE = 9001;

	/** Each tab's fragment, made when the tab is first shown. */
	private final Fragment[] tabFragments = new Fragment[TAB_IDS.length];
	/** The shouts shown over the dynamic feed. */
	private Fragment cryOutFragment;
	/** The preferences a login writes, cleared by logout. */
	private static final String[] LOGIN_KEYS = { "LOGIN_COOKIE", "LOGIN_USERNAME_KEY", "LOGIN_USERPWD_KEY", "NICK_NAME",
			"USER_HEADER_URL", "authA", "authB" };

	private RadioGroup tabBar;

	/**
	 * With CLEAR_TOP and SINGLE_TOP an existing MainActivity is brought forward and gets the flag
	 * in onNewIntent, so no second copy is made; a context that is not an Activity needs NEW_TASK.
	 */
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
		// Set before the layout is built, so getInstance works from anything this screen starts.
		instance = this;
		setContentView(R.layout.main);
		initPane();
		// The main screen has no back arrow; the right icon becomes the orders tab's "+", which
		// showTab shows only on that tab.
		ll_back.setVisibility(View.INVISIBLE);
		iv_more.setImageResource(R.drawable.icon_adds);
		iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Customers publish a demand and couriers a service; both request codes come back
				// through onActivityResult to the orders fragment.
				if (UserHelper.isCustomer()) {
					CustomerRePublishOrderActivity.startActivityForResult(MainActivity.this, null, REQ_PUBLISH_DEMAND, false);
				} else {
					CourierRepublishOrderActivity.startActivity(MainActivity.this, false, REQ_PUBLISH_SERVICE);
				}
			}
		});
		tabBar = (RadioGroup) findViewById(R.id.bottom_tabbar_rg);
		tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id that is not in TAB_IDS shows nothing.
				for (int i = 0; i < TAB_IDS.length; i++) {
					if (TAB_IDS[i] == checkedId) {
						showTab(i);
					}
				}
			}
		});
		for (int id : ROW_IDS) {
			findViewById(id).setOnClickListener(settingClick);
		}
		// Opens the tab the launching intent asks for, or the dynamic tab when it carries none.
		selectTab(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that getIntent returns the newest flag rather than the one the screen was
		// created with.
		setIntent(intent);
		selectTab(intent);
	}

	private void selectTab(Intent intent) {
		// Precondition: the flag is 0 to 3; any other value throws ArrayIndexOutOfBoundsException
		// on the next line.
		int tab = intent.getIntExtra(KEY_TAB, TAB_DYNAMIC);
		// Checking the button fires onCheckedChanged, which already shows the tab. The direct call
		// still runs because RadioGroup fires no change when that button was already checked; a
		// second run only shows the existing fragment again.
		tabBar.check(TAB_IDS[tab]);
		showTab(tab);
	}

	private void showTab(int tab) {
		tv_title_text.setText(TAB_TITLES[tab]);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Hides every fragment already made except the chosen one, so at most one tab fragment is
		// visible.
		for (Fragment fragment : tabFragments) {
			if (fragment != null && fragment != tabFragments[tab]) {
				transaction.hide(fragment);
			}
		}
		if (tabFragments[tab] != null) {
			transaction.show(tabFragments[tab]);
		} else if ((tabFragments[tab] = newTabFragment(tab)) != null) {
			transaction.add(container(tab), tabFragments[tab]);
		}
		// The shouts fragment is hidden on every switch and shown again only on the dynamic tab;
		// it is made there on the first visit, into fragment_cryout.
		if (cryOutFragment != null) {
			transaction.hide(cryOutFragment);
		}
		if (tab == TAB_DYNAMIC && cryOutFragment != null) {
			transaction.show(cryOutFragment);
		} else if (tab == TAB_DYNAMIC) {
			cryOutFragment = new CryOutFragment();
			transaction.add(R.id.fragment_cryout, cryOutFragment);
		}
		transaction.commit();
		// The containers are toggled as well as the fragments, so only the chosen tab's area takes
		// space. On the orders tab only the current role's container shows: a customer sees
		// main_orderList1, never main_orderList2.
		iv_more.setVisibility(tab == TAB_ORDERS ? View.VISIBLE : View.GONE);
		findViewById(R.id.main_fragment_dynamic).setVisibility(tab == TAB_DYNAMIC ? View.VISIBLE : View.GONE);
		findViewById(R.id.fragment_cryout).setVisibility(tab == TAB_DYNAMIC ? View.VISIBLE : View.GONE);
		findViewById(R.id.main_gowhere).setVisibility(tab == TAB_GOWHERE ? View.VISIBLE : View.GONE);
		findViewById(R.id.main_orderList1).setVisibility(tab == TAB_ORDERS && UserHelper.isCustomer() ? View.VISIBLE : View.GONE);
		findViewById(R.id.main_orderList2).setVisibility(tab == TAB_ORDERS && !UserHelper.isCustomer() ? View.VISIBLE : View.GONE);
		findViewById(R.id.main_setting).setVisibility(tab == TAB_SETTING ? View.VISIBLE : View.GONE);
	}

	/** The fragment a tab shows, or null for a tab that shows a page of this screen. */
	private Fragment newTabFragment(int tab) {
		if (tab == TAB_DYNAMIC) {
			return new DynamicFragment();
		} else if (tab == TAB_GOWHERE) {
			return new SiteSelectionFragment(false);
		} else if (tab == TAB_ORDERS) {
			// The role at the first show decides which orders fragment is made; after a role
			// change, dropOrdersTab has to remove it.
			return UserHelper.isCustomer() ? new CustomerOrdersFragment() : new CourierOrdersFragment();
		}
		return null;
	}

	/**
	 * Returns the view a tab's fragment is added into. The orders container follows the role,
	 * matching showTab's visibility choice, and every other index falls to main_fragment_dynamic.
	 */
	private int container(int tab) {
		if (tab == TAB_ORDERS) {
			return UserHelper.isCustomer() ? R.id.main_orderList1 : R.id.main_orderList2;
		}
		return tab == TAB_GOWHERE ? R.id.main_gowhere : R.id.main_fragment_dynamic;
	}

	/**
	 * Results of screens the orders rows and the "+" open for this activity go on to the orders
	 * tab; those a fragment opened itself reach it through the support library.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A code whose bits above the low 16 are all zero was started by this activity itself; for
		// example, REQ_PUBLISH_DEMAND gives 200 >> 16 = 0. The support library puts a fragment's
		// index into those bits. The call is skipped while the orders tab has not been made.
		if ((requestCode >> 16) == 0 && tabFragments[TAB_ORDERS] != null) {
			tabFragments[TAB_ORDERS].onActivityResult(requestCode, resultCode, data);
		}
		// A returned screen may have changed the login or the profile, so the settings page is
		// redrawn.
		refreshSetting();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks up a login or profile change made in a screen that was opened without a result.
		refreshSetting();
	}

	/** Shows the user, the role and the login button as the stored session and role say. */
	private void refreshSetting() {
		// Logged out, the page shows a fixed name and the default avatar instead of the stored
		// ones.
		boolean logined = UserHelper.isLogined();
		PreferenceHelper prefs = PreferenceHelper.getInstance(mContext);
		((TextView) findViewById(R.id.seting_tv_nickName)).setText(logined ? prefs.getString("NICK_NAME", "") : "未登录");
		ImageView header = (ImageView) findViewById(R.id.seting_iv_header);
		if (logined) {
			ImageLoader.getInstance().displayImage(prefs.getString("USER_HEADER_URL", ""), header);
		} else {
			header.setImageResource(R.drawable.icon_test_touxiang);
		}
		((TextView) findViewById(R.id.seting_tv_role_tag)).setText(
				UserHelper.isClerk() ? "店员" : UserHelper.isCustomer() ? "客户" : "替身");
		((TextView) findViewById(R.id.setting_tv_changeUser)).setText(UserHelper.isCustomer() ? "切换为替身" : "切换为客户");
		((Button) findViewById(R.id.main_seting_bt_loginOperate)).setText(logined ? "退出登录" : "登录");
	}

	public void loginMethod() {
		LoginActivity.startThis(mContext);
	}

	private void logout() {
		// Writes null over each preference a login stores, then drops the clerk and chat user data
		// and signs out of the IM server.
		for (String key : LOGIN_KEYS) {
			PreferenceHelper.getInstance(mContext).saveString(key, null);
		}
		UserHelper.clearClerkInfo();
		SolvavoApplication.getInstance().clearImUserInfos();
		EMChatManager.getInstance().logout();
		// The orders fragment belonged to the old user, so it is removed and rebuilt at the next
		// show.
		dropOrdersTab();
		refreshSetting();
	}

	/** The orders tab is made again, for the role and user now, when it is next shown. */
	private void dropOrdersTab() {
		if (tabFragments[TAB_ORDERS] != null) {
			// Removed and forgotten, so showTab's null check makes a new fragment for the current
			// role and its container.
			getSupportFragmentManager().beginTransaction().remove(tabFragments[TAB_ORDERS]).commit();
			tabFragments[TAB_ORDERS] = null;
		}
	}

	private final View.OnClickListener settingClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// A session row tapped without a login opens the login screen and does nothing else.
			for (int sessionRow : SESSION_ROW_IDS) {
				if (id == sessionRow && !UserHelper.isLogined()) {
					loginMethod();
					return;
				}
			}
			if (id == R.id.setting_bt_updataUserInfo) {
				UserInfoUpdataActivity.startThis(mContext);
			} else if (id == R.id.bt_cut) {
				// The switch changes which orders fragment and container apply, so the existing
				// fragment is dropped and the role labels are redrawn.
				UserHelper.switchUserRole();
				dropOrdersTab();
				refreshSetting();
			} else if (id == R.id.setting_ll_accountManager) {
				AccountActivity.startThis(mContext);
			} else if (id == R.id.setting_ll_changePassword) {
				ModifyPwdActivity.startThis(mContext);
			} else if (id == R.id.setting_ll_addressManager) {
				AdressSetting1.startThis(mContext);
			} else if (id == R.id.setting_ll_check) {
				CourierOrdersActivity.startActivity(mContext, true);
			} else if (id == R.id.setting_ll_coupons) {
				CouponActivity.startThis(mContext);
			} else if (id == R.id.setting_bt_bangding) {
				String shopName = ((EditText) findViewById(R.id.setting_et_bangding)).getText().toString();
				// An empty shop name stops here with a hint; otherwise the bind screen starts for
				// a result under REQ_BIND.
				if (TextUtils.isEmpty(shopName)) {
					showToast("请输入要绑定的商家名称");
				} else {
					BdShopActivity.startActivity(MainActivity.this, shopName, true, REQ_BIND);
				}
			} else if (id == R.id.main_seting_bt_loginOperate) {
				// The same button logs out when a session exists and logs in otherwise, matching
				// the label refreshSetting gives it.
				if (UserHelper.isLogined()) {
					logout();
				} else {
					loginMethod();
				}
			} else if (id == R.id.setting_ll_feedback) {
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
		// Cleared only if it still points to this screen, so a newer instance created before this
		// one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
	}
}
