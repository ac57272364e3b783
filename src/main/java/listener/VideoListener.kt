package listener

import com.example.zenrelin_video.bean.PageDigist
import com.example.zenrelin_video.bean.VideoPage

/**
 * Replies of the video requests, as VideoPlugin delivers them. The feed screen implements them
 * under its own names through callback.VideoListener.
 */
interface VideoListener {
    fun onVideoPage(videoPage: VideoPage)

    fun onLoadFailed()

    fun onPageDigist(pageDigist: PageDigist)
}
