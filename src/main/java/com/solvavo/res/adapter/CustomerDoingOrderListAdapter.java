/*
 * Renders a customer's active orders as list rows and turns button taps into order requests. Each
 * row shows the other party's avatar and name, a badge, the status, the time, the place, the
 * amounts, any coupon and a star grade, and the two action labels depend on the numeric order
 * status. Taps either open a confirmation dialog that then calls one of the load methods, or start
 * the IM flow: fetch IM credentials when the application holds no user name, log in, then post
 * beginSend. Every request goes through mContext.doBusiness with a Resp that routes the reply to
 * flowHandler, which switches on the echoed request id. Tap handlers store the order id and
 * nickname in shared fields that the later asynchronous reply reads, so a newer tap overwrites
 * them before an older reply arrives.
 */
package com.solvavo.res.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.chat.ui.ChatActivity;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.model.c2s.C2sBeginSendInfo;
import com.solvavo.res.model.c2s.C2sForRefundInfo;
import com.solvavo.res.model.c2s.C2sOrderIDHandler;
import com.solvavo.res.model.s2c.S2cBeginSendInfo;
import com.solvavo.res.model.s2c.S2cCustomerOrders;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cGetIMUserInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.MyLogcat;
import com.solvavo.res.tools.LOG;
import com.solvavo.res.ui.BaseActivity;
import com.solvavo.res.ui.ProductListActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The owning activity must provide doBusiness, dismissLoadingDialog2 and runOnUiThread. The
 * owner's handler gets what=1 after a request that changes an order succeeds, and what=2 when a
 * pay confirmation is handed back to it.
 */
public class CustomerDoingOrderListAdapter extends BaseAdapter {

    /**
     * getCount, getItem and getView all read this list directly, and getView casts each element to
     * S2cCustomerOrders, so every element must be of that type.
     */
    private S2cCommonList        commonList;// 任务订单数据
    private LayoutInflater       inflater;
    private DisplayImageOptions  avatarOptions;
    /**
     * Used as the dialog parent, the Toast context, the request dispatcher and the thread hop for
     * IM login callbacks.
     */
    private BaseActivity         mContext;
    /**
     * Owner's handler; this class sends it only what=1 (refresh after success) and what=2 (pay
     * confirmation carrying the order bundle).
     */
    private Handler              mHandler;

    /**
     * Each code is passed to Resp and comes back as "requestid" in flowHandler; the same code is
     * also the switch key in showMessageDialog.
     */
    private static final int     ORDERSUCCESSREQUEST    = 10001;                     // 完成订单
    private static final int     ORDERRESETREQUEST      = 10002;                     // 取消订单
    private static final int     ORDERREFUNDREQUEST     = 10003;                     // 申请退款
    private static final int     ORDERTASKACCOMPLISH    = 10004;                     // 任务完成

    /**
     * The pairs keep the two IM entry points apart: GETIMINFO and BEGINSEND serve the start-stroll
     * button, while GETIMINFO1 and BEGINSEND1 serve the private-message button, so a credential
     * reply knows which beginSend to post.
     */
    private static final int     GETIMINFO              = 10096;                     // 获取IM帐号和密码
    private static final int     GETIMINFO1             = 10097;                     // 私訊
    private static final int     BEGINSEND              = 10095;                     // 开始逛
    private static final int     BEGINSEND1             = 10098;                     // 私訊

