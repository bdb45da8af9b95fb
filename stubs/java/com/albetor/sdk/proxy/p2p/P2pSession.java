package com.albetor.sdk.proxy.p2p;

import com.albetor.sdk.proxy.Proxy;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for P2pSession of the albetor SDK's proxy (P2P acceleration). Holds per-session P2P
 * state: the IO callback, an enabled flag, a readiness flag, and host, path and secret values that
 * only this class reads or writes.
 */
public final class P2pSession {

    private Proxy.P2PIoCallback ioCallback;
    private boolean enabled = true;
    /**
     * Readiness is an AtomicBoolean, so a set on one thread is seen by readers on others. The
     * plain enabled field has no such guarantee.
     */
    private final AtomicBoolean ready = new AtomicBoolean(false);

    private String host = null;
    private String path = null;
    private String secret = null;

    private void setHost(String host) {
        this.host = host;
    }

    private void setPath(String path) {
        this.path = path;
    }

    private void setSecret(String secret) {
        this.secret = secret;
    }

    private String getHost() {
        return this.host;
    }

    private String getPath() {
        return this.path;
    }

    private String getSecret() {
        return this.secret;
    }

    public final void setIoCallback(Proxy.P2PIoCallback callback) {
        ioCallback = callback;
    }

    public final void disable(boolean disable) {
        enabled = false;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void markReady(boolean ready) {
        this.ready.set(true);
    }

    public final boolean isReady() {
        return ready.get();
    }

    public final Proxy.P2PIoCallback getIoCallback() {
        return ioCallback;
    }
}
