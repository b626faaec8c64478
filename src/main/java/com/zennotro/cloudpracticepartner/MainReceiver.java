/*
 * Handles three broadcast actions, chosen by the intent's action string. On boot it schedules a
 * repeating alarm that sends REBOOT_SERVICE_BROADCAST back to this same receiver. On connectivity
 * change it checks the wifi and mobile states and logs whether either is connected. On the reboot
 * action it scans the running services for one class name and starts a service by action string if
 * none matched.
 */
package com.zennotro.cloudpracticepartner;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

/**
 * 广播接收者，
 * 1、实现通信功能，检测网络状态
 * 2、重启服务
 *  服务被外力杀死后，此广播不能用于接受广播重启
 * 	3、实现自动重启    >>  重启的情况   --- 重启、或者服务被杀死
 *
 */
public class MainReceiver extends BroadcastReceiver {
	private static final String TAG = MainReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			// 重启生命 此广播可能没有系统权限，不一定可以收到此广播，或者收到无效
			Intent thisIntent = new Intent(context, MainReceiver.class);
			thisIntent.setAction(ConstantValue.REBOOT_SERVICE_BROADCAST);
			// Request code 0 and flags 0 return the same PendingIntent on each boot, so
			// setRepeating replaces the earlier alarm instead of adding another.
			PendingIntent bindServiceIntent = PendingIntent.getBroadcast(context, 0, thisIntent, 0);
			// Elapsed realtime matches the ELAPSED_REALTIME_WAKEUP clock, so the first broadcast
			// fires at once and then every 60 000 ms.
			long firstime = SystemClock.elapsedRealtime();
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// 每1分钟进行一次广播循环
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, 60*1000, bindServiceIntent);
		} else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Log.e(TAG, "网络状态改变");
			boolean success = false;
			// 获得网络连接服务	
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取WIFI网络连接状态
			NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// getNetworkInfo returns null when the device lacks that network type; a null state
			// then never equals CONNECTED.
			NetworkInfo.State state = wifiInfo != null ? wifiInfo.getState() : null;
			// 判断WIFI是否已连接
			if (NetworkInfo.State.CONNECTED == state) {
				System.out.println("-------->wifi连接成功<--------");
				success = true;
			}
			// 获取GPRS网络连接的信息
			NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Either connection alone sets success, so wifi down with mobile connected still skips
			// the failure message.
			state = mobileInfo != null ? mobileInfo.getState() : null;
			if (NetworkInfo.State.CONNECTED == state) {
				System.out.println("-------->GPRS连接成功<--------");
				success = true;
			}
			if (!success) {
				System.out.println("-------->网络异常<--------");
			}
		} else if (intent.getAction().equals(ConstantValue.REBOOT_SERVICE_BROADCAST)) {
			// 应对异常情况的重新判断服务
			boolean isServiceRunning = false;
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Integer.MAX_VALUE asks for all running services; the loop keeps scanning after a
			// match.
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				if ("com.zennotro.cloudpracticepartner.MainService".equals(service.service.getClassName())) {
					isServiceRunning = true;
				}
			}
			if (!isServiceRunning) {
				// Starts the service by implicit action string, not by class, and only when no
				// running service had the checked class name.
				Intent i = new Intent("com.zennotro.cloudpracticepartner.MyMainService");
				context.startService(i);
			}
			return;
		}

	}

}
