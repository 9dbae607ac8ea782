/*
 * Request parameters for one message tied to an order: a message type, sender and receiver ids
 * with nicknames, a text body and a photo path, all held as strings.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sCreadMessageInfo extends C2sBase {
	
	/**
	 * The order id is a String here, unlike the Long orderId used by C2sAddProduct and
	 * C2sEditPOrderMall.
	 */
	private String fldOrderid;
	/**
	 * fldType is free text; no set of allowed values is enforced in this class.
	 */
	private String fldType;
	private String fldSenderid; // 发信人id
	private String fldSendernickname; // 发信人名称
	private String fldRecvid; // 收信人id
	private String fldRecvnickname; // 收信人名称
	private String fldContent; // 正文
	/**
	 * Holds only a path string; no image data is kept in this object.
	 */
	private String fldPhotopath;
	
	public String getFldOrderid() {
		return fldOrderid;
	}

	public void setFldOrderid(String fldOrderid) {
		this.fldOrderid = fldOrderid;
	}

	public String getFldType() {
		return fldType;
	}

	public void setFldType(String fldType) {
		this.fldType = fldType;
	}

	public String getFldSenderid() {
		return fldSenderid;
	}

	public void setFldSenderid(String fldSenderid) {
		this.fldSenderid = fldSenderid;
	}

	public String getFldSendernickname() {
		return fldSendernickname;
	}

	public void setFldSendernickname(String fldSendernickname) {
		this.fldSendernickname = fldSendernickname;
	}

	public String getFldRecvid() {
		return fldRecvid;
	}

	public void setFldRecvid(String fldRecvid) {
		this.fldRecvid = fldRecvid;
	}

	public String getFldRecvnickname() {
		return fldRecvnickname;
	}

	public void setFldRecvnickname(String fldRecvnickname) {
		this.fldRecvnickname = fldRecvnickname;
	}

	public String getFldContent() {
		return fldContent;
	}

	public void setFldContent(String fldContent) {
		this.fldContent = fldContent;
	}

	public String getFldPhotopath() {
		return fldPhotopath;
	}

	public void setFldPhotopath(String fldPhotopath) {
		this.fldPhotopath = fldPhotopath;
	}
	
}
