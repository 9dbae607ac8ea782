/*
 * Request parameter holding one city id as a boxed Long that stays null until set.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sCityId extends C2sBase {

    private Long fldCityID; // 城市id


    public Long getFldCityID() {
        return fldCityID;
    }

    public void setFldCityID(Long fldCityID) {
        this.fldCityID = fldCityID;
    }

}
