package com.zenrelin.edoor.bean;

/**
 * A community service entry (ServiceDao).
 */
public class ServiceBean extends BaseBean {

	private static final long serialVersionUID = 7267523359980633973L;
}
