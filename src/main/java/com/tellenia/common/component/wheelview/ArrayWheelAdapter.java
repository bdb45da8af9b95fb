/*
 * Adapts an array to the wheel by index and turns each element into text with String.valueOf, so a
 * null element shows as "null".
 */
package com.tellenia.common.component.wheelview;

/**
 * A wheel's items from an array, shown by their text.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		// An index out of range gives null instead of throwing.
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (T item : items) {
			max = Math.max(max, String.valueOf(item).length());
		}
		return max;
	}
}
