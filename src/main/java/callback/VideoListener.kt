package callback

import com.example.zenrelin_video.bean.PageDigist
import com.example.zenrelin_video.bean.VideoPage

/**
 * The feed screen's side of listener.VideoListener: each reply VideoPlugin delivers reaches the
 * method of the screen's own name.
 */
interface VideoListener : listener.VideoListener {
    fun onVideoPageLoaded(videoPage: VideoPage)

    fun onVideoPageFailed()

    fun onPageDigistLoaded(pageDigist: PageDigist)

    override fun onVideoPage(videoPage: VideoPage) = onVideoPageLoaded(videoPage)

    override fun onLoadFailed() = onVideoPageFailed()

    override fun onPageDigist(pageDigist: PageDigist) = onPageDigistLoaded(pageDigist)
}
