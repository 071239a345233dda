/*
 * Keeps a table of accounts used on this device in a SQLite database opened through DBHelper. Each
 * insert or update stamps the current time, and reads sort on that stamp, so the most recently
 * written row comes first. Every method that opens the database is synchronized on the single
 * instance, so calls from different threads run one at a time.
 */
package com.privoto.sdk.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privoto.sdk.bean.UserInfo;
import com.privoto.sdk.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机登录过的账号(userlogin表)
 */
public class UserLoginInfodao {
	private static final String DB_NAME = "lb_userlogin.db";
	private static final String TABLE = "userlogin";
	private static UserLoginInfodao instance;
	private DBHelper helper;

	private UserLoginInfodao(Context context) {
		// The application context is used so that the long-lived singleton does not keep an
		// Activity.
		helper = new DBHelper(context.getApplicationContext(), DB_NAME, null, 1);
	}

	/**
	 * Only the first call's context builds the instance; the context passed on later calls is
	 * ignored.
	 */
	public static synchronized UserLoginInfodao getInstance(Context context) {
		if (instance == null) {
			instance = new UserLoginInfodao(context);
		}
		return instance;
	}

	/**
	 * Converts any object to text but keeps null as null, so the column is stored as NULL rather
	 * than the text "null".
	 */
	private static String text(Object value) {
		return value == null ? null : String.valueOf(value);
	}

	private ContentValues values(String name, String pwd, Object loginImeiId, Object gamename) {
		ContentValues values = new ContentValues();
		values.put("username", name);
		values.put("password", pwd);
		values.put("lineid", text(loginImeiId));
		values.put("gamename", text(gamename));
		// Millisecond stamp that getUserLoginInfo sorts on; it is refreshed on both insert and
		// update.
		values.put("time", System.currentTimeMillis());
		return values;
	}

	public synchronized void saveUserLoginInfo(String name, String pwd, Object loginImeiId, Object gamename) {
		// Inserts unconditionally, so saving one name twice leaves two rows; to keep one row per
		// name, check findUserLoginInfoByName first and update instead.
		helper.getWritableDatabase().insert(TABLE, null, values(name, pwd, loginImeiId, gamename));
	}

	public synchronized void updateUserLoginByName(String name, String pwd, Object loginImeiId, Object gamename) {
		// Rewrites every row with this username, including its time, which moves the account to
		// the front of the list. If no row matches, nothing changes.
		helper.getWritableDatabase().update(TABLE, values(name, pwd, loginImeiId, gamename), "username=?", new String[]{name});
	}

	public synchronized boolean findUserLoginInfoByName(String name) {
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"_id"}, "username=?", new String[]{name}, null, null, null);
		try {
			// True when at least one row matches. The cursor is closed even if moveToFirst throws.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * 最近登录的在前
	 */
	public synchronized List<UserInfo> getUserLoginInfo() {
		List<UserInfo> users = new ArrayList<UserInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Rows with the same time are ordered by higher _id first, so two rows saved in the same
		// millisecond still have a fixed order.
		Cursor cursor = db.query(TABLE, new String[]{"username", "password", "lineid", "gamename"}, null, null, null, null, "time desc, _id desc");
		try {
			while (cursor.moveToNext()) {
				UserInfo user = new UserInfo();
				user.setUsername(cursor.getString(0));
				user.setPassword(cursor.getString(1));
				user.setLoginImeiId(cursor.getString(2));
				user.setGamename(cursor.getString(3));
				users.add(user);
			}
		} finally {
			cursor.close();
		}
		return users;
	}

	/**
	 * 最近登录的账号，没有时为null
	 */
	public UserInfo getUserInfoLast() {
		List<UserInfo> users = getUserLoginInfo();
		// Reads the whole list only to take its first entry; an empty table gives null.
		return users.isEmpty() ? null : users.get(0);
	}

	public synchronized void deleteUserLoginByName(String name) {
		helper.getWritableDatabase().delete(TABLE, "username=?", new String[]{name});
	}
}
