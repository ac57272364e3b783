/*
 * Serves as a control overlay for a doikki VideoView: it inflates a layout with thumbnail, play
 * button, expandable description and seek bar, and shows or hides the thumbnail and play button as
 * the play state changes. Taps are found in onTouchEvent and passed through performClick to the
 * click listener. For logged-in users that listener tells single taps from double taps with a
 * delayed Runnable. attach must run before any tap or pause, since those paths call
 * controlWrapper.
 */
package com.example.zenrelin_video.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.example.zenrelin_video.R;

import plugin.VideoPlugin;

import listener.OnDoubleClickListener;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

public class VideoPlayerView extends FrameLayout implements IControlComponent {

    private final ImageView thumbView;
    private final ImageView playButton;
    private final ExpandableTextView descriptionView;

    private ControlWrapper controlWrapper;
    public final NumberSeekBar seekBar;

    public VideoPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Bound to the main looper so the delayed toggle runs on the UI thread, where the click
     * listener also runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Zero means no first tap is waiting, so the next tap starts a new single-or-double decision.
     */
    private volatile long lastClickTime;
    private final Runnable delayedTogglePlay = this::togglePlayDelayed;

    /**
     * Runs 500 ms after a tap with no double tap. Resetting lastClickTime keeps a later tap from
     * pairing with this finished one.
     */
    private void togglePlayDelayed() {
        //延时不点击，同样表示单机双击无效
        this.lastClickTime = 0;
        this.controlWrapper.togglePlay();
    }
    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_controller, this, true);
        this.thumbView = findViewById(R.id.iv_thumb);
        this.playButton = findViewById(R.id.play_btn);
        this.descriptionView = findViewById(R.id.el_description);
        this.seekBar = findViewById(R.id.seekBar);
        setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // A null or false login state skips double-tap detection, so every tap toggles
               // playback at once.
               if (VideoPlugin.Companion.isLogin() == null || Boolean.FALSE.equals(VideoPlugin.Companion.isLogin())) {
                   controlWrapper.togglePlay();
                   return;
               }
               // A second tap within 200 ms cancels the pending toggle and fires the double-tap
               // callback instead. Taps at 0 and 150 ms give one double tap and no toggle.
               // Refreshing the time lets a third tap at 300 ms count as another double tap.
               if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 200) {
                   lastClickTime = System.currentTimeMillis();
                   handler.removeCallbacks(delayedTogglePlay);
                   if (doubleClickListener!=null) {
                       doubleClickListener.onDoubleClick();
                   }
                   return;
               }
               // A tap outside the 200 ms window restarts the 500 ms timer. Taps at 0 and 300 ms
               // give a single toggle at 800 ms.
               lastClickTime = System.currentTimeMillis();
               handler.removeCallbacks(delayedTogglePlay);
               handler.postDelayed(delayedTogglePlay, 500);
           }
       });
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }
    public void pause() {
        controlWrapper.pause();
    }
    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            // States not listed here leave the views unchanged.
            case VideoView.STATE_IDLE:
                L.d("STATE_IDLE "+hashCode());
                thumbView.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PLAYING:
                L.d("STATE_PLAYING "+hashCode());
                //开始播放.隐藏占位图
                thumbView.setVisibility(GONE);
                playButton.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                L.d("STATE_PAUSED "+hashCode());
                //暂停，显示播放按钮
                thumbView.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                break;
            // On error the views are left as they were and only a toast is shown.
            case VideoView.STATE_ERROR:
                L.d("STATE_ERROR "+hashCode());
                Toast.makeText(getContext(), R.string.dkplayer_error_message, Toast.LENGTH_SHORT).show();
                break;
            case VideoView.STATE_PREPARED:
                L.d("STATE_PREPARED "+hashCode());
                break;
        }
    }
    int downX;
    int downY;
    int touchSlop;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX= (int) event.getX();
                downY= (int) event.getY();
                // Returning true on DOWN is what makes the matching UP reach this method.
                return true;
            case MotionEvent.ACTION_UP:
                int upX= (int) event.getX();
                int upY= (int) event.getY();
                // A tap needs movement below touch slop on both axes. With slop 8, a move from
                // (100,100) to (105,103) clicks, while a move to (100,120) does not.
                if(Math.abs(upX-downX)<touchSlop&&Math.abs(upY-downY)<touchSlop){
                    performClick();
                }
                break;
        }
        return false;
    }

    public void setDescription(String content) {
        descriptionView.setContent(content);
    }

    public void updateProgress(int duration, int position) {
        L.d("setProgress:"+duration + "      "+position);
        // The max is set before the progress so the new position is not clamped against the old
        // max.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
    }

    public void setOnDoubleClickLikeListenter(OnDoubleClickListener listenter) {
        this.doubleClickListener = listenter;
    }

    /**
     * May stay null. A double tap then still cancels the pending toggle but does nothing else.
     */
    OnDoubleClickListener doubleClickListener;
}
