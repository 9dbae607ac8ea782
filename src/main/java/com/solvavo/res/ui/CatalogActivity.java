/*
 * Shows a two-level catalog in an expandable list and returns the chosen entry. The tree is read
 * from the local table behind CataLogSqliteAdapter. When that table is empty, the catalog is
 * fetched once from the server, stored by saveData and read back through loadData(1). Picking a
 * child returns it under the key S2cSiteCatalogInfo with result code 200; the all button returns
 * 200 with no catalog.
 */
package com.solvavo.res.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.solvavo.res.R;
import com.solvavo.res.adapter.CataLogExpandableListAdapter;
import com.solvavo.res.helper.CataLogSqliteAdapter;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cSiteCatalogInfo;
import com.solvavo.res.model.s2c.S2cSiteRegionInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogActivity extends BaseActivity {
	private ExpandableListView elv_catalog;
	private S2cCommonList commonList;
	Map<String,List<S2cSiteCatalogInfo>> cataLogMap;
	List<S2cSiteCatalogInfo> catalogList;
	List<S2cSiteCatalogInfo> catalogParentList;
	private S2cSiteCatalogInfo catalogInfo;
	private Button bt_all;
	private S2cSiteRegionInfo regionInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalog);
		initPane();
		loadData(-1);
	}

	@Override
	protected void initPane() {
		super.initPane();
		tv_title_text.setText("分类");
		elv_catalog = (ExpandableListView) findViewById(R.id.catalog_elv_catalogList);
		elv_catalog.setOnChildClickListener(childClickListener);
		bt_all = (Button) findViewById(R.id.catalog_bt_allcat);
		// 传入的地区信息
		regionInfo = (S2cSiteRegionInfo) getIntent().getExtras().getSerializable("S2cSiteRegionInfo");
		bt_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(200, intent);
				finish();
			}
		});
	}
	private void loadData(int state) {
		// state -1 is the first load from onCreate, and it fetches only when the table has no
		// rows. state 1 comes after saving server data and always reads the table, so an empty
		// reply cannot start another fetch.
		if ((CataLogSqliteAdapter.getInstants(mContext).checkIsNull()) <= 0&&state==-1) {
			loadingCataLogInfo();
		} else {
			// Rows whose parent id is "0" form the groups. Each group's children are looked up by
			// its fldId and stored in cataLogMap under that id as a string.
			catalogParentList = CataLogSqliteAdapter.getInstants(mContext).find4ParentId("0");
			if (catalogParentList != null && catalogParentList.size() > 0) {
				cataLogMap = new HashMap<String, List<S2cSiteCatalogInfo>>();
				for (int i = 0; i < catalogParentList.size(); i++) {
					S2cSiteCatalogInfo cataInfo = catalogParentList.get(i);
					List<S2cSiteCatalogInfo> cataList = CataLogSqliteAdapter.getInstants(mContext).find4ParentId(String.valueOf(cataInfo.getFldId()));
					cataLogMap.put(String.valueOf(cataInfo.getFldId()), cataList);
				}
			}
			CataLogExpandableListAdapter cea = new CataLogExpandableListAdapter(mContext, catalogParentList, cataLogMap);
			elv_catalog.setAdapter(cea);
		}
	}
	public void loadingCataLogInfo() {
		Req req = new Req("http://service.example/restful/getCatalog", "1", 1);
		Resp resp = new Resp(10001, "",
				"com.solvavo.res.model.s2c.S2cSiteCatalogInfo", flowHandler);
		doBusiness(req, resp);
	}
	ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// The child is found with the same string key loadData used: fldId plus "", which
			// equals String.valueOf of it.
			catalogInfo = cataLogMap.get(catalogParentList
					.get(groupPosition).getFldId()+"").get(childPosition);
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("S2cSiteCatalogInfo", catalogInfo);
			intent.putExtras(bundle);
			setResult(200, intent);
			finish();
			return false;
		}
	};
	Handler flowHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int request = data.getInt("requestid");
			switch (msg.what) {
			case 1:
				dismissLoadingDialog2();
				if (1 == data
						.getInt("state")) {
					commonList = (S2cCommonList) data
							.getSerializable("data");
					// On success the rows are stored locally, and the list is rebuilt from the
					// table rather than from the reply.
					saveData(commonList,request);
				} else {
					S2cErrorInfo errorInfo = (S2cErrorInfo) data
							.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(mContext, errorInfo.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				dismissLoadingDialog2();
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	private void saveData(S2cCommonList commonList,int request){
		CataLogSqliteAdapter.getInstants(mContext).saveCommonList(commonList);
		loadData(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
