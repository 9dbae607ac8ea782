/*
 * Resets a forgotten password through a chain of server requests: a verification code for the
 * phone number, the reset with an MD5-hashed new password, an automatic login with that hash, a
 * fetch of chat account details and a chat login, after which the screen closes. Each request goes
 * through doBusiness with a request id (10001, 10002, 10003, GETIMUSERINFO), and flowHandler
 * dispatches on that id, so each successful reply starts the next step. sendFlag, a one-second
 * Timer and timeTaskHandler together gate the code button. new_password12 carries the hashed
 * password from forgetPassword into login and the saved preferences.
 */
package com.solvavo.res.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.model.c2s.C2sForgetPwd;
import com.solvavo.res.model.c2s.C2sLoginInfo;
import com.solvavo.res.model.c2s.C2sSendVCodeInfo;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cGetIMUserInfo;
import com.solvavo.res.model.s2c.S2cLoginInfo;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.net.HttpNet;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.push.PushUtils;
import com.solvavo.res.tools.LOG;
import com.solvavo.res.tools.Utils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity {
    /**
     * tag
     */
    private static final String TAG = "ForgetPasswordActivity";
    private Context mContext;
    /**
     * 手机号输入框
     */
    private EditText phone_number1;
    /**
     * 验证码输入框
     */
    private EditText phone_yanzheng1;
    /**
     * 新密码输入框
     */
    private EditText new_password1;
    /**
     * 确认密码输入框
     */
    private EditText new_password2;
    /**
     * 新密码
     */
    private String new_password12;
    /**
     * 提交按钮
     */
    private Button bt_submit1;
    /**
     * 获取验证码按钮
     */
    private Button bt_huoqu_yanzheng1;
    /**
     * Created anew on each successful code request and cancelled by timeTaskHandler when the
     * countdown ends.
     */
    private Timer timer;
    /**
     * Posts a what=1 message to timeTaskHandler once a second; the button itself is updated there,
     * not on the timer thread.
     */
    private TimerTask mTask;
    /**
     * 获取验证码计时时常
     */
    private static final int TIMEOUTS = 60;
    /**
     * 获取状态
     */
    private boolean sendFlag = true;
    /**
     * Request id of the chat-account fetch; flowHandler matches it next to the literal ids 10001
     * to 10003.
     */
    private static final int GETIMUSERINFO = 10004;
    /**
     * 调用登录接口得到的数据
     */
    private S2cLoginInfo loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        mContext = this;
        // initPane looks up views in this layout, so it must run after setContentView.
        initPane();
    }

    @Override
    protected void initPane() {
        super.initPane();
        tv_title_text.setText("忘记密码");
        phone_number1 = (EditText) findViewById(R.id.phone_number_edit);
        phone_yanzheng1 = (EditText) findViewById(R.id.phone_yanzheng_edit);
        new_password1 = (EditText) findViewById(R.id.new_password_edit1);
        new_password2 = (EditText) findViewById(R.id.new_password_edit2);
        bt_submit1 = (Button) findViewById(R.id.forgetpassword_bt_submit);
        bt_submit1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });
        bt_huoqu_yanzheng1 = (Button) findViewById(R.id.huoqu_yanzheng_edit1);
        bt_huoqu_yanzheng1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVcode();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendVcode() {
        // While a code request is pending or its countdown runs, taps do nothing and show no
        // message.
        if (sendFlag) {
            String userName = phone_number1.getText().toString();
            // Only emptiness is checked; any non-empty text is sent as the mobile number.
            if (TextUtils.isEmpty(userName)) {
                showToast("请输入您的手机号!!");
            } else {
                C2sSendVCodeInfo sendVCodeInfo = new C2sSendVCodeInfo();
                sendVCodeInfo.setMobile(userName);
                // No second code is asked for until this one's countdown ends or its request fails.
                sendFlag = false;
                // Reply id 10001 comes back in the message data as requestid and selects the code
                // branch of flowHandler.
                Req req = new Req("https://backend.example/restful/captcha2", "1", sendVCodeInfo, 2);
                Resp resp = new Resp(10001, "", "", flowHandler);
                doBusiness(req, resp);
            }
        }
    }

    /**
     * 忘记密码方法
     */
    private void forgetPassword() {

        String phone_number12 = phone_number1.getText().toString();
        String phone_yanzheng12 = phone_yanzheng1.getText().toString();
        new_password12 = new_password1.getText().toString();
        String new_password22 = new_password2.getText().toString();
        // The fields are checked in order, so only the first empty one is reported.
        if (TextUtils.isEmpty(phone_number12)) {
            Toast.makeText(mContext, "请输入您的手机号!!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone_yanzheng12)) {
            Toast.makeText(mContext, "请输入验证码!!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(new_password12)) {
            Toast.makeText(mContext, "请输入新的密码!!", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(new_password22)) {
            Toast.makeText(mContext, "请输入新的密码!!", Toast.LENGTH_SHORT).show();
        } else if (!new_password12.equals(new_password22)) {
            Toast.makeText(mContext, "两次输入的密码不一致!!", Toast.LENGTH_SHORT).show();
        } else {
            // Equal inputs give equal hashes, so pwd and rePwd match; new_password12 now holds the
            // hash, which login and the saved preference use later.
            new_password12 = Utils.md5(new_password12);
            new_password22 = Utils.md5(new_password22);
            C2sForgetPwd pwdInfo = new C2sForgetPwd();
            pwdInfo.setPwd(new_password12);
            pwdInfo.setRePwd(new_password22);
            pwdInfo.setMobile(phone_number12);
            pwdInfo.setCaptcha(phone_yanzheng12);

            // Reply id 10002 routes the result to the reset branch, whose success starts login.
            Req req = new Req("https://backend.example/restful/user/modifyPwd", "1", pwdInfo,
                    2);
            Resp resp = new Resp(10002, "", "com.solvavo.res.model.s2c.S2cForgetmima", flowHandler);
            doBusiness(req, resp);
        }
    }

    /**
     * Called only from flowHandler after a successful reset; logs in with the number still in the
     * input field and the hashed new password, and its reply id 10003 leads on to the chat-account
     * fetch.
     */
    private void login() {

        C2sLoginInfo loginInfo = new C2sLoginInfo();

        loginInfo.setMobile(phone_number1.getText().toString());
        loginInfo.setPwd(new_password12);

        Req req = new Req("https://backend.example/restful/login", "2", loginInfo, HttpNet.URL_TYPE_LOGIN);
        Resp resp = new Resp(10003, "", "com.solvavo.res.model.s2c.S2cLoginInfo", flowHandler);
        doBusiness(req, resp);

    }

    /**
     * 获取环信信息
     */
    private void getImInfo() {
        // Uses the three-argument Req form, with no payload object; the reply is parsed as
        // S2cGetIMUserInfo under id GETIMUSERINFO.
        Req req = new Req("https://backend.example/restful/getIMUserInfo", "2", 1);
        Resp resp = new Resp(GETIMUSERINFO, "", "com.solvavo.res.model.s2c.S2cGetIMUserInfo",
                flowHandler);
        doBusiness(req, resp);
    }

    /**
     * 环信登陆
     *
     * @param imUserInfo
     */
    private void IMLogin(S2cGetIMUserInfo imUserInfo) {
        // If either chat credential is empty nothing happens and the screen stays open.
        if (!StringUtils.isEmpty(imUserInfo.getFldIMUserName()) && !StringUtils.isEmpty(imUserInfo.getFldIMPwd())) {
            String userName = imUserInfo.getFldIMUserName();
            String pwd = imUserInfo.getFldIMPwd();
            // The chat credentials are stored on the application object before the login call.
            SolvavoApplication.getInstance().setIMUserName(userName);
            SolvavoApplication.getInstance().setIMPassword(pwd);
            EMChatManager.getInstance().login(userName, pwd, new EMCallBack() {
                @Override
                public void onSuccess() {
                    EMChatManager.getInstance().loadAllConversations();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Log.d("main", "登陆聊天服务器成功！");
                            // The only route to finishHandler, so the activity closes only after a
                            // successful chat login.
                            finishHandler.sendEmptyMessage(0);

                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    // A failed chat login is only logged; the screen stays open.
                    Log.d("main", "登陆聊天服务器失败！");
                }
            });
        }
    }

    /**
     * Receives the result of every doBusiness call: what 1 means a reply arrived with a state
     * field, where 1 is success, and what 2 means the request itself failed; requestid then picks
     * the step.
     */
    Handler flowHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            int request = data.getInt("requestid");
            switch (msg.what) {
                case 1:
                    // The loading dialog is dismissed only for replies (what 1), not in the what 2
                    // branch.
                    dismissLoadingDialog2();
                    int state = data.getInt("state");
                    switch (request) {
                        case 10001:
                            if (state == 1) {
                                // 发送验证码成功
                                timer = new Timer();
                                mTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = 1;
                                        timeTaskHandler.sendMessage(message);
                                    }
                                };
                                // First tick after one second, then once a second; each tick
                                // drives one step of the countdown in timeTaskHandler.
                                timer.schedule(mTask, 1000, 1000);
                                Toast.makeText(mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
                            } else {
                                // 发送失败
                                sendFlag = true;
                                Toast.makeText(mContext, "服务器异常，请稍后再试!!!!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 10002:
                            // 忘记密码接口
                            if (state == 1) {
                                // The reset succeeded; logging in next uses the hash kept in
                                // new_password12.
                                login();
                            } else {
                                showError(data);
                            }
                            break;
                        case 10003:
                            if (state != 1) {
                                showError(data);
                                // Leaves the switch, so no preferences are written for a failed
                                // login.
                                break;
                            }
                            loginInfo = (S2cLoginInfo) data.getSerializable("data");
                            PreferenceHelper.getInstance(mContext).saveString("LOGIN_USERNAME_KEY",
                                    phone_number1.getText().toString());
                            PreferenceHelper.getInstance(mContext).saveLong("LOGIN_USERID_KEY", loginInfo.getId());
                            // Saves the hashed password, as used for the login, not the typed
                            // text.
                            PreferenceHelper.getInstance(mContext).saveString("LOGIN_USERPWD_KEY",
                                    new_password12);
                            PreferenceHelper.getInstance(mContext).saveString("NICK_NAME", loginInfo.getFldNickname());
                            PreferenceHelper.getInstance(mContext).saveInt("SEX_KEY", loginInfo.getFidSex());
                            // 调用 Push 的 API (百度云推送)
                            PushManager.startWork(mContext, 0,
                                    PushUtils.getMetaValue(mContext, "api_key"));
                            // Login data is saved; the chat-account fetch is the next step.
                            getImInfo();
                            break;
                        case GETIMUSERINFO:
                            // The cast runs before the state check; only a successful reply is
                            // passed to IMLogin.
                            S2cGetIMUserInfo imUserInfo = (S2cGetIMUserInfo) data.getSerializable("data");
                            LOG.debug("ForgetPasswordActivity", "开始登陆聊天系统...");
                            if (state == 1) {
                                IMLogin(imUserInfo);
                            }
                            break;
                    }
                    break;
                case 2:
                    // A code request that failed may be sent again.
                    if (request == 10001) {
                        sendFlag = true;
                    }
                    Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        /** A failed reset or login shows the server's message. */
        private void showError(Bundle data) {
            // The failure payload is read as S2cErrorInfo; when it is null no message is shown.
            S2cErrorInfo errorInfo = (S2cErrorInfo) data.getSerializable("data");
            if (errorInfo != null) {
                Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };
    Handler finishHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Closes with RESULT_CANCELED, reached only after a successful chat login.
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    public static void startThis(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Seconds left on the code countdown; reset to TIMEOUTS when it ends so the next send starts
     * from 60 again.
     */
    int timeNum = TIMEOUTS;
    /**
     * 验证码倒计时，每秒更新一次按钮文字，结束后允许重新发送
     */
    final Handler timeTaskHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Starting at 60, each tick decrements first, so the label runs 59 S down to 1
                    // S; the 60th tick sees 1 and restores the button.
                    if (timeNum <= 1) {
                        sendFlag = true;
                        // Cancelling the Timer stops its thread, and cancelling mTask stops
                        // further ticks.
                        timer.cancel();
                        if (mTask != null) {
                            mTask.cancel();
                        }
                        bt_huoqu_yanzheng1.setText("发送验证码");
                        timeNum = TIMEOUTS;
                    } else {
                        // Keeps requests blocked for the whole countdown.
                        sendFlag = false;
                        timeNum--;
                        bt_huoqu_yanzheng1.setText(timeNum + " S");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
