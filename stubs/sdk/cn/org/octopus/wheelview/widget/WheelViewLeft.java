package cn.org.octopus.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the unpublished wheel picker (cn.org.octopus.wheelview): the left wheel of a pair
 * (see AbstractWheelView), reported to OnWheelChangedListener as such.
 */
public class WheelViewLeft extends AbstractWheelView {

    public WheelViewLeft(Context context) {
        super(context);
    }

    public WheelViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViewLeft(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void notifyChanged(OnWheelChangedListener listener, int oldValue, int newValue) {
        listener.onChanged(this, oldValue, newValue);
    }
}
