package listener

/** The comment sheet tells the page's bottom bar its comment count. */
interface ReviewCountListener {
    fun onReviewCountChanged(count: Int) = setReviewCount(count)

    fun setReviewCount(count: Int)
}
