/*
 * Stand-in for the Easemob customer-service demo module, which is not in this tree and not served here: the chat screen. It shows the id of
 * the conversation it was started with (extra "userId", or "groupId" for a group) in a TextView
 * built in code; no message is exchanged.
 */
package com.easemob.helpdeskdemo.activity;

import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String conversationId = getIntent().getStringExtra("userId");
        if (conversationId == null) {
            conversationId = getIntent().getStringExtra("groupId");
        }
        TextView conversationView = new TextView(this);
        conversationView.setText(conversationId);
        setContentView(conversationView);
    }
}
