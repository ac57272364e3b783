package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import standin.pull.DragLayout;

/**
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), whose obfuscated build no
 * registry serves. The tree (qinlin_video VideoActivity, zenrelin_video ReviewDialog) calls it
 * under one- and two-letter names; worked out from the call sites, they are:
 * <pre>
 *   V(boolean)  setEnableRefresh                      A(float) setHeaderHeight, dp
 *   D(boolean)  setEnableLoadMore                     l(float) setFooterHeight, dp
 *   b(boolean)  setEnableAutoLoadMore                 N(int)   setReboundDuration, ms
 *   F(boolean)  setEnableLoadMoreWhenContentNotFull
 *   H(boolean)  setEnableScrollContentWhenLoaded
 *   m(boolean)  setEnableOverScrollDrag
 *   b0(boolean) setEnableFooterFollowWhenNoMoreData
 *   a0(OnLoadMoreListener) setOnLoadMoreListener
 *   J()  autoLoadMore                                 I()  finishLoadMore
 *   R()  finishLoadMoreWithNoMoreData                 a(boolean) setNoMoreData
 *   B()  autoLoadMore too: VideoActivity calls it once its pages have come, and only its
 *        load-more listener shows them (notifyDataSetChanged)
 * </pre>
 * The layout wraps one content view (its child in the layout file) above a footer it makes
 * itself. Pulling the content up from its end past the footer's height and letting go, or the
 * content scrolling to its end by itself (auto load-more), starts a load: the footer stays out and
 * the listener is called until I() or R(). With no more data nothing loads, and the footer
 * says so. The tree sets no refresh listener, so a pull down (refresh on) only drags the content
 * at most the header's height and springs back.
 */
public class SmartRefreshLayout extends DragLayout {
    private static final int IDLE = 0, DRAG_DOWN = 1, DRAG_UP = 2, LOADING = 3;

    private final TextView footer;
    private final float density;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean autoLoadMore = true;
    private boolean loadMoreWhenContentNotFull = true;
    private boolean scrollContentWhenLoaded = true;
    private boolean overScrollDrag;
    private boolean footerFollowWhenNoMoreData;
    private boolean noMoreData;
    private int headerHeight;
    private int footerHeight;
    private int reboundDuration = 300;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = () -> {
        View content = content();
        if (content == null || state != IDLE || isSliding()) {
            return;
        }
        if (autoLoadMore && canLoad() && content.canScrollVertically(-1)
                && !content.canScrollVertically(1)) {
            startLoad();
        } else if (offset != restingOffset()) {
            slideTo(restingOffset());
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (100 * density);
        footerHeight = (int) (60 * density);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        addView(footer);
        showFooterText();
    }

    /** setEnableRefresh */
    public void V(boolean enabled) {
        enableRefresh = enabled;
    }

    /** setHeaderHeight, in dp */
    public void A(float heightDp) {
        headerHeight = (int) (heightDp * density);
    }

    /** setEnableLoadMore */
    public void D(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** setEnableScrollContentWhenLoaded */
    public void H(boolean enabled) {
        scrollContentWhenLoaded = enabled;
    }

    /** setEnableLoadMoreWhenContentNotFull */
    public void F(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
    }

    /** setEnableOverScrollDrag */
    public void m(boolean enabled) {
        overScrollDrag = enabled;
    }

    /** setEnableFooterFollowWhenNoMoreData */
    public void b0(boolean enabled) {
        footerFollowWhenNoMoreData = enabled;
    }

    /** setEnableAutoLoadMore */
    public void b(boolean enabled) {
        autoLoadMore = enabled;
    }

    /** setReboundDuration, in ms */
    public void N(int durationMs) {
        reboundDuration = durationMs;
    }

    /** setFooterHeight, in dp */
    public void l(float heightDp) {
        footerHeight = (int) (heightDp * density);
        requestLayout();
    }

    /** setOnLoadMoreListener */
    public void a0(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** autoLoadMore: starts a load as a pull would, when one may start */
    public void J() {
        if (state == IDLE && canLoad()) {
            startLoad();
        }
    }

    /** finishLoadMore */
    public void I() {
        finishLoad(false);
    }

    /** finishLoadMoreWithNoMoreData */
    public void R() {
        finishLoad(true);
    }

    /** setNoMoreData */
    public void a(boolean noMore) {
        noMoreData = noMore;
        showFooterText();
        if (state == IDLE) {
            slideTo(restingOffset());
        }
    }

    /** autoLoadMore, as J() */
    public void B() {
        J();
    }

    private void finishLoad(boolean noMore) {
        boolean wasLoading = state == LOADING;
        state = IDLE;
        noMoreData |= noMore;
        showFooterText();
        if (wasLoading && scrollContentWhenLoaded && !noMoreData) {
            // the rows loaded come up where the footer was
            View content = content();
            if (content instanceof AbsListView) {
                ((AbsListView) content).scrollListBy(footerHeight);
            } else if (content != null) {
                content.scrollBy(0, footerHeight);
            }
        }
        slideTo(restingOffset());
    }

    private boolean canLoad() {
        View content = content();
        return enableLoadMore && !noMoreData && loadMoreListener != null && content != null
                && (loadMoreWhenContentNotFull || content.canScrollVertically(-1));
    }

    private void startLoad() {
        state = LOADING;
        showFooterText();
        slideTo(-footerHeight);
        loadMoreListener.onLoadMore(this);
    }

    /** Where the content rests: over the footer when that follows a list with no more data. */
    private float restingOffset() {
        View content = content();
        boolean atEnd = content != null && !content.canScrollVertically(1);
        return noMoreData && footerFollowWhenNoMoreData && atEnd ? -footerHeight : 0;
    }

    private void showFooterText() {
        footer.setText(noMoreData ? "没有更多数据了" : state == LOADING ? "正在加载..."
                : -offset >= footerHeight && state == DRAG_UP ? "释放立即加载" : "上拉加载更多");
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != footer) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        stopSliding();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int height = child == footer ? footerHeight : getMeasuredHeight();
            child.measure(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place();
    }

    @Override
    protected void place() {
        int y = Math.round(offset);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = child == footer ? getHeight() + y : y;
            child.layout(0, top, getWidth(), top + child.getMeasuredHeight());
        }
        invalidate();
    }

    private void slideTo(float target) {
        if (reboundDuration <= 0 || target == offset) {
            stopSliding();
            setOffset(target);
        } else {
            slideTo(target, reboundDuration, null);
        }
    }

    @Override
    protected boolean acceptDrag(float dy) {
        View content = content();
        if (state != IDLE || content == null) {
            return false;
        }
        if (dy > 0 && !content.canScrollVertically(-1) && headerHeight > 0
                && (enableRefresh || overScrollDrag)) {
            state = DRAG_DOWN;
        } else if (dy < 0 && !content.canScrollVertically(1)
                && (canLoad() || overScrollDrag || (noMoreData && footerFollowWhenNoMoreData))) {
            state = DRAG_UP;
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void dragTo(float next) {
        setOffset(state == DRAG_DOWN ? Math.max(0, Math.min(next, headerHeight)) : Math.min(0, next));
        showFooterText();
    }

    @Override
    protected void release() {
        if (state == DRAG_UP && -offset >= footerHeight && canLoad()) {
            startLoad();
        } else {
            state = IDLE;
            showFooterText();
            slideTo(restingOffset());
        }
    }
}
