/*
 * Reports the device's current connectivity as a ReachabilityStatus by asking the system
 * ConnectivityManager about the active network on each call, with nothing cached between calls.
 */
package com.cysato.android.yovo.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * NetworkReachability.java: Simple class to determine connectivity status.
 */

public class NetworkReachability {
	private Context context;

	public NetworkReachability(Context context) {
		this.context = context;
	}

	public ReachabilityStatus getReachability() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// No active network at all, or one that exists but is not connected, both give
		// NotReachable.
		if (activeNetwork == null) {
			return ReachabilityStatus.NotReachable;
		} else {
			boolean isConnected = activeNetwork.isConnected();
			int connectionType = activeNetwork.getType();
			if (isConnected) {
				// Only TYPE_MOBILE maps to WWAN; every other connected type, not just Wi-Fi,
				// reports ReachableViaWiFi.
				if (connectionType == ConnectivityManager.TYPE_MOBILE)
					return ReachabilityStatus.ReachableViaWWAN;
				else
					return ReachabilityStatus.ReachableViaWiFi;
			} else {
				return ReachabilityStatus.NotReachable;
			}
		}
	}

}
