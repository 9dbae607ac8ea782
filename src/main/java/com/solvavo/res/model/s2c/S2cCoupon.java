/*
 * Read-only bean with a fldCoucode string and a primitive double fldValue, which reads 0.0 when it
 * was never filled.
 */
package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

public class S2cCoupon extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private String fldCoucode;

	private double fldValue;

	public String getFldCoucode() {
		return fldCoucode;
	}

	public double getFldValue() {
		return fldValue;
	}
}
