/*
 * Robolectric tests of the app's local stores, run against the real DAO classes and MySp. Each
 * test gets a new SQLiteDao, with all applied-skill marks cleared first. The skill, message and
 * area tests work on SQLite data. The last test checks that clearInExit removes the stored user
 * from MySp. One test writes a row straight into the area database file and removes it in a
 * finally block, so the other tests see that table unchanged.
 */
package com.zennotro.cloudpracticepartner.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zennotro.cloudpracticepartner.manager.MySp;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local stores: applied coach skills, pushed messages, the area table and the user's data. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	/**
	 * Rebuilt before each test, so no test shares a DAO instance with another.
	 */
	private SQLiteDao dao;

	@Before
	public void openStores() {
		dao = new SQLiteDao(RuntimeEnvironment.getApplication());
		// Clears every applied mark before each test. The first test counts exactly one applied
		// row, and it relies on starting from none.
		dao.changeAllIsApplyNew();
	}

	@Test
	public void anAppliedSkillIsStoredAndLogoutForgetsIt() {
		// Marks coach type "101" as applied, with coach "c-7". The same pair is then read back two
		// ways: as the one applied row and by looking up the coach type.
		dao.updateCoachIdNew("101", "c-7");

		ArrayList<HashMap<String, String>> applied = dao.queryApplyedCoachNew();
		assertEquals(1, applied.size());
		assertEquals("c-7", applied.get(0).get("coachId"));
		assertEquals("c-7", dao.queryCoachIdByCoachTypeNew("101"));

		dao.changeAllIsApplyNew();
		// When nothing is applied, the query gives null rather than an empty list, and the
		// assertion pins that down.
		assertNull(dao.queryApplyedCoachNew());
	}

	@Test
	public void messagesComeBackNewestFirstPerUser() {
		MsgSQLiteDao msgDao = new MsgSQLiteDao();
		// Removes any messages for u1 first, so the count of 2 below covers only what this test
		// inserts.
		msgDao.deleteAllMsg("u1");
		msgDao.insertMsg("u1", "first", "2026-12-01");
		msgDao.insertMsg("u1", "second", "2026-12-02");
		// A message for a different user. queryMsg("u1") must leave it out, so the size is 2, not
		// 3.
		msgDao.insertMsg("u2", "other", "2026-12-03");

		ArrayList<HashMap<String, String>> messages = msgDao.queryMsg("u1");
		assertEquals(2, messages.size());
		// Newest first: "second" is dated a day after "first", so it comes back at index 0.
		assertEquals("second", messages.get(0).get("msg"));

		msgDao.deleteAllMsg("u1");
		assertNull(msgDao.queryMsg("u1"));
	}

	@Test
	public void areasAreFoundByNameAndParent() {
		assertEquals("110000", dao.selectProvinceCodeByProvinceName("北京市"));
		assertEquals("110100", dao.selectCityCodeByCityNameAndParentCode("北京市", "110000"));
		assertEquals(true, dao.selectAllCountysByCityCode("110100").contains("海淀区"));
	}

	@Test
	public void aCityNameOfTwoProvincesGivesTheCodeUnderTheProvinceNamed() {
		// Opens the area data file directly. It adds a second city with the same name under parent
		// 990000, so a lookup by name alone would be ambiguous.
		SQLiteDatabase areas = MySQLiteOpenHelper.openDataFile("city1124.db");
		ContentValues twin = new ContentValues();
		twin.put("area_code", "990100");
		twin.put("area_name", "北京市");
		twin.put("area_level", "2");
		twin.put("parent_code", "990000");
		areas.insert("cityData", null, twin);
		try {
			// With the twin row present, the lookup must still choose the row under parent 110000
			// and give 110100, not 990100.
			assertEquals("110100", dao.selectCityCodeByCityNameAndParentCode("北京市", "110000"));
		} finally {
			// Removes the twin row even when the assertion fails, so the area table stays as
			// shipped for the other tests.
			areas.delete("cityData", "area_code=?", new String[] { "990100" });
			areas.close();
		}
	}

	@Test
	public void clearInExitForgetsTheStoredUser() {
		MySp sp = new MySp(RuntimeEnvironment.getApplication());
		sp.putString("userId", "42");
		sp.putBoolean("isLoging", true);
		sp.commit();

		// A separate MySp instance clears the data, and a third reads it back. The check is on
		// what was stored, not on one instance's pending edits.
		new MySp(RuntimeEnvironment.getApplication()).clearInExit();

		MySp after = new MySp(RuntimeEnvironment.getApplication());
		// Empty and false are the defaults, so these results show the keys were removed.
		assertEquals("", after.getString("userId", ""));
		assertEquals(false, after.getBoolean("isLoging", false));
	}
}
