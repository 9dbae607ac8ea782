/*
 * Describes a paged shop search by city and mall name. The no-argument constructor leaves the
 * defaults of city -1, page 1 and an empty name.
 */
package com.solvavo.res.model.c2s;

public class C2sSearchShops extends C2sBase {

	private Long cityId = -1l;
	private Integer pageNum = 1;
	private String mallName = "";
	
	public C2sSearchShops() {
	
	}
	
	/**
	 * Takes the name before the page number, and a null name passed here replaces the empty-string
	 * default.
	 */
	public C2sSearchShops(Long city, String mallname, int pageNum) {
		this.cityId = city;
		this.mallName = mallname;
		this.pageNum = pageNum;
	}
	
	public Long getCityId() {
		return cityId;
	}
	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}
	
	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}
	public Integer getPageNum() {
		return pageNum;
	}
	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}
}
