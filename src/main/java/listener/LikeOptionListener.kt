package listener

/**
 * Reply of a like request (VideoPlugin.requestLikeOption): [onLikeSuccess] is called once Dart
 * confirms it. Implementers override [onLikeResult] (a comment) or [toggleLike] (a page).
 */
interface LikeOptionListener {
    fun onLikeSuccess() = onLikeResult()

    fun onLikeResult() = toggleLike()

    fun toggleLike() {}
}
