/*
 * Shows one coach profile for a chosen course and lets the coach edit it: a start-of-teaching
 * date, a service price, an organization, an introduction and five photo slots. On start,
 * QualificationInfoAsyncTask loads the profile. The loaded values are kept in the old_* fields as
 * a baseline, and photo URLs go into picMapFromNetwork. The right title-bar button's text holds
 * the mode: "编辑" (Edit) unlocks the form and "保存" (Save) submits it. In edit mode, tapping a photo
 * opens a camera or gallery picker, and onResume later files the chosen path into picMap. Saving
 * uploads each newly chosen photo in slot order through a chain driven by current, then sends
 * SaveQualificationRequest with the returned URLs and re-queries the profile.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.ChangeCoachInfoRequest;
import com.zennotro.cloudpracticepartner.bean.coach.ChangeCoachInfoResponse;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfoResponse;
import com.zennotro.cloudpracticepartner.bean.company.PracticeCompany;
import com.zennotro.cloudpracticepartner.bean.resource.UploadResourceRequest;
import com.zennotro.cloudpracticepartner.bean.resource.UploadResourceResponse;
import com.zennotro.cloudpracticepartner.bean.user.ApplyCoachResponse;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.manager.MyWheelViewPopupWindowControlerYearMonthDay;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.SpaceImageDetailActivity;
import com.zennotro.cloudpracticepartner.utils.ImageUtil;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * An activity despite its name: BaseActivity calls initView to build the layout and initData to
 * start loading. The class itself is the click listener for the photo slots, the date row, the
 * price and introduction rows, and the delete button.
 */
public class CoachYogaFragment extends BaseActivity implements OnClickListener {

	private ImageView coach_yoga_personal;
	private ImageView coach_yoga_certificate;
	private ImageView coach_yoga_about1;
	private ImageView coach_yoga_about2;
	private ImageView coach_yoga_about3;
	private LinearLayout coach_yoga_start_teach;
	private TextView yoga_text_start_teach;
	private EditText yoga_edit_service_price;
	private EditText yoga_edit_coach_company;
	private PopupWindow popupWindow;
	private LinearLayout coach_yoga_info_root;
	/**
	 * True from pressing Edit until a successful save or an abandoned edit. onClick uses it to
	 * choose between picking a new photo and enlarging the stored one.
	 */
	private boolean editModle = false;// 是否为编辑模式
	/**
	 * Set by every onActivityResult, then consumed and reset once by the next onResume, so an
	 * ordinary resume does not touch the photo slots.
	 */
	private boolean isLoadPicAgain = false;// 是否为再选择图片
	/**
	 * Slot key "0" to "4" of the photo being picked: personal, certificate, then the three "about"
	 * views in that order.
	 */
	private String posImg = "0";
	/**
	 * Becomes true when onResume stores a newly picked image. It lets Save go ahead even when
	 * isALLDataChange finds no text change.
	 */
	private boolean isChangePhoto = false;// 是否修改图片
	/**
	 * Slot key to local file path for images picked in this edit session. Only these slots are
	 * uploaded.
	 */
	private Map<String, String> picMap;// 存储本地图片地址
	/**
	 * Slot key to server URL from the last query. It is used to enlarge photos in view mode and to
	 * restore the previews when an edit is abandoned.
	 */
	private Map<String, String> picMapFromNetwork = new HashMap<String, String>();// 存储网络图片地址
	/**
	 * Slot key to the URL that the upload service returned for that slot. SaveQualificationRequest
	 * reads it.
	 */
	private Map<String, String> uploadPicMap;// 存储上传图片地址
	/**
	 * The old_* values are the last queried profile, already formatted for display. They are the
	 * baseline for isALLDataChange and what giveUpEditDialog restores.
	 */
	private String old_start_teach = "";
	private String old_service_price = "";
	private String old_coach_company = "";
	private String old_coach_companyNo = "";// 机构编号
	private String old_coach_introduction = "";
	private EditText yoga_edit_coach_introduction;
	/**
	 * Set after a successful save so that the follow-up query shows the "saved" toast.
	 */
	private boolean isQueryAfterSave = false;
	/**
	 * Course type from the bundle, "1001" when absent. Every request turns it into a coach id
	 * through the SQLite lookup.
	 */
	private String coachType;// 选择的是哪一门课程
	private String coachName = "";
	private TextView yoga_text_number;
	private MyWheelViewPopupWindowControlerYearMonthDay wheelPopupWindowControler;
	private PopupWindow selectTimePopupWindow;
	private PopupWindow showBigPicPopupWindow;
	private UpLoadLifeImagePictrueAsyncTask upLoadLifeImagePictrueAsyncTask;
	private SaveQualificationRequest saveQualificationRequest;
	private QualificationInfoAsyncTask qualificationInfoAsyncTask;
	/**
	 * Slot the upload chain is working on. Values 0 to 4 are photo slots and 5 triggers the final
	 * save.
	 */
	int current = 0;
	/**
	 * Becomes true once a query returns a non-empty organization name. From then on the
	 * organization field stays read-only and its label shows a name rather than a code.
	 */
	private boolean havaCompany = false;// 是否有所属机构，true为有，false为没有
	private SQLiteDao mSQLiteDao;
	private MyNoticeDialog noticeDeleteCoachTypeDialog;
	private MyNoticeDialog editDialog;
	private TextView tv_but_delete_coach_fragment_coach_yoga_info;
	private TextView text_company;
	private LinearLayout ll_service_pricefragment_coach_yoga_info;
	private LinearLayout ll_introduce_fragment_coach_yoga_info;
	/**
	 * Path from the last picker result. It is "" when nothing usable came back, and it is cleared
	 * before each pick so a cancelled pick cannot reuse an older path.
	 */
	private String backPhotoPath = "";// 存放选择的照片地址
	/**
	 * Target file path given to the camera. onActivityResult reads it back for request code 1.
	 */
	private String imagePathFromCamera = "";
	private Uri uriFromCamera;

