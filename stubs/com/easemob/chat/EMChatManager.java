// Stand-in for the EaseMob IM SDK's chat manager: the logged-in user and the conversations are
// kept in memory; a sent message is stored in its conversation.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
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
		conversations.clear();
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public void loadAllConversations() {
	}

	public synchronized EMConversation getConversation(String userName) {
		EMConversation conversation = conversations.get(userName);
		if (conversation == null) {
			conversation = new EMConversation(userName);
			conversations.put(userName, conversation);
		}
		return conversation;
	}

	public void sendMessage(EMMessage message, EMCallBack callBack) {
		if (getCurrentUser() == null) {
			callBack.onError(-2, "not logged in");
			return;
		}
		message.setFrom(getCurrentUser());
		getConversation(message.getTo()).addMessage(message);
		callBack.onSuccess();
	}
}
