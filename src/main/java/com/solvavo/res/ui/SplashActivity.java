/*
 * Start screen that sends the user on to MainActivity. onCreate stores Beijing, with id "1", as
 * the default city. A worker thread loads chat conversations when logged in, waits 2000 ms and
 * then calls playVedio, which always calls gotoApp. On the first launch it also deletes the cached
 * splash video and downloads it again, opening AboutUsVedioActivity when the download succeeds.
 * The skip text, video completion and video errors also call gotoApp, and hadGoing makes sure
 * MainActivity is started only once.
 */
package com.solvavo.res.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.solvavo.res.AppConstants;
import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.MainActivity;
import com.solvavo.res.R;
import com.solvavo.res.chat.MyHXSDKHelper;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.tools.DeviceUtil;
import com.solvavo.res.utils.MyIOUtils;
import com.solvavo.res.utils.SharedPrefWrapper;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

public class SplashActivity extends BaseActivity {
	
	private ImageView welcomeIMG;
	private TextView jumpTV;
	/**
	 * Set once gotoApp has started MainActivity; later calls only stop playback.
	 */
	private boolean hadGoing;

	private VideoView vedioView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDefCity();
		setContentView(R.layout.splash);
	
		
		findInitViews();
		// Runs off the UI thread, so loading conversations and sleeping do not block drawing. The
		// empty catch means playVedio still runs if either step throws.
		new Thread() {
			@Override
			public void run() {
				try {
					if (MyHXSDKHelper.getInstance().isLogined()) {
						// 加载聊天记录到内存
						EMChatManager.getInstance().loadAllConversations();
					}
					// 设置固定的欢迎语动画时长
					sleep(2000);
				} catch (Exception e) {
				}

				playVedio();
			}
		}.start();
	}



	private void findInitViews() {
		welcomeIMG = (ImageView) findViewById(R.id.splash_img);
		vedioView = (VideoView) findViewById(R.id.splash_vedioview);
		jumpTV = (TextView) findViewById(R.id.splash_jump);
		jumpTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoApp(0);
			}
		});
		
		vedioView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				gotoApp(0);
			}
		});

		vedioView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
 
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(getBaseContext(), "视频播放出错了！",
						Toast.LENGTH_SHORT).show();
				gotoApp(0);
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		
		// Sizes the video surface to the full screen.
		vedioView.getHolder().setFixedSize(DeviceUtil.getScreenWidth(this),
				DeviceUtil.getScreenHeight(this));
		
	}
	
	/**
	 * 切换视频的显示大小
	 * @param fullscreen false 铺满父布局 true 居中显示 320x240
	 * 
	 */
	private void swithFullScreen(boolean fullscreen){
		// false fills the parent by aligning all four edges; true gives a fixed 320x240 pixel view
		// centred in the parent.
		if (!fullscreen) {			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			vedioView.setLayoutParams(layoutParams); 
		} else {
			 RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(320, 240);
		         lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		         vedioView.setLayoutParams(lp);
		}
	}
	
	/**
	 * 是否第一次播放视频
	 */
	private  boolean isFirstPlay(){
		// Defaults to true, so a missing key counts as the first play.
		return SharedPrefWrapper.getInstance().getBoolean(AppConstants.SP_K_IS_1ST_PLAY_WELCOM_VEDIO, true);
	}
	
	/**
	 * 首次启动时删除旧视频并重新缓存，然后进入应用
	 */
	private void playVedio(){
		// On the first play, the old file is deleted, the app is entered and the download is
		// started in the background.
		if(isFirstPlay()){
			File vedio = new File(AppConstants.URI_SPLASHVEDIO);
			if (vedio.exists()) {
				vedio.delete();
			}
			gotoApp(0);
			downloadVedio();
			// Cleared as soon as the download starts, so later launches skip it even if this
			// download fails.
			SharedPrefWrapper.getInstance().putBooleanAutoCommit(AppConstants.SP_K_IS_1ST_PLAY_WELCOM_VEDIO, false); 
		}else{ 
			gotoApp(0);
		}
		
		
	}
 
	/**
	 * 缓存视频
	 */
	private void downloadVedio(){
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://video.service.example/brand.mp4", new FileAsyncHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, File response) {
				// The downloaded temporary file is copied to the fixed splash path and then
				// deleted.
				MyIOUtils.copyFile(response.toString(), AppConstants.URI_SPLASHVEDIO);
				MyIOUtils.deleteFile(response.toString());
				// Started from this activity's context even though gotoApp has already finished
				// it.
				AboutUsVedioActivity.startActivity(SplashActivity.this);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
			}
		});

	}

	/**
	 * 开启视频	播放
	 */
	private void startPlay(final String uri) {
		// Posts to the UI thread because callers may be on the worker thread, and views may only
		// be changed on the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				welcomeIMG.setVisibility(View.GONE);
				jumpTV.setVisibility(View.VISIBLE);
				vedioView.setVisibility(View.VISIBLE);
				vedioView.requestFocus();
				vedioView.setVideoPath(uri);
				vedioView.start();
			}
		});

	}
	
	
 
	private void initDefCity() {
		// Overwritten on every launch, so the default city is reset to id "1" each time.
		PreferenceHelper.getInstance(mContext).saveString("DEFCITYID", "1");
		PreferenceHelper.getInstance(mContext).saveString("DEFCITYNAME", "北京");
	}
	
	 
	private void gotoApp(int flag) {
		// Stops playback before leaving so the video does not keep playing behind MainActivity.
		if (vedioView.isPlaying()) {
			vedioView.stopPlayback();
		}
		if (!hadGoing) {
			MainActivity.startActivity(mContext, flag);
			finish();
			hadGoing = true;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the app's current activity on every resume.
		SolvavoApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
