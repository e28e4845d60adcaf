/*
 * Relays connectivity broadcasts to the activity registered through setSlideMenuActivity, calling
 * onInternetConnected or onInternetDisconnected; broadcasts without extras are ignored.
 */
package com.Main.roomchecker.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.Main.roomchecker.listener.OnWifiStateActionListner;
import com.Main.roomchecker.ui.activity.SlideMenuActivity;

public class UpdateReceiver extends BroadcastReceiver {
 
	
	OnWifiStateActionListner listner;
	SlideMenuActivity slideMenu = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getExtras()!=null) {
			ConnectivityManager connMgr = (ConnectivityManager) 
					context.getSystemService(Context.CONNECTIVITY_SERVICE);	
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);	
			NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	
			// Connectivity is judged from the network carried in the broadcast, but the true/false
			// argument comes from the mobile network's state; for example, a connected broadcast
			// network while mobile is down gives onInternetConnected(false).
			if(ni!=null && ni.getState()==NetworkInfo.State.CONNECTED) {		
				if(mobile!=null && mobile.isConnected()){
					listner.onInternetConnected(true);
				}else {
					listner.onInternetConnected(false);
	
				}
			}else {
				listner.onInternetDisconnected();
			}
	
			// This check runs after the branch above, so a no-connectivity broadcast whose network
			// info is missing or not connected calls onInternetDisconnected twice.
			if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,Boolean.FALSE)){
				listner.onInternetDisconnected();
			}
		} 	

	}
	/**
	 * Call this before any broadcast arrives: onReceive calls listner with no null check.
	 */
	public void setSlideMenuActivity(SlideMenuActivity activity) {
		slideMenu = activity;
		listner = activity;
	}

}
