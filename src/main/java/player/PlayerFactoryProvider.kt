package player

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory
import xyz.doikki.videoplayer.player.PlayerFactory

/** The player engine of the feed: the system MediaPlayer. */
object PlayerFactoryProvider {
    fun create(): PlayerFactory<*> = AndroidMediaPlayerFactory.create()
}
