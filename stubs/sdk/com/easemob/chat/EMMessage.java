// Stand-in for the Easemob 2.x chat SDK (com.easemob): a chat message.
package com.easemob.chat;

public class EMMessage {

    String from;
    final String to;
    final String text;
    long msgTime;
    boolean unread = true;

    private EMMessage(String text, String to) {
        this.text = text;
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public MessageBody getBody() {
        return new TextMessageBody(text);
    }

    /** A text message to be sent to the user named. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(content, username);
    }

    /** When the message was sent, in milliseconds since 1970. */
    public long getMsgTime() {
        return msgTime;
    }
}
