/*
 * Request parameter holding one district id as a boxed Long, null until set.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sDistrictId extends C2sBase {


    private Long fldDistrictID; // 地区id

    public Long getFldDistrictID() {
        return fldDistrictID;
    }

    public void setFldDistrictID(Long fldDistrictID) {
        this.fldDistrictID = fldDistrictID;
    }
}
