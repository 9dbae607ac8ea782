package com.solvavo.res.net.http1.bean.s2c;

import java.util.ArrayList;
import java.util.List;

/**
 * A list reply: its items are beans of the Resp's S2c class.
 */
public class S2cCommonList extends S2cParamInf {
	private static final long serialVersionUID = 1L;
	private List<S2cParamInf> paramInfList = new ArrayList<S2cParamInf>();

	public List<S2cParamInf> getParamInfList() {
		return paramInfList;
	}
}
