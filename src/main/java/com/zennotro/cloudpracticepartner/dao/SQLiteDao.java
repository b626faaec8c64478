/*
 * Reads and writes several SQLite files: a user table reached through an open helper, a read-only
 * region table cityData, and two coach tables, coach and newcoach, that carry an isApply flag.
 * Region rows are linked child to parent through parent_code and split by area_level: 1 for
 * provinces, 2 for cities and 3 for counties. A caller walks down by feeding each code it gets
 * back into the next query, for example province name to code, then code to cities, then city code
 * to counties. Every method opens its own connection and closes it before returning, so the only
 * state kept between calls is the helper. Most collection queries return null rather than an empty
 * collection when nothing matches.
 */
package com.zennotro.cloudpracticepartner.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLiteDao {
	/**
	 * Only insert, update and delete use this helper; every other method opens its database file
	 * directly by absolute path.
	 */
	MySQLiteOpenHelper openHelper;

	public SQLiteDao(Context context) {
		openHelper = new MySQLiteOpenHelper(context);
	}

	public void insert(String name, String page, int money) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Name, page and money fill the user table's columns by position, so the order must match
		// the table layout.
		db.execSQL("insert into user values(?,?,?)", new Object[] { name, page, money });
		db.close();
	}

	public void update(int money, String name) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Every row with this name gets the new money value; an unknown name changes nothing.
		db.execSQL("update user set money=? where name=?", new Object[] { money, name });
		db.close();
	}

	public void delete(String name) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("delete from user where name=?", new Object[] { name });
		db.close();
	}

	/**
	 * 根据省份名称查询其区域代码
	 * 
	 * @param provinceName
	 *            省份名称（选中的）
	 * @return 省份代码
	 */
	public String selectProvinceCodeByProvinceName(String provinceName) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/city1124.db", null, SQLiteDatabase.OPEN_READONLY);
		// The level is bound as the string "1" because rawQuery takes only String arguments.
		Cursor c = db.rawQuery("select area_code from cityData where area_level=? and area_name=?", new String[] { "1", provinceName });
		String provinceCode = null;
		if (c != null && c.getCount() > 0) {
			// If several level-1 rows share the name, the loop leaves the code of the last row
			// read.
			while (c.moveToNext()) {
				provinceCode = c.getString(0);
			}
			c.close();
			db.close();
			return provinceCode;
		} else {
			if (c != null) {
				c.close();
			}
			db.close();
			// When no row matches, provinceCode is still null, so callers get null.
			return provinceCode;
		}
	}

	/**
	 * 根据省份代码去查询其所有的城市名称
	 * 
	 * @param provinceCode
	 *            省份代码
	 */
	public List<String> selectAllCitysByProvinceCode(String provinceCode) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/city1124.db", null, SQLiteDatabase.OPEN_READONLY);
		// Cities are the level-2 rows whose parent_code equals the province code, and they are
		// listed in cursor order.
		Cursor c = db.rawQuery("select area_name from cityData where area_level=? and parent_code=?", new String[] { "2", provinceCode });
		List<String> citys = new ArrayList<String>();
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				String cityName = c.getString(0);
				citys.add(cityName);
			}
			c.close();
			db.close();
			return citys;
		} else {
			if (c != null) {
				c.close();
			}
			db.close();
			// No cities gives null, not an empty list.
			return null;
		}
	}

	public String selectCityCodeByCityNameAndParentCode(String cityName, String patentCode) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/city1124.db", null, SQLiteDatabase.OPEN_READONLY);
		// Only the named province's city is matched. The result is null when none match.
		Cursor c = db.rawQuery("select area_code from cityData where area_level=? and area_name=? and parent_code=?", new String[] { "2", cityName, patentCode });
		// If several rows match, the code of the last row read is returned.
		String cityCode = null;
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				cityCode = c.getString(0);
			}
			c.close();
			db.close();
			return cityCode;
		} else {
			db.close();
			return cityCode;
		}
	}

	/**
	 * 根据城市代码查询其所在省份的代码和名称，结果为“省份代码,省份名称”，查不到时为空串
	 * 
	 * @param cityCode
	 *            城市代码
	 */
	public String selectProvinceCodeAndNameByCityCode(String cityCode) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/city1124.db", null, SQLiteDatabase.OPEN_READONLY);
		// This is a two-step lookup: first the city's parent_code, then the name of the row with
		// that code. For example, a city whose parent_code is P, and a row with area_code P named
		// N, give "P,N".
		Cursor cursor = db.rawQuery("select parent_code from cityData where area_level=? and area_code=?", new String[] { "2", cityCode });
		String str = "";
		if (cursor != null && cursor.getCount() > 0) {
			// parentCode stays null if the row's parent_code is null, and then the second query is
			// skipped and "" is returned.
			String parentCode = null;
			while (cursor.moveToNext()) {
				// 该城市的parent_code就是省份的area_code
				parentCode = cursor.getString(0);
			}
			cursor.close();
			if (null != parentCode) {
				// This query has no level filter, so any row whose area_code equals the parent
				// code counts.
				Cursor cursor2 = db.rawQuery("select area_name from cityData where area_code=? ", new String[] { parentCode });
				if (cursor2 != null && cursor2.getCount() > 0) {
					while (cursor2.moveToNext()) {
						// 在所有省份中找到改城市的上级area_code相同的省份的名称
						String provinceName = cursor2.getString(0);
						// The string is rebuilt on every row, so the last row read wins; if no row
						// matches, str stays "".
						str = parentCode + "," + provinceName;
					}
				}
				cursor2.close();
			}
			db.close();
			return str;
		} else {
			db.close();
			return str;
		}
	}

	/**
	 * 根据城市代码查找所有下辖县区
	 * 
	 * @param cityCode
	 *            城市的代码，区县的上级代码
	 */
	public List<String> selectAllCountysByCityCode(String cityCode) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/city1124.db", null, SQLiteDatabase.OPEN_READONLY);
		// Counties are the level-3 rows whose parent_code is the city code.
		Cursor c = db.rawQuery("select area_name from cityData where area_level=? and parent_code=?", new String[] { "3", cityCode });
		List<String> countys = new ArrayList<String>();
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				String cityName = c.getString(0);
				countys.add(cityName);
			}
			c.close();
			db.close();
			return countys;
		} else {
			db.close();
			return null;
		}
	}

	/**
	 * 根据区县名称查询其 area_code
	 * 
	 * @param CountyName
	 *            区县名称
	 */
	public String selectCountyCodeByCountyName(String CountyName) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/city1124.db", null, SQLiteDatabase.OPEN_READONLY);
		// Only the name and level are matched, not the parent, so a county name used under more
		// than one city resolves to whichever matching row is read last.
		Cursor cursor = db.rawQuery("select area_code from cityData where area_level=? and area_name=?", new String[] { "3", CountyName });
		String countyCode = null;
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				countyCode = cursor.getString(0);
			}
			cursor.close();
			db.close();
			return countyCode;
		} else {
			db.close();
			return countyCode;
		}
	}

	/**
	 * 查询所有的城市（名称到代码），跳过名称为“县”的项
	 */
	public Map<String, String> selectAllCitys() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/city1124.db", null, SQLiteDatabase.OPEN_READONLY);
		// This builds a map from name to code over every level-2 row; two cities with the same
		// name overwrite each other, and the last one read is kept.
		Cursor cursor = db.rawQuery("select area_code,area_name from cityData where area_level=?", new String[] { "2" });
		Map<String, String> map = new HashMap<String, String>();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String areaName = cursor.getString(1);
				if (!areaName.equals("县")) {
					map.put(areaName, cursor.getString(0));
				}
			}
			cursor.close();
			db.close();
			return map;
		} else {
			db.close();
			return null;
		}
	}

	/**
	 * 根据省份代码查询该省份下所有下级区域，跳过名称为“县”的项
	 * 
	 * @param provinceCode
	 *            省份代码
	 * @return 区域代码到区域名称的map
	 */
	public Map<String, String> selectAllCitysMapByProvinceCode(String provinceCode) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/city1124.db", null, SQLiteDatabase.OPEN_READONLY);
		// There is no level filter, so every direct child of the province code is included,
		// whatever its level.
		Cursor cursor = db.rawQuery("select area_code,area_name from cityData where parent_code=?", new String[] { provinceCode });
		Map<String, String> map = new HashMap<String, String>();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String areaName = cursor.getString(1);
				if (!areaName.equals("县")) {
					// The keys here are codes and the values names, the reverse of selectAllCitys,
					// so duplicate names do not overwrite each other.
					map.put(cursor.getString(0), areaName);
				}
			}
			cursor.close();
			db.close();
			return map;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			return null;
		}
	}

	/**
	 * 查询所有省份
	 * 
	 * @return 所有省份名称的list
	 */
	public List<String> selectAllProvinces() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/city1124.db", null, SQLiteDatabase.OPEN_READONLY);
		// Names are returned in cursor order; the query has no ORDER BY.
		Cursor cursor = db.rawQuery("select area_name from cityData where area_level=?", new String[] { "1" });
		List<String> provinces = new ArrayList<String>();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String province = cursor.getString(0);
				provinces.add(province);
			}
			cursor.close();
			db.close();
			return provinces;
		} else {
			db.close();
			return null;
		}
	}

	/**
	 * Maps each province name to its code; a repeated name keeps the last code read, and no
	 * provinces gives null.
	 */
	public Map<String, String> selectAllProvincesMap() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/city1124.db", null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("select area_code,area_name from cityData where area_level=?", new String[] { "1" });
		Map<String, String> provinces = new HashMap<String, String>();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				provinces.put(cursor.getString(1), cursor.getString(0));
			}
			cursor.close();
			db.close();
			return provinces;
		} else {
			db.close();
			return null;
		}
	}

	/**
	 * 查询所有的县
	 * 
	 * @return 所有的县名称
	 */
	public List<String> selectAllCountys() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/city1124.db", null, SQLiteDatabase.OPEN_READONLY);
		// This lists every level-3 name across all cities, so duplicate names appear more than
		// once.
		Cursor cursor = db.rawQuery("select area_name from cityData where area_level=?", new String[] { "3" });
		List<String> countys = new ArrayList<String>();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String countyName = cursor.getString(0);
				countys.add(countyName);
			}
			cursor.close();
			db.close();
			return countys;
		} else {
			db.close();
			return null;
		}
	}

	/**
	 * 根据城市代码查找所有下辖县区
	 * 
	 * @param cityCode
	 *            城市的代码，区县的上级代码
	 * @return 区县名称到区县代码的map
	 */
	public Map<String, String> selectAllCountysMapByCityCode(String cityCode) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/city1124.db", null, SQLiteDatabase.OPEN_READONLY);
		// There is no level filter: every child of the city code goes into a map from name to
		// code, and a repeated name keeps the last code read.
		Cursor c = db.rawQuery("select area_code,area_name from cityData where parent_code=?", new String[] { cityCode });
		Map<String, String> map = new HashMap<String, String>();
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				map.put(c.getString(1), c.getString(0));
			}
			c.close();
			db.close();
			return map;
		} else {
			db.close();
			return null;
		}
	}

	/**
	 * 由城市或者县名查找其区域码
	 * 
	 * @param name
	 *            城市名称或乡名
	 * @return 其区域码（取第一条）
	 */
	public String selectCodeByName(String name) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/city1124.db", null, SQLiteDatabase.OPEN_READONLY);
		// The name is matched at any level, so a province, city and county sharing a name all
		// match.
		Cursor cursor = db.rawQuery("select area_code from cityData where area_name=?", new String[] { name });
		Map<String, String> map = new HashMap<String, String>();
		String code = null;
		if (cursor != null && cursor.getCount() > 0) {
			// Only the first row is read, unlike the other lookups, which keep the last row; the
			// result is null when nothing matches.
			cursor.moveToNext();
			code = cursor.getString(0);
			cursor.close();
			db.close();
		} else {
			db.close();
		}
		return code;
	}

	/**
	 * 根据coachType更新coachId
	 * 
	 * @param coachId
	 */
	public void updateCoachId(String coachType, String coachId) {
		// Every coach row with this coachType gets the new coachId and has isApply set to "1", the
		// value queryApplyedCoach selects; if no row matches, nothing changes.
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/coach", null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues cv = new ContentValues();
		cv.put("coachId", coachId);
		cv.put("isApply", "1");
		String whereClause = "coachType = ?";
		String[] whereArgs = new String[] { coachType };
		db.update("coach", cv, whereClause, whereArgs);
		db.close();
	}

	/**
	 * 根据coachType从support中退出, 将isApply置为2
	 * 
	 * @param coachType
	 */
	public void updateDeleteCoach(String coachType) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/coach", null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues cv = new ContentValues();
		// This sets isApply to "2", the value queryUnApplyedCoach selects, and leaves coachId
		// untouched.
		cv.put("isApply", "2");
		String whereClause = "coachType = ?";
		String[] whereArgs = new String[] { coachType };
		db.update("coach", cv, whereClause, whereArgs);
		db.close();
	}

	/**
	 * 查询 全部Coach
	 */
	public ArrayList<HashMap<String, String>> queryAllCoach() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/coach", null, SQLiteDatabase.OPEN_READWRITE);
		// Returns every coach row, whatever its isApply, with one map per row; no rows gives null.
		Cursor c = db.rawQuery("select * from coach", null);
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (null == c || c.getCount() <= 0) {
			if (null != c) {
				c.close();
			}
			db.close();
			return null;
		}

		while (c.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			String coachType = c.getString(c.getColumnIndex("coachType"));
			String coachId = c.getString(c.getColumnIndex("coachId"));
			// The column and the map key are both spelled coachNmae, so callers must read that
			// exact key.
			String coachName = c.getString(c.getColumnIndex("coachNmae"));
			map.put("coachType", coachType);
			map.put("coachId", coachId);
			map.put("coachNmae", coachName);
			list.add(map);
		}

		c.close();
		db.close();
		return list;
	}

	/**
	 * 查询已申请的 Coach
	 */
	public ArrayList<HashMap<String, String>> queryApplyedCoach() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/coach", null, SQLiteDatabase.OPEN_READWRITE);
		// Only rows whose isApply is "1", as set by updateCoachId, are returned.
		Cursor c = db.rawQuery("select * from coach where isApply = ?", new String[] { "1" });
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (null == c || c.getCount() <= 0) {
			if (null != c) {
				c.close();
			}
			db.close();
			return null;
		}

		while (c.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			String coachType = c.getString(c.getColumnIndex("coachType"));
			String coachId = c.getString(c.getColumnIndex("coachId"));
			String coachName = c.getString(c.getColumnIndex("coachNmae"));
			map.put("coachType", coachType);
			map.put("coachId", coachId);
			map.put("coachNmae", coachName);
			list.add(map);
		}

		c.close();
		db.close();
		return list;
	}

	/**
	 * 查询未申请的 Coach
	 */
	public ArrayList<HashMap<String, String>> queryUnApplyedCoach() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/coach", null, SQLiteDatabase.OPEN_READWRITE);
		// Only rows whose isApply is "2", as set by updateDeleteCoach or changeAllIsApply, are
		// returned.
		Cursor c = db.rawQuery("select * from coach where isApply = ?", new String[] { "2" });
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (null == c || c.getCount() <= 0) {
			if (null != c) {
				c.close();
			}
			db.close();
			return null;
		}

		while (c.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			String coachType = c.getString(c.getColumnIndex("coachType"));
			String coachId = c.getString(c.getColumnIndex("coachId"));
			String coachName = c.getString(c.getColumnIndex("coachNmae"));
			map.put("coachType", coachType);
			map.put("coachId", coachId);
			map.put("coachNmae", coachName);
			list.add(map);
		}

		c.close();
		db.close();
		return list;
	}

	/**
	 * 根据coachType查询coachId
	 * 
	 * @param coachType
	 */
	public String queryCoachIdByCoachType(String coachType) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/coach", null, SQLiteDatabase.OPEN_READWRITE);
		// If several rows share the coachType, the last coachId read wins; no match gives null.
		Cursor cursor = db.rawQuery("select coachId from coach where coachType = ?", new String[] { coachType });
		String coachId = null;
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				coachId = cursor.getString(0);
			}
			cursor.close();
			db.close();
			return coachId;
		} else {
			if (null != cursor) {
				cursor.close();
			}
			db.close();
			return coachId;
		}
	}

	/**
	 * 将所有isApply的值置为2
	 */
	public void changeAllIsApply() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/coach", null, SQLiteDatabase.OPEN_READWRITE);
		// This has no WHERE clause, so every coach row gets isApply 2, the value
		// queryUnApplyedCoach selects.
		db.execSQL("update coach set isApply=2");
		db.close();
	}

	/**
	 * 根据coachType更新coachId
	 * 
	 * @param coachType
	 * @param coachId
	 */
	public void updateCoachIdNew(String coachType, String coachId) {
		// Same as updateCoachId, but it works on the newcoach file and table.
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/newcoach", null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues cv = new ContentValues();
		cv.put("coachId", coachId);
		cv.put("isApply", "1");
		String whereClause = "coachType = ?";
		String[] whereArgs = new String[] { coachType };
		db.update("newcoach", cv, whereClause, whereArgs);
		db.close();
	}

	/**
	 * 根据coachType从support中退出, 将isApply置为2
	 * 
	 * @param coachType
	 */
	public void updateDeleteCoachNew(String coachType) {
		// Same as updateDeleteCoach, applied to newcoach.
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/newcoach", null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues cv = new ContentValues();
		cv.put("isApply", "2");
		String whereClause = "coachType = ?";
		String[] whereArgs = new String[] { coachType };
		db.update("newcoach", cv, whereClause, whereArgs);
		db.close();
	}

	/**
	 * 查询已申请的 Coach
	 */
	public ArrayList<HashMap<String, String>> queryApplyedCoachNew() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/newcoach", null, SQLiteDatabase.OPEN_READWRITE);
		// Maps from newcoach use the key coachName and also carry parentType, unlike the maps
		// built from the coach table.
		Cursor c = db.rawQuery("select * from newcoach where isApply = ?", new String[] { "1" });
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (null == c || c.getCount() <= 0) {
			db.close();
			return null;
		}

		while (c.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			String coachType = c.getString(c.getColumnIndex("coachType"));
			String coachId = c.getString(c.getColumnIndex("coachId"));
			String coachName = c.getString(c.getColumnIndex("coachName"));
			String parentType = c.getString(c.getColumnIndex("parentType"));
			map.put("coachType", coachType);
			map.put("coachId", coachId);
			map.put("coachName", coachName);
			map.put("parentType", parentType);
			list.add(map);
		}

		c.close();
		db.close();
		return list;
	}

	/**
	 * 查询已申请的 Coach 总数
	 */
	public int queryApplyedCoachNewTotal() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/newcoach", null, SQLiteDatabase.OPEN_READWRITE);
		// The total is the cursor's row count, so it equals the size of the list
		// queryApplyedCoachNew would return; no rows gives 0.
		Cursor c = db.rawQuery("select * from newcoach where isApply = ?", new String[] { "1" });
		int totalNum = 0;
		if (null == c || c.getCount() <= 0) {
			db.close();
			return 0;
		}

		totalNum = c.getCount();

		c.close();
		db.close();
		return totalNum;
	}

	/**
	 * 查询未申请的 Coach，跳过 coachType 为 901 到 909 的项
	 */
	public ArrayList<HashMap<String, String>> queryUnApplyedCoachNew(String parentId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/newcoach", null, SQLiteDatabase.OPEN_READWRITE);
		// Rows must match both isApply "2" and the given parentType.
		Cursor c = db.rawQuery("select * from newcoach where isApply = ? and parentType = ?", new String[] { "2", parentId });
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// Null is returned only when the query finds no rows. If every row found is skipped by the
		// coachType check, the result is an empty list instead, for example when the only matching
		// row has coachType "905".
		if (null == c || c.getCount() <= 0) {
			db.close();
			return null;
		}

		while (c.moveToNext()) {
			// The map is created before the skip check and is simply dropped on continue.
			HashMap<String, String> map = new HashMap<String, String>();
			String coachType = c.getString(c.getColumnIndex("coachType"));
			if ("901".equals(coachType) || "902".equals(coachType) || "903".equals(coachType) || "904".equals(coachType) || "905".equals(coachType) || "906".equals(coachType) || "907".equals(coachType) || "908".equals(coachType)
					|| "909".equals(coachType)) {
				continue;
			}
			String coachId = c.getString(c.getColumnIndex("coachId"));
			String coachName = c.getString(c.getColumnIndex("coachName"));
			map.put("coachType", coachType);
			map.put("coachId", coachId);
			map.put("coachName", coachName);
			list.add(map);
		}

		c.close();
		db.close();
		return list;
	}

	/**
	 * 根据coachType查询isApply
	 * 
	 * @param coachType
	 */
	public String queryHotIsApplyNew(String coachType) {
		// There are three outcomes: null when no row matches, otherwise the isApply of the last
		// row read. The "" set before the loop is overwritten on the first pass.
		String isApply = null;
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/newcoach", null, SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.rawQuery("select isApply from newcoach where  coachType = ?", new String[] { coachType });
		if (null == c || c.getCount() <= 0) {
			if (null != c) {
				c.close();
			}
			db.close();
			return isApply;
		}
		isApply = "";
		while (c.moveToNext()) {
			isApply = c.getString(0);
		}
		c.close();
		db.close();
		return isApply;
	}

	/**
	 * 将所有isApply的值置为2
	 */
	public void changeAllIsApplyNew() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/newcoach", null, SQLiteDatabase.OPEN_READWRITE);
		// This has no WHERE clause, so every newcoach row gets isApply 2.
		db.execSQL("update newcoach set isApply=2");
		db.close();
	}

	/**
	 * 根据coachType查询coachId
	 * 
	 * @param coachType
	 */
	public String queryCoachIdByCoachTypeNew(String coachType) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.mivano.cloudaccompany/files/newcoach", null, SQLiteDatabase.OPEN_READWRITE);
		// Same as queryCoachIdByCoachType, applied to newcoach: the last row read wins, and no
		// match gives null.
		Cursor cursor = db.rawQuery("select coachId from newcoach where coachType = ?", new String[] { coachType });
		String coachId = null;
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				coachId = cursor.getString(0);
			}
			cursor.close();
			db.close();
			return coachId;
		} else {
			if (null != cursor) {
				cursor.close();
			}
			db.close();
			return coachId;
		}
	}
}
