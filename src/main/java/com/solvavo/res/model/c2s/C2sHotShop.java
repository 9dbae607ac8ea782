/*
 * Describes a paged query by city id, a hot flag, a page number and a catalog id, and each unset
 * field keeps its default of -1, -1, 1 or 0.
 */
package com.solvavo.res.model.c2s;

public class C2sHotShop extends C2sBase {

	private Long cityId = -1L;
	
	private Integer hot = -1;
	
	private Integer pageNum = 1;
	
	private Integer catalogID = 0;

	
	public C2sHotShop() {
		
	}
	
	/**
	 * Takes the catalog id before the page number, so new C2sHotShop(5L, 1, 3, 2) sets catalogID
	 * to 3 and pageNum to 2, and the int arguments are boxed into the Integer fields.
	 */
	public C2sHotShop(Long city, int isHot, int catagId, int pageNum) {
		this.cityId = city;
		this.hot = isHot;
		this.pageNum = pageNum;
		this.catalogID = catagId;
	}
	
	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public Integer getHot() {
		return hot;
	}

	public void setHot(Integer hot) {
		this.hot = hot;
	}

	public Integer getPageNum() {
		return pageNum;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public void setCatalogID(Integer catalogID) {
		this.catalogID = catalogID;
	}
	
	public Integer getCatalogID() {
		return this.catalogID;
	}
}
