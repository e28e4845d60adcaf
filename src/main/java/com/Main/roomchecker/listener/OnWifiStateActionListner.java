/*
 * Callbacks for an internet connection being gained, with a state flag, and being lost.
 */
package com.Main.roomchecker.listener;

public interface OnWifiStateActionListner {
    public void onInternetConnected(boolean state);
    public void onInternetDisconnected();
}
