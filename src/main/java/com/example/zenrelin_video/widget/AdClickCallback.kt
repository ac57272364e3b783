package com.example.zenrelin_video.widget

import com.example.zenrelin_video.dialog.AdJumpDialog
import listener.AdClickListener
import plugin.VideoPlugin

/** Once the user agrees to leave the app, the product strip's click goes to Dart ("adClick"). */
class AdClickCallback(
    private val params: Map<String, Any?>,
    private val listener: AdClickListener
) : AdJumpDialog.OnAdJumpDialogListener {
    override fun onCancelClick() {
    }

    override fun onJumpClick() {
        VideoPlugin.registerAdClick(params, listener)
    }
}
