/*
 * Binds one list row per courier order, choosing the state label, the action button text and the
 * visible buttons from the order's status code, and showing time, place, amounts, coupon and a
 * five-star grade. Each row click sends a request through the hosting activity's doBusiness,
 * pairing a Req with a Resp that carries a request id and flowHandler. flowHandler routes each
 * reply by that id, and after most successes it forwards the id to the owner's handler. When no IM
 * user name is cached, a click first fetches IM credentials, then logs in and starts the send
 * step. The fields orderId, nickName and refundMessage are written by clicks or replies and read
 * when a later reply arrives, so the most recent click decides which order a reply acts on.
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
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.chat.ui.ChatActivity;
import com.solvavo.res.model.c2s.C2sBeginSendInfo;
import com.solvavo.res.model.c2s.C2sCreadMessageInfo;
import com.solvavo.res.model.c2s.C2sDealRefundInfo;
import com.solvavo.res.model.c2s.C2sOrderIDHandler;
import com.solvavo.res.model.s2c.S2cBeginSendInfo;
import com.solvavo.res.model.s2c.S2cCourierOrders;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cGetIMUserInfo;
import com.solvavo.res.model.s2c.S2cGetRefund;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.PreferenceHelper;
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
 * List adapter for orders in progress. The data list and the owner's handler come in through the
 * constructor and are never replaced, and the activity does all network work through doBusiness.
 */
public class CourierDoingOrderListAdapter extends BaseAdapter {

    /**
     * Request ids travel in each Resp, come back in the reply bundle under "requestid" and pick
     * the branch in flowHandler. Most are then re-sent as the what of an empty message to
     * mHandler, so the owning activity sees these same numbers.
     */
    private static final int ORDERREFUNDREQUEST = 10001; //处理退款的请求ID
    private static final int ORDERRCALLPAYREQUEST = 10002; //提醒付款
    private static final int BEGINSENDREQUEST = 10003; //开始送
    /**
     * Used by both taskAccomplish and completeOrder, so their replies cannot be told apart in
     * flowHandler.
     */
    private static final int ORDERENDREQUEST = 10004; //完成
    private static final int GETREFUNDREQUEST = 10005; //处理退款

    /**
     * Both ids fetch IM credentials and differ only in the follow-up. GETIMINFO continues with
     * BEGINSENDREQUEST and state 0, while GETIMINFO1 continues with BEGINSENDREQUEST1 and state 3,
     * which then opens the chat.
     */
    private static final int GETIMINFO = 10006;
    private static final int GETIMINFO1 = 10007;
    /**
     * Its success reply opens the chat screen instead of showing the start-delivery dialog.
     */
    private static final int BEGINSENDREQUEST1 = 10008; //开始送

    /**
     * Serves as the request runner (doBusiness), the dialog and toast context, the loading-dialog
     * owner and the activity starter.
     */
    private BaseActivity mContext;
    /**
     * Owner's handler. After a successful reply it gets an empty message whose what equals the
     * request id.
     */
    private Handler mHandler;
    /**
     * Its list elements are cast to S2cCourierOrders everywhere, so each element must be of that
     * type.
     */
    private S2cCommonList commonList;
    private LayoutInflater inflater;
    private DisplayImageOptions avatarOptions;
    /**
     * Written by the row click handlers and read later by flowHandler (beginSend after the IM info
     * reply, the refund dialog, goIM). A second click before the first reply arrives replaces the
     * order the reply acts on.
     */
    private String orderId;
    /**
     * Filled from the getRefund reply and shown in the refund dialog. If the reply carries no
     * data, the text from the previous reply stays.
     */
    private String refundMessage;
    /**
     * Also overwritten on every getView, so without a click it holds the name of the last row
     * bound. goIM reads it as the chat title name.
     */
    private String nickName; //邀请人昵称

