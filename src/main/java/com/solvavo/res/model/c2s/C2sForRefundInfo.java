/*
 * Request parameters asking for a refund on an order: the order id and a refund reason, both
 * strings that start null.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sForRefundInfo extends C2sBase {

	private String fldOrderid;	//订单ID
	private String fldRefund;	//退款原因
	
	public String getFldOrderid() {
		return fldOrderid;
	}
	public void setFldOrderid(String fldOrderid) {
		this.fldOrderid = fldOrderid;
	}
	public String getFldRefund() {
		return fldRefund;
	}
	public void setFldRefund(String fldRefund) {
		this.fldRefund = fldRefund;
	}
	
}
