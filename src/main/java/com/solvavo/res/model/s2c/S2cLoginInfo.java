package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

/**
 * The login reply: the user and the session's roles.
 */
public class S2cLoginInfo extends S2cParamInf {
	private static final long serialVersionUID = 1L;
}
