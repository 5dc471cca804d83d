/*
 * Asks ConnectivityManager, through the stored Context, whether an active network exists and is
 * connected.
 */
package com.mireno.sms.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**Tells whether the phone has a connected network
 */
public class ConnectionChecker 
{
	private Context context;
	
	public ConnectionChecker(Context context)
	{
		this.context = context;
	}
	
	public boolean isOnline()
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active; that case counts as offline
		// rather than throwing.
		return networkInfo != null && networkInfo.isConnected();
	}
}
