package com.zenrelin.edoor.addressdialog;

/**
 * A province, city or district of the region database (addressdialog.SQLiteHelperT).
 */
public class CityEntity {

	private String cityName;
	private int cityId;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	/** The row of the region wheels (UserInfoActivity) shows the name. */
	@Override
	public String toString() {
		return cityName;
	}

}