    /**
     * Written by the tap handlers and read later, when the credential or beginSend reply arrives
     * and in goIM, because the reply carries no order id of its own.
     */
    private String               ordid;                                              // 订单id
    /**
     * Nickname of the B-side party from the last tapped row, passed to the chat screen once
     * BEGINSEND1 succeeds.
     */
    private String               nickName;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the adapter, and the Toasts and dialogs below run on that thread.
     */
    Handler                      flowHandler            = new Handler() {

                                                            public void handleMessage(Message msg) {

                                                                // Reads "requestid", "state" and "data" from the
                                                                // message bundle; a missing int key reads as 0,
                                                                // which matches no request id and falls to the
                                                                // generic refresh branch.
                                                                Bundle bundle0 = msg.getData();
                                                                int requestID = bundle0
                                                                        .getInt("requestid");
                                                                switch (msg.what) {
                                                                // what=1 means the request finished. The loading
                                                                // dialog is dismissed before the state is checked,
                                                                // so it closes on both success and failure.
                                                                case 1:// 后台请求成功，执行UI更新等操作

                                                                    mContext.dismissLoadingDialog2();

                                                                    int t = bundle0
                                                                            .getInt("state");
                                                                    // A state of 1 means success; any other state is
                                                                    // handled as an error reply whose data is read as
                                                                    // S2cErrorInfo.
                                                                    if (1 == t) {

                                                                        // Credential reply for the start-stroll flow. Login
                                                                        // is asynchronous, but beginSend is posted at once
                                                                        // with the received user name instead of waiting for
                                                                        // the login callback.
                                                                        if (GETIMINFO == requestID) {
                                                                            S2cGetIMUserInfo account = (S2cGetIMUserInfo) bundle0
                                                                                    .getSerializable("data");
                                                                            String userName = account
                                                                                    .getFldIMUserName();
                                                                            String pwd = account
                                                                                    .getFldIMPwd();

                                                                            // 登陆chat服务器
                                                                            IMLogin(userName, pwd);

                                                                            // Status 0 marks a start-stroll send; beginSend
                                                                            // returns without sending if the server gave an
                                                                            // empty user name.
                                                                            beginSend(BEGINSEND,
                                                                                    ordid,
                                                                                    userName,
                                                                                    (short) 0);

                                                                        } else if (GETIMINFO1 == requestID) {
                                                                            // Same handling as the GETIMINFO branch, except that
                                                                            // the follow-up send uses the private-message id and
                                                                            // status.
                                                                            S2cGetIMUserInfo account = (S2cGetIMUserInfo) bundle0
                                                                                    .getSerializable("data");
                                                                            String userName = account
                                                                                    .getFldIMUserName();
                                                                            String pwd = account
                                                                                    .getFldIMPwd();

                                                                            // 登陆chat服务器
                                                                            IMLogin(userName, pwd);

                                                                            // Status 3 marks a private-message send, matching
                                                                            // the value used by the bt_im tap.
                                                                            beginSend(BEGINSEND1,
                                                                                    ordid,
                                                                                    userName,
                                                                                    (short) 3);// 私訊-3

                                                                        } else if (BEGINSEND == requestID) {

                                                                            // A start-stroll send succeeded: the owner is told
                                                                            // to refresh first, then a one-button notice dialog
                                                                            // is shown if the activity reference is present.
                                                                            mHandler.sendEmptyMessage(1);
                                                                            if (mContext != null) {
                                                                                final AlertDialog dlg = new AlertDialog.Builder(
                                                                                        mContext).create();
                                                                                dlg.show();
                                                                                Window window = dlg
                                                                                        .getWindow();
                                                                                // Setting and then clearing FLAG_ALT_FOCUSABLE_IM
                                                                                // leaves the flag off, which lets input views in the
                                                                                // layout set below raise the soft keyboard.
                                                                                window.setFlags(
                                                                                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                                                                                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                                                                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                                                                                // 设置显示内容
                                                                                window.setContentView(R.layout.dialog_gostroll);

                                                                                // The only button in dialog_gostroll just dismisses
                                                                                // the dialog; no further request is made.
                                                                                Button okBtn = (Button) window
                                                                                        .findViewById(R.id.dialog1_bt_submit);
                                                                                okBtn.setOnClickListener(new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(
                                                                                            View arg0) {
                                                                                        dlg.cancel();

                                                                                    }
                                                                                });
                                                                            }

                                                                        } else if (BEGINSEND1 == requestID) {
                                                                            // Private-message send succeeded. The chat target's
                                                                            // IM user name comes from this reply's data, while
                                                                            // the nickname is the one stored at tap time.
                                                                            S2cBeginSendInfo account = (S2cBeginSendInfo) bundle0
                                                                                    .getSerializable("data");
                                                                            String userName = account
                                                                                    .getFldIMUserName();

                                                                            // goIM also reads the shared ordid field, so the
                                                                            // chat opens for whichever order was tapped most
                                                                            // recently.
                                                                            goIM(userName,
                                                                                    nickName);

                                                                            mHandler.sendEmptyMessage(1);

                                                                        } else {

                                                                            // 通知更新

                                                                            mHandler.sendEmptyMessage(1);
                                                                        }

                                                                    } else {

                                                                        // Failure reply: the server message is shown only
                                                                        // when the data is present; with null data the
                                                                        // failure passes silently.
                                                                        S2cErrorInfo commoninfo = (S2cErrorInfo) bundle0
                                                                                .getSerializable("data");
                                                                        if (null != commoninfo) {
                                                                            Toast.makeText(
                                                                                    mContext,
                                                                                    commoninfo
                                                                                            .getMessage(),
                                                                                    0).show();

                                                                        }
                                                                    }

                                                                    break;
                                                                // what=2 is the failure path of the request layer;
                                                                // it shows a fixed error toast, and the loading
                                                                // dialog is not dismissed in this branch.
                                                                case 2:
                                                                    Toast.makeText(mContext,
                                                                            "提交异常！！", 0).show();
                                                                    break;
                                                                }

                                                            };
                                                        };

