package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

/**
 * Read-only pair of a primitive long orderid, which is 0 when unset, and an imUserName string.
 */
public class S2cGoIMShopping extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private long orderid;

	private String imUserName;

	public long getOrderid() {
		return orderid;
	}

	public String getImUserName() {
		return imUserName;
	}
}
