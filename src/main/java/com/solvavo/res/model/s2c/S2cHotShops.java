package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

/**
 * Read-only shop summary with a nullable Long id and mallName, address, photo, introduction1 and
 * phone strings. Only introduction1 appears here, while S2cMallDetailNew carries introduction1,
 * introduction2 and video.
 */
public class S2cHotShops extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String mallName;

	private String address;

	private String photo;

	private String introduction1;

	private String phone;

	public Long getId() {
		return id;
	}

	public String getMallName() {
		return mallName;
	}

	public String getAddress() {
		return address;
	}

	public String getPhoto() {
		return photo;
	}

	public String getIntroduction1() {
		return introduction1;
	}

	public String getPhone() {
		return phone;
	}
}
