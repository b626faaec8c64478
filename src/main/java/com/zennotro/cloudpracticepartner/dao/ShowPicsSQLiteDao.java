/*
 * Reads and updates two values kept per coachType in the show_pics table: a day count and an image
 * URL string. Unlike the other DAOs, one connection is opened in the constructor, kept in db and
 * used by every method, so close() should be the last call made on an instance.
 */
package com.zennotro.cloudpracticepartner.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ShowPicsSQLiteDao {
	SQLiteDatabase db;

	public ShowPicsSQLiteDao() {
		db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/show_pics", null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * 根据 coachType 查询 天数，查不到时为 -1
	 * 
	 * @param coachType
	 */
	public int queryUpdateDayPicsTwoHeadByCoachType(String coachType) {
		// -1 means no row was found; otherwise the day_update of the last matching row read is
		// returned.
		Cursor c = db.rawQuery("select day_update from show_pics where coachType = ?", new String[] { coachType });
		int days = -1;
		if (null == c || c.getCount() <= 0) {
			if (null != c) {
				c.close();
			}
			return days;
		}
		while (c.moveToNext()) {
			days = c.getInt(0);
		}
		c.close();
		return days;
	}

	/**
	 * 根据 coachType 查询 曝光内容url，值为"0"时视为无
	 * 
	 * @param coachType
	 */
	public String queryImageUrlStrByCoachType(String coachType) {
		Cursor c = db.rawQuery("select image_url_str from show_pics where coachType = ?", new String[] { coachType });
		String imageUrlStr = null;
		if (null == c || c.getCount() <= 0) {
			if (null != c) {
				c.close();
			}
			return null;
		}
		while (c.moveToNext()) {
			imageUrlStr = c.getString(0);
		}
		c.close();
		// A stored "0" is turned into null, so callers see a "0" value and a missing row the same
		// way.
		if (null != imageUrlStr && "0".equals(imageUrlStr)) {
			imageUrlStr = null;
		}
		return imageUrlStr;
	}

	/**
	 * 根据coachType，更新到此人最新资料对应的天数
	 * 
	 * @param dayUpdate
	 * @param coachType
	 */
	public void updateDayPics(int dayUpdate, String coachType) {
		// If no row has this coachType, nothing changes; this only updates and never inserts.
		db.execSQL("update show_pics set day_update=? where coachType=?", new Object[] { dayUpdate, coachType });
	}

	/**
	 * 根据coachType，更新此人曝光图片url
	 * 
	 * @param imageUrlStr
	 * @param coachType
	 */
	public void updateImageUrlStr(String imageUrlStr, String coachType) {
		// Both values are bound as strings, and like updateDayPics this only updates existing
		// rows.
		db.execSQL("update show_pics set image_url_str=? where coachType=?", new String[] { imageUrlStr, coachType });
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		db.close();
	}
}
