/*
 * Stand-in for the Easemob chat SDK, which is not served here: the screen a tapped message notification
 * opens, asked of the app.
 */
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {
    Intent onNotificationClick(EMMessage message);
}
