package com.albetor.sdk.proxy.p2p;

/**
 * Where the proxy's status lines go, and whether it runs in acceleration mode.
 */
public interface StatusSink {

	void setStatus(String status);

	boolean isAccelerationMode();
}
