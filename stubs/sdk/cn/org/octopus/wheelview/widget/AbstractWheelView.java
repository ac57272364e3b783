package cn.org.octopus.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the unpublished wheel picker (cn.org.octopus.wheelview): what WheelViewLeft and
 * WheelViewRight share. A vertical column of the adapter's rows with the selected row in the
 * middle band; dragging or flinging moves the selection row by row and settles on the nearest
 * row, a tap on a row above or below the band selects it. Each change of the selected row (by
 * hand or by setCurrentItem) tells the listeners the old and the new index.
 */
public abstract class AbstractWheelView extends View {
    private static final int IDLE = 0, FLING = 1, SETTLE = 2;
    private static final int SETTLE_MS = 300;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final float itemHeight;
    private ArrayWheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private float scrollOffset;
    private int mode = IDLE;
    private int lastScrollerY;
    private float lastY;
    private float downY;
    private VelocityTracker velocityTracker;

    public AbstractWheelView(Context context) {
        this(context, null);
    }

    public AbstractWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        itemHeight = textPaint.getTextSize() * 2;
    }

    /** Calls the listener's onChanged for this side. */
    abstract void notifyChanged(OnWheelChangedListener listener, int oldValue, int newValue);

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** A new adapter keeps the selected index where it still exists, else the last row. */
    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = Math.max(0, Math.min(currentItem, itemsCount() - 1));
        scrollOffset = 0;
        scroller.forceFinished(true);
        mode = IDLE;
        invalidate();
    }

    public ArrayWheelAdapter getAdapter() {
        return adapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects a row; outside the rows nothing happens, unless the wheel is cyclic. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = Math.floorMod(index, count);
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
                notifyChanged(listener, old, index);
            }
        }
        invalidate();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float bandTop = centerY - itemHeight / 2;
        canvas.drawLine(0, bandTop, getWidth(), bandTop, linePaint);
        canvas.drawLine(0, bandTop + itemHeight, getWidth(), bandTop + itemHeight, linePaint);
        int count = itemsCount();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int half = visibleItems / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = currentItem + row;
            if (cyclic && count > 0) {
                index = Math.floorMod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + row * itemHeight + scrollOffset;
            textPaint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItem(index), getWidth() / 2f,
                    y - (metrics.ascent + metrics.descent) / 2, textPaint);
        }
    }

    /**
     * Moves the rows by dy pixels, selecting the row that comes into the band. Returns false when
     * the end of a wheel that is not cyclic stopped the move.
     */
    private boolean moveBy(float dy) {
        int count = itemsCount();
        if (count == 0) {
            return false;
        }
        scrollOffset += dy;
        int target = currentItem;
        while (scrollOffset > itemHeight / 2) {
            target--;
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -itemHeight / 2) {
            target++;
            scrollOffset += itemHeight;
        }
        boolean free = true;
        if (!cyclic && (target < 0 || target >= count)) {
            target = Math.max(0, Math.min(target, count - 1));
            scrollOffset = 0;
            free = false;
        }
        setCurrentItem(target);
        return free;
    }

    private void settle() {
        mode = SETTLE;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, -Math.round(scrollOffset), SETTLE_MS);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mode == IDLE) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            if (!moveBy(y - lastScrollerY)) {
                scroller.forceFinished(true);
            }
            lastScrollerY = y;
            postInvalidateOnAnimation();
        } else if (mode == FLING) {
            settle();
        } else {
            scrollOffset = 0;
            mode = IDLE;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                mode = IDLE;
                lastY = y;
                downY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(y - lastY);
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                boolean tap = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(y - downY) < touchSlop;
                if (tap) {
                    int rows = Math.round((y - getHeight() / 2f) / itemHeight);
                    scrollOffset = 0;
                    setCurrentItem(currentItem + rows);
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    mode = FLING;
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -1000000, 1000000);
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }
}
