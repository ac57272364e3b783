/*
 * Carries one user action as a serializable value: a display name plus whichever of type code,
 * item id, intent and URL the chosen constructor fills, leaving the rest null or zero.
 */
package com.zenrelin.edoor.bean;

import android.content.Intent;

import java.io.Serializable;

public class ActionPair implements Serializable {

	private static final long serialVersionUID = -4770811261630592707L;

	public static final int TYPE_LIVE_COLLECT = 1;
	public static final int TYPE_LIVE_LIKE = 2;
	public static final int TYPE_LIVE_SHARE = 3;

	/**
	 * The low four bits of each service code equal the matching live code, e.g. 0x12 & 0x0F = 2 =
	 * TYPE_LIVE_LIKE.
	 */
	public static final int TYPE_SERVICE_COLLECT = 0x11;
	public static final int TYPE_SERVICE_LIKE = 0x12;
	public static final int TYPE_SERVICE_SHARE = 0x13;

	public String name;
	public int type;
	public String itemId;
	public Intent intent;
	public String actionUrl;

	public ActionPair(String name, String actionUrl) {
		this.name = name;
		this.actionUrl = actionUrl;
	}

	public ActionPair(String name, int type, String itemId, String actionUrl,
			Intent intent) {
		this.name = name;
		this.type = type;
		this.itemId = itemId;
		this.intent = intent;
		this.actionUrl = actionUrl;
	}

	/**
	 * Leaves type at 0, which matches none of the codes above.
	 */
	public ActionPair(String name, Intent intent) {
		this.name = name;
		this.intent = intent;
	}

}
