package com.zennotro.cloudpracticepartner.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the user table. Creating it also makes sure that the database files the daos open by name
 * exist in the directory they name, with their tables: city1124.db (cityData), coach, newcoach
 * (one row per coach type, none applied), show_pics (the home page's carousel row, nothing shown
 * yet) and ypl_message (ypl_msg). Rows already there are kept.
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {

	/**
	 * Areas as "code.name", comma separated. The code gives the level: ..0000 is a province,
	 * ....00 a city under its province, any other a county under its city.
	 */
	private static final String AREAS = "110000.北京市,110100.北京市,110101.东城区,110102.西城区,110105.朝阳区,110106.丰台区,"
			+ "110107.石景山区,110108.海淀区,110109.门头沟区,110111.房山区,110112.通州区,110113.顺义区,110114.昌平区,"
			+ "110115.大兴区,110116.怀柔区,110117.平谷区,110118.密云区,110119.延庆区,"
			+ "120000.天津市,120100.天津市,120101.和平区,120102.河东区,120103.河西区,120104.南开区,120105.河北区,"
			+ "120106.红桥区,120110.东丽区,120111.西青区,120112.津南区,120113.北辰区,120114.武清区,120115.宝坻区,"
			+ "120116.滨海新区,120117.宁河区,120118.静海区,120119.蓟州区,"
			+ "310000.上海市,310100.上海市,310101.黄浦区,310104.徐汇区,310105.长宁区,310106.静安区,310107.普陀区,"
			+ "310109.虹口区,310110.杨浦区,310112.闵行区,310113.宝山区,310114.嘉定区,310115.浦东新区,310116.金山区,"
			+ "310117.松江区,310118.青浦区,310120.奉贤区,310151.崇明区,"
			+ "440000.广东省,440100.广州市,440103.荔湾区,440104.越秀区,440105.海珠区,440106.天河区,440111.白云区,"
			+ "440112.黄埔区,440113.番禺区,440114.花都区,440115.南沙区,440117.从化区,440118.增城区,"
			+ "440300.深圳市,440303.罗湖区,440304.福田区,440305.南山区,440306.宝安区,440307.龙岗区,440308.盐田区,"
			+ "440309.龙华区,440310.坪山区,440311.光明区";

	public MySQLiteOpenHelper(Context context) {
		super(context, "ypl.db", null, 1);
		prepareDataFiles();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user (name text, page text, money integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The directory the daos open their files in (the app's files directory on a device). */
	static final File DATA_DIR = new File("/data/data/com.mivano.cloudaccompany/files");

	/** Opens (creating if needed) one of the daos' database files. */
	static SQLiteDatabase openDataFile(String name) {
		DATA_DIR.mkdirs();
		return SQLiteDatabase.openOrCreateDatabase(new File(DATA_DIR, name), null);
	}

	private static synchronized void prepareDataFiles() {
		// ypl_message is made last, so once it is there all are
		if (new File(DATA_DIR, "ypl_message").exists()) {
			return;
		}
		List<HashMap<String, Object>> types = coachTypes();

		SQLiteDatabase db = openDataFile("city1124.db");
		db.execSQL("create table if not exists cityData (area_code text, area_name text, area_level text, parent_code text)");
		if (DatabaseUtils.queryNumEntries(db, "cityData") == 0) {
			db.beginTransaction();
			for (String pair : AREAS.split(",")) {
				String[] codeName = pair.split("\\.");
				String code = codeName[0];
				ContentValues cv = new ContentValues();
				cv.put("area_code", code);
				cv.put("area_name", codeName[1]);
				if (code.endsWith("0000")) {
					cv.put("area_level", "1");
				} else if (code.endsWith("00")) {
					cv.put("area_level", "2");
					cv.put("parent_code", code.substring(0, 2) + "0000");
				} else {
					cv.put("area_level", "3");
					cv.put("parent_code", code.substring(0, 4) + "00");
				}
				db.insert("cityData", null, cv);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		db.close();

		db = openDataFile("coach");
		db.execSQL("create table if not exists coach (coachType text, coachId text, coachNmae text, isApply text)");
		if (DatabaseUtils.queryNumEntries(db, "coach") == 0) {
			db.beginTransaction();
			for (HashMap<String, Object> type : types) {
				ContentValues cv = new ContentValues();
				cv.put("coachType", (String) type.get("coach_type"));
				cv.put("coachNmae", (String) type.get("coach_type_desc"));
				cv.put("isApply", "2");
				db.insert("coach", null, cv);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		db.close();

		db = openDataFile("newcoach");
		db.execSQL("create table if not exists newcoach (coachType text, coachId text, coachName text, isApply text, parentType text)");
		if (DatabaseUtils.queryNumEntries(db, "newcoach") == 0) {
			db.beginTransaction();
			for (HashMap<String, Object> type : types) {
				ContentValues cv = new ContentValues();
				cv.put("coachType", (String) type.get("coach_type"));
				cv.put("coachName", (String) type.get("coach_type_desc"));
				cv.put("isApply", "2");
				cv.put("parentType", (String) type.get("coach_type_parent_type"));
				db.insert("newcoach", null, cv);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		db.close();

		db = openDataFile("show_pics");
		db.execSQL("create table if not exists show_pics (coachType text, day_update integer, image_url_str text)");
		if (DatabaseUtils.queryNumEntries(db, "show_pics") == 0) {
			// The home page's carousel ("0"): -1 is no day of the year, so the first look loads it.
			ContentValues cv = new ContentValues();
			cv.put("coachType", "0");
			cv.put("day_update", -1);
			cv.put("image_url_str", "0");
			db.insert("show_pics", null, cv);
		}
		db.close();

		db = openDataFile("ypl_message");
		db.execSQL("create table if not exists ypl_msg (id integer primary key autoincrement, user_id text, msg_from_ypl text, date_receive text)");
		db.close();

	}

	/** The coach types below the twelve first-level groups, by code. */
	private static List<HashMap<String, Object>> coachTypes() {
		List<HashMap<String, Object>> types = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> type : new CoachTypeInfoManager().allCoachTypeInfoMap.values()) {
			if (!"0".equals(type.get("coach_type_parent_type"))) {
				types.add(type);
			}
		}
		Collections.sort(types, new Comparator<HashMap<String, Object>>() {
			@Override
			public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
				return Integer.parseInt((String) a.get("coach_type")) - Integer.parseInt((String) b.get("coach_type"));
			}
		});
		return types;
	}
}
