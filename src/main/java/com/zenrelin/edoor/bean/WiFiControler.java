/*
 * Holds a door's Wi-Fi and network settings: network name, password, encryption type, door
 * address, door and app port numbers, transport type and community name. Every value, ports
 * included, is a String, so a caller needing a port number must parse it and handle null or
 * non-numeric text, as Integer.parseInt throws NumberFormatException on both.
 */
package com.zenrelin.edoor.bean;

public class WiFiControler extends BaseBean {
	private static final long serialVersionUID = -2794190113170256059L;
	private String door_wifi_ssid;
	private String door_wifi_pwd;
	private String door_wifi_encryption_type;
	private String door_ip;
	private String door_port_num;
	private String app_port_num;
	private String transport_type;
	private String community_name;

	public String getDoor_wifi_ssid() {
		return door_wifi_ssid;
	}

	public void setDoor_wifi_ssid(String door_wifi_ssid) {
		this.door_wifi_ssid = door_wifi_ssid;
	}

	public String getDoor_wifi_pwd() {
		return door_wifi_pwd;
	}

	public void setDoor_wifi_pwd(String door_wifi_pwd) {
		this.door_wifi_pwd = door_wifi_pwd;
	}

	public String getDoor_wifi_encryption_type() {
		return door_wifi_encryption_type;
	}

	public void setDoor_wifi_encryption_type(String door_wifi_encryption_type) {
		this.door_wifi_encryption_type = door_wifi_encryption_type;
	}

	public String getDoor_ip() {
		return door_ip;
	}

	public void setDoor_ip(String door_ip) {
		this.door_ip = door_ip;
	}

	public String getDoor_port_num() {
		return door_port_num;
	}

	public void setDoor_port_num(String door_port_num) {
		this.door_port_num = door_port_num;
	}

	public String getApp_port_num() {
		return app_port_num;
	}

	public void setApp_port_num(String app_port_num) {
		this.app_port_num = app_port_num;
	}

	public String getTransport_type() {
		return transport_type;
	}

	public void setTransport_type(String transport_type) {
		this.transport_type = transport_type;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

}
