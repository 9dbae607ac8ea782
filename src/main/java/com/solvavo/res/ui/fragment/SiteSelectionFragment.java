/*
 * Drives a site picker: a row of tabs opens a two-column drop-down (menuLVLeft, menuLVRight). The
 * drop-down lists districts, landmarks, metro lines, DX regions or two levels of catalogs. A
 * container below shows either a hot-shop list or a region-filtered shop list as a child fragment.
 * Each tab loader reads the current city's geography from SQLite. It requests the data over HTTP
 * instead when the table is empty on a first call or the update flag is set. flowHandler or
 * fenleiHandler receives the reply, saveData or saveClassifyData stores it, and the same loader
 * runs again with state 1 so that it reads SQLite this time.
 */
package com.solvavo.res.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.adapter.FenLei1levelAdapter;
import com.solvavo.res.adapter.ShowRegionAdapter;
import com.solvavo.res.adapter.SiteSelectionDxAdapter;
import com.solvavo.res.adapter.SiteSelectionHotAdapter;
import com.solvavo.res.adapter.SiteSelectionListAdapter;
import com.solvavo.res.helper.CataLogSqliteAdapter;
import com.solvavo.res.helper.CitySqliteAdapter;
import com.solvavo.res.helper.DistrictSqliteAdapter;
import com.solvavo.res.helper.MetroLineSqliteAdapter;
import com.solvavo.res.helper.ProvinceSqliteAdapter;
import com.solvavo.res.helper.RegionSqliteAdapter;
import com.solvavo.res.model.c2s.C2sCityId;
import com.solvavo.res.model.c2s.C2sRegionInfo;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cSiteCatalogInfo;
import com.solvavo.res.model.s2c.S2cSiteCityInfo;
import com.solvavo.res.model.s2c.S2cSiteDistrictInfo;
import com.solvavo.res.model.s2c.S2cSiteMetroLineInfo;
import com.solvavo.res.model.s2c.S2cSiteRegionInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.business.Business;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.tools.EnumTypeClass;
import com.solvavo.res.tools.EnumTypeClass.RegionType;
import com.solvavo.res.tools.LoadingGeographicInfo;
import com.solvavo.res.ui.CitySelectActivity;
import com.solvavo.res.ui.MallQueryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 去哪儿逛选址页，含随意逛、商区、地标、地铁线、分类等查询
 */
public class SiteSelectionFragment extends BaseFragment {
	protected LinearLayout ll_more,ll_back;
	protected ImageView iv_back, iv_more;
	/**
	 * Kept for the fragment's lifetime: onCreateView inflates only while this is null and returns
	 * the same view afterwards, so findViews and initData run once per instance.
	 */
	private View mViewHolder;
	protected TextView tv_title_text;
	/**
	 * While true, loadDistrictData, loadMetroLine, loadHotRegion and loadDX skip SQLite and go to
	 * the network. initData clears it when the last region save is under four days old, and each
	 * district, metro line or region save clears it too.
	 */
	private boolean update = true;//是否更新,默认为最新
	protected View titleBar;
	private TextView tv_cityName, tv_suiyi, tv_hot, tv_district, tv_landmarks,
			tv_metroline,tv_dx, tv_fenlei, tv_quYu;
	private EditText et_searchKey;
	private ImageButton ib_searchBtn;
	private List<S2cSiteMetroLineInfo> metrolineList;
	private List<S2cSiteDistrictInfo> districtList;
	private List<S2cSiteRegionInfo> hotRegionList;
	/**
	 * Children of one district, landmark group or metro line, filled by loadRegion for the right
	 * column.
	 */
	private List<S2cSiteRegionInfo> regionList1;
	/**
	 * DX rows read by loadDX; a left-column click on the DX tab takes its row by position from
	 * this list, so it has to match what dxSiteAdapter shows.
	 */
	private List<S2cSiteRegionInfo> regionList;
	private LinearLayout menuLay;
	/**
	 * Both columns are shared by every tab, so each loader sets its own adapter on them before
	 * refreshing, because another tab may have left a different adapter attached.
	 */
	private ListView menuLVLeft, menuLVRight;
	private LinearLayout ll_quyu, ll_fenlei;
	private ShopList4GoWhereFragment shopListFragm;
	private HotShopsFragment hotShopListFragm;
	private FrameLayout ll_shopList;
	/**
	 * bHotShopList, iCurCatalog and curRegionInfo record which child list is showing and the
	 * catalog and region last applied to it. initData, the all-catalog button and onHiddenChanged
	 * use them to reopen or address that same list.
	 */
	private boolean bHotShopList = true;
	private int iCurCatalog = 0;
	private S2cSiteRegionInfo curRegionInfo = null;
	
	SiteSelectionListAdapter selectionListAdapter;
	SiteSelectionHotAdapter selectionHotAdapter;
	SiteSelectionDxAdapter dxSiteAdapter;
	private ShowRegionAdapter regionAdapter;
	/**
	 * Selects the hot-region type used by the click and save paths (1 district, 2 landmarks, 3
	 * metro line) and the DX branches.
	 */
	private EnumTypeClass.RegionType regionType = EnumTypeClass.RegionType.DISTRICT;
	/**
	 * isShowTitle false hides the title bar and the goSuiyi entry and marks the child lists and
	 * search as coming from home. The other three flags record which drop-down is open, so a
	 * second tap on the same tab closes it.
	 */
	private boolean isShowTitle = true,isShowingHotShop = true,isShowingClassify = false,isShowingQuyu = false;

	/**
	 * Tags under which the two child lists are added, so onHiddenChanged can look them up in the
	 * fragment manager.
	 */
	private static final String FRAGM_TAG_COMMSHOP = "ShopList4GoWhereFragment";
	private static final String FRAGM_TAG_HOTSHOP = "hotShopListFragm";
	private FragmentManager fragmManager;
	
