/*
 * Process-wide application object that keeps a static handle to itself and sets up the chat SDK
 * helper and the image loader only in the process named after the package. It also caches the chat
 * login credentials from default SharedPreferences. It holds in-memory state that screens set and
 * read, namely the current activity, which isChatPageOnFront checks, and the current order
 * details. getInstance and applicationContext are valid only after onCreate has run.
 */
package com.solvavo.res;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.solvavo.res.chat.MyHXSDKHelper;
import com.solvavo.res.chat.ui.ChatActivity;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.tools.BitmapTools;
import com.easemob.util.EasyUtils;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class SolvavoApplication extends Application {
	/**
	 * The instance.
	 */
	private static SolvavoApplication instance;
	public Activity curActivity;
	/**
	 * Created when the class loads, but initialized only through onInitHX from onCreate in the
	 * main process.
	 */
	public  static MyHXSDKHelper hxSDKHelper = new MyHXSDKHelper();
	public static Context applicationContext;
	private static final String IM_PREF_PWD = "impwd";
	public final String IM_PREF_USERNAME = "imusername";
	private String imUserName=null;
	private String imPassword=null;

    private String curPOrderId;
    private String curMallId;
    private String curShopName;

	@Override
	public void onCreate() {
		
		super.onCreate();
		instance = this;
		applicationContext = this;
		String processName = getAppName(android.os.Process.myPid());
		// onCreate runs in every process the app starts; matching the package name keeps SDK and
		// loader setup in the main process. A null name, when no running process matches this pid,
		// skips both.
		if (processName != null && processName.equalsIgnoreCase("com.solvavo.res")) {
			//初始化环信SDK
			onInitHX();
			//初始化ImageLoader
			
			initImageLoader(this);
		}
	}

	/**
	 * Gets the single instance of SolvavoApplication.
	 *
	 * @return the single instance of SolvavoApplication.
	 */
	public static SolvavoApplication getInstance() {
		return instance;
	}
	
	private boolean onInitHX(){
		return hxSDKHelper.onInit(applicationContext);
	}
	
	public String getIMUserName(){
		// Lazy cache: a missing preference leaves the field null, so each later call reads
		// SharedPreferences again.
		if(imUserName==null){
			imUserName = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(IM_PREF_USERNAME, null);
		}
		return imUserName;
	}
	public String getIMPassword(){
		if(imPassword==null){
			imPassword = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(IM_PREF_PWD, null);
		}
		return imPassword;
	}
	
	public void setIMUserName(String username){
		// A null name is ignored, and the field changes only when commit reports success, so the
		// cache and the stored value stay in step.
		if(username==null)	return;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		if(pref.edit().putString(IM_PREF_USERNAME, username).commit()){
			imUserName = username;
		}
	}
	public void setIMPassword(String pwd){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		// Unlike setIMUserName this accepts null, which SharedPreferences treats as removing the
		// key; clearImUserInfos relies on that and leaves the stored user name in place.
		if(pref.edit().putString(IM_PREF_PWD, pwd).commit()){
			imPassword = pwd;
		}
	}
	
	public void clearImUserInfos(){
		setIMPassword(null);
	}
	
	private void initImageLoader(Context context) {
		
		File cacheDir = BitmapTools.getImageCacheFilePath();
		
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_test_touxiang) //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.icon_test_touxiang) //设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_test_touxiang) //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(false) //设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.build();
		// Memory cache holds at most 2 * 1024 * 1024 = 2,097,152 bytes, and the disk cache 50 *
		// 1024 * 1024 = 52,428,800 bytes or 300 files. The default options still skip memory
		// caching and decode as RGB_565, at two bytes per pixel.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new LruMemoryCache(2 * 1024 * 1024)) // you can pass your own memory cache
		// implementation
		.diskCache(new LruDiscCache(cacheDir,new HashCodeFileNameGenerator(),50*1024*1024,300))
		.defaultDisplayImageOptions(defaultOptions)
		.build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * get the process name of the running process with the given pid
	 * 
	 * @param pID
	 * @return
	 */
	@SuppressWarnings("unused")
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		// An exception on one entry is swallowed and the scan moves on; if no entry matches pID,
		// null is returned.
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
			try {
				if (info.pid == pID) {
					CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}
	
	public static boolean isActive(Context context){
		ActivityManager am = (ActivityManager)getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		// Asks only for the top task and is true when its top activity belongs to this app's
		// package; it goes through getInstance, so onCreate must have run.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()){
			ComponentName topActivity = tasks.get(0).topActivity;
			if (topActivity.getPackageName().equals(context.getPackageName())){
				return true;
			}
		}
		return false;
	}
	
	public void setCurrentActivity(Activity activity){
		curActivity=activity;
	}
	public Activity getCurrentActivity(){
		return curActivity;
	}
	
	public void loginIM(){
		String account = getIMUserName();
		String pw = getIMPassword();
		if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pw)){
			MyHXSDKHelper.getInstance().loginIM(account,pw,null);
		}
	}

	public String getCurCity()
	{
		String cityid = PreferenceHelper.getInstance(this).getString("CITYID", "");
		// Falls back from CITYID to DEFCITYID; if both are missing, the empty default is returned.
		if(TextUtils.isEmpty(cityid))
		{
			cityid = PreferenceHelper.getInstance(this).getString("DEFCITYID","");
		}
		return cityid;
	}
	

	/**
     * 判断当前的聊天页面是否展示
     * @return
     */
    public boolean isChatPageOnFront()
	{
		// A null curActivity, when no activity has registered, makes this false even with the app
		// in the foreground.
		return EasyUtils.isAppRunningForeground(this) && curActivity instanceof ChatActivity;
	}

	public void setCurPOrderInfo(String orderid,String mallid,String shopname){
		// Kept only in memory, so the order details are lost when the process ends.
		this.curPOrderId=orderid;
		this.curMallId=mallid;
		this.curShopName=shopname;
	}
	public String getCurPOrderInfo_orderid(){
		return curPOrderId;
	}
	public String getCurPOrderInfo_mallid(){
		return curMallId;
	}
	public String getCurPOrderInfo_shopname(){
		return curShopName;
	}
}
