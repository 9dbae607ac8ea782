/*
 * Shows one shop's details: name, address and photo come from the S2cHotShops passed in the launch
 * intent, and a detail request then fills the two introduction texts and remembers the video
 * address. The order in onCreate matters: the extra is read, the layout set, the views bound and
 * filled, and only then is the request sent, so the reply handler finds its views ready. The play
 * button, phone icon and "go stroll" text share one click listener. Video plays only after a
 * successful reply has set videoyurl; before that, a toast says there is no video.
 */
package com.solvavo.res.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.solvavo.res.R;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.model.c2s.C2sBind;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cHotShops;
import com.solvavo.res.model.s2c.S2cMallDetailNew;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

 /**
 * @tags  模型：ShopDetailActivity  	商家详情 
 *  
 */
@SuppressLint("HandlerLeak")
public class ShopDetailActivity extends BaseActivity {
	/**
	 * Request id passed to Resp and compared with the "requestid" in the reply Bundle, so the
	 * handler only reads replies to the detail request.
	 */
	private static final int GETSHOPDATAIL = 212;
	/**
	 * Extra key shared by startActivity and onCreate; the value must be a Serializable
	 * S2cHotShops.
	 */
	public static final String SHOPINFO="shopinfos";
	private TextView tv_shopname, tv_shopadress, tv_huodongdesc,tv_shopdesc; 
	private TextView tv_gostroll;
	private ImageView img_tel;
	private ImageView play;
	
	private ViewPager mViewPager; 
	private PhotosPageAdapter mAdapter;
	private S2cHotShops mShopDetail;
	private S2cMallDetailNew mMallDetailNew;
	private  VideoView vv_play;
	private  MediaController mMediaCtrl;
	private String videoyurl;
	
	public static void startActivity(Context ctx,S2cHotShops mallQueryInfo) {
		Intent intent = new Intent(ctx, ShopDetailActivity.class);
		intent.putExtra(SHOPINFO, mallQueryInfo);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initViews, which dereferences mShopDetail right away; launching without this
		// extra would leave it null.
		mShopDetail = (S2cHotShops) getIntent().getSerializableExtra(SHOPINFO);
		// The layout must be set before initPane and initViews call findViewById, or every lookup
		// returns null.
		setContentView(R.layout.activity_shopdetail);
		initPane();
		initViews();
		// Sent last so that when the reply arrives, tv_huodongdesc and tv_shopdesc are already
		// bound.
		getShopDetail();
	}

	@Override
	protected void initPane() {
		super.initPane();
		tv_title_text.setText("商家详情");

		mViewPager = (ViewPager) findViewById(R.id.shopdetail_viewpager);
		img_tel =(ImageView) findViewById(R.id.shopdetail_tel);
		
		tv_shopname = (TextView) findViewById(R.id.shopdetail_shopname);
		tv_shopadress = (TextView)findViewById(R.id.shopdetail_shopadress);
		tv_huodongdesc =(TextView)findViewById(R.id.shopdetail_huodongdesc);
		tv_shopdesc =(TextView) findViewById(R.id.shopdetail_shopdesc);
		tv_gostroll =(TextView) findViewById(R.id.shopdetail_gostroll);
		play =(ImageView) findViewById(R.id.iv_play);
		
		play.setOnClickListener(onClickListener);
		img_tel.setOnClickListener(onClickListener);
		tv_gostroll.setOnClickListener(onClickListener);
	}

	private void initViews() {
		
		tv_shopname.setText(mShopDetail.getMallName());
		tv_shopadress.setText(mShopDetail.getAddress());
		
		vv_play = (VideoView) findViewById(R.id.vv_play);
		play =(ImageView) findViewById(R.id.iv_play); 
		play.setOnClickListener(onClickListener);
		
		mAdapter = new PhotosPageAdapter(this);
		// A one-element array, so the pager shows exactly one page, the shop's single photo.
		mAdapter.setPhotoUrls(new String[]{mShopDetail.getPhoto()});
		mViewPager.setAdapter(mAdapter);
	}

