/*
 * Wraps an array of WheelDataEntity for one wheel, records the level of its first entry, and
 * returns entries by position.
 */
package com.tellenia.common.component.wheelview;

public class CommonWheelAdapter extends ArrayWheelAdapter<WheelDataEntity> {

    private WheelDataEntity[] items;
    private int level;

    public CommonWheelAdapter(WheelDataEntity[] items) {
        super(items);
        if (items != null && items.length > 0) {
            // A null or empty array leaves level at zero.
            this.level = items[0].getLevel();
        }
        this.items = items;

    }

    public int getLevel() {
        return level;
    }

    public WheelDataEntity getCurrentEntity(int index) {
        return items != null ? items[index] : null;
    }
}
