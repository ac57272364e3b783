/*
 * Data holder for AnimatorHelper. It stores an {x, y} start and end pair for each of point types
 * 1, 2 and 5, plus the statusH offset and three further points.
 */
package com.zenrelin.edoor.point;

public class BeSaiErEntity {

	/**
	 * Each array is {x, y}; index 0 is read as x and index 1 as y.
	 */
	private int[] pointStart1 = new int[2];
	private int[] pointEnd1 = new int[2];
	private int[] pointStart2 = new int[2];
	private int[] pointEnd2 = new int[2];
	private int[] pointStart5 = new int[2];
	private int[] pointEnd5 = new int[2];
	private int statusH;
	/**
	 * AnimatorHelper never reads point1, point2 or point5; it uses only the start and end pairs
	 * and statusH.
	 */
	private int[] point1 = new int[2];
	private int[] point2 = new int[2];
	private int[] point5 = new int[2];

	/**
	 * Leaves every pair at {0, 0} and statusH at 0.
	 */
	public BeSaiErEntity() {
		super();
	}

	public BeSaiErEntity(int[] pointStart1, int[] pointEnd1, int[] pointStart2,
			int[] pointEnd2, int[] pointStart5, int[] pointEnd5, int statusH,
			int[] point1, int[] point2, int[] point5) {
		super();
		// Keeps the caller's arrays by reference, so later changes to them show through the
		// getters.
		this.pointStart1 = pointStart1;
		this.pointEnd1 = pointEnd1;
		this.pointStart2 = pointStart2;
		this.pointEnd2 = pointEnd2;
		this.pointStart5 = pointStart5;
		this.pointEnd5 = pointEnd5;
		this.statusH = statusH;
		this.point1 = point1;
		this.point2 = point2;
		this.point5 = point5;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this entity.
	 */
	public int[] getPointStart1() {
		return pointStart1;
	}

	public void setPointStart1(int[] pointStart1) {
		this.pointStart1 = pointStart1;
	}

	public int[] getPointEnd1() {
		return pointEnd1;
	}

	public void setPointEnd1(int[] pointEnd1) {
		this.pointEnd1 = pointEnd1;
	}

	public int[] getPointStart2() {
		return pointStart2;
	}

	public void setPointStart2(int[] pointStart2) {
		this.pointStart2 = pointStart2;
	}

	public int[] getPointEnd2() {
		return pointEnd2;
	}

	public void setPointEnd2(int[] pointEnd2) {
		this.pointEnd2 = pointEnd2;
	}

	public int[] getPointStart5() {
		return pointStart5;
	}

	public void setPointStart5(int[] pointStart5) {
		this.pointStart5 = pointStart5;
	}

	public int[] getPointEnd5() {
		return pointEnd5;
	}

	public void setPointEnd5(int[] pointEnd5) {
		this.pointEnd5 = pointEnd5;
	}

	/**
	 * Vertical offset that AnimatorHelper takes off the start and end y values.
	 */
	public int getStatusH() {
		return statusH;
	}

	public void setStatusH(int statusH) {
		this.statusH = statusH;
	}

	public int[] getPoint1() {
		return point1;
	}

	public void setPoint1(int[] point1) {
		this.point1 = point1;
	}

	public int[] getPoint2() {
		return point2;
	}

	public void setPoint2(int[] point2) {
		this.point2 = point2;
	}

	public int[] getPoint5() {
		return point5;
	}

	public void setPoint5(int[] point5) {
		this.point5 = point5;
	}

}
