/*
 * Adapter that DynamicFragment uses to bind S2cDynamic items into item_dynamic rows. Each row
 * shows the mall avatar, mall name, collapsible text, place name, time, up to four pictures and an
 * action button. It starts with an empty list; rows arrive through changeData, which keeps the
 * caller's list object and notifies the ListView. A picture click rebuilds the row's non-empty
 * picture URLs with getUrl and opens ImageShowActivity at that picture's index. The action button
 * checks login and role at click time and opens the republish screen for a customer or a courier,
 * filled from the item.
 */
package com.solvavo.res.dynamic;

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

import com.solvavo.res.MainActivity;
import com.solvavo.res.R;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.model.s2c.S2cDynamic;
import com.solvavo.res.ui.BaseActivity;
import com.solvavo.res.ui.CourierRepublishOrderActivity;
import com.solvavo.res.ui.CustomerRePublishOrderActivity;
import com.solvavo.res.ui.ImageShowActivity;
import com.solvavo.res.views.CollapsibleTextView;
import com.solvavo.res.views.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * "动态" listview的适配器
 * 
 * @see DynamicFragment
 */
public class DynamicListAdapterV2 extends BaseAdapter {

	/**
	 * Only the inflater is kept from the context; clicks take their Context from the clicked view.
	 */
	private LayoutInflater inflater;

	private List<S2cDynamic> list;
	private DisplayImageOptions headerOptions;
	private DisplayImageOptions picOptions;

	private ImageLoader imageLoader;
	/**
	 * Shared by every row. Each click replaces it through getUrl before putting it in the intent,
	 * so it holds only the last clicked row's pictures.
	 */
	private ArrayList<String> urlList = new ArrayList<String>();

	public DynamicListAdapterV2(BaseActivity context) {
		inflater = LayoutInflater.from(context);
		// The list field is still null here, so this always installs an empty list until
		// changeData is called.
		setData(list);

		headerOptions = new DisplayImageOptions.Builder() //
				.showImageOnLoading(R.drawable.default_avatar) // 加载时等待显示的图片
				.showImageForEmptyUri(R.drawable.default_avatar) // 为空时等待显示的图片
				.showImageOnFail(R.drawable.default_avatar) // 失败显示的图片
				.cacheInMemory(false) // 不缓存在内存中
				.cacheOnDisk(true) // 缓存在磁盘上
				.bitmapConfig(Bitmap.Config.RGB_565) // 图片的解码类型
				.build(); // 构建生成DisplayImageOption对象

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

	private void setData(List<S2cDynamic> list) {
		if (list == null) {
			this.list = new ArrayList<S2cDynamic>();
		} else {
			this.list = list;
		}
	}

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
		return position;
	}
	
