/*
 * Callback contract that passes a selected menu item to a room filter.
 */
package com.Main.roomchecker.utils;

import android.view.MenuItem;

public interface ItemRoomFilter {

    public abstract void itemRoomFilter(MenuItem item);

}
