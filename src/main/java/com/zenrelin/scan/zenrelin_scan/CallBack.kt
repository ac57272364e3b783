package com.zenrelin.scan.zenrelin_scan

/**
 * Told when Dart has answered a scan result (its "showToast" or the alert's button), with true.
 */
interface CallBack {
    fun call(success: Boolean)
}
