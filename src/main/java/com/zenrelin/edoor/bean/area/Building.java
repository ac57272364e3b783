/*
 * Gson fills id, name and headerPinyin from JSON keys of the same names, and the AreaBean getters
 * hand them back unchanged, with getAreaType tagging each row AREA_BUILDING.
 */
package com.zenrelin.edoor.bean.area;

import com.google.gson.annotations.SerializedName;

/**
 * A building of a community (getAllBuildings).
 */
public class Building extends AreaBean {

	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("headerPinyin")
	private String headerPinyin;

	@Override
	public String getAreaHeaderPinyin() {
		return headerPinyin;
	}

	@Override
	public String getAreaName() {
		return name;
	}

	@Override
	public String getAreaId() {
		return id;
	}

	@Override
	public int getAreaType() {
		return AREA_BUILDING;
	}
}
