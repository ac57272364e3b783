package callback

/** The feed screen's side of listener.OnDoubleClickListener: a double tap likes the page. */
interface OnDoubleClickListener : listener.OnDoubleClickListener {
    fun onDoubleClickLike()

    override fun onDoubleClick() = onDoubleClickLike()
}
