/*
 * Builds the nested JSON data that three-level pickers read. Each result holds a "citylist" array
 * whose entries carry a label under "p" and children under "c"; each child carries a label under
 * "n" with its own children under "a", and each of those holds one value under "s". Time, date and
 * duration lists come from the current Calendar and fixed ranges, while county, city and province
 * lists come from new SQLiteDao queries keyed by codes held on MyApplication. The methods are
 * static, share no fields and build a new tree on every call, and most give each leaf list the
 * fixed half-hour pair "00" and "30". A JSONException makes any of them print its stack trace and
 * return null, so callers must handle null.
 */
package com.zennotro.cloudpracticepartner.utils;

import android.content.Context;

import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so each builder is standalone and calling one never changes what another returns.
 */
public class MyJsonUtil {
    /**
     * 启动时间选择数据：现在、今天及之后的日期，每天24小时，每小时00/30分
     */
    public static JSONObject getTimeJsonObject(){
        // Produces 31 day entries: index 0 is an immediate option, index 1 is today, and indexes 2
        // to 30 are the next 29 calendar days. Each entry has 24 hour children, and each hour
        // holds two minute children.
        JSONObject rootObject = new JSONObject();
        try {
            JSONArray datainfosArray = new JSONArray();
            // One Calendar is reused across iterations, starting at the current moment and moved
            // only on date rows, so the offset from today builds up as the loop runs.
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < 31; i++) {
                JSONObject parentObject = new JSONObject();
                if (i == 0) {
                    parentObject.put("p", "现在  随叫随练");
                } else if (i == 1) {
                    parentObject.put("p", "今天");
                } else {
                    // Advancing before reading means i = 2 yields tomorrow and i = 30 yields today
                    // plus 29 days. Calendar.add carries over into month and year, so one day past
                    // the last day of a year lands on the first day of the next.
                    calendar.add(Calendar.DATE, 1);
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    String yearStr = year + "年";
                    // Month and day are zero-padded to two digits, so a month of 3 and a day of 7
                    // give "03月" and "07日" after the four-digit year.
                    String monthStr = month < 10 ? "0" + month + "月" : month + "月";
                    String dayStr = day < 10 ? "0" + day + "日" : day + "日";
                    parentObject.put("p", yearStr + monthStr + dayStr);
                }
                // The hour list does not depend on i, so every day row, including the current day,
                // offers all 24 hours.
                JSONArray hourArray = new JSONArray();
                for (int j = 0; j < 24; j++) {
                    JSONObject hourObject = new JSONObject();
                    // Hours 0 to 9 are stored as zero-padded strings such as "07", while 10 to 23
                    // are put as int values, so readers of "n" meet two value types.
                    if (j >= 0 && j < 10) {
                        hourObject.put("n", "0" + j);
                    } else {
                        hourObject.put("n", j);
                    }
                    JSONArray minuteArray = new JSONArray();
                    // Two minute slots per hour give 48 half-hour choices under every day row.
                    for (int k = 0; k < 2; k++) {
                        JSONObject minuteObject = new JSONObject();
                        if (k == 0) {
                            minuteObject.put("s", "00");
                        } else if (k == 1) {
                            minuteObject.put("s", "30");
                        }
                        minuteArray.put(minuteObject);
                    }
                    hourObject.put("a", minuteArray);
                    hourArray.put(hourObject);
                }
                parentObject.put("c", hourArray);
                datainfosArray.put(parentObject);
            }
            // The root key is "citylist" even for time data, the same key every builder here uses.
            rootObject.put("citylist", datainfosArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return rootObject;
    }
    /**
     * 日期选择数据：从今年起往前101年
     */
    public static JSONObject getDateJsonObject(){
        // Builds one year entry per year from the current year back through 100 earlier ones,
        // newest first. Months are labelled "1" to "12" and days "1" up to the month length, all
        // as unpadded strings.
        JSONObject rootObject = new JSONObject();
        try {
            JSONArray datainfosArray = new JSONArray();
            Calendar calendar = Calendar.getInstance();
            int curYear = calendar.get(Calendar.YEAR);
            int curMonth = calendar.get(Calendar.MONTH) + 1;
            int curDay = calendar.get(Calendar.DAY_OF_MONTH);
            // The bound is exclusive, so with a current year of Y the loop covers Y down to Y −
            // 100, which is 101 entries.
            for (int i = curYear; i > curYear - 101; i--) {
                JSONObject yearObject = new JSONObject();
                yearObject.put("p", i+"");
                JSONArray monthArray = new JSONArray();
                for (int j = 1; j <= 12; j++) {
                    JSONObject monthObject = new JSONObject();
                    monthObject.put("n", j+"");
                    JSONArray dayArray = new JSONArray();
                    // The starting 30 is always replaced: the current month takes today's day, the
                    // switch sets every month except February, and the February check below sets
                    // that one.
                    int dayCount = 30;
                    // Only the current month of the current year is cut off at today's day of
                    // month, so on day 15 it lists days 1 to 15. Later months of the current year
                    // still get their full length.
                    if (j == curMonth && i == curYear) {
                        dayCount = curDay;
                    } else {
                        switch (j) {
                            case 1:
                            case 3:
                            case 5:
                            case 7:
                            case 8:
                            case 10:
                            case 12:
                                dayCount = 31;
                                break;
                            case 4:
                            case 6:
                            case 9:
                            case 11:
                                dayCount = 30;
                                break;
                        }
                        // February is given 29 days in leap years and 28 otherwise.
                        if (j == 2) {
                            dayCount = ((i % 4 == 0 && i % 100 != 0) || i % 400 == 0) ? 29 : 28;
                        }
                    }
                    // Day numbers start at 1, so each day array has exactly dayCount elements.
                    for (int k = 1; k <= dayCount; k++) {
                        JSONObject dayObject = new JSONObject();
                        dayObject.put("s", k+"");
                        dayArray.put(dayObject);
                    }
                    monthObject.put("a", dayArray);
                    monthArray.put(monthObject);
                }
                yearObject.put("c", monthArray);
                datainfosArray.put(yearObject);
            }
            rootObject.put("citylist", datainfosArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return rootObject;
    }
    /**
     * 日期选择数据：从今年起往前到1930年
     */
    public static JSONObject getDateJsonObject2(){
        // Same tree as getDateJsonObject, but the oldest year is fixed, so the number of entries
        // grows with the current year: a current year of Y gives Y − 1929 entries.
        JSONObject rootObject = new JSONObject();
        try {
            JSONArray datainfosArray = new JSONArray();
            Calendar calendar = Calendar.getInstance();
            int curYear = calendar.get(Calendar.YEAR);
            int curMonth = calendar.get(Calendar.MONTH) + 1;
            int curDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Stops after 1930 because 1929 fails the test i > 1929.
            for (int i = curYear; i > 1929; i--) {
                JSONObject yearObject = new JSONObject();
                yearObject.put("p", i+"");
                JSONArray monthArray = new JSONArray();
                for (int j = 1; j <= 12; j++) {
                    JSONObject monthObject = new JSONObject();
                    monthObject.put("n", j+"");
                    JSONArray dayArray = new JSONArray();
                    int dayCount = 30;
                    // As in the other date builder, only the current month of the current year is
                    // cut off at today's day.
                    if (j == curMonth && i == curYear) {
                        dayCount = curDay;
                    } else {
                        switch (j) {
                            case 1:
                            case 3:
                            case 5:
                            case 7:
                            case 8:
                            case 10:
                            case 12:
                                dayCount = 31;
                                break;
                            case 4:
                            case 6:
                            case 9:
                            case 11:
                                dayCount = 30;
                                break;
                        }
                        if (j == 2) {
                            // Gregorian leap rule: 1936 gives 29 as it divides by 4 and not by
                            // 100, 1931 gives 28, 2000 gives 29 as it divides by 400, and a year
                            // dividing by 100 but not by 400 gives 28.
                            dayCount = ((i % 4 == 0 && i % 100 != 0) || i % 400 == 0) ? 29 : 28;
                        }
                    }
                    for (int k = 1; k <= dayCount; k++) {
                        JSONObject dayObject = new JSONObject();
                        dayObject.put("s", k+"");
                        dayArray.put(dayObject);
                    }
                    monthObject.put("a", dayArray);
                    monthArray.put(monthObject);
                }
                yearObject.put("c", monthArray);
                datainfosArray.put(yearObject);
            }
            rootObject.put("citylist", datainfosArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return rootObject;
    }
    /**
     * 设置时长：
     */
    public static JSONObject getDurationJsonObject(){
        // Produces 47 duration entries from 1 hour to 24 hours in half-hour steps, each with the
        // same 24-hour by two-slot children as the time pickers.
        JSONObject rootObject = new JSONObject();
        try {
            JSONArray datainfosArray = new JSONArray();
            // Steps of 0.5 are exact in binary floating point, so i reaches exactly 24.0 and the
            // floor test below holds; the values 1, 1.5, …, 24 make 47 iterations.
            for (double i = 1; i <= 24; i = i + 0.5) {
                JSONObject parentObject = new JSONObject();
                // Whole values get an hours-only label and halves add thirty minutes, e.g. 2.5
                // casts to 2 and becomes "2小时30分钟".
                if (i == Math.floor(i)) {
                    parentObject.put("p", (int)i+"小时");
                } else {
                    parentObject.put("p", (int)i+"小时30分钟");
                }

                JSONArray hourArray = new JSONArray();
                for (int j = 0; j < 24; j++) {
                    JSONObject hourObject = new JSONObject();
                    if (j >= 0 && j < 10) {
                        hourObject.put("n", "0" + j);
                    } else {
                        hourObject.put("n", j);
                    }
                    JSONArray minuteArray = new JSONArray();
                    for (int k = 0; k < 2; k++) {
                        JSONObject minuteObject = new JSONObject();
                        if (k == 0) {
                            minuteObject.put("s", "00");
                        } else if (k == 1) {
                            minuteObject.put("s", "30");
                        }
                        minuteArray.put(minuteObject);
                    }
                    hourObject.put("a", minuteArray);
                    hourArray.put(hourObject);
                }
                parentObject.put("c", hourArray);
                datainfosArray.put(parentObject);
            }
            rootObject.put("citylist", datainfosArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return rootObject;
    }
    /**
     * 获取服务城市的县区列表JSON :
     */

    public static JSONObject getCountysJsonObject(MyApplication app){
        // One entry per row of the county map for the app's current service city code, labelled
        // with the map key. Its children are the generic 24 hours with two half-hour slots, not
        // county data.
        JSONObject rootObject = new JSONObject();
        try {
            JSONArray datainfosArray = new JSONArray();
            // A new SQLiteDao is created from the application context on each call, and entry
            // order follows the iteration order of the returned map.
            SQLiteDao dao = new SQLiteDao(app.getApplicationContext());

            // If the map is empty, the result still holds "citylist" with an empty array rather
            // than null.
            Map<String, String> countysMap = dao.selectAllCountysMapByCityCode(app.serviceCityCode);
            for(Map.Entry<String, String> entry : countysMap.entrySet()){
                String cityName = entry.getKey();

                JSONObject fistDataObject = new JSONObject();
                fistDataObject.put("p",cityName);
                JSONArray countryDataArray = new JSONArray();
                for (int j = 0; j < 24; j++) {
                    JSONObject countryObject = new JSONObject();
                    if (j >= 0 && j < 10) {
                        countryObject.put("n", "0" + j);
                    } else {
                        countryObject.put("n", j);
                    }
                    JSONArray timeForCountryDataArray = new JSONArray();
                    for (int k = 0; k < 2; k++) {
                        JSONObject timeForCountryObject = new JSONObject();
                        if (k == 0) {
                            timeForCountryObject.put("s", "00");
                        } else if (k == 1) {
                            timeForCountryObject.put("s", "30");
                        }
                        timeForCountryDataArray.put(timeForCountryObject);
                    }
                    countryObject.put("a", timeForCountryDataArray);
                    countryDataArray.put(countryObject);
                }
                fistDataObject.put("c", countryDataArray);
                datainfosArray.put(fistDataObject);
            }

            rootObject.put("citylist", datainfosArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return rootObject;
    }
    /**
     * 获取指定时间的24小时JSON :
     */
    public static JSONObject getTime24JsonObject(){
        // Produces 49 entries: a leading "未设定" placeholder followed by the first 48 strings from
        // StrUtil.getTimeList, each with the 24-hour by two-slot children.
        JSONObject rootObject = new JSONObject();
        try {
            JSONArray datainfosArray = new JSONArray();
            List<String> timeList = StrUtil.getTimeList();
            // StrUtil.getTimeList must supply at least 48 items; a shorter list throws
            // IndexOutOfBoundsException, which the JSONException handler does not catch.
            for (int i = 0; i < 49; i++) {
                JSONObject firstDataObject = new JSONObject();
                if (i == 0) {
                    firstDataObject.put("p", "未设定");
                } else {
                    // The placeholder shifts indexes by one, so entry i reads list item i − 1;
                    // entry 1 reads item 0 and entry 48 reads item 47.
                    String time = timeList.get(i - 1);
                    firstDataObject.put("p", time);
                }
                JSONArray countryDataArray = new JSONArray();
                for (int j = 0; j < 24; j++) {
                    JSONObject countryObject = new JSONObject();
                    if (j >= 0 && j < 10) {
                        countryObject.put("n", "0" + j);
                    } else {
                        countryObject.put("n", j);
                    }
                    JSONArray timeForCountryDataArray = new JSONArray();
                    for (int k = 0; k < 2; k++) {
                        JSONObject timeForCountryObject = new JSONObject();
                        if (k == 0) {
                            timeForCountryObject.put("s", "00");
                        } else if (k == 1) {
                            timeForCountryObject.put("s", "30");
                        }
                        timeForCountryDataArray.put(timeForCountryObject);
                    }
                    countryObject.put("a", timeForCountryDataArray);
                    countryDataArray.put(countryObject);
                }
                firstDataObject.put("c", countryDataArray);
                datainfosArray.put(firstDataObject);
            }
            rootObject.put("citylist", datainfosArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return rootObject;
    }
    /**
     * Same as getTime24JsonObject without the "未设定" placeholder: 48 entries read from list items 0
     * to 47, so the list again needs at least 48 items.
     */
    public static JSONObject getTime24JsonObject2(){
        JSONObject rootObject = new JSONObject();
        try {
            JSONArray datainfosArray = new JSONArray();
            List<String> timeList = StrUtil.getTimeList();
            for (int i = 0; i < 48; i++) {
                JSONObject firstDataObject = new JSONObject();
                String time = timeList.get(i);
                firstDataObject.put("p", time);
                JSONArray countryDataArray = new JSONArray();
                for (int j = 0; j < 24; j++) {
                    JSONObject countryObject = new JSONObject();
                    if (j >= 0 && j < 10) {
                        countryObject.put("n", "0" + j);
                    } else {
                        countryObject.put("n", j);
                    }
                    JSONArray timeForCountryDataArray = new JSONArray();
                    for (int k = 0; k < 2; k++) {
                        JSONObject timeForCountryObject = new JSONObject();
                        if (k == 0) {
                            timeForCountryObject.put("s", "00");
                        } else if (k == 1) {
                            timeForCountryObject.put("s", "30");
                        }
                        timeForCountryDataArray.put(timeForCountryObject);
                    }
                    countryObject.put("a", timeForCountryDataArray);
                    countryDataArray.put(countryObject);
                }
                firstDataObject.put("c", countryDataArray);
                datainfosArray.put(firstDataObject);
            }
            rootObject.put("citylist", datainfosArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return rootObject;
    }
    /**
     * 获取地市和县市列表JSON :
     */
    public static JSONObject getCityAndCountyJsonObject2(MyApplication app){
        // Builds a single-entry "citylist" labelled with app.serviceCity, whose children are the
        // counties for app.serviceCityCode, each with the two leaf values "00" and "30".
        SQLiteDao dao = new SQLiteDao(app.getApplicationContext());
        Map<String, String> countyMap = dao.selectAllCountysMapByCityCode(app.serviceCityCode);
        final String c1 = "朝阳";
        final String c2 = "东城";
        final String c3 = "西城";
        final String c4 = "海淀";
        List<String> countyNameList = new ArrayList<>();
        // For a city name containing 北京, the four fixed district names come first, followed by
        // every map key containing none of the four short names. Any key containing one of them is
        // dropped in favour of the fixed name, so those four always appear, even when the map
        // lacks them.
        if (app.serviceCity.contains("北京")) {
            List<String> countyNameList2 = new ArrayList<>();
            for (Map.Entry<String, String> entry : countyMap.entrySet()) {
                if (!entry.getKey().contains(c1) &&
                        !entry.getKey().contains(c2) &&
                        !entry.getKey().contains(c3) && !entry.getKey().contains(c4)) {
                    countyNameList2.add(entry.getKey());
                }
            }
            countyNameList.add("朝阳区");
            countyNameList.add("东城区");
            countyNameList.add("西城区");
            countyNameList.add("海淀区");
            countyNameList.addAll(countyNameList2);
        }
        // JSON building starts only after the name list is ready, and that list is read only in
        // the 北京 branch below.
        JSONObject rootObject = new JSONObject();
        try {
            JSONArray datainfosArray = new JSONArray();
            JSONObject cityObject = new JSONObject();
            cityObject.put("p", app.serviceCity);
            JSONArray citysArray = new JSONArray();
            // The same test picks the ordered list here; other cities use the map keys directly in
            // map iteration order.
            if(app.serviceCity.contains("北京")){
                if (countyNameList != null && countyNameList.size() > 0) {
                    for (String coutyName : countyNameList) {
                        JSONObject countyObject = new JSONObject();
                        countyObject.put("n", coutyName);
                        JSONArray hourArray = new JSONArray();
                        // Each county gets its own two-element leaf array built inside the loop,
                        // so no array is shared between counties.
                        for (int k = 0; k < 2; k++) {
                            JSONObject hourObject = new JSONObject();
                            if (k == 0) {
                                hourObject.put("s", "00");
                            } else if (k == 1) {
                                hourObject.put("s", "30");
                            }
                            hourArray.put(hourObject);
                        }
                        countyObject.put("a", hourArray);
                        citysArray.put(countyObject);
                    }
                }
            }else{
                for (Map.Entry<String, String> entry : countyMap.entrySet()) {
                    JSONObject countyObject = new JSONObject();
                    countyObject.put("n", entry.getKey());
                    JSONArray hourArray = new JSONArray();
                    for (int k = 0; k < 2; k++) {
                        JSONObject hourObject = new JSONObject();
                        if (k == 0) {
                            hourObject.put("s", "00");
                        } else if (k == 1) {
                            hourObject.put("s", "30");
                        }
                        hourArray.put(hourObject);
                    }
                    countyObject.put("a", hourArray);
                    citysArray.put(countyObject);
                }
            }


            cityObject.put("c", citysArray);
            datainfosArray.put(cityObject);
            rootObject.put("citylist", datainfosArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return rootObject;
    }
    /**
     * 获取地市和县市列表JSON :
     */
    public static JSONObject getCityAndCountyJsonObjectOfCoach(MyApplication app){
        // Mirrors getCityAndCountyJsonObject2 but reads serviceCityCodeOfCoach and
        // serviceCityOfCoach, so the two results differ only in which city fields feed them.
        SQLiteDao dao = new SQLiteDao(app.getApplicationContext());
        Map<String, String> countyMap = dao.selectAllCountysMapByCityCode(app.serviceCityCodeOfCoach);
        final String c1 = "朝阳";
        final String c2 = "东城";
        final String c3 = "西城";
        final String c4 = "海淀";
        List<String> countyNameList = new ArrayList<>();
        // Same 北京 ordering: the four fixed districts first, then the remaining map keys filtered
        // by substring.
        if (app.serviceCityOfCoach.contains("北京")) {
            List<String> countyNameList2 = new ArrayList<>();
            for (Map.Entry<String, String> entry : countyMap.entrySet()) {
                if (!entry.getKey().contains(c1) &&
                        !entry.getKey().contains(c2) &&
                        !entry.getKey().contains(c3) && !entry.getKey().contains(c4)) {
                    countyNameList2.add(entry.getKey());
                }
            }
            countyNameList.add("朝阳区");
            countyNameList.add("东城区");
            countyNameList.add("西城区");
            countyNameList.add("海淀区");
            countyNameList.addAll(countyNameList2);
        }
        JSONObject rootObject = new JSONObject();
        try {
            JSONArray datainfosArray = new JSONArray();
            JSONObject cityObject = new JSONObject();
            cityObject.put("p", app.serviceCityOfCoach);
            JSONArray citysArray = new JSONArray();
            if(app.serviceCityOfCoach.contains("北京")){
                if(countyNameList != null && countyNameList.size() > 0){
                    for(String coutyName : countyNameList){
                        JSONObject countyObject = new JSONObject();
                        countyObject.put("n", coutyName);
                        JSONArray hourArray = new JSONArray();
                        for (int k = 0; k < 2; k++) {
                            JSONObject hourObject = new JSONObject();
                            if (k == 0) {
                                hourObject.put("s", "00");
                            } else if (k == 1) {
                                hourObject.put("s", "30");
                            }
                            hourArray.put(hourObject);
                        }
                        countyObject.put("a", hourArray);
                        citysArray.put(countyObject);
                    }
                }
            }else{
                for (Map.Entry<String, String> entry : countyMap.entrySet()) {
                    JSONObject countyObject = new JSONObject();
                    countyObject.put("n", entry.getKey());
                    JSONArray hourArray = new JSONArray();
                    for (int k = 0; k < 2; k++) {
                        JSONObject hourObject = new JSONObject();
                        if (k == 0) {
                            hourObject.put("s", "00");
                        } else if (k == 1) {
                            hourObject.put("s", "30");
                        }
                        hourArray.put(hourObject);
                    }
                    countyObject.put("a", hourArray);
                    citysArray.put(countyObject);
                }
            }


            cityObject.put("c", citysArray);
            datainfosArray.put(cityObject);
            rootObject.put("citylist", datainfosArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return rootObject;
    }
    /**
     * 获取省、地市和县市列表JSON :
     */
    public static JSONObject getThreeRanks(Context context){
        // Builds the full province, city and county tree with one query for provinces, one per
        // province for its cities and one per city for its counties, so the number of queries
        // grows with the number of cities.
        SQLiteDao dao = new SQLiteDao(context);
        Map<String, String> provinceMap = dao.selectAllProvincesMap();
        JSONObject rootObject = new JSONObject();
        try {
            JSONArray datainfosArray = new JSONArray();
            // Province map keys are the names shown under "p", and its values are the codes passed
            // to the city query.
            for (Map.Entry<String, String> entry1 : provinceMap.entrySet()) {
                JSONObject provinceObject = new JSONObject();
                provinceObject.put("p", entry1.getKey());
                // The city map is read the other way round: its values are the names shown under
                // "n" and its keys are the codes passed to the county query.
                Map<String, String> cityMap = dao.selectAllCitysMapByProvinceCode(entry1.getValue());
                JSONArray citysArray = new JSONArray();
                for (Map.Entry<String, String> entry2 : cityMap.entrySet()) {
                    JSONObject cityObject = new JSONObject();
                    cityObject.put("n", entry2.getValue());
                    Map<String, String> countyMap = dao.selectAllCountysMapByCityCode(entry2.getKey());
                    JSONArray CountyArray = new JSONArray();
                    for (Map.Entry<String, String> entry3 : countyMap.entrySet()) {
                        JSONObject countyObject = new JSONObject();
                        // County leaves hold only the county map key under "s", and no further
                        // level is added below them.
                        countyObject.put("s", entry3.getKey());
                        CountyArray.put(countyObject);
                    }
                    cityObject.put("a", CountyArray);
                    citysArray.put(cityObject);
                }
                provinceObject.put("c", citysArray);
                datainfosArray.put(provinceObject);
                // "citylist" is put again for each province with the same growing array, so the
                // final value is the full list. With no provinces the loop never runs and the
                // result is an empty object with no "citylist" key.
                rootObject.put("citylist", datainfosArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return rootObject;
    }
    /**
     * 获取地市和县市列表JSON :
     */
    public static JSONObject getProvinceAndCityJsonObject(MyApplication app){
        // Same shape as the non-北京 path of getCityAndCountyJsonObject2, applied to any city: one
        // entry labelled app.serviceCity, with children taken from the county map keys in map
        // order, each with "00" and "30" leaves.
        SQLiteDao dao = new SQLiteDao(app.getApplicationContext());
        Map<String, String> countyMap = dao.selectAllCountysMapByCityCode(app.serviceCityCode);

        JSONObject rootObject = new JSONObject();
        try {
            JSONArray datainfosArray = new JSONArray();
            JSONObject cityObject = new JSONObject();
            cityObject.put("p", app.serviceCity);
            JSONArray citysArray = new JSONArray();
            // An empty county map gives an entry whose "c" is an empty array rather than a null
            // result.
            for (Map.Entry<String, String> entry : countyMap.entrySet()) {
                JSONObject countyObject = new JSONObject();
                countyObject.put("n", entry.getKey());
                JSONArray hourArray = new JSONArray();
                for (int k = 0; k < 2; k++) {
                    JSONObject hourObject = new JSONObject();
                    if (k == 0) {
                        hourObject.put("s", "00");
                    } else if (k == 1) {
                        hourObject.put("s", "30");
                    }
                    hourArray.put(hourObject);
                }
                countyObject.put("a", hourArray);
                citysArray.put(countyObject);
            }
            cityObject.put("c", citysArray);
            datainfosArray.put(cityObject);
            rootObject.put("citylist", datainfosArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return rootObject;
    }
}
