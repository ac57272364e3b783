/*
 * Models one door both as an ORMLite row of the edoor_door table and as a Gson JSON object, where
 * each @SerializedName maps a snake_case JSON key onto a camelCase field. Only fields carrying
 * @DatabaseField become columns. The WiFi, position, iBeacon, BLE, remote-enable, user-type and
 * visitor-phone fields live only in memory, so a Door read back from the table has them at 0,
 * false or null. The generated _id is the local row key, while doorId is held unique across rows.
 * Integer constants 1 to 4 name building types, and the rest is plain field access.
 */
package com.zenrelin.opendoor.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zenrelin.opendoor.model.BaseModel;

@DatabaseTable(tableName = "edoor_door")
public class Door extends BaseModel {
	/**
	 * Gson skips static fields by default, so this annotation and those on the constants below
	 * only matter if that default is overridden.
	 */
	@Expose(serialize = false)
	private static final long serialVersionUID = 1L;
	/**
	 * 门禁主键
	 */
	@Expose(serialize = false)
	@DatabaseField(generatedId = true)
	private int _id;
	/**
	 * 门禁是否可以使用WIFI
	 */
	public boolean wifiEnable;
	/**
	 * 该门的WIFi信号强度
	 */
	public int wifiLevel;
	/**
	 * 门禁位置
	 */
	private int position;
    private String ibeaconAddress;
	private int bleModel;
	/**
	 * Filled from the JSON key remote_enable but not stored as a column, so a Door loaded from the
	 * database reports false here even if the JSON carried true.
	 */
	@SerializedName(value = "remote_enable")
	private boolean remoteEnable;
	/**
	 * 用户ID
	 */
	@SerializedName(value = "user_id")
	@DatabaseField
	private String userId;
	/**
	 * 门禁ID
	 */
	@SerializedName(value = "door_id")
	@DatabaseField(unique = true)
	private String doorId;
    /**
     * WiFi的唯-ID
     */
    @SerializedName(value = "wifi_id")
    @DatabaseField
    private String wifiId;
	/**
	 * 门禁的序号
	 */
	@SerializedName(value = "door_seriel_number")
	@DatabaseField
	private int doorSerielNumber;
	/**
	 * 门禁名称
	 */
	@SerializedName(value = "door_name")
	@DatabaseField
	private String doorName;
	/**
	 * 门禁简介
	 */
	@SerializedName(value = "door_introduction")
	@DatabaseField
	private String doorIntroduction;
	/**
	 * 公司id
	 */
	@SerializedName(value = "company_id")
	@DatabaseField
	private String companyId;
	/**
	 * 社区id
	 */
	@SerializedName(value = "community_id")
	@DatabaseField
	private String communityId;
	/**
	 * wifi名称
	 */
	@SerializedName(value = "wifi_ssid")
	@DatabaseField
	private String wifiSsid;
	/**
	 * 地区id
	 */
	@SerializedName(value = "city_id")
	@DatabaseField
	private String cityId;
	/**
	 * 开门通道
	 */
	@SerializedName(value = "transport_type")
	@DatabaseField
	private String transportType;
	/**
	 * 门禁数据密钥
	 */
	@SerializedName(value = "door_key")
	@DatabaseField
	private String doorKey;
	/**
	 * 有效开始日期
	 */
	@SerializedName(value = "start_time")
	@DatabaseField
	private String startTime;
	/**
	 * 有效结束时间
	 */
	@SerializedName(value = "end_time")
	@DatabaseField
	private String endTime;
	/**
	 * 3G模块的MAC地址
	 */
	@SerializedName(value = "w3g_mac_addr")
	@DatabaseField
	private String w3gMacAddr;
	/**
	 * 蓝牙名字
	 */
	@SerializedName(value = "bluetooth_name")
	@DatabaseField
	private String bluetoothName;
	/**
	 * 蓝牙密码
	 */
	@SerializedName(value = "bluetooth_password")
	@DatabaseField
	private String bluetoothPassword;
	/**
	 * 门禁适用的开门方式
	 */
	@SerializedName(value = "door_open_type")
	@DatabaseField
	private String doorOpenType;
	/**
	 * 门禁类型
	 */
	@SerializedName(value = "door_type")
	@DatabaseField
	private String doorType;
	/**
	 * Neither a column nor renamed for JSON; it is set only through the constructor or a setter,
	 * and is null on any Door read from the table.
	 */
	private String user_type;
	private String visitorPhone;
	/**
	 * 总库小区
	 */
	@Expose(serialize = false)
	public static final int DOOR_COMMUNITY = 1;
	/**
	 * 总库楼档
	 */
	@Expose(serialize = false)
	public static final int DOOR_HOUSE_BUILDING = 2;
	/**
	 * 总库车库
	 */
	@Expose(serialize = false)
	public static final int DOOR_GARAGE = 3;
	/**
	 * 总库写字楼
	 */
	@Expose(serialize = false)
	public static final int DOOR_OFFICE_BUILDING = 4;
	
