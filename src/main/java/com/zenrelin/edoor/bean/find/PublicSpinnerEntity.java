/*
 * An id and a display name, filled by Gson from JSON or built in code through the two-argument
 * constructor.
 */
package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**
 * An item of the service type and service range spinners.
 */
public class PublicSpinnerEntity extends BaseBean {

	private static final long serialVersionUID = 6266343795486459401L;

	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;

	/**
	 * Gson builds instances through this no-argument constructor when parsing.
	 */
	public PublicSpinnerEntity() {
	}

	public PublicSpinnerEntity(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * ArrayAdapter draws each row from toString, so the spinner rows show name, not id.
	 */
	@Override
	public String toString() {
		return name;
	}

}
