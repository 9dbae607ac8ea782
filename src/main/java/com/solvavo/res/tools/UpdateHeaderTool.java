/*
 * Handles the reply to a user avatar request, stores the avatar image on external storage and
 * shows it in the given ImageView. flowHandler decodes the Base64 avatar and writes it as a bitmap
 * under the storage path's udo folder, named after the stored login id. Only after a successful
 * save does it call setHeader, which reads that file back, scales it and displays it. Error
 * replies show the server's message as a toast.
 */
package com.solvavo.res.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cGetUserHeader;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.ui.BaseActivity;

import java.io.File;

public class UpdateHeaderTool {

	BaseActivity mContext;
	String userId;
	ImageView iv;

	public UpdateHeaderTool(BaseActivity context, String userId, ImageView iv) {
		this.mContext = context;
		this.userId = userId;
		this.iv=iv;

	}

	/**
	 * 处理获取头像请求的返回结果，保存并显示头像
	 */

	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				int state = data.getInt("state");
				if (1 == state) {
					S2cGetUserHeader userHeader = (S2cGetUserHeader) data
							.getSerializable("data");

					// A null, empty or "0" avatar value ends handling with no toast and no change
					// to the image.
					if (userHeader == null
							|| TextUtils.isEmpty(userHeader.getHeader())
							|| "0".equals(userHeader.getHeader())) {
						return;
					}

					Log.d("UPDATEHEADER", userHeader.getHeader());

					byte[] headerBt = UdoBase64.decode(userHeader.getHeader());

					// Empty decoded bytes skip saving. setHeader repeats the same storage path and
					// login id checks.
					if (headerBt.length > 0) {
						Bitmap headerBm = BitmapFactory.decodeByteArray(
								headerBt, 0, headerBt.length);
						String sdPath = Utils.getSDMent();
						if (TextUtils.isEmpty(sdPath)) {
							Toast.makeText(mContext, "未找到SD卡",
									Toast.LENGTH_SHORT).show();
							return;
						}
						long userid = PreferenceHelper.getInstance(mContext)
								.getLong("LOGIN_USERID_KEY", -1);
						// Without a stored login id (the default is -1) there is no file name, so
						// nothing is saved.
						if (userid == -1) {
							return;
						}

						String headerPath = sdPath + "/udo/";
						// 保存头像
						boolean isSaveSuccess = BitmapTools.saveBitmapFile(
								headerPath, Utils.getHeaderName(userid), headerBm);
						if (isSaveSuccess) {
							// 更新头像
							setHeader();
						}
					}
				} else {
					// When the state is not 1, the data is read as an S2cErrorInfo and its message
					// is shown if present.
					S2cErrorInfo errorInfo = (S2cErrorInfo) data
							.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(mContext, errorInfo.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Rebuilds the path used when saving, so both places must agree on the storage root, the udo
	 * folder and getHeaderName for the same id.
	 */
	private void setHeader() {
		String sdPath = Utils.getSDMent();
		if (TextUtils.isEmpty(sdPath)) {
			Toast.makeText(mContext, "未找到SD卡", Toast.LENGTH_SHORT).show();
			return;
		}
		long userid = PreferenceHelper.getInstance(mContext).getLong(
				"LOGIN_USERID_KEY", -1);
		if (userid == -1) {
			return;
		}

		String headerPath = sdPath + "/udo/" + Utils.getHeaderName(userid);
		File mFile = new File(headerPath);
		if (mFile.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(headerPath);
			// 将bitmap的大小设置为100*100像素
			Matrix matrix = new Matrix();
			// Separate x and y factors force exactly 100 by 100 pixels without keeping the aspect
			// ratio. For example, a 200x50 image is scaled by 0.5 and 2.0.
			matrix.postScale(100f / bitmap.getWidth(), 100f
					/ bitmap.getHeight());
			// 创建新的bitmap
			Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			iv.setImageBitmap(resizeBmp);
		}
	}
}
