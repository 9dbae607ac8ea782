/*
 * Reuses the province picker's whole flow and overrides only the title, request, result key, bean
 * class and row text, so loading, listing and returning work the same way.
 */
package com.solvavo.res.ui;

import com.solvavo.res.model.c2s.C2sCityId;
import com.solvavo.res.model.s2c.S2cSiteDistrictInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;
import com.solvavo.res.net.http1.business.Req;

/**
 * Picks a district of the city given as the extra "parentID": returns it under the extra
 * "S2cSiteDistrictInfo".
 */
public class SelDistrictActivity extends SelProvinceActivity {

	@Override
	protected String title() {
		return "选择城区";
	}

	@Override
	protected Req listRequest() {
		C2sCityId cityId = new C2sCityId();
		// A missing parentID sends -1.
		cityId.setFldCityID(getIntent().getLongExtra("parentID", -1));
		return new Req("http://api.example/restful/getDistrict", "1", cityId, 1);
	}

	@Override
	protected String resultKey() {
		return "S2cSiteDistrictInfo";
	}

	@Override
	protected String resultClass() {
		// parse builds each list item as this class, which is what itemName casts to.
		return S2cSiteDistrictInfo.class.getName();
	}

	@Override
	protected String itemName(S2cParamInf item) {
		return ((S2cSiteDistrictInfo) item).getFldDisname();
	}
}
