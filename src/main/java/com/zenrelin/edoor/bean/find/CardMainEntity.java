/*
 * Pairs a list of CardEntity items with a single CardEntity named register; with no
 * @SerializedName, Gson's default naming would match the keys listNewCard and register exactly.
 * Both are null after the empty constructor.
 */
package com.zenrelin.edoor.bean.find;

import com.zenrelin.edoor.bean.BaseBean;

import java.util.ArrayList;

public class CardMainEntity extends BaseBean{
	
	private static final long serialVersionUID = -492376808289472228L;
	
	private ArrayList<CardEntity> listNewCard;
	
	private CardEntity register;
	
	public CardMainEntity (){
		
	}
	
	public CardMainEntity(ArrayList<CardEntity> listNewCard,
			CardEntity register) {
		super();
		this.listNewCard = listNewCard;
		this.register = register;
	}

	/**
	 * Returns the held list itself, not a copy.
	 */
	public ArrayList<CardEntity> getListNewCard() {
		return listNewCard;
	}

	public void setListNewCard(ArrayList<CardEntity> listNewCard) {
		this.listNewCard = listNewCard;
	}

	public CardEntity getRegister() {
		return register;
	}

	public void setRegister(CardEntity register) {
		this.register = register;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
