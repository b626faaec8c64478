package com.zennotro.cloudpracticepartner.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Areas and the coach types the user has taken on, under the names the newer screens use. The
 * data is SQLiteDao's: cityData for areas, the newcoach table for coach types.
 */
public class AreaRepository {

	private final SQLiteDao dao;

	public AreaRepository(Context context) {
		this.dao = new SQLiteDao(context);
	}

	/** County name to county code for the counties of a city; empty when it has none. */
	public Map<String, String> getAreas(String cityCode) {
		Map<String, String> map = dao.selectAllCountysMapByCityCode(cityCode);
		return map == null ? new HashMap<String, String>() : map;
	}

	public Map<String, String> getAreaMap(String cityCode) {
		return getAreas(cityCode);
	}

	public Map<String, String> getCountyCodes(String cityCode) {
		return getAreas(cityCode);
	}

	/** The province of a city as "code,name", or null when the city is unknown. */
	public String getCityByCode(String cityCode) {
		String result = dao.selectProvinceCodeAndNameByCityCode(cityCode);
		return result == null || result.length() == 0 ? null : result;
	}

	/** How many coach types the user has taken on. */
	public int count() {
		return dao.queryApplyedCoachNewTotal();
	}

	/** The types of a group ("100", "200", ...) not taken on yet ("coachType", "coachName"); null when none. */
	public ArrayList<HashMap<String, String>> findByCategory(String parentType) {
		return dao.queryUnApplyedCoachNew(parentType);
	}

	/** "1" when the type is taken on, "2" when not, null when there is no such type. */
	public String getSetting(String coachType) {
		return dao.queryHotIsApplyNew(coachType);
	}

	/** The types taken on ("coachType", "coachId", "coachName", "parentType"); null when none. */
	public ArrayList<HashMap<String, String>> selectedTypes() {
		return dao.queryApplyedCoachNew();
	}

	/** The same as selectedTypes: a user with types taken on is a coach whose place is reported. */
	public ArrayList<HashMap<String, String>> queryRecords() {
		return dao.queryApplyedCoachNew();
	}

	public String getCoachId(String coachType) {
		return dao.queryCoachIdByCoachTypeNew(coachType);
	}

	/**
	 * Marks a listed type as taken on with its coach id. isValid (whether the server has approved
	 * it yet) does not change that.
	 */
	public void saveCoachType(String coachType, String coachId, String isValid) {
		dao.updateCoachIdNew(coachType, coachId);
	}

	/** A type the user named (code 100000 and above): stored, or updated, with its name. */
	public void saveCoachType(String coachType, String coachName, String coachId, String isValid) {
		SQLiteDatabase db = MySQLiteOpenHelper.openDataFile("newcoach");
		ContentValues cv = new ContentValues();
		cv.put("coachId", coachId);
		cv.put("coachName", coachName);
		cv.put("isApply", "1");
		if (db.update("newcoach", cv, "coachType = ?", new String[] { coachType }) == 0) {
			cv.put("coachType", coachType);
			db.insert("newcoach", null, cv);
		}
		db.close();
	}
}
