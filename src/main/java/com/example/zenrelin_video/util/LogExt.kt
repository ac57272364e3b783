package com.example.zenrelin_video.util

import android.util.Log

/** Logs this text at debug level under the feed's tag. */
fun String.logD() {
    Log.d("zenrelin_video", this)
}