    /**
     * Stores the activity, the owner's handler and the data list, then builds the inflater and the
     * avatar loading options used by every row.
     */
    public CustomerDoingOrderListAdapter(BaseActivity context, S2cCommonList commonList,
                                         Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        this.commonList = commonList;
        inflater = LayoutInflater.from(context);
        // The placeholder avatar covers the loading, empty-URL and failure cases. Avatars are
        // cached on disk only and are drawn with rounded corners of radius 20, and RGB_565 stores
        // 2 bytes per pixel instead of the 4 bytes of ARGB_8888.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_test_touxiang) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_test_touxiang)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_test_touxiang) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(false)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(20))// 是否设置为圆角，弧度为多少
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // Row count equals the list size; an empty list shows no rows.
        return commonList.getParamInfList().size();
    }

    @Override
    public Object getItem(int position) {
        return commonList.getParamInfList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the list content changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // ViewHolder pattern: the child views are looked up once per inflated row and then reused
        // through the tag on recycled rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_customer_orders_list, null);
            viewHolder.iv_headerIcon = (ImageView) convertView
                    .findViewById(R.id.item_customer_orders_iv_headerIcon);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.item_customer_orders_tv_name);
            viewHolder.iv_xx1 = (ImageView) convertView
                    .findViewById(R.id.item_customer_orders_iv_xx1);// 星星
            viewHolder.iv_xx2 = (ImageView) convertView
                    .findViewById(R.id.item_customer_orders_iv_xx2);// 星星
            viewHolder.iv_xx3 = (ImageView) convertView
                    .findViewById(R.id.item_customer_orders_iv_xx3);// 星星
            viewHolder.iv_xx4 = (ImageView) convertView
                    .findViewById(R.id.item_customer_orders_iv_xx4);// 星星
            viewHolder.iv_xx5 = (ImageView) convertView
                    .findViewById(R.id.item_customer_orders_iv_xx5);// 星星

            viewHolder.tv_orderState = (TextView) convertView
                    .findViewById(R.id.item_customer_orders_tv_orderState);
            viewHolder.tv_serviceTime = (TextView) convertView
                    .findViewById(R.id.item_customer_orders_tv_serivceTime);
            viewHolder.tv_serviceLocation = (TextView) convertView
                    .findViewById(R.id.item_customer_orders_tv_serivceLocation);
            viewHolder.tv_serviceAmount = (TextView) convertView
                    .findViewById(R.id.item_customer_orders_tv_serivceAmount);

            viewHolder.tv_couid = (TextView) convertView
                    .findViewById(R.id.item_customer_orders_tv_couid);

            viewHolder.bt_submit = (Button) convertView
                    .findViewById(R.id.item_customer_orders_bt_submit);
            viewHolder.tv_sum = (TextView) convertView.findViewById(R.id.item_customer_orders_tv_sum);

            viewHolder.bt_reset = (Button) convertView
                    .findViewById(R.id.item_customer_orders_bt_reset);

            viewHolder.iv_phone = (ImageView) convertView
                    .findViewById(R.id.item_customer_orders_iv_phone);
            viewHolder.bt_im = (Button) convertView.findViewById(R.id.item_customer_orders_bt_im);
            viewHolder.iv_vip = (ImageView) convertView
                    .findViewById(R.id.item_customer_orders_iv_vip);

