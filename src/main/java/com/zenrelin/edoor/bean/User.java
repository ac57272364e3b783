package com.zenrelin.edoor.bean;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One community account of the logged-in user, as the login answer lists them (one per
 * community the user belongs to); kept in the "user" table by UserDao.
 * _id is the local row id only, never sent by the server.
 */
@DatabaseTable(tableName = "user")
public class User extends BaseBean {

	private static final long serialVersionUID = 4152683818883219275L;

	@DatabaseField(generatedId = true, columnName = "_id")
	private int _id;
	@DatabaseField
	@SerializedName("userid")
	private String userid;
	@DatabaseField
	@SerializedName("username")
	private String username;
	@DatabaseField
	@SerializedName("phone")
	private String phone;
	@DatabaseField
	@SerializedName("type")
	private String type;
	@DatabaseField
	@SerializedName("cityId")
	private String cityId;
	@DatabaseField
	@SerializedName("city")
	private String city;
	@DatabaseField
	@SerializedName("communityId")
	private String communityId;
	@DatabaseField
	@SerializedName("communityName")
	private String communityName;
	@DatabaseField
	@SerializedName("comServiceLine")
	private String comServiceLine;

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getPhone() {
		return phone;
	}

	public String getType() {
		return type;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCity() {
		return city;
	}

	public String getCommunityId() {
		return communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public String getComServiceLine() {
		return comServiceLine;
	}

}
