package com.example.zenrelin_video.controller

import android.content.Context
import android.util.AttributeSet
import xyz.doikki.videoplayer.controller.BaseVideoController

/**
 * Controller of the feed's VideoView. It has no view of its own: each page's VideoPlayerView is
 * added as a dissociated control component and gets the player's state through it.
 */
class VideoController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVideoController(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int = 0
}
