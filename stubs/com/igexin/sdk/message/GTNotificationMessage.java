/*
 * Stand-in for the GeTui push SDK, which is not served here: a push notification; the app only names
 * the type in its callbacks.
 */
package com.igexin.sdk.message;

/**
 * Has none of the SDK class's fields or getters.
 */
public class GTNotificationMessage {
}
