/*
 * A serialisable record of one pushed message, holding its title, content, arrival time and an int
 * type, all filled through setters after construction.
 */
package com.fennetor.entity;

import java.io.Serializable;

/**
 * A pushed message as the message list keeps it. Prefs writes lists of these with an object
 * stream, so it is Serializable.
 */
public class Message implements Serializable {
    /**
     * Fixed by hand, so lists written earlier still read back while the fields stay compatible.
     * Changing it makes the stored lists fail to deserialise.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    /**
     * When the message arrived, in milliseconds.
     */
    private long time;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
