// Stand-in for the chat SDK's callback interface (com.hyphenate), written from the app's callers.
// The stand-in client calls it on a background thread, as the real SDK does.
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
