package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry
 * serves: a layout that makes its refreshable view itself and puts a header above it. Pulling the
 * view down from its top past the header's height and letting go calls the OnRefreshListener;
 * the header stays until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends ViewGroup {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float RESISTANCE = 0.5f;
    private static final long SLIDE_MS = 200;

    private final T refreshableView;
    private final LinearLayout header;
    private final TextView stateText;
    private final TextView labelText;
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener<T> listener;
    private boolean dragging;
    private boolean refreshing;
    private float offset;
    private float lastY;
    private ValueAnimator animator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = (int) (64 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        stateText = new TextView(context);
        labelText = new TextView(context);
        labelText.setTextColor(Color.GRAY);
        labelText.setVisibility(GONE);
        header.addView(stateText);
        header.addView(labelText);
        stateText.setText("下拉刷新");
        addView(header);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView);
    }

    /** Makes the view that scrolls and is pulled. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view is at its top, so a pull down starts a refresh. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return label -> {
            labelText.setText(label);
            labelText.setVisibility(label == null ? GONE : VISIBLE);
        };
    }

    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            stateText.setText("下拉刷新");
            slideTo(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        header.measure(width, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        refreshableView.measure(width,
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place();
    }

    private void place() {
        int y = Math.round(offset);
        header.layout(0, y - headerHeight, getWidth(), y);
        refreshableView.layout(0, y, getWidth(), y + getHeight());
        invalidate();
    }

    private void slideTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(SLIDE_MS);
        animator.addUpdateListener(a -> {
            offset = (Float) a.getAnimatedValue();
            place();
        });
        animator.start();
    }

    private boolean startDrag(float y) {
        if (refreshing || y - lastY < touchSlop || !isReadyForPullStart()) {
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
                    offset = Math.max(0, offset + (y - lastY) * RESISTANCE);
                    lastY = y;
                    place();
                    stateText.setText(offset >= headerHeight ? "释放立即刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= headerHeight) {
                        refreshing = true;
                        stateText.setText("正在刷新...");
                        slideTo(headerHeight);
                        if (listener != null) {
                            listener.onRefresh(this);
                        }
                    } else {
                        slideTo(0);
                    }
                }
                break;
        }
        return true;
    }
}
