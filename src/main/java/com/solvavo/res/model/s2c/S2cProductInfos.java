package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

/**
 * Read-only product line with fldId, name, price, number and pic all kept as strings, so price and
 * number need parsing before any arithmetic.
 */
public class S2cProductInfos extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private String fldId;

	private String name;

	private String price;

	private String number;

	private String pic;

	public String getFldId() {
		return fldId;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getNumber() {
		return number;
	}

	public String getPic() {
		return pic;
	}
}
