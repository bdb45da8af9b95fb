/*
 * Records the first network type reported. On a later report of a different type, it stores that
 * type and asks ImSocketService to check its connection; a repeat of the same type does nothing.
 */
package com.tellenia.push.io.workplus.foreverht.im.sdk;

public class IMNetworkChangedListener implements NetworkBroadcastReceiver.NetworkChangedListener {

    @Override
    public void networkChanged(NetworkBroadcastReceiver.NetWorkType netWorkType) {
        if(IMApplication.netWorkType == null) {
            IMApplication.netWorkType = netWorkType;
        }

        if(!IMApplication.netWorkType.equals(netWorkType)) {
            IMApplication.netWorkType = netWorkType;
            ImSocketService.checkConnection();
        }
    }

}
