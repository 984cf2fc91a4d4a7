// Stand-in for the chat SDK's client (com.hyphenate.chat), written from the app's callers. There is
// no chat server here: login succeeds for any non-empty user name and password, the client remembers
// the logged-in user, and callbacks come on a background thread as the real SDK's do.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

	/** Error code given to a login without user name or password. */
	private static final int ERROR_INVALID_USER_NAME_OR_PASSWORD = 1;

	private static final EMClient INSTANCE = new EMClient();

	private final EMGroupManager groupManager = new EMGroupManager();
	private final EMChatManager chatManager = new EMChatManager(this);
	/**
	 * The user is held only in memory, so every new process starts logged out, whereas the SDK
	 * keeps the last login across restarts for automatic login.
	 */
	private volatile String currentUser;
	private volatile String currentUserNick;

	private EMClient() {
	}

	public static EMClient getInstance() {
		return INSTANCE;
	}

	public void login(final String userName, final String password, final EMCallBack callback) {
		runInBackground(new Runnable() {
			@Override
			public void run() {
				if (userName == null || userName.trim().length() == 0 || password == null || password.length() == 0) {
					// This stub reports an empty name and an empty password with the same code,
					// while the SDK's EMError has separate codes for an invalid user name and an
					// invalid password.
					callback.onError(ERROR_INVALID_USER_NAME_OR_PASSWORD, "user name or password is empty");
					return;
				}
				synchronized (EMClient.this) {
					currentUser = userName.trim();
					currentUserNick = null;
				}
				callback.onSuccess();
			}
		});
	}

	/** Forgets the logged-in user; unbindToken has no meaning without a push server. */
	public void logout(boolean unbindToken, final EMCallBack callback) {
		runInBackground(new Runnable() {
			@Override
			public void run() {
				synchronized (EMClient.this) {
					currentUser = null;
					currentUserNick = null;
				}
				if (callback != null) {
					callback.onSuccess();
				}
			}
		});
	}

	/** The logged-in user's name, or null when nobody is logged in. */
	public String getCurrentUser() {
		return currentUser;
	}

	/** Sets the nick shown to others; fails for an empty nick or when nobody is logged in. */
	public synchronized boolean updateCurrentUserNick(String nick) {
		if (nick == null || nick.length() == 0 || currentUser == null) {
			return false;
		}
		currentUserNick = nick;
		return true;
	}

	public EMGroupManager groupManager() {
		return groupManager;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	private static void runInBackground(Runnable task) {
		Thread thread = new Thread(task, "chat-client");
		thread.setDaemon(true);
		thread.start();
	}
}
