/*
 * Stand-in helper shared by the ad SDK stand-ins (no SDK API): the life of a splash placeholder.
 * Once the placeholder is on a window it reports its show, then counts down one tick a second and
 * dismisses itself at the end; its "跳过" control dismisses it at once (or reports a skip, see
 * skipAs). The end is reported once.
 */
package standin.ads;

import android.widget.FrameLayout;

public final class SplashRun {
    public interface Tick {
        void onTick(long millisLeft);
    }

    private final Runnable onShow;
    private final Tick onTick;
    private final Runnable onDismiss;
    private final Runnable step = this::step;
    private Runnable onSkip;
    private long left;
    private boolean over;

    public SplashRun(long millis, Runnable onShow, Tick onTick, Runnable onDismiss) {
        this.left = millis;
        this.onShow = onShow;
        this.onTick = onTick;
        this.onDismiss = onDismiss;
    }

    /** Makes "跳过" report onSkip instead of the dismissal. */
    public SplashRun skipAs(Runnable onSkip) {
        this.onSkip = onSkip;
        return this;
    }

    public void start(FrameLayout ad) {
        StandInAds.addSkip(ad, v -> {
            if (onSkip == null) {
                dismiss();
            } else if (!over) {
                cancel();
                onSkip.run();
            }
        });
        StandInAds.whenAttached(ad, () -> {
            if (over) {
                return;
            }
            if (onShow != null) onShow.run();
            step();
        });
    }

    private void step() {
        if (over) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        if (onTick != null) onTick.onTick(left);
        long next = Math.min(1000L, left);
        left -= next;
        StandInAds.postDelayed(step, next);
    }

    public void dismiss() {
        if (over) {
            return;
        }
        cancel();
        onDismiss.run();
    }

    /** Stops the countdown without reporting a dismissal. */
    public void cancel() {
        over = true;
        StandInAds.cancel(step);
    }
}
