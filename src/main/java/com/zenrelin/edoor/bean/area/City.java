package com.zenrelin.edoor.bean.area;

import com.google.gson.annotations.SerializedName;

/**
 * A city of the area picker (getAllCities). The picker also makes unselectable letter header rows
 * of this class.
 */
public class City extends AreaBean {

	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("headerPinyin")
	private String headerPinyin;
	/** false for the letter header rows the picker inserts */
	private boolean selectable = true;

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
		return AREA_CITY;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeaderPinyin(String headerPinyin) {
		this.headerPinyin = headerPinyin;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
}