	@Override
	public View initView(LayoutInflater inflater) {
		// All views come from one inflated layout. The returned root is the activity content, and
		// coach_yoga_info_root anchors every popup.
		View view = View.inflate(baseContext, R.layout.fragment_coach_yoga_info, null);
		coach_yoga_info_root = (LinearLayout) view.findViewById(R.id.coach_yoga_info_root);
		coach_yoga_personal = (ImageView) view.findViewById(R.id.coach_yoga_personal);
		coach_yoga_personal.setOnClickListener(this);
		coach_yoga_certificate = (ImageView) view.findViewById(R.id.coach_yoga_certificate);
		coach_yoga_certificate.setOnClickListener(this);
		coach_yoga_about1 = (ImageView) view.findViewById(R.id.coach_yoga_about1);
		coach_yoga_about1.setOnClickListener(this);
		coach_yoga_about2 = (ImageView) view.findViewById(R.id.coach_yoga_about2);
		coach_yoga_about2.setOnClickListener(this);
		coach_yoga_about3 = (ImageView) view.findViewById(R.id.coach_yoga_about3);
		coach_yoga_about3.setOnClickListener(this);
		coach_yoga_start_teach = (LinearLayout) view.findViewById(R.id.coach_yoga_start_teach);
		coach_yoga_start_teach.setOnClickListener(this);
		yoga_text_start_teach = (TextView) view.findViewById(R.id.yoga_text_start_teach);
		yoga_edit_service_price = (EditText) view.findViewById(R.id.yoga_edit_service_price);
		yoga_edit_coach_company = (EditText) view.findViewById(R.id.yoga_edit_coach_company);
		text_company = (TextView) view.findViewById(R.id.text_company);
		yoga_edit_coach_introduction = (EditText) view.findViewById(R.id.yoga_edit_coach_introduction);
		yoga_text_number = (TextView) view.findViewById(R.id.yoga_text_number);
		ll_service_pricefragment_coach_yoga_info = (LinearLayout) view.findViewById(R.id.ll_service_pricefragment_coach_yoga_info);
		ll_service_pricefragment_coach_yoga_info.setOnClickListener(this);
		ll_introduce_fragment_coach_yoga_info = (LinearLayout) view.findViewById(R.id.ll_introduce_fragment_coach_yoga_info);
		ll_introduce_fragment_coach_yoga_info.setOnClickListener(this);
		tv_but_delete_coach_fragment_coach_yoga_info = (TextView) view.findViewById(R.id.tv_but_delete_coach_fragment_coach_yoga_info);
		tv_but_delete_coach_fragment_coach_yoga_info.setOnClickListener(this);
		return view;
	}