	/**
	 * @tags 请求：商家详情 v2/mall/detail
	 */
	private void getShopDetail() { 
		C2sBind param = new C2sBind();
		// The mall id from the launch data identifies which shop the server returns; the class
		// name given to Resp matches the type the handler casts the success data to.
		param.setMallId(mShopDetail.getId());
		Req req = new Req("http://api.service.example/restful/v2/mall/detail", "2", param,1); 
		Resp resp = new Resp(GETSHOPDATAIL, "", "com.solvavo.res.model.s2c.S2cMallDetailNew", respHandler);
		doBusiness(req, resp);
	} 
	/**
	 * 点击播放小视频
	 */
	View.OnClickListener onClickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int id =v.getId();
			// Checked outside the else-if chain below, so a play tap also falls through those
			// tests, which match no other id.
			if(id ==R.id.iv_play){
				play.setVisibility(View.GONE);
				initVideoView();
			}
			if(id ==R.id.shopdetail_tel){
				goDial();
			}else if(id==R.id.shopdetail_gostroll){
				// The user's role picks the republish screen; both receive the shop address, its
				// id as a string and true.
				if (UserHelper.isCustomer()) {
					CustomerRePublishOrderActivity.startActivity(mContext, mShopDetail.getAddress(),
							String.valueOf(mShopDetail.getId()),true);
				} else {
					CourierRepublishOrderActivity.startActivity(mContext, mShopDetail.getAddress(),
							String.valueOf(mShopDetail.getId()),true);
				}
			}
			
		}
		/**
		* 初始化视频控件并播放
		*/
		private void initVideoView() {
			try{
				// videoyurl stays null until a successful reply with a non-null video, so an early
				// tap only shows the toast.
				if(videoyurl==null){
					Toast.makeText(ShopDetailActivity.this, "此商家暂未上传视频", Toast.LENGTH_LONG).show();
				}else{
					// The controller is anchored to vv_play and drives it, so its control bar
					// appears over the video.
					mMediaCtrl= new MediaController(ShopDetailActivity.this,false); 
					mMediaCtrl.setAnchorView(vv_play); 
					mMediaCtrl.setMediaPlayer(vv_play);
					// 设置显示视频显示控制条
					vv_play.setMediaController(mMediaCtrl);
					vv_play.requestFocus(); 
					vv_play.setVideoPath(videoyurl);
					vv_play.start();
				} 
			}catch(Exception e){
				
			}
			
		}
		
	};
	/**
	 * 拨打电话
	 */
	private void goDial(){
		// Spaces are stripped before building the URI, e.g. "010 1234" becomes "tel:0101234".
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
		Intent i = new Intent(Intent.ACTION_DIAL, 
				Uri.parse("tel:" + mShopDetail.getPhone().replace(" ", "")));
	     i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	     startActivity(i);
		
	}
	
	/**
	 * 请求返回结果处理
	 */
	Handler respHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs for every message, whatever its outcome.
			dismissLoadingDialog2();

			Bundle data = msg.getData();
			int requestid = data.getInt("requestid");

			// what 1 means a reply arrived, and within it a state of 1 means success; 2 reports a
			// request error and 3 reports no network, each with a toast.
			switch (msg.what) {
			case 1:
				int state = data.getInt("state");
				if (GETSHOPDATAIL == requestid) {
					if (1 == data.getInt("state")) {
						S2cMallDetailNew  obj = (S2cMallDetailNew) data.getSerializable("data");
						tv_huodongdesc.setText(obj.getIntroduction1());
						tv_shopdesc.setText(obj.getIntroduction2());
						// getVideo may be null, and then videoyurl keeps its old value.
						if(obj.getVideo()!=null){
							videoyurl =obj.getVideo().toString();
						}
					} else {
						// On failure the data holds an S2cErrorInfo; when it is null, nothing is
						// shown.
						S2cErrorInfo errorInfo = (S2cErrorInfo) data.getSerializable("data");
						if (errorInfo != null) {
							Toast.makeText(getBaseContext(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;

			case 2:
				Toast.makeText(getBaseContext(), "请求异常！！", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getBaseContext(), "没有网络！！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * 图片viewpager适配器
	 */
	public class PhotosPageAdapter extends PagerAdapter { 

		private Context context;
		private String[] photoUrls; 
		private DisplayImageOptions picOptions; 
		public PhotosPageAdapter(Context context) { 

			this.context = context;
			
			// default_pic stands in while loading, for an empty URL and on failure. Images are
			// cached on disk but not in memory, and RGB_565 uses 2 bytes per pixel instead of
			// ARGB_8888's 4.
			picOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_pic)
					.showImageForEmptyUri(R.drawable.default_pic)
					.showImageOnFail(R.drawable.default_pic).cacheInMemory(false)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();

		}

		@Override
		public int getCount() {
			// Null-safe, so the pager shows zero pages until setPhotoUrls is called.
			return photoUrls == null ? 0 : photoUrls.length;
		}

		public void setPhotoUrls(String[] photoUrls) {
			this.photoUrls = photoUrls;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { 
			// Each page is inflated fresh, added to the container and returned as its own key, so
			// isViewFromObject compares by identity and destroyItem removes that same view.
			View viewInstance = View.inflate(context, R.layout.item_shopdetail_shopphoto, null);
			ImageView imageView = (ImageView) viewInstance.findViewById(R.id.item_maintainarch_guide_photo);
			
			ImageLoader.getInstance().displayImage(photoUrls[position],
					imageView, picOptions);
			container.addView(viewInstance); 
			return viewInstance;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView((View) obj);

		} 
	}
	
}
