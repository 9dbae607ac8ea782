package com.solvavo.res.tools;

public class EnumTypeClass {
	/** The kinds of region the "go where" picker lists: 商区, 地标, 地铁线, DX. */
	public enum RegionType {
		DISTRICT, LANDMARKS, METROLINE, DX
	}
}
