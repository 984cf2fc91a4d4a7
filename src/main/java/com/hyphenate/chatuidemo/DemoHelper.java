/*
 * Process-wide singleton for the chat side. init creates the chat user cache table in the app
 * database, setCurrentUserName records the account that is logging in, and logout signs out of
 * EMClient and clears that name before passing the result on. getInstance is synchronized, so the
 * first call from any thread builds the single instance.
 */
package com.hyphenate.chatuidemo;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.cache.UserInfoCacheSvc;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

/**
 * Chat side of the app: set up at app start, told whose chat account logs in, and logs it out.
 */
public class DemoHelper {

	private static DemoHelper instance;

	/**
	 * Written under the instance lock, and cleared only after a successful logout.
	 */
	private String currentUserName;

	private DemoHelper() {
	}

	public synchronized static DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	/**
	 * Creates the chat user cache in the app database. The chat client keeps no log, so isDebug
	 * changes nothing.
	 */
	public void init(Context context, DbManager dbManager, boolean isDebug) {
		try {
			// A failure is only logged, so app start carries on without the cache table.
			UserInfoCacheSvc.createTable(dbManager);
		} catch (DbException e) {
			LogUtil.e("chat user cache table not created", e);
		}
	}

	/**
	 * The chat account about to log in.
	 */
	public synchronized void setCurrentUserName(String userName) {
		currentUserName = userName;
	}

	/**
	 * Logs the chat account out. The callback comes on the chat client's thread, not the UI thread.
	 */
	public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
			@Override
			public void onSuccess() {
				// The name is cleared before the caller's onSuccess runs, so the caller already
				// sees no current user.
				setCurrentUserName(null);
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				// On error the name is kept, since the account may still be logged in.
				if (callback != null) {
					callback.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		});
	}
}
