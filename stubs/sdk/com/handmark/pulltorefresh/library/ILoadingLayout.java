package com.handmark.pulltorefresh.library;

/**
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry
 * serves: the texts of the header shown while pulling.
 */
public interface ILoadingLayout {
    /** The second line of the header, such as the time of the last refresh. */
    void setLastUpdatedLabel(CharSequence label);
}
