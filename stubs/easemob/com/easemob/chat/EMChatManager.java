// Stand-in for the Easemob chat SDK's EMChatManager: keeps the logged-in user and each user's
// conversations in memory; no chat server is reached. Callbacks run at once on the calling thread.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {

    private static final int INVALID_PASSWORD_USERNAME = -1005;
    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, Hashtable<String, EMConversation>> conversationsByUser =
            new HashMap<String, Hashtable<String, EMConversation>>();
    private volatile String currentUser = "";

    public static EMChatManager getInstance() {
        return instance;
    }

    /** Any non-empty user name and password log in. */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(INVALID_PASSWORD_USERNAME, "user name or password is empty");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public void logout() {
        currentUser = "";
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        logout();
        if (callback != null) callback.onSuccess();
    }

    /** "" when nobody is logged in. */
    public String getCurrentUser() {
        return currentUser;
    }

    /** The conversations live in memory only, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /**
     * The nick is ignored and only a login check is made; the SDK sends the nick to the chat
     * server.
     */
    public boolean updateCurrentUserNick(String nick) {
        return !TextUtils.isEmpty(currentUser);
    }

    /** The logged-in user's conversations by user name or group id. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        Hashtable<String, EMConversation> conversations = conversationsByUser.get(currentUser);
        if (conversations == null) {
            conversations = new Hashtable<String, EMConversation>();
            conversationsByUser.put(currentUser, conversations);
        }
        return conversations;
    }

    /** The conversation with a user or group, made when there is none yet. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = getAllConversations().get(username);
        if (conversation == null) {
            conversation = new EMConversation(username, EMGroupManager.getInstance().getGroup(username) != null
                    ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
            getAllConversations().put(username, conversation);
        }
        return conversation;
    }

    /** Messages live only in their conversation, so they go with it whatever deleteMessages says. */
    public synchronized boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        // isGroup is ignored as well; the conversation is looked up by name alone.
        return getAllConversations().remove(username) != null;
    }

    /** Keeps the message in the conversation with its receiver and reports it sent. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        getConversation(message.getTo()).addMessage(message);
        message.status = EMMessage.Status.SUCCESS;
        if (callback != null) callback.onSuccess();
    }
}
