/*
 * Callback contract for showing or hiding a given fragment.
 */
package com.Main.roomchecker.ui.activity;

import android.app.Fragment;

public interface MenuInterface {

	public void visible(Fragment fragment, boolean visible);
}
