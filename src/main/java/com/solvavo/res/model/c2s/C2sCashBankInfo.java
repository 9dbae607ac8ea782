/*
 * Request parameters for a settlement bank card: card number, bank id, branch name, province, city
 * and district ids, and the holder's name.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sCashBankInfo extends C2sBase {


    /**
     * The card number is kept as a String, so leading zeros and long digit runs pass through
     * unchanged instead of being parsed as a number.
     */
    private String fldCashCardNo; // 结算卡
    /**
     * The ids here are boxed Long fields, so any id left unset stays null instead of defaulting to
     * 0.
     */
    private Long fldBankID; // bankid
    private String fldBankBranch; // 开户行
    private Long fldProvinceID; // 省份id
    private Long fldCityID; // 城市id
    private Long fldDistrictID; // 地区id
    private String fldRealName; // 姓名

    public String getFldCashCardNo() {
        return fldCashCardNo;
    }

    public void setFldCashCardNo(String fldCashCardNo) {
        this.fldCashCardNo = fldCashCardNo;
    }

    public Long getFldBankID() {
        return fldBankID;
    }

    public void setFldBankID(Long fldBankID) {
        this.fldBankID = fldBankID;
    }

    public String getFldBankBranch() {
        return fldBankBranch;
    }

    public void setFldBankBranch(String fldBankBranch) {
        this.fldBankBranch = fldBankBranch;
    }

    public Long getFldProvinceID() {
        return fldProvinceID;
    }

    public void setFldProvinceID(Long fldProvinceID) {
        this.fldProvinceID = fldProvinceID;
    }

    public Long getFldCityID() {
        return fldCityID;
    }

    public void setFldCityID(Long fldCityID) {
        this.fldCityID = fldCityID;
    }

    public Long getFldDistrictID() {
        return fldDistrictID;
    }

    public void setFldDistrictID(Long fldDistrictID) {
        this.fldDistrictID = fldDistrictID;
    }

    public String getFldRealName() {
        return fldRealName;
    }

    public void setFldRealName(String fldRealName) {
        this.fldRealName = fldRealName;
    }
}
