/*
 * Fetches province, city, district, metro line, region and catalogue lists from the server and
 * stores each list through its matching SQLite adapter. The check methods ask an adapter how many
 * rows it holds and start a request only when that count is zero or less. Each loading method
 * builds a Req with its parameters and a Resp. The Resp carries the request code, the response
 * class name and the shared flowHandler, and both are passed to Business. When a reply arrives,
 * flowHandler reads the request id from the message, and saveData uses it to pick the adapter that
 * stores the list.
 */
package com.solvavo.res.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solvavo.res.helper.CataLogSqliteAdapter;
import com.solvavo.res.helper.CitySqliteAdapter;
import com.solvavo.res.helper.DistrictSqliteAdapter;
import com.solvavo.res.helper.MetroLineSqliteAdapter;
import com.solvavo.res.helper.ProvinceSqliteAdapter;
import com.solvavo.res.helper.RegionSqliteAdapter;
import com.solvavo.res.model.c2s.C2sGetCityInfo;
import com.solvavo.res.model.c2s.C2sOrderIDHandler;
import com.solvavo.res.model.c2s.C2sRegionInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.business.Business;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.PreferenceHelper;

/**
 * 网络请求工具类，请求省份信息，城市信息，商圈_车站信息，地铁信息
 */
public class LoadingGeographicInfo {

	/**
	 * Single shared instance, created by getInstants on its first call. The Context from that
	 * first call is used for all later requests and toasts.
	 */
	private static LoadingGeographicInfo instants;
	private Context mContext;
	private S2cCommonList commonList;
	/**
	 * Request codes that tag each Resp. flowHandler reads the value back as requestid and saveData
	 * switches on it, so each code must stay unique.
	 */
	private static final int PROVINCEREQUEST=10001;
	private static final int CITYREQUEST=10002;
	private static final int DISTRRICTREQUEST=10003;
	private static final int METROLINEREQUEST=10004;
	
	private static final int REGIONREQUEST=10005;
	private static final int CATALOGREQUEST=10006;
	private static final int MALLQUERYREQUEST=10007;
	
	
	private S2cCommonList provinceCommonList;
	private LoadingGeographicInfo(Context context) {
		this.mContext = context;
	}
	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static LoadingGeographicInfo getInstants(Context context){
		if(instants==null)
			instants =new LoadingGeographicInfo(context);
		return instants;
	}
	
	/**
	 * Starts a province download only when the province table reports no rows. The data is saved
	 * later, when flowHandler handles the reply.
	 */
	public void checkSiteInfo() {
		int provinceNum=ProvinceSqliteAdapter.getInstants(mContext).checkIsNull();
		if(provinceNum<=0){
			loadingProvincesInfo();
		}	
	}
	public void loadCitys(){
	   int cityNum=CitySqliteAdapter.getInstants(mContext).cityIsNull();
	   if(cityNum<=0){
			loadingCitysInfo();
		}	
	}
	/**
	 * Uses the city id saved under CITYID, which is empty when none is stored. Districts and metro
	 * lines are checked separately, so either request, both or neither may be sent.
	 */
	public void loadOtherSites() {
		String cityId=PreferenceHelper.getInstance(mContext).getString("CITYID", "");
		int districtsNum=DistrictSqliteAdapter.getInstants(mContext).checkIsNull(cityId);
		if(districtsNum<=0){
			loadingDistrictsInfo(cityId);
		}
		int metroLineNum=MetroLineSqliteAdapter.getInstants(mContext).checkIsNull(cityId);
		if(metroLineNum<=0){
			loadingMetrolineInfo(cityId);
		}
		
	}
	/**
	  *	载入省份信息
	 */
	public void  loadingProvincesInfo() {
		LOG.debug("SiteSelection", "更新省份数据");
		Req req = new Req("http://api.example/restful/getProvince", "1",1);
		Resp resp = new Resp(PROVINCEREQUEST, "",
				"com.solvavo.res.model.s2c.S2cSiteProvinceInfo", flowHandler);

		// A new Business object is created for each request, and the reply is tagged with
		// PROVINCEREQUEST for flowHandler.
		new Business(mContext).doBusiness(req, resp, mContext);
	}
	/**
	 * 加载城市信息
	 */
	public void loadingCitysInfo(){
		LOG.debug("SiteSelection", "更新城市数据");
		C2sGetCityInfo c2scityInfo=new C2sGetCityInfo();
		c2scityInfo.setFldProvinceID("0");
		Req req = new Req("http://api.example/restful/getCitys", "1",c2scityInfo,1);
		Resp resp = new Resp(CITYREQUEST, "",
				"com.solvavo.res.model.s2c.S2cSiteCityInfo", flowHandler);

		new Business(mContext).doBusiness(req, resp, mContext);
	}