	/**
	 * Collects the non-empty picture URLs in slot order 1 to 4; null and empty both count as
	 * empty. Example: pic1 a, pic2 empty, pic3 b, pic4 null gives [a, b], so pic3's index is 1.
	 */
	private ArrayList<String> getUrl(S2cDynamic dSave){
		ArrayList<String> url = new ArrayList<String>();
		if (!TextUtils.isEmpty(dSave.getPic1())) {
			url.add(dSave.getPic1());
		}
		if (!TextUtils.isEmpty(dSave.getPic2())) {
			url.add(dSave.getPic2());
		}
		if (!TextUtils.isEmpty(dSave.getPic3())) {
			url.add(dSave.getPic3());
		}
		if (!TextUtils.isEmpty(dSave.getPic4())) {
			url.add(dSave.getPic4());
		}
		return url;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_dynamic, null);
		}
		RoundImageView riv_headpic = (RoundImageView) convertView.findViewById(R.id.riv_headpic);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		CollapsibleTextView ctv_text = (CollapsibleTextView) convertView.findViewById(R.id.ctv_text);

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
		TextView tv_address = (TextView) convertView.findViewById(R.id.dynamic_lv_item_address);
		
		
		Button btn_more = (Button) convertView.findViewById(R.id.btn_more);
		// The label follows the role at bind time; the click handler below checks the role again
		// when the button is pressed.
		btn_more.setText(UserHelper.isCustomer() ? "去瞧瞧" : "替人瞧");

		final S2cDynamic d = list.get(position);

		imageLoader.displayImage(d.getMallPhoto(), riv_headpic, headerOptions);
		tv_title.setText(d.getMallName());
		ctv_text.setContent(d.getContent());
		tv_address.setText(d.getPlaceName());

		Log.i("pic", "pic1:" + d.getPic1());
		Log.i("pic", "pic2:" + d.getPic2());
		Log.i("pic", "pic3:" + d.getPic3());
		Log.i("pic", "pic4:" + d.getPic4());
		
		if (!TextUtils.isEmpty(d.getPic1())) {
			pic_1.setVisibility(View.VISIBLE);
			imageLoader.displayImage(d.getPic1(), pic_1, picOptions);

			pic_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Rebuilt from this row's item on each click, so the shared field cannot carry
					// another row's pictures into this intent.
					urlList = getUrl(d);
					Intent intent = new Intent(v.getContext(), ImageShowActivity.class);
					// The index is the picture's place among this item's pictures, which skip
					// empty slots.
					intent.putExtra("index", urlList.indexOf(d.getPic1()));
					intent.putExtra("urlList", urlList);
					v.getContext().startActivity(intent);
				}
			});
		}

		if (!TextUtils.isEmpty(d.getPic2())) {
			pic_2.setVisibility(View.VISIBLE);
			imageLoader.displayImage(d.getPic2(), pic_2, picOptions);

			pic_2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(), ImageShowActivity.class);
					urlList = getUrl(d);
					intent.putExtra("index", urlList.indexOf(d.getPic2()));
					intent.putExtra("urlList", urlList);
					v.getContext().startActivity(intent);
				}
			});

		}

		if (!TextUtils.isEmpty(d.getPic3())) {
			pic_3.setVisibility(View.VISIBLE);
			imageLoader.displayImage(d.getPic3(), pic_3, picOptions);

			pic_3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(), ImageShowActivity.class);
					urlList = getUrl(d);
					intent.putExtra("urlList", urlList);
					intent.putExtra("index", urlList.indexOf(d.getPic3()));
					
					v.getContext().startActivity(intent);
				}
			});

		}

		if (!TextUtils.isEmpty(d.getPic4())) {
			pic_4.setVisibility(View.VISIBLE);
			imageLoader.displayImage(d.getPic4(), pic_4, picOptions);

			pic_4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(), ImageShowActivity.class);
					urlList = getUrl(d);
					// If two slots hold the same URL, indexOf gives the earlier slot's index.
					intent.putExtra("index", urlList.indexOf(d.getPic4()));
					intent.putExtra("urlList", urlList);
					v.getContext().startActivity(intent);
				}
			});

		}
		tv_time.setText(d.getGetTime());

		// Set on every getView, replacing any earlier listener, so a recycled row's button always
		// acts on the item at this position.
		btn_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When no user is logged in, the click hands off to the main activity's login flow
				// and opens nothing else.
				if (!UserHelper.isLogined()) {
					MainActivity.getInstance().loginMethod();
				} else {
					if (UserHelper.isCustomer()) {
						// The customer path fills only the place, mall and city arguments from the
						// item and passes the mall id as the last id; the other arguments are
						// fixed values.
						CustomerRePublishOrderActivity.startActivity(v.getContext(), -1L, null, null, (short) 0,
								(short) 0, d.getPlaceType(), String.valueOf(d.getPlaceId()), d.getMallName(),
								String.valueOf(d.getCityId()), String.valueOf(d.getMallId()), true);
					} else {
						// The courier path also passes begin time, minutes and ticket amount, and
						// puts the item's own id where the customer path puts the mall id. The
						// (short) casts keep only the low 16 bits, so values above 32767 wrap.
						CourierRepublishOrderActivity.startActivity(v.getContext(), -1L, null, d.getBeginTime(),
								(short) d.getMinutes(), (short) d.getTicketAmount(), d.getPlaceType(),
								String.valueOf(d.getPlaceId()), d.getMallName(), String.valueOf(d.getCityId()),
								String.valueOf(d.getId()), true);
					}
				}
			}
		});
		return convertView;
	}

}
