package com.ecloud.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the unpublished pull-to-refresh widget (com.ecloud.pulltorefreshview): a layout
 * pulled down to refresh and up to load more (see BasePullLayout) that tells its own listener.
 */
public class PullOrdinaryToRefreshLayoutMP extends BasePullLayout {

    public interface OnRefreshListener {
        void onRefresh(PullOrdinaryToRefreshLayoutMP pullToRefreshLayout);

        void onLoadMore(PullOrdinaryToRefreshLayoutMP pullToRefreshLayout);
    }

    private OnRefreshListener listener;

    public PullOrdinaryToRefreshLayoutMP(Context context) {
        this(context, null);
    }

    public PullOrdinaryToRefreshLayoutMP(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullOrdinaryToRefreshLayoutMP(Context context, AttributeSet attrs, int defStyleAttr) {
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
