/*
 * Fluent builder for a Client's connection settings: each setter stores one value and returns the
 * same object, so calls chain from newInstance. Client.connect reads the public fields directly.
 * It sends clientId, deviceId, secret, tenantId and heartBeat in the connect frame, and opens the
 * socket to host and port.
 */
package com.selnotro.atwork.im.sdk.socket;

/**
 * Where and as whom a Client connects: the push server's host and port and the client's registration.
 */
public class ClientBuildParams {

    public String clientId;
    public String deviceId;
    public String secret;
    public String tenantId;
    public String host;
    /**
     * Left unset, the port stays 0.
     */
    public int port;
    /** Milliseconds between the client's pings, told to the server at connect. */
    public long heartBeat;

    public static ClientBuildParams newInstance() {
        return new ClientBuildParams();
    }

    public ClientBuildParams clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public ClientBuildParams deviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ClientBuildParams secret(String secret) {
        this.secret = secret;
        return this;
    }

    public ClientBuildParams tenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public ClientBuildParams host(String host) {
        this.host = host;
        return this;
    }

    public ClientBuildParams port(int port) {
        this.port = port;
        return this;
    }

    public ClientBuildParams heartBeat(long heartBeat) {
        this.heartBeat = heartBeat;
        return this;
    }
}
