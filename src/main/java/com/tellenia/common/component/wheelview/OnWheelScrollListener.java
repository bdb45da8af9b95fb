package com.tellenia.common.component.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted method is called when the wheel picker's cycle is started due
 * to change its position after touch or by scrolling.
 * <p>
 * The onScrollingFinished method is called when the wheel picker ends its cycle.
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);


    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
