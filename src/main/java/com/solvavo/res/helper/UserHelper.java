/*
 * Keeps the current user's login and role state in app preferences through PreferenceHelper, using
 * one application Context for every read and write. Login is judged by a non-empty saved cookie,
 * and the role string reads as customer when none is stored. Clerk status is derived from the role
 * plus a saved bound mall id, and clearClerkInfo blanks those mall values. switchUserRole writes
 * courier when the role reads as customer and customer otherwise.
 */
package com.solvavo.res.helper;

import android.content.Context;
import android.text.TextUtils;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.model.s2c.S2cLoginInfo;
import com.solvavo.res.net.http1.util.PreferenceHelper;

public class UserHelper {

    // 用户角色，作为一种状态保存，默认为普通用户
    public static final String USER_ROLE = "user_role";
    public static final String USER_ROLE_CUSTOMER = "customer";
    public static final String USER_ROLE_CLERK = "clerk";
    public static final String USER_ROLE_COURIER = "courier";

    // 用户身份的标识
    public static final String USER_AUTH_4_CUSTOMER = "authA";
    public static final String USER_AUTH_4_COURIER = "authB";

    /**
     * Preference keys for the bound mall; isClerk reads only the id key, while clearClerkInfo
     * overwrites both.
     */
    public static final String USER_BANGDING_MALLID = "BANGDING_MALLID";
    public static final String USER_BANGDING_MALLNAME = "BANGDING_MALLNAME";


    /**
     * Captured once when the class is initialized; each method passes it to
     * PreferenceHelper.getInstance.
     */
    private static Context mContext = SolvavoApplication.getInstance();


    /**
     * 判断是否登录
     *
     * @return true 登录
     */
    public static boolean isLogined() {
        String cookie = PreferenceHelper.getInstance(mContext).getString(
                "LOGIN_COOKIE", null);
        // TextUtils.isEmpty is true for null and for "", so a missing key (default null) and an
        // empty cookie both count as logged out.
        return !TextUtils.isEmpty(cookie);
    }

    /**
     * 是否是普通用户
     *
     * @return true 是
     */
    public static boolean isCustomer() {
        String role = PreferenceHelper.getInstance(mContext).getString(USER_ROLE, USER_ROLE_CUSTOMER);
        return USER_ROLE_CUSTOMER.equals(role);
    }

    /**
     * 是否是店员
     *
     * @return true 是
     */
    public static boolean isClerk() {
        boolean isClerk = false;
        // Any non-customer role with a non-empty bound mall id counts as clerk: for example, role
        // courier with a saved mall id gives true. A customer never does, whatever mall id is
        // saved.
        if (!isCustomer()) {
            String MallId = PreferenceHelper.getInstance(mContext).getString(USER_BANGDING_MALLID, null);
            isClerk = !TextUtils.isEmpty(MallId);
        }
        return isClerk;
    }

    /**
     * 清除店员数据
     */
    public static void clearClerkInfo() {
        PreferenceHelper.getInstance(mContext).saveString(UserHelper.USER_BANGDING_MALLID, null);
        PreferenceHelper.getInstance(mContext).saveString(UserHelper.USER_BANGDING_MALLNAME, null);
    }

    /**
     * 获得用户类型
     *
     * @return 用户类型
     */
    public static String getUserRole() {
        return PreferenceHelper.getInstance(mContext).getString(USER_ROLE, USER_ROLE_CUSTOMER);
    }

    public static S2cLoginInfo getUserInfos() {
        S2cLoginInfo userinfo = new S2cLoginInfo();
        // 读取已保存的登录信息，读取结果未写入 userinfo
        PreferenceHelper.getInstance(mContext).getString("LOGIN_USERNAME_KEY", "");
        PreferenceHelper.getInstance(mContext).getLong("LOGIN_USERID_KEY", -1L);
        PreferenceHelper.getInstance(mContext).getString("LOGIN_USERPWD_KEY", "");
        PreferenceHelper.getInstance(mContext).getString("NICK_NAME", "");
        PreferenceHelper.getInstance(mContext).getInt("SEX_KEY", -1);
        PreferenceHelper.getInstance(mContext).getString("USER_HEADER_URL", "");
        return userinfo;
    }

    /**
     * 切换用户类型
     */
    public static void switchUserRole() {
        // Example: with no saved role the default customer is read, so courier is written; a saved
        // clerk or courier becomes customer.
        if (isCustomer()) {
            PreferenceHelper.getInstance(mContext).saveString(UserHelper.USER_ROLE, UserHelper.USER_ROLE_COURIER);
        } else {
            PreferenceHelper.getInstance(mContext).saveString(UserHelper.USER_ROLE, UserHelper.USER_ROLE_CUSTOMER);
        }
    }
}
