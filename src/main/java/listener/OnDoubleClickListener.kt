package listener

/** A double tap on the player (VideoPlayerView). */
interface OnDoubleClickListener {
    fun onDoubleClick()
}
