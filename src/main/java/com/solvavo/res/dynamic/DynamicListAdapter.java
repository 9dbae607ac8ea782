/*
 * Binds S2cDynamic items into item_dynamic rows. Each row shows the mall avatar, mall name,
 * collapsible text, time, a role-dependent button label and up to four pictures. Pictures load
 * through the shared ImageLoader with disk-only caching and default drawables, and each visible
 * picture opens ImageShowActivity through the stored Context. The item list comes from the
 * constructor or from changeData. The adapter keeps the caller's list object rather than a copy,
 * so later changes to that list show after notifyDataSetChanged.
 */
package com.solvavo.res.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.model.s2c.S2cDynamic;
import com.solvavo.res.ui.ImageShowActivity;
import com.solvavo.res.views.CollapsibleTextView;
import com.solvavo.res.views.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * "动态" listview的适配器
 */
public class DynamicListAdapter extends BaseAdapter {

	/**
	 * Used to start ImageShowActivity from picture clicks.
	 */
	private Context context;
	private LayoutInflater inflater;

	private List<S2cDynamic> list;
	private DisplayImageOptions headerOptions;
	private DisplayImageOptions picOptions;

	private ImageLoader imageLoader;

	public DynamicListAdapter(Context context, List<S2cDynamic> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		setData(list);

         headerOptions = new DisplayImageOptions.Builder() //
                 .showImageOnLoading(R.drawable.default_avatar) // 加载时等待显示的图片
                 .showImageForEmptyUri(R.drawable.default_avatar) // 为空时等待显示的图片
                 .showImageOnFail(R.drawable.default_avatar) // 失败显示的图片
                 .cacheInMemory(false) // 不缓存在内存中
                 .cacheOnDisk(true) // 缓存在磁盘上
                 .bitmapConfig(Bitmap.Config.RGB_565) // 图片的解码类型
                 .build(); // 构建生成DisplayImageOption对象

         // Same settings as headerOptions but with the picture placeholder; used for the four
         // content pictures.
         picOptions = new DisplayImageOptions.Builder() //
         .showImageOnLoading(R.drawable.default_pic) // 加载时等待显示的图片
         .showImageForEmptyUri(R.drawable.default_pic) // 为空时等待显示的图片
         .showImageOnFail(R.drawable.default_pic) // 失败显示的图片
         .cacheInMemory(false) // 不缓存在内存中
         .cacheOnDisk(true) // 缓存在磁盘上
         .bitmapConfig(Bitmap.Config.RGB_565) // 图片的解码类型
         .build(); // 构建生成DisplayImageOption对象

		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Null gives a fresh empty list. Any other list is kept by reference, so the caller's later
	 * edits reach the adapter.
	 */
	private void setData(List<S2cDynamic> list) {
		if (list == null) {
			this.list = new ArrayList<S2cDynamic>();
		} else {
			this.list = list;
		}
	}

	/**
	 * Swaps the backing list and asks the ListView to rebind its rows; passing null empties the
	 * list.
	 */
	public void changeData(List<S2cDynamic> list) {
		setData(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when rows move and do not identify an item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; child views are looked up again on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_dynamic, null);
		}
		RoundImageView riv_headpic = (RoundImageView) convertView
				.findViewById(R.id.riv_headpic);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		CollapsibleTextView ctv_text = (CollapsibleTextView) convertView
				.findViewById(R.id.ctv_text);
		final ImageView pic_1 = (ImageView) convertView.findViewById(R.id.pic_1);
		final ImageView pic_2 = (ImageView) convertView.findViewById(R.id.pic_2);

		final ImageView pic_3 = (ImageView) convertView.findViewById(R.id.pic_3);

		final ImageView pic_4 = (ImageView) convertView.findViewById(R.id.pic_4);

		// 防止item复用出错
		pic_1.setVisibility(View.GONE);
		pic_2.setVisibility(View.GONE);
		pic_3.setVisibility(View.GONE);
		pic_4.setVisibility(View.GONE);

		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);

		Button btn_more = (Button) convertView.findViewById(R.id.btn_more);
		// The label follows the role at bind time, so rows already shown keep their label until
		// they are rebound.
		btn_more.setText(UserHelper.isCustomer() ? "去瞧瞧" : "替人瞧");

		final S2cDynamic d = list.get(position);

		imageLoader.displayImage(d.getMallPhoto(), riv_headpic, headerOptions);
		tv_title.setText(d.getMallName());
		ctv_text.setContent(d.getContent());

		Log.i("pic", "pic1:" + d.getPic1());
		Log.i("pic", "pic2:" + d.getPic2());
		Log.i("pic", "pic3:" + d.getPic3());
		Log.i("pic", "pic4:" + d.getPic4());
		
		// Each slot is shown only for a non-empty URL. A recycled row may keep an old click
		// listener on a slot, but that slot stays GONE and cannot be clicked. Each bind gathers
		// its own row's pictures, so the viewer gets this row's URLs alone.
		final ArrayList<String> urlList = new ArrayList<String>();
		if (!TextUtils.isEmpty(d.getPic1())) {
			pic_1.setVisibility(View.VISIBLE);
			urlList.add(d.getPic1());
			imageLoader.displayImage(d.getPic1(), pic_1, picOptions);

			pic_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImageShowActivity.class);
					// The first picture sends only its own URL. Pictures 2 to 4 also send urlList
					// and their index in it.
					intent.putExtra("url", d.getPic1());
					context.startActivity(intent);
				}
			});
		}

		if (!TextUtils.isEmpty(d.getPic2())) {
			pic_2.setVisibility(View.VISIBLE);
			urlList.add(d.getPic2());
			imageLoader.displayImage(d.getPic2(), pic_2, picOptions);

			// The listener reads urlList only on click, after pictures 3 and 4 have been added, so
			// it sees all of the row's pictures. Example: pic1 empty, pic2 a, pic3 empty, pic4 b
			// gives urlList [a, b]; clicking pic_2 sends index 0 and clicking pic_4 sends index 1.
			pic_2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImageShowActivity.class);
					intent.putExtra("url", d.getPic2());
					intent.putExtra("urlList", urlList);
					// indexOf returns the first match, so if two slots hold the same URL, both
					// send the earlier index.
					intent.putExtra("index", urlList.indexOf(d.getPic2()));
					context.startActivity(intent);
				}
			});

		}

		if (!TextUtils.isEmpty(d.getPic3())) {
			pic_3.setVisibility(View.VISIBLE);
			urlList.add(d.getPic3());
			imageLoader.displayImage(d.getPic3(), pic_3, picOptions);

			pic_3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImageShowActivity.class);
					intent.putExtra("url", d.getPic3());
					intent.putExtra("urlList", urlList);
					intent.putExtra("index", urlList.indexOf(d.getPic3()));
					context.startActivity(intent);
				}
			});

		}

		if (!TextUtils.isEmpty(d.getPic4())) {
			pic_4.setVisibility(View.VISIBLE);
			urlList.add(d.getPic4());
			imageLoader.displayImage(d.getPic4(), pic_4, picOptions);

			pic_4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImageShowActivity.class);
					intent.putExtra("url", d.getPic4());
					intent.putExtra("urlList", urlList);
					intent.putExtra("index", urlList.indexOf(d.getPic4()));
					context.startActivity(intent);
				}
			});

		}
		tv_time.setText(d.getGetTime());

		return convertView;
	}

}
