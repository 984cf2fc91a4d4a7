/*
 * Keeps one row per chat id in the em_user_info table of the database that
 * SysApplication.getDbManager returns. getUserInfo turns a row back into an EmNetUserInfo by
 * copying each non-null column into the field of the same name. createTable must have run before
 * createOrUpdate or getUserInfo, which are synchronized on the class so writes and reads do not
 * interleave. Database errors are logged and never thrown out of those two methods.
 */
package com.hyphenate.chatuidemo.cache;

import com.elmeria.core.util.FieldUtils;
import com.hyphenate.easeui.utils.EmNetUserInfo;
import com.st.qzy.common.SysApplication;

import java.lang.reflect.Field;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

/**
 * Cache of the nick and picture of each chat user, one row per chat id in the app database, so the
 * chat screens can show them for an id. The columns are named after EmNetUserInfo's fields.
 */
public class UserInfoCacheSvc {

	/**
	 * Creates the cache table if it is missing. DemoHelper.init calls it at app start.
	 */
	public static void createTable(DbManager db) throws DbException {
		// IF NOT EXISTS lets the call repeat at every app start without touching existing rows.
		db.execNonQuery("CREATE TABLE IF NOT EXISTS em_user_info (hxuser TEXT PRIMARY KEY, displayname TEXT, picture TEXT)");
	}

	/**
	 * Stores the nick and picture of the chat id, replacing what was kept for it. An empty id is
	 * not stored.
	 */
	public static synchronized void createOrUpdate(String chatId, String nick, String picture) {
		if (chatId == null || chatId.length() == 0) {
			return;
		}
		// INSERT OR REPLACE on the primary key hxuser overwrites an existing row, so storing the
		// same id twice leaves one row holding the latest nick and picture.
		SqlInfo sql = new SqlInfo("INSERT OR REPLACE INTO em_user_info (hxuser, displayname, picture) VALUES (?, ?, ?)");
		sql.addBindArg(new KeyValue("hxuser", chatId));
		sql.addBindArg(new KeyValue("displayname", nick));
		sql.addBindArg(new KeyValue("picture", picture));
		try {
			SysApplication.getDbManager().execNonQuery(sql);
		} catch (DbException e) {
			LogUtil.e("chat user cache: cannot store " + chatId, e);
		}
	}

	/**
	 * What is kept for the chat id, or null when nothing is.
	 */
	public static synchronized EmNetUserInfo getUserInfo(String chatId) {
		// Unlike createOrUpdate, an empty id is still looked up; it finds nothing because such ids
		// are never stored.
		if (chatId == null) {
			return null;
		}
		SqlInfo sql = new SqlInfo("SELECT hxuser, displayname, picture FROM em_user_info WHERE hxuser = ?");
		sql.addBindArg(new KeyValue("hxuser", chatId));
		try {
			DbModel row = SysApplication.getDbManager().findDbModelFirst(sql);
			if (row == null) {
				return null;
			}
			EmNetUserInfo info = new EmNetUserInfo();
			// Null columns are skipped and leave that field at EmNetUserInfo's default; a column
			// without a field of the same name throws NoSuchFieldException, and the lookup then
			// returns null.
			for (Map.Entry<String, String> column : row.getDataMap().entrySet()) {
				if (column.getValue() != null) {
					Field field = EmNetUserInfo.class.getDeclaredField(column.getKey());
					FieldUtils.setValueToFiled(field, info, column.getValue());
				}
			}
			return info;
		} catch (DbException e) {
			LogUtil.e("chat user cache: cannot read " + chatId, e);
		} catch (NoSuchFieldException e) {
			LogUtil.e("chat user cache: unknown column", e);
		} catch (IllegalAccessException e) {
			LogUtil.e("chat user cache: cannot fill " + chatId, e);
		}
		return null;
	}
}
