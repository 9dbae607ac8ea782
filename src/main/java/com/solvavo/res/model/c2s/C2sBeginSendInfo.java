/*
 * Request parameters naming an order, a chat user name and a service state code.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sBeginSendInfo extends C2sBase {

    private String fldOrderid;		//订单id
    private String fldIMUserName;	//聊天ID
    /**
     * A boxed Short, so the state stays null unless setFldState is called.
     */
    private Short fldState;			//服务状态
	
	public String getFldOrderid() {
		return fldOrderid;
	}
	public void setFldOrderid(String fldOrderid) {
		this.fldOrderid = fldOrderid;
	}
	public String getFldIMUserName() {
		return fldIMUserName;
	}
	public void setFldIMUserName(String fldIMUserName) {
		this.fldIMUserName = fldIMUserName;
	}
	public Short getFldState() {
		return fldState;
	}
	public void setFldState(Short fldState) {
		this.fldState = fldState;
	}
    
}
