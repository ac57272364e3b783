/*
 * Defines the contract for an area at one of six levels, numbered 1 to 6 from country to building,
 * which a subclass reports through getAreaType alongside a name, an id and a pinyin header string.
 */
package com.zenrelin.edoor.bean.area;

public abstract class AreaBean{

	public static final int AREA_COUNTRY = 0x01;
	public static final int AREA_PROVINCE = 0x02;
	public static final int AREA_CITY = 0x03;
	public static final int AREA_COUNTY = 0x04;
	public static final int AREA_COMMUNITY = 0x05;
	public static final int AREA_BUILDING = 0x06;
	
	public abstract String getAreaHeaderPinyin();
	public abstract String getAreaName();
	public abstract String getAreaId();
	public abstract int getAreaType();
}
