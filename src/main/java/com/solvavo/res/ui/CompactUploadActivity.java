/*
 * Lets the user add contract pictures for an order, uploads each one as soon as it is cropped, and
 * then saves the list of returned URLs for that order. The caller passes the order id, any
 * existing URLs and an edit flag, and existing URLs fill the first picture slots of the layout. A
 * picked or photographed image goes through the crop screen and is shown in the first hidden slot,
 * whose index is kept in addPos, and is then sent as Base64. respHandler writes each returned URL
 * into picUrls at addPos. Deleting blanks an entry, and saving sends the non-blank URLs joined by
 * commas and returns them to the caller.
 */
package com.solvavo.res.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.R;
import com.solvavo.res.alipay.Base64;
import com.solvavo.res.model.c2s.C2sBase;
import com.solvavo.res.model.s2c.S2cCompactPicUpload;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.tools.BitmapTools;
import com.solvavo.res.tools.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CompactUploadActivity extends BaseActivity{
	/**
	 * Intent extra keys; KEY_PIC_URLS is also the key of the result extra returned after a
	 * successful save.
	 */
	public static final String KEY_ORDERID = "orderId";
	public static final String KEY_PIC_URLS = "picUrls";
	public static final String KEY_ISEDIT = "isEdit";
	/**
	 * Request ids passed to Resp, so that respHandler can tell an upload reply from a save reply.
	 */
	private static final int REQCODE_UPLOADPIC = 666;
	private static final int REQCODE_SAVE_COMPACT = 888;
	/**
	 * Set when a picture has been uploaded or deleted; the submit button calls saveCompact only
	 * while this is true.
	 */
	private boolean isNeedReuploadCompact;
	private boolean isEdit;
	private DisplayImageOptions picOptions;
	
	/**
	 * Request codes matched in onActivityResult: gallery pick, camera capture, then crop.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESIZE_REQUEST_CODE = 2;
	/**
	 * Name of the camera output file in the root of external storage; an existing file is deleted
	 * before each capture.
	 */
	private static final String IMAGE_FILE_NAME = "udo_compact.jpg";

	private View compactIMGLay;
	private ImageView selectPicIMG;
	private TextView submitTV;
	private LinearLayout compactIMGContainer;
	
	private String orderId;
	private ArrayList<String> picUrls;
	/**
	 * Slot index that showPic2Container filled last; respHandler stores the next uploaded URL at
	 * this index of picUrls.
	 */
	private int addPos;
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int vId = v.getId();
			// When no slot is hidden, the add button is hidden and a toast is shown instead of the
			// source dialog.
			if(vId == R.id.compact_upload_select_pic){
				if(isCanAddPic()){//控制最多 5张
					showChoosePhotoDialog();
				}else{
					selectPicIMG.setVisibility(View.GONE);
					Toast.makeText(CompactUploadActivity.this, "最多上传5张照片！", Toast.LENGTH_LONG).show();
				}
			}else if(vId == R.id.compact_upload_submit){
				//重新上传了照片，或者删除了某张照片
				if(!isNeedReuploadCompact){
					Toast.makeText(CompactUploadActivity.this, "没有可上传的照片！", Toast.LENGTH_LONG).show();
				}else{
					saveCompact();
				}
				
			}
		}
	};
	
	/**
	 * The URL list travels as a Serializable ArrayList, read back with getSerializableExtra in
	 * onCreate.
	 */
	public static void startActivityForResult(Activity ctx, String orderId, ArrayList<String> urls, int reqCode, boolean isEdit){
		Intent intent = new Intent(ctx, CompactUploadActivity.class);
		intent.putExtra(KEY_ORDERID, orderId);
		intent.putExtra(KEY_PIC_URLS, urls);
		intent.putExtra(KEY_ISEDIT, isEdit);
		ctx.startActivityForResult(intent, reqCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = getIntent().getStringExtra(KEY_ORDERID);
		// picUrls may be null when the caller passed none; later code null-checks it or creates it
		// on the first upload reply.
		picUrls = (ArrayList<String>)getIntent().getSerializableExtra(KEY_PIC_URLS);
		isEdit = getIntent().getBooleanExtra(KEY_ISEDIT, false);
		setContentView(R.layout.activity_compact_upload);
		initPane();
		
		// Neither memory nor disk caching is used, so every display loads again from its URI; the
		// temporary crop file keeps the same path across picks.
		picOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_pic) // resource or drawable
		.showImageForEmptyUri(R.drawable.default_pic) // resource or drawable
		.showImageOnFail(R.drawable.default_pic) // resource or drawable
		.cacheInMemory(false)// 加载图片时不在内存中缓存
		.cacheOnDisk(false)// 加载图片时不在磁盘中缓存
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	protected void initPane(){
		super.initPane();
		// Title and submit text switch between the edit wording and the first-upload wording,
		// based on the isEdit extra.
		tv_title_text.setText(isEdit?"更改合同":"上传合同");
		
		compactIMGLay = findViewById(R.id.compact_upload_img_lay);
		compactIMGContainer = (LinearLayout)findViewById(R.id.compact_upload_img_container);
		selectPicIMG = (ImageView)findViewById(R.id.compact_upload_select_pic);
		submitTV = (TextView)findViewById(R.id.compact_upload_submit);
		
		selectPicIMG.setOnClickListener(onClickListener);
		submitTV.setOnClickListener(onClickListener);
		submitTV.setText(isEdit?"确定更改":"上传合同");
		
		// Listeners are attached to every slot before existing pictures are shown.
		initPicViews();
		
		if(picUrls != null && picUrls.size() > 0){
			initShowCompactIMGs(picUrls);
		}
	}
	
	/**为每处图片和删除按钮设置点击事件*/
	private void initPicViews(){
		for(int i = 0; i < compactIMGContainer.getChildCount(); i++){
			final LinearLayout itemView = (LinearLayout)compactIMGContainer.getChildAt(i);
			final ImageView picIV = (ImageView)itemView.findViewById(R.id.item_uploadcompact_pic);
			final TextView delTV = (TextView)itemView.findViewById(R.id.item_uploadcompact_del);
			// The tag carries the slot's child index, which the shared listener uses both to pick
			// the slot and to index picUrls.
			picIV.setTag(i);
			delTV.setTag(i);
			View.OnClickListener oclistener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int vId = v.getId();
					int index = (Integer)v.getTag();
					if(vId == R.id.item_uploadcompact_pic){
						//打开大图
						int pos = 0;
						for(int j = 0; picUrls != null && j < picUrls.size(); j++){
							String url = picUrls.get(j);
							if(!TextUtils.isEmpty(url)){
								if(j == index){
									break;
								}else{
									pos++;
								}
							}
						}
						showBigImgPage(pos);
					}else if(vId == R.id.item_uploadcompact_del){
						//删除此处图片
						submitTV.setVisibility(View.VISIBLE);
						selectPicIMG.setVisibility(View.VISIBLE);
						itemView.setVisibility(View.GONE);
						picIV.setImageDrawable(null);
						// The entry is blanked instead of removed, so the other slots keep their
						// indexes in picUrls. A slot whose upload has not replied has no entry.
						if(picUrls != null && index < picUrls.size()){
							picUrls.set(index, "");
						}
						isNeedReuploadCompact = true;   
					}
				}
			};
			picIV.setOnClickListener(oclistener);
			delTV.setOnClickListener(oclistener);
		}
	}
	
	/**
	 * Opens the viewer only when picUrls has at least one entry; index is a position within the
	 * non-blank list from getRealUrls.
	 */
	private void showBigImgPage(int index){
		if(picUrls != null && picUrls.size() > 0){
			ArrayList<String> realUrls = getRealUrls();
			Intent intent = new Intent(this, ImageShowActivity.class);
			intent.putExtra("urlList", realUrls);
			intent.putExtra("index", index);
			startActivity(intent);
		}
	}

	/**@param picUris 已有的合同图片地址，依次显示在各处图片中*/
	private void initShowCompactIMGs(ArrayList<String> picUris){
		// Slot i shows URL i, so the list must not have more entries than the container has
		// children.
		if(picUris != null){
			for(int i = 0; i < picUris.size(); i++){
				LinearLayout itemView = (LinearLayout)compactIMGContainer.getChildAt(i);
				ImageView picIV = (ImageView)itemView.findViewById(R.id.item_uploadcompact_pic);
				itemView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(picUris.get(i), picIV, picOptions);
			}
		}
	}
	
	/**是否可再添加一张实拍*/
	private boolean isCanAddPic(){
		// Visibility is the only record of which slots hold a picture; any hidden slot counts as
		// free.
		boolean result = false;
		for(int i = 0; i < compactIMGContainer.getChildCount(); i++){
			LinearLayout itemView = (LinearLayout)compactIMGContainer.getChildAt(i);
			if(itemView.getVisibility() != View.VISIBLE){
				result = true;
				break;
			}
		}
		return result;
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery and camera results are both sent to the crop screen; only the crop result
        // carries the bitmap that is shown and uploaded.
        switch (requestCode) {
            //如果是打开相册选择
            case IMAGE_REQUEST_CODE:
                submitTV.setVisibility(View.VISIBLE); //显示确定按钮
                // A cancelled gallery pick returns null data, so nothing is cropped, although the
                // submit button has already been shown.
                if (data != null) {
                    Uri uri = data.getData();
                    resizeImage(uri);
                }
                break;
            //如果是照相
            case CAMERA_REQUEST_CODE:
                submitTV.setVisibility(View.VISIBLE);
                // The camera wrote its photo to the file from getImageUri, so that URI is used
                // rather than anything in data.
                if (isSdcardExisting()) {//SD卡是否存在
                    Uri uri = getImageUri();
                    resizeImage(uri);
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
                            .show();
                }
                break;
            //如果是裁剪
            case RESIZE_REQUEST_CODE:
                if (data != null) { //显示裁减后的图片
                	ByteArrayOutputStream baos = null;
                	Bitmap cameraBitmap = null;
                	try{
                		Bundle extras = data.getExtras();
                		// resizeImage asked for return-data, so the cropped bitmap comes back in
                		// the "data" extra.
                		if(extras != null && extras.getParcelable("data") != null){
                			cameraBitmap = extras.getParcelable("data");
                		}
                		if(cameraBitmap == null){
                			Toast.makeText(mContext, "抱歉，获取图片失败！", Toast.LENGTH_SHORT).show();
                			// This break leaves the switch from inside the try, so the compress
                			// and upload steps are skipped.
                			break;
                		}
                		baos = new ByteArrayOutputStream();
                		// JPEG at quality 80 gives the bytes that uploadCompactPic encodes as
                		// Base64.
                		cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                        byte[] bmBt = baos.toByteArray();
                        baos.flush();
                        baos.close();
                        if(bmBt != null && bmBt.length > 0){
                        	// The upload starts once the picture is placed, so showPic2Container
                        	// has set addPos to the slot that receives the returned URL. A picture
                        	// that could not be saved is neither shown nor uploaded.
                        	//显示实拍图片
                        	String sdPath = Utils.getSDMent();
                    		// The bitmap is written to a fixed temp file in a "udo" folder so that
                    		// ImageLoader can display it from a file URI; each new pick overwrites
                    		// this file.
                    		String headerPath = sdPath + "/udo/";
                    		boolean isSaveSuccess = BitmapTools.saveBitmapFile(
                    				headerPath, "compact_camera_pic_tmp", cameraBitmap);
                        	if(isSaveSuccess){
                        		Uri cameraTmpUri = Uri.fromFile(new File(headerPath, "compact_camera_pic_tmp"));
                        		showPic2Container(cameraTmpUri);
                        		uploadCompactPic(bmBt);
                        	}
                        }else{
                        	Toast.makeText(mContext, "获取图片失败！", Toast.LENGTH_SHORT).show();
                        }
                	}catch(Exception e){
                		// On any exception the stream is closed if it was created, and the message
                		// is shown in a toast.
                		if(baos != null){
                			try {
								baos.flush();
								baos.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
                		}
                		Toast.makeText(mContext, "非常抱歉，获取图片异常！"+e.getMessage(), Toast.LENGTH_SHORT).show();
                		e.printStackTrace();
                	}
                }
                break;
        }
    }
    
    /**选择了图片，或者相机拍照图片，显示在画面中*/
    private void showPic2Container(Uri uri){
    	// Fills the first hidden slot and hides the add button if that slot is the last child.
    	// Example: with 5 slots and slots 0 to 3 visible, i=4 is used, addPos becomes 4 and the
    	// add button is hidden. If every slot is visible, nothing changes and addPos keeps its
    	// previous value.
    	final int size = compactIMGContainer.getChildCount();
    	for(int i = 0; i < size; i++){
    		LinearLayout itemView = (LinearLayout)compactIMGContainer.getChildAt(i);
    		ImageView picIV = (ImageView)itemView.findViewById(R.id.item_uploadcompact_pic);
    		if(itemView.getVisibility() == View.VISIBLE){
    			continue;
    		}else{
    			addPos = i;
    			if(i == size - 1){
    				selectPicIMG.setVisibility(View.GONE);
    			}
    			itemView.setVisibility(View.VISIBLE);
    			ImageLoader.getInstance().displayImage(uri.toString(), picIV, picOptions);
    			break;
    		}
    	}
    }
	
	/**
	 * Sends one picture; the reply reaches respHandler with requestid REQCODE_UPLOADPIC and is
	 * parsed as S2cCompactPicUpload.
	 */
	protected void uploadCompactPic(byte[] bmBt) {
		// Long.valueOf throws NumberFormatException when orderId is null or not numeric.
		C2sCompactUpload param = new C2sCompactUpload(Long.valueOf(orderId));
		String picsStr = Base64.encode(bmBt);
		param.setPic(picsStr);
		Req req = new Req("http://services.example/restful/contract/upload", "2", param, 1);
		Resp resp = new Resp(REQCODE_UPLOADPIC, "", "com.solvavo.res.model.s2c." + S2cCompactPicUpload.class.getSimpleName(), respHandler);
		doBusiness(req, resp);
	}
	
	protected void saveCompact(){
		// Blank entries left by deletes are dropped before joining. Example: [a, "", c] becomes
		// "a,c"; with no URLs left the string is empty.
		ArrayList<String> realUrls = getRealUrls();
		final int size = realUrls.size();
		String picsStr = "";
		for(int i = 0; i < size; i++){
			picsStr += realUrls.get(i);
			if(i < size - 1){
				picsStr += ",";
			}
		}
		C2sSaveCompact param = new C2sSaveCompact(Long.valueOf(orderId));
		param.setPics(picsStr);
		Req req = new Req("http://services.example/restful/contract/save", "2", param, 1);
		// The save reply is recognised by REQCODE_SAVE_COMPACT; on success respHandler returns the
		// URLs to the caller.
		Resp resp = new Resp(REQCODE_SAVE_COMPACT, "", "", respHandler);
		doBusiness(req, resp);
	}
	
	/**
	 * Copies picUrls without its null or empty entries; picUrls must be non-null when this is
	 * called.
	 */
	private ArrayList<String> getRealUrls(){
		ArrayList<String> realUrls = new ArrayList<String>();
		for(int j = 0; j < picUrls.size(); j++){
			String url = picUrls.get(j);
			if(!TextUtils.isEmpty(url)){
				realUrls.add(url);
			}
		}
		return realUrls;
	}
    
    /**
     * These values match the order of the items array in the dialog: position 0 is the camera and
     * position 1 is the gallery.
     */
    private int SELECT_CAMER = 0 ;
    private int SELECT_PICTURE = 1;
    private int SELECT_DELET = 2;
    private void showChoosePhotoDialog(){
        final CharSequence[] items = { "相机", "相册" };
        AlertDialog dlg = new AlertDialog.Builder(this).setTitle("选择图片来源")
        .setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	//打开相机
                if (which == SELECT_CAMER) {
                	if (isSdcardExisting()) {
                		File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                		if(file.exists()){
                			file.delete();
                		}
                		// EXTRA_OUTPUT makes the camera save the full photo to the fixed file
                		// instead of returning a thumbnail in the result.
                		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
                        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                    } else {
                        Toast.makeText(mContext, "请插入sd卡", Toast.LENGTH_LONG).show();
                    }
                } else if (which == SELECT_PICTURE) {
                	//从相册读取
                    Intent picIntent = new Intent(Intent.ACTION_GET_CONTENT);  
                    picIntent.addCategory(Intent.CATEGORY_OPENABLE);  
                    picIntent.setType("image/*");  
                    startActivityForResult(picIntent, IMAGE_REQUEST_CODE);
                }
            }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener(){
        	@Override
            public void onClick(DialogInterface dialog, int which) {
        		dialog.cancel();
        	}
        })
        .create();
        dlg.show();
    }
    
    /**
     * Only MEDIA_MOUNTED counts as available, so a read-only mount returns false.
     */
    private boolean isSdcardExisting(){
    	final String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

	 public void resizeImage(Uri uri) {
	     // Asks for a 1:1 crop with 180 by 180 output, returned inline through return-data, which
	     // onActivityResult reads under RESIZE_REQUEST_CODE.
	     Intent intent = new Intent("com.android.camera.action.CROP");
	     intent.setDataAndType(uri, "image/*");
	     intent.putExtra("crop", "true");
	     intent.putExtra("aspectX", 1);
	     intent.putExtra("aspectY", 1);
	     intent.putExtra("outputX", 180);
	     intent.putExtra("outputY", 180);
	     intent.putExtra("return-data", true);
	     startActivityForResult(intent, RESIZE_REQUEST_CODE);
    }
    
    private Uri getImageUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
    }
    
    /**
     * Request body for one picture upload: the order id and the picture as a Base64 string.
     */
    public static class C2sCompactUpload extends C2sBase{
    	private Long orderId;
    	private String pic;//base64格式
		public C2sCompactUpload(long orderId){
    		this.setOrderId(orderId);
    	}
    	public Long getOrderId() {
			return orderId;
		}
		public void setOrderId(Long orderId) {
			this.orderId = orderId;
		}
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
    }
    
    /**
     * Request body for saving: the order id and all current URLs as one comma-joined string.
     */
    public static class C2sSaveCompact extends C2sBase{
    	private Long orderId;
    	private String pics;//all the pic urls,separated by ","
    	public C2sSaveCompact(long orderId){
    		this.setOrderId(orderId);
    	}
		public Long getOrderId() {
			return orderId;
		}
		public void setOrderId(Long orderId) {
			this.orderId = orderId;
		}
		public String getPics() {
			return pics;
		}
		public void setPics(String pics) {
			this.pics = pics;
		}
    }
    
    /**
     * Handles replies for both request ids, and dismisses the loading dialog first for every
     * message. what 1 means a reply arrived, with state 1 for success and an S2cErrorInfo
     * otherwise; what 2 and what 3 only show toasts.
     */
    private Handler respHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			dismissLoadingDialog2();
			Bundle data = msg.getData();
			int request = data.getInt("requestid");

			switch (msg.what){
				case 1:
					int state = data.getInt("state");
                    if(1 == state){
                    	if(request == REQCODE_UPLOADPIC){
                    		// A successful upload makes the list differ from what was saved, so
                    		// saving is enabled.
                    		isNeedReuploadCompact = true;
                    		S2cCompactPicUpload scinfo = (S2cCompactPicUpload)data.getSerializable("data");
                    		if(picUrls == null){
                    			picUrls = new ArrayList<String>();
                    		}
                    		// list.add at an index is only valid up to the list size. Slots before
                    		// addPos whose upload failed get blank entries, then when addPos is
                    		// past the end the URL is appended, otherwise it replaces the blanked
                    		// or old entry. For example, with size 2 and addPos 2 the URL is
                    		// appended.
                    		while(picUrls.size() < addPos){
                    			picUrls.add("");
                    		}
                    		if((addPos + 1) > picUrls.size()){
                    			picUrls.add(addPos, scinfo.getUrl());
                    		}else{
                    			picUrls.set(addPos, scinfo.getUrl());
                    		}
                    	}else if(request == REQCODE_SAVE_COMPACT){
                    		// The caller receives the non-blank URLs under KEY_PIC_URLS with
                    		// RESULT_OK, and this screen closes.
                    		ArrayList<String> realUrls = getRealUrls();
                    		Intent it = new Intent();
                    		it.putExtra(KEY_PIC_URLS, realUrls);
                    		setResult(Activity.RESULT_OK, it);
                    		finish();
                    	}
                    }else{
                    	S2cErrorInfo errorInfo = (S2cErrorInfo)data.getSerializable("data");
                    	if(errorInfo != null){
                    		Toast.makeText(getBaseContext(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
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
}
