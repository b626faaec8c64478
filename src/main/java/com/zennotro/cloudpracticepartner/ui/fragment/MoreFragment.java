/*
 * Runs the "more" settings screen. Its rows send clicks to onClick by view id, which opens the
 * help, agreement or QR code screens, calls a contact number, checks for updates or logs out.
 * onResume shows the logout row only while the "isLoging" preference is true, and initData fills
 * in the installed version name. The update check goes through the update agent with a listener
 * that shows an up-to-date or no-network dialog, and onDestroy clears that listener. A separate
 * confirm, download and install chain saves an APK to external storage and hands it to the package
 * installer.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.NetUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

import java.io.File;

/**
 * “更多”的Fragment
 */
public class MoreFragment extends BaseActivity implements View.OnClickListener{
	private TextView tv_version_name;
	private LinearLayout ll_enter_webview_common_question;
	private LinearLayout ll_out_login_fragment_more;
	private LinearLayout ll_enter_user_agreement_fragment_my;
	private LinearLayout ll_enter_two_dimension_code_fragment_more;
	private LinearLayout ll_enter_constract_us_fragment_more;
	private LinearLayout ll_version_fragment_more;

	/**
	 * Dialogs are kept in fields so their anonymous subclasses can dismiss themselves from the
	 * button callbacks.
	 */
	private MyNoticeDialog outLoginDialog;
	
	private MyNoticeDialog downLoadDialog;
	
