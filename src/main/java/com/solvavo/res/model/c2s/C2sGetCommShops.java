/*
 * Request parameters for listing shops: a city id, a region id, a catalog id, a page number and a
 * region type.
 */
package com.solvavo.res.model.c2s;

public class C2sGetCommShops extends C2sBase {


    private Long cityId;
    private Long regionID;
    private Integer catalogID;
    /**
     * pageNum starts at 1, so a request built without setPageNum sends page 1; the other fields
     * stay null until set.
     */
    private Integer pageNum = 1;
    /**
     * A boxed Short with no default, left null unless setRegionType is called.
     */
    private Short regionType;

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Long getRegionID() {
        return regionID;
    }

    public void setRegionID(Long regionID) {
        this.regionID = regionID;
    }

    public Integer getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(Integer catalogID) {
        this.catalogID = catalogID;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Short getRegionType() {
        return regionType;
    }

    public void setRegionType(Short regionType) {
        this.regionType = regionType;
    }


}
