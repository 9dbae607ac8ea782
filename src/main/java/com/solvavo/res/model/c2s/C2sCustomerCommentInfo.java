/*
 * Request parameters for a customer's rating of an order: order id, grade and review text.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sCustomerCommentInfo extends C2sBase {

	private String fldOrderid;	//订单ID
	/**
	 * The grade is a String, so a score such as 5 is carried as the text "5".
	 */
	private String fldGrade;	//打分
	private String fldJudge;	//评价文字
	
	public String getFldOrderid() {
		return fldOrderid;
	}
	public void setFldOrderid(String fldOrderid) {
		this.fldOrderid = fldOrderid;
	}
	public String getFldGrade() {
		return fldGrade;
	}
	public void setFldGrade(String fldGrade) {
		this.fldGrade = fldGrade;
	}
	public String getFldJudge() {
		return fldJudge;
	}
	public void setFldJudge(String fldJudge) {
		this.fldJudge = fldJudge;
	}
}
