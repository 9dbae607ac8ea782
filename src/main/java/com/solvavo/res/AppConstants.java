/*
 * Holds app-wide string constants: a preferences key, a storage path built from the external
 * storage directory when the class loads, and share-related texts and addresses assembled from
 * string literals.
 */
package com.solvavo.res;

import android.os.Environment;

public class AppConstants {
    public final static String SP_K_IS_1ST_PLAY_WELCOM_VEDIO = "is_1st_play_welcom_vedio";//是否首次播放开机视频
    /**
     * Not a compile-time constant, because it calls Environment, so it is computed once when the
     * class initializes and keeps the directory reported at that moment.
     */
    public static final String APP_ROOT_DIR = Environment.getExternalStorageDirectory().toString() + "/udo/";//应用缓存跟目录
    /**
     * Must stay below APP_ROOT_DIR: static fields that are not compile-time constants initialize
     * in textual order, and if moved above it this value would begin with "null".
     */
    public final static String URI_SPLASHVEDIO = APP_ROOT_DIR + "splashVedio.mp4";//开机视频本地Uri

	/**
	 * The Constant descriptor.
	 */
	public static final String DESCRIPTOR = "com.umeng.share";


	/**
	 * 社交组件分享演示数据
	 */
	/**
	 * 分享的文字
	 */
	public final static String SOCIAL_CONTENT = "\u53cb\u76df\u793e\u4f1a\u5316\u7ec4\u4ef6\uff08SDK\uff09\u8ba9\u79fb\u52a8\u5e94\u7528\u5feb\u901f\u6574\u5408\u793e\u4ea4\u5206\u4eab\u529f\u80fd\uff0c\u6211\u4eec\u7b80\u5316\u4e86\u793e\u4ea4\u5e73\u53f0\u7684\u63a5\u5165\uff0c\u4e3a\u5f00\u53d1\u8005\u63d0\u4f9b\u575a\u5b9e\u7684\u57fa\u7840\u670d\u52a1\uff1a\uff08\u4e00\uff09\u652f\u6301\u5404\u5927\u4e3b\u6d41\u793e\u4ea4\u5e73\u53f0\uff0c\uff08\u4e8c\uff09\u652f\u6301\u56fe\u7247\u3001\u6587\u5b57\u3001gif\u52a8\u56fe\u3001\u97f3\u9891\u3001\u89c6\u9891\uff1b@\u597d\u53cb\uff0c\u5173\u6ce8\u5b98\u65b9\u5fae\u535a\u7b49\u529f\u80fd\uff08\u4e09\uff09\u63d0\u4f9b\u8be6\u5c3d\u7684\u540e\u53f0\u7528\u6237\u793e\u4ea4\u884c\u4e3a\u5206\u6790\u3002http://www.umeng.com/social";
	/**
	 * 用于分享的网络图片资源
	 */
	public final static String SOCIAL_IMAGE = "http://www." + "umeng.com"
			+ "/images/pic/banner_module_social.png";
	/**
	 * 分享的链接
	 */
	public final static String SOCIAL_LINK = "http://www." + "umeng.com"
			+ "/social";
	/**
	 * 分享的标题
	 */
	public final static String SOCIAL_TITLE = "\u53cb\u76df\u793e\u4f1a\u5316\u7ec4\u4ef6\u5e2e\u52a9\u5e94\u7528\u5feb\u901f\u6574\u5408\u5206\u4eab\u529f\u80fd";
	/**
	 * 未安装腾讯openSDK时的提示
	 */
	public final static String TENCENT_OPEN_URL = "\u8bf7\u79fb\u6b65\u5b98\u65b9\u7f51\u7ad9 "
			+ "http://wiki.connect.qq.com/android_sdk\u4f7f\u7528\u8bf4\u660e" + AppConstants.END_TIPS;
	/**
	 * 未申请QQ权限时的提示
	 */
	public final static String PERMISSION_URL = "\u8bf7\u79fb\u6b65\u5b98\u65b9\u7f51\u7ad9 "
			+ "http://wiki.connect.qq.com/openapi\u6743\u9650\u7533\u8bf7" + AppConstants.END_TIPS;
	private final static String TIPS = "\u8bf7\u79fb\u6b65\u5b98\u65b9\u7f51\u7ad9 ";
	/**
	 * Used above its declaration without harm, because a static final String set from a literal is
	 * a compile-time constant and is inlined into the concatenations that use it.
	 */
	private static final String END_TIPS = ", \u67e5\u770b\u76f8\u5173\u8bf4\u660e.";

}
