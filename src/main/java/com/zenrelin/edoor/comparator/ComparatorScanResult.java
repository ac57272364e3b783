/*
 * Orders scan results by ascending level: for -70 and -50, -70 - (-50) = -20 puts -70 first.
 */
package com.zenrelin.edoor.comparator;

import android.net.wifi.ScanResult;

import java.util.Comparator;

//用于Collections.sort对wifi按信号强度由小到大排序
public class ComparatorScanResult implements Comparator<ScanResult> {

	@Override
	public int compare(ScanResult lhs, ScanResult rhs) {
		
		return lhs.level-rhs.level;
	}

}
