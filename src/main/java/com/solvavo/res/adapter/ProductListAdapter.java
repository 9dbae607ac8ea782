/*
 * Shows the goods of one S2cProductListDetail, each row with the product picture, name, price and
 * quantity, plus the mall name and address that all rows share. Tapping a picture opens
 * ImageShowActivity on that single image. An edit button appears only for a customer when
 * orderStatus is "0" and isShowEidtBtn is true; it opens EditProductActivity for result with the
 * product's id and the order id. updateData fills the whole detail on first use and afterwards
 * replaces only the goods.
 */
package com.solvavo.res.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.model.s2c.S2cProductInfos;
import com.solvavo.res.model.s2c.S2cProductListDetail;
import com.solvavo.res.ui.EditProductActivity;
import com.solvavo.res.ui.ProductListActivity;
import com.solvavo.res.ui.ImageShowActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {
    private Context mContext;
    private S2cProductListDetail prodList;
    private ImageLoader imageLoader;
    private DisplayImageOptions picOptions;
    /**
     * Null until setOrderStatus is called, which keeps the edit button hidden.
     */
    private String orderStatus;
    /**
     * Starts true, so the edit button's visibility depends on role and status until setShowEidtBtn
     * turns it off.
     */
    private boolean isShowEidtBtn = true;

    public ProductListAdapter(Context ct, S2cProductListDetail datas) {
        this.mContext = ct;
        this.prodList = datas;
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
     * Does not refresh the list; the new status shows at the next bind.
     */
    public void setOrderStatus(String status) {
        this.orderStatus = status;
    }

    /**
     * 清空列表
     *
     */
    public void clearData() {
        // Skips the refresh when already empty; the mall name and address are kept.
        if (getCount() > 0) {
            prodList.getGoods().clear();
            notifyDataSetChanged();
        }
    }

    public void updateData(S2cProductListDetail datas) {
        //第一次初始化,后边只会刷新商品列表数据
        if (getCount() > 0) {
            prodList.getGoods().clear();
            prodList.getGoods().addAll(datas.getGoods());
        } else {
            prodList.setGoods(datas.getGoods());
            prodList.setMallAddress(datas.getMallAddress());
            prodList.setMallName(datas.getMallName());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Treats a missing detail or a missing goods list as empty.
        return prodList == null || prodList.getGoods() == null ? 0 : prodList
                .getGoods().size();
    }

    @Override
    public S2cProductInfos getItem(int position) {
        return prodList.getGoods().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_productlist, null);
            viewHolder = new ViewHolder();
            viewHolder.prodIMG = (ImageView) convertView.findViewById(R.id.item_productlist_pic);
            viewHolder.prodName = (TextView) convertView.findViewById(R.id.item_productlist_prodName);
            viewHolder.shopName = (TextView) convertView.findViewById(R.id.item_productlist_shopname);
            viewHolder.address = (TextView) convertView.findViewById(R.id.item_productlist_shopadress);
            viewHolder.pirce = (TextView) convertView.findViewById(R.id.item_productlist_price);
            viewHolder.count = (TextView) convertView.findViewById(R.id.item_productlist_count);
            viewHolder.edit = (TextView) convertView.findViewById(R.id.item_productlist_edit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The row's product, captured by the picture listener below.
        final S2cProductInfos bean = prodList.getGoods().get(position);

        imageLoader.displayImage(bean.getPic(), viewHolder.prodIMG, picOptions);
        viewHolder.prodIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty picture address makes the tap do nothing.
                if (!TextUtils.isEmpty(bean.getPic())) {
                    ArrayList<String> urlList = new ArrayList<>();
                    urlList.add(bean.getPic());
                    Intent intent = new Intent(mContext, ImageShowActivity.class);
                    // Index 0 points at the only address in the list.
                    intent.putExtra("index", 0);
                    intent.putExtra("urlList", urlList);
                    mContext.startActivity(intent);
                }
            }
        });
        // The mall fields come from the detail, not the product, so every row shows the same shop.
        viewHolder.shopName.setText(prodList.getMallName());
        viewHolder.address.setText(prodList.getMallAddress());
        viewHolder.prodName.setText(bean.getName());
        viewHolder.pirce.setText("￥" + bean.getPrice());
        viewHolder.count.setText("x" + bean.getNumber());

        // All three conditions must hold; otherwise the button is set to GONE, which also hides a
        // visible button left on a recycled view.
        if (UserHelper.isCustomer() && "0".equals(orderStatus) && isShowEidtBtn) {
            viewHolder.edit.setVisibility(View.VISIBLE);
            // The position tag lets the shared listener find the product.
            viewHolder.edit.setTag(position);
            viewHolder.edit.setOnClickListener(listener);
        } else {
            viewHolder.edit.setVisibility(View.GONE);
        }

        return convertView;
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            // Looks up the product by the tagged position at click time, so it reflects the goods
            // list as it is at that moment.
            S2cProductInfos bean = prodList.getGoods().get(position);
            switch (v.getId()) {
                // Passes false, the order id, the product's id as a Long, the order status and the
                // request code that the product list screen checks in its result.
                case R.id.item_productlist_edit:
                    // Requires an Activity context.
                    EditProductActivity.startActivityForResult((Activity) mContext, false,
                            prodList.getOrderId(), Long.valueOf(bean.getFldId()),
                            orderStatus, ProductListActivity.REQ_CODE_4_EDIT_PRODUCT);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Like setOrderStatus, this takes effect at the next bind.
     */
    public void setShowEidtBtn(boolean isShow) {
        this.isShowEidtBtn = isShow;
    }

    static class ViewHolder {
        ImageView prodIMG;
        TextView prodName;
        TextView shopName;
        TextView address;
        TextView pirce;
        TextView count;
        TextView edit;
    }
}
