package cn.org.octopus.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the unpublished wheel picker (cn.org.octopus.wheelview): the right wheel of a pair
 * (see AbstractWheelView), reported to OnWheelChangedListener as such.
 */
public class WheelViewRight extends AbstractWheelView {

    public WheelViewRight(Context context) {
        super(context);
    }

    public WheelViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViewRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void notifyChanged(OnWheelChangedListener listener, int oldValue, int newValue) {
        listener.onChanged(this, oldValue, newValue);
    }
}
