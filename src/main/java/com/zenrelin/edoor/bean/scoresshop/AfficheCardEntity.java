/*
 * Holds one community's notice card as Gson reads it: com_id and com_name fill comid and comname,
 * and the notice array fills a list of AfficheEntity items.
 */
package com.zenrelin.edoor.bean.scoresshop;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

import java.util.ArrayList;

/**社区公告卡片实体类
 * Description:
 *com_id	String	社区ID
 *com_name	String	社区名称
 *notice	Object	公告集合
 */
public class AfficheCardEntity extends BaseBean{

	//	JSON: {"com_id":"","com_name":"","notice":[{AfficheEntity},...]}
	public AfficheCardEntity(){}
	
	/**
	 * Keeps the given list itself rather than a copy, so later changes to that list show through
	 * getAfficheEntity.
	 */
	public AfficheCardEntity(String comid, String comname,ArrayList<AfficheEntity> AfficheEntity) {
		super();
		this.comid = comid;
		this.comname = comname;
		this.AfficheEntity = AfficheEntity;
	}


	private static final long serialVersionUID = 4097241774019496555L;
	@SerializedName("com_id")	  
	private String comid;
	@SerializedName("com_name")	    
	private String comname;
	@SerializedName("notice")	    
	private ArrayList<AfficheEntity> AfficheEntity;


	public String getComid() {
		return comid;
	}
	public void setComid(String comid) {
		this.comid = comid;
	}
	public String getComname() {
		return comname;
	}
	public void setComname(String comname) {
		this.comname = comname;
	}
	public ArrayList<AfficheEntity> getAfficheEntity() {
		return AfficheEntity;
	}
	public void setAfficheEntity(ArrayList<AfficheEntity> AfficheEntity) {
		this.AfficheEntity = AfficheEntity;
	}
	/**
	 * Static accessor for the serialVersionUID constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}



}