	/**
	 * ORMLite builds each row object through this no-argument constructor before filling its
	 * columns, and Gson also uses it when it is present.
	 */
	public Door() {

	}

	/**
	 * Assigns every field in declaration order. Many neighbouring parameters share a type (String
	 * or int), so a call that swaps two of them still compiles. An _id passed here is replaced by
	 * the generated key once ORMLite inserts the row.
	 */
	public Door(int _id, boolean wifiEnable, int wifiLevel, int position,
                String ibeaconAddress, int bleModel, boolean remoteEnable,
                String userId, String doorId, String wifiId, int doorSerielNumber,
                String doorName, String doorIntroduction, String companyId,
                String communityId, String wifiSsid, String cityId,
                String transportType, String doorKey, String startTime,
                String endTime, String w3gMacAddr, String bluetoothName,
                String bluetoothPassword, String doorOpenType, String doorType, String user_type, String visitorPhone) {
        super();
        this._id = _id;
        this.wifiEnable = wifiEnable;
        this.wifiLevel = wifiLevel;
        this.position = position;
        this.ibeaconAddress = ibeaconAddress;
        this.bleModel = bleModel;
        this.remoteEnable = remoteEnable;
        this.userId = userId;
        this.doorId = doorId;
        this.wifiId = wifiId;
        this.doorSerielNumber = doorSerielNumber;
        this.doorName = doorName;
        this.doorIntroduction = doorIntroduction;
        this.companyId = companyId;
        this.communityId = communityId;
        this.wifiSsid = wifiSsid;
        this.cityId = cityId;
        this.transportType = transportType;
        this.doorKey = doorKey;
        this.startTime = startTime;
        this.endTime = endTime;
        this.w3gMacAddr = w3gMacAddr;
        this.bluetoothName = bluetoothName;
        this.bluetoothPassword = bluetoothPassword;
        this.doorOpenType = doorOpenType;
        this.doorType = doorType;
        this.user_type=user_type;
        this.visitorPhone=visitorPhone;
    }

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Static mirrors of the building-type constants: getDoorCommunity() returns 1, up to
	 * getDoorOfficeBuilding() returning 4, the same as reading the fields.
	 */
	public static int getDoorCommunity() {
		return DOOR_COMMUNITY;
	}

	public static int getDoorHouseBuilding() {
		return DOOR_HOUSE_BUILDING;
	}

	public static int getDoorGarage() {
		return DOOR_GARAGE;
	}

	public static int getDoorOfficeBuilding() {
		return DOOR_OFFICE_BUILDING;
	}

	public int getBleModel() {
		return bleModel;
	}

	public String getBluetoothName() {
		return bluetoothName;
	}

	public String getBluetoothPassword() {
		return bluetoothPassword;
	}
	
	public String getCityId() {
		return cityId;
	}

	public String getCommunityId() {
		return communityId;
	}

	public String getCompanyId() {
		return companyId;
	}

	/**
	 * Distinct from _id: this value comes from the door_id JSON key, while _id is assigned locally
	 * by the database.
	 */
	public String getDoorId() {
		return doorId;
	}

