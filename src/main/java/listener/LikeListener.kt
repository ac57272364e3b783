package listener

/**
 * Owner of a comment input dialog (ReviewInputDialog): it keeps the draft as the user types and
 * publishes it on the publish button. An owner overrides either [onInputTextChanged] and
 * [onInputSubmit], or [setInputText] and [onPublishRequested].
 */
interface LikeListener {
    fun onInputTextChanged(text: String) = setInputText(text)

    fun setInputText(text: String)

    fun onInputSubmit() = onPublishRequested()

    fun onPublishRequested() {}

    /** Publishes the draft; the reply goes to [mOnWriteCommentListener]. */
    fun onPublishClick(mOnWriteCommentListener: WriteCommentListener)
}
