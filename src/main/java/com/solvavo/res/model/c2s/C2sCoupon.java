/*
 * Request parameters for a coupon request: coupon type, channel id and verification code, all held
 * as strings and null until set.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sCoupon extends C2sBase {
	
	// 优惠券类型
	private String coutype;
	// 渠道ID
	private String chanelId;
	// 校验码
	private String captcha;
	
	
	public String getCoutype() {
		return coutype;
	}
	public void setCoutype(String coutype) {
		this.coutype = coutype;
	}
	public String getChanelId() {
		return chanelId;
	}
	public void setChanelId(String chanelId) {
		this.chanelId = chanelId;
	}
	public String getCaptcha() {
		return captcha;
	}
	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

}
