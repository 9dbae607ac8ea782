/*
 * Mutable bean with an Integer type, a Long cityId, a Long userId and a String userName. Every
 * type is boxed or String, so each field reads null until its setter is called.
 */
package com.solvavo.res.model.c2s;

public class C2sCryOutGo extends C2sBase {

	private static final long serialVersionUID = 1L;

	private Integer type;

	private Long cityId;

	private Long userId;

	private String userName;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
