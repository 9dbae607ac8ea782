/*
 * Request parameter holding a province id as a String, unlike the Long province id in
 * C2sCashBankInfo.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sGetCityInfo extends C2sBase {


    private String fldProvinceID; // 省份id

    public String getFldProvinceID() {
        return fldProvinceID;
    }

    public void setFldProvinceID(String fldProvinceID) {
        this.fldProvinceID = fldProvinceID;
    }
}