    public CourierDoingOrderListAdapter(BaseActivity context, S2cCommonList commonList, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        this.commonList = commonList;
        inflater = LayoutInflater.from(context);
        // Uses the same placeholder avatar while loading, for an empty URL and on failure. Images
        // are cached on disk only, drawn with a corner radius of 20 and decoded as RGB_565, which
        // uses 2 bytes per pixel instead of 4.
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_test_touxiang)
                .showImageForEmptyUri(R.drawable.icon_test_touxiang).showImageOnFail(R.drawable.icon_test_touxiang)
                .cacheInMemory(false).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(20))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // Row count is the size of the shared parameter list, so the list must be set before the
        // adapter is attached.
        return this.commonList.getParamInfList().size();
    }

    @Override
    public Object getItem(int position) {
        return this.commonList.getParamInfList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Holder pattern: a new row is inflated and its views are looked up once and stored in the
        // tag, and recycled rows reuse them.
        if (view == null) {
            viewHolder = new ViewHolder();

            // Inflated without a parent, so the root layout parameters of the item layout are not
            // applied.
            view = inflater.inflate(R.layout.item_courier_orders_list, null);
            viewHolder.iv_headerIcon = (ImageView) view.findViewById(R.id.item_courier_orders_iv_headerIcon);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.item_courier_orders_tv_name);
            viewHolder.iv_xx1 = (ImageView) view.findViewById(R.id.item_courier_orders_iv_xx1);
            viewHolder.iv_xx2 = (ImageView) view.findViewById(R.id.item_courier_orders_iv_xx2);
            viewHolder.iv_xx3 = (ImageView) view.findViewById(R.id.item_courier_orders_iv_xx3);
            viewHolder.iv_xx4 = (ImageView) view.findViewById(R.id.item_courier_orders_iv_xx4);
            viewHolder.iv_xx5 = (ImageView) view.findViewById(R.id.item_courier_orders_iv_xx5);
            viewHolder.tv_orderState = (TextView) view.findViewById(R.id.item_courier_orders_tv_orderState);
            viewHolder.tv_serviceTime = (TextView) view.findViewById(R.id.item_courier_orders_tv_serivceTime);
            viewHolder.tv_serviceLocation = (TextView) view.findViewById(R.id.item_courier_orders_tv_serivceLocation);
            viewHolder.tv_serviceAmount = (TextView) view.findViewById(R.id.item_courier_orders_tv_serivceAmount);
            viewHolder.tv_couid = (TextView) view.findViewById(R.id.item_courier_orders_tv_couid);
            viewHolder.bt_submit = (Button) view.findViewById(R.id.item_courier_orders_bt_submit);
            viewHolder.tv_sum = (TextView) view.findViewById(R.id.item_courier_orders_tv_sum);
            viewHolder.iv_phone = (ImageView) view.findViewById(R.id.item_courier_orders_iv_phone);
            viewHolder.bt_top = (Button) view.findViewById(R.id.item_courier_orders_bt_top);
            viewHolder.bt_im = (Button) view.findViewById(R.id.item_courier_orders_bt_im);
            viewHolder.tv_prodList = (TextView) view.findViewById(R.id.item_customer_orders_prodList);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Captured once per bind and used by the click listeners for status checks, while orderId
        // is re-read from the list at click time.
        S2cCourierOrders courierOrders = (S2cCourierOrders) this.commonList.getParamInfList().get(position);
        nickName = courierOrders.getFldAname();
        String headerIconUrl = courierOrders.getFldAheader();
        ImageLoader.getInstance().displayImage(headerIconUrl,viewHolder.iv_headerIcon,avatarOptions);
        viewHolder.tv_name.setText(courierOrders.getFldAname());

        String orderStateStr = "";
        String btn_textStr = "";
        // Status codes map to label and button text. 23 gives paid and start sending, 21 gives
        // unpaid and remind payment, 25 gives inviting and start sending, 27 gives executing plus
        // the top button, 29 gives executed and finish, and 31 gives refunding and handle refund.
        // Any other status leaves both strings empty.
        if (courierOrders.getFldStatus() == 23) { //状态值
            orderStateStr = "已支付";
            btn_textStr = "开始送";
            viewHolder.bt_top.setVisibility(View.GONE);
            viewHolder.iv_phone.setVisibility(View.VISIBLE);
            viewHolder.bt_im.setVisibility(View.VISIBLE);
            viewHolder.iv_phone.setVisibility(View.VISIBLE);
        } else if (courierOrders.getFldStatus() == 21) {
            viewHolder.bt_top.setVisibility(View.GONE);
            viewHolder.iv_phone.setVisibility(View.VISIBLE);
            orderStateStr = "未付款";
            btn_textStr = "提醒付款";
            viewHolder.iv_phone.setVisibility(View.GONE);
        } else if (courierOrders.getFldStatus() == 25) {
            viewHolder.bt_top.setVisibility(View.GONE);
            viewHolder.iv_phone.setVisibility(View.VISIBLE);
            viewHolder.bt_im.setVisibility(View.VISIBLE);
            orderStateStr = "邀请中";
            btn_textStr = "开始送";
        } else if (courierOrders.getFldStatus() == 27) {
            viewHolder.bt_top.setVisibility(View.VISIBLE);
            viewHolder.iv_phone.setVisibility(View.GONE);
            viewHolder.bt_im.setVisibility(View.VISIBLE);
            orderStateStr = "执行中";
            btn_textStr = "开始送";
        } else if (courierOrders.getFldStatus() == 29) {
            viewHolder.bt_top.setVisibility(View.GONE);
            viewHolder.iv_phone.setVisibility(View.GONE);
            viewHolder.bt_im.setVisibility(View.VISIBLE);
            orderStateStr = "已执行";
            btn_textStr = "完成";
        } else if (courierOrders.getFldStatus() == 31) {
            viewHolder.bt_top.setVisibility(View.GONE);
            viewHolder.iv_phone.setVisibility(View.GONE);
            viewHolder.bt_im.setVisibility(View.VISIBLE);
            orderStateStr = "退款中";
            btn_textStr = "处理退款";
        }

        viewHolder.tv_orderState.setText(orderStateStr);

        // Reformats the begin time from full seconds form to month-day hour:minute. If parsing
        // fails, the raw server string is shown unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        String dataStr = courierOrders.getFldBegintime();
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dataStr = sdf.format(sdf1.parse(dataStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // For example, a reformatted time with 30 minutes becomes that time followed by " 预计 30
        // 分钟".
        String dataStrStr = dataStr + " 预计 " + courierOrders.getFldMinutes() + " 分钟";
        viewHolder.tv_serviceTime.setText(dataStrStr);

        String serviceLocationStr = "地点： "+ courierOrders.getFldPlacename();
        viewHolder.tv_serviceLocation.setText(serviceLocationStr);

        String amountStr = "奖励、报销共计 "+ courierOrders.getFldAmount();
        viewHolder.tv_serviceAmount.setText(amountStr);

        String couIdStr = "";
        // The coupon line is hidden when the code is null or empty. Otherwise the value is cast to
        // int, so a fractional value such as 5.9 shows as 5.
        if (TextUtils.isEmpty(courierOrders.getFldCoucode())) {

            viewHolder.tv_couid.setVisibility(View.GONE);
        } else {
            couIdStr = "优惠劵" + (int) courierOrders.getFldCouValue() + "元 ："+ courierOrders.getFldCoucode();

            viewHolder.tv_couid.setVisibility(View.VISIBLE);
            viewHolder.tv_couid.setText(couIdStr);
        }

        viewHolder.bt_submit.setText(btn_textStr);
        viewHolder.tv_sum.setText(courierOrders.getFldTotalAmount() + "元");

        // Grade maps to lit stars by ranges. Zero or below lights none, above 0 up to 1 lights
        // one, and so on up to above 3 up to 4 lighting four. Anything above 4, such as 7, lights
        // all five, and a grade of 3 lights exactly three.
        if (courierOrders.getFldGrade() <= 0) {
            viewHolder.iv_xx1.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx2.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx3.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
        } else if (courierOrders.getFldGrade() > 0 && courierOrders.getFldGrade() <= 1) {
            viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx2.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx3.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
        } else if (courierOrders.getFldGrade() > 1 && courierOrders.getFldGrade() <= 2) {
            viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx3.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
        } else if (courierOrders.getFldGrade() > 2 && courierOrders.getFldGrade() <= 3) {
            viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx3.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
        } else if (courierOrders.getFldGrade() > 3 && courierOrders.getFldGrade() <= 4) {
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

        // Dispatches on the status captured at bind. Statuses 23, 25 and 27 start sending with IM
        // state 0, and when no IM user name is cached yet the credentials are fetched first and
        // flowHandler continues the chain. Status 31 loads the refund reason, 21 sends a payment
        // reminder and 29 completes the order.
        viewHolder.bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                orderId = String.valueOf((( S2cCourierOrders ) commonList.getParamInfList().get(position)).getFldOrderid());
        if (courierOrders.getFldStatus() == 23 || courierOrders.getFldStatus() == 25||courierOrders.getFldStatus() == 27) { //状态值
            nickName = (( S2cCourierOrders ) commonList.getParamInfList().get(position)).getFldAname();
            String IMUserName = SolvavoApplication.getInstance().getIMUserName();
            if (TextUtils.isEmpty(IMUserName)) {
                getImInfo(GETIMINFO);
            } else {
                beginSend(BEGINSENDREQUEST, orderId, IMUserName, (short) 0);

            }
        } else if (courierOrders.getFldStatus() == 31) {
            getRefund(orderId);
        } else if (courierOrders.getFldStatus() == 21) {
            paymentRemind(orderId);
        } else if (courierOrders.getFldStatus() == 29) {
            completeOrder(orderId);
        }
    }
});

        // The top button is visible only for status 27. Its reply comes back as ORDERENDREQUEST.
        viewHolder.bt_top.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                taskAccomplish(String.valueOf(((S2cCourierOrders) commonList.getParamInfList().get(position)).getFldOrderid()));
            }
        });

        // ACTION_CALL dials immediately rather than opening the dialer, which on Android needs the
        // CALL_PHONE permission.
        viewHolder.iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strMobile = courierOrders.getFldAmobile();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strMobile));//直接拨打电话
                mContext.startActivity(intent);
            }
         });

        // Chat is allowed for statuses 23, 25, 27, 29, 31 and 45. It first reports IM state 3 to
        // the server through beginSend, and the chat opens only when that reply succeeds.
        viewHolder.bt_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderId = String.valueOf(((S2cCourierOrders) commonList.getParamInfList().get(position)).getFldOrderid());
                nickName = (( S2cCourierOrders ) commonList.getParamInfList().get(position)).getFldAname();
                //只有以下状态可以聊天
                short sStatus = courierOrders.getFldStatus();
                if (sStatus == 23 || sStatus == 25||sStatus == 27 || sStatus == 29 || sStatus == 31 || sStatus == 45) {
                    String IMUserName = SolvavoApplication.getInstance().getIMUserName();
                    if (TextUtils.isEmpty(IMUserName)) {
                        getImInfo(GETIMINFO1);
                    } else {
                        beginSend(BEGINSENDREQUEST1, orderId, IMUserName, (short) 3);

                    }
                }
            }
        });

        // Opens the product list for this row's order and also updates the shared orderId and
        // nickName.
        viewHolder.tv_prodList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                S2cCourierOrders orderInfos = (S2cCourierOrders) commonList
                        .getParamInfList().get(position);
                nickName = orderInfos.getFldAname();
                orderId = String.valueOf(orderInfos.getFldOrderid());

                ProductListActivity.startActivity(v.getContext(), orderId);
            }
        });

        return view;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        ImageView iv_headerIcon;
        TextView tv_name;
        ImageView iv_xx1;
        ImageView iv_xx2;
        ImageView iv_xx3;
        ImageView iv_xx4;
        ImageView iv_xx5;
        TextView tv_orderState;
        TextView tv_serviceTime;
        TextView tv_serviceLocation;
        TextView tv_serviceAmount;
        TextView tv_couid;
        TextView tv_sum;
        Button bt_top;
        Button bt_submit;
        Button bt_im;
        ImageView iv_phone;
        TextView tv_prodList;
    }

    /**
     * Receives replies from doBusiness. what 1 carries a bundle with "requestid", "state" and
     * "data", and what 2 only shows a submit-error toast. Replies arrive here in whatever order
     * the requests finish.
     */
    Handler flowHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            Bundle bundle=msg.getData();
            int requestId = bundle.getInt("requestid");
            switch (msg.what) {
                case 1: {
                    mContext.dismissLoadingDialog2();
                    int getstate = bundle.getInt("state");
                    // State 1 means success, and "data" then holds the type named in the Resp for
                    // that request. Any other state treats "data" as S2cErrorInfo.
                    if (1 == getstate) {
                        if (ORDERRCALLPAYREQUEST == requestId) {
                            Toast.makeText(mContext, "提醒成功!!", Toast.LENGTH_SHORT).show();
                            mHandler.sendEmptyMessage(requestId);
                        } else if (GETIMINFO == requestId) {
                            S2cGetIMUserInfo rcUserInfo = (S2cGetIMUserInfo) bundle.getSerializable("data");
                            String userName = rcUserInfo.getFldIMUserName();
                            String pwd = rcUserInfo.getFldIMPwd();
                            IMLogin(userName, pwd); //先登录
                            beginSend(BEGINSENDREQUEST, orderId, userName, (short) 0); //把订单信息拒跳转到执行中
                        } else if (GETIMINFO1 == requestId) {
                            S2cGetIMUserInfo rcUserInfo = (S2cGetIMUserInfo) bundle.getSerializable("data");
                            String userName = rcUserInfo.getFldIMUserName();
                            String pwd = rcUserInfo.getFldIMPwd();
                            IMLogin(userName, pwd); //先登录
                            beginSend(BEGINSENDREQUEST1, orderId, userName, (short) 3); //进行中的状态
                        } else if (BEGINSENDREQUEST == requestId) {
                            mHandler.sendEmptyMessage(requestId);
                            if (mContext != null) {
                                final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
                                dlg.show();
                                Window window = dlg.getWindow();
                                // Setting and then clearing FLAG_ALT_FOCUSABLE_IM leaves the flag
                                // off, so an input method can appear for fields in the custom
                                // content view that replaces the dialog's own layout.
                                window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                window.setContentView(R.layout.dialog_gostroll);
                                Button okBtn = (Button) window.findViewById(R.id.dialog1_bt_submit);
                                okBtn.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v1) {
                                        dlg.cancel();
                                    }
                                });
                            }
                        }
                        else if (BEGINSENDREQUEST1 == requestId) {
                            // Opens the chat with the IM user name returned by the server and the
                            // nickName field, then notifies the owner.
                            S2cBeginSendInfo beginSendInfo = (S2cBeginSendInfo)bundle.getSerializable("data");;
                            goIM(beginSendInfo.getFldIMUserName(), nickName);
                            mHandler.sendEmptyMessage(requestId);
                        }
                        else if (ORDERENDREQUEST == requestId) {
                            mHandler.sendEmptyMessage(requestId);
                        } else if (GETREFUNDREQUEST == requestId) {
                            S2cGetRefund getRefundInfo = (S2cGetRefund) bundle.getSerializable("data");
                            if (getRefundInfo != null) {
                                refundMessage = getRefundInfo.getRefundWords();
                            }
                            showMessageDialog(orderId);
                        } else if (ORDERREFUNDREQUEST == requestId) {
                            Toast.makeText(mContext,"退款信息已处理",Toast.LENGTH_SHORT).show();
                            mHandler.sendEmptyMessage(requestId);
                        }
                    } else {
                        // On failure a toast is shown only when the server sent an error object,
                        // and the owner is not notified.
                        S2cErrorInfo error = (S2cErrorInfo) bundle.getSerializable("data");
                        if (error != null)
                            Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                case 2: {
                    Toast.makeText(mContext,"提交异常！！",Toast.LENGTH_SHORT).show();

                    break;
                }
            }
        }
    };

    /**
     * Shows the customer's refund reason read-only and offers agree or disagree. Agree sends flag
     * "1" with percent "0". Disagree sends flag "0" with the typed percent, but only when it
     * parses to 1–70.
     */
    private void showMessageDialog(final String orderId) {
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.dialog_style5);
        Button bt_disagree = (Button) window.findViewById(R.id.dialog_style5_bt_disagree);
        Button bt_agree = (Button) window.findViewById(R.id.dialog_style5_bt_agree);
        final EditText et_comments = (EditText) window.findViewById(R.id.dialog_style5_et_comments);
        et_comments.setText(refundMessage);
        et_comments.setFocusable(false);// 不可编辑
        final EditText et_refund = (EditText) window.findViewById(R.id.dialog_style5_et_refund);

        bt_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so a rejected percent requires starting
                // again from the row button.
                dlg.cancel();
                // Empty input becomes "0", and text that does not parse becomes 0. For example,
                // "50" sends "0","50", while "", "abc", "0" and "80" all end in the warning toast.
                String fldPercent = et_refund.getText().toString();
                int count = 0;
                if (TextUtils.isEmpty(fldPercent)) {
                    fldPercent = "0";
                }
                try {
                    count = Integer.parseInt(fldPercent);
                } catch (Exception e) {
                    count = 0;
                }
                if (count <= 70 && count > 0) {

                    sendCourierRefundMessage("0", orderId, fldPercent);
                } else {
                    Toast.makeText(mContext,"请输入0到70之间的数！！",Toast.LENGTH_SHORT).show();
                }
            }
        });

        bt_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                sendCourierRefundMessage("1", orderId, "0");
            }
        });

    }

    /**
     * Builds the refund decision for one order. The reply comes back as ORDERREFUNDREQUEST, which
     * shows a toast and notifies the owner.
     */
    private void sendCourierRefundMessage(String agreeFlag, String fldOrderid, String fldPercent) {

        C2sDealRefundInfo dealRefundInfo = new C2sDealRefundInfo();
        dealRefundInfo.setFldOrderid(fldOrderid);
        dealRefundInfo.setFldAgree(agreeFlag);
        dealRefundInfo.setFldPercent(fldPercent);

        String className = "";
        Req req = new Req(
                "http://api.example/restful/DealRefund","2",
                dealRefundInfo,1);

        Resp resp = new Resp(ORDERREFUNDREQUEST,"",className,flowHandler);
        mContext.doBusiness(req, resp);
    }

    /**
     * Sends a type "1" message for the order. Sender id and nickname come from stored preferences
     * and default to "" when absent.
     */
    private void paymentRemind(String fldOrderid) {

        C2sCreadMessageInfo creadMessageInfo = new C2sCreadMessageInfo();
        creadMessageInfo.setFldOrderid(fldOrderid);
        String fldSenderid = PreferenceHelper.getInstance(mContext).getString("LOGIN_USERNAME_KEY", "");
        creadMessageInfo.setFldSenderid(fldSenderid);
        creadMessageInfo.setFldType("1");
        creadMessageInfo.setFldSendernickname(PreferenceHelper.getInstance(mContext).getString("NICK_NAME", ""));

        String className = "";
        Req req = new Req(
                "http://api.example/restful/createMessage","2",
                creadMessageInfo,1);

        Resp resp = new Resp(ORDERRCALLPAYREQUEST,"",className,flowHandler);
        mContext.doBusiness(req, resp);
    }

    /**
     * Sends no body. The iReq passed in only decides which beginSend variant flowHandler runs once
     * the credentials arrive.
     */
    private void getImInfo(int iReq) {

        String className = "com.solvavo.res.model.s2c.S2cGetIMUserInfo";
        Req req = new Req(
                "https://api.example/restful/getIMUserInfo","2",1);

        Resp resp = new Resp(iReq,"",className,flowHandler);
        mContext.doBusiness(req, resp);
    }

    /**
     * Does nothing when the IM user name is null or empty, so no request is sent and no reply
     * reaches flowHandler. sIMStatus is 0 from the row button and 3 from the chat button.
     */
    private void beginSend(int iReq, String orderId, String imUserName, Short sIMStatus) {

        if (!TextUtils.isEmpty(imUserName)) {
            C2sBeginSendInfo beginSendInfo = new C2sBeginSendInfo();

            beginSendInfo.setFldOrderid(orderId);
            beginSendInfo.setFldIMUserName(imUserName);
            beginSendInfo.setFldState(sIMStatus);
            String className = "com.solvavo.res.model.s2c.S2cBeginSendInfo";
            Req req = new Req(
                    "http://api.example/restful/beginSend", "2",
                    beginSendInfo, 1);

            Resp resp = new Resp(iReq, "", className, flowHandler);
            mContext.doBusiness(req, resp);
        }
    }

    /**
     * Sends only the order id. Shares ORDERENDREQUEST with completeOrder, so the owner gets the
     * same message for both.
     */
    private void taskAccomplish(String fldOrderid) {

        C2sOrderIDHandler orderIDHandler = new C2sOrderIDHandler();
        orderIDHandler.setFldOrderid(fldOrderid);

        String className = "";
        Req req = new Req(
                "http://api.example/restful/taskAccomplish","2",
                orderIDHandler,1);

        Resp resp = new Resp(ORDERENDREQUEST,"",className,flowHandler);
        mContext.doBusiness(req, resp);
    }

    /**
     * Used for status 29 from the row button, and its reply is handled exactly like
     * taskAccomplish.
     */
    private void completeOrder(String fldOrderid) {

        C2sOrderIDHandler orderIDHandler = new C2sOrderIDHandler();
        orderIDHandler.setFldOrderid(fldOrderid);

        String className = "";
        Req req = new Req(
                "http://api.example/restful/completeOrder","2",
                orderIDHandler,1);

        Resp resp = new Resp(ORDERENDREQUEST,"",className,flowHandler);
        mContext.doBusiness(req, resp);
    }

    /**
     * Its reply, typed as S2cGetRefund, drives the refund dialog through GETREFUNDREQUEST.
     */
    private void getRefund(String fldOrderid) {

        C2sOrderIDHandler orderIDHandler = new C2sOrderIDHandler();
        orderIDHandler.setFldOrderid(fldOrderid);

        String className = "com.solvavo.res.model.s2c.S2cGetRefund";
        Req req = new Req(
                "http://api.example/restful/getRefund","2",
                orderIDHandler,1);

        Resp resp = new Resp(GETREFUNDREQUEST,"",className,flowHandler);
        mContext.doBusiness(req, resp);
    }

    /**
     * The order id comes from the shared field, so it is the one set by the most recent click.
     */
    private void goIM(String nicknameRC, String nickName) {
        ChatActivity.startActivity(mContext, nicknameRC, nickName,orderId);
    }

    /**
     * 登录
     */
    private void IMLogin(final String userName,final String pwd) {
        // Logs into the chat service asynchronously. Only on success are the user name and
        // password stored in the application, which lets later clicks skip getImInfo. A failure is
        // only logged.
        Log.e("LEO","IMLogin userName: "+userName);
        EMChatManager.getInstance().login(userName, pwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                SolvavoApplication.getInstance().setIMUserName(userName);
                SolvavoApplication.getInstance().setIMPassword(pwd);

                // The log call and the finishHandler signal run on the UI thread through
                // runOnUiThread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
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
            public void onError(int code, final String message) {
                LOG.debug("main", "登陆聊天服务器失败！");

            }
        });
    }

    /**
     * Receives the message sent after a successful login. Its handleMessage body is empty, so
     * nothing else reacts to it.
     */
    Handler finishHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

        };
    };

}
