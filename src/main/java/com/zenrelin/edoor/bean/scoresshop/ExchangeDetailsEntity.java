/*
 * Holds the detail of one exchange record in two forms: four raw Gson JsonObject parts read from
 * the info, recAddr, logistics and goodsSnapshot keys, and four typed entities for the same parts.
 * Nothing in the class converts one form into the other, so the typed fields hold only what a
 * caller passes to the eight-argument constructor or the setters.
 */
package com.zenrelin.edoor.bean.scoresshop;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.zenrelin.edoor.bean.BaseBean;

/**兑换详情实体类
 * Description:
 *info	Object	订单详情
 *recAddr	Object	收货地址
 *logistics	Object	物流信息
 *goodsSnapshot	Object	商品快照
 */
public class ExchangeDetailsEntity extends BaseBean{


	//	 兑换记录的详细信息，包含订单详情、收货地址、物流信息和商品快照
	@SerializedName("info")
	private JsonObject info;
	@SerializedName("recAddr")
	private JsonObject recAddr;
	@SerializedName("logistics")
	private JsonObject logistics;
	@SerializedName("goodsSnapshot")
	private JsonObject goodsSnapshot;
	
	private InfoEntity infoEntity;
	private ReceiveAddressEntity receiveAddressEntity;
	private LogisticsEntity logisticsEntity;
	private ScoresShopEntity scoresShopEntity;
	
	
	
	
	public ExchangeDetailsEntity() {
		super();
	}
	
	/**
	 * The fully qualified InfoEntity is the same type as the plain InfoEntity in the getter, since
	 * both are in this package; the raw parts come first, then the typed ones in matching order.
	 */
	public ExchangeDetailsEntity(JsonObject info, JsonObject recAddr, JsonObject logistics, JsonObject goodsSnapshot,
			com.zenrelin.edoor.bean.scoresshop.InfoEntity infoEntity, ReceiveAddressEntity receiveAddressEntity,
			LogisticsEntity logisticsEntity, ScoresShopEntity scoresShopEntity) {
		super();
		this.info = info;
		this.recAddr = recAddr;
		this.logistics = logistics;
		this.goodsSnapshot = goodsSnapshot;
		this.infoEntity = infoEntity;
		this.receiveAddressEntity = receiveAddressEntity;
		this.logisticsEntity = logisticsEntity;
		this.scoresShopEntity = scoresShopEntity;
	}

	/**
	 * Returns the stored JsonObject itself, so a caller editing it changes this entity.
	 */
	public JsonObject getInfo() {
		return info;
	}
	public void setInfo(JsonObject info) {
		this.info = info;
	}
	public JsonObject getRecAddr() {
		return recAddr;
	}
	public void setRecAddr(JsonObject recAddr) {
		this.recAddr = recAddr;
	}
	public JsonObject getLogistics() {
		return logistics;
	}
	public void setLogistics(JsonObject logistics) {
		this.logistics = logistics;
	}
	public JsonObject getGoodsSnapshot() {
		return goodsSnapshot;
	}
	public void setGoodsSnapshot(JsonObject goodsSnapshot) {
		this.goodsSnapshot = goodsSnapshot;
	}
	public InfoEntity getInfoEntity() {
		return infoEntity;
	}
	public void setInfoEntity(InfoEntity infoEntity) {
		this.infoEntity = infoEntity;
	}
	public ReceiveAddressEntity getReceiveAddressEntity() {
		return receiveAddressEntity;
	}
	public void setReceiveAddressEntity(ReceiveAddressEntity receiveAddressEntity) {
		this.receiveAddressEntity = receiveAddressEntity;
	}
	public LogisticsEntity getLogisticsEntity() {
		return logisticsEntity;
	}
	public void setLogisticsEntity(LogisticsEntity logisticsEntity) {
		this.logisticsEntity = logisticsEntity;
	}
	public ScoresShopEntity getScoresShopEntity() {
		return scoresShopEntity;
	}
	public void setScoresShopEntity(ScoresShopEntity scoresShopEntity) {
		this.scoresShopEntity = scoresShopEntity;
	}
	

}
