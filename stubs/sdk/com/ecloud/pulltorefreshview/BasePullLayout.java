package com.ecloud.pulltorefreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the unpublished pull-to-refresh widget (com.ecloud.pulltorefreshview): what
 * PullToRefreshLayout and the PullOrdinaryToRefreshLayout variants share. The layout wraps one
 * content view (its child in the layout file, best a Pullable) between a header and a footer it
 * makes itself. Pulling the content down from its top past the header's height and letting go
 * starts a refresh; pulling it up from its end past the footer's height starts a load. The caller
 * ends them with refreshFinish/loadmoreFinish: 0 done, 1 failed, 2 no more data; the result shows
 * a moment, then the content slides back.
 */
public abstract class BasePullLayout extends ViewGroup {
    private static final int SUCCEED = 0;
    private static final int FAIL = 1;
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2;
    private static final int REFRESHING = 3, LOADING = 4, DONE = 5;
    private static final float RESISTANCE = 0.5f;
    private static final long RESULT_SHOWN_MS = 800;
    private static final long SLIDE_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView header;
    private final TextView footer;
    private final int barHeight;
    private final int touchSlop;
    private int state = IDLE;
    private boolean dragging;
    private float offset;
    private float lastY;
    private ValueAnimator animator;

    protected BasePullLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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
        handler.postDelayed(() -> slideTo(0, () -> {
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

    private void place() {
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

    private void setOffset(float value) {
        offset = value;
        place();
    }

    private void slideTo(float target, Runnable then) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(SLIDE_MS);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        if (then != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    then.run();
                }
            });
        }
        animator.start();
    }

    /** Starts a drag when the finger has moved far enough towards an edge the content is at. */
    private boolean startDrag(float y) {
        float dy = y - lastY;
        if (state != IDLE || Math.abs(dy) < touchSlop) {
            return false;
        }
        if (dy > 0 && canPullDown()) {
            state = PULL_DOWN;
        } else if (dy < 0 && canPullUp()) {
            state = PULL_UP;
        } else {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        lastY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = startDrag(ev.getY());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startDrag(y);
                } else {
                    float next = offset + (y - lastY) * RESISTANCE;
                    lastY = y;
                    setOffset(state == PULL_DOWN ? Math.max(0, next) : Math.min(0, next));
                    header.setText(offset >= barHeight ? "释放立即刷新" : "下拉刷新");
                    footer.setText(-offset >= barHeight ? "释放立即加载" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
        }
        return true;
    }

    private void release() {
        if (state == PULL_DOWN && offset >= barHeight) {
            state = REFRESHING;
            header.setText("正在刷新...");
            slideTo(barHeight, null);
            dispatchRefresh();
        } else if (state == PULL_UP && -offset >= barHeight) {
            state = LOADING;
            footer.setText("正在加载...");
            slideTo(-barHeight, null);
            dispatchLoadMore();
        } else {
            state = IDLE;
            slideTo(0, this::showIdleTexts);
        }
    }
}
