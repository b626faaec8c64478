package com.zennotro.cloudpracticepartner.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Input checks and the text forms the screens show. Dates of a day are "yyyy年MM月dd日", the form
 * the screens parse back and cut at "日".
 */
public class StrUtil {

	private static final String DAY_FORMAT = "yyyy年MM月dd日";

	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** Car brands offered by the picker, in the order of their codes (index + 1). */
	private static final String[] CAR_BRANDS = { "大众", "丰田", "本田", "日产", "别克", "雪佛兰", "福特", "现代", "起亚", "奥迪",
			"宝马", "奔驰", "马自达", "标致", "雪铁龙", "斯柯达", "比亚迪", "吉利", "长城", "奇瑞", "长安", "其他" };

	/** Gearbox names as the picker shows them; the code is index + 1. */
	private static final String[] TRANSMISSIONS = { "自动挡", "手动挡", "手自一体" };

	/** Chinese mobile number: 11 digits, 1 then 3-9. */
	public static boolean isPhone(String str) {
		return str != null && str.matches("^1[3-9][0-9]{9}$");
	}

	/** 6 to 16 letters and digits. */
	public static boolean isPassword(String str) {
		return str != null && str.matches("^[0-9A-Za-z]{6,16}$");
	}

	/** Nickname: 1 to 7 digits, letters or Chinese characters. */
	public static boolean isDispayName(String str) {
		return str != null && str.matches("^[0-9A-Za-z\\u4e00-\\u9fa5]{1,7}$");
	}

	/** Real name: 2 to 7 Chinese characters. */
	public static boolean isRealName(String str) {
		return str != null && str.matches("^[\\u4e00-\\u9fa5]{2,7}$");
	}

	/** Addressee: 2 to 7 Chinese or English letters. */
	public static boolean isRealName2(String str) {
		return str != null && str.matches("^[A-Za-z\\u4e00-\\u9fa5]{2,7}$");
	}

	/** Identity card number: 15 digits, or 17 digits and a digit or X. */
	public static boolean isId(String str) {
		return str != null && str.matches("^([0-9]{15}|[0-9]{17}[0-9Xx])$");
	}

	/** Bank card number: 16 to 19 digits; spaces between the groups are allowed. */
	public static boolean isBankCard(String str) {
		return str != null && str.replace(" ", "").matches("^[0-9]{16,19}$");
	}

	/** Full bank name: 4 to 30 Chinese characters. */
	public static boolean isBankName(String str) {
		return str != null && str.matches("^[\\u4e00-\\u9fa5]{4,30}$");
	}

	/** An e-mail address or a mobile number. */
	public static boolean isEmailOrMPhone(String str) {
		return isPhone(str)
				|| (str != null && str.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$"));
	}

	/** Licence plate: province character, a letter, then 5 or 6 letters and digits. */
	public static boolean isCarNum(String str) {
		return str != null && str.matches("^[\\u4e00-\\u9fa5][A-Za-z][A-Za-z0-9]{5,6}$");
	}

	/** An amount being typed: digits, an optional dot, at most two decimals ("12", "12.", "12.3"). */
	public static boolean isAmount2(String str) {
		return str != null && str.matches("^[0-9]+\\.{0,1}[0-9]{0,2}$");
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/** Two decimals, rounded half up: 3525236.01677 gives "3525236.02", 5 gives "5.00". */
	public static String doubleLeaveTwoPlace(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Shortens str to length characters followed by "...". */
	public static String getSimpleStr(String str, int length) {
		if (str == null || str.length() <= length) {
			return str;
		}
		return str.substring(0, length) + "...";
	}

	/** Splits a comma-joined value, keeping empty pieces in place. */
	public static String[] splitString(String str) {
		if (str == null) {
			return new String[0];
		}
		return str.split(",", -1);
	}

	public static String getTimeByDate(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(date);
	}

	/** Today as "yyyy年MM月dd日". */
	public static String getSystemCurrentTime() {
		return new SimpleDateFormat(DAY_FORMAT, Locale.CHINA).format(new Date());
	}

	/** The weekday ("星期一") of a "yyyy年MM月dd日" date; text after the date is ignored. */
	public static String getWeekByDay(String day) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(DAY_FORMAT, Locale.CHINA).parse(day));
		} catch (ParseException e) {
			return "";
		}
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 31 days from the given "yyyy年MM月dd日" date on, that day first, in the same form. */
	public static ArrayList<String> getListDay(String day) {
		SimpleDateFormat format = new SimpleDateFormat(DAY_FORMAT, Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(day));
		} catch (ParseException e) {
			// an unreadable date starts the list today
		}
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < 31; i++) {
			list.add(format.format(calendar.getTime()));
			calendar.add(Calendar.DATE, 1);
		}
		return list;
	}

	/** The 48 half hours of a day: "00:00", "00:30" ... "23:30". */
	public static List<String> getTimeList() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 48; i++) {
			list.add(String.format(Locale.US, "%02d:%s", i / 2, i % 2 == 0 ? "00" : "30"));
		}
		return list;
	}

	/** A server date "yyyy-MM-dd" (time part ignored) as "yyyy年MM月dd日"; other text is returned as is. */
	public static String changeDateFormat(String date) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
			return new SimpleDateFormat(DAY_FORMAT, Locale.CHINA).format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	public static ArrayList<String> getCarBrandList() {
		ArrayList<String> list = new ArrayList<String>();
		for (String brand : CAR_BRANDS) {
			list.add(brand);
		}
		return list;
	}

	/** The code of a brand from getCarBrandList ("1" for the first), or "" if it is not listed. */
	public static String getCodeByBrand(String brand) {
		return codeOf(CAR_BRANDS, brand);
	}

	/** "1" for 自动挡, "2" for 手动挡, "3" for 手自一体, "" otherwise. */
	public static String getTransmissionCode(String name) {
		return codeOf(TRANSMISSIONS, name);
	}

	private static String codeOf(String[] names, String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return String.valueOf(i + 1);
			}
		}
		return "";
	}
}
