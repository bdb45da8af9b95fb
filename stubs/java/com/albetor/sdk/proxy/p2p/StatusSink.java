package com.albetor.sdk.proxy.p2p;

/**
 * Stand-in for StatusSink of the albetor SDK's proxy: where the proxy's status lines go, and
 * whether it runs in acceleration mode.
 */
public interface StatusSink {

	void setStatus(String status);

	boolean isAccelerationMode();
}