	// 获取省信息
	private static final int PROVINCEREQUEST = 10001;
	// 获取城市信息
	private static final int CITYREQUEST = 10002;
	// 获取商区信息
	private static final int DISTRICTREQUEST = 10003;
	// 获取地铁线信息
	private static final int METROLINEREQUEST = 10004;
	// 获取地铁站,商区,地标信息
	private static final int REGIONREQUEST = 10005;
	// 获取一级二级分类
	private static final int CATALOGREQUEST = 10006;
	
	/**
	 * Last successful reply body, written by both handlers just before it is saved.
	 */
	private S2cCommonList commonList;
	/**
	 * City whose data is loaded; while empty, every geography loader returns without doing
	 * anything.
	 */
	private String cityId;

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private final static int GETCITYRESULT = 20001;
	private final static int GETMALLRESULT = 20002;
	
	public SiteSelectionFragment() {}

	public SiteSelectionFragment(boolean isShowTitle) {
		super();
		this.isShowTitle = isShowTitle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the fragment's view is recreated, the same hierarchy is returned without running
		// findViews or initData again.
		if (mViewHolder == null) {
			mViewHolder = inflater.inflate(R.layout.siteselection, null);
			findViews(mViewHolder);
			initData();
		}
		return mViewHolder;
	}
	/**
	 * Reads mViewHolder rather than a parameter, so it must run after onCreateView assigns it.
	 * With isShowTitle false the bar is hidden and ll_back and the other title views stay null.
	 */
	protected void initTitleViews(){
		titleBar=mViewHolder.findViewById(R.id.comm_titlebar_root);
		if(! isShowTitle ){
			titleBar.setVisibility(View.GONE);
		}else{
			ll_back= (LinearLayout) mViewHolder.findViewById(R.id.include_titlebar_ll_back);
			ll_more= (LinearLayout) mViewHolder.findViewById(R.id.include_titlebar_ll_more);
			ll_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 返回
					SiteSelectionFragment.this.getActivity().finish();
				}
			});
			iv_back= (ImageView) mViewHolder.findViewById(R.id.include_titlebar_iv_back);
			iv_more= (ImageView) mViewHolder.findViewById(R.id.include_titlebar_iv_more);
			tv_title_text=(TextView) mViewHolder.findViewById(R.id.include_titlebar_tv_text);
			tv_title_text.setText("去哪儿逛");
			
		}
	}
	protected void findViews(View v) {
		initTitleViews();
		
		tv_cityName = (TextView) v.findViewById(R.id.siteselection_tv_cityName);
		// Shows the stored city name before any city data loads, falling back to 北京 when none is
		// stored.
		String cityName = PreferenceHelper.getInstance(getActivity()).getString("CITYNAME", "北京");
		tv_cityName.setText(cityName);
		tv_cityName.setOnClickListener(siteSelectionClick);
		
		
		tv_suiyi = (TextView) v.findViewById(R.id.siteselection_et_goSuiyi);
		tv_suiyi.setOnClickListener(siteSelectionClick);
		if(!isShowTitle){
			tv_suiyi.setVisibility(View.GONE);
		}
		
		et_searchKey = (EditText) v.findViewById(R.id.siteselection_et_searchKey);
		ib_searchBtn = (ImageButton) v.findViewById(R.id.siteselection_ib_searchBtn);
		ib_searchBtn.setOnClickListener(siteSelectionClick);
		
		tv_hot = (TextView) v.findViewById(R.id.siteselection_tv_hot);	
		tv_district = (TextView) v.findViewById(R.id.siteselection_tv_district);
		tv_landmarks = (TextView) v.findViewById(R.id.siteselection_tv_landmarks);
		tv_metroline = (TextView) v.findViewById(R.id.siteselection_tv_metroline);
		tv_dx = (TextView) v.findViewById(R.id.siteselection_tv_dx);
		tv_quYu = (TextView) v.findViewById(R.id.siteselection_tv_quyu);
		tv_fenlei = (TextView) v.findViewById(R.id.siteselection_tv_fenlei);
		tv_hot.setOnClickListener(siteSelectionClick);
		tv_district.setOnClickListener(siteSelectionClick);
		tv_landmarks.setOnClickListener(siteSelectionClick);
		tv_metroline.setOnClickListener(siteSelectionClick);
		tv_dx.setOnClickListener(siteSelectionClick);
		tv_quYu.setOnClickListener(siteSelectionClick);
		tv_fenlei.setOnClickListener(siteSelectionClick);
		ll_shopList = (FrameLayout) v.findViewById(R.id.siteselection_shoplist_container);
		ll_quyu = (LinearLayout) v.findViewById(R.id.siteselection_ll_quyu);
		ll_fenlei = (LinearLayout) v.findViewById(R.id.siteselection_ll_all_fenlei);
		ll_quyu.setOnClickListener(siteSelectionClick);
		ll_fenlei.setOnClickListener(siteSelectionClick);

		// Container of the two-column drop-down, shown and hidden by the tab clicks.
		menuLay = (LinearLayout) v.findViewById(R.id.siteselection_ll_lv_menu);
		menuLVLeft = (ListView) v.findViewById(R.id.siteselection_ll_lv_menu_l);
		menuLVLeft.setOnItemClickListener(itemClickListener);
		menuLVRight = (ListView) v.findViewById(R.id.siteselection_ll_lv_menu_r);
		menuLVRight.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Runs on first view creation and again after a city is picked in onActivityResult.
	 */
	private void initData(){
		if( null == fragmManager ){
			fragmManager = mActivity.getSupportFragmentManager();
		}
		// -1 means no region save has happened yet. 1000*60*60*24*4 is 345,600,000 ms, or four
		// days, and fits in an int. For example, a save two days ago gives a difference of
		// 172,800,000, so update becomes false and the loaders read SQLite first.
		long saveTimes = PreferenceHelper.getInstance(getActivity()).getLong("SITEINFOSAVETIME", -1l);
		if(saveTimes != -1l && (System.currentTimeMillis()-saveTimes<1000*60*60*24*4)){
			update = false;
		}
		//加载城市
		LoadingGeographicInfo.getInstants(getActivity()).loadCitys();
		
		//从CloudsunhoApplication中获取cityId
		cityId = SolvavoApplication.getInstance().getCurCity();
		
		// On first run bHotShopList is true, so only the hot list appears. The other branch
		// reloads the last tab's menu data for the new city and reshows the region-filtered list.
		if( bHotShopList ){
			showHotShopListFragment(iCurCatalog);			
		}else{
			if (!TextUtils.isEmpty(cityId)) {
				// Empties the cached lists before the loaders refill them for the new city.
				clearData();
				if (regionType == RegionType.DISTRICT) {
					loadDistrictData(-1);//加载商区数据
				}else if(regionType == RegionType.LANDMARKS){
					// Landmarks are listed under the districts, as showLandmarksData loads them.
					loadDistrictData(-1);
				}else if(regionType == RegionType.METROLINE){
					loadMetroLine(-1);//加载地铁线数据
				}else if (regionType == RegionType.DX) {
					loadDX(-1);
				}
			}
			// Passes the remembered catalog and region so the shop list keeps its filter.
			showCommShopListFragment(iCurCatalog, curRegionInfo);
		}
	}
	
	//显示热门店铺
	private void showHotShopListFragment(int iCatalog){
		// Hides the region list and shows or creates the hot list in one transaction. On creation
		// no catalog is set. Only later calls with iCatalog above -1 set the catalog and refresh
		// the list.
		FragmentTransaction fragmTransaction = fragmManager.beginTransaction();
		if( null != shopListFragm ){
			fragmTransaction.hide( shopListFragm );
		}
		if( null == hotShopListFragm ){
			hotShopListFragm = new HotShopsFragment();
			//传递是否显示标题参数
			hotShopListFragm.setIsSelShop(isShowTitle);
			fragmTransaction.add(R.id.siteselection_shoplist_container,
					hotShopListFragm, FRAGM_TAG_HOTSHOP);
			fragmTransaction.commit();
		}else{
			fragmTransaction.show( hotShopListFragm );
			fragmTransaction.commit();
			if( null != hotShopListFragm ) {
				if(iCatalog > -1){
					hotShopListFragm.setCataLogId( iCatalog );
					hotShopListFragm.refreshData();
				}
			}
		}
		
		// Recorded after the transaction so that initData and the all-catalog button reopen this
		// list with the same catalog.
		bHotShopList = true;
		iCurCatalog = iCatalog;
	}
	
	//显示普通店铺
	private void showCommShopListFragment(int iCatalog, S2cSiteRegionInfo regionInfo){
		// Counterpart of showHotShopListFragment for the region-filtered list, which can only be
		// created with a region. With regionInfo null and no list yet, nothing is added, but the
		// hot list is still hidden and the flags below still switch.
		FragmentTransaction fragmTransaction = fragmManager.beginTransaction();
		if( null != hotShopListFragm ){
			fragmTransaction.hide( hotShopListFragm );
		}
		if( null == shopListFragm ){
			if(regionInfo != null){
				shopListFragm = new ShopList4GoWhereFragment( regionInfo );
				shopListFragm.setFromHome(!isShowTitle);
				fragmTransaction.add(R.id.siteselection_shoplist_container,
						shopListFragm, FRAGM_TAG_COMMSHOP);
				fragmTransaction.commit();
			}
		}else{
			fragmTransaction.show( shopListFragm );
			fragmTransaction.commit();
			
			if( null != shopListFragm  ) {
				// A catalog above -1 takes precedence and the region is not applied in that call.
				// Passing -1 with a region refreshes by region instead, as the right-column and DX
				// clicks do.
				if(iCatalog > -1){
					shopListFragm.setCataLogId( iCatalog );
					shopListFragm.refreshData();
				}else if( null != regionInfo ){
					shopListFragm.refreshData( regionInfo );
				}
			}
		}
		
		bHotShopList = false;
		iCurCatalog = iCatalog;
		curRegionInfo = regionInfo;
	}

	/**
	 * regionList1 is not cleared here; loadRegion replaces it on its next read.
	 */
	private void clearData(){
		if(districtList!=null) districtList.clear();
		if(metrolineList!=null) metrolineList.clear();
		if(hotRegionList!=null) hotRegionList.clear();
		if(regionList!=null) regionList.clear();
	}
	
	/**
	 * 查询商区列表
	 */
	private void showDistrictData(){
		// Marks the district tab, then loads with state -1 so that an empty table triggers a
		// network fetch.
		menuLVRight.setVisibility(View.VISIBLE);
		regionType = EnumTypeClass.RegionType.DISTRICT;
		tv_district.setBackgroundResource(R.drawable.siteselection_title_select_bg);
		tv_landmarks.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		tv_metroline.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		tv_dx.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		tv_hot.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		loadDistrictData(-1);
	}
	
	/**
	 * 查询地标列表
	 */
	private void showLandmarksData(){
		// Uses the same district rows in the left column as the district tab. Only regionType
		// differs, which changes the header row text and makes the hot-region type 2.
		menuLVRight.setVisibility(View.VISIBLE);
		regionType = EnumTypeClass.RegionType.LANDMARKS;
		tv_district.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		tv_landmarks.setBackgroundResource(R.drawable.siteselection_title_select_bg);
		tv_metroline.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		tv_dx.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		tv_hot.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		loadDistrictData(-1);
	}
	
	/**
	 * 查询DX列表
	 */
	private void showDXData(){
		regionType = EnumTypeClass.RegionType.DX;
		tv_district.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		tv_landmarks.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		tv_metroline.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		tv_dx.setBackgroundResource(R.drawable.siteselection_title_select_bg);
		tv_hot.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		// DX uses a single column, so the right list is hidden.
		menuLVRight.setVisibility(View.GONE);
		loadDX(-1);
	}

	
	/**
	 * 查询地铁线列表
	 */
	private void showMetolineData(){
		menuLVRight.setVisibility(View.VISIBLE);
		regionType = EnumTypeClass.RegionType.METROLINE;
		tv_district.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		tv_landmarks.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		tv_metroline.setBackgroundResource(R.drawable.siteselection_title_select_bg);
		tv_dx.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		tv_hot.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
		loadMetroLine(-1);
	}
	
	/**
	 * 根据不同的类型查询不同的地铁站信息
	 * @param type
	 * @param state
	 * @param cityId
	 * @param parentId
	 */
	private void loadRegion(int type,int state,String cityId,String parentId){
		// Goes to the network only when the city has no regions of this type stored, on a first
		// call (state -1). Otherwise it reads the children of parentId from SQLite.
		if(RegionSqliteAdapter.getInstants(getActivity()).checkIsNull(cityId, String.valueOf(type))<= 0 && state==-1){	
			//网络数据
			loadingRegionInfo1(cityId, String.valueOf(type));	
		}else{
			// Unlike the other loaders, this check ignores update, so stored regions are read even
			// while update is true. parentId is the id of the district or metro line clicked in
			// the left column.
			regionList1 = RegionSqliteAdapter.getInstants(getActivity()).find4ProvinceId(cityId, parentId, String.valueOf(type));
			if(regionList1 != null && regionList1.size() >0){
				if(regionAdapter == null){
					regionAdapter = new ShowRegionAdapter(getActivity(), regionList1);
					menuLVRight.setAdapter(regionAdapter);
				}else{
					menuLVRight.setAdapter(regionAdapter);
					regionAdapter.refreshData(regionList1);
				}
			}else {
				if(regionAdapter != null){
					regionAdapter.clearData();
				}
			}
		}
	}
	
	/**
	 * 网络获取region
	 * 根据城市ID和区域类型(1：商区、2：地标、3：地铁线、4：DX)获取所有区域信息
	 * @param cityId
	 * @param regionId
	 */
	public void loadingRegionInfo1(String cityId,String regionId){
		// The reply carries REGIONREQUEST, so saveData handles it as it does loadingRegionInfo. It
		// stamps the save time and reloads the hot list for the current regionType, not the
		// children of the clicked parent.
		C2sRegionInfo regionInfo = new C2sRegionInfo();
		regionInfo.setFldCityID(cityId);
		regionInfo.setFldRegionType(regionId);
		Req req = new Req("http://api.example/restful/getMetroLine",
				"1", regionInfo, 1);
		// baseClassName使用类的全名而不是部分的
		Resp resp = new Resp(REGIONREQUEST, "",
				"com.solvavo.res.model.s2c.S2cSiteRegionInfo", flowHandler);
		new Business(getActivity()).doBusiness(req, resp, getActivity());
	}
	
	/**
	 * 根据城市ID查询商区
	 * @param state
	 */
	private void loadDistrictData(int state){
		if (!TextUtils.isEmpty(cityId)) {
			// Reads as (no stored districts AND first call) OR update. With state 1 from saveData
			// and update already false, the SQLite branch always runs, so an empty server reply
			// does not loop back to the network.
			if(DistrictSqliteAdapter.getInstants(getActivity()).checkIsNull(cityId)<=0 && state==-1 || update){
				loadingDistrictsInfo(cityId);
			}else{
				if(districtList == null){
					districtList = new ArrayList<S2cSiteDistrictInfo>();
				}else if(districtList.size()> 0){
					districtList.clear();
				}	
				// Row 0 is a header row (热门商区 or 热门地标) with only the city id set.
				// itemClickListener treats position 0 as a request for hot regions, so stored
				// districts start at position 1 and districtList positions match the adapter rows.
				int type = 1;
				S2cSiteDistrictInfo ssd = new S2cSiteDistrictInfo();
				if(regionType == EnumTypeClass.RegionType.DISTRICT){
					type = 1;
					// cityId must be numeric here, because Long.valueOf throws
					// NumberFormatException otherwise.
					ssd.setFldCityid(Long.valueOf(cityId));
					ssd.setFldDisname("热门商区");		
				}else if(regionType == EnumTypeClass.RegionType.LANDMARKS){
					type = 2;
					ssd.setFldCityid(Long.valueOf(cityId));
					ssd.setFldDisname("热门地标");
				}
				districtList.add(ssd);
				districtList.addAll(DistrictSqliteAdapter.getInstants(getActivity()).find4ProvinceId(cityId));	
				if(selectionListAdapter == null){
					selectionListAdapter = new SiteSelectionListAdapter(getActivity(), districtList,regionType);
					menuLVLeft.setAdapter(selectionListAdapter);
				}else {
					menuLVLeft.setAdapter(selectionListAdapter);
					selectionListAdapter.refreshData(districtList);
				}
				//加载热门区域
				loadHotRegion(type, -1);
			}
		}
	}

	/**
	 * 根据城市ID查询全部地铁线
	 * @param state
	 */
	private void loadMetroLine(int state){
		if(!TextUtils.isEmpty(cityId)){
			// Same precedence as in loadDistrictData: (empty table AND first call) OR update.
			if(MetroLineSqliteAdapter.getInstants(getActivity()).checkIsNull(cityId)<=0 && state==-1  || update){
				loadingMetrolineInfo(cityId);
			}else{
				if(metrolineList == null){
					metrolineList = new ArrayList<S2cSiteMetroLineInfo>();
				}else if(metrolineList.size()> 0){
					metrolineList.clear();
				}		
				// Header row 热门地铁 at position 0, matched by the position-0 branch in
				// itemClickListener. metrolineList is the list later row picks index into.
				S2cSiteMetroLineInfo ssml = new S2cSiteMetroLineInfo();
				ssml.setFldCityid(Long.valueOf(cityId));
				ssml.setFldMetrolinename("热门地铁");
				metrolineList.add(ssml);
				metrolineList.addAll(MetroLineSqliteAdapter.getInstants(getActivity()).find4ParentId(cityId));		
				if(metrolineList !=null && metrolineList.size()>0 ){
					// A new adapter is built on every read rather than reused.
					SiteSelectionListAdapter metrolineAdapter = new SiteSelectionListAdapter(getActivity(), 
							metrolineList,EnumTypeClass.RegionType.METROLINE);
					menuLVLeft.setAdapter(metrolineAdapter);
				}
				loadHotRegion(3, -1);
			}
		}
	}

	/**
	 * 加载热门商区、地标、地铁站
	 * @param type
	 * @param state
	 */
	private void loadHotRegion(int type, int state) {
		//如果未选择城市,不请求数据
		if(!TextUtils.isEmpty(cityId)){
			// On the SQLite branch, the hot rows for type 1, 2 or 3 fill the shared right column.
			if(RegionSqliteAdapter.getInstants(getActivity()).checkIsNull(cityId, String.valueOf(type))<=0 && state==-1  || update){
				loadingRegionInfo(cityId, String.valueOf(type));
			}else{
				hotRegionList = RegionSqliteAdapter.getInstants(getActivity()).findHotList(cityId,String.valueOf(type) );	
				if(hotRegionList !=null && hotRegionList.size()>0 ){
					if(selectionHotAdapter == null){
						selectionHotAdapter = new SiteSelectionHotAdapter(getActivity(), hotRegionList);
						menuLVRight.setAdapter(selectionHotAdapter);
					}else {
						menuLVRight.setAdapter(selectionHotAdapter);
						selectionHotAdapter.refreshData(hotRegionList);
					}
					
				}else{
					S2cSiteRegionInfo region = new S2cSiteRegionInfo();
					region.setFldId(-400L);					
					region.setFldRegiontype(Short.valueOf("0"));
					// With no hot rows, the hot adapter is emptied if it exists.
					if(selectionHotAdapter != null){
						selectionHotAdapter.clearData();
					}
				}
			}
		}
	}

	/**
	 * 根据城市ID查询DX
	 * @param state
	 */
	private void loadDX(int state){
		if(!TextUtils.isEmpty(cityId)){
			// Type 4 is DX, fetched through the same region request as the hot regions.
			if(RegionSqliteAdapter.getInstants(getActivity()).checkIsNull(cityId, String.valueOf(4))<=0 && state==-1  || update){
				loadingRegionInfo(cityId, String.valueOf(4));
			}else{
				// SQLite is read each time, so the list follows the current city.
				regionList = RegionSqliteAdapter.getInstants(getActivity()).findDXList(cityId, "4");
				if (regionList != null && regionList.size() > 0) {
					if(dxSiteAdapter == null){
						dxSiteAdapter = new SiteSelectionDxAdapter(getActivity(), regionList);
						menuLVLeft.setAdapter(dxSiteAdapter);
					}else {
						menuLVLeft.setAdapter(dxSiteAdapter);
						dxSiteAdapter.refreshData(regionList);
					}
				}else if(dxSiteAdapter != null){
					menuLVLeft.setAdapter(dxSiteAdapter);
					dxSiteAdapter.clear();
				}
			}
		}
	}

	/**
	 * 根据城市ID网络查询商区
	 * @param cityId
	 */
	public void loadingDistrictsInfo(String cityId) {
		C2sCityId cityIdInfo = new C2sCityId();
		// Long.parseLong throws on a non-numeric id; callers reach this only with a non-empty
		// cityId.
		cityIdInfo.setFldCityID(Long.parseLong(cityId));
		Req req = new Req("http://api.example/restful/getDistrict",
				"1", cityIdInfo, 1);
		// baseClassName使用类的全名而不是部分的
		Resp resp = new Resp(DISTRICTREQUEST, "",
				"com.solvavo.res.model.s2c.S2cSiteDistrictInfo", flowHandler);
		doBusiness(req, resp);
	}
	
	/**
	 * 根据城市ID、区域类型(1：商区、2：地标、3：地铁线、4：DX)获取所有热门区域信息
	 * @param cityId
	 * @param regionId
	 */
	public void loadingRegionInfo(String cityId,String regionId){
		// Fetches every region of one type for the city; saveData stores them and then shows the
		// hot subset or the DX list.
		C2sRegionInfo regionInfo = new C2sRegionInfo();
		regionInfo.setFldCityID(cityId);
		regionInfo.setFldRegionType(regionId);
		Req req = new Req("http://api.example/restful/getRegion",
				"1", regionInfo, 1);
		// baseClassName使用类的全名而不是部分的
		Resp resp = new Resp(REGIONREQUEST, "",
				"com.solvavo.res.model.s2c.S2cSiteRegionInfo", flowHandler);
		doBusiness(req, resp);
	}
	
	/**
	 * 根据城市ID获取所有城市下的地铁线
	 * @param cityId
	 */
	public void loadingMetrolineInfo(String cityId) {
		C2sCityId cityIdInfo = new C2sCityId();
		cityIdInfo.setFldCityID(Long.parseLong(cityId));
		Req req = new Req("http://api.example/restful/getMetroLine",
				"1", cityIdInfo, 1);
		// baseClassName使用类的全名而不是部分的
		Resp resp = new Resp(METROLINEREQUEST, "",
				"com.solvavo.res.model.s2c.S2cSiteMetroLineInfo", flowHandler);
		new Business(getActivity()).doBusiness(req, resp, getActivity());
	}

	/**
	 * Receives replies for requests whose Resp names this handler. what 1 is a finished request
	 * whose bundle holds requestid, state and data. State 1 means data is an S2cCommonList passed
	 * to saveData by requestid; any other state is read as an S2cErrorInfo and shown as a toast.
	 * what 2 shows a generic failure toast.
	 */
	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int request = bundle.getInt("requestid");
			switch (msg.what) {
			case 1:
				dismissLoadingDialog2();
				int code = bundle.getInt("state");
				if (1 == code) {
					commonList = (S2cCommonList) bundle.getSerializable("data");
					saveData(commonList, request);
				} else {
					S2cErrorInfo errorInfo = (S2cErrorInfo) bundle
							.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(getActivity(),
								errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				Toast.makeText(getActivity(), "提交异常！！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	/**
	 * 保存数据到数据库中,保存完成后处理下一个请求
	 * @param commonList
	 * @param request
	 */
	private void saveData(S2cCommonList commonList, int request) {
		// Each geography save clears update and calls its loader with state 1, which takes the
		// SQLite branch and redraws the menu. Province and city replies are only stored.
		switch (request) {
		case PROVINCEREQUEST:
			ProvinceSqliteAdapter.getInstants(getActivity()).saveProvinces(commonList);
			break;
		case CITYREQUEST:
			CitySqliteAdapter.getInstants(getActivity()).saveCitys(commonList);	
			break;
		case DISTRICTREQUEST:
			update = false;
			DistrictSqliteAdapter.getInstants(getActivity()).saveDistricts(commonList);
				loadDistrictData(1);
			break;
		case METROLINEREQUEST:
			update = false;
			MetroLineSqliteAdapter.getInstants(getActivity()).saveCommonList(commonList);
			loadMetroLine(1);
			break;
		case REGIONREQUEST:
			// Timestamp that initData checks to skip refetching for four days; only region saves
			// set it.
			PreferenceHelper.getInstance(getActivity()).saveLong("SITEINFOSAVETIME",
					System.currentTimeMillis());
			update = false;
			RegionSqliteAdapter.getInstants(getActivity()).saveCommonList(commonList);
			// regionType is read when the reply arrives, so the reload follows the tab showing
			// now, even if the user switched tabs after the request.
			if(RegionType.DISTRICT == regionType){
				loadHotRegion(1, 1);
			}else if(RegionType.LANDMARKS == regionType){
				loadHotRegion(2, 1);
			}else if(RegionType.METROLINE == regionType){
				loadHotRegion(3, 1);
			}else if(RegionType.DX == regionType){
				loadDX(1);
			}
			break;
		case CATALOGREQUEST:
			CataLogSqliteAdapter.getInstants(getActivity()).saveCommonList(commonList);
			break;
		}
	}
	
	@Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A city pick shows the new name and reloads. initData then reads cityId again from
		// SolvavoApplication's current city, and that value decides which city is loaded.
		if(GETCITYRESULT==requestCode){
			if(data != null){
				  S2cSiteCityInfo cityInfo = (S2cSiteCityInfo)data.getExtras().getSerializable("S2cSiteCityInfo");
				  if(cityInfo != null){
					  tv_cityName.setText(cityInfo.getFldCityname());
					  cityId = String.valueOf(cityInfo.getFldId());
					  initData();
				  }
		    }
		}else if(GETMALLRESULT == requestCode){
			if(data != null){
				// When titled, the chosen mall goes back to the caller with code 200. When
				// embedded, the host is only finished.
				if(isShowTitle){
					getActivity().setResult(200,data);
				}
				getActivity().finish();
			}
		}
	}
	
	/**
	 * Dispatches by view id. The area, catalog and hot tabs toggle: opening one sets its flag and
	 * clears the other two, and tapping it again closes the menu. The district, landmark, metro
	 * line and DX sub-tabs always show the menu.
	 */
	private View.OnClickListener siteSelectionClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.siteselection_tv_cityName ) {			
				Intent intent = new Intent(getActivity(),CitySelectActivity.class);
				startActivityForResult(intent, GETCITYRESULT);
			}else if(v.getId() == R.id.siteselection_ib_searchBtn){
				// An empty keyword shows a toast instead of searching. Otherwise MallQueryActivity
				// gets the keyword, TYPE 0 and ISFROMHOME.
				String keyWorld = et_searchKey.getText().toString();   
				if(!TextUtils.isEmpty(keyWorld)){
					Intent intent = new Intent(getActivity(),MallQueryActivity.class);
					intent.putExtra("SEARCHKEY", keyWorld);
					intent.putExtra("TYPE", 0);
					intent.putExtra("ISFROMHOME", !isShowTitle);
					startActivityForResult(intent, GETMALLRESULT);
				}else {
					Toast.makeText(getActivity(), "请输入您要搜索的商家!!", Toast.LENGTH_SHORT).show();
				}
			}else if(v.getId() == R.id.siteselection_et_goSuiyi){
				goSuiyi(null);
			}else if(v.getId() == R.id.siteselection_tv_quyu){
				if(!isShowingQuyu){
					isShowingQuyu = true;
					isShowingHotShop = false;
					isShowingClassify = false;
					
					ll_quyu.setVisibility(View.VISIBLE);
					menuLay.setVisibility(View.VISIBLE);
					ll_fenlei.setVisibility(View.GONE);
					
					tv_quYu.setBackgroundResource(R.drawable.siteselection_title_select_bg);
					tv_hot.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
					tv_fenlei.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
					// Opening the area menu always starts on the district tab.
					showDistrictData();
				}else{
					isShowingQuyu = false;
					ll_quyu.setVisibility(View.GONE);
					menuLay.setVisibility(View.GONE);
				}
				
			}else if( v.getId() == R.id.siteselection_tv_fenlei ){
				if(!isShowingClassify){
					isShowingHotShop = false;
					isShowingClassify = true;
					isShowingQuyu = false;
					
					ll_quyu.setVisibility(View.GONE);
					menuLay.setVisibility(View.VISIBLE);
					ll_fenlei.setVisibility(View.VISIBLE);
					menuLVRight.setVisibility(View.VISIBLE);
					
					tv_fenlei.setBackgroundResource(R.drawable.siteselection_title_select_bg);
					tv_quYu.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
					tv_hot.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
					// State -1 lets an empty catalog table trigger a fetch.
					loadClassifyData(-1);
				}else{
					isShowingClassify = false;
					ll_quyu.setVisibility(View.GONE);
					menuLay.setVisibility(View.GONE);
				}
			}else if( v.getId() == R.id.siteselection_tv_hot ){
				// A second tap while hot is marked showing only closes the menu and clears the
				// flag; the hot list stays visible.
				if( false == isShowingHotShop ){
					isShowingHotShop = true;
					isShowingClassify = false;
					isShowingQuyu = false;
										
					ll_quyu.setVisibility(View.GONE);
					ll_fenlei.setVisibility(View.GONE);
					
					menuLay.setVisibility(View.GONE);
					
					tv_hot.setBackgroundResource(R.drawable.siteselection_title_select_bg);
					tv_district.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
					tv_landmarks.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
					tv_metroline.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
					
					tv_quYu.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
					tv_fenlei.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
					tv_dx.setBackgroundResource(R.drawable.siteselection_title_noselect_bg);
					
					showHotShopListFragment(iCurCatalog);
				}else{
					isShowingHotShop = false;
					ll_quyu.setVisibility(View.GONE);
					menuLay.setVisibility(View.GONE);
				}
			}else if( v.getId() == R.id.siteselection_ll_all_fenlei ){
				// Catalog 0 goes to whichever list is showing. The region list keeps
				// curRegionInfo, but the catalog takes precedence in its refresh.
				if( bHotShopList ){
					showHotShopListFragment(0);
				}else{
					showCommShopListFragment( 0,  curRegionInfo);
				}
				
				isShowingClassify = false;
				ll_quyu.setVisibility(View.GONE);
				menuLay.setVisibility(View.GONE);
			}else{
				menuLay.setVisibility(View.VISIBLE);//区域和地铁线都需要显示区域列表
				if(v.getId() == R.id.siteselection_tv_district){
					showDistrictData();//查询商区列表，含热门商区
				}else if(v.getId() == R.id.siteselection_tv_landmarks){
					showLandmarksData();//查询地标列表，含热门地标
				}else if(v.getId() == R.id.siteselection_tv_metroline){
					showMetolineData();//查询地铁线列表，含热门地铁站
				}else if(v.getId() == R.id.siteselection_tv_dx){
					showDXData();
				}
			}
		}
	};
	
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// In the left column, an open catalog menu leads to the second level. Otherwise,
			// position 0 on a non-DX tab is the header row and reloads hot regions, and other rows
			// load the children of that district, landmark group or metro line. A DX row goes
			// straight to the shop list.
			int lvid = parent.getId();
			if (lvid == R.id.siteselection_ll_lv_menu_l) {
				if( isShowingClassify ){
					FenLei1levelAdapter adpter = (FenLei1levelAdapter)parent.getAdapter();
					S2cSiteCatalogInfo cataInfo = adpter.getItem(position);					
					show2levClassify(cataInfo);
				}else{
					if (position == 0 && regionType!= EnumTypeClass.RegionType.DX) {//点击的是区域左第一个ListView中的热门商区
						// Maps regionType to the hot type: district 1, landmarks 2, otherwise 3.
						// For example, position 0 on the landmarks tab calls loadHotRegion(2, -1).
						loadHotRegion(regionType == EnumTypeClass.RegionType.DISTRICT?1:regionType==EnumTypeClass.RegionType.LANDMARKS?2:3,-1);
					}else if(regionType == EnumTypeClass.RegionType.DISTRICT){//点击的普通左listview查询该区域信息
						// Positions index districtList directly, and that list holds the header at
						// 0, so position 3 is the third stored district.
						S2cSiteDistrictInfo districtInfo = districtList.get(position);						
						loadRegion(1, -1, cityId, String.valueOf(districtInfo.getFldId()));
					}else if(regionType == EnumTypeClass.RegionType.LANDMARKS){//点击的普通左listview查询该地标信息
						S2cSiteDistrictInfo districtInfo = districtList.get(position);						
						loadRegion(2, -1, cityId, String.valueOf(districtInfo.getFldId()));
					}else if(regionType == EnumTypeClass.RegionType.METROLINE ){//点击地铁线读取地铁站信息
						S2cSiteMetroLineInfo metrolineInfo = metrolineList.get(position);
						loadRegion(3, -1, cityId, String.valueOf(metrolineInfo.getFldId()));
					}else if( regionType == EnumTypeClass.RegionType.DX ){	
						menuLay.setVisibility(View.GONE);
						// DX has no header row, so the position indexes regionList, the list
						// loadDX last read, as it stands.
						showCommShopListFragment(-1, regionList.get(position));
						isShowingQuyu = false;
						ll_quyu.setVisibility(View.GONE);
						menuLay.setVisibility(View.GONE);
					}
				}
			} else if (lvid == R.id.siteselection_ll_lv_menu_r) {
				if( isShowingClassify ){
					FenLei1levelAdapter adpter = (FenLei1levelAdapter)parent.getAdapter();
					S2cSiteCatalogInfo cataInfo = adpter.getItem(position);
					long cat = cataInfo.getFldId();
					if( bHotShopList ){
						// The long id becomes an int through its decimal string, so
						// Integer.valueOf throws NumberFormatException past int range. For
						// example, id 12 becomes "12" and then 12.
						showHotShopListFragment( Integer.valueOf(""+cat) );
					}else{
						showCommShopListFragment( Integer.valueOf(""+cat), null );
					}
					
					isShowingClassify = false;
				}else{
					// The right list shows the hot regions or, after a left pick, that district's or
					// line's regions, so the row is read from the list's own adapter.
					showCommShopListFragment(-1, (S2cSiteRegionInfo) parent.getAdapter().getItem(position));
					isShowingQuyu = false;
				}
				

				// Any right-column pick closes the drop-down.
				ll_quyu.setVisibility(View.GONE);
				menuLay.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * 选择随意逛并返回结果
	 * @param view
	 */
	public void goSuiyi(View view) {
		// Finishes the host with result 200 and extras naming the current cityId and a fixed
		// place. Unlike the mall search, it does this whatever isShowTitle is.
		Toast.makeText(getActivity(), "选择为随意逛！", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.putExtra("fldCityid", cityId);
		intent.putExtra("fldPlacetype", "5");
		intent.putExtra("fldPlaceid", "-1");
		intent.putExtra("fldPlacename", "随意");
		getActivity().setResult(200, intent);
		getActivity().finish();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Forwards the visibility change to the child list found by the tag that bHotShopList
		// selects, so that flag has to agree with the fragment actually added.
		BaseFragment fragment;
		if( bHotShopList ){
			fragment = (BaseFragment) fragmManager.findFragmentByTag(FRAGM_TAG_HOTSHOP);
		}else{
			fragment = (BaseFragment) fragmManager.findFragmentByTag(FRAGM_TAG_COMMSHOP);
		}
		
		fragment.onHiddenChanged(hidden);
	}
	
	/**
	 * Adapters for the top and second catalog levels, kept so that reopening the catalog menu
	 * refreshes them instead of rebuilding them.
	 */
	private FenLei1levelAdapter classifyAdapter;
	private FenLei1levelAdapter level2ClassifyAdpter;
	private void loadClassifyData(int state){
		// There is no update flag here: once catalogs are stored, they are reused on every open.
		if (CataLogSqliteAdapter.getInstants(mContext).checkIsNull() <= 0 && state == -1) {
			loadingCataLogInfo();
		} else {
			// Parent id 0 selects top-level catalogs, and the first one's children fill the right
			// column at once.
			List<S2cSiteCatalogInfo> catalogParentList = CataLogSqliteAdapter
					.getInstants(mContext).find4ParentId("" + 0);

			if (catalogParentList != null && catalogParentList.size() > 0) {
				if (classifyAdapter == null) {
					classifyAdapter = new FenLei1levelAdapter(getActivity(),
							catalogParentList);
					menuLVLeft.setAdapter(classifyAdapter);
				} else {
					menuLVLeft.setAdapter(classifyAdapter);
					classifyAdapter.refreshData(catalogParentList);
				}				
				show2levClassify(catalogParentList.get(0));
			}else{
				menuLVLeft.setAdapter(null);
			}
		}
	}
	
	/**
	 * Children of the picked catalog go to menuLVRight. With none, the adapter is emptied and
	 * detached so the right column shows no rows.
	 */
	private void show2levClassify(S2cSiteCatalogInfo cataInfo){
		List<S2cSiteCatalogInfo> cataList = CataLogSqliteAdapter.getInstants(mContext)
				.find4ParentId("" + cataInfo.getFldId());
		if (cataList != null && cataList.size() > 0) {
			if (level2ClassifyAdpter == null) {
				level2ClassifyAdpter = new FenLei1levelAdapter(getActivity(),
						cataList);
				menuLVRight.setAdapter(level2ClassifyAdpter);
			} else {
				menuLVRight.setAdapter(level2ClassifyAdpter);
				level2ClassifyAdpter.refreshData(cataList);
			}
		}else{
			if (level2ClassifyAdpter != null) {
				level2ClassifyAdpter.clearData();
			}
			menuLVRight.setAdapter(null);
		}
	}
	/**
	 * 网络查询分类
	 */
	public void loadingCataLogInfo() {
		// The Resp carries PROVINCEREQUEST, but fenleiHandler passes every success to
		// saveClassifyData, which ignores the id, so the reply is stored as catalogs.
		Req req = new Req("http://api.example/restful/getCatalog", "1", 1);
		// baseClassName使用类的全名而不是部分的
		Resp resp = new Resp(PROVINCEREQUEST, "",
				"com.solvavo.res.model.s2c.S2cSiteCatalogInfo", fenleiHandler);
		doBusiness(req, resp);
	}
	
	/**
	 * Same reply format as flowHandler, but every successful reply is stored as catalogs.
	 */
	private Handler fenleiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();

			int request = bundle.getInt("requestid");

			
			switch (msg.what) {
			case 1:
				dismissLoadingDialog2();
				int code = bundle.getInt("state");
				if (1 == code) {

					commonList = (S2cCommonList) bundle.getSerializable("data");
					saveClassifyData(commonList, request);
				} else {
					S2cErrorInfo errorInfo = (S2cErrorInfo) bundle
							.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;			
			case 2:
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * State 1 keeps loadClassifyData on the SQLite branch even when the reply was empty, so no
	 * repeated fetch follows.
	 */
	private void saveClassifyData(S2cCommonList commonList, int request) {

		CataLogSqliteAdapter.getInstants(mContext).saveCommonList(commonList);
		loadClassifyData(1);
	}
}
