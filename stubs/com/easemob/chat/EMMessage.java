/*
 * Stand-in for the Easemob chat SDK, which is not served here: a chat message. No message reaches the
 * stand-in chat service, so the app only meets one built by a test.
 */
package com.easemob.chat;

public class EMMessage {
    public enum Type {
        TXT
    }

    public enum ChatType {
        Chat,
        GroupChat
    }

    private final Type type;
    private final ChatType chatType;
    private final String from;
    private final String to;
    private final String text;

    public EMMessage(Type type, ChatType chatType, String from, String to, String text) {
        this.type = type;
        this.chatType = chatType;
        this.from = from;
        this.to = to;
        this.text = text;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The text of the message; the demo's CommonUtils digests it. */
    public String getText() {
        return text;
    }
}
