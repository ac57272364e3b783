/*
 * Gson fills an address's id, contact name, phone, zip code, address line and default flag from
 * JSON; only the default flag can change afterward, through setIsdefault.
 */
package com.zenrelin.edoor.bean.scoresshop;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * A receive address; isdefault "1" marks the default one.
 */
public class ReceiveAddressEntity extends BaseBean {

	private static final long serialVersionUID = 6024318549250976453L;

	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("phone")
	private String phone;
	@SerializedName("zipcode")
	private String zipcode;
	@SerializedName("addr")
	private String addr;
	/**
	 * A string, not a boolean, so compare it with "1" by equals; null when the key is absent.
	 */
	@SerializedName("isdefault")
	private String isdefault;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getZipcode() {
		return zipcode;
	}

	public String getAddr() {
		return addr;
	}

	public String getIsdefault() {
		return isdefault;
	}

	/**
	 * Changes only this object, so every other address keeps its own flag until it is set too.
	 */
	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

}
