/*
 * Single-method callback for when a list reaches its bottom.
 */
package com.Main.roomchecker.listener;

public interface OnBottomReacheLisetener {
    public void onReachBottom();
}
