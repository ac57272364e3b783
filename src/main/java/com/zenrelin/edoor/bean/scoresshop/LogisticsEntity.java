/*
 * Holds one shipment's carrier and tracking number, which Gson reads from the com and no keys; the
 * two-argument constructor takes the carrier first, then the number.
 */
package com.zenrelin.edoor.bean.scoresshop;

import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**物流信息实体类
 * Description:
 *com	String	物流公司
 *no	String	快递编号
 */
public class LogisticsEntity extends BaseBean{


	//  物流信息 JSON：{"com":"","no":""}
	@SerializedName("com")
	private String com;
	@SerializedName("no")
	private String no;
	
	
	
	public LogisticsEntity() {
		super();
	}

	public LogisticsEntity(String com, String no) {
		super();
		this.com = com;
		this.no = no;
	}

	public String getCom() {
		return com;
	}
	public void setCom(String com) {
		this.com = com;
	}
	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}


}
