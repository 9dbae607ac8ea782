/*
 * Robolectric tests of the account flows against the server reached through Backend: login with
 * its field checks, registration and password reset by SMS code, password and profile changes, the
 * role switch and logout, and the bank card, withdrawal and top-up screens. Each test drives
 * screens through the Ui helpers by clicks and typed text, then waits on toasts or finishing
 * screens. It then checks both what the app shows and the server's rows returned by
 * Backend.server().find. The tests share server state, so one puts back a password it changes.
 */
package com.solvavo.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.ui.AccountActivity;
import com.solvavo.res.ui.AddBankActivity;
import com.solvavo.res.ui.ForgetPasswordActivity;
import com.solvavo.res.ui.LoginActivity;
import com.solvavo.res.ui.ModifyPwdActivity;
import com.solvavo.res.ui.NoticeActivity;
import com.solvavo.res.ui.RegisterActivity;
import com.solvavo.res.ui.SelBankActivity;
import com.solvavo.res.ui.SelCityActivity;
import com.solvavo.res.ui.SelDistrictActivity;
import com.solvavo.res.ui.SelProvinceActivity;
import com.solvavo.res.ui.UserInfoUpdataActivity;
import com.easemob.chat.EMChatManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppTest {

	@Test
	public void loginChecksItsFieldsThenKeepsTheSessionAndTheImLogin() {
		MainActivity main = Ui.settings();
		main.findViewById(R.id.main_seting_bt_loginOperate).performClick();
		LoginActivity login = Ui.started(main, LoginActivity.class);
		login.findViewById(R.id.login_bt_submit).performClick();
		assertEquals("请输入您的手机号!!", ShadowToast.getTextOfLatestToast());
		Ui.type(login, R.id.login_et_userName, "13800000001");
		login.findViewById(R.id.login_bt_submit).performClick();
		assertEquals("请输入密码!!", ShadowToast.getTextOfLatestToast());
		Ui.type(login, R.id.login_et_password, "000000");
		login.findViewById(R.id.login_bt_submit).performClick();
		Ui.untilToast("手机号或密码错误");
		assertFalse(UserHelper.isLogined());

		Ui.type(login, R.id.login_et_password, "123456");
		login.findViewById(R.id.login_bt_submit).performClick();
		Waits.until("login done", login::isFinishing);
		// A successful login finishes the screen with result code 20002, keeps the session, logs
		// into IM as "im" plus the mobile number and stores user id 1 under LOGIN_USERID_KEY.
		assertEquals(20002, shadowOf(login).getResultCode());
		assertTrue(UserHelper.isLogined());
		assertEquals("im13800000001", EMChatManager.getInstance().getCurrentUser());
		assertEquals(1L, PreferenceHelper.getInstance(main).getLong("LOGIN_USERID_KEY", -1));

		// Resuming the settings page refreshes it from the session: the nickname matches server
		// user 1 and the button turns to logout.
		Ui.resume(main);
		assertEquals(Backend.server().find("user", "id", "1").get("fldNickname"), Ui.text(main, R.id.seting_tv_nickName));
		assertEquals("退出登录", Ui.text(main, R.id.main_seting_bt_loginOperate));
	}

	@Test
	public void registerWithSmsCodeLogsTheNewUserIn() {
		MainActivity main = Ui.settings();
		main.loginMethod();
		LoginActivity login = Ui.started(main, LoginActivity.class);
		login.findViewById(R.id.login_tv_signup).performClick();
		RegisterActivity register = Ui.started(login, RegisterActivity.class);
		// The terms link opens the notice screen.
		register.findViewById(R.id.reg_tiaokuan).performClick();
		Ui.started(register, NoticeActivity.class);

		// Varies with the clock between runs; for example, nanoTime ending in 12345678 gives
		// 13912345678.
		String mobile = "139" + (System.nanoTime() % 100000000);
		Ui.type(register, R.id.signup_et_userName, mobile);
		register.findViewById(R.id.signup_bt_sendVcode).performClick();
		// The send button shows a countdown ending in " S" once the code was requested.
		Waits.until("countdown", () -> Ui.text(register, R.id.signup_bt_sendVcode).endsWith(" S"));
		Ui.type(register, R.id.signup_et_password1, "abc123");
		Ui.type(register, R.id.signup_et_password2, "abc124");
		Ui.type(register, R.id.signup_et_vcode, Backend.server().codeFor(mobile));
		register.findViewById(R.id.signup_bt_submit).performClick();
		// Mismatched passwords are refused on the spot even with a valid code.
		assertEquals("两次输入的密码必须一致!!", ShadowToast.getTextOfLatestToast());
		Ui.type(register, R.id.signup_et_password2, "abc123");
		register.findViewById(R.id.signup_bt_submit).performClick();
		Waits.until("register done", register::isFinishing);
		// Registration ends logged in as the new user, including the IM account named "im" plus
		// the mobile.
		assertTrue(UserHelper.isLogined());
		assertEquals("im" + mobile, EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void forgottenPasswordIsResetWithSmsCode() {
		MainActivity main = Ui.settings();
		main.loginMethod();
		LoginActivity login = Ui.started(main, LoginActivity.class);
		ForgetPasswordActivity forget = Ui.open(login, R.id.login_tv_findpw, ForgetPasswordActivity.class);
		Ui.type(forget, R.id.phone_number_edit, "13800000002");
		forget.findViewById(R.id.huoqu_yanzheng_edit1).performClick();
		Ui.untilToast("验证码已发送");
		// The "x" prefix makes the code wrong, so the server's code check is seen to refuse it
		// before the real code is used.
		Ui.type(forget, R.id.phone_yanzheng_edit, "x" + Backend.server().codeFor("13800000002"));
		Ui.type(forget, R.id.new_password_edit1, "777777");
		Ui.type(forget, R.id.new_password_edit2, "777777");
		forget.findViewById(R.id.forgetpassword_bt_submit).performClick();
		Ui.untilToast("验证码错误");
		Ui.type(forget, R.id.phone_yanzheng_edit, Backend.server().codeFor("13800000002"));
		forget.findViewById(R.id.forgetpassword_bt_submit).performClick();
		Waits.until("reset done", forget::isFinishing);
		// The reset logs the user in and stores the MD5 of the new password on the server.
		assertTrue(UserHelper.isLogined());
		Map<String, String> user = Backend.server().find("user", "mobile", "13800000002");
		assertEquals(com.solvavo.res.tools.Utils.md5("777777"), user.get("pwd"));
		// find returns the live row, so this puts back the hash of 654321 that later logins as
		// 13800000002 use, such as the chat test's.
		user.put("pwd", com.solvavo.res.tools.Utils.md5("654321"));
	}

	@Test
	public void passwordProfileRoleAndLogoutFromTheSettingsPage() {
		MainActivity main = Ui.settings();
		// Changing the password while logged out leads to login first.
		main.findViewById(R.id.setting_ll_changePassword).performClick();
		Ui.started(main, LoginActivity.class);
		Ui.login(main, "13800000001", "123456");

		ModifyPwdActivity modify = Ui.open(main, R.id.setting_ll_changePassword, ModifyPwdActivity.class);
		Ui.type(modify, R.id.userinfoupdata_et_oldpw, "bad");
		Ui.type(modify, R.id.userinfoupdata_et_newpw1, "123456");
		Ui.type(modify, R.id.userinfoupdata_et_newpw2, "123456");
		modify.findViewById(R.id.modifypwd_bt_submit).performClick();
		// The server refuses a wrong old password; the right one succeeds with the same new
		// values.
		Ui.untilToast("原密码错误");
		Ui.type(modify, R.id.userinfoupdata_et_oldpw, "123456");
		modify.findViewById(R.id.modifypwd_bt_submit).performClick();
		Ui.untilToast("密码修改成功!!");

		UserInfoUpdataActivity profile = Ui.open(main, R.id.setting_bt_updataUserInfo, UserInfoUpdataActivity.class);
		// Editing starts only after the form shows the loaded mobile number.
		Waits.until("profile loaded", () -> Ui.text(profile, R.id.userinfoupdata_et_mobile).equals("13800000001"));
		Ui.type(profile, R.id.userinfoupdata_et_nickName, "小林子");
		Ui.type(profile, R.id.userinfoupdata_et_mobile, "");
		profile.findViewById(R.id.updatauserinfo_bt_submit).performClick();
		// An empty mobile is refused and the screen stays open.
		Ui.untilToast("手机号不能为空");
		assertFalse(profile.isFinishing());
		Ui.type(profile, R.id.userinfoupdata_et_mobile, "13800000001");
		profile.findViewById(R.id.userinfoupdata_rb_sex2).performClick();
		// The second sex button is saved on the server as fidSex "2".
		profile.findViewById(R.id.updatauserinfo_bt_submit).performClick();
		Waits.until("profile saved", profile::isFinishing);
		assertEquals("2", Backend.server().find("user", "id", "1").get("fidSex"));
		Ui.resume(main);
		assertEquals("小林子", Ui.text(main, R.id.seting_tv_nickName));

		// bt_cut toggles the role between customer and courier, in the tag text and in UserHelper
		// alike.
		assertEquals("客户", Ui.text(main, R.id.seting_tv_role_tag));
		main.findViewById(R.id.bt_cut).performClick();
		assertEquals("替身", Ui.text(main, R.id.seting_tv_role_tag));
		assertFalse(UserHelper.isCustomer());
		main.findViewById(R.id.bt_cut).performClick();
		assertTrue(UserHelper.isCustomer());

		main.findViewById(R.id.main_seting_bt_loginOperate).performClick();
		// Logging out clears the session and the stored IM password.
		assertFalse(UserHelper.isLogined());
		assertNull(SolvavoApplication.getInstance().getIMPassword());
		assertEquals("登录", Ui.text(main, R.id.main_seting_bt_loginOperate));
	}

	@Test
	public void bankCardWithdrawalAndTopUpOnTheAccountScreen() {
		MainActivity main = Ui.settings();
		Ui.login(main, "13800000001", "123456");
		AccountActivity account = Ui.open(main, R.id.setting_ll_accountManager, AccountActivity.class);
		// The balances are loaded once the withdrawable text ends in " 元".
		Waits.until("balances", () -> Ui.text(account, R.id.account_tv_cancashBalance).endsWith(" 元"));

		account.findViewById(R.id.account_iv_addBank).performClick();
		AddBankActivity bank = Ui.started(account, AddBankActivity.class);
		// The city list is refused until a province is chosen.
		bank.findViewById(R.id.addbank_tv_city).performClick();
		assertEquals("请选择省份！", ShadowToast.getTextOfLatestToast());
		// Ui.pick opens each selector and picks a row by position: province 1, then the first
		// city, district and bank.
		Ui.pick(bank, R.id.addbank_tv_province, SelProvinceActivity.class, R.id.lv_sel_province, 1);
		Ui.pick(bank, R.id.addbank_tv_city, SelCityActivity.class, R.id.lv_sel_province, 0);
		Ui.pick(bank, R.id.addbank_tv_district, SelDistrictActivity.class, R.id.lv_sel_province, 0);
		Ui.pick(bank, R.id.addbank_tv_bank, SelBankActivity.class, R.id.lv_sel_province, 0);
		assertEquals("西湖区", Ui.text(bank, R.id.addbank_tv_district));
		Ui.type(bank, R.id.addbank_tv_branch, "西湖支行");
		Ui.type(bank, R.id.addbank_tv_cardno, "6222000011112222");
		Ui.type(bank, R.id.addbank_tv_cardname, "林一");
		// Choosing the province again clears the city, so saving is refused until city, district
		// and bank are picked again.
		Ui.pick(bank, R.id.addbank_tv_province, SelProvinceActivity.class, R.id.lv_sel_province, 1);
		bank.findViewById(R.id.addbank_bt_save).performClick();
		assertEquals("请选择城市！", ShadowToast.getTextOfLatestToast());
		Ui.pick(bank, R.id.addbank_tv_city, SelCityActivity.class, R.id.lv_sel_province, 0);
		Ui.pick(bank, R.id.addbank_tv_district, SelDistrictActivity.class, R.id.lv_sel_province, 0);
		Ui.pick(bank, R.id.addbank_tv_bank, SelBankActivity.class, R.id.lv_sel_province, 0);
		bank.findViewById(R.id.addbank_bt_save).performClick();
		Ui.untilToast("保存提现银行成功！");

		// Back on the account screen, the saved card number shows and the modify-account row
		// appears.
		Ui.resume(account);
		Waits.until("card shown", () -> Ui.text(account, R.id.account_tv_cardno).equals("6222000011112222"));
		assertEquals(View.VISIBLE, account.findViewById(R.id.account_ll_modifyAccount).getVisibility());

		// Withdrawal first sends an SMS code; the dialog then takes the amount and that code, and
		// 100 leaves 200.00 withdrawable.
		account.findViewById(R.id.account_bt_cash).performClick();
		Ui.untilToast("短信验证码已发出，请耐心等候！");
		AlertDialog cash = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.EditText) cash.findViewById(R.id.dialog_style8_cash_et_amount)).setText("100");
		((android.widget.EditText) cash.findViewById(R.id.dialog_style8_cash_et_captcha)).setText(Backend.server().codeFor("13800000001"));
		cash.findViewById(R.id.dialog_style8_cash_bt_submit).performClick();
		Ui.untilToast("提现申请已提交，请耐心等候！");
		assertEquals("200.00 元", Ui.text(account, R.id.account_tv_cancashBalance));

		// Snapshots of the server balance and the shown total, used to show that a failed top-up
		// changes neither.
		Map<String, String> user = Backend.server().find("user", "mobile", "13800000001");
		String balance = user.get("fldBalance");
		String shown = Ui.text(account, R.id.account_tv_accountBalance);
		account.findViewById(R.id.account_bt_recharge).performClick();
		AlertDialog topUp = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.EditText) topUp.findViewById(R.id.dialog_style6_chongzhi_et_amount)).setText("0");
		((Button) topUp.findViewById(R.id.dialog_style6_chongzhi_bt_submit)).performClick();
		// A zero amount is refused on the spot.
		assertEquals("充值金额必须大于0！！", ShadowToast.getTextOfLatestToast());
		((android.widget.EditText) topUp.findViewById(R.id.dialog_style6_chongzhi_et_amount)).setText("50");
		((Button) topUp.findViewById(R.id.dialog_style6_chongzhi_bt_submit)).performClick();
		// Without the paid flag the payment fails, and 50 is credited nowhere.
		Ui.untilToast("支付失败");
		assertEquals(balance, user.get("fldBalance"));
		assertEquals("200.00", user.get("fldCanCashBalance"));
		assertEquals(shown, Ui.text(account, R.id.account_tv_accountBalance));
		// With the flag set the payment succeeds; the finally block clears it so later tests see
		// failing payments again.
		ShadowPaidPayTask.paid = true;
		try {
			account.findViewById(R.id.account_bt_recharge).performClick();
			AlertDialog paid = ShadowAlertDialog.getLatestAlertDialog();
			((android.widget.EditText) paid.findViewById(R.id.dialog_style6_chongzhi_et_amount)).setText("35.5");
			((Button) paid.findViewById(R.id.dialog_style6_chongzhi_bt_submit)).performClick();
			Ui.untilToast("支付成功");
			// Expected total: for example, a balance of 100.00 plus 35.5 gives 135.50, while the
			// withdrawable amount goes from 200.00 to 235.50.
			String credited = new java.math.BigDecimal(balance).add(new java.math.BigDecimal("35.5")).toPlainString();
			Waits.until("balances credited", () -> Ui.text(account, R.id.account_tv_cancashBalance).equals("235.50 元"));
			assertEquals(credited + " 元", Ui.text(account, R.id.account_tv_accountBalance));
			assertEquals(credited, user.get("fldBalance"));
			assertEquals("235.50", user.get("fldCanCashBalance"));
		} finally {
			ShadowPaidPayTask.paid = false;
		}
	}
}
