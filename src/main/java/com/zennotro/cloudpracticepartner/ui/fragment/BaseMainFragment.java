/*
 * Abstract base for fragments hosted by MainActivity. onCreate caches the activity, builds an
 * attention dialog and a no-network dialog, and prepares the shared image loader with two display
 * option sets. onCreateView gets the layout from the subclass's initView, and onActivityCreated
 * then calls initData, so data loading starts after the views exist. dealWithWrongCode handles
 * server result codes. MyHttpAsyncTask.executeProxy starts a task only when a network is
 * available.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.manager.AttentionDialog;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.NetUtil;
import com.zennotro.cloudpracticepartner.ui.activity.MainActivity;
import com.zennotro.cloudpracticepartner.utils.WrongNoticeUtil;

public abstract class BaseMainFragment extends Fragment {
	/**
	 * The hosting activity must be a MainActivity, or the cast in onCreate throws
	 * ClassCastException.
	 */
	public MainActivity ctx;
	public Bundle bundle;
	public AttentionDialog dialog;
	private LinearLayout ll_contain_over_scrollview;
	private View baseView;
	protected MyNoticeDialog noticeNoNetDialog;
	protected DisplayImageOptions options;
	protected DisplayImageOptions optionsCoach;
	protected boolean havaData = true;
	protected ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to be set first because both dialogs are built with it.
		ctx = (MainActivity) getActivity();// activity也是每个fragment都需要
		dialog = new AttentionDialog(ctx);// 每个fragment最好都有它了，如果你的操作可能会动用到该变量
		initNoticeDialog();// 无网络提示框
		imageLoader = ImageLoader.getInstance();

		// This uses the disk cache only. Images are scaled exactly to the target size and decoded
		// as RGB_565, at two bytes per pixel.
		options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

		// One placeholder covers an empty URI, loading and failure. Both caches are on, and
		// corners are rounded with radius 10.
		optionsCoach = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.user_pic_add)
				.showImageOnLoading(R.drawable.user_pic_add).showImageOnFail(R.drawable.user_pic_add)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(10))
				.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = initView(inflater);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initData();
	}

	@Override
	public void onPause() {
		// ImageLoader.getInstance returns a shared instance, so pausing any of these fragments
		// clears memory-cached bitmaps for every screen.
		imageLoader.clearMemoryCache();
		super.onPause();
	}

	public abstract void initData();

	/**
	 * 各个fragment根据自己的布局文件进行初始化
	 */
	public abstract View initView(LayoutInflater inflater);

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Code 12 shows a re-login toast, clears the stored user state and opens the login fragment.
	 * WrongNoticeUtil handles every other code.
	 */
	public void dealWithWrongCode(int resCode) {
		if (resCode == 12) {
			MyToast.show(ctx, "因长时间未登录，请重新登录");
			clearUserInfo();
			ctx.enterActivity(UserLogingFragment.class, null);
		} else {
			WrongNoticeUtil.notice(resCode, ctx);
		}
	}

	/**
	 * This calls clearInExit on the preferences wrapper, then changeAllIsApplyNew on the local
	 * database.
	 */
	private void clearUserInfo() {
		MySp sp = new MySp(ctx.getApplicationContext());
		sp.clearInExit();
		SQLiteDao sqLiteDao = new SQLiteDao(ctx);
		sqLiteDao.changeAllIsApplyNew();
	}

	private void initNoticeDialog() {
		// Both callbacks close the attention dialog if it is showing and close this notice.
		// setNagivMethod also opens the system airplane-mode settings.
		noticeNoNetDialog = new MyNoticeDialog(ctx, "当前无网络", "知道了", "设置") {

			@Override
			public void setPositiveMethod() {
				if (BaseMainFragment.this.dialog != null && BaseMainFragment.this.dialog.isShowing()) {
					BaseMainFragment.this.dialog.dismiss();
				}
				noticeNoNetDialog.dismiss();
			}

			@Override
			public void setNagivMethod() {
				if (BaseMainFragment.this.dialog != null && BaseMainFragment.this.dialog.isShowing()) {
					BaseMainFragment.this.dialog.dismiss();
				}
				noticeNoNetDialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				BaseMainFragment.this.startActivity(intent);
			}
		};
	}

	protected abstract class MyHttpAsyncTask<Params> extends AsyncTask<Params, Void, Object> {

		/**
		 * Without a network the task is not run: the no-network dialog appears, the attention
		 * dialog is closed, and null is returned, so callers must handle null.
		 */
		public AsyncTask<Params, Void, Object> executeProxy(Params... params) {
			if (NetUtil.checkoutNet(ctx.getApplicationContext())) {
				return super.execute(params);
			} else {
				noticeNoNetDialog.show();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				return null;
			}
		}

		/**
		 * This empty body ignores the result, so subclasses override it to use the task's output.
		 */
		@Override
		protected void onPostExecute(Object result) {

		}
	}
}
