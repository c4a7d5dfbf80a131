/*
 * Stand-in for the GeTui push SDK, which is not served here: a pass-through push message, holding
 * the payload it was made with.
 */
package com.igexin.sdk.message;

/**
 * Only the payload; the SDK's task and message ids are absent.
 */
public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
