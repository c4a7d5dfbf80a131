/*
 * Stand-in for the Easemob customer-service demo module, which is not in this tree and not served here: the chat screen. It shows the
 * conversation it was started with (extra "userId", or "groupId" for a group) in a list built in code,
 * each message as "sender: text"; a text typed in its EditText is sent with its send button to the
 * stand-in chat service (EMChatManager), which keeps it, and then shows in the list.
 */
package com.easemob.helpdeskdemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

public class ChatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String conversationId = getIntent().getStringExtra("userId");
        if (conversationId == null) {
            conversationId = getIntent().getStringExtra("groupId");
        }
        final String toUser = conversationId;
        final String fromName = getIntent().getStringExtra("chat_from_name");
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (EMMessage message : EMChatManager.getInstance().getConversation(toUser)) {
            adapter.add(fromName + ": " + message.getText());
        }
        TextView conversationView = new TextView(this);
        conversationView.setText(conversationId);
        ListView messageList = new ListView(this);
        messageList.setAdapter(adapter);
        final EditText messageEdit = new EditText(this);
        messageEdit.setHint("输入消息");
        Button sendButton = new Button(this);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = messageEdit.getText().toString();
                if (text.length() == 0) {
                    return;
                }
                EMChatManager.getInstance().sendMessage(new EMMessage(EMMessage.Type.TXT, EMMessage.ChatType.Chat,
                        EMChatManager.getInstance().getCurrentUser(), toUser, text));
                adapter.add(fromName + ": " + text);
                messageEdit.setText("");
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(conversationView);
        layout.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(messageEdit);
        layout.addView(sendButton);
        setContentView(layout);
    }
}
