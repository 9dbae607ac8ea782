/*
 * Shows region names in item_site_dx rows, one per item of a list held by reference. refreshData
 * replaces the list and clear empties it in place; each calls notifyDataSetChanged so the rows
 * redraw. getCount treats a null list as empty, so the adapter can be created before any regions
 * load.
 */
package com.solvavo.res.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.model.s2c.S2cSiteRegionInfo;

import java.util.List;

public class SiteSelectionDxAdapter extends BaseAdapter {


    private LayoutInflater inflater; // 视图容器
    private List<S2cSiteRegionInfo> mRegionList;// 数据

    public SiteSelectionDxAdapter(Context context,
                                  List<S2cSiteRegionInfo> regionList) {
        inflater = LayoutInflater.from(context);
        this.mRegionList = regionList;
    }

    @Override
    public int getCount() {
        if (mRegionList != null) {
            return mRegionList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below getCount reach here, so a null list is never read.
        return mRegionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The holder stores the single name view so a recycled row is rebound without another
            // findViewById.
            convertView = inflater.inflate(R.layout.item_site_dx, null);
            viewHolder.tv_regionName = (TextView) convertView
                    .findViewById(R.id.item_sitehot_tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 取得列表接口实体
        S2cSiteRegionInfo regionInfo = mRegionList.get(position);
        viewHolder.tv_regionName.setText(regionInfo.getFldRegionname());
        return convertView;
    }

    /**
     * 刷新
     *
     * @param regionList
     */
    public void refreshData(List<S2cSiteRegionInfo> regionList) {
        this.mRegionList = regionList;
        notifyDataSetChanged();
    }

    /**
     * 清空
     */
    public void clear() {

        // isEmpty follows getCount, so a null list or an already empty one skips the clear and the
        // redraw. The list cleared is the very object passed in, so any other code holding it sees
        // it emptied.
        if(!isEmpty()) {
            mRegionList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 视图
     *
     */
    private static class ViewHolder {
        TextView tv_regionName;
    }

}
