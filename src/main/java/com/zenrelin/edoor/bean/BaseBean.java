package com.zenrelin.edoor.bean;

import java.io.Serializable;

/**
 * Parent of the beans the app parses from the server's JSON; Serializable so that they can travel
 * in an Intent.
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
