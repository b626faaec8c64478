/*
 * Base for the app's screens. onCreate builds a shared frame, inflates the subclass view from
 * initView into it with a hidden no-data overlay, wires the title bar and dialogs, and only then
 * calls initData, so subclasses can rely on those fields there. Navigation goes through
 * enterActivity, which wraps the bundle under the key "bundle" that onCreate reads back on the
 * next screen, and through back, which hides the keyboard and finishes with a reverse animation.
 * Network work extends MyHttpAsyncTask, which checks connectivity before executing and otherwise
 * shows the no-network dialog. onResume counts resumes toward an update prompt and stores and
 * shows any push message left in the application object.
 */
package com.zennotro.cloudpracticepartner.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.dao.MsgSQLiteDao;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.manager.AttentionDialog;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialogWithTitle;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.manager.NoDataNoticeViewControl;
import com.zennotro.cloudpracticepartner.net.NetUtil;
import com.zennotro.cloudpracticepartner.ui.fragment.ResetPasswordFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserLogingFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserRegisterFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserRegisterInputUserInfoFragment;
import com.zennotro.cloudpracticepartner.utils.SaveInstanceStateUtil;
import com.zennotro.cloudpracticepartner.utils.WrongNoticeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class BaseActivity extends Activity {
	public LinearLayout title;
	public Button but_back_titlebar;
	public TextView tv_middle_titlebar;
	public TextView tv_right_titlebar;
	public Context baseContext;// 本Activity的上下文
	protected MyApplication application;
	// baseContext, application, bundle, dialog and the title bar's buttons as the second set of screens names them
	public BaseActivity context = this, activity = this, activityContext = this;
	/**
	 * Same object as application; all three are assigned together in onCreate.
	 */
	protected MyApplication app, myApplication;
	/**
	 * All alias the incoming bundle and stay null when the intent carries no "bundle" extra.
	 */
	public Bundle extras, arguments, args;
	/**
	 * Same AttentionDialog instance as dialog; all are assigned together in onCreate.
	 */
	public AttentionDialog progressDialog, loadingDialog;
	public View backButton, submitButton;

	// 声明显示无数据提示页面的View对象
	protected View noDataNoticeView;
	// 有无数据的状态，true为有，false为无
	protected boolean havaData = true;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	protected DisplayImageOptions optionsCoach;

	protected DisplayImageOptions optionsBigPicCoach;
	// 无网络的提示
	protected MyNoticeDialog noticeNoNetDialog;

	// 原dialog
	public AttentionDialog dialog;
	/**
	 * Root of the shared frame; the login-style branch in onCreate paints a background on it.
	 */
	protected LinearLayout ll_main_main_activity;
	// 传递过来的Intent携带的Bundle
	public Bundle bundle;

	private MyNoticeDialogWithTitle noticeJpushDialog;
	/**
	 * Slots for push-message dialogs, filled by showJPushDialog1 to showJPushDialog10; the number
	 * in each name is its place in the overflow chain.
	 */
	private MyNoticeDialogWithTitle noticeJpushDialog1;
	private MyNoticeDialogWithTitle noticeJpushDialog2;
	private MyNoticeDialogWithTitle noticeJpushDialog3;
	private MyNoticeDialogWithTitle noticeJpushDialog4;
	private MyNoticeDialogWithTitle noticeJpushDialog5;
	private MyNoticeDialogWithTitle noticeJpushDialog6;
	private MyNoticeDialogWithTitle noticeJpushDialog7;
	private MyNoticeDialogWithTitle noticeJpushDialog8;
	private MyNoticeDialogWithTitle noticeJpushDialog9;
	private MyNoticeDialogWithTitle noticeJpushDialog10;
	private List<MyNoticeDialogWithTitle> noticeJPushDialoglist;
	private int indexShowDialog = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features once content has been added.
		super.onCreate(savedInstanceState);
		// 去除AppTheme显示的Actionbar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The current class is recorded here and again in onResume, so the application always
		// holds the screen most recently brought to the front.
		application = app = myApplication = (MyApplication) getApplication();
		// 将本Activity的Class放入application
		application.currActivityClzz = getClass();
		// 设置基础布局
		setContentView(R.layout.nsdk_layout_common_dialog);
		// 进入此Activity和离开此activity的动画
		overridePendingTransition(com.mivano.cloudaccompany.R.anim.push_right_in_activity,
				com.mivano.cloudaccompany.R.anim.push_left_out_activity);
		ll_main_main_activity = (LinearLayout) findViewById(com.mivano.cloudaccompany.R.id.ll_main_main_activity);
		// 获得传递的参数
		baseContext = this;
		Intent intent = getIntent();
		// Only a Bundle stored under the key "bundle", as enterActivity does, is picked up, so
		// subclasses must null-check bundle in initView and initData.
		if (intent != null && intent.getBundleExtra("bundle") != null) {
			this.bundle = extras = arguments = args = intent.getBundleExtra("bundle");
		}

		// 初始化图片加载框架
		initImageLoad();
		// 将子类的View添加到父layout布局中
		// 找到父布局并准备附加子View布局（获取此Activity指定显示的视图）
		LinearLayout ll_activity_base = (LinearLayout) this
				.findViewById(com.mivano.cloudaccompany.R.id.ll_activity_base);

		// Built on the application context, so inflated views take the application's theme rather
		// than one set for this activity.
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		// 获得子类（即各个Activity界面提供的视图）
		View view = initView(inflater);

		// 初始化无数据的提示框
		noDataNoticeView = new NoDataNoticeViewControl().getView(BaseActivity.this);
		// 将无数据时候的提示页加入到总的根视图层；并且设置全屏
		((ViewGroup) view).addView(noDataNoticeView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// 设置其默认隐藏的方式
		noDataNoticeView.setVisibility(View.GONE);
		// The subclass root has just been cast to ViewGroup to host the overlay, so initView must
		// return a non-null ViewGroup or onCreate throws; the overlay starts GONE and is toggled
		// by showNoDataNoticeView and showHaveDataView.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 把子View添加到这个父layout,并让子View继承它的布局参数
		ll_activity_base.addView(view, layoutParams);

		// 登录注册相关页面使用单独的标题栏
		if (getClass() == UserLogingFragment.class
				|| getClass() == ResetPasswordFragment.class
				|| getClass() == UserRegisterFragment.class
				|| getClass() == UserRegisterInputUserInfoFragment.class) {

			// 把背景图设置上去
			ll_main_main_activity
					.setBackgroundResource(R.drawable.nsdk_drawable_common_loading);

			// This local shadows the field: the normal bar is hidden and the field is then pointed
			// at the alternate bar, so setTitleBar later shows that one.
			LinearLayout title = (LinearLayout) findViewById(com.mivano.cloudaccompany.R.id.title);
			title.setVisibility(View.GONE);
			this.title = (LinearLayout) findViewById(com.mivano.cloudaccompany.R.id.title2);

			this.title.setVisibility(View.VISIBLE);
			but_back_titlebar = (Button) findViewById(com.mivano.cloudaccompany.R.id.but_back_titlebar_login);
			tv_middle_titlebar = (TextView) findViewById(com.mivano.cloudaccompany.R.id.tv_middle_titlebar_login);
			tv_right_titlebar = (TextView) findViewById(com.mivano.cloudaccompany.R.id.tv_right_titlebar_login);
		} else {
			// Both branches fill the same four fields, so the rest of the class works the same
			// whichever bar is in use.
			title = (LinearLayout) findViewById(com.mivano.cloudaccompany.R.id.title);
			but_back_titlebar = (Button) findViewById(com.mivano.cloudaccompany.R.id.but_back_titlebar);
			tv_middle_titlebar = (TextView) findViewById(com.mivano.cloudaccompany.R.id.tv_middle_titlebar);
			tv_right_titlebar = (TextView) findViewById(com.mivano.cloudaccompany.R.id.tv_right_titlebar);
		}

		// Aliases for subclasses; submitButton is the right-hand TextView, not a Button.
		backButton = but_back_titlebar;
		submitButton = tv_right_titlebar;
		// 左上角返回键onclick
		but_back_titlebar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrow behaves like the hardware back key handled in onKeyDown.
				back();
			}
		});
		// 原dialog
		dialog = progressDialog = loadingDialog = new AttentionDialog(this);
		// 初始化保存极光推送过来的消息的
		noticeJPushDialoglist = new ArrayList<MyNoticeDialogWithTitle>();
		MyNoticeDialogWithTitle noticeJPushDialog = null;

		for (int i = 0; i < 20; i++) {
			noticeJPushDialoglist.add(noticeJPushDialog);
		}
		// 初始显示下标为0
		indexShowDialog = 0;

		// 初始化无网络对话框
		initNoticeDialog();
		// 加载初始数据
		initData();
	}

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	/**
	 * Called inside onCreate before the title bar fields and dialogs are assigned, so
	 * implementations must not touch them yet; the returned view must be a ViewGroup.
	 */
	public abstract View initView(LayoutInflater inflater);

	/**
	 * Clears only the loader's memory cache; its disk cache is left intact.
	 */
	public void clearCache() {
		imageLoader.clearMemoryCache();
	}

	/**
	 * finishPage, goBack and closePage all forward to back.
	 */
	public void finishPage() {
		back();
	}

	public void goBack() {
		back();
	}

	public void closePage() {
		back();
	}

	/**
	 * The keyboard is hidden first, while the back button's window token is still valid;
	 * overridePendingTransition called right after finish sets the animation for this exit.
	 */
	public void back() {
		// 关闭输入法
		this.colseSoftInput();
		finish();
		overridePendingTransition(com.mivano.cloudaccompany.R.anim.push_left_in_activity,
				com.mivano.cloudaccompany.R.anim.push_right_out_activity);

	}

	/**
	 * 设置title的对外接口
	 * 
	 * @param back
	 *            返回键
	 * @param middle
	 *            中间的TextView
	 * @param str
	 *            中间TextView的字符串
	 * @param right
	 *            右边的Button或者TextView
	 * @param rightStr
	 *            右边TextView的值
	 */
	public void setupTitleBar(int back, int middle, String str, int right, String rightStr) {
		setTitleBar(back, middle, str, right, rightStr);
	}

	/**
	 * Forwards to setTitleBar, as do setupTitleBar and initTitle.
	 */
	public void setupHeader(int back, int middle, String str, int right, String rightStr) {
		setTitleBar(back, middle, str, right, rightStr);
	}

	public void initTitle(int back, int middle, String str, int right, String rightStr) {
		setTitleBar(back, middle, str, right, rightStr);
	}

	/**
	 * back, middle and right are View visibility constants passed straight to setVisibility, and
	 * the bar itself is always made visible. Example: setTitleBar(View.VISIBLE, View.VISIBLE,
	 * "设置", View.GONE, "") shows the back button and the title text and hides the right item. The
	 * fields are set late in onCreate, so call this from initData or later, not from initView.
	 */
	public void setTitleBar(int back, int middle, String str, int right,
			String rightStr) {

		title.setVisibility(View.VISIBLE);

		but_back_titlebar.setVisibility(back);

		tv_middle_titlebar.setVisibility(middle);

		tv_right_titlebar.setVisibility(right);

		tv_middle_titlebar.setText(str);
		tv_right_titlebar.setText(rightStr);

	}

	/**
	 * 初始化ImageLoad
	 */
	private void initImageLoad() {
		// Uses the ImageLoader singleton, which has to be configured with init before any image is
		// displayed.
		imageLoader = ImageLoader.getInstance();
		// Memory caching is off and disk caching on; RGB_565 stores 2 bytes per pixel against 4
		// for ARGB_8888, and the same drawable is shown for an empty URI and a failed load.
		// resetViewBeforeLoading clears the old picture so a reused view does not show a stale
		// image.
		options = new DisplayImageOptions.Builder()/* 用ImageLoader的图片载入 */
				.showImageForEmptyUri(
						R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night)
				.showImageOnFail(
						R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night)
				.cacheInMemory(false)/* 禁止内存缓存 */
				.cacheOnDisk(true)/* 使用硬盘进行缓存 */
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading().build();

	}

	/**
	 * showError, handleError and handleErrorCode all ignore the message text and pass only the
	 * code on.
	 */
	public void showError(int resCode, String err) {
		dealWithWrongCode(resCode);
	}

	public void handleError(int resCode, String err) {
		dealWithWrongCode(resCode);
	}

	public void handleErrorCode(int resCode, String err) {
		dealWithWrongCode(resCode);
	}

	/**
	 * Code 12 is handled here: the user is told to sign in again, stored login data is cleared and
	 * the login class is opened. Any other code goes to WrongNoticeUtil.
	 */
	public void dealWithWrongCode(int resCode) {
		// 判断是否是token过期,如果过期,要清除我的个人信息
		if (resCode == 12) {
			MyToast.show(baseContext, "因长时间未登录，请重新登录");
			// 清除内存和SQLite中的登录信息
			clearUserInfo();
			// 进入登录页面
			enterActivity(UserLogingFragment.class, null);
		} else {
			// 通知因本次网络请求出了问题
			WrongNoticeUtil.notice(resCode, this);
		}

	}

	/**
	 * 清除个人信息
	 */
	private void clearUserInfo() {
		// 清空准备类型的xml数据
		MySp mySp = new MySp(getApplicationContext());
		mySp.clearInExit();
		// 改变SQLite的各个教练的是否为领取
		SQLiteDao sqLiteDao = new SQLiteDao(getApplicationContext());
		sqLiteDao.changeAllIsApplyNew();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 进入一个Activity的通用封装
	 * 
	 * @param clzz
	 *            将要进入的Activity的Class对象
	 * @param bundle
	 *            传递的Bundle
	 */
	public void openPage(Class<? extends Activity> clzz, Bundle bundle) {
		enterActivity(clzz, bundle);
	}

	/**
	 * openPage, openActivity, openFragment, navigate and startFragment all forward to
	 * enterActivity, and each starts an Activity.
	 */
	public void openActivity(Class<? extends Activity> clzz, Bundle bundle) {
		enterActivity(clzz, bundle);
	}

	public void openFragment(Class<? extends Activity> clzz, Bundle bundle) {
		enterActivity(clzz, bundle);
	}

	public void navigate(Class<? extends Activity> clzz, Bundle bundle) {
		enterActivity(clzz, bundle);
	}

	public void startFragment(Class<? extends Activity> clzz, Bundle bundle) {
		enterActivity(clzz, bundle);
	}

	/**
	 * The bundle travels under the key "bundle", the only key onCreate reads, so a BaseActivity
	 * target sees it as bundle, extras, arguments and args. This screen is not finished, so going
	 * back from the target returns here.
	 */
	public void enterActivity(Class<? extends Activity> clzz, Bundle bundle) {

		// 关闭输入法
		this.colseSoftInput();

		Intent intent = new Intent(this, clzz);

		if (bundle != null)
			intent.putExtra("bundle", bundle);
		// 进入下一个Activity
		this.startActivity(intent);

	}

	/**
	 * Uses the back button's window token, so it only works after onCreate has looked that button
	 * up.
	 */
	protected void colseSoftInput() {
		// 关闭输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(but_back_titlebar.getWindowToken(), 0);

	}

	/**
	 * 显示无数据提示并且把首页全部隐藏
	 * 
	 * @param view
	 *            首页的整体布局，在fragment中findviewbyid得到
	 */
	protected void showNoDataNoticeView(View view) {
		// 首页整体隐藏
		view.setVisibility(View.GONE);
		// 显示无数据提示页面
		noDataNoticeView.setVisibility(View.VISIBLE);
		// 改变有无数据的状态
		havaData = false;
	}

	/**
	 * 显示有数据的首页
	 * 
	 * @param view
	 *            首页的整体布局，在fragment中findviewbyid得到
	 */
	protected void showHaveDataView(View view) {
		// 隐藏无数据提示页面
		noDataNoticeView.setVisibility(View.GONE);
		// 首页整体显示
		view.setVisibility(View.VISIBLE);
		// 改变有无数据的状态
		havaData = true;
	}

	/**
	 * 初始化各个通用dialog
	 */
	private void initNoticeDialog() {
		// Built once per activity and reused by every MyHttpAsyncTask that finds no network; both
		// buttons also dismiss the loading dialog if it is still showing.
		noticeNoNetDialog = new MyNoticeDialog(this, "当前无网络", "知道了", "设置") {
			@Override
			public void setPositiveMethod() {

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				noticeNoNetDialog.dismiss();

			}

			@Override
			public void setNagivMethod() {

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				noticeNoNetDialog.dismiss();

				// 打开飞行模式（网络）设置页面
				Intent intent = new Intent(
						android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				// Opens the system airplane-mode settings as a new screen on top of this one.
				startActivity(intent);
			}

		};

	}

	/**
	 * 按键处理：返回键返回上一页，其他按键交给默认处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and routed through back(), so the keyboard is hidden and
		// the exit animation plays.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Activity.onTouchEvent only sees touches no view consumed; on ACTION_DOWN with something
		// focused the keyboard is hidden, and the event still goes to the default handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {

			colseSoftInput();
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 手势监听的外部类
	 * 
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * A fling with more than 100 px of vertical travel is swallowed. A rightward one longer
		 * than 100 px closes the page, a leftward one is swallowed, and shorter ones fall back to
		 * the default.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			float minY = Math.abs(e1.getY() - e2.getY());

			if (minY > 100) {
				return true;
			}

			float begin_x = e1.getX();
			float end_x = e2.getX();

			// Example: a fling from (50,200) to (300,240) has 40 px vertical travel and go_x 250,
			// so back() runs.
			float go_x = end_x - begin_x;
			float back_x = begin_x - end_x;

			// 判断是否向右,是的话返回当前Activity
			if (go_x > 100) {
				back();
				return true;
			} else if (back_x > 100) {
				return true;
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	/**
	 * A non-static inner class, so each task holds this activity and can reach its dialogs;
	 * subclasses supply doInBackground and may override onPostExecute.
	 */
	public abstract class MyHttpAsyncTask<Params> extends
			AsyncTask<Params, Void, Object> {

		protected MyHttpAsyncTask() {
		}

		/**
		 * start, executeTask and doTask also forward to executeProxy.
		 */
		public AsyncTask<Params, Void, Object> startTask(Params... params) {
			return executeProxy(params);
		}

		public AsyncTask<Params, Void, Object> start(Params... params) {
			return executeProxy(params);
		}

		public AsyncTask<Params, Void, Object> executeTask(Params... params) {
			return executeProxy(params);
		}

		public AsyncTask<Params, Void, Object> doTask(Params... params) {
			return executeProxy(params);
		}

		/**
		 * 执行网络请求代理
		 * 
		 * @param params
		 *            传递的参数
		 * @return 返回AsyncTask的代理，无网络时为null
		 */
		public AsyncTask<Params, Void, Object> executeProxy(Params... params) {
			AsyncTask<Params, Void, Object> mAsyncTask = null;
			// Connectivity is checked once, before execution. With no network the task is not
			// executed and null is returned, so callers must handle null. An instance turned away
			// this way was never started and can be tried again, while one that did run throws
			// IllegalStateException on a second start.
			if (NetUtil.checkoutNet(getApplicationContext())) {
				mAsyncTask = super.execute(params);
			} else {
				// 没网络，弹出无网络提示
				noticeNoNetDialog.show();
				// 原dialog
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

			}

			return mAsyncTask;
		}

		/**
		 * doInBackground方法执行后的回调，默认不做处理
		 * 
		 * @param obj
		 *            doInBackground方法的返回结果
		 */
		protected void onPostExecute(Object obj) {

		}

	}

	/**
	 * 获取极光推送的消息的操作
	 */
	@Override
	protected void onResume() {
		// 可更新的最新的APK的更新请求的总数加一
		application.wantToUpdateNewApkCount++;
		// 当前应该提示更新并且已经达到一个临界值时，提示更新
		if (application.wantToUpdateNewApk
				&& application.wantToUpdateNewApkCount == 3) {
			// 友盟更新
			uMengUpdate();
		}
		// 将本Activity的Class放入application
		application.currActivityClzz = getClass();
		// The pending message lives in the application object, so whichever screen resumes next
		// picks it up; it is cleared after saving and showing, so each message is handled once.
		// Above, the resume count triggers the update check only when it equals exactly 3 while an
		// update is wanted.
		String jpushContent = application.jpushContent;

		if (jpushContent != null) {
			// 保存极光推送过来的消息
			saveMsgToDb(jpushContent);
			// 提示极光推送过来的消息
			showJPushDialog1(jpushContent);
			// 将application的jpushContent消息清空
			application.jpushContent = null;
		}
		super.onResume();
	}

	/**
	 * If slot 1 is still on screen the message moves to slot 2, and so on down the chain.
	 * Otherwise a new dialog replaces the field. Example: with slots 1 and 2 showing, a new
	 * message lands in slot 3.
	 */
	private void showJPushDialog1(String msg) {
		if (noticeJpushDialog1 != null && noticeJpushDialog1.isShowing()) {
			showJPushDialog2(msg);
			return;
		}

		noticeJpushDialog1 = new MyNoticeDialogWithTitle(baseContext, "通知", msg,
				"确定", "取消") {
			@Override
			public void setPositiveMethod() {
				// The field still points at this dialog, because a slot is only reassigned once
				// its dialog is no longer showing.
				noticeJpushDialog1.dismiss();
			}

			@Override
			public void setNagivMethod() {
				noticeJpushDialog1.dismiss();
			}
		};
		noticeJpushDialog1.setNagivGone();
		noticeJpushDialog1.show();

	}

	/**
	 * 第2次
	 * 
	 * @param msg
	 */
	private void showJPushDialog2(String msg) {
		// Same pattern as slot 1, passing the message on to slot 3.
		if (noticeJpushDialog2 != null && noticeJpushDialog2.isShowing()) {
			showJPushDialog3(msg);
			return;
		}

		noticeJpushDialog2 = new MyNoticeDialogWithTitle(baseContext, "通知", msg,
				"确定", "取消") {
			@Override
			public void setPositiveMethod() {
				noticeJpushDialog2.dismiss();
			}

			@Override
			public void setNagivMethod() {
				noticeJpushDialog2.dismiss();
			}
		};
		noticeJpushDialog2.setNagivGone();
		noticeJpushDialog2.show();

	}

	/**
	 * 第3次
	 * 
	 * @param msg
	 */
	private void showJPushDialog3(String msg) {
		if (noticeJpushDialog3 != null && noticeJpushDialog3.isShowing()) {
			showJPushDialog4(msg);
			return;
		}

		noticeJpushDialog3 = new MyNoticeDialogWithTitle(baseContext, "通知", msg,
				"确定", "取消") {
			@Override
			public void setPositiveMethod() {
				noticeJpushDialog3.dismiss();
			}

			@Override
			public void setNagivMethod() {
				noticeJpushDialog3.dismiss();
			}
		};
		noticeJpushDialog3.setNagivGone();
		noticeJpushDialog3.show();

	}

	/**
	 * 第4次
	 * 
	 * @param msg
	 */
	private void showJPushDialog4(String msg) {
		if (noticeJpushDialog4 != null && noticeJpushDialog4.isShowing()) {
			showJPushDialog5(msg);
			return;
		}

		noticeJpushDialog4 = new MyNoticeDialogWithTitle(baseContext, "通知", msg,
				"确定", "取消") {
			@Override
			public void setPositiveMethod() {
				noticeJpushDialog4.dismiss();
			}

			@Override
			public void setNagivMethod() {
				noticeJpushDialog4.dismiss();
			}
		};
		noticeJpushDialog4.setNagivGone();
		noticeJpushDialog4.show();

	}

	/**
	 * 第5次
	 * 
	 * @param msg
	 */
	private void showJPushDialog5(String msg) {
		if (noticeJpushDialog5 != null && noticeJpushDialog5.isShowing()) {
			showJPushDialog6(msg);
			return;
		}

		noticeJpushDialog5 = new MyNoticeDialogWithTitle(baseContext, "通知", msg,
				"确定", "取消") {
			@Override
			public void setPositiveMethod() {
				noticeJpushDialog5.dismiss();
			}

			@Override
			public void setNagivMethod() {
				noticeJpushDialog5.dismiss();
			}
		};
		noticeJpushDialog5.setNagivGone();
		noticeJpushDialog5.show();

	}

	/**
	 * 第6次
	 * 
	 * @param msg
	 */
	private void showJPushDialog6(String msg) {
		// Same pattern, passing the message on to slot 7.
		if (noticeJpushDialog6 != null && noticeJpushDialog6.isShowing()) {
			showJPushDialog7(msg);
			return;
		}

		noticeJpushDialog6 = new MyNoticeDialogWithTitle(baseContext, "通知", msg,
				"确定", "取消") {
			@Override
			public void setPositiveMethod() {
				noticeJpushDialog6.dismiss();
			}

			@Override
			public void setNagivMethod() {
				noticeJpushDialog6.dismiss();
			}
		};
		noticeJpushDialog6.setNagivGone();
		noticeJpushDialog6.show();

	}

	/**
	 * 第7次
	 * 
	 * @param msg
	 */
	private void showJPushDialog7(String msg) {
		if (noticeJpushDialog7 != null && noticeJpushDialog7.isShowing()) {
			showJPushDialog8(msg);
			return;
		}

		noticeJpushDialog7 = new MyNoticeDialogWithTitle(baseContext, "通知", msg,
				"确定", "取消") {
			@Override
			public void setPositiveMethod() {
				noticeJpushDialog7.dismiss();
			}

			@Override
			public void setNagivMethod() {
				noticeJpushDialog7.dismiss();
			}
		};
		noticeJpushDialog7.setNagivGone();
		noticeJpushDialog7.show();

	}

	/**
	 * 第8次
	 * 
	 * @param msg
	 */
	private void showJPushDialog8(String msg) {
		if (noticeJpushDialog8 != null && noticeJpushDialog8.isShowing()) {
			showJPushDialog9(msg);
			return;
		}

		noticeJpushDialog8 = new MyNoticeDialogWithTitle(baseContext, "通知", msg,
				"确定", "取消") {
			@Override
			public void setPositiveMethod() {
				noticeJpushDialog8.dismiss();
			}

			@Override
			public void setNagivMethod() {
				noticeJpushDialog8.dismiss();
			}
		};
		noticeJpushDialog8.setNagivGone();
		noticeJpushDialog8.show();

	}

	/**
	 * 第9次
	 * 
	 * @param msg
	 */
	private void showJPushDialog9(String msg) {
		if (noticeJpushDialog9 != null && noticeJpushDialog9.isShowing()) {
			showJPushDialog10(msg);
			return;
		}

		noticeJpushDialog9 = new MyNoticeDialogWithTitle(baseContext, "通知", msg,
				"确定", "取消") {
			@Override
			public void setPositiveMethod() {
				noticeJpushDialog9.dismiss();
			}

			@Override
			public void setNagivMethod() {
				noticeJpushDialog9.dismiss();
			}
		};
		noticeJpushDialog9.setNagivGone();
		noticeJpushDialog9.show();

	}

	/**
	 * 第10次
	 * 
	 * @param msg
	 */
	private void showJPushDialog10(String msg) {
		// Last slot: a dialog still showing is dismissed and replaced, so with all ten open the
		// newest message takes slot 10 and the previous one there is closed.
		if (noticeJpushDialog10 != null && noticeJpushDialog10.isShowing()) {
			noticeJpushDialog10.dismiss();
		}

		noticeJpushDialog10 = new MyNoticeDialogWithTitle(baseContext, "通知", msg,
				"确定", "取消") {
			@Override
			public void setPositiveMethod() {
				noticeJpushDialog10.dismiss();
			}

			@Override
			public void setNagivMethod() {
				noticeJpushDialog10.dismiss();
			}
		};
		noticeJpushDialog10.setNagivGone();
		noticeJpushDialog10.show();

	}

	/**
	 * Messages are filed under the logged-in user's id from MySp, or under "-1" when not logged
	 * in. Text that already exists for that owner is not stored again. msg must be non-null;
	 * onResume only calls this with a non-null message.
	 */
	private void saveMsgToDb(String msg) {
		boolean isHave = false;
		MsgSQLiteDao msgSQLiteDao = new MsgSQLiteDao();
		MySp mySp = new MySp(getApplicationContext());
		List<HashMap<String, String>> queryMsg;
		// 判断是否已登录
		if (mySp.getBoolean("isLoging", false)) {
			queryMsg = msgSQLiteDao.queryMsg(mySp
					.getString("userId", ""));
		} else {
			queryMsg = msgSQLiteDao.queryMsg("-1");
		}

		// Linear scan of every stored row for this owner, stopping at the first exact text match.
		if (queryMsg != null && queryMsg.size() > 0) {

			for (HashMap<String, String> map : queryMsg) {
				String queredMsg = map.get("msg");
				if (msg.equals(queredMsg)) {
					isHave = true;
					break;
				}
			}
		}

		if (!isHave) {
			// Local time with a 24-hour clock, to the second.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateStr = sdf.format(new Date());
			// 判断是否已登录
			if (mySp.getBoolean("isLoging", false)) {
				// 存储到SQLite
				msgSQLiteDao
						.insertMsg(mySp.getString("userId", ""), msg, dateStr);
			} else {
				// 存储到SQLite
				msgSQLiteDao.insertMsg("-1", msg, dateStr);
			}

		}
	}

	/**
	 * 友盟更新操作
	 */
	private void uMengUpdate() {
		// Allows checks on mobile data, asks for delta updates and runs a silent check bound to
		// this activity; the listener set next reacts to the user's choice in the update dialog.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setDeltaUpdate(true);
		UmengUpdateAgent.silentUpdate(this);
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

			@Override
			public void onClick(int status) {
				// Status 5 re-arms the prompt by setting wantToUpdateNewApk and resetting the
				// count to 1, so onResume's check fires again on the second resume after this
				// (1→2→3). Statuses 6 and 7 end the process with System.exit, and any other status
				// does nothing.
				switch (status) {
				case 5:
					application.wantToUpdateNewApk = true;
					application.wantToUpdateNewApkCount = 1;
					break;
				case 6:
					System.exit(0);
					break;
				case 7:
					System.exit(0);
					break;
				}

			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// application is re-fetched if state is saved before onCreate assigned it; the helper
		// copies application-held data into outState for onRestoreInstanceState.
		super.onSaveInstanceState(outState);

		if (application == null)
			application = (MyApplication) getApplication();

		// 将本类中属于Application的Activity退出时需要保存的数据放入到Bundle
		SaveInstanceStateUtil.saveDataInActivityDestroy(application, outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onStart, so after onCreate has already called initData; values restored
		// into the application arrive after the subclass first read them.
		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState != null) {

			if (application == null)
				application = (MyApplication) getApplication();

			// 从Bundle获取Activity初始化时需要的数据
			SaveInstanceStateUtil.getDataFromOutState(application,
					savedInstanceState);
		}

	}

}
