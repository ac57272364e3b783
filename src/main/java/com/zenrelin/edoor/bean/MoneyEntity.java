/*
 * Holds two ints and an animation flag for one item; the fields are public, so code may read them
 * directly or through the getters, and both see the same value.
 */
package com.zenrelin.edoor.bean;

public class MoneyEntity {

	public int iconLocation;
	public int whatPoints;
	// 是否开始动画的效果
	public boolean isStartAnimaion ;
	
	/**
	 * Leaves both ints at 0 and the flag false.
	 */
	public MoneyEntity(){
		
	}
	public MoneyEntity( int iconLocation, int whatPoints , boolean isStartAnimaion){
		this.iconLocation = iconLocation;
		this.whatPoints = whatPoints;
		this.isStartAnimaion = isStartAnimaion;
	}
	public int getIconLocation() {
		return iconLocation;
	}
	public void setIconLocation(int iconLocation) {
		this.iconLocation = iconLocation;
	}
	public int getWhatPoints() {
		return whatPoints;
	}
	public void setWhatPoints(int whatPoints) {
		this.whatPoints = whatPoints;
	}
	public boolean isStartAnimaion() {
		return isStartAnimaion;
	}
	public void setStartAnimaion(boolean isStartAnimaion) {
		this.isStartAnimaion = isStartAnimaion;
	}
	
	
	
	
}
