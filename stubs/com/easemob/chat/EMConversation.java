// Stand-in for the Easemob chat SDK (com.easemob.chat): the messages exchanged with one user,
// oldest first; reading a message marks it read.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getMessage(int position) {
        EMMessage message = messages.get(position);
        message.unread = false;
        return message;
    }

    public synchronized void resetUnreadMsgCount() {
        for (EMMessage m : messages) {
            m.unread = false;
        }
    }

    synchronized EMMessage findMessage(String msgId) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msgId)) {
                return m;
            }
        }
        return null;
    }

    /** Adds a message once (one already held under the same id is not added again). */
    public synchronized void addMessage(EMMessage message) {
        if (findMessage(message.getMsgId()) == null) {
            messages.add(message);
        }
    }

    synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : messages) {
            if (m.unread) {
                count++;
            }
        }
        return count;
    }
}
