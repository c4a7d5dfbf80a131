/*
 * Stand-in for the Easemob chat SDK, which is not served here: the callback of a chat call such as
 * login.
 */
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
