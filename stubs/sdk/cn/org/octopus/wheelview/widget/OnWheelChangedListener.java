package cn.org.octopus.wheelview.widget;

/**
 * Stand-in for the unpublished wheel picker (cn.org.octopus.wheelview): told when the selected
 * row of a left or right wheel changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelViewLeft wheel, int oldValue, int newValue);

    void onChanged(WheelViewRight wheel, int oldValue, int newValue);
}
