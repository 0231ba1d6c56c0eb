package com.mellarix.learn.network.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.path.android.jobqueue.network.NetworkEventProvider;
import com.path.android.jobqueue.network.NetworkUtil;

/**
 * Network check of the job queue. It also tells the queue about connectivity changes, so that
 * jobs waiting for the network run as soon as it comes back.
 */
public class ReconnectNetworkUtil implements NetworkUtil, NetworkEventProvider {

    private Listener mListener;

    public ReconnectNetworkUtil(Context context) {
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mListener != null) {
                    mListener.onNetworkChange(isConnected(context));
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Same rule as NetworkManager.isOnline: a network that is still connecting counts.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void setListener(Listener listener) {
        mListener = listener;
    }
}
