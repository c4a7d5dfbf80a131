/*
 * Contract for code that receives Android Message objects passed on by a handler.
 */
package com.fennetor.deliver.ui.handler;

import android.os.Message;

public interface HandlerCallback {
    void handleMessage(Message msg);
}