	/**
	 * 载入区县信息
	 * @param CITYID
	 */
	public void loadingDistrictsInfo(String CITYID){
		
		// Districts and metro lines are both keyed by the city id, which is sent in the order-id
		// field of C2sOrderIDHandler.
		C2sOrderIDHandler orederId=new C2sOrderIDHandler();
		orederId.setFldOrderid(CITYID);
		Req req = new Req("http://api.example/restful/getDistrict", "1",orederId,1);
		Resp resp = new Resp(DISTRRICTREQUEST, "",
				"com.solvavo.res.model.s2c.S2cDistrictInfo", flowHandler);

		new Business(mContext).doBusiness(req, resp, mContext);
	}
	
	/**
	 * 载入地铁线路信息
	 * @param CITYID
	 */
	public void loadingMetrolineInfo(String CITYID) {
		
		C2sOrderIDHandler orederId=new C2sOrderIDHandler();
		orederId.setFldOrderid(CITYID);
		Req req = new Req("http://api.example/restful/getMetroLine", "1",orederId,1);
		Resp resp = new Resp(METROLINEREQUEST, "",
				"com.solvavo.res.model.s2c.S2cMetroLingInfo", flowHandler);

		new Business(mContext).doBusiness(req, resp, mContext);
		
	}
	
	/**
	 * 载入商圈_车站信息
	 * @param CITYID
	 * @param regionType
	 */
	public void loadingRegionInfo(String CITYID,String regionType){
		
		// Region requests carry both the city id and a region type. None of the check methods
		// above call this method or loadingCataLogInfo, so callers start them directly.
		C2sRegionInfo regionInfo=new C2sRegionInfo();
		regionInfo.setFldCityID(CITYID);
		regionInfo.setFldRegionType(regionType);
		Req req = new Req("http://api.example/restful/getRegion", "1",regionInfo,1);
		Resp resp = new Resp(REGIONREQUEST, "",
				"com.solvavo.res.model.s2c.S2cSiteRegionInfo", flowHandler);

		new Business(mContext).doBusiness(req, resp, mContext);
	}
	
	
	/**
	 * 载入商品信息---商品目录
	 */
	public void loadingCataLogInfo(){
		
		Req req = new Req("http://api.example/restful/getCatalog", "1",1);
		Resp resp = new Resp(CATALOGREQUEST, "",
				"com.solvavo.res.model.s2c.S2cCataLogInfo", flowHandler);

		new Business(mContext).doBusiness(req, resp, mContext); 
		
	}
	
	
	 /**
	  * Handles every reply for this class. A what of 1 means a reply came back, a what of 2 shows
	  * a submission error toast, and other values are ignored.
	  */
	 Handler flowHandler = new Handler() {
	        @Override
	       public void handleMessage(Message msg) {
	           Bundle data = msg.getData();
	            // Read before the switch so that saveData can route the list when the state is 1.
	            int request = data.getInt("requestid");
	            switch (msg.what) {
	                case 1:
	                	LOG.debug("testupdatacityinfo", "成功返回====>>>");
	                	int state=data.getInt("state");
	                	// Only a state of 1 counts as success. Any other state shows a server
	                	// error toast and nothing is stored.
	                	if(1==state){
	                		// The list is also kept in the commonList field, which each successful
	                		// reply overwrites.
	                		commonList = (S2cCommonList) data.getSerializable("data");
	                		saveData( commonList,request);
	                		
	                		
	                	}else{
	                		Toast.makeText(mContext, "服务器异常，请稍后再试!!!!", Toast.LENGTH_SHORT).show();
	                	}
	                	
	                    break;
	                case 2:
	                	Toast.makeText(mContext,"提交异常！！", Toast.LENGTH_SHORT).show();
	                    break;
	                default:
	                    break ;
	            }
	        }
	    };
	    
		/**
		 * 根据请求接口跟数据存储更新地址信息
		 * @param commonList
		 * @param request
		 */
		private void saveData(S2cCommonList commonList, int request) {
			// Routes the list to the adapter for the request that produced it. For example, a
			// reply tagged 10004 goes to MetroLineSqliteAdapter.saveCommonList.
			switch (request) {
			case PROVINCEREQUEST:
				ProvinceSqliteAdapter.getInstants(mContext).saveProvinces(commonList);
				break;
			case CITYREQUEST:
				CitySqliteAdapter.getInstants(mContext).saveCitys(commonList);
				break;
			case DISTRRICTREQUEST:
				DistrictSqliteAdapter.getInstants(mContext).saveDistricts(commonList);
				
				break;
			case METROLINEREQUEST:
				MetroLineSqliteAdapter.getInstants(mContext).saveCommonList(commonList);
				break;
				
			case REGIONREQUEST:
				RegionSqliteAdapter.getInstants(mContext).saveCommonList(commonList);
				break;
				
			case CATALOGREQUEST:
				CataLogSqliteAdapter.getInstants(mContext).saveCommonList(commonList);
				break;
				
			// An unknown request id is dropped without storing anything.
			default:
				break;
			}
		}	
	
}
