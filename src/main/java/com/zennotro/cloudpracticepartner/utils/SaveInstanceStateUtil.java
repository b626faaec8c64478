/*
 * Copies a fixed set of values between the shared MyApplication object and an Activity's state
 * Bundle, so they outlive the system reclaiming the Activity. saveDataInActivityDestroy writes
 * them into the Bundle, and getDataFromOutState reads them back under the same key strings, so a
 * key renamed on one side must be renamed on the other. Strings are stored only when present and
 * restored only when found, so a missing key leaves the application's current value in place. The
 * doubles and ints are always written and always overwritten on restore. The restore dereferences
 * savedInstanceState directly, so it must only be called with a non-null Bundle.
 */
package com.zennotro.cloudpracticepartner.utils;

import android.os.Bundle;

import com.zennotro.cloudpracticepartner.MyApplication;

import org.apache.commons.lang3.StringUtils;

/**
 * 当Activity被系统回收之后有些数据要缓存
 */
public class SaveInstanceStateUtil {

    /**
     * 在Activity被系统回收时保存Application中的数据
     */
    public static void saveDataInActivityDestroy(MyApplication application, Bundle outState){
        // A null string is skipped rather than stored. On restore that key is then absent, and the
        // application keeps whatever value it holds at that time.
        if( application.serviceCity != null ){
            outState.putString("serviceCity", application.serviceCity);
        }
        if( application.serviceCityCode != null ){
            outState.putString("serviceCityCode", application.serviceCityCode);
        }
        if( application.serviceCounty != null ){
            outState.putString("serviceCounty", application.serviceCounty);
        }
        if( application.serviceCountyCode != null ){
            outState.putString("serviceCountyCode",application.serviceCountyCode);
        }
        // The OfCoach group follows the same skip-on-null rule under its own keys, independent of
        // the group above.
        if( application.serviceCityOfCoach != null ){
            outState.putString("serviceCityOfCoach",application.serviceCityOfCoach);
        }
        if( application.serviceCityCodeOfCoach != null ){
            outState.putString("serviceCityCodeOfCoach",application.serviceCityCodeOfCoach);
        }
        if( application.serviceCountyOfCoach != null ){
            outState.putString("serviceCountyOfCoach",application.serviceCountyOfCoach);
        }
        if( application.serviceCountyCodeOfCoach != null ){
            outState.putString("serviceCountyCodeOfCoach",application.serviceCountyCodeOfCoach);
        }

        //---------------------------------------------------

        if( application.typeOfCoach != null ){
            outState.putString("typeOfCoach",application.typeOfCoach);
        }
        if( application.typeOfCoachOfParent != null ){
            outState.putString("typeOfCoachOfParent",application.typeOfCoachOfParent);
        }

        // StringUtils.isEmpty is true for both null and "", so an empty jpushContent is dropped as
        // well, unlike the other strings, which are stored even when empty.
        if (!StringUtils.isEmpty(application.jpushContent)) {
            outState.putString("jpushContent", application.jpushContent);
        }

        // Primitives have no null state, so they are stored unconditionally. This lets the restore
        // read them back without presence checks.
        outState.putDouble("latitude", application.latitude);
        outState.putDouble("longitude", application.longitude);

        // These three ints go into the Bundle as they are, including 0, so the restore hands back
        // exactly the saved numbers.
        outState.putInt("toMakeOrderType", application.toMakeOrderType);
        outState.putInt("needBackToRefresh", application.needBackToRefresh);
        outState.putInt("havaNotShowMsgNum", application.havaNotShowMsgNum);
    }

    /**
     * 在Activity重新创建之后将系统回收之前保存的数据重新赋到Application中
     */
    public static void getDataFromOutState(MyApplication application, Bundle savedInstanceState){
        // Bundle.getString returns null for a missing key, so each check both detects an unsaved
        // field and guards the assignment. The lookup runs twice per key.
        if( savedInstanceState.getString("serviceCity") != null ){
            application.serviceCity = savedInstanceState.getString("serviceCity");
        }
        if( savedInstanceState.getString("serviceCityCode") != null ){
            application.serviceCityCode = savedInstanceState.getString("serviceCityCode");
        }
        if( savedInstanceState.getString("serviceCounty") != null ){
            application.serviceCounty = savedInstanceState.getString("serviceCounty");
        }
        if( savedInstanceState.getString("serviceCountyCode") != null ){
            application.serviceCountyCode = savedInstanceState.getString("serviceCountyCode");
        }

        // These keys must match the OfCoach keys written in saveDataInActivityDestroy exactly, or
        // the values silently stay unrestored.
        if( savedInstanceState.getString("serviceCityOfCoach") != null ){
            application.serviceCityOfCoach = savedInstanceState.getString("serviceCityOfCoach");
        }
        if( savedInstanceState.getString("serviceCityCodeOfCoach") != null ){
            application.serviceCityCodeOfCoach = savedInstanceState.getString("serviceCityCodeOfCoach");
        }
        if( savedInstanceState.getString("serviceCountyOfCoach") != null ){
            application.serviceCountyOfCoach = savedInstanceState.getString("serviceCountyOfCoach");
        }
        if( savedInstanceState.getString("serviceCountyCodeOfCoach") != null ){
            application.serviceCountyCodeOfCoach = savedInstanceState.getString("serviceCountyCodeOfCoach");
        }

        //------------------------------------------

        if(savedInstanceState.getString("typeOfCoach") != null){
            application.typeOfCoach = savedInstanceState.getString("typeOfCoach");
        }
        if( savedInstanceState.getString("typeOfCoachOfParent") != null ){
            application.typeOfCoachOfParent = savedInstanceState.getString("typeOfCoachOfParent");
        }

        // Mirrors the save side: a missing or empty jpushContent leaves the application's existing
        // value untouched.
        if (!StringUtils.isEmpty(savedInstanceState.getString("jpushContent"))) {
            application.jpushContent = savedInstanceState.getString("jpushContent");
        }

        // Unconditional: if the Bundle lacks these keys, getDouble yields 0.0, and that overwrites
        // the application's coordinates.
        application.latitude =  savedInstanceState.getDouble("latitude");
        application.longitude = savedInstanceState.getDouble("longitude");

        // Likewise, a missing key makes getInt yield 0, which replaces the current value instead
        // of keeping it.
        application.toMakeOrderType = savedInstanceState.getInt("toMakeOrderType");
        application.needBackToRefresh = savedInstanceState.getInt("needBackToRefresh");
        application.havaNotShowMsgNum = savedInstanceState.getInt("havaNotShowMsgNum");
    }
}
