/*
 * Stores, lists and clears text messages per user in the ypl_msg table of a database file at a
 * fixed absolute path. Each method opens its own connection and closes it before returning, so the
 * methods share no state and can be called in any order. Rows are matched on user_id, and queryMsg
 * returns them newest first by descending id.
 */
package com.zennotro.cloudpracticepartner.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class MsgSQLiteDao {
	/**
	 * 插入一条消息
	 * 
	 * @param userId
	 *            绑定手机用户的唯一标识
	 * @param msgFromYpl
	 *            消息内容
	 * @param dateRv
	 *            消息收到日期
	 */
	public void insertMsg(String userId, String msgFromYpl, String dateRv) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/ypl_message", null, SQLiteDatabase.OPEN_READWRITE);
		// The four values fill the table's columns by position, so their order must match the
		// table layout; null goes to the first column, and the user, message and date follow.
		db.execSQL("insert into ypl_msg values(?,?,?,?)", new Object[] { null, userId, msgFromYpl, dateRv });
		db.close();
	}

	/**
	 * 根据userId去查询该手机用户的消息，并按照id倒序排列
	 * 
	 * @param userId
	 *            绑定手机用户的唯一标识
	 * @return 返回一个容器，由一个map存入一条消息
	 */
	public ArrayList<HashMap<String, String>> queryMsg(String userId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/ypl_message", null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select * from ypl_msg where user_id = ? order by id desc", new String[] { userId });
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// An empty result gives null, not an empty list, so callers must check for null before
		// iterating.
		if (null == c || c.getCount() <= 0) {
			if (null != c) {
				c.close();
			}
			db.close();
			return null;
		}

		while (c.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Columns are looked up by name, but the map keys are "msg" and "date", so callers
			// read those keys rather than the column names.
			String msgFromYpl = c.getString(c.getColumnIndex("msg_from_ypl"));
			String dateReceive = c.getString(c.getColumnIndex("date_receive"));
			map.put("msg", msgFromYpl);
			map.put("date", dateReceive);
			list.add(map);
		}

		c.close();
		db.close();
		return list;
	}

	/**
	 * 根据userId去删除该手机用户的消息
	 * 
	 * @param userId
	 *            绑定手机用户的唯一标识
	 */
	public void deleteAllMsg(String userId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/ypl_message", null, SQLiteDatabase.OPEN_READWRITE);
		// This removes every row whose user_id matches; a user with no rows is a no-op.
		db.execSQL("delete from ypl_msg where user_id=? ", new Object[] { userId });
		db.close();
	}
}
