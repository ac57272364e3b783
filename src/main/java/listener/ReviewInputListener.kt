/*
 * onShareInfo forwards the share info to onShare, the only member implementers write.
 */
package listener

import com.example.zenrelin_video.bean.ShareInfo

/** Reply of VideoPlugin.requestShareInfo. */
interface ReviewInputListener {
    fun onShareInfo(shareInfo: ShareInfo) = onShare(shareInfo)

    fun onShare(mShareInfo: ShareInfo)
}
