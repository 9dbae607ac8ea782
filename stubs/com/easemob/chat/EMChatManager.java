// Stand-in for the EaseMob IM SDK's chat manager: each user's conversations are kept in memory
// by user across logins, as the IM server keeps them; a sent message lands in the sender's
// conversation with the peer and in the peer's conversation with the sender.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	/** Each user's conversations, by the peer's user name. */
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized void login(String userName, String password, EMCallBack callBack) {
		if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
			callBack.onError(-1, "empty user name or password");
			return;
		}
		currentUser = userName;
		callBack.onSuccess();
	}

	public synchronized void logout() {
		currentUser = null;
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public void loadAllConversations() {
	}

	/** The logged-in user's conversation with the peer. */
	public synchronized EMConversation getConversation(String userName) {
		return conversation(currentUser, userName);
	}

	private EMConversation conversation(String owner, String peer) {
		Map<String, EMConversation> owned = conversations.get(owner);
		if (owned == null) {
			owned = new HashMap<String, EMConversation>();
			conversations.put(owner, owned);
		}
		EMConversation conversation = owned.get(peer);
		if (conversation == null) {
			conversation = new EMConversation(peer);
			owned.put(peer, conversation);
		}
		return conversation;
	}

	public void sendMessage(EMMessage message, EMCallBack callBack) {
		synchronized (this) {
			if (currentUser == null) {
				callBack.onError(-2, "not logged in");
				return;
			}
			message.setFrom(currentUser);
			conversation(currentUser, message.getTo()).addMessage(message);
			conversation(message.getTo(), currentUser).addMessage(message);
		}
		callBack.onSuccess();
	}
}
