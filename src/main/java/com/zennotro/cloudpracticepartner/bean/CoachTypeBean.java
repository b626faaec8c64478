/*
 * Builds a CoachTypeInfoManager and exposes its coach-type tables through public fields, one for
 * all types and one per category. Each field is a plain assignment, so it holds the same map
 * object the manager built, not a copy, and changing an entry through this bean changes the
 * manager's map too.
 */
package com.zennotro.cloudpracticepartner.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The coach-type tables of CoachTypeInfoManager under the names the second set of screens reads.
 * Each entry maps coach_type, coach_type_desc, coach_type_icon_id and coach_type_parent_type.
 */
public class CoachTypeBean {

	/** Every type by code, as CoachTypeInfoManager.allCoachTypeInfoMap. */
	public Map<String, HashMap<String, Object>> coachTypeMap;
	/**
	 * Some category names here differ from the manager's: paintTypes comes from the drawing map,
	 * singTypes from the song map and instrumentsTypes from the instrument map.
	 */
	public Map<String, HashMap<String, Object>> foreignTypes;
	public Map<String, HashMap<String, Object>> dialectTypes;
	public Map<String, HashMap<String, Object>> sportTypes;
	public Map<String, HashMap<String, Object>> instrumentsTypes;
	public Map<String, HashMap<String, Object>> singTypes;
	public Map<String, HashMap<String, Object>> danceTypes;
	public Map<String, HashMap<String, Object>> chessTypes;
	public Map<String, HashMap<String, Object>> paintTypes;
	public Map<String, HashMap<String, Object>> studyTypes;
	public Map<String, HashMap<String, Object>> cateTypes;
	public Map<String, HashMap<String, Object>> shoppingTypes;
	public Map<String, HashMap<String, Object>> helperTypes;

	/**
	 * Every field is set here and nowhere else in this class.
	 */
	public CoachTypeBean() {
		CoachTypeInfoManager manager = new CoachTypeInfoManager();
		coachTypeMap = manager.allCoachTypeInfoMap;
		foreignTypes = manager.coachTypeOfForeignLanguageInfoMap;
		dialectTypes = manager.coachTypeOfDialectInfoMap;
		sportTypes = manager.coachTypeOfSportInfoMap;
		instrumentsTypes = manager.coachTypeOfInstrumentInfoMap;
		singTypes = manager.coachTypeOfSongInfoMap;
		danceTypes = manager.coachTypeOfDanceInfoMap;
		chessTypes = manager.coachTypeOfChessInfoMap;
		paintTypes = manager.coachTypeOfDrawingInfoMap;
		studyTypes = manager.coachTypeOfStudyInfoMap;
		cateTypes = manager.coachTypeOfCateInfoMap;
		shoppingTypes = manager.coachTypeOfShoppingInfoMap;
		helperTypes = manager.coachTypeOfHelperInfoMap;
	}
}
