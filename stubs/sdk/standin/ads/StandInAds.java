/*
 * Stand-in helper shared by the ad SDK stand-ins of stubs/sdk (HMS Ads, BeiZi, YiFan, Wangmai,
 * Mercury, Norrinix/Reaper). It is no SDK API: it holds the stand-ins' slot rules, their main-thread
 * posting and the plain placeholder views they show in place of real ads. Nothing goes to a network.
 *
 * Slot rules: a blank slot id, or one listed in the system property "ads.unknown_slots"
 * (comma-separated), gets no ad. A loaded ad's eCPM is the system property "ads.ecpm.<slotId>"
 * (default 100).
 */
package standin.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandInAds {
    /** Error codes the stand-ins report: a blank slot id, and a slot that has no ad. */
    public static final int ERROR_EMPTY_SLOT = 1001;
    public static final int ERROR_NO_AD = 1002;
    /** How long a splash counts down before it dismisses itself, and how long a reward video plays. */
    public static final long SPLASH_MILLIS = 5000L;
    public static final long VIDEO_MILLIS = 15000L;

    private StandInAds() {
    }

    /** Why the slot gets no ad, or null when it gets one. */
    public static String refusal(String slotId) {
        if (slotId == null || slotId.trim().isEmpty()) {
            return "empty slot id";
        }
        for (String unknown : System.getProperty("ads.unknown_slots", "").split(",")) {
            if (unknown.trim().equals(slotId)) {
                return "unknown slot id " + slotId;
            }
        }
        return null;
    }

    /** The error code that goes with refusal(slotId). */
    public static int errorCode(String slotId) {
        return slotId == null || slotId.trim().isEmpty() ? ERROR_EMPTY_SLOT : ERROR_NO_AD;
    }

    public static int ecpm(String slotId) {
        return Integer.getInteger("ads.ecpm." + slotId, 100);
    }

    private static Handler main;

    /** One handler of the main looper, so that cancel finds what was posted. */
    private static synchronized Handler main() {
        if (main == null || main.getLooper() != Looper.getMainLooper()) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    public static void post(Runnable r) {
        main().post(r);
    }

    public static void postDelayed(Runnable r, long millis) {
        main().postDelayed(r, millis);
    }

    public static void cancel(Runnable r) {
        if (r != null) {
            main().removeCallbacks(r);
        }
    }

    /** Posts r once the view is attached to a window (at once when it already is). */
    public static void whenAttached(View view, Runnable r) {
        if (view.isAttachedToWindow()) {
            post(r);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A placeholder ad: a solid block of the given colour with a centred label, width x height px
     * (0 or less: fill the parent). A click on it runs click; when close is given, a corner
     * "×" (tagged "close") runs close.
     */
    public static FrameLayout placeholder(Context context, int color, String label, int width, int height,
                                          View.OnClickListener click, View.OnClickListener close) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(color);
        ad.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(0xFFFFFFFF);
        text.setGravity(Gravity.CENTER);
        ad.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (click != null) {
            ad.setOnClickListener(click);
        }
        if (close != null) {
            ad.addView(closeButton(context, "×", close), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return ad;
    }

    /** A "skip" control for splash ads (tagged "close"), to put on a placeholder. */
    public static void addSkip(FrameLayout ad, View.OnClickListener skip) {
        ad.addView(closeButton(ad.getContext(), "跳过", skip), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    private static TextView closeButton(Context context, String text, View.OnClickListener close) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTag("close");
        button.setTextColor(0xFFFFFFFF);
        button.setBackgroundColor(0x66000000);
        int pad = dp(context, 6);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setOnClickListener(close);
        return button;
    }

    /** Puts a full-screen placeholder over the activity's content (interstitial and video ads). */
    public static FrameLayout overlay(Activity activity, int color, String label,
                                      View.OnClickListener click, View.OnClickListener close) {
        FrameLayout ad = placeholder(activity, color, label, 0, 0, click, close);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(ad);
        return ad;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
