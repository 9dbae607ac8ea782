package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

/**
 * Address bean with two identifiers: a primitive long fldId and a String addressId. It also holds
 * receiver, phone and address text, province, city and district names, their Long ids, and an int
 * isDefault. Every field is settable except the three name fields.
 */
public class S2cPostAddress extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private long fldId;

	private String addressId;

	private String receiver;

	private String phone;

	private String address;

	private String province;

	private String city;

	private String district;

	/**
	 * The ids are Longs, as in C2sAddressEdit, so they copy across without conversion. Since the
	 * names have no setters, changing an id here leaves the old name in place.
	 */
	private Long provinceId;

	private Long cityId;

	private Long districtId;

	/**
	 * An int here but an Integer in C2sAddressEdit, so copying a null Integer into it throws on
	 * unboxing.
	 */
	private int isDefault;

	public long getFldId() {
		return fldId;
	}

	public void setFldId(long fldId) {
		this.fldId = fldId;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public Long getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(Long provinceId) {
		this.provinceId = provinceId;
	}

	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public Long getDistrictId() {
		return districtId;
	}

	public void setDistrictId(Long districtId) {
		this.districtId = districtId;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