            viewHolder.tv_prodList = (TextView) convertView
                    .findViewById(R.id.item_customer_orders_prodList);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads the bound order once for the row; the click listeners below capture both this
        // object and the position.
        final S2cCustomerOrders orderInfos = (S2cCustomerOrders) commonList.getParamInfList().get(
                position);

        String headerUrl = "";
        String nameTxt = "";
        // A customer sees the B-side party's avatar and name, and any other role sees the A-side
        // party.
        if (UserHelper.isCustomer()) {
            headerUrl = orderInfos.getFldBheader();
            nameTxt = orderInfos.getFldBname();
        } else {
            headerUrl = orderInfos.getFldAheader();
            nameTxt = orderInfos.getFldAname();
        }
        ImageLoader.getInstance().displayImage(headerUrl, viewHolder.iv_headerIcon, avatarOptions);
        viewHolder.tv_name.setText(nameTxt);

        // Badge choice from AuthB: "0" hides it, "1" shows vip5, "2" shows vip3, and any other
        // non-null value shows vip6. A null AuthB would throw here, because equals is called on
        // it.
        if (orderInfos.getAuthB().equals("0")) {

            viewHolder.iv_vip.setVisibility(View.GONE);

        } else if (orderInfos.getAuthB().equals("1")) {

            viewHolder.iv_vip.setVisibility(View.VISIBLE);
            viewHolder.iv_vip.setImageResource(R.drawable.vip5);

        } else if (orderInfos.getAuthB().equals("2")) {

            viewHolder.iv_vip.setVisibility(View.VISIBLE);
            viewHolder.iv_vip.setImageResource(R.drawable.vip3);
        } else {

            viewHolder.iv_vip.setVisibility(View.VISIBLE);
            viewHolder.iv_vip.setImageResource(R.drawable.vip6);
        }

