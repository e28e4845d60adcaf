/*
 * Callback contract that passes a selected menu item to a category filter.
 */
package com.Main.roomchecker.utils;

import android.view.MenuItem;

public interface ItemCategoryFilter {

    public abstract void itemFilter(MenuItem item);

}
