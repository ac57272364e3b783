package com.zenrelin.edoor.bean;

/**
 * An open-door record holder of the viewing history screen.
 */
public class OpenDoorBean extends BaseBean {

	private static final long serialVersionUID = 4377272267181357578L;
}
