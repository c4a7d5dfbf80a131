/*
 * Clamps the count to the array's length, so a length that is too large cannot index past the end;
 * for example, 10 over a 7-item array gives 7 items.
 */
package com.taltalor.pickerview;

/**
 * The items of a WheelView, taken from an array: the first length items, shown by toString.
 */
public class ArrayWheelAdapter<T> {
    private final T[] items;
    private final int length;

    public ArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        this.length = Math.min(length, items.length);
    }

    public int getItemsCount() {
        return length;
    }

    /**
     * The text of the item at index, or null outside the items.
     */
    public String getItem(int index) {
        if (index < 0 || index >= length || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }
}
