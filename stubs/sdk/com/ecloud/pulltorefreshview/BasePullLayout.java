package com.ecloud.pulltorefreshview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import standin.pull.DragLayout;

/**
 * Stand-in for the unpublished pull-to-refresh widget (com.ecloud.pulltorefreshview): what
 * PullToRefreshLayout and the PullOrdinaryToRefreshLayout variants share. The layout wraps one
 * content view (its child in the layout file, best a Pullable) between a header and a footer it
 * makes itself. Pulling the content down from its top past the header's height and letting go
 * starts a refresh; pulling it up from its end past the footer's height starts a load. The caller
 * ends them with refreshFinish/loadmoreFinish: 0 done, 1 failed, 2 no more data; the result shows
 * a moment, then the content slides back.
 */
public abstract class BasePullLayout extends DragLayout {
    private static final int SUCCEED = 0;
    private static final int FAIL = 1;
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2;
    private static final int REFRESHING = 3, LOADING = 4, DONE = 5;
    private static final long RESULT_SHOWN_MS = 800;
    private static final long SLIDE_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView header;
    private final TextView footer;
    private final int barHeight;
    private int state = IDLE;

    protected BasePullLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = addBar(context);
        footer = addBar(context);
        showIdleTexts();
    }

    /** Calls the listener's onRefresh. */
    abstract void dispatchRefresh();

    /** Calls the listener's onLoadMore. */
    abstract void dispatchLoadMore();

    public void refreshFinish(int refreshResult) {
        finish(REFRESHING, header, refreshResult == SUCCEED ? "刷新成功"
                : refreshResult == FAIL ? "刷新失败" : "没有更多数据了");
    }

    public void loadmoreFinish(int loadResult) {
        finish(LOADING, footer, loadResult == SUCCEED ? "加载成功"
                : loadResult == FAIL ? "加载失败" : "没有更多数据了");
    }

    private void finish(int running, TextView bar, String result) {
        if (state != running) {
            // nothing is shown (a first load, or a finish called twice): nothing to put back
            return;
        }
        state = DONE;
        bar.setText(result);
        handler.postDelayed(() -> slideTo(0, SLIDE_MS, () -> {
            state = IDLE;
            showIdleTexts();
        }), RESULT_SHOWN_MS);
    }

    private TextView addBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.GRAY);
        addView(bar);
        return bar;
    }

    private void showIdleTexts() {
        header.setText("下拉刷新");
        footer.setText("上拉加载更多");
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View content = content();
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullDown();
        }
        return content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = content();
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullUp();
        }
        return content != null && !content.canScrollVertically(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int height = child == header || child == footer ? barHeight : getMeasuredHeight();
            child.measure(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place();
    }

    @Override
    protected void place() {
        int width = getWidth();
        int height = getHeight();
        int y = Math.round(offset);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = child == header ? y - barHeight : child == footer ? height + y : y;
            child.layout(0, top, width, top + child.getMeasuredHeight());
        }
        invalidate();
    }

    /** Starts a drag when the finger moves towards an edge the content is at. */
    @Override
    protected boolean acceptDrag(float dy) {
        if (state != IDLE) {
            return false;
        }
        if (dy > 0 && canPullDown()) {
            state = PULL_DOWN;
        } else if (dy < 0 && canPullUp()) {
            state = PULL_UP;
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void dragTo(float next) {
        setOffset(state == PULL_DOWN ? Math.max(0, next) : Math.min(0, next));
        header.setText(offset >= barHeight ? "释放立即刷新" : "下拉刷新");
        footer.setText(-offset >= barHeight ? "释放立即加载" : "上拉加载更多");
    }

    @Override
    protected void release() {
        if (state == PULL_DOWN && offset >= barHeight) {
            state = REFRESHING;
            header.setText("正在刷新...");
            slideTo(barHeight, SLIDE_MS, null);
            dispatchRefresh();
        } else if (state == PULL_UP && -offset >= barHeight) {
            state = LOADING;
            footer.setText("正在加载...");
            slideTo(-barHeight, SLIDE_MS, null);
            dispatchLoadMore();
        } else {
            state = IDLE;
            slideTo(0, SLIDE_MS, this::showIdleTexts);
        }
    }
}
