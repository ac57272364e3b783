/*
 * Builds a text message addressed to one chat user and hands it to the chat manager to send, with
 * null as the callback.
 */
package com.zenrelin.edoor.hxchat.messagehelper;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

public class MessageHelper {
    public static void sendMessage(String msg,String toChatUsername){
        EMMessage textMessage = EMMessage.createTxtSendMessage(msg, toChatUsername);
        //发送消息
        EMChatManager.getInstance().sendMessage(textMessage,null);
    }
}