	@Override
	public void initData() {
		// 得到上页面传的课程参数
		if (bundle != null) {
			// A missing "coachType" falls back to "1001" and a missing "coachName" to "", which
			// onResume turns into the default title.
			coachType = bundle.getString("coachType") == null ? "1001" : bundle.getString("coachType");
			coachName = bundle.getString("coachName") == null ? "" : bundle.getString("coachName");
		}
		// The screen opens in view mode, so inputs stay locked until Edit is pressed.
		setAllViewUnavailable();
		picMap = new HashMap<String, String>();
		uploadPicMap = new HashMap<String, String>();
		mSQLiteDao = new SQLiteDao(getApplicationContext());
		// The progress dialog shown here is dismissed in QualificationInfoAsyncTask.onPostExecute,
		// whatever the result.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		qualificationInfoAsyncTask = new QualificationInfoAsyncTask();
		qualificationInfoAsyncTask.executeProxy();
		// 点击监听事件
		tv_right_titlebar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Entering edit mode unlocks the inputs, changes the button to "保存" and hides the
				// delete button while the edit is open.
				if ("编辑".equals(tv_right_titlebar.getText().toString())) {
					setAllViewAvailable();
					MyToast.show(baseContext, "进入编辑模式");
					editModle = true;
					tv_right_titlebar.setText("保存");
					// With a known organization, the field shows its name and setAllViewAvailable
					// keeps it read-only. Without one, the label asks for an organization code
					// that the user can type.
					if (havaCompany) {
						text_company.setText("所属机构名称");
					} else {
						text_company.setText("所属机构编码");
					}
					yoga_text_number.setVisibility(View.VISIBLE);
					tv_but_delete_coach_fragment_coach_yoga_info.setVisibility(View.GONE);
				} else if ("保存".equals(tv_right_titlebar.getText().toString())) {
					// Checks run in order: a date still reading "未设定" (not set) or an empty price
					// blocks the save. Then, if no photo changed and the text matches the
					// baseline, nothing is sent.
					if ("未设定".equals(yoga_text_start_teach.getText().toString().trim())) {
						MyToast.show(baseContext, "请选择从业起始时间");
					} else if ("".equals(yoga_edit_service_price.getText().toString().trim())) {
						MyToast.show(baseContext, "请输入服务价格");
					} else if (!isChangePhoto && isALLDataChange() == false) {
						MyToast.show(baseContext, "无修改，无需提交");
					} else {
						if (dialog != null && !dialog.isShowing()) {
							dialog.show();
						}
						// Restarting at slot 0 is needed because an earlier failed chain leaves
						// current wherever it stopped.
						current = 0;
						uploadImageview();

					}
				}

			}
		});
		// 标题栏返回键
		but_back_titlebar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same choice as onKeyDown: during an edit it asks to abandon, otherwise it leaves
				// the screen.
				if ("保存".equals(tv_right_titlebar.getText().toString().trim())) {
					// 弹出放弃编辑的Dialog
					giveUpEditDialog();
				} else if ("编辑".equals(tv_right_titlebar.getText().toString().trim())) {
					back();
				}

			}
		});

		yoga_edit_coach_introduction.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int lenght = s.length();
				// Shows the characters left out of 2000; for example, a 150-character introduction
				// shows 1850.
				yoga_text_number.setText("(可输入" + (2000 - lenght) + "个字)");

			}

		});
		yoga_edit_service_price.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 获取Edittext内容
				Editable etext = yoga_edit_service_price.getText();
				// Putting the cursor after the existing text means typing appends instead of
				// inserting at the tap point.
				if (yoga_edit_service_price.getText().toString().length() > 0) {
					Selection.setSelection(etext, etext.length());
				}

			}
		});
		yoga_edit_coach_introduction.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 获取Edittext内容
				Editable etext = yoga_edit_coach_introduction.getText(); // 将输入法光标置于文本框末尾
				if (yoga_edit_coach_introduction.getText().toString().length() > 0) {
					Selection.setSelection(etext, etext.length());
				}

			}
		});
	}

	/**
	 * 添加图片时，获取得到图片地址
	 */
	@Override
	public void onResume() {
		// 加载标题栏数据
		String title = "陪练信息";
		// Builds the title from coachName, adding "陪练" unless the name already contains it. For
		// example, "瑜伽" becomes "瑜伽陪练", and an empty name keeps "陪练信息".
		if (!"".equals(coachName)) {
			if (coachName.contains("陪练")) {
				title = coachName;
			} else {
				title = coachName + "陪练";
			}
		}
		// The title bar is rebuilt on each resume, so the button text must follow editModle.
		// Returning from the camera or gallery would otherwise reset it to Edit in the middle of
		// an edit.
		if (editModle) {
			setTitleBar(0, 0, title, 0, "保存");
		} else {
			setTitleBar(0, 0, title, 0, "编辑");
		}
		if (isLoadPicAgain) {
			// Stores the picked path under the slot recorded in posImg and previews it from the
			// local file. When backPhotoPath is empty, the slot keeps whatever picMap already
			// held.
			if ("0".equals(posImg)) {
				if(!"".equals(backPhotoPath)){
					isChangePhoto = true;
					picMap.put("0", backPhotoPath);
				}
				imageLoader.displayImage("file://" + picMap.get("0"), coach_yoga_personal, optionsCoach);
			}
			if ("1".equals(posImg)) {
				if(!"".equals(backPhotoPath)){
					isChangePhoto = true;
					picMap.put("1", backPhotoPath);
				}
				imageLoader.displayImage("file://" + picMap.get("1"), coach_yoga_certificate, optionsCoach);
			}
			if ("2".equals(posImg)) {
				if(!"".equals(backPhotoPath)){
					isChangePhoto = true;
					picMap.put("2", backPhotoPath);
				}
				imageLoader.displayImage("file://" + picMap.get("2"), coach_yoga_about1, optionsCoach);
			}
			if ("3".equals(posImg)) {
				if(!"".equals(backPhotoPath)){
					isChangePhoto = true;
					picMap.put("3", backPhotoPath);
				}
				imageLoader.displayImage("file://" + picMap.get("3"), coach_yoga_about2, optionsCoach);
			}
			if ("4".equals(posImg)) {
				if(!"".equals(backPhotoPath)){
					isChangePhoto = true;
					picMap.put("4", backPhotoPath);
				}
				imageLoader.displayImage("file://" + picMap.get("4"), coach_yoga_about3, optionsCoach);
			}
			// Clearing the flag stops a later ordinary resume from reapplying this pick.
			isLoadPicAgain = false;
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// For each photo slot: in edit mode, hide the keyboard, open the picker and record the
		// slot, unless the picker is already showing. In view mode, open the enlarged image only
		// if the slot has a non-empty server URL.
		switch (v.getId()) {
		case R.id.coach_yoga_personal:
			if (editModle) {
				if (popupWindow == null || !popupWindow.isShowing()) {
					hintInput();
					showPupopWindow();
					posImg = "0";
					editModle = true;
				}
			} else {
				// 点击大图
				if (picMapFromNetwork.get("0") != null && !"".equals(picMapFromNetwork.get("0"))) {
					shouBigPicByEnterActivity(picMapFromNetwork.get("0"), coach_yoga_personal);
				}
			}
			break;
		case R.id.coach_yoga_certificate:
			if (editModle) {
				if (popupWindow == null || !popupWindow.isShowing()) {
					hintInput();
					showPupopWindow();
					posImg = "1";
					editModle = true;
				}
			} else {
				// 点击大图
				if (picMapFromNetwork.get("1") != null && !"".equals(picMapFromNetwork.get("1"))) {
					shouBigPicByEnterActivity(picMapFromNetwork.get("1"), coach_yoga_certificate);
				}
			}
			break;
		case R.id.coach_yoga_about1:
			if (editModle) {
				if (popupWindow == null || !popupWindow.isShowing()) {
					hintInput();
					showPupopWindow();
					posImg = "2";
					editModle = true;
				}
			} else {
				// 点击大图
				if (picMapFromNetwork.get("2") != null && !"".equals(picMapFromNetwork.get("2"))) {
					shouBigPicByEnterActivity(picMapFromNetwork.get("2"), coach_yoga_about1);
				}
			}
			break;
		case R.id.coach_yoga_about2:

			if (editModle) {
				if (popupWindow == null || !popupWindow.isShowing()) {
					hintInput();
					showPupopWindow();
					posImg = "3";
					editModle = true;
					break;
				}
			} else {
				// 点击大图
				if (picMapFromNetwork.get("3") != null && !"".equals(picMapFromNetwork.get("3"))) {
					shouBigPicByEnterActivity(picMapFromNetwork.get("3"), coach_yoga_about2);
				}
			}
			break;
		case R.id.coach_yoga_about3:

			if (editModle) {
				if (popupWindow == null || !popupWindow.isShowing()) {
					hintInput();
					showPupopWindow();
					posImg = "4";
					editModle = true;
				}
			} else {
				// 点击大图
				if (picMapFromNetwork.get("4") != null && !"".equals(picMapFromNetwork.get("4"))) {
					shouBigPicByEnterActivity(picMapFromNetwork.get("4"), coach_yoga_about3);
				}
			}
			break;
		// 弹出选择从业时间的滚轮
		case R.id.coach_yoga_start_teach:
			// The date wheel is built on first use and then reused, so later taps show the same
			// popup with its previous selection.
			if (selectTimePopupWindow == null || !selectTimePopupWindow.isShowing()) {
				hintInput();
				if (selectTimePopupWindow == null) {
					showSelectTimeWheel(yoga_text_start_teach);
				} else {
					selectTimePopupWindow.showAtLocation(coach_yoga_info_root, Gravity.BOTTOM, 0, 0);
				}
			}
			break;
		case R.id.ll_service_pricefragment_coach_yoga_info:// 弹出键盘
			// Tapping anywhere on the price row focuses the field, moves the cursor to the end and
			// forces the soft keyboard open.
			yoga_edit_service_price.setFocusable(true);
			yoga_edit_service_price.requestFocus();
			// 获取Edittext内容
			Editable etext = yoga_edit_service_price.getText();
			if (yoga_edit_service_price.getText().toString().length() > 0) {
				Selection.setSelection(etext, etext.length());
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.isActive();
			imm.showSoftInput(yoga_edit_service_price, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.ll_introduce_fragment_coach_yoga_info:// 弹出键盘
			// Same handling as the price row, for the introduction field.
			yoga_edit_coach_introduction.setFocusable(true);
			yoga_edit_coach_introduction.requestFocus();
			// 获取Edittext内容
			Editable etext3 = yoga_edit_coach_introduction.getText(); // 将输入法光标置于文本框末尾
			if (yoga_edit_coach_introduction.getText().toString().length() > 0) {
				Selection.setSelection(etext3, etext3.length());
			}
			InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm3.isActive();
			imm3.showSoftInput(yoga_edit_coach_introduction, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.tv_but_delete_coach_fragment_coach_yoga_info:// 弹出删除该陪练身份的Dialog
			// Deletion needs confirmation. The positive button shows the progress dialog and
			// starts DeleteCoachAsyncTask, which dismisses it again.
			noticeDeleteCoachTypeDialog = new MyNoticeDialog(baseContext, "您确定删除该陪练身份？", "确定", "取消") {

				@Override
				public void setPositiveMethod() {
					noticeDeleteCoachTypeDialog.dismiss();
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
					new DeleteCoachAsyncTask().executeProxy();
				}

				@Override
				public void setNagivMethod() {

					noticeDeleteCoachTypeDialog.dismiss();

				}
			};
			noticeDeleteCoachTypeDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 根据网络图片地址展示大图
	 * 
	 * @param url
	 * @param imageView
	 */
	private void shouBigPicByEnterActivity(String url, ImageView imageView) {
		// Passes the image URL together with the thumbnail's on-screen position and size to
		// SpaceImageDetailActivity. The default window transition is turned off for the switch.
		Intent intent = new Intent(baseContext, SpaceImageDetailActivity.class);
		intent.putExtra("imagePath", url);
		int[] location = new int[2];
		imageView.getLocationOnScreen(location);
		intent.putExtra("locationX", location[0]);
		intent.putExtra("locationY", location[1]);
		intent.putExtra("width", imageView.getWidth());
		intent.putExtra("height", imageView.getHeight());
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * 设置view不可用
	 */
	public void setAllViewUnavailable() {
		// Locks the date row, price, organization and introduction fields. The photo views stay
		// clickable because onClick itself checks editModle.
		coach_yoga_start_teach.setClickable(false);
		yoga_edit_service_price.setEnabled(false);
		ll_service_pricefragment_coach_yoga_info.setClickable(false);
		yoga_edit_coach_company.setEnabled(false);
		yoga_edit_coach_introduction.setEnabled(false);
		ll_introduce_fragment_coach_yoga_info.setClickable(false);
	}

	/**
	 * 设置可用
	 */
	public void setAllViewAvailable() {
		coach_yoga_start_teach.setClickable(true);
		yoga_edit_service_price.setEnabled(true);
		ll_service_pricefragment_coach_yoga_info.setClickable(true);
		// The organization can only be typed in while none is on record.
		if (havaCompany) {
			yoga_edit_coach_company.setEnabled(false);
		} else {
			yoga_edit_coach_company.setEnabled(true);
		}
		yoga_edit_coach_introduction.setEnabled(true);
		ll_introduce_fragment_coach_yoga_info.setClickable(true);
	}

	/**
	 * 弹出选择照片的pupopWindow
	 */
	private void showPupopWindow() {
		// Builds a new picker popup on each call. Both pick buttons clear backPhotoPath before
		// starting, and the result reaches onActivityResult and then onResume. The caller sets
		// posImg after this returns, which is still before any result arrives.
		View popupView = View.inflate(baseContext, R.layout.pupop_window_select_get_pictrue, null);
		TextView tv_but_cancle_pupop_window = (TextView) popupView.findViewById(R.id.tv_but_cancle_pupop_window);
		TextView tv_but_camare_pupop_window = (TextView) popupView.findViewById(R.id.tv_but_camare_pupop_window);
		TextView tv_but_select_pictrue_pupop_window = (TextView) popupView.findViewById(R.id.tv_but_select_pictrue_pupop_window);
		// 点击取消
		tv_but_cancle_pupop_window.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// 点击拍照
		tv_but_camare_pupop_window.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backPhotoPath = "";
				toGetPhotoFromCamera();
				popupWindow.dismiss();
			}
		});
		// 点击从相册选取
		tv_but_select_pictrue_pupop_window.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backPhotoPath = "";
				toGetPhotoFromStorage();
				popupWindow.dismiss();
			}
		});

		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// 设置PopWin的背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// A background drawable plus focus lets the popup receive key events and be closed by
		// touches outside it.
		popupWindow.setFocusable(true);
		// 设置动画
		popupWindow.setAnimationStyle(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_unknown);
		popupWindow.showAtLocation(coach_yoga_info_root, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 弹出选择从业时间的滚轮
	 */
	public void showSelectTimeWheel(final TextView view) {

		// On confirm, reads year, month and day from the wheel, falls back to 2000/01/01 for empty
		// parts and pads month and day to two digits. For example, "2015", "3", "7" become
		// "2015年03月07日", the same pattern that QualificationInfoAsyncTask formats and
		// SaveQualificationRequest parses.
		wheelPopupWindowControler = new MyWheelViewPopupWindowControlerYearMonthDay(baseContext, 10, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT) {
			@Override
			public void setPositiveMethod() {
				String month = wheelPopupWindowControler.getCurrSecondDes().trim();
				String day = wheelPopupWindowControler.getCurrThirdDes().trim();
				String year = wheelPopupWindowControler.getCurrFirstDes().trim();
				if (year != null && "".equals(year)) {
					year = "2000";
				}
				if (month != null && "".equals(month)) {
					month = "01";
				}
				if (day != null && "".equals(day)) {
					day = "01";
				}
				if (month.length() < 2) {
					month = "0" + month;
				}
				if (day.length() < 2) {
					day = "0" + day;
				}
				view.setText(year + "年" + month + "月" + day + "日");
				selectTimePopupWindow.dismiss();
			}

			@Override
			public void setNagivMethod() {
				selectTimePopupWindow.dismiss();
			}
		};
		// Keeps the popup so onClick can show it again without rebuilding the wheel.
		selectTimePopupWindow = wheelPopupWindowControler.getPopupWindow();
		selectTimePopupWindow.showAtLocation(coach_yoga_info_root, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 获取屏幕高度减去状态栏后的高度
	 * 
	 * @return
	 */
	private int getStatusBarHeight() {
		// Returns the display height minus the top of the visible window frame: with a 1920-pixel
		// display and a frame top of 75, it gives 1845. The cast requires baseContext to be an
		// Activity.
		WindowManager wm = (WindowManager) baseContext.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();

		Rect rect = new Rect();
		((Activity) baseContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return height - rect.top;
	}

	/**
	 * 返回键,弹出放弃本次编辑的Dialog
	 */
	public void giveUpEditDialog() {
		// Abandoning reverts to view mode. Each slot with a local pick goes back to its server
		// image, using the key as an index into photoViews. Both pick maps are cleared and the
		// fields get their old_* values, with an empty date shown as "未设定".
		editDialog = new MyNoticeDialog(baseContext, "是否放弃本次编辑", "放弃", "继续编辑") {

			@Override
			public void setPositiveMethod() {
				setAllViewUnavailable();
				tv_right_titlebar.setText("编辑");
				editDialog.dismiss();
				editModle = false;
				posImg = "0";
				isChangePhoto = false;
				// 恢复图片及表单信息
				ImageView[] photoViews = { coach_yoga_personal, coach_yoga_certificate, coach_yoga_about1, coach_yoga_about2, coach_yoga_about3 };
				for (String key : picMap.keySet()) {
					imageLoader.displayImage(picMapFromNetwork.get(key), photoViews[Integer.parseInt(key)], optionsCoach);
				}
				picMap.clear();
				uploadPicMap.clear();
				yoga_text_start_teach.setText("".equals(old_start_teach) ? "未设定" : old_start_teach);
				yoga_edit_service_price.setText(old_service_price);
				yoga_edit_coach_introduction.setText(old_coach_introduction);
				// 恢复所属机构信息
				text_company.setText("所属机构名称");
				yoga_edit_coach_company.setText(old_coach_company);
				yoga_text_number.setVisibility(View.GONE);
				tv_but_delete_coach_fragment_coach_yoga_info.setVisibility(View.VISIBLE);
				MyToast.show(baseContext, "退出编辑模式");
			}

			@Override
			public void setNagivMethod() {
				editDialog.dismiss();
			}
		};
		editDialog.show();
	}

	/**
	 * 表单数据是否有变化
	 * 
	 * @return
	 */
	public boolean isALLDataChange() {
		// Compares trimmed field text with the old_* baseline. With a known organization, only
		// date, price and introduction count. Without one, any typed organization code also counts
		// as a change. The comparison is textual, so changing price "150" to "150.0" counts as a
		// change.
		boolean changge = false;
		if (havaCompany) {
			if (!old_start_teach.equals(yoga_text_start_teach.getText().toString().trim())||!old_service_price.equals(yoga_edit_service_price.getText().toString().trim())||!old_coach_introduction.equals(yoga_edit_coach_introduction.getText().toString().trim())) {
				changge = true;
			}
		} else {
			if (!StringUtils.isEmpty(yoga_edit_coach_company.getText().toString().trim())||!old_start_teach.equals(yoga_text_start_teach.getText().toString().trim())||!old_service_price.equals(yoga_edit_service_price.getText().toString().trim())||!old_coach_introduction.equals(yoga_edit_coach_introduction.getText().toString().trim())) {
				changge = true;
			}
		}
		return changge;
	}

	/**
	 * 上传图片进行递归
	 */
	public void uploadImageview() {
		// Recursive walk over the slots. An empty slot increments current and recurses at once. A
		// filled slot starts one async upload and returns, and that upload's onPostExecute
		// increments current and calls back in. For example, with only slots 1 and 3 picked: skip
		// 0, upload 1, skip 2, upload 3, skip 4, then slot 5 sends the save.
		switch (current) {
		case 0:
			if (picMap.get("0") == null) {
				current++;
				uploadImageview();
				break;
			}
			upload(picMap.get("0"), String.valueOf(current));
			break;
		case 1:
			if (picMap.get("1") == null) {
				current++;
				uploadImageview();
				break;
			}
			upload(picMap.get("1"), String.valueOf(current));
			break;
		case 2:
			if (picMap.get("2") == null) {
				current++;
				uploadImageview();
				break;
			}
			upload(picMap.get("2"), String.valueOf(current));
			break;
		case 3:
			if (picMap.get("3") == null) {
				current++;
				uploadImageview();
				break;
			}
			upload(picMap.get("3"), String.valueOf(current));
			break;
		case 4:
			if (picMap.get("4") == null) {
				current++;
				uploadImageview();
				break;
			}
			upload(picMap.get("4"), String.valueOf(current));
			break;
		case 5:
			// Reached only after every picked slot has uploaded, so uploadPicMap then holds all
			// the new URLs.
			saveQualificationRequest = new SaveQualificationRequest();
			saveQualificationRequest.executeProxy();
			break;
		default:
			break;
		}

	}

	/**
	 * 上传照片
	 * 
	 * @param path
	 * @param pos
	 */
	public void upload(String path, String pos) {
		// 上传课程生活照
		upLoadLifeImagePictrueAsyncTask = new UpLoadLifeImagePictrueAsyncTask();
		// A new task for each slot. The path and slot key arrive in doInBackground as params[0]
		// and params[1].
		upLoadLifeImagePictrueAsyncTask.execute(path, pos);
	}

	/**
	 * map当中的图片
	 * 
	 * @param map
	 * @param keyStr
	 * @return
	 */
	public Object getMap(Map<String, Object> map, String keyStr) {
		// Each qualification entry is itself a map whose "qualDesc" value is returned. For photos
		// that value is a map holding "uri", and for "introduction" it is a String. Null comes
		// back when StrUtil.isEmpty treats the entry as empty. An entry that is not a map fails
		// the cast.
		Map<String, String> inMap = (Map<String, String>) map.get(keyStr);
		if (!StrUtil.isEmpty(inMap)) {
			return inMap.get("qualDesc");
		}
		return null;
	}

	/**
	 * 弹出大图
	 * 
	 * @param imagePath
	 */
	public void showBigPic(String imagePath) {
		// Shows the image in a popup that fills the width and the height below the status bar.
		// Tapping anywhere on it closes it.
		View popupView = View.inflate(baseContext, R.layout.show_big_pic_pop, null);
		ImageView show_big_pic_pop_image = (ImageView) popupView.findViewById(R.id.show_big_pic_pop_image);
		imageLoader.displayImage(imagePath, show_big_pic_pop_image, optionsBigPicCoach);
		popupView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showBigPicPopupWindow.dismiss();
			}
		});
		showBigPicPopupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, getStatusBarHeight());

		showBigPicPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		showBigPicPopupWindow.showAtLocation(coach_yoga_info_root, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 隐藏输入法
	 */
	public void hintInput() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) (baseContext.getSystemService(Context.INPUT_METHOD_SERVICE));
		// Uses the title bar's window token, so any focused field in this window loses the
		// keyboard.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(but_back_titlebar.getWindowToken(), 0);
		}
	}

	/**
	 * 调用相机获取图片
	 */
	public void toGetPhotoFromCamera() {
		// Needs mounted external storage. The photo goes under /myImage/ with a file name from the
		// current time in milliseconds. Request code 1 tells onActivityResult this is a camera
		// result.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			MyToast.show(baseContext, "当前 SD不可用");
			return;
		}
		File file = new File(Environment.getExternalStorageDirectory() + "/myImage/");
		if (!file.exists()) {
			file.mkdir();
		}
		imagePathFromCamera = Environment.getExternalStorageDirectory() + "/myImage/" + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		uriFromCamera = Uri.parse("file://" + imagePathFromCamera);
		// 指定拍照后图片的保存路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFromCamera);
		startActivityForResult(intent, 1);

	}

	/**
	 * 从相册选取图片
	 */
	public void toGetPhotoFromStorage() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			MyToast.show(baseContext, "当前 SD不可用");
			return;
		}
		// Request code 2 marks a gallery pick, resolved to a file path in onActivityResult.
		Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(i, 2);
	}

	/**
	 * 获取Ui界面回传的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The flag is set for every result, including a cancel, so onResume always runs its slot
		// update. A cancel leaves backPhotoPath at "" and therefore stores nothing.
		isLoadPicAgain = true;
		if (requestCode == 2 && data != null) {
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// Turns the gallery content URI into a file path through the DATA column. A missing
			// cursor or a null path leaves "".
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				backPhotoPath = cursor.getString(column_index);
				if (backPhotoPath == null) {
					backPhotoPath = "";
				}
			} else {
				backPhotoPath = "";
			}
		} else if (requestCode == 1 && !StringUtils.isEmpty(imagePathFromCamera)) {
			// For the camera, the requested output path is assumed. The existence check below
			// drops it if no photo was written.
			backPhotoPath = imagePathFromCamera;
		}
		// Any path that does not name an existing file becomes "", so onResume never stores a
		// broken path.
		File file = new File(backPhotoPath);
		if (!file.exists()) {
			backPhotoPath = "";
		}
	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same routing as the title-bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击了返回键
			if ("保存".equals(tv_right_titlebar.getText().toString().trim())) {
				// 弹出放弃编辑的Dialog
				giveUpEditDialog();
			} else if ("编辑".equals(tv_right_titlebar.getText().toString().trim())) {
				back();
			}
		}
		// Returns true for the back key; other keys reach the default activity handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {

		// Cancelling the tracked tasks stops their onPostExecute from touching views after the
		// activity is gone.
		if (saveQualificationRequest != null) {
			saveQualificationRequest.cancel(true);
			saveQualificationRequest = null;
		}
		if (upLoadLifeImagePictrueAsyncTask != null) {
			upLoadLifeImagePictrueAsyncTask.cancel(true);
			upLoadLifeImagePictrueAsyncTask = null;
		}
		if (qualificationInfoAsyncTask != null) {
			qualificationInfoAsyncTask.cancel(true);
			qualificationInfoAsyncTask = null;
		}
		super.onDestroy();
	}

	/**
	 * Loads the coach profile and qualification entries for the current course and writes them
	 * into both the views and the old_* baseline. It runs both at start and after each successful
	 * save.
	 */
	class QualificationInfoAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// 得到教练Id
			String coachId = mSQLiteDao.queryCoachIdByCoachTypeNew(coachType);
			// The coach id comes from the local SQLite record for coachType, and "usertype" is
			// sent as "2".
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("coachid", coachId);
			map.put("usertype", "2");
			ZpmsResponseMessage<CoachInfoResponse> response = MyHttpUtil.getWithTokenNew(CoachInfoResponse.class, ConstantValue.URL_QUERY_COACH_INFO, map, getApplicationContext());
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<CoachInfoResponse> zpmsResponseMessage = (ZpmsResponseMessage<CoachInfoResponse>) result;
			// This dismissal also ends the progress dialog that a successful save leaves open.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				CoachInfoResponse responseData = zpmsResponseMessage.getBizData();
				if (resCode == 0) {
					if (responseData == null) {
						MyToast.show(baseContext, "服务器繁忙");
					} else {
						if (isQueryAfterSave) {
							MyToast.show(baseContext, "保存成功,退出编辑模式");
						}
						// 加载网络数据
						CoachInfo coachInfo = responseData.getCoachInfo();
						if (coachInfo != null) {
							// Formatted with the same pattern as the date wheel, so
							// isALLDataChange compares like with like.
							Date date = coachInfo.getTeachStartTime();
							if (date != null) {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
								old_start_teach = sdf.format(date);
								yoga_text_start_teach.setText(old_start_teach);
							}

							// Details never saved have no date and price 0; the price field then stays empty.
							if (date != null || coachInfo.getServicePrice() > 0) {
								// The price is shown when a date exists or the stored price is
								// positive.
								int price = coachInfo.getServicePrice();
								if (price >= 0) {

									// The server price is in hundredths. For example, 15000 shows
									// as 150 and 15050 shows as 150.50.
									old_service_price = price % 100 == 0 ? String.valueOf(price / 100) : BigDecimal.valueOf(price, 2).toPlainString();

									yoga_edit_service_price.setText(old_service_price);
								}
							}
							// A non-empty name marks the coach as having an organization, which
							// locks the field in later edits. The number is kept for resubmission.
							PracticeCompany company = coachInfo.getCompany();
							if (company != null) {
								old_coach_company = company.getCompanyName();
								old_coach_companyNo = company.getCompanyNo();
								if (old_coach_company != null && !"".equals(old_coach_company)) {
									yoga_edit_coach_company.setText(old_coach_company);
									havaCompany = true;
								}
							}
						}
						Map<String, Object> map = responseData.getQualificationInfos();
						
						// Server keys map to slots: personal_photo_one to "0", two to "1", three
						// to "2", four to "3", and certificate_photo_one to "4", which appears in
						// the third "about" view. Only non-empty URIs are recorded for enlarging.
						if (map != null && !map.isEmpty()) {
							Map<String, String> personalPhotoOne = (Map<String, String>) getMap(map, "personal_photo_one");
							if (personalPhotoOne != null && !personalPhotoOne.isEmpty()) {
								imageLoader.displayImage(personalPhotoOne.get("uri"), coach_yoga_personal, optionsCoach);
								if (!"".equals(personalPhotoOne.get("uri")))
									picMapFromNetwork.put("0", personalPhotoOne.get("uri"));
							}
							Map<String, String> personalPhotoTwo = (Map<String, String>) getMap(map, "personal_photo_two");
							if (personalPhotoTwo != null && !personalPhotoTwo.isEmpty()) {
								imageLoader.displayImage(personalPhotoTwo.get("uri"), coach_yoga_certificate, optionsCoach);
								if (!"".equals(personalPhotoTwo.get("uri")))
									picMapFromNetwork.put("1", personalPhotoTwo.get("uri"));
							}
							Map<String, String> personalPhotoThree = (Map<String, String>) getMap(map, "personal_photo_three");
							if (personalPhotoThree != null && !personalPhotoThree.isEmpty()) {
								imageLoader.displayImage(personalPhotoThree.get("uri"), coach_yoga_about1, optionsCoach);
								if (!"".equals(personalPhotoThree.get("uri")))
									picMapFromNetwork.put("2", personalPhotoThree.get("uri"));
							}
							Map<String, String> personalPhotoFour = (Map<String, String>) getMap(map, "personal_photo_four");
							if (personalPhotoFour != null && !personalPhotoFour.isEmpty()) {
								imageLoader.displayImage(personalPhotoFour.get("uri"), coach_yoga_about2, optionsCoach);
								if (!"".equals(personalPhotoFour.get("uri")))
									picMapFromNetwork.put("3", personalPhotoFour.get("uri"));
							}
							Map<String, String> certificatePhotoOne = (Map<String, String>) getMap(map, "certificate_photo_one");
							if (certificatePhotoOne != null && !certificatePhotoOne.isEmpty()) {
								imageLoader.displayImage(certificatePhotoOne.get("uri"), coach_yoga_about3, optionsCoach);
								if (!"".equals(certificatePhotoOne.get("uri")))
									picMapFromNetwork.put("4", certificatePhotoOne.get("uri"));
							}
							// A missing introduction resets the baseline to "", so an empty field
							// then counts as unchanged.
							Object introduction = getMap(map, "introduction");
							if (introduction != null) {
								old_coach_introduction = (String) introduction;
							} else {
								old_coach_introduction = "";
							}
							yoga_edit_coach_introduction.setText(old_coach_introduction);
						}
					
					}
				}
			}

		}

	}

	/**
	 * 上传资质信息
	 * 
	 * 
	 */
	class SaveQualificationRequest extends MyHttpAsyncTask {

		/**
		 * Builds the change request. Only slots uploaded in this session are sent, under their
		 * qualification names, and the introduction is always sent.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			Map<String, Object> requestParams = new HashMap<String, Object>();
			if (uploadPicMap.get("0") != null)
				requestParams.put("personal_photo_one", uploadPicMap.get("0"));
			if (uploadPicMap.get("1") != null)
				requestParams.put("personal_photo_two", uploadPicMap.get("1"));
			if (uploadPicMap.get("2") != null)
				requestParams.put("personal_photo_three", uploadPicMap.get("2"));
			if (uploadPicMap.get("3") != null)
				requestParams.put("personal_photo_four", uploadPicMap.get("3"));
			if (uploadPicMap.get("4") != null)
				requestParams.put("certificate_photo_one", uploadPicMap.get("4"));
			requestParams.put("introduction", yoga_edit_coach_introduction.getText().toString());
			// 得到CoachId
			String coachId = mSQLiteDao.queryCoachIdByCoachTypeNew(coachType);
			CoachInfo coachInfo = new CoachInfo();
			// Without a known organization, a typed code is sent, or else the previous number.
			// With one, the previous number is always sent.
			if (!havaCompany) {
				if(!StringUtils.isEmpty(yoga_edit_coach_company.getText().toString().trim())){
					PracticeCompany company = new PracticeCompany();
					company.setCompanyNo(yoga_edit_coach_company.getText().toString().trim());
					coachInfo.setCompany(company);
				}else{
					PracticeCompany company = new PracticeCompany();
					company.setCompanyNo(old_coach_companyNo);
					coachInfo.setCompany(company);
				}

			} else {
				PracticeCompany company = new PracticeCompany();
				company.setCompanyNo(old_coach_companyNo);
				coachInfo.setCompany(company);
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			Date date = new Date();
			// If the date text fails to parse, date keeps the current time set just above.
			try {
				date = sdf.parse(yoga_text_start_teach.getText().toString().trim());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			coachInfo.setTeachStartTime(date);
			// The price field holds a number with up to two decimals. It is sent in hundredths, so
			// 150 goes out as 15000.
			coachInfo.setServicePrice(new BigDecimal(yoga_edit_service_price.getText().toString().trim()).movePointRight(2).intValue());

			ChangeCoachInfoRequest request = new ChangeCoachInfoRequest();
			request.setCoachId(coachId);
			request.setCoachInfo(coachInfo);
			request.setQualificationInfos(requestParams);
			ZpmsResponseMessage<ChangeCoachInfoResponse> response = MyHttpUtil.postWithTokenNew(request, ChangeCoachInfoResponse.class, ConstantValue.URL_CHANGE_COACH_INFO, getApplicationContext());
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<ChangeCoachInfoResponse> zpmsResponseMessage = (ZpmsResponseMessage<ChangeCoachInfoResponse>) result;
			if (zpmsResponseMessage == null) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				ChangeCoachInfoResponse bizData = zpmsResponseMessage.getBizData();
				// On success the form goes back to view mode and the pick maps are cleared. The
				// progress dialog stays up until the follow-up query dismisses it.
				if (resCode == 0) {

					setAllViewUnavailable();
					editModle = false;
					tv_right_titlebar.setText("编辑");
					isQueryAfterSave = true;

					picMap.clear();
					uploadPicMap.clear();
					isChangePhoto = false;
					yoga_text_number.setVisibility(View.GONE);
					tv_but_delete_coach_fragment_coach_yoga_info.setVisibility(View.VISIBLE);
					qualificationInfoAsyncTask = new QualificationInfoAsyncTask();
					qualificationInfoAsyncTask.executeProxy();
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					// Any non-zero code is passed to dealWithWrongCode, and the screen stays in
					// edit mode so the user can retry.
					dealWithWrongCode(resCode);
				}
			}

		}
	}

	/**
	 * 上传图片
	 * 
	 * 
	 */
	class UpLoadLifeImagePictrueAsyncTask extends MyHttpAsyncTask {
		/**
		 * Slot key of this upload. It is set in doInBackground and read in onPostExecute to file
		 * the returned URL.
		 */
		String picPos = "";

		@Override
		protected Object doInBackground(Object... params) {
			picPos = (String) params[1];
			UploadResourceRequest request = new UploadResourceRequest();
			// The image is compressed into string content and sent with extension "jpg" under the
			// userId stored in MySp.
			String compressImage2String = ImageUtil.compressImage3((String) params[0]);
			request.setResourceContent(compressImage2String);
			request.setExtension("jpg");
			request.setUserId(new MySp(getApplicationContext()).getString("userId", ""));
			ZpmsResponseMessage<UploadResourceResponse> zpmsResponseMessage = MyHttpUtil.postWithToken(request, UploadResourceResponse.class, ConstantValue.URL_SUBMIT_PICTRUE, getApplicationContext());
			return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			ZpmsResponseMessage<UploadResourceResponse> zpmsResponseMessage = (ZpmsResponseMessage<UploadResourceResponse>) result;
			// A null result ends the chain with a retry toast. A non-zero code ends it silently
			// with only the dialog dismissed.
			if (zpmsResponseMessage == null) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				MyToast.show(baseContext, "提交数据失败,请重新提交");
			} else {
				if (current > 4) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				int resCode = zpmsResponseMessage.getCode();
				UploadResourceResponse uploadResourceResponse = zpmsResponseMessage.getBizData();
				if (resCode == 0) {
					// Moves the chain to the next slot. If an upload fails, the chain stops here,
					// current keeps its value and nothing is saved.
					// Records the server URL under the slot key ("0" to "4").
					// SaveQualificationRequest later maps these keys to qualification names.
					uploadPicMap.put(picPos, uploadResourceResponse.getUrl());
					current++;
					uploadImageview();
					Log.i("uploadPicMap", picPos);
					Log.i("uploadPicMap", uploadResourceResponse.getUrl());
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}

		}
	}

	/**
	 * Deletes this coach identity on the server using the stored user id and the coach id for
	 * coachType.
	 */
	public class DeleteCoachAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			String coachId = mSQLiteDao.queryCoachIdByCoachTypeNew(coachType);
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
			map.put("coachid", coachId);
			ZpmsResponseMessage<ApplyCoachResponse> zpmsResponseMessage = MyHttpUtil.getWithTokenNew(ApplyCoachResponse.class, ConstantValue.URL_DELETE_COACH, map, getApplicationContext());
			return zpmsResponseMessage;

		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			ZpmsResponseMessage<ApplyCoachResponse> zpmsResponseMessage = (ZpmsResponseMessage<ApplyCoachResponse>) result;
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				if (resCode == 0) {
					MyToast.show(baseContext, "删除成功");
					// On success the local record for coachType is marked deleted before leaving,
					// so later lookups reflect the removal.
					mSQLiteDao.updateDeleteCoachNew(coachType);
					back();
				} else {
					dealWithWrongCode(resCode);
				}
			}

		}
	}

}
