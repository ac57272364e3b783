package com.ecloud.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the unpublished pull-to-refresh widget (com.ecloud.pulltorefreshview): a layout
 * pulled down to refresh and up to load more (see BasePullLayout) that tells its own listener.
 */
public class PullOrdinaryToRefreshLayoutHD extends BasePullLayout {

    public interface OnRefreshListener {
        void onRefresh(PullOrdinaryToRefreshLayoutHD pullToRefreshLayout);

        void onLoadMore(PullOrdinaryToRefreshLayoutHD pullToRefreshLayout);
    }

    private OnRefreshListener listener;

    public PullOrdinaryToRefreshLayoutHD(Context context) {
        this(context, null);
    }

    public PullOrdinaryToRefreshLayoutHD(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullOrdinaryToRefreshLayoutHD(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    void dispatchRefresh() {
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    @Override
    void dispatchLoadMore() {
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }
}
