/*
 * Stand-in helper shared by the pull-to-refresh stand-ins of stubs/sdk (com.ecloud.pulltorefreshview,
 * com.handmark.pulltorefresh.library, com.scwang.smartrefresh.layout). It is no library API: it
 * holds the drag they share. A move past the touch slop that the layout accepts starts a drag
 * (taken from the children too); the content follows the finger at half its speed until the
 * finger lifts; the layout slides its content to rest with an animation.
 */
package standin.pull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public abstract class DragLayout extends ViewGroup {
    private static final float RESISTANCE = 0.5f;

    private final int touchSlop;
    private boolean dragging;
    private float lastY;
    private ValueAnimator animator;
    /** How far the content is moved down (negative: up). */
    protected float offset;

    protected DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether a move of dy (past the touch slop; positive is down) starts a drag. */
    protected abstract boolean acceptDrag(float dy);

    /** The finger moved the content to next. */
    protected abstract void dragTo(float next);

    /** The finger lifted at the end of a drag. */
    protected abstract void release();

    /** Lays the children out for the current offset. */
    protected abstract void place();

    protected void setOffset(float value) {
        offset = value;
        place();
    }

    protected boolean isSliding() {
        return animator != null && animator.isRunning();
    }

    protected void stopSliding() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /** Slides the content to target in duration ms, then runs then (may be null). */
    protected void slideTo(float target, long duration, Runnable then) {
        stopSliding();
        animator = ValueAnimator.ofFloat(offset, target).setDuration(duration);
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

    private boolean startDrag(float y) {
        float dy = y - lastY;
        if (Math.abs(dy) < touchSlop || !acceptDrag(dy)) {
            return false;
        }
        stopSliding();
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
                    dragTo(next);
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
}
