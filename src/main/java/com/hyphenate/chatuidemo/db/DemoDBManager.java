/*
 * Eager singleton through which the chat side closes the shared app database owned by
 * SysApplication. closeDB is synchronized and only logs a failed close, so callers carry on either
 * way.
 */
package com.hyphenate.chatuidemo.db;

import com.st.qzy.common.SysApplication;

import java.io.IOException;

import org.xutils.common.util.LogUtil;

/**
 * The chat side's handle on the app database, where the chat user cache lives.
 */
public class DemoDBManager {

	private static final DemoDBManager INSTANCE = new DemoDBManager();

	private DemoDBManager() {
	}

	public static DemoDBManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Closes the database before another user's chat session starts; the next
	 * SysApplication.getDbManager() opens it again.
	 */
	public synchronized void closeDB() {
		try {
			SysApplication.getDbManager().close();
		} catch (IOException e) {
			LogUtil.e("chat database not closed", e);
		}
	}
}
