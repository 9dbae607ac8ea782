package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

/**
 * Read-only bean with introduction1, introduction2 and video strings. None has a setter, so values
 * come only by reflection or deserialization.
 */
public class S2cMallDetailNew extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private String introduction1;

	private String introduction2;

	private String video;

	public String getIntroduction1() {
		return introduction1;
	}

	public String getIntroduction2() {
		return introduction2;
	}

	public String getVideo() {
		return video;
	}
}
