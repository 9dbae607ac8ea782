/*
 * Shows a list of shops, each row with a photo loaded by the shared ImageLoader, a name, an
 * address and an introduction, plus a details button and a second action button. Both buttons
 * share one listener, which finds the row's shop through the position stored in the clicked view's
 * tag. The details button opens ShopDetailActivity with the shop. The second button either returns
 * the shop to the calling screen as a selection when isSelShop is set, or opens the customer or
 * courier republish screen based on the user's role. The list may be null until data is supplied.
 */
package com.solvavo.res.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.model.s2c.S2cHotShops;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.ui.CourierRepublishOrderActivity;
import com.solvavo.res.ui.CustomerRePublishOrderActivity;
import com.solvavo.res.ui.ShopDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotShopListAdapter extends BaseAdapter {
    private Context mContext;
    private List<S2cHotShops> data;
    private ImageLoader imageLoader;
    private DisplayImageOptions picOptions;
    /** 是否是选择商场 */
    boolean isSelShop;

    public HotShopListAdapter(Context ct) {
        // Starts with no list; getCount returns 0 until updateListView or addData supplies one.
        this(ct, null);
    }

    public HotShopListAdapter(Context ct, List<S2cHotShops> datas) {
        this.mContext = ct;
        this.data = datas;
        // Shows the default picture while loading, for an empty address and on failure; images are
        // cached on disk only and decoded as RGB_565.
        picOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 刷新列表<br>
     * 如果datas==null , 将列表清空，反之添加数据
     *
     * @param datas
     */
    public void updateListView(List<S2cHotShops> datas) {
        // Keeps the current list object and refills it, so a list handed to the constructor is
        // cleared and refilled too; passing that same list back leaves it empty, because clear
        // runs before addAll.
        if (data == null)
            data = new ArrayList<S2cHotShops>();
        if (datas == null)
            data.clear();
        else {
            data.clear();
            data.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 增加数据
     *
     * @param data 待添加的数据
     */
    public void addData(List<S2cHotShops> data) {
        // Null or empty input is ignored; if there is no list yet, the adapter keeps the caller's
        // list object itself, so later calls change that list.
        if (data == null || data.size() < 1)
            return;
        if (this.data == null)
            this.data = data;
        else
            this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null-safe, unlike getItem and getView, which are only called for positions below this
        // count.
        return data == null ? 0 : data.size();
    }

    @Override
    public S2cHotShops getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotshop, null);
            viewHolder = new ViewHolder();
            viewHolder.shopPhoto = (ImageView) convertView.findViewById(R.id.item_hotshop_shopphoto);
            viewHolder.shopName = (TextView) convertView.findViewById(R.id.item_hotshop_shopname);
            viewHolder.address = (TextView) convertView.findViewById(R.id.item_hotshop_shopadress);
            viewHolder.content = (TextView) convertView.findViewById(R.id.item_hotshop_content);
            viewHolder.detail = (TextView) convertView.findViewById(R.id.item_hotshop_shopdetail);
            viewHolder.goStroll = (TextView) convertView.findViewById(R.id.item_hotshop_gostroll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final S2cHotShops bean=data.get(position);

        // Loads asynchronously; the options show the default picture until the photo arrives.
        imageLoader.displayImage(bean.getPhoto(), viewHolder.shopPhoto, picOptions);

        viewHolder.shopName.setText(bean.getMallName());
        viewHolder.address.setText(bean.getAddress());
        viewHolder.content.setText(bean.getIntroduction1());

        // Positions are re-tagged on every bind because recycled views keep the tag of their
        // previous row.
        viewHolder.detail.setTag(position);
        viewHolder.goStroll.setTag(position);
        // The action label follows the user's role, which is read again at each bind.
        viewHolder.goStroll.setText(UserHelper.isCustomer() ? "去逛逛" : "替人逛");

        viewHolder.detail.setOnClickListener(listener);
        viewHolder.goStroll.setOnClickListener(listener);
        return convertView;
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // The tag set in getView maps the clicked view back to its row.
            Integer position = (Integer) v.getTag();
            final S2cHotShops bean = data.get(position);
            switch (v.getId()) {
                case R.id.item_hotshop_shopdetail:
                    Intent i = new Intent(mContext, ShopDetailActivity.class);
                    i.putExtra("shopinfos", bean);
                    mContext.startActivity(i);
                    break;
                case R.id.item_hotshop_gostroll:
                    if(isSelShop){
                        Intent intent=new Intent();
                        // The city id comes from preferences, with "1" when none is stored; result
                        // code 200 and these extras go back to the screen that started the host
                        // activity.
                        intent.putExtra("fldCityid", PreferenceHelper.getInstance(mContext).getString("CITYID", "1"));
                        intent.putExtra("fldPlacetype", "0");
                        intent.putExtra("fldPlaceid",String.valueOf(bean.getId()));
                        intent.putExtra("fldPlacename", bean.getMallName());
                        // mContext must be an Activity here, or the cast throws
                        // ClassCastException.
                        Activity act=(Activity)mContext;
                        act.setResult(200,intent);
                        act.finish();
                    }else {
                        if (UserHelper.isCustomer()) {// 客户
                            // The true flag and the shop's name and id are passed the same way to
                            // either republish screen.
                            CustomerRePublishOrderActivity.startActivity(mContext, bean.getMallName(), String.valueOf(bean.getId()),true);
                        } else {//快递员
                            CourierRepublishOrderActivity.startActivity(mContext, bean.getMallName(), String.valueOf(bean.getId()),true);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Read at click time, so a change applies to the next tap without a refresh.
     */
    public void setIsSelShop(boolean isSelShop) {
        this.isSelShop = isSelShop;
    }

    static class ViewHolder {
        TextView shopName;
        ImageView shopPhoto;
        TextView address;
        TextView content;
        TextView detail;
        TextView goStroll;
    }
}
