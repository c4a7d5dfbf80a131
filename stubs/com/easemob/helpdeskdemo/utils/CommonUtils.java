/*
 * Stand-in for the Easemob customer-service demo module, which is not in this tree and not served here: the text shown for a message in a
 * notification. Every message the stand-in knows is a text message, so it is the message's text.
 */
package com.easemob.helpdeskdemo.utils;

import android.content.Context;

import com.easemob.chat.EMMessage;

public class CommonUtils {
    public static String getMessageDigest(EMMessage message, Context context) {
        return message.getText();
    }
}
