package com.albetor.sdk.proxy.p2p;

import java.text.MessageFormat;

/** Stand-in for StatusMessages of the albetor SDK's proxy: the status lines it reports to a StatusSink. */
final class StatusMessages {

    private StatusMessages() {
    }

    public static void reportSdkTerminated(StatusSink sink) {
        sink.setStatus("SDK terminated");
    }

    public static void reportAuthFailure(StatusSink sink, String errMsg) {
        // errMsg is passed as a format argument, so braces or quotes inside it are not read as
        // pattern syntax.
        sink.setStatus(MessageFormat.format("Authentication failure({0})", errMsg));
    }

    public static void reportProxyMode(StatusSink sink) {
        sink.setStatus(sink.isAccelerationMode() ? "Acceleration mode" : "Origin mode");
    }

    public static void reportAuthSuccess(StatusSink sink) {
        sink.setStatus("Authentication successful");
    }
}
