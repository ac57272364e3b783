/*
 * Holds two lists of ChatNickAndUrlEntity, bound by @SerializedName to the JSON keys "log_user"
 * and "reg_user". Either list stays null when its key is absent or the empty constructor is used,
 * so callers must check before iterating. The getters return the stored lists themselves, so edits
 * through them change this object.
 */
package com.zenrelin.edoor.bean.find;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

import java.util.ArrayList;

public class ChatEntity extends BaseBean{

	private static final long serialVersionUID = -7026258776276117792L;
	
	@SerializedName ("log_user")
	private ArrayList<ChatNickAndUrlEntity> loguser;
	@SerializedName ("reg_user")
	private ArrayList<ChatNickAndUrlEntity> reguser;
	
	public ChatEntity(){
		
	}

	public ChatEntity(ArrayList<ChatNickAndUrlEntity> loguser,
			ArrayList<ChatNickAndUrlEntity> reguser) {
		super();
		this.loguser = loguser;
		this.reguser = reguser;
	}

	public ArrayList<ChatNickAndUrlEntity> getLoguser() {
		return loguser;
	}

	public void setLoguser(ArrayList<ChatNickAndUrlEntity> loguser) {
		this.loguser = loguser;
	}

	public ArrayList<ChatNickAndUrlEntity> getReguser() {
		return reguser;
	}

	public void setReguser(ArrayList<ChatNickAndUrlEntity> reguser) {
		this.reguser = reguser;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	
}
