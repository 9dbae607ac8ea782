/*
 * Read-only bean of eleven strings. Province, city and district each appear as an id and a name,
 * followed by bank id, bank name, bank branch, cashCardNo and realName. The ids are text here,
 * unlike the Long ids of C2sAddressEdit, so comparing the two needs a conversion. There are no
 * setters, so values arrive only by reflection or deserialization.
 */
package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

public class S2cCashBankInfo extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private String provinceId;

	private String provinceName;

	private String cityId;

	private String cityName;

	private String districtId;

	private String districtName;

	private String bankId;

	private String bankName;

	private String bankBranch;

	private String cashCardNo;

	private String realName;

	public String getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getDistrictId() {
		return districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public String getBankId() {
		return bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankBranch() {
		return bankBranch;
	}

	public String getCashCardNo() {
		return cashCardNo;
	}

	public String getRealName() {
		return realName;
	}
}
