/*
 * Binds a list of courier orders to list rows, showing each order's requester avatar and name, a
 * five-star grade, status text, start time, place, amounts, coupon and total. Row buttons open the
 * republish screen or the product list, or start a chat. Starting a chat chains server replies
 * through flowHandler. If the application holds no chat user name, getImInfo fetches credentials,
 * and its reply logs in and calls beginSend, whose reply opens ChatActivity. The orderId and
 * nickName fields carry the clicked row's values from the click to those later replies, so a
 * second click before a reply arrives overwrites them.
 */
package com.solvavo.res.adapter;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.solvavo.res.model.c2s.C2sBeginSendInfo;
import com.solvavo.res.model.c2s.C2sForRefundInfo;
import com.solvavo.res.model.c2s.C2sOrderIDHandler;
import com.solvavo.res.model.s2c.S2cBeginSendInfo;
import com.solvavo.res.model.s2c.S2cCourierOrders;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cGetIMUserInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.business.Business;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.tools.LOG;
import com.solvavo.res.ui.BaseActivity;
import com.solvavo.res.ui.CourierRepublishOrderActivity;
import com.solvavo.res.ui.ProductListActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CourierExpiredOrderListAdapter extends BaseAdapter {

    /**
     * Created once from the activity in the constructor and reused by getView to inflate every new
     * row.
     */
    private LayoutInflater inflater;

    /**
     * Owner's handler; flowHandler forwards the request id of each successful reply to it, except
     * the chat-credentials reply.
     */
    private Handler mHandler;

    private BaseActivity mContext;

    /**
     * Supplies every row; getCount, getItem and getView all read its parameter list by position,
     * so that list must be non-null and must hold S2cCourierOrders items.
     */
    private S2cCommonList commonList;

    private DisplayImageOptions avatarOptions;

    /**
     * Request ids travel with each request, come back under the "requestid" bundle key, and let
     * flowHandler tell replies apart.
     */
    private static final int ORDERSUCCESSREQUEST = 10001;
    private static final int ORDERRESETREQUEST = 10002;
    private static final int ORDERREFUNDREQUEST = 10003;
    /**
     * Set by a row click and read later when asynchronous replies arrive, because the reply bundle
     * does not carry the order id back.
     */
    private String orderId;
    private String nickName;
    /**
     * Used for both chat request ids; the credentials reply leads straight into the begin-send
     * request.
     */
    private static final int GETIMINFO1 = 10007;
    private static final int BEGINSENDREQUEST1 = 10008;

    public CourierExpiredOrderListAdapter(BaseActivity context, S2cCommonList commonListP, Handler handlerP) {
        mContext = context;
        mHandler = handlerP;
        commonList = commonListP;
        inflater = LayoutInflater.from(context);

        // One placeholder image is used while loading, for an empty URL and on failure. Avatars
        // are cached on disk only, drawn with rounded corners of radius 20, and decoded as
        // RGB_565, which takes 2 bytes per pixel instead of 4.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_test_touxiang)
                .showImageForEmptyUri(R.drawable.icon_test_touxiang)
                .showImageOnFail(R.drawable.icon_test_touxiang)
                .cacheInMemory(false).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return commonList.getParamInfList().size();
    }

    @Override
    public Object getItem(int position) {
        return commonList.getParamInfList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since rows have no separate stable key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once, then cached in the tag. A
        // recycled row reuses the cached holder, so every view state set below must be set again
        // for each position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.item_customer_orders_list, null);
            viewHolder.iv_headerIcon = (ImageView) convertView
                    .findViewById(R.id.item_customer_orders_iv_headerIcon);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.item_customer_orders_tv_name);
            viewHolder.iv_xx1 = (ImageView) convertView
                    .findViewById(R.id.item_customer_orders_iv_xx1);
            viewHolder.iv_xx2 = (ImageView) convertView
                    .findViewById(R.id.item_customer_orders_iv_xx2);
            viewHolder.iv_xx3 = (ImageView) convertView
                    .findViewById(R.id.item_customer_orders_iv_xx3);
            viewHolder.iv_xx4 = (ImageView) convertView
                    .findViewById(R.id.item_customer_orders_iv_xx4);
            viewHolder.iv_xx5 = (ImageView) convertView
                    .findViewById(R.id.item_customer_orders_iv_xx5);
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
            viewHolder.tv_sum = (TextView) convertView
                    .findViewById(R.id.item_customer_orders_tv_sum);
            viewHolder.bt_reset = (Button) convertView
                    .findViewById(R.id.item_customer_orders_bt_reset);
            viewHolder.bt_im = (Button) convertView
                    .findViewById(R.id.item_customer_orders_bt_im);
            viewHolder.tv_prodList = (TextView)convertView.findViewById(R.id.item_customer_orders_prodList);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final S2cCourierOrders courierOrders = (S2cCourierOrders) commonList.getParamInfList()
                .get(position);

        // Returning false leaves the long press unconsumed, so it behaves as if no listener were
        // set.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        String headIcon = courierOrders.getFldAheader();
        // The image loader fetches asynchronously and shows the placeholder from avatarOptions
        // until the image is ready.
        ImageLoader.getInstance().displayImage(headIcon,
                viewHolder.iv_headerIcon, avatarOptions);

        viewHolder.tv_name.setText(courierOrders.getFldAname());
        String orderState = "";
        String submit = "重发布";
        // Status 45 shows the completed label, 41 cancelled and 43 refunded. Any other status
        // leaves the state text empty. The chat button is made visible only in the status-45
        // branch.
        if (courierOrders.getFldStatus() == 45) {
            orderState = "已完成";
            viewHolder.bt_im.setVisibility(View.VISIBLE);
        } else if (courierOrders.getFldStatus() == 41) {
            orderState = "已取消";
        } else if (courierOrders.getFldStatus() == 43) {
            orderState = "已退款";
        }
        viewHolder.tv_orderState.setText(orderState);
        // Turns a start time such as "yyyy-MM-dd HH:mm:ss" into "MM-dd HH:mm", which drops the
        // year and seconds. If parsing fails, the raw string is kept and the estimated minutes are
        // still appended.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        String fldBeginTime = courierOrders.getFldBegintime();
        try {
            fldBeginTime = sdf.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(fldBeginTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        fldBeginTime = fldBeginTime + " 预计 " + courierOrders.getFldMinutes() + " 分钟";
        viewHolder.tv_serviceTime.setText(fldBeginTime);
        String fldLocationTime = "地点： " + courierOrders.getFldPlacename();
        viewHolder.tv_serviceLocation.setText(fldLocationTime);
        String fldAmount = "奖励、报销共计 " + courierOrders.getFldAmount();
        viewHolder.tv_serviceAmount.setText(fldAmount);
        // An empty or null coupon code hides the coupon line. Otherwise the value is cast to int,
        // so 5.9 shows as 5, and is followed by the code.
        if (TextUtils.isEmpty(courierOrders.getFldCoucode())) {
            viewHolder.tv_couid.setVisibility(View.GONE);
        } else {
            String couInfo = "优惠劵" + ((int) courierOrders.getFldCouValue()) + "元 ：" + courierOrders.getFldCoucode();
            viewHolder.tv_couid.setVisibility(View.VISIBLE);
            viewHolder.tv_couid.setText(couInfo);
        }
        viewHolder.bt_submit.setText(submit);
        // String.valueOf gives the total's default text form, with the yuan suffix appended.
        String sum = String.valueOf(courierOrders.getFldTotalAmount());
        sum = sum + "元";
        viewHolder.tv_sum.setText(sum);

        // Grade ranges map to lit stars: 0 or below lights none, (0,1] one, (1,2] two, (2,3] three
        // and (3,4] four. Anything above 4 lights all five, so a grade of 2.5 lights three and 4.2
        // lights five.
        if (courierOrders.getFldGrade() <= 0.0f) {
            viewHolder.iv_xx1.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx2.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx3.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
        } else if (courierOrders.getFldGrade() > 0.0f
                && courierOrders.getFldGrade() <= 1.0f) {
            viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx2.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx3.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
        } else if (courierOrders.getFldGrade() > 1.0f
                && courierOrders.getFldGrade() <= 2.0f) {
            viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx3.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
        } else if (courierOrders.getFldGrade() > 2.0f
                && courierOrders.getFldGrade() <= 3.0f) {
            viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx3.setImageResource(R.drawable.stars_bright);
            viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
            viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
        } else if (courierOrders.getFldGrade() > 3.0f
                && courierOrders.getFldGrade() <= 4.0f) {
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
        // Republishing passes the expired order's time, duration, amount, place and city to the
        // republish screen, with null for two arguments and true as the last flag.
        viewHolder.bt_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CourierRepublishOrderActivity.startActivity(mContext, courierOrders.getFldOrderid(), null,
                        courierOrders.getFldBegintime(), courierOrders.getFldMinutes(), courierOrders.getFldAmount(),
                        courierOrders.getFldPlacetype(), courierOrders.getFldPlaceid(),
                        courierOrders.getFldPlacename(), courierOrders.getFldCityid(),
                        null, true);
            }
        });

        // Hidden with INVISIBLE rather than GONE, so it still takes up its space in the row
        // layout.
        viewHolder.bt_reset.setVisibility(View.INVISIBLE);

        // The listener captures this row's order, but it writes the clicked values into the shared
        // fields for use when the asynchronous replies arrive.
        viewHolder.bt_im.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                orderId = String.valueOf(courierOrders.getFldOrderid());
                nickName = courierOrders.getFldAname();
                short orderStatus = courierOrders.getFldStatus();
                // Only these status codes start a chat; a click on any other status does nothing.
                if(orderStatus == 23 || orderStatus == 25 || orderStatus == 27 ||
                        orderStatus == 29 || orderStatus == 31 || orderStatus == 45){
                    String session = SolvavoApplication.getInstance().getIMUserName();
                    // An empty stored chat user name means no login has succeeded yet, so
                    // credentials are fetched first. Otherwise begin-send goes out at once with
                    // state 3.
                    if(TextUtils.isEmpty(session)){
                        getImInfo(GETIMINFO1);
                    } else {
                        beginSend(BEGINSENDREQUEST1, orderId, session, (short) 3);
                    }
                }
            }
        });
        viewHolder.tv_prodList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also overwrites the shared orderId and nickName, which any chat reply still
                // pending will then use.
                nickName = courierOrders.getFldAname();
                orderId = String.valueOf(courierOrders.getFldOrderid());
                ProductListActivity.startActivity(v.getContext(), orderId);
            }
        });
        return convertView;
    }

    /**
     * Builds a confirmation dialog for complete, cancel or refund. Only the refund case shows the
     * comment field, and on confirm the matching load method runs with the given order id.
     */
    private void showMessageDialog(final int request, final String orderId) {
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        // The custom layout is set after show(), because AlertDialog builds its own content when
        // it is first shown, and that would replace a layout set earlier.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_style3);
        LinearLayout ll_comments = (LinearLayout) window.findViewById(R.id.dialog_style3_ll_comments);
        TextView tv_title = (TextView) window.findViewById(R.id.dialog_style3_tv_title);
        TextView tv_content = (TextView) window.findViewById(R.id.dialog_style3_tv_content);
        Button bt_submit = (Button) window.findViewById(R.id.dialog_style3_bt_submit);
        Button bt_reset = (Button) window.findViewById(R.id.dialog_style3_bt_reset);
        final EditText et_comments = (EditText) window.findViewById(R.id.dialog_style3_et_comments);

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
            default:
                break;
        }
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request starts, so a second tap on the button
                // cannot send it twice.
                dlg.cancel();
                switch (request) {
                    case ORDERSUCCESSREQUEST:
                        loadOrderSuccess(orderId);
                        break;
                    case ORDERRESETREQUEST:
                        loadOrderReset(orderId);
                        break;
                    case ORDERREFUNDREQUEST:
                        // The comment may be empty; it is sent as the refund reason without
                        // checks.
                        String comments = et_comments.getText().toString();
                        loadOrderRefund(comments, orderId);
                        break;
                    default:
                        break;
                }
            }
        });

        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * Posts the order id to the complete endpoint. The empty class name in Resp matches
     * flowHandler's success path for this id, which reads no data and only forwards the id to
     * mHandler.
     */
    private void loadOrderSuccess(String orderId) {
        C2sOrderIDHandler orderIDHandler = new C2sOrderIDHandler();
        orderIDHandler.setFldOrderid(orderId);
        Req req = new Req("http://api.service.example/restful/completeOrder", "2",
                orderIDHandler, 1);
        Resp resp = new Resp(ORDERSUCCESSREQUEST, "", "", flowHandler);
        Business business = new Business(mContext);
        business.doBusiness(req, resp, mContext);
    }

    /**
     * Same shape as loadOrderSuccess, but it posts to the cancel endpoint and tags the reply with
     * the cancel request id.
     */
    private void loadOrderReset(String orderId) {
        C2sOrderIDHandler orderIDHandler = new C2sOrderIDHandler();
        orderIDHandler.setFldOrderid(orderId);
        Req req = new Req("http://api.service.example/restful/cancelOrder", "2",
                orderIDHandler, 1);
        Resp resp = new Resp(ORDERRESETREQUEST, "", "", flowHandler);
        Business business = new Business(mContext);
        business.doBusiness(req, resp, mContext);
    }

    /**
     * Sends the order id with the user's refund text, and the reply is tagged with the refund id.
     */
    private void loadOrderRefund(String comments, String orderId) {
        C2sForRefundInfo forRefundInfo = new C2sForRefundInfo();
        forRefundInfo.setFldOrderid(orderId);
        forRefundInfo.setFldRefund(comments);
        Req req = new Req("http://api.service.example/restful/forRefund", "2",
                forRefundInfo, 1);
        Resp resp = new Resp(ORDERREFUNDREQUEST, "", "", flowHandler);
        Business business = new Business(mContext);
        business.doBusiness(req, resp, mContext);
    }

    /**
     * Sends no payload. The class name given to Resp is the type that flowHandler casts the reply
     * data to in the GETIMINFO1 branch.
     */
    private void getImInfo(int iReq) {
        Req req = new Req("https://api.service.example/restful/getIMUserInfo", "2",
                1);
        Resp resp = new Resp(iReq, "", "com.solvavo.res.model.s2c.S2cGetIMUserInfo",
                flowHandler);
        mContext.doBusiness(req, resp);
    }

    /**
     * Sends nothing when the user name is empty or null, so in that case no reply reaches
     * flowHandler and no chat opens.
     */
    private void beginSend(int iReq, String fldorderId, String fldIMUserName, Short sIMStatus) {
        if (!TextUtils.isEmpty(fldIMUserName)) {
            C2sBeginSendInfo beginSendInfo = new C2sBeginSendInfo();
            beginSendInfo.setFldOrderid(fldorderId);
            beginSendInfo.setFldIMUserName(fldIMUserName);
            beginSendInfo.setFldState(sIMStatus);
            Req req = new Req("http://api.service.example/restful/beginSend", "2",
                    beginSendInfo, 1);
            Resp resp = new Resp(iReq, "", "com.solvavo.res.model.s2c.S2cBeginSendInfo",
                    flowHandler);
            mContext.doBusiness(req, resp);
        }
    }

    private void goIM(String targetId, String nickName) {
        // Uses the shared orderId field, so the chat opens for whichever row was clicked most
        // recently.
        ChatActivity.startActivity(mContext, targetId, nickName, orderId);
    }

    Handler flowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply carries its request id in the bundle. msg.what 1 means a reply arrived
            // and 2 means the submission failed; other values are ignored.
            Bundle b = msg.getData();
            int request = b.getInt("requestid");
            switch (msg.what) {
                case 1:
                    int dataenable = b.getInt("state");
                    // A state of 1 means success. Otherwise the error object, if present, is shown
                    // as a toast.
                    if (1 == dataenable) {
                        if (GETIMINFO1 == request) {
                            S2cGetIMUserInfo getIMUserInfo = (S2cGetIMUserInfo) b.getSerializable("data");
                            String userName = getIMUserInfo.getFldIMUserName();
                            String pwd = getIMUserInfo.getFldIMPwd();
                            // Login runs asynchronously, and begin-send is issued right away with
                            // the fetched user name without waiting for the login callback.
                            IMLogin(userName, pwd);
                            beginSend(BEGINSENDREQUEST1, orderId, userName, (short) 3);
                        } else if (BEGINSENDREQUEST1 == request) {
                            S2cBeginSendInfo beginSendInfo = (S2cBeginSendInfo) b.getSerializable("data");
                            // Opens the chat with the user name from the reply, then notifies the
                            // owner with the same request id.
                            goIM(beginSendInfo.getFldIMUserName(), nickName);
                            mHandler.sendEmptyMessage(request);
                        } else {
                            mHandler.sendEmptyMessage(request);
                        }
                    } else {
                        S2cErrorInfo errorInfo = (S2cErrorInfo) b
                                .getSerializable("data");
                        if (errorInfo != null) {
                            Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2:
                    Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Receives the message posted after a successful chat login; its handleMessage takes no
     * action.
     */
    Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 登陆聊天服务器
     */
    private void IMLogin(String userName, String pwd) {
        Log.e("LEO", "IMLogin userName: " + userName);
        // On success the credentials are stored in the application, so later chat clicks find a
        // user name and go straight to beginSend. On error the failure is only logged.
        EMChatManager.getInstance().login(userName, pwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                SolvavoApplication.getInstance().setIMUserName(userName);
                SolvavoApplication.getInstance().setIMPassword(pwd);
                // Moves the log line and the finishHandler post onto the UI thread.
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

    /**
     * Caches a row's views in the row tag so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        //图标
        ImageView iv_headerIcon;
        //打电话
        ImageView iv_phone;
        //姓名
        TextView tv_name;
        //星星1
        ImageView iv_xx1;
        //星星2
        ImageView iv_xx2;
        //星星3
        ImageView iv_xx3;
        //星星4
        ImageView iv_xx4;
        //星星5
        ImageView iv_xx5;
        //订单状态
        TextView tv_orderState;
        //时间
        TextView tv_serviceTime;
        //地点
        TextView tv_serviceLocation;
        //费用
        TextView tv_serviceAmount;
        //优惠券
        TextView tv_couid;
        //重发布之类
        Button bt_submit;
        //申请退款之类
        Button bt_reset;
        //合计
        TextView tv_sum;
        //聊天
        Button bt_im;

        /**
         * Clicking it opens the product list for the row's order.
         */
        TextView tv_prodList;
    }
}
