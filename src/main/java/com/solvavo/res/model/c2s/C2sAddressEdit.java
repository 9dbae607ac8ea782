/*
 * Mutable bean of eight fields for an address edit: the record id, province, city and district
 * ids, address text, receiver, phone and a default flag. Every field has a getter and a setter.
 * All types are boxed or String, so each field stays null until it is set.
 */
package com.solvavo.res.model.c2s;

public class C2sAddressEdit extends C2sBase {

	private static final long serialVersionUID = 1L;

	private Long fldId;

	private Long provinceId;

	private Long cityId;

	private Long districtId;

	private String address;

	private String receiver;

	private String phone;

	/**
	 * Integer rather than int, so an unset flag reads as null, not 0.
	 */
	private Integer isDefault;

	public Long getFldId() {
		return fldId;
	}

	public void setFldId(Long fldId) {
		this.fldId = fldId;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public Integer getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Integer isDefault) {
		this.isDefault = isDefault;
	}
}
