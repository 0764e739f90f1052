// Stand-in for the Easemob chat SDK (com.easemob.chat): a small working chat service kept in the
// process in place of the chat server: accounts, log in, conversations per user, sending (a sent
// message goes into the sender's conversation and, as a received unread copy, into the
// receiver's), accepting a friend invitation (both become contacts), and the new-message
// broadcast (an ordered broadcast through the application context given to EMChat.init, extras
// "msgid", "from", "type") for each message the logged-in user gets; messages that arrive while
// their receiver is not logged in are broadcast when he logs in. Callbacks run on the calling
// thread.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMChatManager {
    /** Error codes passed to EMCallBack.onError. */
    private static final int ERROR_NOT_LOGGED_IN = -1001;
    private static final int ERROR_INVALID_PASSWORD_USERNAME = -1005;
    private static final int ERROR_NO_RECEIVER = -1020;

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
    private final Map<String, List<EMMessage>> offline = new HashMap<String, List<EMMessage>>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
        if (username == null || username.length() == 0 || password == null) {
            throw new EaseMobException("invalid user name or password");
        }
        if (accounts.containsKey(username)) {
            throw new EaseMobException("user already exists");
        }
        accounts.put(username, password);
    }

    /**
     * Logs in; an account not known yet is created with this password (the accounts of earlier runs
     * are not kept), a known one needs its password.
     */
    public void login(String username, String password, EMCallBack callback) {
        List<EMMessage> waiting;
        synchronized (this) {
            if (username == null || username.length() == 0 || password == null
                    || (accounts.containsKey(username) && !accounts.get(username).equals(password))) {
                if (callback != null) {
                    callback.onError(ERROR_INVALID_PASSWORD_USERNAME, "invalid user name or password");
                }
                return;
            }
            if (!accounts.containsKey(username)) {
                accounts.put(username, password);
            }
            currentUser = username;
            waiting = offline.remove(username);
        }
        if (callback != null) {
            callback.onSuccess();
        }
        if (waiting != null) {
            for (EMMessage m : waiting) {
                broadcastNewMessage(m);
            }
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** The logged-in user's conversation with that user, made when missing. */
    public synchronized EMConversation getConversation(String username) {
        return conversationOf(currentUser, username);
    }

    /** Finds a message of the logged-in user by its id, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        if (currentUser == null || msgId == null || !conversations.containsKey(currentUser)) {
            return null;
        }
        for (EMConversation c : conversations.get(currentUser).values()) {
            EMMessage m = c.findMessage(msgId);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        if (currentUser != null && conversations.containsKey(currentUser)) {
            for (EMConversation c : conversations.get(currentUser).values()) {
                count += c.getUnreadMsgCount();
            }
        }
        return count;
    }

    public String getNewMessageBroadcastAction() {
        Context context = EMChat.getInstance().getAppContext();
        return "easemob.newmsg." + (context != null ? context.getPackageName() : "");
    }

    /** Delivers the message to its receiver's conversation and keeps it in the sender's. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        EMMessage received;
        boolean receiverOnline;
        synchronized (this) {
            message.direct = EMMessage.Direct.SEND;
            if (currentUser == null || message.getTo() == null || message.getTo().length() == 0) {
                message.status = EMMessage.Status.FAIL;
                if (callback != null) {
                    if (currentUser == null) {
                        callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
                    } else {
                        callback.onError(ERROR_NO_RECEIVER, "no receiver");
                    }
                }
                return;
            }
            message.setFrom(currentUser);
            conversationOf(currentUser, message.getTo()).addMessage(message);
            received = message.receivedCopy();
            conversationOf(message.getTo(), currentUser).addMessage(received);
            receiverOnline = message.getTo().equals(currentUser);
            if (!receiverOnline) {
                List<EMMessage> waiting = offline.get(message.getTo());
                if (waiting == null) {
                    waiting = new ArrayList<EMMessage>();
                    offline.put(message.getTo(), waiting);
                }
                waiting.add(received);
            }
            message.status = EMMessage.Status.SUCCESS;
        }
        if (callback != null) {
            callback.onProgress(100, "100%");
            callback.onSuccess();
        }
        if (receiverOnline) {
            broadcastNewMessage(received);
        }
    }

    /** Accepts the friend invitation of that user: both become contacts of each other. */
    public synchronized void acceptInvitation(String username) throws EaseMobException {
        if (currentUser == null) {
            throw new EaseMobException("not logged in");
        }
        if (username == null) {
            throw new EaseMobException("no such user");
        }
        contactsOf(currentUser).add(username);
        contactsOf(username).add(currentUser);
    }

    synchronized Set<String> contactsOf(String username) {
        Set<String> set = contacts.get(username);
        if (set == null) {
            set = new LinkedHashSet<String>();
            contacts.put(username, set);
        }
        return set;
    }

    private EMConversation conversationOf(String owner, String peer) {
        if (owner == null || peer == null) {
            return new EMConversation();
        }
        Map<String, EMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new HashMap<String, EMConversation>();
            conversations.put(owner, map);
        }
        EMConversation conversation = map.get(peer);
        if (conversation == null) {
            conversation = new EMConversation();
            map.put(peer, conversation);
        }
        return conversation;
    }

    private void broadcastNewMessage(EMMessage message) {
        Context context = EMChat.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(getNewMessageBroadcastAction());
        intent.setPackage(context.getPackageName());
        intent.putExtra("msgid", message.getMsgId());
        intent.putExtra("from", message.getFrom());
        intent.putExtra("type", message.getType().ordinal());
        context.sendOrderedBroadcast(intent, null);
    }
}
