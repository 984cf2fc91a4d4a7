// Stand-in for the chat SDK's chat manager (com.hyphenate.chat), written from the app's callers and
// the stand-in chat screen: keeps, in memory for the process, the text messages each logged-in user
// sent to each peer. Nothing is delivered anywhere, as there is no chat server here.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private final EMClient client;
	/** "user/peer" to the texts sent, oldest first. */
	private final Map<String, List<String>> conversations = new HashMap<String, List<String>>();

	EMChatManager(EMClient client) {
		this.client = client;
	}

	/** Loads the conversations from the local store; the stand-in keeps them in memory already. */
	public void loadAllConversations() {
	}

	/** Records a text sent to the peer; false when nobody is logged in or the text is empty. */
	public synchronized boolean sendTextMessage(String content, String toUser) {
		String user = client.getCurrentUser();
		if (user == null || toUser == null || content == null || content.trim().length() == 0) {
			return false;
		}
		String key = user + "/" + toUser;
		List<String> texts = conversations.get(key);
		if (texts == null) {
			texts = new ArrayList<String>();
			conversations.put(key, texts);
		}
		texts.add(content);
		return true;
	}

	/** The texts the logged-in user sent to the peer, oldest first. */
	public synchronized List<String> getTextMessages(String peer) {
		// Only the logged-in user's own sent texts come back, since nothing is ever received; the
		// real SDK's conversations also hold the peer's messages.
		List<String> texts = conversations.get(client.getCurrentUser() + "/" + peer);
		return texts == null ? new ArrayList<String>() : new ArrayList<String>(texts);
	}
}
