/*
 * Holds the Reaper app id and key; channel stays null unless assigned.
 */
package com.zenrelin.unionad.reaper

class ReaperSdkOption(appId: String, appKey: String) {
    val appId = appId
    val appKey = appKey
    var channel : String ?= null
}