	public String getDoorIntroduction() {
		return doorIntroduction;
	}

	/**
	 * Returned exactly as held in the door_key column or JSON key; this class does no decoding of
	 * it.
	 */
	public String getDoorKey() {
		return doorKey;
	}

	public String getDoorName() {
		return doorName;
	}

	public String getDoorOpenType() {
		return doorOpenType;
	}

	public int getDoorSerielNumber() {
		return doorSerielNumber;
	}

	public String getDoorType() {
		return doorType;
	}

	/**
	 * Start and end times stay raw strings; nothing in this class parses them or checks that the
	 * start comes before the end.
	 */
	public String getEndTime() {
		return endTime;
	}

	public String getIbeaconAddress() {
		return ibeaconAddress;
	}

	public int getPosition() {
		return position;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTransportType() {
		return transportType;
	}

	public String getUserId() {
		return userId;
	}

	public String getUser_type() {
		return user_type;
	}

	public String getVisitorPhone() {
		return visitorPhone;
	}

	public String getW3gMacAddr() {
		return w3gMacAddr;
	}

	public String getWifiId() {
		return wifiId;
	}
	/**
	 * wifiLevel is also a public field, so this getter and direct access read the same value.
	 */
	public int getWifiLevel() {
		return wifiLevel;
	}

	public String getWifiSsid() {
		return wifiSsid;
	}

	/**
	 * Returns 0 on a new Door until ORMLite inserts it and writes back the generated key.
	 */
	public int get_id() {
		return _id;
	}

	public boolean isRemoteEnable() {
		return remoteEnable;
	}
	public boolean isWifiEnable() {
		return wifiEnable;
	}
	
	public void setBleModel(int bleModel) {
		this.bleModel = bleModel;
	}

	public void setBluetoothName(String bluetoothName) {
		this.bluetoothName = bluetoothName;
	}

	public void setBluetoothPassword(String bluetoothPassword) {
		this.bluetoothPassword = bluetoothPassword;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	/**
	 * Giving two rows the same doorId makes the second insert or update fail on the unique
	 * constraint.
	 */
	public void setDoorId(String doorId) {
		this.doorId = doorId;
	}

	public void setDoorIntroduction(String doorIntroduction) {
		this.doorIntroduction = doorIntroduction;
	}

	public void setDoorKey(String doorKey) {
		this.doorKey = doorKey;
	}

	public void setDoorName(String doorName) {
		this.doorName = doorName;
	}

	public void setDoorOpenType(String doorOpenType) {
		this.doorOpenType = doorOpenType;
	}

	public void setDoorSerielNumber(int doorSerielNumber) {
		this.doorSerielNumber = doorSerielNumber;
	}

	public void setDoorType(String doorType) {
		this.doorType = doorType;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setIbeaconAddress(String ibeaconAddress) {
		this.ibeaconAddress = ibeaconAddress;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Changes only this object; the value is lost once the Door is saved and read back, because it
	 * has no column.
	 */
	public void setRemoteEnable(boolean remoteEnable) {
		this.remoteEnable = remoteEnable;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTransportType(String transportType) {
		this.transportType = transportType;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public void setVisitorPhone(String visitorPhone) {
		this.visitorPhone = visitorPhone;
	}

	public void setW3gMacAddr(String w3gMacAddr) {
		this.w3gMacAddr = w3gMacAddr;
	}

	public void setWifiEnable(boolean wifiEnable) {
		this.wifiEnable = wifiEnable;
	}

	public void setWifiId(String wifiId) {
		this.wifiId = wifiId;
	}

	public void setWifiLevel(int wifiLevel) {
		this.wifiLevel = wifiLevel;
	}

	public void setWifiSsid(String wifiSsid) {
		this.wifiSsid = wifiSsid;
	}

	/**
	 * ORMLite's update and delete find the row by this id, so changing it points them at another
	 * row or at none.
	 */
	public void set_id(int _id) {
		this._id = _id;
	}


}
