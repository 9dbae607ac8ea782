/*
 * Builds a QuickAction popup anchored to the given view and routes the chosen entry to a static
 * helper. The add-goods entry opens EditProductActivity with the image path, mall id and order id,
 * while other entries copy the image to a fixed file under external storage. The add-goods entry
 * is only added when UserHelper.isCustomer() returns true, and it is added before the save entry.
 */
package com.solvavo.res.ui.view.quickpopwindow;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.ui.EditProductActivity;
import com.solvavo.res.utils.MyIOUtils;

public class ChatPopMenu {
	private final static int ID_ADD_GOODS = 1;
	private final static int ID_COPY = 2;
	private final static int ID_SAVE = 3;
	
	/**
	 * The parameters are final because the anonymous click listener captures them and reads them
	 * later, when an item is tapped.
	 */
	public static void showPopMenu(final View v,final String imgPath,final String mallId,final String orderId,final String shopName){
		final Context ctx = v.getContext();
		ActionItem uploadItem = new ActionItem(ID_SAVE, "保存图片");
		QuickAction mQuickAction = new QuickAction(ctx);
		if (UserHelper.isCustomer()) {
			ActionItem addItem = new ActionItem(ID_ADD_GOODS,"添加商品");
			mQuickAction.addActionItem(addItem);

		}
		mQuickAction.addActionItem(uploadItem);

		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {

				// Dispatch uses the id given to each ActionItem, not pos, so the position of an
				// item in the popup does not matter.
				if (actionId == ID_ADD_GOODS) {
					addGoods(v.getContext(),imgPath,mallId,orderId);

				} else if (actionId == ID_ADD_GOODS) {
					copyPic(imgPath);
				} else {
					savePic(v.getContext(),imgPath);
				}
			}

			
		});

		mQuickAction.show(v);

	}

	/**
	 * Copies to one fixed path under external storage. copyFile first deletes whatever is already
	 * there, so each save replaces the last one. The folder is made first when it is missing.
	 */
	protected static void savePic(Context ctx , String imgPath) {
		// Example: with external storage at /storage/emulated/0, the target is
		// /storage/emulated/0/udo/IMSaveImage, a file with no extension, and its parent folder is
		// .../udo.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/udo" + "/IMSaveImage";
		new File(path).getParentFile().mkdirs();
		MyIOUtils.copyFile(imgPath, path);
		// copyFile returns nothing and handles its own errors, so this message appears even when
		// the source file was missing and nothing was copied.
		Toast.makeText(ctx, "保存成功，保存路径："+path, Toast.LENGTH_LONG).show();
	}
	
	protected static void copyPic(String imgPath){
		
	}

	protected static void addGoods(Context ctx,String imgPath,String mallId,String orderId){
		EditProductActivity.startActivity(ctx, true, imgPath, mallId, orderId);
	}
	
}
