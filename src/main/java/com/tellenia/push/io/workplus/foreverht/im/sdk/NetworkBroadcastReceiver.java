/*
 * On each broadcast, reads the active network from ConnectivityManager, sorts it into none, Wi-Fi
 * or mobile, and passes the result to the listener given at construction. The receiver does not
 * check which intent it got, so whoever registers it decides which broadcasts trigger it.
 */
package com.tellenia.push.io.workplus.foreverht.im.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener the network type whenever connectivity changes.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    public enum NetWorkType {
        NO_NETWORK,
        WIFI,
        MOBILE;

        public boolean hasNetwork() {
            return this != NO_NETWORK;
        }
    }

    public interface NetworkChangedListener {
        void networkChanged(NetWorkType netWorkType);
    }

    /**
     * Must not be null, because onReceive calls it without a check.
     */
    private final NetworkChangedListener networkChangedListener;

    public NetworkBroadcastReceiver(NetworkChangedListener networkChangedListener) {
        this.networkChangedListener = networkChangedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that is present but not connected counts as NO_NETWORK; any connected type
        // other than Wi-Fi, such as Ethernet, is reported as MOBILE.
        NetWorkType type = info == null || !info.isConnected() ? NetWorkType.NO_NETWORK
                : info.getType() == ConnectivityManager.TYPE_WIFI ? NetWorkType.WIFI : NetWorkType.MOBILE;
        // The listener is called on every broadcast, even when the type has not changed.
        networkChangedListener.networkChanged(type);
    }
}
