/*
 * Reads and writes the current user name, passing both calls on to the shared PreferenceManager
 * instance.
 */
package com.zenrelin.edoor.hxchat.application;

import com.zenrelin.edoor.hxchat.utils.PreferenceManager;

public class DemoModel{


	public static void setCurrentUserName(String username){
		PreferenceManager.getInstance().setCurrentUserName(username);
	}
	
	public static String getCurrentUsernName(){
		return PreferenceManager.getInstance().getCurrentUsername();
	}
	
}
