/*
 * Request parameters answering a refund request on an order: whether it is agreed and the agreed
 * refund percentage.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sDealRefundInfo extends C2sBase {

	private String fldOrderid;	//订单ID
	/**
	 * The agreement flag and the percentage are Strings, not boolean or numeric types.
	 */
	private String fldAgree;	//是否同意
	private String fldPercent;	//同意退款比例
	
	public String getFldOrderid() {
		return fldOrderid;
	}
	public void setFldOrderid(String fldOrderid) {
		this.fldOrderid = fldOrderid;
	}
	public String getFldAgree() {
		return fldAgree;
	}
	public void setFldAgree(String fldAgree) {
		this.fldAgree = fldAgree;
	}
	public String getFldPercent() {
		return fldPercent;
	}
	public void setFldPercent(String fldPercent) {
		this.fldPercent = fldPercent;
	}
	
}
