/*
 * Shows a list of shops, each row with a photo, name, address and introduction, and turns two
 * tappable labels per row into navigation. getView binds each recycled row through a ViewHolder
 * and stores the row position as the tag of both labels. The single shared click listener reads
 * that tag back and finds the shop in the same data list. Tapping the stroll label opens an order
 * screen chosen by whether the current user is a customer; tapping the detail label opens the shop
 * detail screen with the whole shop object attached. The data list is replaced as a whole by
 * updateListView or addData.
 */
package com.solvavo.res.adapter;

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
import com.solvavo.res.ui.CourierRepublishOrderActivity;
import com.solvavo.res.ui.CustomerRePublishOrderActivity;
import com.solvavo.res.ui.ShopDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchShopListAdapter extends BaseAdapter {

    private Context mContext;

    private List<S2cHotShops> data;

    private DisplayImageOptions picOptions;

    private ImageLoader imageLoader;

    public SearchShopListAdapter(Context ct) {
        // Starts with no list; updateListView, which substitutes an empty list for null, or
        // addData supplies one before rows are counted.
        this(ct, null);
    }

    public SearchShopListAdapter(Context ct, List<S2cHotShops> datas) {
        this.mContext = ct;
        this.data = datas;

        // Loading, an empty URI and a failed fetch all show the same default picture. Photos are
        // cached on disk only, and RGB_565 stores 2 bytes per pixel instead of 4, halving the
        // memory of each decoded photo.
        picOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(false).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The process-wide loader must have been initialised before the first row calls
        // displayImage.
        imageLoader = ImageLoader.getInstance();
    }

    public void updateListView(List<S2cHotShops> list) {
        this.data = list;
        if(this.data==null) {
            this.data = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the current list with the given one. A null or empty list keeps the current one and
     * returns without notifying the view.
     */
    public void addData(List<S2cHotShops> list) {
        if (list == null || (list != null && list.size() < 1)) {
            return;
        }
        // When no list was set yet, the given list is stored without calling notifyDataSetChanged,
        // so the view picks it up on its next redraw.
        if (this.data == null) {
            this.data = list;
            return;
        }
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public S2cHotShops getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the root layout params of item_searchshop are not
            // applied. The holder caches the six child views so recycled rows skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_searchshop, null);
            viewHolder = new ViewHolder();
            viewHolder.shopPhoto = (ImageView) convertView
                    .findViewById(R.id.item_hotshop_shopphoto);
            viewHolder.shopName = (TextView) convertView
                    .findViewById(R.id.item_hotshop_shopname);
            viewHolder.address = (TextView) convertView
                    .findViewById(R.id.item_hotshop_shopadress);
            viewHolder.content = (TextView) convertView
                    .findViewById(R.id.item_hotshop_content);
            viewHolder.detail = (TextView) convertView
                    .findViewById(R.id.item_hotshop_shopdetail);
            viewHolder.goStroll = (TextView) convertView
                    .findViewById(R.id.item_hotshop_gostroll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final S2cHotShops bean = data.get(position);

        imageLoader.displayImage(bean.getPhoto(),
                viewHolder.shopPhoto, picOptions);
        viewHolder.shopName.setText(bean.getMallName());
        viewHolder.address.setText(bean.getAddress());
        viewHolder.content.setText(bean.getIntroduction1());
        // Tags are rewritten on every bind because rows are recycled. A view first built for
        // position 7 and reused for position 2 now carries 2, so a tap opens shop 2.
        viewHolder.detail.setTag(position);
        viewHolder.goStroll.setTag(position);
        viewHolder.detail.setOnClickListener(listener);
        viewHolder.goStroll.setOnClickListener(listener);
        return convertView;
    }

    static class ViewHolder {
        ImageView shopPhoto;
        TextView shopName;
        TextView address;// 详细地址
        TextView content;// 介绍
        TextView goStroll;// 去溜街
        TextView detail;// 店铺详情
    }

    /**
     * Shared by every row. It reads the position from the tapped view's tag, set in getView, looks
     * the shop up in the current data list, and tells the two labels apart by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag();

            S2cHotShops bean = data.get(position);

            switch (v.getId()) {
                case R.id.item_hotshop_gostroll:
                    //去溜街
                    if (UserHelper.isCustomer()) {
                        // Customers and couriers get different order screens. Both receive the
                        // shop's address, its id as a string, and true.
                        CustomerRePublishOrderActivity.startActivity(mContext, bean.getAddress(), String.valueOf(bean.getId()), true);
                    } else {
                        CourierRepublishOrderActivity.startActivity(mContext, bean.getAddress(), String.valueOf(bean.getId()), true);
                    }
                    break;
                case R.id.item_hotshop_shopdetail:

                    Intent i = new Intent(mContext, ShopDetailActivity.class);
                    // putExtra with an object needs the shop class to be Serializable or
                    // Parcelable.
                    i.putExtra("shopinfos", bean);
                    mContext.startActivity(i);
                    break;
            }
        }
    };

}
