/*
 * Stand-in for the iFlytek speech SDK, which is not served here: a speech error. The stand-in never
 * fails, so a spoken text completes with no error (null).
 */
package com.iflytek.cloud;

/**
 * Unlike the SDK's SpeechError, this has no error code or description.
 */
public class SpeechError {
}
