package com.zenrelin.edoor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The user's own profile: nick, gender ("0"/"1"/"2" or its Chinese word), total scores, avatar URL,
 * region (chosen in the region wheel) and the city of the verified community.
 */
public class UserInfoEntityT extends BaseBean {

	private static final long serialVersionUID = 4965455829927055868L;

	@SerializedName("username")
	private String username;
	@SerializedName("gender")
	private String gender;
	@SerializedName("integral")
	private String integral;
	@SerializedName("portrait_url")
	private String portrait_url;
	@SerializedName("region")
	private String region;
	@SerializedName("city")
	private String city;

	public String getUsername() {
		return username;
	}

	public String getGender() {
		return gender;
	}

	public String getIntegral() {
		return integral;
	}

	public String getPortrait_url() {
		return portrait_url;
	}

	public String getRegion() {
		return region;
	}

	public String getCity() {
		return city;
	}

}
