/*
 * Request parameters for a mall search: a city id and the mall name text to search for, both
 * strings that are null until set.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sGetMallQuary4SearchInfo extends C2sBase {


    private String fldCityID; // 城市id
    private String fldMallName; //搜索字段

    public String getFldCityID() {
        return fldCityID;
    }

    public void setFldCityID(String fldCityID) {
        this.fldCityID = fldCityID;
    }

    public String getFldMallName() {
        return fldMallName;
    }

    public void setFldMallName(String fldMallName) {
        this.fldMallName = fldMallName;
    }
}
