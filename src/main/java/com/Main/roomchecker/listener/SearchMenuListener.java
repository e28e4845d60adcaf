/*
 * Callbacks that hand over a Menu, once on first setup and then on later calls.
 */
package com.Main.roomchecker.listener;

import android.view.Menu;

public interface SearchMenuListener {
    public void onSearchMenuFirstTime(Menu menu);
    public void onSearchMenu(Menu menu);
}
