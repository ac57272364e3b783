/*
 * Holds two values read from JSON: "collect_number" into isCollection and "record_number" into
 * isJoin. Both are plain ints kept as received; this class applies no test to them, and both are 0
 * when unset.
 */
package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

public class IsCollectionOrJoinEntity extends BaseBean{
	private static final long serialVersionUID = 8494708671186436698L;

	@SerializedName ("collect_number")
	private int isCollection;
	
	@SerializedName ("record_number")
	private int isJoin;
	
	public IsCollectionOrJoinEntity (){
		
	}
	
	public IsCollectionOrJoinEntity(int isCollection, int isJoin) {
		super();
		this.isCollection = isCollection;
		this.isJoin = isJoin;
	}

	public int getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}

	public int getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(int isJoin) {
		this.isJoin = isJoin;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	
}
