package com.tellenia.common.component.wheelview;

/**
 * Data source of a wheel view.
 */
public interface WheelAdapter {
    /**
     * Gets a wheel item by index.
     */
    String getItem(int index);

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets maximum item length. It is used to determine the wheel width.
     *
     * @return the maximum item length or -1 if no items
     */
    int getMaximumLength();
}
