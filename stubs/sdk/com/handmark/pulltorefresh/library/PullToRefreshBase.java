/*
 * Unlike the library, which can also be set to pull from the end of the list, this stub refreshes
 * only when the view is pulled down from its top. Letting go past the header's height calls the
 * listener, and the header stays open until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.pull.DragLayout;

/**
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry
 * serves: a layout that makes its refreshable view itself and puts a header above it. Pulling the
 * view down from its top past the header's height and letting go calls the OnRefreshListener;
 * the header stays until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends DragLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final long SLIDE_MS = 200;

    private final T refreshableView;
    private final LinearLayout header;
    private final TextView stateText;
    private final TextView labelText;
    private final int headerHeight;
    private OnRefreshListener<T> listener;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = (int) (64 * getResources().getDisplayMetrics().density);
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
            slideTo(0, SLIDE_MS, null);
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

    @Override
    protected void place() {
        int y = Math.round(offset);
        header.layout(0, y - headerHeight, getWidth(), y);
        refreshableView.layout(0, y, getWidth(), y + getHeight());
        invalidate();
    }

    @Override
    protected boolean acceptDrag(float dy) {
        return !refreshing && dy > 0 && isReadyForPullStart();
    }

    @Override
    protected void dragTo(float next) {
        setOffset(Math.max(0, next));
        stateText.setText(offset >= headerHeight ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    protected void release() {
        if (offset >= headerHeight) {
            refreshing = true;
            stateText.setText("正在刷新...");
            slideTo(headerHeight, SLIDE_MS, null);
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else {
            slideTo(0, SLIDE_MS, null);
        }
    }
}
