/*
 * Read-only bean with no setters. It holds a primitive long id, mall photo, name and id, content,
 * picture strings pic1 to pic4, getTime and beginTime strings, int minutes, ticketAmount and
 * placeType, and placeId and cityId strings.
 */
package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

public class S2cDynamic extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private long id;

	private String mallPhoto;

	private String mallName;

	private String content;

	private String placeName;

	/**
	 * Pictures sit in four fixed fields rather than a list, so code walking them must check each
	 * one for null.
	 */
	private String pic1;

	private String pic2;

	private String pic3;

	private String pic4;

	/**
	 * Because the field itself is named getTime, its getter is getGetTime.
	 */
	private String getTime;

	private String beginTime;

	/**
	 * Primitive ints read 0 when absent, so a zero minutes or ticketAmount cannot be told apart
	 * from a missing value.
	 */
	private int minutes;

	private int ticketAmount;

	private int placeType;

	private String placeId;

	private String cityId;

	private String mallId;

	public long getId() {
		return id;
	}

	public String getMallPhoto() {
		return mallPhoto;
	}

	public String getMallName() {
		return mallName;
	}

	public String getContent() {
		return content;
	}

	public String getPlaceName() {
		return placeName;
	}

	public String getPic1() {
		return pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public String getGetTime() {
		return getTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public int getMinutes() {
		return minutes;
	}

	public int getTicketAmount() {
		return ticketAmount;
	}

	public int getPlaceType() {
		return placeType;
	}

	public String getPlaceId() {
		return placeId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getMallId() {
		return mallId;
	}
}
