/*
 * Shows either metro line names or district names in item_site_dx rows from one untyped list. The
 * type given at construction decides how each element is read. getView casts each element to the
 * class that type implies and shows its name. refreshData swaps the list and clearData empties it
 * in place, each notifying the view.
 */
package com.solvavo.res.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.model.s2c.S2cSiteDistrictInfo;
import com.solvavo.res.model.s2c.S2cSiteMetroLineInfo;
import com.solvavo.res.tools.EnumTypeClass;

import java.util.List;

public class SiteSelectionListAdapter extends BaseAdapter {

    private LayoutInflater inflater; // 视图容器
    private List<?> mDistrictInfos;// 数据

    /**
     * Fixed at construction. METROLINE means every element must be a metro line info; any other
     * value means district info. A mismatched element makes the cast in getView throw
     * ClassCastException.
     */
    private EnumTypeClass.RegionType type;

    public SiteSelectionListAdapter(Context context,
                                    List<?> districtList, EnumTypeClass.RegionType type) {
        inflater = LayoutInflater.from(context);
        this.mDistrictInfos = districtList;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Reads the list without a null check, so the list given at construction or to refreshData
        // must be non-null.
        return mDistrictInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mDistrictInfos.get(position);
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
            convertView = inflater.inflate(R.layout.item_site_dx, null);
            viewHolder.tv_districtName = (TextView) convertView
                    .findViewById(R.id.item_sitehot_tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 取得列表接口实体
        String name = "";

        // For example, with METROLINE the row shows getFldMetrolinename; with any other type the
        // same row would be read as a district and show getFldDisname.
        if (type == EnumTypeClass.RegionType.METROLINE) {
            final S2cSiteMetroLineInfo metroLineInfo = (S2cSiteMetroLineInfo) mDistrictInfos.get(position);
            name = metroLineInfo.getFldMetrolinename();
        } else {
            final S2cSiteDistrictInfo districtInfo = (S2cSiteDistrictInfo) mDistrictInfos.get(position);
            name = districtInfo.getFldDisname();
        }
        viewHolder.tv_districtName.setText(name);

        return convertView;
    }

    /**
     * 刷新
     *
     * @param regionList
     */
    public void refreshData(List<S2cSiteDistrictInfo> regionList) {
        // Only the list changes, not the type, so its elements must still match the type chosen at
        // construction.
        this.mDistrictInfos = regionList;
        notifyDataSetChanged();
    }

    /**
     * 清空
     */
    public void clearData() {

        // Skipped when already empty to avoid a needless redraw. clear empties the same list
        // object that was passed in, so other holders of it see it emptied too.
        if (!isEmpty()) {
            mDistrictInfos.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 视图
     *
     */
    private static class ViewHolder {
        TextView tv_districtName;
    }
}
