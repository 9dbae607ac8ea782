/*
 * Feeds a two-level catalog into an expandable list. Parent entries become groups, and each
 * group's children come from a map keyed by the parent's fldId turned into a string. Group rows
 * show the name and an arrow that reflects expansion, while child rows show only the name. Both
 * kinds reuse recycled views through holders kept on the view tag. Every parent id must have a
 * list in the map, because child lookups call get and then index or size the result directly.
 */
package com.solvavo.res.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.model.s2c.S2cSiteCatalogInfo;

import java.util.List;
import java.util.Map;

public class CataLogExpandableListAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Sets the group order; its indices are the groupPosition values the list passes in.
	 */
	private List<S2cSiteCatalogInfo> catalogParents;
	/**
	 * Holds the children of each parent under the key fldId + "", so a parent with fldId 7 looks
	 * up key "7".
	 */
	private Map<String, List<S2cSiteCatalogInfo>> catalogs;
	private LayoutInflater inflater;
	
	public CataLogExpandableListAdapter(Context context, List<S2cSiteCatalogInfo> catalogParents,Map<String, List<S2cSiteCatalogInfo>> catalogs){
		super();
		inflater = LayoutInflater.from(context);
		this.catalogParents = catalogParents;
		this.catalogs = catalogs;
	}

	@Override
	public int getGroupCount() {
		return catalogParents.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return catalogParents.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Resolves the parent's key from its fldId, then indexes that parent's child list.
		return catalogs.get(catalogParents.get(groupPosition).getFldId()+"").get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are bare positions and this reports false, so the list treats ids as carrying no
	 * identity across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		
		ChildViewHolder viewHolder = null;
		// 判断缓存中是否存储了item布局
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			// 创建布局
			convertView = inflater.inflate(R.layout.item_catalog_child, null);
			// 初始化items组件
			viewHolder.tv_childName = (TextView) convertView.findViewById(R.id.item_catalog_tv_childName);
			// 保存到缓存中
			convertView.setTag(viewHolder);
		} else {
			// 取出缓存
			viewHolder = (ChildViewHolder) convertView.getTag();
		}

		// 设置值
		S2cSiteCatalogInfo  groupInfo = catalogs.get(catalogParents.get(groupPosition).getFldId()+"").get(childPosition);
		viewHolder.tv_childName.setText(groupInfo.getFldCataname());
		
		return convertView;
		
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the mapped list, so a parent whose list is empty shows no
		// children.
		return catalogs.get(catalogParents.get(groupPosition).getFldId()+"").size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		GroupViewHolder viewHolder = null;
		// 判断缓存中是否存储了group布局
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			// 创建布局
			convertView = inflater.inflate(R.layout.item_catalog_group, null);
			// 初始化items组件
			viewHolder.tv_groupName = (TextView) convertView.findViewById(R.id.item_catalog_tv_groupName);
			viewHolder.iv_groupArrow = (ImageView) convertView.findViewById(R.id.item_catalog_iv_arrow);
			// 保存到缓存中
			convertView.setTag(viewHolder);
		} else {
			// 取出缓存
			viewHolder = (GroupViewHolder) convertView.getTag();
		}

		// 设置值
		S2cSiteCatalogInfo  groupInfo = catalogParents.get(groupPosition);
		viewHolder.tv_groupName.setText(groupInfo.getFldCataname());

		// The arrow points up while expanded and down while collapsed. It is set on every bind
		// because a recycled view may come from a group in the other state.
		if (isExpanded) {// true is Expanded or false is not isExpanded
			viewHolder.iv_groupArrow.setImageResource(R.drawable.icon_arrow_up);
		} else {
			viewHolder.iv_groupArrow.setImageResource(R.drawable.icon_arrow_down);
		}
		return convertView;
	}
	
	/**
	 * Caches the group row's name and arrow views on the row's tag, the same way ChildViewHolder
	 * does for child rows.
	 */
	private static class GroupViewHolder {
		TextView tv_groupName;
		ImageView iv_groupArrow;
	}
	
	private static class ChildViewHolder {
		TextView tv_childName;
	}

}
