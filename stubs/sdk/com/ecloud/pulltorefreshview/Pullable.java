package com.ecloud.pulltorefreshview;

/**
 * Stand-in for the unpublished pull-to-refresh widget (com.ecloud.pulltorefreshview): a content
 * view that says when it is at its top (may be pulled down) or at its end (may be pulled up).
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
