package settings

import xyz.doikki.videoplayer.player.VideoViewManager

/** Player settings of the feed. */
object PlayerSettings {
    /** Whether videos play on a mobile network without the player's data warning. */
    fun setEnabled(enabled: Boolean) {
        VideoViewManager.instance().setPlayOnMobileNetwork(enabled)
    }
}
