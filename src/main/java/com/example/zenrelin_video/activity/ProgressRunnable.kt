package com.example.zenrelin_video.activity

import com.example.zenrelin_video.widget.VideoPlayerView
import java.lang.ref.WeakReference

/**
 * Shows the playing video's position on [playerView]'s seek bar every half second, while it is
 * the screen's delayed task and the screen lives.
 */
class ProgressRunnable(private val playerView: VideoPlayerView, activity: VideoActivity) : Runnable {
    private val activityRef = WeakReference(activity)

    override fun run() {
        val activity = activityRef.get() ?: return
        if (activity.isFinishing || activity.delayedTask !== this) {
            return
        }
        val videoView = activity.videoView
        playerView.updateProgress(videoView.duration.toInt(), videoView.currentPosition.toInt())
        activity.handler.postDelayed(this, 500)
    }
}
