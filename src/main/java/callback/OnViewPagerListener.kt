package callback

/** Page events of the feed's ViewPagerLayoutManager. */
interface OnViewPagerListener {
    /** The first page is laid out. */
    fun onInitComplete()

    /** The page at [position] left the screen, towards the next page when [isNext]. */
    fun onPageRelease(isNext: Boolean, position: Int)

    /** The page at [position] settled on screen; [isBottom] when it is the last one. */
    fun onPageSelected(position: Int, isBottom: Boolean)
}
