// Stand-in for the chat SDK's group manager (com.hyphenate.chat), written from the app's callers.
// The stand-in chat service has no groups, so there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {

	EMGroupManager() {
	}

	/** Loads the logged-in user's groups from the local store; the stand-in keeps none. */
	public void loadAllGroups() {
	}
}
