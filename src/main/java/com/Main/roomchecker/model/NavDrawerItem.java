/*
 * Carries a drawer row's title and icon resource. The count starts as "0" and the counter starts
 * hidden, and only the constructor sets any field.
 */
package com.Main.roomchecker.model;

/**
 * One row of the navigation drawer.
 */
public class NavDrawerItem {

	private String title;
	private int icon;
	private String count = "0";
	private boolean isCounterVisible = false;

	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public String getCount() {
		return count;
	}

	public boolean getCounterVisibility() {
		return isCounterVisible;
	}
}