	private MyNoticeDialog noticeDialDialog;
	private MyNoticeDialog isNotNewDialog;
	private MyNoticeDialog isCurrVersionDialog;
	
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_more, null);
		
		ll_enter_webview_common_question = (LinearLayout) view.findViewById(R.id.ll_enter_webview_common_question);
		ll_out_login_fragment_more = (LinearLayout) view.findViewById(R.id.ll_out_login_fragment_more);
		ll_enter_user_agreement_fragment_my = (LinearLayout) view.findViewById(R.id.ll_enter_user_agreement_fragment_my);
		ll_enter_two_dimension_code_fragment_more = (LinearLayout) view.findViewById(R.id.ll_enter_two_dimension_code_fragment_more);
		ll_enter_constract_us_fragment_more = (LinearLayout) view.findViewById(R.id.ll_enter_constract_us_fragment_more);
		ll_version_fragment_more = (LinearLayout) view.findViewById(R.id.ll_version_fragment_more);
		tv_version_name = (TextView) view.findViewById(R.id.tv_version_name);
		
		return view;
	}
	
	@Override
	public void onResume() {
		// Login state is checked on every resume, so the logout row updates after returning from
		// the login screen.
		setTitleBar(0, 0, "更多", 4, null);
		
		MySp sp = new MySp(getApplicationContext());
		if (sp.getBoolean("isLoging", false)) {// 已经登录
			ll_out_login_fragment_more.setVisibility(View.VISIBLE); 
		}else {// 未登录
			ll_out_login_fragment_more.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The update agent holds the listener statically; clearing it stops a late update result
		// from opening dialogs on this destroyed screen.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

	@Override
	public void initData() {
		// 常见问题
		ll_enter_webview_common_question.setOnClickListener(this);	
		// 退出登录
		ll_out_login_fragment_more.setOnClickListener(this);
		// 进入用户协议
		ll_enter_user_agreement_fragment_my.setOnClickListener(this);
		// 进入二维码
		ll_enter_two_dimension_code_fragment_more.setOnClickListener(this);
		// 联系我们
		ll_enter_constract_us_fragment_more.setOnClickListener(this);
		// 检查版本更新
		ll_version_fragment_more.setOnClickListener(this);
		
		// Reads this app's own versionName. If the lookup throws, the label keeps the text from
		// the layout.
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
			
			String version = info.versionName;
			tv_version_name.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 点击事件捆绑
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_enter_webview_common_question://常见问题
			// The help page opens in the shared web view screen, which receives its title and URL
			// under the keys "titleName" and "url".
			Bundle bundle = new Bundle();
			bundle.putString("titleName", "常见问题");
			bundle.putString("url", ConstantValue.URL_AGREEMENT_HELP);
			enterActivity(WebviewRegistFragment.class, bundle);
			break;
		case R.id.ll_enter_user_agreement_fragment_my:
			enterActivity(UserAgreementFragment.class, null);
			break;
		case R.id.ll_enter_two_dimension_code_fragment_more:
			enterActivity(TwoDimensionCodeFragment.class, null);
			break;
		case R.id.ll_enter_constract_us_fragment_more:
			noticeDialDialog = new MyNoticeDialog(baseContext, "010-12345678", "呼叫", "取消") {
				@Override
				public void setPositiveMethod() {
					noticeDialDialog.dismiss();					
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:010-12345678"));//Intent.ACTION_CALL拨号后就会拨出电话  Intent.ACTION_DIAL只是打开拨号盘，需要自己手动拨出电话
					startActivity(intent); 
				}

				@Override
				public void setNagivMethod() {
					noticeDialDialog.dismiss();
				}
			};
			noticeDialDialog.show();
			break;
		case R.id.ll_version_fragment_more:
			// Without a network, the inherited noticeNoNetDialog is shown and the update service
			// is not contacted.
			if(NetUtil.checkoutNet(getApplicationContext())){				
				checkVersion();
			}else{
				noticeNoNetDialog.show();
			}
			break;
		case R.id.ll_out_login_fragment_more:
			showToOutLoginDialog();
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * 提示当前已是最新版本
	 */
	public void showIsCurrVersionDialog(){
		isCurrVersionDialog = new MyNoticeDialog(baseContext, "当前已是最新版本", "确定", "取消") {

			@Override
			public void setPositiveMethod() {
				isCurrVersionDialog.dismiss();
			}

			@Override
			public void setNagivMethod() {
				isCurrVersionDialog.dismiss();
				
			}
		};
		// Hides the negative button, leaving a single confirm button.
		isCurrVersionDialog.setNagivGone();
		isCurrVersionDialog.show();
	}
	
	
	/**
	 * 显示是否退出登录
	 */
	public void showToOutLoginDialog() {
		outLoginDialog = new MyNoticeDialog(baseContext, "您确定要退出?", "确定", "取消") {

			@Override
			public void setPositiveMethod() {
				outLoginDialog.dismiss();

				// 清空用户信息
				clearUserInfo();
				// Resets the unread-message count and records this screen in the application, so
				// the login flow has the screen the user left from.
				application.havaNotShowMsgNum = 0;
				// 在登录前将当前的界面监听着传递到application，--将当前点击进入登录界面的Activity记录下来
				application.needBackToRefresh = 6;
				application.currToLoginActivityClzz = MoreFragment.class;
				
				enterActivity(UserLogingFragment.class, null);
			}

			@Override
			public void setNagivMethod() {
				outLoginDialog.dismiss();
			}
		};

		outLoginDialog.show();
	}
	
	/**
	 * Clears stored login data through MySp.clearInExit and resets apply flags in the database
	 * through SQLiteDao.changeAllIsApplyNew.
	 */
	private void clearUserInfo() {
		MySp sp = new MySp(getApplicationContext());
		sp.clearInExit();
		
		SQLiteDao sqLiteDao = new SQLiteDao(getApplicationContext());
		sqLiteDao.changeAllIsApplyNew();
	}


	/**
	 * 检查更新
	 */
	private void checkVersion() {
		// Allows the check on any network, not only Wi-Fi, and asks for incremental update
		// packages.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setDeltaUpdate(true);
		UmengUpdateAgent.update(getApplicationContext());
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			
			@Override
			public void onUpdateReturned(int statu, UpdateResponse response) {
				// 1：无更新，3：请求超时
				if(statu == 1){
					showIsCurrVersionDialog();
				}else if(statu == 3){
					noticeNoNetDialog.show();
				}
			}
		});
		
	}

		
	/**
	 * 显示是否下载Dialog
	 */
	private void showDownLoadApkDialog(final String downloadUrl) {
		// Asks before downloading. On confirm, it downloads downloadUrl with HttpUtils into a
		// fixed file name at the root of external storage, then installs the file on success or
		// shows a toast on failure.
		downLoadDialog = new MyNoticeDialog(baseContext, "当前版本不是最新版本,是否升级", "立刻升级", "暂不升级") {

			@Override
			public void setPositiveMethod() {
				downLoadDialog.dismiss();
				
				//网络框架
				HttpUtils http = new HttpUtils();
				
				// The download starts only when external storage is mounted; otherwise a toast
				// reports the card as unavailable.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//是否有SD卡
					//保存路径
					final String path = new File(Environment.getExternalStorageDirectory(),"云陪练.apk").getAbsolutePath();
					
					//下载
					http.download(downloadUrl, path, new RequestCallBack<File>() {
						//下载成功
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							// Installation starts only once the download reports success; path is
							// final so this callback can reach it.
							installAPK(path);
						}
						
						//下载失败
						@Override
						public void onFailure(HttpException error, String msg) {
							MyToast.show(baseContext, "apk下载失败");
						}
						//刷新进度
						@Override
						public void onLoading(long total, long current,boolean isUploading) {
							// Just defers to the base class, so no progress is shown while
							// downloading.
							super.onLoading(total, current, isUploading);
						}
					});
				} else {
					MyToast.show(baseContext, "当前SD卡不可用");
				}
			}

			@Override
			public void setNagivMethod() {
				downLoadDialog.dismiss();
			}
		};

		downLoadDialog.show();		
	}
	
	
	/**
	 * 安装apk
	 */
	private void installAPK(String path) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setDataAndType(Uri.fromFile(new File(path)),"application/vnd.android.package-archive");
		startActivity(intent);		
	}
}
