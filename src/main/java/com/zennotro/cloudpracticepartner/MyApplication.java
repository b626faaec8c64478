/*
 * Holds mutable state shared across screens as public fields on the Application object, and starts
 * the map SDK, image loader, local database helper and push service when the process is created.
 * Other components reach this state by casting getApplicationContext() to this class, as the push
 * receiver does when it raises the unread count and stores the latest push text. Field
 * initializers run again each time the process is created, so every field returns to the defaults
 * below after a restart.
 */
package com.zennotro.cloudpracticepartner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennotro.cloudpracticepartner.bean.coach.CoachIdentity;
import com.zennotro.cloudpracticepartner.dao.MySQLiteOpenHelper;
import com.zennotro.cloudpracticepartner.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
	public String[] mProvinceDatas;
	public String serviceCity = "北京市";// 服务城市
	public String serviceCityCode = "110100";// 服务城市
	public String serviceCounty = "东城区";// 服务县区
	public String serviceCountyCode = "110101";// 服务县区
	public String serviceCityOfCoach = "北京市";// 服务城市
	public String serviceCityCodeOfCoach = "110100";// 服务城市
	public String serviceCountyOfCoach = "东城区";// 服务县区
	public String serviceCountyCodeOfCoach = "110101";// 服务县区
	public String typeOfCoach = "101";
	public String typeOfCoachOfParent = "100";
	/**
	 * Both coordinates start at -1 rather than 0 until some other code assigns them.
	 */
	public double latitude = -1d;// 纬度
	public double longitude = -1d;// 经度
	public int toMakeOrderType = 1;
	public int needBackToRefresh = 5;
	/**
	 * The push receiver increments this once for each notification that arrives; nothing in this
	 * class resets it.
	 */
	public int havaNotShowMsgNum = 0;//通知信息未显示条数
	/**
	 * Overwritten by the push receiver with the one-line text it builds for each received or
	 * opened notification.
	 */
	public String jpushContent;//极光推送的消息内容
	public Class<? extends Activity> currToLoginActivityClzz = MainActivity.class;
	/**
	 * The push receiver starts an activity of this class when a notification arrives or is tapped,
	 * so it must name an Activity that can be launched with an explicit intent.
	 */
	public Class<? extends Activity> currActivityClzz = MainActivity.class;//当前Activity
	public List<HashMap<String, Object>> selectIconInfoList = new ArrayList<HashMap<String, Object>>();
	public List<String> selectCoachTypeList = new ArrayList<String>();//选中的车型列表
	public List<String> notSelectCoachTypeList = new ArrayList<String>();//未选中的车型列表
	public Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	public double havaAddNum = 0;
	public boolean wantToUpdateNewApk = false;
	public int wantToUpdateNewApkCount = 0;
	public boolean isFistApplyCoach;//是否是首次申请教练
	public List<CoachIdentity> coachIdentityList;//新申请的陪练身份
	public String cityCodeFromBd;//百度定位的城市编码
	public boolean toRefreshRouteList;//路线列表需要刷新
	public String cityFromBd;//百度定位的城市
	public boolean fromRoomListEnter;//从包房列表选定包房后进入
	public String siteId, siteName, roomId, roomName, siteAddress;//选定的场所和包房
	@Override
	public void onCreate() {
        // Runs before super.onCreate() and the other set-up steps, and is passed the application
        // context, so the map SDK is ready before any screen that uses it is created.
        SDKInitializer.initialize(getApplicationContext());//百度地图
		super.onCreate();
		initImageLoader(getApplicationContext());
		new MySQLiteOpenHelper(this).close();// 本地数据库文件
		JPushInterface.init(this);//极光推送
	}

    /**
     * Uses a weak-reference memory cache, so the garbage collector can reclaim cached bitmaps when
     * memory runs low; ImageLoader.getInstance() must be initialized this way before any image is
     * displayed, which onCreate ensures at process start.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCache(new WeakMemoryCache())
                .build();
        ImageLoader.getInstance().init(config);
    }
	
}
