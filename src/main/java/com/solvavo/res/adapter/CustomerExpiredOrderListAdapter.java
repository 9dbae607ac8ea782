/*
 * Binds a list of finished, cancelled or refunded orders to list rows, and runs the actions each
 * row offers. getView fills a recycled row from one S2cCustomerOrders entry: the other party's
 * avatar and name, VIP badge, status, time, place, amounts, coupon and star grade. It also wires
 * the row's buttons to republish the order, rate it or view its rating, open the product list, or
 * start a chat. The chat path fetches IM credentials when none are cached, logs in, tells the
 * server the chat has begun, then opens ChatActivity. Network replies arrive on flowHandler keyed
 * by request id, and click handlers leave nickName and ordid in fields for those replies to read.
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.chat.ui.ChatActivity;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.model.c2s.C2sBeginSendInfo;
import com.solvavo.res.model.c2s.C2sCustomerCommentInfo;
import com.solvavo.res.model.s2c.S2cBeginSendInfo;
import com.solvavo.res.model.s2c.S2cCustomerOrders;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cGetIMUserInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.business.Business;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.MyLogcat;
import com.solvavo.res.tools.LOG;
import com.solvavo.res.ui.BaseActivity;
import com.solvavo.res.ui.CustomerRePublishOrderActivity;
import com.solvavo.res.ui.ProductListActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CustomerExpiredOrderListAdapter extends BaseAdapter {
	/**
	 * Request ids handed to Resp and read back by flowHandler from the "requestid" bundle entry. A
	 * comment submission is tagged with ORDERSUCCESSREQUEST, so its success lands in flowHandler's
	 * final success branch.
	 */
	private static final int	ORDERSUCCESSREQUEST		= 10001;
	private static final int	COMMENTREQUEST			= 10002;
	private static final int	ORDERREFUNDREQUEST		= 10003;

	/**
	 * Tags for the two chat steps: GETIMINFO1 for fetching the IM account, BEGINSEND1 for the
	 * beginSend notification that follows it.
	 */
	private static final int	GETIMINFO1				= 10097;
	private static final int	BEGINSEND1				= 10098;

	/**
	 * Avatar options: one placeholder for loading, empty URI and failure; disk cache only, corners
	 * rounded with radius 20, RGB_565 bitmaps.
	 */
	private DisplayImageOptions	avatarOptions;

	private LayoutInflater Inflater;

	/**
	 * Kept as BaseActivity rather than Context because doBusiness and runOnUiThread are called on
	 * it.
	 */
	private BaseActivity	mContext;
	/**
	 * Owner's handler: it gets 1 after a chat is opened, and the request id (10001) after a
	 * comment is saved.
	 */
	private Handler mHandler;
	/**
	 * The list is read on every adapter call rather than copied, so the owner can change it in
	 * place and then refresh the view.
	 */
	private S2cCommonList commonList;

	public CustomerExpiredOrderListAdapter(BaseActivity context, S2cCommonList commonList2, Handler h) {
		mContext = context;
		mHandler = h;
		commonList = commonList2;
		Inflater = LayoutInflater.from(context);
		avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_test_touxiang)
                .showImageForEmptyUri(R.drawable.icon_test_touxiang)
                .showImageOnFail(R.drawable.icon_test_touxiang)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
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
		return position;
	}

	/**
	 * Rows are recycled, so every field and every listener is set again on each call; a value set
	 * only in some branches stays from the row's earlier use.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		if (convertView == null) {
			vHolder = new ViewHolder();
			// Inflated with a null parent, so the root layout params of the row layout are not
			// applied.
			convertView = Inflater.inflate(R.layout.item_customer_orders_list,
					null);
			vHolder.iv_headerIcon = (ImageView) convertView
					.findViewById(R.id.item_customer_orders_iv_headerIcon);
			vHolder.tv_name = (TextView) convertView
					.findViewById(R.id.item_customer_orders_tv_name);

			vHolder.iv_xx1 = (ImageView) convertView
					.findViewById(R.id.item_customer_orders_iv_xx1);
			vHolder.iv_xx2 = (ImageView) convertView
					.findViewById(R.id.item_customer_orders_iv_xx2);
			vHolder.iv_xx3 = (ImageView) convertView
					.findViewById(R.id.item_customer_orders_iv_xx3);
			vHolder.iv_xx4 = (ImageView) convertView
					.findViewById(R.id.item_customer_orders_iv_xx4);
			vHolder.iv_xx5 = (ImageView) convertView
					.findViewById(R.id.item_customer_orders_iv_xx5);
			vHolder.tv_orderState = (TextView) convertView
					.findViewById(R.id.item_customer_orders_tv_orderState);
			vHolder.tv_serviceTime = (TextView) convertView
					.findViewById(R.id.item_customer_orders_tv_serivceTime);
			vHolder.tv_serviceLocation = (TextView) convertView
					.findViewById(R.id.item_customer_orders_tv_serivceLocation);
			vHolder.tv_serviceAmount = (TextView) convertView
					.findViewById(R.id.item_customer_orders_tv_serivceAmount);
			vHolder.tv_couid = (TextView) convertView.findViewById(R.id.item_customer_orders_tv_couid);
			vHolder.bt_submit = (Button) convertView
					.findViewById(R.id.item_customer_orders_bt_submit);
			vHolder.tv_sum = (TextView) convertView
					.findViewById(R.id.item_customer_orders_tv_sum);
			vHolder.bt_reset = (Button) convertView
					.findViewById(R.id.item_customer_orders_bt_reset);
			vHolder.bt_im = (Button) convertView
					.findViewById(R.id.item_customer_orders_bt_im);
			vHolder.tv_prodList = (TextView) convertView
					.findViewById(R.id.item_customer_orders_prodList);
			vHolder.iv_vip = (ImageView) convertView
					.findViewById(R.id.item_customer_orders_iv_vip);
			convertView.setTag(vHolder);
		} else {
			vHolder = (CustomerExpiredOrderListAdapter.ViewHolder) convertView
					.getTag();
		}
		
		// Every element of the list must be an S2cCustomerOrders or this cast throws.
		final S2cCustomerOrders customerOrders = (S2cCustomerOrders) commonList.getParamInfList().get(position);
		
		// Returning false leaves the long press unconsumed, so the list's own long-click handling
		// still runs.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return false;
			}

		});

		// get imageurl
		String imageUrl = "";
		String name = "";
		// A customer sees the B side's avatar and name; any other user sees the A side.
		if (UserHelper.isCustomer()) {
			imageUrl = customerOrders.getFldBheader();
			name = customerOrders.getFldBname();
		} else {
			imageUrl = customerOrders.getFldAheader();
			name = customerOrders.getFldAname();
		}
		ImageLoader.getInstance().displayImage(imageUrl, vHolder.iv_headerIcon, avatarOptions);

		// get name
		vHolder.tv_name.setText(name);

		String orderState = "";
		String submitText = "重发布";
		String resetText = "";

		// Badge by authB: "0" hides it, "1" shows vip5, "2" shows vip3, and any other value shows
		// vip6.
		if(customerOrders.getAuthB().equals("0"))
			vHolder.iv_vip.setVisibility(View.GONE);
		else if(customerOrders.getAuthB().equals("1")){
			vHolder.iv_vip.setVisibility(View.VISIBLE);
			vHolder.iv_vip.setImageResource(R.drawable.vip5);
		}else if(customerOrders.getAuthB().equals("2")){
			vHolder.iv_vip.setVisibility(View.VISIBLE);
			vHolder.iv_vip.setImageResource(R.drawable.vip3);
		}else{
			vHolder.iv_vip.setVisibility(View.VISIBLE);
			vHolder.iv_vip.setImageResource(R.drawable.vip6);
		}
		
		// status 45 已完成
		if (customerOrders.getFldStatus() == 45) {
			orderState = "已完成";
			vHolder.bt_im.setVisibility(View.VISIBLE);
		}
		// 取消
		else if(customerOrders.getFldStatus() == 41){
			orderState = "已取消";
		}else if(customerOrders.getFldStatus() == 43){
			orderState = "已退款";
		}
		// comment state
		if (customerOrders.getFldGrade() == -1)
			resetText = "未评价";
		else
			resetText = "已评价";

		vHolder.tv_orderState.setText(orderState);
		// get time

		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataStr = customerOrders.getFldBegintime();
		MyLogcat.d("FldBeginTime", dataStr);
		try {
			dataStr = sdf.format(sdf2.parse(dataStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dataStr += " 预计 " + customerOrders.getFldMinutes() + " 分钟";
		vHolder.tv_serviceTime.setText(dataStr);
		// service location ;
		String address = "地点： " + customerOrders.getFldPlacename();
		vHolder.tv_serviceLocation.setText(address);
		// amount
		String amount = "奖励、报销共计 " + customerOrders.getFldAmount();
		vHolder.tv_serviceAmount.setText(amount);
		// coucode
		if(TextUtils.isEmpty(customerOrders.getFldCoucode())) vHolder.tv_couid.setVisibility(View.GONE);
		else{		
			String couinfo = "优惠劵" + (int)customerOrders.getFldCouValue() + "元 ："+ customerOrders.getFldCoucode();
			vHolder.tv_couid.setVisibility(View.VISIBLE);
			vHolder.tv_couid.setText(couinfo);
		}
		// totalamount
		vHolder.bt_submit.setText(submitText);
		vHolder.tv_sum.setText(customerOrders.getFldTotalamount() + "元");
		// comment button
		vHolder.bt_reset.setText(resetText);

		// Grade to stars: at most 0 gives none, (0,1] one, (1,2] two, (2,3] three, (3,4] four,
		// above 4 five. An unrated -1 shows no stars, and 2.5 shows three.
		if (customerOrders.getFldGrade() <= 0) {
			vHolder.iv_xx1.setImageResource(R.drawable.stars_off);
			vHolder.iv_xx2.setImageResource(R.drawable.stars_off);
			vHolder.iv_xx3.setImageResource(R.drawable.stars_off);
			vHolder.iv_xx4.setImageResource(R.drawable.stars_off);
			vHolder.iv_xx5.setImageResource(R.drawable.stars_off);
		} else if (customerOrders.getFldGrade() > 0
				&& customerOrders.getFldGrade() <= 1) {
			vHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
			vHolder.iv_xx2.setImageResource(R.drawable.stars_off);
			vHolder.iv_xx3.setImageResource(R.drawable.stars_off);
			vHolder.iv_xx4.setImageResource(R.drawable.stars_off);
			vHolder.iv_xx5.setImageResource(R.drawable.stars_off);
		} else if (customerOrders.getFldGrade() > 1
				&& customerOrders.getFldGrade() <= 2) {
			vHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
			vHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
			vHolder.iv_xx3.setImageResource(R.drawable.stars_off);
			vHolder.iv_xx4.setImageResource(R.drawable.stars_off);
			vHolder.iv_xx5.setImageResource(R.drawable.stars_off);
		} else if (customerOrders.getFldGrade() > 2
				&& customerOrders.getFldGrade() <= 3) {
			vHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
			vHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
			vHolder.iv_xx3.setImageResource(R.drawable.stars_bright);
			vHolder.iv_xx4.setImageResource(R.drawable.stars_off);
			vHolder.iv_xx5.setImageResource(R.drawable.stars_off);
		} else if (customerOrders.getFldGrade() > 3
				&& customerOrders.getFldGrade() <= 4) {
			vHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
			vHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
			vHolder.iv_xx3.setImageResource(R.drawable.stars_bright);
			vHolder.iv_xx4.setImageResource(R.drawable.stars_bright);
			vHolder.iv_xx5.setImageResource(R.drawable.stars_off);
		} else {
			vHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
			vHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
			vHolder.iv_xx3.setImageResource(R.drawable.stars_bright);
			vHolder.iv_xx4.setImageResource(R.drawable.stars_bright);
			vHolder.iv_xx5.setImageResource(R.drawable.stars_bright);
		}


		// republish
		vHolder.bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {		
				// Opens the republish screen prefilled from this order's id, begin time, minutes,
				// amount, place and city; the two nulls and the final true are passed as they
				// stand.
				CustomerRePublishOrderActivity.startActivity(mContext, 
						        customerOrders.getFldOrderid(), null,
								customerOrders.getFldBegintime(), 
								customerOrders.getFldMinutes(),
								customerOrders.getFldAmount(), 
								customerOrders.getFldPlacetype(),
								customerOrders.getFldPlaceid(), 
								customerOrders.getFldPlacename(),
								customerOrders.getFldCityid(), 
								null, true);
			}

		});

		// comment: write a new one or show the existing one
		vHolder.bt_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored in fields rather than passed along, because the dialog and the later
				// network replies read them. The most recently clicked row's values are the ones
				// used.
				nickName = customerOrders.getFldBname();
				ordid = String.valueOf(customerOrders.getFldOrderid());
				if (customerOrders.getFldGrade() == -1)
					showMessageDialog(COMMENTREQUEST,ordid);
				else
					showMessageDialog(customerOrders);
			}

		});

		// IM
		vHolder.bt_im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                nickName = customerOrders.getFldBname();
                ordid = String.valueOf(customerOrders.getFldOrderid());
				// Chat starts only for these statuses. With a cached IM user name it goes straight
				// to beginSend; otherwise getImInfo runs first and flowHandler continues the
				// chain.
				short orderStatus = customerOrders.getFldStatus();
				if(orderStatus == 23||
						orderStatus == 25||
						orderStatus == 27||
						orderStatus == 29||
						orderStatus == 31||
						orderStatus == 45){
					String imusername = SolvavoApplication.getInstance().getIMUserName();
					if(TextUtils.isEmpty(imusername)) // fetch im info 
					{
						getImInfo(GETIMINFO1);
					}else {
                        beginSend(BEGINSEND1,ordid,imusername,(short) 3);
                    }
				}
			}
		});

		// product list
		vHolder.tv_prodList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// ordid is also updated here, so a later chat reply may pick up the order opened
				// from the product list.
				ordid = String.valueOf(customerOrders.getFldOrderid());

				ProductListActivity.startActivity(v.getContext(), ordid);

			}

		});
		return convertView;
	}

	/**
	 * Caches one row's child views in the row's tag so getView skips findViewById on reused rows.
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
		Button bt_submit;
		TextView tv_sum;
		Button bt_reset;
		Button bt_im;
		TextView tv_prodList;
        ImageView iv_vip;
	}

	/**
	 * Shared between the click handlers and flowHandler: nickName becomes the chat title, ordid
	 * the order sent to beginSend and ChatActivity.
	 */
	private String nickName;
    private String ordid;

    /**
     * Handler() binds to the looper of the thread that builds the adapter, so replies are handled
     * on that thread. what 1 is a reply with a state (1 = success) and a request id; what 2 is a
     * failed submit.
     */
    Handler flowHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			int req = b.getInt("requestid");
			switch (msg.what) {
				case 1: {
					int state = b.getInt("state");
					if (1 == state) {
						if (GETIMINFO1 == req) // 取IM信息
						{
							// Login runs asynchronously, and beginSend is sent at once with the
							// fetched user name without waiting for the login result.
							S2cGetIMUserInfo pInfo = (S2cGetIMUserInfo) b.getSerializable("data");
							String userName = pInfo.getFldIMUserName();
							String pwd = pInfo.getFldIMPwd();

							IMLogin(userName, pwd);

							// 通知BE已经开始聊天
							beginSend(BEGINSEND1,ordid,userName,(short) 3);
						}
						else if ( BEGINSEND1 == req )// 通知BE已经开始聊天
						{
							// The server's reply names the peer's IM user; the chat opens with it
							// and the nickName saved at click time.
							S2cBeginSendInfo pInfo = (S2cBeginSendInfo) b.getSerializable("data");
							String peerIMUser = pInfo.getFldIMUserName();

							goIM(peerIMUser,nickName);
							mHandler.sendEmptyMessage(1);
						}else{
							// Any other successful request id is treated as a saved comment, and
							// that id is forwarded to the owner.
							Toast.makeText(mContext, "评论提交成功!!!!", Toast.LENGTH_SHORT).show();
                           mHandler.sendEmptyMessage(req);
                        }
					} else {// 请求失败
						// On failure the server's message is shown only when an S2cErrorInfo came
						// back.
						S2cErrorInfo pInfo = (S2cErrorInfo) b.getSerializable("data");
						if (pInfo != null) {
							Toast.makeText(mContext, pInfo.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
				case 2: 
					Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		};
	};



    /**
     * Receives 0 after a successful IM login and takes no action on it.
     */
    Handler finishHandler = new Handler(){
        public void handleMessage(Message msg) {
        };
    };

	/**
	 * The box fields point at the checkboxes of whichever dialog was opened last, and checked
	 * holds the grade chosen there, from 0 to 5.
	 */
	CheckBox box1,box2,box3,box4,box5;
	int checked = 5;
	// grade is set after the cascading setChecked calls, which re-enter this listener
	CompoundButton.OnCheckedChangeListener checkboxCheckListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			// Example from five checked boxes, user unchecks box 3: box 4 is cleared, which clears
			// box 5 and sets 4. Box 4's own call then sets 3, and box 3's call, running last, sets
			// 2, matching the two boxes left checked.
			if(buttonView.getId() == R.id.dialog_style4_cb1){
				if(!isChecked){
					box2.setChecked(false);
					box3.setChecked(false);
					box4.setChecked(false);
					box5.setChecked(false);
					checked = 0;
				}else{
					checked =1;
				}
			}else if(buttonView.getId() == R.id.dialog_style4_cb2){
				if(isChecked){
					box1.setChecked(true);
					checked =2;
				}
				else {
					box3.setChecked(false);
					box4.setChecked(false);
					box5.setChecked(false);
					checked =1;
				}
			}else if(buttonView.getId() == R.id.dialog_style4_cb3){
				if(isChecked){
					box1.setChecked(true);
					box2.setChecked(true);
					checked =3;
				}else {
					box4.setChecked(false);
					box5.setChecked(false);
					checked =2;
				}
			}else if(buttonView.getId() == R.id.dialog_style4_cb4){
				if(isChecked){
					box1.setChecked(true);
					box2.setChecked(true);
					box3.setChecked(true);
					checked =4;
				}else {
					box5.setChecked(false);
					checked =3;
				}
			}else if(buttonView.getId() == R.id.dialog_style4_cb5){
				if(isChecked){
					box1.setChecked(true);
					box2.setChecked(true);
					box3.setChecked(true);
					box4.setChecked(true);
					checked =5;
				}else {
					checked =4;
				}
			}
		}
	};

	/**
	 * Rating dialog for an unrated order. show() comes before setContentView so the custom layout
	 * replaces the content the dialog builds when first shown, and the window is fetched after
	 * show().
	 */
	private void showMessageDialog(final int reqCode,final String orderId) {
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 让对话框中的输入框可以弹出输入法
		window.setFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Setting and then clearing the flag leaves the window without it, so the comment field
		// can take keyboard focus.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		window.setContentView(R.layout.dialog_style4);
		// Each dialog starts from the five checked boxes, so its grade starts at 5.
		checked = 5;
		box1 = (CheckBox)window.findViewById(R.id.dialog_style4_cb1);
		box2 = (CheckBox)window.findViewById(R.id.dialog_style4_cb2);
		box3 = (CheckBox)window.findViewById(R.id.dialog_style4_cb3);
		box4 = (CheckBox)window.findViewById(R.id.dialog_style4_cb4);
		box5 = (CheckBox)window.findViewById(R.id.dialog_style4_cb5);

		box1.setOnCheckedChangeListener(checkboxCheckListener);
		box2.setOnCheckedChangeListener(checkboxCheckListener);
		box3.setOnCheckedChangeListener(checkboxCheckListener);
		box4.setOnCheckedChangeListener(checkboxCheckListener);
		box5.setOnCheckedChangeListener(checkboxCheckListener);

		// 提交按钮
		Button bt_submit = (Button) window
				.findViewById(R.id.dialog_style4_bt_submit);
		final EditText et_comments = (EditText)window
				.findViewById(R.id.dialog_style4_et_comments);
		bt_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog closes before sending. The grade is whatever checked holds at that
				// moment, sent as a string from "0" to "5", with the typed text as the comment.
				dlg.cancel();
				// 提交评价到服务器
				String fldJudge = et_comments.getText().toString();
				String fldGrade = String.valueOf(checked);
				commitComment(orderId,fldGrade, fldJudge);
			}
		});
	}

	/**
	 * Read-only view of an existing rating in the same layout. No change listener is attached to
	 * these new boxes, so the setChecked calls below leave checked and the other dialog's state
	 * untouched.
	 */
	private void showMessageDialog(final S2cCustomerOrders customerOrders) {
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_style4);

		box1 = (CheckBox)window.findViewById(R.id.dialog_style4_cb1);
		box2 = (CheckBox)window.findViewById(R.id.dialog_style4_cb2);
		box3 = (CheckBox)window.findViewById(R.id.dialog_style4_cb3);
		box4 = (CheckBox)window.findViewById(R.id.dialog_style4_cb4);
		box5 = (CheckBox)window.findViewById(R.id.dialog_style4_cb5);
		
		// Not clickable, so the user cannot change the boxes; the stored comment text is still
		// placed in the field.
		box1.setClickable(false);
		box2.setClickable(false);
		box3.setClickable(false);
		box4.setClickable(false);
		box5.setClickable(false);
		
		String comment = customerOrders.getFldJudge();
		
		// 关闭按钮
		Button bt_submit = (Button) window
				.findViewById(R.id.dialog_style4_bt_submit);
		final EditText et_comments = (EditText)window
				.findViewById(R.id.dialog_style4_et_comments);
		et_comments.setText(comment);
		bt_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		
		
		// Same grade thresholds as the star icons in getView, so the dialog and the row show the
		// same count.
		float grade = customerOrders.getFldGrade();
		if( grade <=0 ){
			box1.setChecked(false);
			box2.setChecked(false);
			box3.setChecked(false);
			box4.setChecked(false);
			box5.setChecked(false);
		}else if( grade >0 && grade <=1 ){
			box1.setChecked(true);
			box2.setChecked(false);
			box3.setChecked(false);
			box4.setChecked(false);
			box5.setChecked(false);	
		}else if( grade >1 && grade <=2 ){
			box1.setChecked(true);
			box2.setChecked(true);
			box3.setChecked(false);
			box4.setChecked(false);
			box5.setChecked(false);	
		}else if( grade >2 && grade <=3 ){
			box1.setChecked(true);
			box2.setChecked(true);
			box3.setChecked(true);
			box4.setChecked(false);
			box5.setChecked(false);	
		}else if( grade >3 && grade <=4 ){
			box1.setChecked(true);
			box2.setChecked(true);
			box3.setChecked(true);
			box4.setChecked(true);
			box5.setChecked(false);	
		}else if( grade >4 ){
			box1.setChecked(true);
			box2.setChecked(true);
			box3.setChecked(true);
			box4.setChecked(true);
			box5.setChecked(true);	
		}
	}

	/**
	 * Sends the rating through a new Business on mContext, unlike the chat requests, which go
	 * through mContext.doBusiness. The reply reaches flowHandler tagged ORDERSUCCESSREQUEST.
	 */
	private void commitComment(String orderId,String fldGrade,String fldJudge){
		C2sCustomerCommentInfo pInfo = new C2sCustomerCommentInfo();
		pInfo.setFldOrderid(orderId);
		pInfo.setFldGrade(fldGrade);
		pInfo.setFldJudge(fldJudge);

		Req pReq = new Req(
				"https://api.example/restful/createComment",
				"2", pInfo, 1);
		Resp pResp = new Resp(ORDERSUCCESSREQUEST, "", "", flowHandler);
		Business pBusiness = new Business(mContext);
		pBusiness.doBusiness(pReq, pResp, mContext);
	}

	private void getImInfo(int iReq)
	{
		Req pReq =  new Req(
				"https://api.example/restful/getIMUserInfo",
				"2", 1);

		// The class name passed here matches the type flowHandler casts the reply's "data" to for
		// GETIMINFO1.
		Resp pResp =  new Resp(iReq,"","com.solvavo.res.model.s2c.S2cGetIMUserInfo",flowHandler);

		mContext.doBusiness(pReq, pResp);
	}


	/**
	 * Does nothing when the user name is null or empty, so no reply comes and no chat opens. Both
	 * callers pass state 3.
	 */
	private void beginSend(int iReq,String orderID, String imusername,Short sIMStatus)
	{
		if(!TextUtils.isEmpty(imusername)){

			C2sBeginSendInfo pInfo = new C2sBeginSendInfo();
			pInfo.setFldOrderid(orderID);
			pInfo.setFldIMUserName(imusername);
			pInfo.setFldState(sIMStatus);
			Req pReq = new Req(
					"https://api.example/restful/beginSend",
					"2", pInfo, 1);

			Resp pResp = new Resp(iReq,"","com.solvavo.res.model.s2c.S2cBeginSendInfo",flowHandler);
			mContext.doBusiness(pReq, pResp);
		}
	}

	/**
	 * 聊天
	 */
	private void goIM(String phone,String nickName){
		// The order id comes from the ordid field, not a parameter, so it is the one from the last
		// clicked row.
		ChatActivity.startActivity(mContext, phone, nickName, ordid);
	}

	/**
	 * Stores the credentials in the application only after login succeeds, so later chat clicks
	 * skip the fetch. The callback is moved onto the UI thread before it touches finishHandler. On
	 * error it only logs, so the next chat click fetches the credentials again.
	 */
	private void IMLogin(final String userName,final String pwd) {
		Log.e("LEO", "IMLogin userName: "+userName);

		EMChatManager.getInstance().login(userName, pwd, new EMCallBack() {// 回调

			@Override
			public void onSuccess() {
				SolvavoApplication.getInstance().setIMUserName(userName);
				SolvavoApplication.getInstance().setIMPassword(pwd);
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
}