        String orderState = "";
        String button1Txt = "";
        String button2Txt = "";
        {
            // Both action buttons are set visible on every bind, because a recycled row may still
            // carry INVISIBLE from a status-31 order.
            viewHolder.bt_submit.setVisibility(View.VISIBLE);
            viewHolder.bt_reset.setVisibility(View.VISIBLE);
            // Status table: 23 paid, 29 executed, 21 awaiting payment, 25 inviting, 27 in progress
            // and 31 refunding. Each case sets the state text and both button labels, and some
            // cases also set the phone and IM visibility.
            if (orderInfos.getFldStatus() == 23) { // 已支付
                orderState = "已支付";
                button1Txt = "开始逛";
                button2Txt = "取消";
                viewHolder.iv_phone.setVisibility(View.VISIBLE);
                viewHolder.bt_im.setVisibility(View.VISIBLE);
            } else if (orderInfos.getFldStatus() == 29) { // 已执行
                orderState = "已执行";
                button1Txt = "完成";
                button2Txt = "退款";
                viewHolder.iv_phone.setVisibility(View.GONE);
                viewHolder.bt_im.setVisibility(View.VISIBLE);
            } else if (orderInfos.getFldStatus() == 21) { // 待付款
                orderState = "待付款";
                button1Txt = "确认";
                button2Txt = "取消";
                viewHolder.iv_phone.setVisibility(View.GONE);

            } else if (orderInfos.getFldStatus() == 25) { // 邀请中
                orderState = "邀请中";
                button1Txt = "开始逛";
                button2Txt = "取消";
                viewHolder.bt_im.setVisibility(View.VISIBLE);

            } else if (orderInfos.getFldStatus() == 27) { // 执行中
                orderState = "执行中";
                button1Txt = "开始逛";
                button2Txt = "结束";
                viewHolder.bt_im.setVisibility(View.VISIBLE);

            } else if (orderInfos.getFldStatus() == 31) { // 退款中
                orderState = "退款中";

                // INVISIBLE rather than GONE keeps the space of the hidden buttons, so the row
                // layout does not shift while the refund is pending.
                viewHolder.bt_submit.setVisibility(View.INVISIBLE);
                viewHolder.bt_reset.setVisibility(View.INVISIBLE);
                viewHolder.bt_im.setVisibility(View.VISIBLE);
            }

        }
        // A status outside the table leaves the state text and both button labels empty.
        viewHolder.tv_orderState.setText(orderState);
        //------------------------------------------------

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        // The server time is parsed as "yyyy-MM-dd HH:mm:ss" and redisplayed as "MM-dd HH:mm". If
        // parsing fails, the raw string is shown unchanged.
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String beginTime = orderInfos.getFldBegintime();
        MyLogcat.d("FldBeginTime", beginTime);
        try {
            beginTime = dateFormat.format(dateFormat2.parse(beginTime));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // With a formatted begin time and 30 minutes, the text reads "<time> 预计 30 分钟".
        String serviceTimeTxt = beginTime + " 预计 " + orderInfos.getFldMinutes() + " 分钟";
        viewHolder.tv_serviceTime.setText(serviceTimeTxt);
        String serviceLocationTxt = "地点： " + orderInfos.getFldPlacename();
        viewHolder.tv_serviceLocation.setText(serviceLocationTxt);
        String serviceAmountTxt = "奖励、报销共计 " + orderInfos.getFldAmount();
        viewHolder.tv_serviceAmount.setText(serviceAmountTxt);

        // The coupon value is truncated by the int cast, so 5.9 shows as 5. The text is built for
        // every row but is only shown when a coupon code exists.
        String couidText = "优惠劵" + ((int) orderInfos.getFldCouValue()) + "元 ："
                + orderInfos.getFldCoucode();
        if (TextUtils.isEmpty(orderInfos.getFldCoucode())) {
            viewHolder.tv_couid.setVisibility(View.GONE);

        } else {
            viewHolder.tv_couid.setVisibility(View.VISIBLE);
            viewHolder.tv_couid.setText(couidText);

        }

        viewHolder.bt_submit.setText(button1Txt);

        // The total amount is shown as the raw value followed by the yuan character.
        viewHolder.tv_sum.setText(orderInfos.getFldTotalamount() + "元");
        viewHolder.bt_reset.setText(button2Txt);
        // Star buckets: a grade of 0 or below lights no stars, each range (n-1, n] for n from 1 to
        // 4 lights n stars, and anything above 4 lights all five; a grade of 3 therefore lights
        // three.
        if (orderInfos.getFldGrade() <= 0) {

            viewHolder.iv_xx1.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx2.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx3.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);

        } else if (orderInfos.getFldGrade() > 0 && orderInfos.getFldGrade() <= 1) {
            viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx2.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx3.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);

        } else if (orderInfos.getFldGrade() > 1 && orderInfos.getFldGrade() <= 2) {
            viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx3.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);

        } else if (orderInfos.getFldGrade() > 2 && orderInfos.getFldGrade() <= 3) {
            viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx3.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);

        } else if (orderInfos.getFldGrade() > 3 && orderInfos.getFldGrade() <= 4) {
            viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx3.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx4.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);

        } else {
            viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx3.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx4.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx5.setImageResource(R.drawable.stars_bright);

        }

        //------------------------------------------------

        viewHolder.bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 23, 25 and 27 start the stroll flow, 29 opens the complete-order dialog
                // and 21 hands the order to the owner for payment; status 31 and unknown statuses
                // do nothing.
                if (orderInfos.getFldStatus() == 23 || orderInfos.getFldStatus() == 25
                        || orderInfos.getFldStatus() == 27) { // 开始逛
                    // The nickname and order id are stored in shared fields, because the reply
                    // that continues this flow arrives later through flowHandler.
                    nickName = ((S2cCustomerOrders) commonList.getParamInfList().get(position))
                            .getFldBname();
                    ordid = String.valueOf(((S2cCustomerOrders) commonList.getParamInfList().get(
                            position)).getFldOrderid());
                    // 请求IM账号和密码
                    String userName = SolvavoApplication.getInstance().getIMUserName();
                    // The application holds an IM user name once a login has succeeded; with it,
                    // the credential fetch is skipped and the send goes out directly.
                    if (TextUtils.isEmpty(userName)) {
                        getImInfo(GETIMINFO);
                    } else {
                        beginSend(BEGINSEND, ordid, userName, (short) 0);
                    }

                } else if (orderInfos.getFldStatus() == 29) { // 已执行
                    showMessageDialog(ORDERSUCCESSREQUEST,
                            String.valueOf(((S2cCustomerOrders) commonList.getParamInfList().get(
                                    position)).getFldOrderid()));

                } else if (orderInfos.getFldStatus() == 21) { // 确认支付
                    // The owner reads the keys "orderId" and "S2cCourierOrders" from this bundle;
                    // what=2 marks it as a pay confirmation.
                    Bundle bundlePayDetail = new Bundle();
                    bundlePayDetail.putString("orderId",
                            String.valueOf(((S2cCustomerOrders) commonList.getParamInfList().get(
                                    position)).getFldOrderid()));
                    bundlePayDetail.putSerializable("S2cCourierOrders", orderInfos);

                    Message message = new Message();
                    message.setData(bundlePayDetail);
                    message.what = 2;
                    mHandler.sendMessage(message);

                }

            }
        });

        viewHolder.bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 23, 25 and 21 open the cancel dialog and 29 opens the refund dialog,
                // while 27 ends the task at once with no confirmation dialog.
                if (orderInfos.getFldStatus() == 23 || orderInfos.getFldStatus() == 25) { // 已支付、邀请中
                    showMessageDialog(ORDERRESETREQUEST,
                            String.valueOf(((S2cCustomerOrders) commonList.getParamInfList().get(
                                    position)).getFldOrderid()));

                } else if (orderInfos.getFldStatus() == 29) { // 已执行
                    showMessageDialog(ORDERREFUNDREQUEST,
                            String.valueOf(((S2cCustomerOrders) commonList.getParamInfList().get(
                                    position)).getFldOrderid()));

                } else if (orderInfos.getFldStatus() == 21) { // 待付款
                    showMessageDialog(ORDERRESETREQUEST,
                            String.valueOf(((S2cCustomerOrders) commonList.getParamInfList().get(
                                    position)).getFldOrderid()));

                } else if (orderInfos.getFldStatus() == 27) { // 执行中
                    loadOrderAcomplish(String.valueOf(((S2cCustomerOrders) commonList
                            .getParamInfList().get(position)).getFldOrderid()));

                }

            }
        });

        viewHolder.iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials straight away without showing the dialer, which requires the
                // CALL_PHONE permission on the device.
                String strMobile = orderInfos.getFldBmobile();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strMobile)); //电话
                mContext.startActivity(intent);
            }
        });

        viewHolder.bt_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nickname and order id are stored here too, so the BEGINSEND1 reply and goIM can
                // open the chat for this row.
                nickName = ((S2cCustomerOrders) commonList.getParamInfList().get(position))
                        .getFldBname();
                ordid = String.valueOf(((S2cCustomerOrders) commonList.getParamInfList().get(
                        position)).getFldOrderid());
                short status = orderInfos.getFldStatus();
                // Private messages are allowed for statuses 23, 25, 27, 29, 31 and 45; 45 has no
                // label in the status table above, so such a row shows an empty state.
                if (status == 23 || status == 25 || status == 27 || status == 29 || status == 31
                        || status == 45) {

                    // 请求IM账号和密码
                    String userName = SolvavoApplication.getInstance().getIMUserName();
                    if (TextUtils.isEmpty(userName)) {
                        getImInfo(GETIMINFO1);
                    } else {
                        // Status 3 is the private-message variant of beginSend; its success reply
                        // opens the chat screen.
                        beginSend(BEGINSEND1, ordid, userName, (short) 3); // 私訊3
                    }

                }

            }
        });

        viewHolder.tv_prodList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the current item at the captured position; it is the same order as
                // the outer orderInfos unless the list changed after binding.
                S2cCustomerOrders orderInfos = (S2cCustomerOrders) commonList.getParamInfList()
                        .get(position);

                nickName = ((S2cCustomerOrders) commonList.getParamInfList().get(position))
                        .getFldBname();
                ordid = String.valueOf(orderInfos.getFldOrderid());

                // Opens the product list for this order, using the clicked view's context.
                ProductListActivity.startActivity(v.getContext(), ordid);

            }
        });

        return convertView;
    }

    /**
     * Caches every child view a row binds, so scrolling avoids repeated findViewById calls.
     */
    private static class ViewHolder {
        ImageView iv_headerIcon;
        ImageView iv_xx1;
        ImageView iv_xx2;
        ImageView iv_xx3;
        ImageView iv_xx4;
        ImageView iv_xx5;

        TextView  tv_name;
        TextView  tv_orderState;
        TextView  tv_serviceTime;
        TextView  tv_serviceLocation;
        TextView  tv_serviceAmount;
        TextView  tv_sum;
        Button    bt_reset;
        Button    bt_submit;
        ImageView iv_phone;
        TextView  tv_couid;

        TextView  tv_prodList;

        Button    bt_im;

        ImageView iv_vip;

    }

    /**
     * 在操作确认界面的时候，显示确认或取消对话框，
     *
     * @param request
     * @param orderId
     */
    private void showMessageDialog(final int request, final String orderId) {

        // The dialog is shown before its window content is set, so the custom layout replaces the
        // default AlertDialog content.
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.dialog_style3);

        // The comment field is shown only for refunds, and its text becomes the refund reason.
        LinearLayout ll_comments = (LinearLayout) window
                .findViewById(R.id.dialog_style3_ll_comments);
        TextView tv_title = (TextView) window.findViewById(R.id.dialog_style3_tv_title);
        TextView tv_content = (TextView) window.findViewById(R.id.dialog_style3_tv_content);
        Button bt_submit = (Button) window.findViewById(R.id.dialog_style3_bt_submit);
        Button bt_reset = (Button) window.findViewById(R.id.dialog_style3_bt_reset);
        final EditText et_comments = (EditText) window.findViewById(R.id.dialog_style3_et_comments);

        // For a request code outside these four, the layout's default texts stay, and the submit
        // button only closes the dialog.
        switch (request) {
        case ORDERSUCCESSREQUEST:
            ll_comments.setVisibility(View.GONE);
            tv_title.setText(R.string.order_succsee_title);
            tv_content.setText(R.string.order_succsee_content);
            bt_submit.setText("完成订单");
            break;
        case ORDERRESETREQUEST:
            ll_comments.setVisibility(View.GONE);
            tv_title.setText(R.string.order_reset_title);
            tv_content.setText(R.string.order_reset_content);
            bt_submit.setText("取消订单");
            break;
        case ORDERREFUNDREQUEST:
            ll_comments.setVisibility(View.VISIBLE);
            tv_title.setText(R.string.order_refund_title);
            tv_content.setText(R.string.order_refund_content);
            bt_submit.setText("申请退款");
            break;
        // The task-complete dialog reuses the cancel title and content strings and differs only in
        // its button label.
        case ORDERTASKACCOMPLISH:
            ll_comments.setVisibility(View.GONE);
            tv_title.setText(R.string.order_reset_title);
            tv_content.setText(R.string.order_reset_content);
            bt_submit.setText("结束订单");
            break;
        }
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request is posted; the outcome is reported later
                // through flowHandler.
                dlg.cancel();

                switch (request) {
                case ORDERSUCCESSREQUEST:
                    loadOrderSuccess(orderId);
                    break;
                case ORDERRESETREQUEST:
                    loadOrderReset(orderId);
                    break;
                case ORDERREFUNDREQUEST:
                    // The reason is sent as typed, including when it is empty.
                    String comments = et_comments.getText().toString();
                    loadOrderRefund(comments, orderId);
                    break;
                case ORDERTASKACCOMPLISH:
                    loadOrderAcomplish(orderId);
                    break;
                }
            }
        });
        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog without sending any request.
                dlg.cancel();
            }
        });
    }

    /**
     * Requests the user's IM credentials with no body. The reply is parsed as S2cGetIMUserInfo,
     * and iReq is echoed back to choose the follow-up send.
     */
    private void getImInfo(int iReq) {
        String url = "https://api.example/restful/getIMUserInfo";

        Req req = new Req(url, "2", 1);
        Resp resp = new Resp(iReq, "", "com.solvavo.res.model.s2c.S2cGetIMUserInfo", flowHandler);
        mContext.doBusiness(req, resp);
    }

    private void beginSend(int iReq, String orderId, String name, Short sIMStatus) {
        // Returns before sending if the name is empty, so nothing reaches flowHandler and the flow
        // simply stops.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String url = "http://api.example/restful/beginSend";
        C2sBeginSendInfo account = new C2sBeginSendInfo();
        account.setFldOrderid(orderId);
        account.setFldIMUserName(name);
        // The state is 0 for the start-stroll send and 3 for the private-message send.
        account.setFldState(sIMStatus);

        Req req = new Req(url, "2", account, 1);
        // BEGINSEND1 replies are parsed as S2cBeginSendInfo so that flowHandler can read the chat
        // target's user name.
        Resp resp = new Resp(iReq, "", "com.solvavo.res.model.s2c.S2cBeginSendInfo", flowHandler);
        mContext.doBusiness(req, resp);
    }

    private void loadOrderSuccess(String orderId) {

        // Completes the order after the confirmation dialog; there is no reply class, so
        // flowHandler only sends the owner a refresh.
        String url = "http://api.example/restful/completeOrder";
        C2sOrderIDHandler account = new C2sOrderIDHandler();
        account.setFldOrderid(orderId);

        Req req = new Req(url, "2", account, 1);
        Resp resp = new Resp(ORDERSUCCESSREQUEST, "", "",
                flowHandler); // 订单完成
        mContext.doBusiness(req, resp);
    }
    /**
     * Posts the task-accomplish request for an in-progress order. Its id matches no special case
     * in flowHandler, so success only triggers the owner's refresh.
     */
    private void loadOrderAcomplish(String orderId) {

        String url = "http://api.example/restful/taskAccomplish";
        C2sOrderIDHandler account = new C2sOrderIDHandler();
        account.setFldOrderid(orderId);

        Req req = new Req(url, "2", account, 1);
        Resp resp = new Resp(ORDERTASKACCOMPLISH, "", "",
                flowHandler);
        mContext.doBusiness(req, resp);
    }

    /**
     * Cancels the order; success ends in the generic refresh branch of flowHandler.
     */
    private void loadOrderReset(String orderId) {

        String url = "http://api.example/restful/cancelOrder";
        C2sOrderIDHandler account = new C2sOrderIDHandler();
        account.setFldOrderid(orderId);

        Req req = new Req(url, "2", account, 1);
        Resp resp = new Resp(ORDERRESETREQUEST, "", "", flowHandler); // 订单取消
        mContext.doBusiness(req, resp);
    }

    /**
     * 
     * @param comments 退款理由
     * @param orderId 订单id
     */
    private void loadOrderRefund(String comments, String orderId) {

        // Sends the refund request with the user's reason. Success leads to the owner's refresh,
        // and failure shows the server message.
        String url = "http://api.example/restful/forRefund";
        C2sForRefundInfo account = new C2sForRefundInfo();
        account.setFldOrderid(orderId);
        account.setFldRefund(comments);

        Req req = new Req(url, "2", account, 1);
        Resp resp = new Resp(ORDERREFUNDREQUEST, "", "", flowHandler); // 申请退款
        mContext.doBusiness(req, resp);
    }

    private void goIM(String name, String nickName) {
        // Passes the shared ordid field, the order id stored at the most recent tap, along with
        // the IM user name and nickname.
        ChatActivity.startActivity(mContext, name, nickName,ordid);
    }

    /**
     * Logs in to the chat server asynchronously. On success it stores the credentials in the
     * application so later taps can skip the fetch; a login failure is only logged.
     */
    private void IMLogin(String userName, String pwd) {

        Log.e("LEO", "IMLogin userName: " + userName);

        EMChatManager.getInstance().login(userName, pwd, new EMCallBack() {//回调

                    @Override
                    public void onSuccess() {
                        // Stored before the UI-thread hop, so the next tap sees the cached user
                        // name even if the Runnable has not run yet.
                        SolvavoApplication.getInstance().setIMUserName(userName);
                        SolvavoApplication.getInstance().setIMPassword(pwd);
                        // The callback may run off the main thread, so the follow-up work is
                        // posted to the activity's UI thread.
                        mContext.runOnUiThread(new Runnable() {
                            public void run() {

                                LOG.debug("main", "登陆聊天服务器成功！");

                                finishHandler.sendEmptyMessage(0);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        LOG.debug("main", "登陆聊天服务器失败！");
                    }
                });
    }

    Handler finishHandler = new Handler() {

        public void handleMessage(Message msg) {
        }
    };

}
