/*
 * Receives push broadcasts from the JPush SDK and branches on the intent action: registration IDs
 * are logged, arriving notifications are saved to the local message table and may relaunch the
 * current screen, and tapped notifications reopen the current screen or launch the splash screen.
 * For arrivals and taps the alert text is flattened to one line and, when the extra JSON carries
 * an order ID, prefixed with it; the result is put into MyApplication.jpushContent, where other
 * code can read it. The receiver works through shared fields on MyApplication: currActivityClzz
 * selects the activity to start, isFistApplyCoach absorbs one relaunch, and havaNotShowMsgNum
 * counts arrivals. Foreground detection compares the top task's activity class name with the app's
 * package name.
 */
package com.zennotro.cloudpracticepartner;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.dao.MsgSQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialogWithTitle;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.ui.activity.SplashActivity;
import com.zennotro.cloudpracticepartner.ui.fragment.ApplyCoach2Fragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SettingJobFragment;
import com.zennotro.cloudpracticepartner.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 自定义极光推送接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	private MyNoticeDialogWithTitle noticeNotificationDialog;
	private View view;
	public WindowManager windowManager;
	private WindowManager.LayoutParams params;

	/**
	 * Acquiring the lock with ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment of
	 * acquisition; releasing it right away hands the screen back to the normal timeout.
	 */
	public void wakeUpAndUnlock(Context context) {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
		// 点亮屏幕
		wl.acquire();
		// 释放
		wl.release();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtil.log("--Registration Id--" + regId);
			// 接收到 极光推送的id

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			// 自定义消息不做处理
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			// 收到通知
			@SuppressWarnings("unused")
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			MyApplication app = (MyApplication) context.getApplicationContext();
			// Both shared fields change before the message is stored, so they are updated even
			// when storing fails and the method returns early.
			app.havaNotShowMsgNum++;
			app.needBackToRefresh = 7;// 有推送过来时跟新这个需要刷新的值
			String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
			String mInfo = null;
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// getOrderId is parsed twice on the same JSON. With extra {"orderId":"A1"} and alert
			// "Hi\nthere", the text becomes the prefix, then the order-number label, then "A1,",
			// then "Hithere". An empty orderId gets the prefix without the label, and empty or
			// key-less JSON takes the else branch.
			if(extra!=null && getOrderId(extra)!=null){
				String orderId = getOrderId(extra);
				if(StringUtils.isEmpty(orderId)){
					mInfo = "【云陪练】"+alert.replace("\n", "");
				}else{
					mInfo = "【云陪练】练单号:"+orderId+","+alert.replace("\n", "");
				}
			}else{
				mInfo = alert.replace("\n", "");
			}
			
			// Any exception while storing ends the method, so jpushContent is not set, no activity
			// is started and the screen is not woken.
			try{
				MsgSQLiteDao dao = new MsgSQLiteDao();
				// 指定时间格式
				SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss"); 
				// 获取当前时间
				String formatDate = format.format(new Date());
				MySp mySp = new MySp(context.getApplicationContext());
				// While the stored login flag is true, messages are saved under the saved userId;
				// otherwise they are saved under "-1".
				boolean isLoging = mySp.getBoolean("isLoging",false);
				if(isLoging){
					String userId = mySp.getString("userId","");
					dao.insertMsg(userId, mInfo, formatDate);
				}else{
					dao.insertMsg("-1", mInfo, formatDate);
				}
			}catch (Exception e) {
				return;
			}
			
			boolean isRunningForeground = isRunningForeground(context);
			app.jpushContent = mInfo;
			if(isRunningForeground){
				// No activity is started while the splash screen is current.
				if(app.currActivityClzz == SplashActivity.class){
					
				}else{
					// For these two classes the first arrival after isFistApplyCoach is set only
					// clears the flag; later arrivals relaunch the activity as usual.
					if(app.currActivityClzz == ApplyCoach2Fragment.class || app.currActivityClzz == SettingJobFragment.class){
						if(app.isFistApplyCoach){
							app.isFistApplyCoach = false;
						}else{
							Intent mIntent = new Intent(context,app.currActivityClzz);
							mIntent.putExtras(bundle);
							// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from
							// a receiver's non-Activity context; CLEAR_TOP brings an existing
							// instance to the front and drops the activities above it.
							mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(mIntent);
						}
						
					}else{
						Intent mIntent = new Intent(context,app.currActivityClzz);
						mIntent.putExtras(bundle);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(mIntent);
					}
				}
				
			}
			
			// Runs for every notification that was stored, whether or not the app is in the
			// foreground.
			wakeUpAndUnlock(context);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			// Builds the same one-line text as the arrival branch, but does not store it or change
			// the unread count.
			String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
			
			String mInfo = null;
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if(extra!=null && getOrderId(extra)!=null){
				String orderId = getOrderId(extra);
				if(StringUtils.isEmpty(orderId)){
					mInfo = "【云陪练】"+alert.replace("\n", "");
				}else{
					mInfo = "【云陪练】练单号:"+orderId+","+alert.replace("\n", "");
				}
			}else{
				mInfo = alert.replace("\n", "");
			}
			
			MyApplication app = (MyApplication) context.getApplicationContext();
			app.jpushContent = mInfo;
			// When no class is recorded, the app is started through an implicit intent. This needs
			// a manifest filter declaring this action with the DEFAULT category, since implicit
			// startActivity only matches filters that include DEFAULT.
			if(app.currActivityClzz  == null){
				
				Intent i = new Intent();
				i.setAction("com.zennotro.cloudpracticepartner.ui.activity.SplashActivity");
				i.addCategory("android.intent.category.DEFAULT");
				i.putExtras(bundle);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
				return;
			}else{
				Intent mIntent = new Intent(context,app.currActivityClzz);
				mIntent.putExtras(bundle);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(mIntent);
			}
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			// 富媒体推送回调不做处理
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			// 连接状态改变
			@SuppressWarnings("unused")
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		}
	}

	/**
	 * Gson target for the push extra JSON; only orderId is read, through getOrderId below.
	 */
	class JPExtraInfo{
		private String orderId;
		private String userType;
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public void setUserType(String userType) {
			this.userType = userType;
		}
		public String getOrderId() {
			return orderId;
		}
		public String getUserType() {
			return userType;
		}
		
	}
	/**
	 * Returns null when Gson yields no object, as with empty input, or when the JSON has no
	 * orderId key. Malformed JSON makes Gson throw JsonSyntaxException out of this method.
	 */
	private String getOrderId(String json){
		Gson gson = new Gson();
		JPExtraInfo jpExtraInfo = gson.fromJson(json, JPExtraInfo.class);
		if(jpExtraInfo==null){
			return null;
		}
		return jpExtraInfo.getOrderId();
	}
	/**
	 * Adds a 350 by 130 pixel translucent overlay holding a fixed text. view and windowManager are
	 * kept as fields so the button's click listener can remove that same view.
	 */
	private void showNotice(Context context) {
		view = View.inflate(context, R.layout.my_view_add_window, null);
		TextView tv_my_toast = (TextView) view.findViewById(R.id.tv_my_toast);
		TextView tv_sure_my_view_add_window = (TextView) view
				.findViewById(R.id.tv_sure_my_view_add_window);
		tv_my_toast.setText("来信息了");
		windowManager = (WindowManager) context.getSystemService("window");
		params = new WindowManager.LayoutParams();
		params.height = 130;
		params.width = 350;
		params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = PixelFormat.TRANSLUCENT;
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		windowManager.addView(view, params);
		tv_sure_my_view_add_window.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				windowManager.removeView(view);
			}
		});
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Each value is read with the getter for its type: the notification ID as an int, the
		// connection flag as a boolean, and every other key as a String.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	/**
	 * 判断你的程序是进入后台模式了还是回到前台模式。
	 */
	public boolean isRunningForeground (Context mContext) {  
		
		// Returns false when no top activity is found, and true only when its class name contains
		// the app's package name.
		String topActivityName = getTopActivityName(mContext);
		if(topActivityName != null && topActivityName.contains("com.zennotro.cloudpracticepartner")){

			//返回true说明在前台
			return true;
		}else{
			return false;
		}
	}
	public String getTopActivityName(Context context)
	{
		String topActivityClassName=null;
		ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE )) ;
		// Asks for at most one task, the most recent, whose top activity is taken as the
		// foreground screen.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1) ;
		if(runningTaskInfos != null && !runningTaskInfos.isEmpty())
		{
			ComponentName f=runningTaskInfos.get(0).topActivity;
			topActivityClassName=f.getClassName();
		}
		return topActivityClassName;
	}
	/**
	 * Does the same top-task lookup but loads the class by name; returns null when there is no
	 * task or the class cannot be loaded in this process.
	 */
	public Class getTopActivityClzz(Context context)
	{
		Class clzz=null;
		ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE )) ;
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1) ;
		if(runningTaskInfos != null && !runningTaskInfos.isEmpty())
		{
			ComponentName f = runningTaskInfos.get(0).topActivity;
			try {
				clzz = Class.forName(f.getClassName());
			} catch (ClassNotFoundException e) {
				clzz = null;
			}
		}
		return clzz;
	}
}
