package com.zennotro.cloudpracticepartner.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * City names to the city codes of the Baidu map services (the "region" of a place search; the
 * same kind of code as MyApplication.cityCodeFromBd).
 */
public class CityCodeManager {

	/** "name.code" pairs, comma separated. */
	private static final String CODES = "北京.131,上海.289,天津.332,重庆.132,广州.257,深圳.340,杭州.179,南京.315,"
			+ "武汉.218,成都.75,西安.233";

	private final Map<String, String> codeByName = new HashMap<String, String>();

	public CityCodeManager() {
		for (String pair : CODES.split(",")) {
			String[] nameCode = pair.split("\\.");
			codeByName.put(nameCode[0], nameCode[1]);
		}
	}

	/**
	 * The code of a city, named with or without its "市" ("北京市" or "北京"); null when the city
	 * is not known.
	 */
	public String getCityCodeByName(String cityName) {
		if (cityName == null) {
			return null;
		}
		String name = cityName.trim();
		if (name.endsWith("市")) {
			name = name.substring(0, name.length() - 1);
		}
		return codeByName.get(name);
	}
}
