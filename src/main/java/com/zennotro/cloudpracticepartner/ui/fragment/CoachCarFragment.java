/*
 * Shows one coach profile of the type passed in the launch bundle, covering photos, licence, car,
 * start dates, price, company and introduction, and lets the user edit, save or delete it.
 * initData locks the inputs and starts QualificationInfoAsyncTask, whose onPostExecute fills the
 * views and records each value in the old_* fields. The right title-bar button reads its own label
 * as the mode: "编辑" enters edit mode, and "保存" validates the form and compares it with that
 * snapshot. If something changed, uploadImageview uploads each newly chosen photo in slot order
 * through UpLoadLifeImagePictrueAsyncTask, and after the last slot SaveQualificationRequest posts
 * everything, then reloads. Photos chosen by camera or gallery reach the form through
 * onActivityResult, which sets backPhotoPath, and onResume, which stores that path in picMap under
 * the slot held in posImg.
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
import android.view.Window;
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
import com.zennotro.cloudpracticepartner.bean.coach.QualificationInfo;
import com.zennotro.cloudpracticepartner.bean.company.PracticeCompany;
import com.zennotro.cloudpracticepartner.bean.resource.UploadResourceRequest;
import com.zennotro.cloudpracticepartner.bean.resource.UploadResourceResponse;
import com.zennotro.cloudpracticepartner.bean.user.ApplyCoachResponse;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.manager.CoachWheelViewPopupwindow;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Several names used below are not declared in this class: bundle, dialog, baseContext,
 * tv_right_titlebar, but_back_titlebar, imageLoader, the display options, back, setTitleBar,
 * dealWithWrongCode and MyHttpAsyncTask. They are reached through BaseActivity, and this class
 * fills in its initView and initData hooks.
 */
public class CoachCarFragment extends BaseActivity implements OnClickListener {
	/**
	 * Root layout of the screen, used as the anchor that every bottom popup is shown against.
	 */
	private LinearLayout coach_car_info_root;
	/**
	 * The five image slots are keyed "0" to "4" in picMap, picMapFromNetwork and uploadPicMap, and
	 * in posImg. They are, in order, the personal photo, the car front, the car side, and the two
	 * driving-licence photos.
	 */
	private ImageView coach_car_info_personal;
	private ImageView coach_car_info_front;
	private ImageView coach_car_info_side;
	private ImageView coach_car_info_imgview1;
	private ImageView coach_car_info_imgview2;
	private EditText edit_license_number;
	
	private EditText edit_car_number;
	private EditText edit_car_models;
	private LinearLayout ll_service_pricefragment_coach_car_info;
	private EditText Edit_service_price;
	private EditText edit_coach_company;
	private TextView tv_but_delete_coach_fragment_coach_car_info;
	
	private TextView text_car_brand;
	private TextView text_car_transmission;
	

	/**
	 * Camera-or-gallery chooser, rebuilt on each photo tap; its isShowing check stops a second tap
	 * from opening another one on top.
	 */
	private PopupWindow popupWindow;
	/**
	 * Mirrors the title label: true while it reads "保存". onResume uses it to restore the label,
	 * and the photo taps use it to choose between picking a new photo and viewing the stored one.
	 */
	private boolean editModle = false;
	private LinearLayout coach_car_info_start_driver;
	private LinearLayout coach_car_info_start_teach;
	private LinearLayout coach_car_info_car_brand;

	private LinearLayout coach_car_info_production_date;
	private LinearLayout coach_car_info_car_transmission;
	private TextView text_start_driver;
	private TextView text_start_teach;
	private TextView text_production_date;



    /**
     * One date wheel shared by the three date rows. showSelectTimeWheel creates it on first use;
     * later taps show the same instance again, and isSelectDataTime tells it which text view
     * receives the date.
     */
    private PopupWindow selectAllTimePopupWindow;
    
	private MyWheelViewPopupWindowControlerYearMonthDay wheelPopupWindowControler;

	
    private TextView text_company;
	
	private TextView car_text_number;
	private LinearLayout ll_introduce_fragment_coach_car_info;
	private EditText edit_coach_introduction;
	/**
	 * Local file paths picked during the current edit session, by slot key; a missing key means
	 * that slot keeps its server photo.
	 */
	private Map<String, String> picMap;
	/**
	 * Server URLs returned by the photo uploads, by slot key; SaveQualificationRequest sends only
	 * these entries, so unchanged photos are left out of the request.
	 */
	private Map<String, String> uploadPicMap;
	private SQLiteDao mSQLiteDao;
	/**
	 * Slot key of the last photo tap, read by onResume to decide which picMap entry and which
	 * image view the returned photo goes to.
	 */
	private String posImg = "0";
	/**
	 * Set when a new local photo is stored; it lets Save go ahead even when isALLDataChange finds
	 * every text field unchanged.
	 */
	private boolean isChangePhoto = false;
	/**
	 * Server photo URIs by slot key, filled by each load and used for the full-size view outside
	 * edit mode; entries are only ever added or overwritten here.
	 */
	private Map<String, String> picMapFromNetwork = new HashMap<String, String>();
	/**
	 * File URI handed to the camera as EXTRA_OUTPUT, pointing at imagePathFromCamera.
	 */
	private Uri uriFromCamera;
	/**
	 * 获取个人资格信息接口
	 */
	private QualificationInfoAsyncTask qualificationInfoAsyncTask;
	/**
	 * Field references to the running tasks exist so that onDestroy can cancel them.
	 */
	private SaveQualificationRequest saveQualificationRequest;
	private UpLoadLifeImagePictrueAsyncTask upLoadLifeImagePictrueAsyncTask;
	private MyNoticeDialog noticeDeleteCoachTypeDialog;
	private PopupWindow noDataPopupWindow; // 未能获取到数据
	/**
	 * Set by showBigPic; the tap on slot "4" skips opening a viewer while this popup is showing.
	 */
	private PopupWindow showBigPicPopupWindow;
	
	/**
	 * Snapshot of each field as last loaded from the server, in the same text form the views show.
	 * isALLDataChange compares against it. The two date snapshots hold the "未设定" placeholder when
	 * the server has no value.
	 */
	private String old_license_number = "";
	private String old_start_driver = "";
	private String old_car_number = "";
	private String old_start_teach = "";
	private String old_car_brand = "";
	private String old_car_models = "";
	private String old_production_date = "";
	private String old_car_transmission = "";
	private String old_service_price = "";
	private String old_coach_company = "";
	/**
	 * Company number from the last load; it is sent back on save whenever the user cannot or did
	 * not type a new one.
	 */
	private String old_coach_companyNo = "";
	private String old_coach_introduction = "";
	
	/**
	 * Discard-edits confirmation, kept in a field because its own callbacks dismiss it.
	 */
	private MyNoticeDialog editDialog;

	
	
	
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_coach_car_info, null);
		coach_car_info_root = (LinearLayout) view.findViewById(R.id.coach_car_info_root);
		coach_car_info_personal = (ImageView) view.findViewById(R.id.coach_car_info_personal);
		coach_car_info_personal.setOnClickListener(this);
		coach_car_info_front = (ImageView) view.findViewById(R.id.coach_car_info_front);
		coach_car_info_front.setOnClickListener(this);
		coach_car_info_side = (ImageView) view.findViewById(R.id.coach_car_info_side);
		coach_car_info_side.setOnClickListener(this);
		coach_car_info_imgview1 = (ImageView) view.findViewById(R.id.coach_car_info_imgview1);
		coach_car_info_imgview1.setOnClickListener(this);
		coach_car_info_imgview2 = (ImageView) view.findViewById(R.id.coach_car_info_imgview2);
		coach_car_info_imgview2.setOnClickListener(this);
		edit_license_number = (EditText) view.findViewById(R.id.edit_license_number);
		coach_car_info_start_driver = (LinearLayout) view.findViewById(R.id.coach_car_info_start_driver);
		coach_car_info_start_driver.setOnClickListener(this);
		text_start_driver = (TextView) view.findViewById(R.id.text_start_driver);
		edit_car_number = (EditText) view.findViewById(R.id.edit_car_number);
		coach_car_info_start_teach = (LinearLayout) view.findViewById(R.id.coach_car_info_start_teach);
		coach_car_info_start_teach.setOnClickListener(this);
		text_start_teach = (TextView) view.findViewById(R.id.text_start_teach);
		coach_car_info_car_brand = (LinearLayout) view.findViewById(R.id.coach_car_info_car_brand);
		coach_car_info_car_brand.setOnClickListener(this);
		text_car_brand = (TextView) view.findViewById(R.id.text_car_brand);
		edit_car_models = (EditText) view.findViewById(R.id.edit_car_models);
		coach_car_info_production_date = (LinearLayout) view.findViewById(R.id.coach_car_info_production_date);
		coach_car_info_production_date.setOnClickListener(this);
		text_production_date = (TextView) view.findViewById(R.id.text_production_date);
		coach_car_info_car_transmission = (LinearLayout) view.findViewById(R.id.coach_car_info_car_transmission);
		coach_car_info_car_transmission.setOnClickListener(this);
		text_car_transmission = (TextView) view.findViewById(R.id.text_car_transmission);
		Edit_service_price = (EditText) view.findViewById(R.id.Edit_service_price);
		edit_coach_company = (EditText) view.findViewById(R.id.edit_coach_company);
		text_company = (TextView) view.findViewById(R.id.text_company);
		edit_coach_introduction = (EditText) view.findViewById(R.id.edit_coach_introduction);
		car_text_number = (TextView) view.findViewById(R.id.car_text_number);
		ll_service_pricefragment_coach_car_info = (LinearLayout) view.findViewById(R.id.ll_service_pricefragment_coach_car_info);
		ll_service_pricefragment_coach_car_info.setOnClickListener(this);
		ll_introduce_fragment_coach_car_info = (LinearLayout) view.findViewById(R.id.ll_introduce_fragment_coach_car_info);
		ll_introduce_fragment_coach_car_info.setOnClickListener(this);
		tv_but_delete_coach_fragment_coach_car_info = (TextView) view.findViewById(R.id.tv_but_delete_coach_fragment_coach_car_info);
		tv_but_delete_coach_fragment_coach_car_info.setOnClickListener(this);
		
		
		return view;
	}
	
	/**
	 * Key used to look up the coach id in the local database before each request; it falls back to
	 * "1001" when the bundle lacks it.
	 */
	private String coachType;
	/**
	 * Set by onActivityResult so that the following onResume applies the returned photo exactly
	 * once.
	 */
	private boolean isLoadPicAgain = false;
	
	/**
	 * Set after a successful save so that the reload that follows shows the save-success toast
	 * instead of staying silent.
	 */
	private boolean isQueryAfterSave = false;
	/**
	 * Used only to build the title in onResume.
	 */
	private String coachName = "";
	/**
	 * Sets up state before the first load. The inputs are locked before the request starts, so
	 * nothing is editable until data arrives. The maps are created here because onResume and the
	 * upload chain read them. The loading dialog shown here is dismissed in
	 * QualificationInfoAsyncTask.onPostExecute.
	 */
	@Override
	public void initData() {

		
		if (bundle != null) {
			// bundle is read only when present; if it is null, coachType stays null and coachName
			// stays "".
			coachType = bundle.getString("coachType")==null?"1001":bundle.getString("coachType");
			coachName = bundle.getString("coachName")==null?"":bundle.getString("coachName");
		}
		setAllViewUnavailable(); // 默认所有的控件不能编辑
		picMap = new HashMap<String, String>();
		uploadPicMap = new HashMap<String, String>();
		// The DAO resolves coachType to a coach id in every task, and also backs the province and
		// area lookups.
		mSQLiteDao = new SQLiteDao(getApplicationContext());// 获取数据库操作权限
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		
		qualificationInfoAsyncTask = new QualificationInfoAsyncTask();
		qualificationInfoAsyncTask.executeProxy();
		
		
		// The title-bar label is the whole edit state. Each tap reads it to decide between
		// entering edit mode and submitting, so any code that changes the mode must also change
		// this text.
		tv_right_titlebar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("编辑".equals(tv_right_titlebar.getText().toString())) {
					setAllViewAvailable();
					MyToast.show(baseContext,"进入编辑模式");
					editModle = true;
					tv_right_titlebar.setText("保存");
					
				    // With a company already on record, the field shows its name and stays locked.
				    // Without one, the user types a company number into the same field.
				    if (havaCompany) { // 如果有所属机构显示所属机构名称、否则，显示机构编码
				    	text_company.setText("所属机构名称");
				    } else {
						text_company.setText("所属机构编码");
					}
					
					// In edit mode the character counter is shown and the delete button is hidden;
					// both saving and discarding switch them back.
					car_text_number.setVisibility(View.VISIBLE);
					tv_but_delete_coach_fragment_coach_car_info.setVisibility(View.GONE);
				} else if ("保存".equals(tv_right_titlebar.getText().toString())) {
					

					{
						// The checks run in order and only the first failure is reported. The
						// licence number must be 15 or 18 characters after trimming, so a
						// 16-character entry stops here.
						if ("".equals(edit_license_number.getText().toString().trim())||(edit_license_number.getText().toString().trim().length()!=15&&edit_license_number.getText().toString().trim().length()!=18)) {
							MyToast.show(baseContext, "请输入正确的驾照号码");
						} else if ("未设定".equals(text_start_driver.getText().toString().trim())) {
							MyToast.show(baseContext, "请选择起始驾驶时间");
						} else if ("".equals(edit_car_number.getText().toString().trim())) {
							MyToast.show(baseContext, "请输入车牌号");
						} else if (!StrUtil.isCarNum(edit_car_number.getText().toString().trim())) {
							MyToast.show(baseContext, "请输入正确格式的车牌号");
						} else if ("未设定".equals(text_start_teach.getText().toString().trim())) {
							MyToast.show(baseContext, "请选择从业起始时间");
						} else if ("未设定".equals(text_car_brand.getText().toString().trim())) {
							MyToast.show(baseContext, "请选择车辆品牌");
						} else if ("".equals(edit_car_models.getText().toString().trim())) {
							MyToast.show(baseContext, "请输入车型");
						} else if ("未设定".equals(text_production_date.getText().toString().trim())) {
							MyToast.show(baseContext, "请选择车辆出厂时间");
						} else if ("未设定".equals(text_car_transmission.getText().toString()
								.trim())) {
							MyToast.show(baseContext, "请选择变速箱");
						} else if ("".equals(Edit_service_price.getText().toString().trim())) {
							MyToast.show(baseContext, "请输入服务价格");
						} else if (!isChangePhoto&&!isALLDataChange()) { // 图片未改变且所有数据未被修改
							MyToast.show(baseContext, "无修改，无需提交");
						} else {
							
							
							if (dialog != null && !dialog.isShowing()) {
								dialog.show();
							}
							// Restarts the upload chain at slot 0. The loading dialog stays up
							// until the chain fails or the reload after saving finishes.
							current = 0;
							uploadImageview();
							
						}
					}
				}
			}
		});
		// Outside edit mode this leaves the screen; in edit mode it first asks whether to discard
		// the changes.
		but_back_titlebar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("保存".equals(tv_right_titlebar.getText().toString().trim())) {
					giveUpEditDialog();
				} else if ("编辑".equals(tv_right_titlebar.getText().toString().trim())) {
					back();
				}
			}
		});
		
		edit_coach_introduction.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.length();
				
				// Shows how many of 2000 characters remain; for example, 150 typed characters
				// display 1850.
				car_text_number.setText("(可输入"+(2000-length)+"个字)");
			}
		});
		
		// On every focus change, gained or lost, the cursor is moved to the end of non-empty text;
		// the introduction field below does the same.
		Edit_service_price.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Editable etext = Edit_service_price.getText();
				if (Edit_service_price.getText().toString().length() > 0) {
					Selection.setSelection(etext, etext.length());
				}
			}
		});
		edit_coach_introduction.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Editable etext = edit_coach_introduction.getText();
				if (edit_coach_introduction.getText().toString().length() > 0) {
					Selection.setSelection(etext, etext.length());
				}
			}
		});
		
		
	}

	/**
	 * Rebuilds the title and the right label each time the screen resumes. "陪练" is appended to
	 * coachName unless the name already contains it, and an empty name gives the default title. It
	 * then applies a photo returned by the camera or gallery.
	 */
	@Override
	public void onResume() {
		String title = "陪练信息";
		if (!"".equals(coachName)) {
			if(coachName.contains("陪练")){
				title=	coachName;
			}else{
				title=	coachName+"陪练";
			}
		}
		if (editModle) {
			setTitleBar(0, 0, title, 0, "保存");
		} else {
			setTitleBar(0, 0, title, 0, "编辑");
		}
		// An empty backPhotoPath, from a cancelled pick or a file that is not there, leaves the
		// slot's picMap entry as it was; the view is then reloaded from that earlier local path.
		if (isLoadPicAgain) {
			isLoadPicAgain = false;
			// posImg selects both the picMap key and the image view, using the same slot order as
			// the onClick cases.
			if ("0".equals(posImg)) {
				if (!"".equals(backPhotoPath)) {
					isChangePhoto = true;
					picMap.put("0", backPhotoPath);
				}
				imageLoader.displayImage("file://" + picMap.get("0"),
						coach_car_info_personal, optionsCoach);
			} else if ("1".equals(posImg)) {
				if (!"".equals(backPhotoPath)) {
					isChangePhoto = true;
					picMap.put("1", backPhotoPath);
				} 
				imageLoader.displayImage("file://" + picMap.get("1"),
						coach_car_info_front, optionsCoach);
			} else if ("2".equals(posImg)) {
				if (!"".equals(backPhotoPath)) {
					isChangePhoto = true;
					picMap.put("2", backPhotoPath);
				} 
				imageLoader.displayImage("file://" + picMap.get("2"),
						coach_car_info_side, optionsCoach);
			} else if ("3".equals(posImg)) {
				if (!"".equals(backPhotoPath)) {
					isChangePhoto = true;
					picMap.put("3", backPhotoPath);
				} 
				imageLoader.displayImage("file://" + picMap.get("3"),
						coach_car_info_imgview1, optionsCoach);
			} else if ("4".equals(posImg)) {
				if (!"".equals(backPhotoPath)) {
					isChangePhoto = true;
					picMap.put("4", backPhotoPath);
				} 
				imageLoader.displayImage("file://" + picMap.get("4"),
						coach_car_info_imgview2, optionsCoach);
			}
		}
		super.onResume();
	}

	/**
	 * The callbacks of the anonymous wheel popups read this field, so they act on whichever popup
	 * was created last.
	 */
	private CoachWheelViewPopupwindow coachCar;
	private PopupWindow selectStartDriveTimePopupWindow;
	private PopupWindow selectStartTeachTimePopupWindow;
	private PopupWindow selectCarProTimePopupWindow;

	private PopupWindow selectTimePopupWindow;
	/**
	 * Written before the shared date wheel opens, and read inside its positive callback to route
	 * the chosen date.
	 */
	private int isSelectDataTime = 1;  // 1表示驾驶时间 2表示从业时间 3表示车辆出厂时间
	/**
	 * Becomes true when a load returns a non-empty company name and is never set back to false
	 * here. It controls the company label, whether the field is editable, the change check and
	 * which company number is sent.
	 */
	private boolean havaCompany = false;

	/**
	 * Dispatches by view id. A photo slot opens the source chooser in edit mode, or otherwise the
	 * full-size viewer when a server URI is known. The date rows share one wheel and differ only
	 * in isSelectDataTime.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 个人照片
		case R.id.coach_car_info_personal:
			if(editModle){
			if (popupWindow != null && popupWindow.isShowing()) {
				break;
			}
			// The keyboard is hidden before a popup appears, and posImg is recorded so that
			// onResume knows which slot the returned photo belongs to.
			hintInput();
			showPupopWindow();
			posImg = "0";
			editModle = true;
		    }else{
				// Outside edit mode a slot with no server photo ignores the tap.
				if (picMapFromNetwork.get("0")!=null&&!"".equals(picMapFromNetwork.get("0"))) {
					shouBigPicByEnterActivity(picMapFromNetwork.get("0"),coach_car_info_personal);
				}
			}
			break;
		case R.id.coach_car_info_front:
			if(editModle){
			if (popupWindow != null && popupWindow.isShowing()) {
				break;
			}
			hintInput();
			showPupopWindow();
			posImg = "1";
			editModle = true;
		    }else{
				if (picMapFromNetwork.get("1")!=null&&!"".equals(picMapFromNetwork.get("1"))) {
					shouBigPicByEnterActivity(picMapFromNetwork.get("1"),coach_car_info_front);
				}
			}
			break;
		case R.id.coach_car_info_side:
			if(editModle){
			if (popupWindow != null && popupWindow.isShowing()) {
				break;
			}
			hintInput();
			showPupopWindow();
			posImg = "2";
			editModle = true;
		    }else{
				if (picMapFromNetwork.get("2")!=null&&!"".equals(picMapFromNetwork.get("2"))) {
					shouBigPicByEnterActivity(picMapFromNetwork.get("2"),coach_car_info_side);
				}
			}
			break;
		case R.id.coach_car_info_imgview1:
			if(editModle){
			if (popupWindow != null && popupWindow.isShowing()) {
				break;
			}
			hintInput();
			showPupopWindow();
			posImg = "3";
			editModle = true;
		    }else{
				if (picMapFromNetwork.get("3")!=null&&!"".equals(picMapFromNetwork.get("3"))) {
					shouBigPicByEnterActivity(picMapFromNetwork.get("3"),coach_car_info_imgview1);
				}
			}
			break;
		case R.id.coach_car_info_imgview2:
			if(editModle){
			if (popupWindow != null && popupWindow.isShowing()) {
				break;
			}
			hintInput();
			showPupopWindow();
			posImg = "4";
			editModle = true;
		    }else{
				// Only this slot also checks the inline big-picture popup before opening the
				// viewer activity.
				if (showBigPicPopupWindow != null && showBigPicPopupWindow.isShowing()) {
			        break;
				} else {
					if (picMapFromNetwork.get("4")!=null&&!"".equals(picMapFromNetwork.get("4"))) {
						shouBigPicByEnterActivity(picMapFromNetwork.get("4"),coach_car_info_imgview2);
					}
				}
			}
			break;
		case R.id.coach_car_info_start_driver:
			// Ignores the tap while the shared wheel is already open, so its target field cannot
			// be switched mid-selection.
			if (selectAllTimePopupWindow != null && selectAllTimePopupWindow.isShowing()) {
				break;
			}
			hintInput();
			isSelectDataTime = 1;
			// The first date tap builds and shows the wheel; later taps reshow the same popup,
			// which keeps the wheel's last position.
			if(selectAllTimePopupWindow == null){
				showSelectTimeWheel();
			}else{
				selectAllTimePopupWindow.showAtLocation(coach_car_info_root, Gravity.BOTTOM,
						0, 0);
			}
			break;
		case R.id.coach_car_info_start_teach:
			if (selectAllTimePopupWindow != null && selectAllTimePopupWindow.isShowing()) {
				break;
			}
			
			hintInput();
			isSelectDataTime = 2;
			if(selectAllTimePopupWindow == null){
				showSelectTimeWheel();
			}else{
				selectAllTimePopupWindow.showAtLocation(coach_car_info_root, Gravity.BOTTOM,
						0, 0);
			}
			break;
		case R.id.coach_car_info_car_brand:
			hintInput();
			// A new brand wheel is built on every tap from StrUtil.getCarBrandList; confirming
			// copies the chosen name into text_car_brand, and cancelling changes nothing.
			coachCar = new CoachWheelViewPopupwindow(baseContext, coach_car_info_root, StrUtil.getCarBrandList()) {
				
				@Override
				public void setPositiveMethod() {
					text_car_brand.setText(coachCar.getSelectWheelViewData()
							.trim());
				}
				
				@Override
				public void setNagivMethod() {
					
				}
			};
			
			break;
		case R.id.coach_car_info_production_date:
			if (selectAllTimePopupWindow != null && selectAllTimePopupWindow.isShowing()) {
				break;
			}
			
			hintInput();
			isSelectDataTime = 3;
			if(selectAllTimePopupWindow == null){
				showSelectTimeWheel();
			}else{
				selectAllTimePopupWindow.showAtLocation(coach_car_info_root, Gravity.BOTTOM,
						0, 0);
			}
			break;
		case R.id.coach_car_info_car_transmission:
			hintInput();
			// These labels are the values the view shows; on save, StrUtil.getTransmissionCode
			// turns the chosen label into the code that is sent.
			ArrayList<String> list = new ArrayList<String>();
			list.add("自动挡");
			list.add("手动挡");
			list.add("手自一体");
			coachCar = new CoachWheelViewPopupwindow(baseContext, coach_car_info_root, list) {
				
				@Override
				public void setPositiveMethod() {
					text_car_transmission.setText(coachCar.getSelectWheelViewData()
							.trim());
				}
				
				@Override
				public void setNagivMethod() {
					
				}
			};
			break;
		// The whole price row acts as a tap target: it focuses the field, puts the cursor at the
		// end and forces the soft keyboard open. The row is clickable only in edit mode.
		case R.id.ll_service_pricefragment_coach_car_info:
			Edit_service_price.setFocusable(true);
			Edit_service_price.requestFocus();
			Editable etext = Edit_service_price.getText();
			if (Edit_service_price.getText().toString().length() > 0) {
				Selection.setSelection(etext, etext.length());
			}
			InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.isActive();
			imm.showSoftInput(Edit_service_price, InputMethodManager.SHOW_FORCED);
			break;
			
		// Same behaviour as the price row, applied to the introduction field.
		case R.id.ll_introduce_fragment_coach_car_info:
			edit_coach_introduction.setFocusable(true);
			edit_coach_introduction.requestFocus();
			Editable etext2 = edit_coach_introduction.getText();
			if (edit_coach_introduction.getText().toString().length() > 0) {
				Selection.setSelection(etext2, etext2.length());
			}
			InputMethodManager imm2 =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.showSoftInput(edit_coach_introduction, InputMethodManager.SHOW_FORCED);
			break;
		// The delete button is visible only outside edit mode. Confirming shows the loading dialog
		// and starts DeleteCoachAsyncTask, which closes the screen on success.
		case R.id.tv_but_delete_coach_fragment_coach_car_info:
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
	 * Opens SpaceImageDetailActivity with the image URL plus the thumbnail's screen position and
	 * size as extras. overridePendingTransition(0, 0) suppresses the system transition.
	 */
	private void shouBigPicByEnterActivity(String imaUrl,ImageView iv){
		Intent mIntent = new Intent(baseContext, SpaceImageDetailActivity.class);
		mIntent.putExtra("imagePath", imaUrl);
		int[] location = new int[2];  
		iv.getLocationOnScreen(location);// 获得当前view在屏幕中的X,Y
		mIntent.putExtra("locationX", location[0]);  
        mIntent.putExtra("locationY", location[1]);
        mIntent.putExtra("width", iv.getWidth());
        mIntent.putExtra("height", iv.getHeight());
		startActivity(mIntent);
		overridePendingTransition(0, 0);
	}

	/** 设置所有的View不可点击状态 **/
	public void setAllViewUnavailable() {
		// Photo slots are not touched here, because onClick routes them by editModle instead.
		coach_car_info_start_driver.setClickable(false);
		coach_car_info_start_teach.setClickable(false);
		coach_car_info_car_brand.setClickable(false);
		coach_car_info_production_date.setClickable(false);
		coach_car_info_car_transmission.setClickable(false);
		edit_license_number.setEnabled(false);
		edit_car_number.setEnabled(false);
		edit_car_models.setEnabled(false);
		Edit_service_price.setEnabled(false);
		ll_service_pricefragment_coach_car_info.setClickable(false);
		edit_coach_company.setEnabled(false);
        edit_coach_introduction.setEnabled(false);
        ll_introduce_fragment_coach_car_info.setClickable(false);
	}

	/** 设置所有的View可以编辑状态 **/
	public void setAllViewAvailable() {

		coach_car_info_start_driver.setClickable(true);
		coach_car_info_start_teach.setClickable(true);
		coach_car_info_car_brand.setClickable(true);
		coach_car_info_production_date.setClickable(true);
		coach_car_info_car_transmission.setClickable(true);
		edit_license_number.setEnabled(true);
		edit_car_number.setEnabled(true);
		edit_car_models.setEnabled(true);
		Edit_service_price.setEnabled(true);
		ll_service_pricefragment_coach_car_info.setClickable(true);
		if (havaCompany) { // 如果有所属机构则不能编辑所属机构
		edit_coach_company.setEnabled(false);
		} else {
			edit_coach_company.setEnabled(true);
		}
		
		
        edit_coach_introduction.setEnabled(true);
        ll_introduce_fragment_coach_car_info.setClickable(true);
	}

	/**
	 * Discarding locks the form, leaves edit mode and drops every pending photo. Of the text
	 * fields, only the company field is set back to its snapshot, and its label returns to the
	 * name form.
	 */
	public void giveUpEditDialog(){
		editDialog = new MyNoticeDialog(baseContext, "是否放弃本次编辑", "放弃", "继续编辑") {

			@Override
			public void setPositiveMethod() {
				setAllViewUnavailable();
				tv_right_titlebar.setText("编辑");
				editDialog.dismiss();
				editModle = false;
				// Resets the slot pointer to "0" and clears isChangePhoto, so an abandoned photo
				// no longer counts as a change at the next save.
				posImg = "0";
				   isChangePhoto = false;
				   picMap.clear();
				   uploadPicMap.clear();

					text_company.setText("所属机构名称");
					edit_coach_company.setText(old_coach_company);
				   
				   
				   
					car_text_number.setVisibility(View.GONE);
					tv_but_delete_coach_fragment_coach_car_info.setVisibility(View.VISIBLE);
				MyToast.show(baseContext,"退出编辑模式");
			}

			@Override
			public void setNagivMethod() {
				editDialog.dismiss();
			}
		};

		editDialog.show();
	}

	// 车辆照片,个人照片
	private void showPupopWindow() {
		// Bottom sheet offering cancel, camera and gallery. backPhotoPath is cleared before either
		// source is launched, so a stale path from an earlier pick cannot be reapplied by
		// onResume.
		View popupView = View.inflate(baseContext, R.layout.pupop_window_select_get_pictrue,
				null);

		TextView tv_but_cancle_pupop_window = (TextView) popupView
				.findViewById(R.id.tv_but_cancle_pupop_window);
		TextView tv_but_camare_pupop_window = (TextView) popupView
				.findViewById(R.id.tv_but_camare_pupop_window);
		TextView tv_but_select_pictrue_pupop_window = (TextView) popupView
				.findViewById(R.id.tv_but_select_pictrue_pupop_window);

		tv_but_cancle_pupop_window.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// 使用照相机拍
		tv_but_camare_pupop_window.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backPhotoPath = ""; // 对返回路径置空
				toGetPhotoFromCamera();
				popupWindow.dismiss();
			}
		});

		// 从图库选择图片
		tv_but_select_pictrue_pupop_window.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backPhotoPath = ""; // 对返回路径置空
				toGetPhotoFromStorage();
				popupWindow.dismiss();
			}
		});

		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000)); // 要为popupWindow设置一个背景才有效
		// Being focusable, together with the background set above, lets a touch outside the popup
		// or the back key dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_unknown);
		popupWindow.showAtLocation(coach_car_info_root, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Builds the year-month-day wheel, stores its popup in selectAllTimePopupWindow for reuse and
	 * shows it. On confirm, empty parts default to year 2000, month 01 and day 01, and one-digit
	 * parts are zero-padded. For example, "2015", "3" and "7" become "2015年03月07日", the same form
	 * that SaveQualificationRequest strips into "2015-03-07".
	 */
	public void showSelectTimeWheel(){
		wheelPopupWindowControler = new MyWheelViewPopupWindowControlerYearMonthDay(
		        baseContext, 10, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) {
			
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
				// isSelectDataTime picks the target row: 1 is the driving start, 2 the teaching
				// start and 3 the production date; any other value writes nothing but still closes
				// the wheel.
				if (isSelectDataTime == 1) {
				text_start_driver.setText(year + "年" + month + "月" + day + "日");

				} else if (isSelectDataTime == 2) {
				text_start_teach.setText(year + "年" + month + "月" + day + "日");
				} else if (isSelectDataTime == 3) {
					text_production_date.setText(year + "年" + month + "月" + day
							+ "日");
				}
				selectAllTimePopupWindow.dismiss();
			}
			
			@Override
			public void setNagivMethod() {

				selectAllTimePopupWindow.dismiss();
			}
		};
		/** 获取到已经初始化好的PopupWindow对象，在合适的时间调用show方法即可 **/
		selectAllTimePopupWindow = wheelPopupWindowControler.getPopupWindow();
		selectAllTimePopupWindow
				.showAtLocation(coach_car_info_root, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Returns the display height minus the top of the visible window frame, which is the space
	 * below the status bar; on a 1920-pixel display with a 72-pixel bar the result is 1848. It
	 * casts baseContext to Activity, so it needs an activity context.
	 */
	private int getStatusBarHeight() {
		WindowManager wm = (WindowManager) baseContext
				.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();

		Rect rect = new Rect();
		Window window = ((Activity) baseContext).getWindow();
	  window.getDecorView().getWindowVisibleDisplayFrame(rect);
	  
	  return height - rect.top;
	}
	
	/**
	 * Local-database lookup from a province name to its code.
	 */
	public String getProvinceCode(String proName) {
		return mSQLiteDao.selectProvinceCodeByProvinceName(proName);
	}

	/**
	 * Local-database lookup from a county name to its code.
	 */
	public String getAreaCode(String areaName) {
		return mSQLiteDao.selectCountyCodeByCountyName(areaName);
	}

	/**
	 * Casts the DAO result to ArrayList, so the DAO must return that list type.
	 */
	public ArrayList<String> getAreaNameList(String areaCode) {
		// 根据地市加载区域
		ArrayList<String> cities = (ArrayList<String>)mSQLiteDao.selectAllCountysByCityCode(areaCode);
		return cities;
	}
	/**
	 * Generic wheel picker over the given list; confirming writes the trimmed choice into the
	 * passed text view.
	 */
	public void showSelectArea(final TextView view, ArrayList<String> list){
		coachCar = new CoachWheelViewPopupwindow(baseContext, coach_car_info_root, list) {
			
			@Override
			public void setPositiveMethod() {
				view.setText(coachCar.getSelectWheelViewData()
						.trim());
			}
			
			@Override
			public void setNagivMethod() {
				
			}
		};
	}
	
	
	/**
	 * Loads the coach record with a GET carrying the coach id, resolved from coachType in the
	 * local database, and usertype "2". It is started in initData and again after each successful
	 * save.
	 */
	class QualificationInfoAsyncTask extends MyHttpAsyncTask {
		
		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			String coachId = mSQLiteDao.queryCoachIdByCoachTypeNew(coachType);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("coachid", coachId);
			map.put("usertype", "2");
			ZpmsResponseMessage<CoachInfoResponse> response = MyHttpUtil
					.getWithTokenNew(CoachInfoResponse.class,
							ConstantValue.URL_QUERY_COACH_INFO, map,
							getApplicationContext());
			return response;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			// The loading dialog is dismissed first on every outcome. A null result or null data
			// shows a busy toast, and a nonzero code produces no message here.
			super.onPostExecute(result);
			ZpmsResponseMessage<CoachInfoResponse> zpmsResponseMessage = (ZpmsResponseMessage<CoachInfoResponse>) result;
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
							MyToast.show(baseContext,"保存成功,退出编辑模式");
						}

						CoachInfo coachInfo = responseData.getCoachInfo();
						if (coachInfo != null) {
							// The teaching start date is formatted with the pattern "yyyy年MM月dd日",
							// the same pattern SaveQualificationRequest parses it back with.
							Date date = coachInfo.getTeachStartTime();
							if (date!=null) {
								SimpleDateFormat sdf =new SimpleDateFormat("yyyy年MM月dd日");
								old_start_teach = sdf.format(date);
								text_start_teach.setText(old_start_teach);
							}
							
							// Details never saved have no date and price 0; the price field then stays empty.
							if(date != null || coachInfo.getServicePrice() > 0){
								int price =  coachInfo.getServicePrice();
								if (price>=0) {
									// Back to the entered unit: 15000 shows as "150" and 15050 as
									// "150.50". A negative price leaves the field and its snapshot
									// unchanged.
									old_service_price = price % 100 == 0 ? price/100+"" : BigDecimal.valueOf(price, 2).toPlainString();
									Edit_service_price.setText(old_service_price);
								}
							}
							
							// The company name is shown and havaCompany set only when the name is
							// non-empty, while the company number is kept whenever a company
							// object is present.
							PracticeCompany company = coachInfo.getCompany();
							if (company!=null) {
								old_coach_company = company.getCompanyName();
								old_coach_companyNo = company.getCompanyNo();
								if (old_coach_company != null&&!"".equals(old_coach_company)) {
									edit_coach_company.setText(old_coach_company);
									havaCompany = true;
								}
							}
						}

						// Each qualification value is a map whose "qualDesc" entry holds the real
						// value, which getMap extracts. For photos that value is itself a map with
						// a "uri" entry.
						Map<String, Object> map = responseData.getQualificationInfos();
						if (map!=null&&!map.isEmpty()) {
						// Each photo found is displayed in its slot view and, when its URI is
						// non-empty, remembered under the same slot key for full-size viewing.
						Map<String, String>	personal_photo_one = (Map<String, String>) getMap(map, "personal_photo_one");
						if (personal_photo_one!=null&&!personal_photo_one.isEmpty()) {
							imageLoader.displayImage(personal_photo_one.get("uri"), coach_car_info_personal, optionsCoach);
							if (!"".equals(personal_photo_one.get("uri"))) {
								picMapFromNetwork.put("0",personal_photo_one.get("uri"));
							}
						}
						
						Map<String, String>	vehicle_front_photo = (Map<String, String>) getMap(map, "vehicle_front_photo");
						if (vehicle_front_photo!=null&&!vehicle_front_photo.isEmpty()) {
							imageLoader.displayImage(vehicle_front_photo.get("uri"), coach_car_info_front, optionsCoach);
							if (!"".equals(vehicle_front_photo.get("uri"))) {
								picMapFromNetwork.put("1",vehicle_front_photo.get("uri"));
							}
						}
						
						Map<String, String>	vehicle_side_photo = (Map<String, String>) getMap(map, "vehicle_side_photo");
						if (vehicle_side_photo!=null&&!vehicle_side_photo.isEmpty()) {
							imageLoader.displayImage(vehicle_side_photo.get("uri"), coach_car_info_side, optionsCoach);
							if (!"".equals(vehicle_side_photo.get("uri"))) {
								picMapFromNetwork.put("2",vehicle_side_photo.get("uri"));
							}
						}
						
						Map<String, String>	driving_license_main_photo = (Map<String, String>) getMap(map, "driving_license_main_photo");
						if (driving_license_main_photo!=null&&!driving_license_main_photo.isEmpty()) {
							imageLoader.displayImage(driving_license_main_photo.get("uri"), coach_car_info_imgview1, optionsCoach);
							if (!"".equals(driving_license_main_photo.get("uri"))) {
								picMapFromNetwork.put("3",driving_license_main_photo.get("uri"));
							}
						}
						
						Map<String, String>	driving_license_vice_photo = (Map<String, String>) getMap(map, "driving_license_vice_photo");
						if (driving_license_vice_photo!=null&&!driving_license_vice_photo.isEmpty()) {
							imageLoader.displayImage(driving_license_vice_photo.get("uri"), coach_car_info_imgview2, optionsCoach);
							if (!"".equals(driving_license_vice_photo.get("uri"))) {
								picMapFromNetwork.put("4",driving_license_vice_photo.get("uri"));
							}
						}

						// Missing string qualifications become "", and that empty text is what the
						// form and the snapshot hold.
						old_license_number = (String) getMap(map, "driving_license")==null?"":(String) getMap(map, "driving_license");
						edit_license_number.setText(old_license_number);
						
						// A stored date is reformatted by StrUtil.changeDateFormat for display; a
						// missing one shows the placeholder, which the save checks then reject
						// until a date is picked.
						String dateDriver = (String) getMap(map, "driver_start_time")==null?"":(String) getMap(map, "driver_start_time");
						if (!"".equals(dateDriver)) {
						old_start_driver = StrUtil.changeDateFormat(dateDriver);
						} else {
							old_start_driver = "未设定";
						}
						text_start_driver.setText(old_start_driver);
						
						old_car_number = (String) getMap(map, "license_plate_number")==null?"":(String) getMap(map, "license_plate_number");
						edit_car_number.setText(old_car_number);
						
						// Brand and gearbox arrive as maps whose "name" is shown. When absent,
						// both the view and the snapshot keep whatever they held before.
						Map<String, String> brand = (Map<String, String>) getMap(map, "vehicle_brand");
						if (brand!=null&&!brand.isEmpty()) {
							old_car_brand = brand.get("name");
							text_car_brand.setText(old_car_brand);
						}
						
						old_car_models = (String) getMap(map, "vehicle_model")==null?"":(String) getMap(map, "vehicle_model");
						edit_car_models.setText(old_car_models);
						
						String factory_time = (String) getMap(map, "factory_leaving_time")==null?"":(String) getMap(map, "factory_leaving_time");
						if (!"".equals(factory_time)) {
							old_production_date = StrUtil.changeDateFormat(factory_time);
						} else {
							old_production_date = "未设定";
						}
						text_production_date.setText(old_production_date);
						
						Map<String, String> speed_tybe = (Map<String, String>) getMap(map, "gear_box_type");
						if (speed_tybe!=null&&!speed_tybe.isEmpty()) {
							old_car_transmission = speed_tybe.get("name");
							text_car_transmission.setText(old_car_transmission);
						}
						
						old_coach_introduction = (String) getMap(map, "introduction")==null?"":(String) getMap(map, "introduction");
						edit_coach_introduction.setText(old_coach_introduction);
						
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the first entry's qualDesc, "" when that entry is null, and null for a null or empty
	 * list.
	 */
	public Object getValue(List<QualificationInfo> list) {
		if (list != null && list.size() > 0) {
			return list.get(0) != null ? list.get(0).getQualDesc() : "";
		}
		return null;
	}

	/**
	 * Gives exactly the same result as getValue for every input.
	 */
	public Object getValue2(List<QualificationInfo> list) {
		if (list != null && list.size() > 0) {
			return list.get(0) != null ? list.get(0).getQualDesc() : "";
		}
		return null;
	}
	/**
	 * Two-level lookup that returns map.get(key).get("qualDesc"). For example, {"driving_license":
	 * {"qualDesc": "X"}} with key "driving_license" yields "X". A missing or empty inner map, as
	 * judged by StrUtil.isEmpty, yields null. A value under key that is not a map fails the cast.
	 */
	@SuppressWarnings("unchecked")
	public Object getMap(Map<String, Object> map,String key) {
		Map<String, Object> inMap =  (Map<String, Object>) map.get(key);
		if (!StrUtil.isEmpty(inMap)) {
        return inMap.get("qualDesc");
		} else {
			return null;
		}
	}
	/**
	 * Upload cursor over the slots: 0 to 4 are photo slots and 5 triggers the final save request.
	 */
	int current = 0;
	/**
	 * Path of the last photo returned by the camera or gallery; "" means there is nothing usable
	 * to apply.
	 */
	private String backPhotoPath = "";
	/*
	 * 依次上传图片，全部上传后提交数据
	 */
	
	public void uploadImageview() {
		// Step machine driven by current. A slot with no local path is skipped by incrementing and
		// recursing. A slot with a path starts an async upload and returns, and the upload's
		// success callback increments current and calls this again. For example, with only "3"
		// set: 0, 1 and 2 are skipped at once, 3 uploads, then the callback skips 4 and reaches 5,
		// which saves. Values above 5 do nothing.
		switch (current) {
		case 0:
			if (picMap.get("0") == null) {
				current++;
				uploadImageview(); // 重新调该方法
			} else {
				upload(picMap.get("0"),String.valueOf(current));
			}
			break;
		case 1:
			if (picMap.get("1") == null) {
				current++;
				uploadImageview(); // 重新调该方法
			} else {
				upload(picMap.get("1"),String.valueOf(current));
			}
			break;
		case 2:
			if (picMap.get("2") == null) {
				current++;
				uploadImageview(); // 重新调该方法
			} else {
				upload(picMap.get("2"),String.valueOf(current));
			}
			break;
		case 3:
			if (picMap.get("3") == null) {
				current++;
				uploadImageview(); // 重新调该方法
			} else {
				upload(picMap.get("3"),String.valueOf(current));
			}
			break;
		case 4:
			if (picMap.get("4") == null) {
				current++;
				uploadImageview(); // 重新调该方法
			} else {
				upload(picMap.get("4"),String.valueOf(current));
			}
			break;
		case 5:  // 提交数据
			saveQualificationRequest = new SaveQualificationRequest();
			saveQualificationRequest.executeProxy();
			break;
		}
	}
	/**
	 * Creates a fresh task per photo and keeps the latest one in a field so that onDestroy can
	 * cancel it.
	 */
	public void upload(String path,String pos) {
		upLoadLifeImagePictrueAsyncTask = new UpLoadLifeImagePictrueAsyncTask();
		upLoadLifeImagePictrueAsyncTask.execute(path,pos);
	}
	/**
	 * Builds the full update on the background thread. It reads the current text of the views,
	 * maps display labels back to codes and attaches only the photo URLs uploaded in this session.
	 * The request is posted for the coach id looked up from coachType.
	 */
	class SaveQualificationRequest extends MyHttpAsyncTask {
		
		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			Map<String, Object> map = new HashMap<String, Object>();
		//	情况有可能是修改驾驶证、身份证、都有可能。
			if (uploadPicMap.get("0")!=null) {
				map.put("personal_photo_one", uploadPicMap.get("0"));
			}
			if (uploadPicMap.get("1")!=null) {
				map.put("vehicle_front_photo", uploadPicMap.get("1"));
			}
			if (uploadPicMap.get("2")!=null) {
				map.put("vehicle_side_photo", uploadPicMap.get("2"));
		    }
			if (uploadPicMap.get("3")!=null) {
				map.put("driving_license_main_photo", uploadPicMap.get("3"));
			}
			if (uploadPicMap.get("4")!=null) {
				map.put("driving_license_vice_photo", uploadPicMap.get("4"));
			}

			
			map.put("driving_license", edit_license_number.getText().toString()
					.trim());
			String driver_start_time = text_start_driver
					.getText().toString().trim();
			// Turns the display form back into the server form, for example "2015年03月07日" into
			// "2015-03-07"; the production date below is converted the same way.
			driver_start_time = driver_start_time.replace("年", "-")
					.replace("月", "-").replace("日", "");
			map.put("driver_start_time", driver_start_time);

			map.put("license_plate_number", edit_car_number.getText().toString()
					.trim());
			String car_brand = text_car_brand.getText().toString()
					.trim();
			// The brand is sent as the code StrUtil.getCodeByBrand returns for the displayed name.
			String code_car_brand = StrUtil.getCodeByBrand(car_brand);
			map.put("vehicle_brand", code_car_brand);
			
			map.put("vehicle_model", edit_car_models.getText().toString()
					.trim());
			String vehicle_sell_time = text_production_date.getText()
					.toString().trim();
			vehicle_sell_time = vehicle_sell_time.replace("年", "-")
					.replace("月", "-").replace("日", "");
			map.put("factory_leaving_time", vehicle_sell_time);
			
			String car_beltcode = text_car_transmission.getText()
					.toString().trim();
			map.put("gear_box_type", StrUtil.getTransmissionCode(car_beltcode));
			// Unlike the other text fields, the introduction is sent untrimmed.
			map.put("introduction", edit_coach_introduction.getText().toString());
             
			// **************************coach信息
			
			String coachId = mSQLiteDao.queryCoachIdByCoachTypeNew(coachType);
		
			CoachInfo coachInfo = new CoachInfo();
			// A typed number is sent only when no company is on record and the field is non-empty.
			// Otherwise the number from the last load is sent, which is "" if none was ever
			// loaded.
			if (!havaCompany&&!StringUtils.isEmpty(edit_coach_company.getText().toString().trim())) {
				PracticeCompany company = new PracticeCompany();
				company.setCompanyNo(edit_coach_company.getText().toString().trim());
				coachInfo.setCompany(company);
			} else {
				PracticeCompany company = new PracticeCompany();
				company.setCompanyNo(old_coach_companyNo);
				coachInfo.setCompany(company);
			}
			SimpleDateFormat sdf =new SimpleDateFormat("yyyy年MM月dd日");
			// A parse failure leaves date at the current time, so the teaching start is then sent
			// as now.
			Date date = new Date();
			try {
				date = sdf.parse(text_start_teach.getText().toString().trim());
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
			coachInfo.setTeachStartTime(date);
			// The server value is in hundredths of the entered unit, so 150 is sent as 15000 and
			// 150.50 as 15050. The field must parse as a number, because BigDecimal throws
			// NumberFormatException for other text. Entries above 21474836 exceed int range once
			// multiplied by 100.
			coachInfo.setServicePrice(new BigDecimal(Edit_service_price.getText().toString().trim()).movePointRight(2).intValue());
			
			ChangeCoachInfoRequest request = new ChangeCoachInfoRequest();
			request.setCoachId(coachId);
			request.setCoachInfo(coachInfo);
			request.setQualificationInfos(map);
			ZpmsResponseMessage<ChangeCoachInfoResponse> response = MyHttpUtil.postWithTokenNew(request, ChangeCoachInfoResponse.class, ConstantValue.URL_CHANGE_COACH_INFO, getApplicationContext());
			return response;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<ChangeCoachInfoResponse> zpmsResponseMessage = (ZpmsResponseMessage<ChangeCoachInfoResponse>) result;
			// On success the form is locked, pending photos and flags are reset and the record is
			// reloaded; the loading dialog stays up until that reload dismisses it. A failure
			// dismisses the dialog at once and leaves edit mode on, so the user can retry.
			if (zpmsResponseMessage == null) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				ChangeCoachInfoResponse bizData = zpmsResponseMessage.getBizData();
				if (resCode == 0) {
					setAllViewUnavailable();
					editModle = false;
					tv_right_titlebar.setText("编辑");
					// Makes the reload announce the successful save.
					isQueryAfterSave = true;
				
				   picMap.clear();
				   uploadPicMap.clear();
				   isChangePhoto = false;
				   car_text_number.setVisibility(View.GONE);
					tv_but_delete_coach_fragment_coach_car_info.setVisibility(View.VISIBLE);
				   
					qualificationInfoAsyncTask = new QualificationInfoAsyncTask();
					qualificationInfoAsyncTask.executeProxy(); // 成功后查询一遍。
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}	
					dealWithWrongCode(resCode);
				}
			}
		}
	}
	
	/**
	 * 上传图片
	 */

	class UpLoadLifeImagePictrueAsyncTask extends MyHttpAsyncTask {
		/**
		 * Slot key of this upload, passed as the second execute argument and used to file the
		 * returned URL in uploadPicMap.
		 */
		String picPos = "";

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			picPos = (String) params[1];
			UploadResourceRequest uploadResourceRequest = new UploadResourceRequest();
			String localImagePath = (String) params[0];
			// ImageUtil.compressImage3 turns the local file into the string sent as the resource
			// content, and the extension is always declared as "jpg". The user id comes from the
			// stored preference "userId".
			String s = ImageUtil.compressImage3(localImagePath);
			uploadResourceRequest.setResourceContent(s);
			uploadResourceRequest.setExtension("jpg");
			uploadResourceRequest.setUserId(new MySp(getApplicationContext())
					.getString("userId",""));
			ZpmsResponseMessage<UploadResourceResponse> zpmsResponseMessage = MyHttpUtil
					.postWithToken(uploadResourceRequest,
							UploadResourceResponse.class,
							ConstantValue.URL_SUBMIT_PICTRUE,
							getApplicationContext());
			return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<UploadResourceResponse> zpmsResponseMessage = (ZpmsResponseMessage<UploadResourceResponse>) result;
			// A null result ends the chain, and Save restarts it from slot 0 on the next attempt.
			// URLs already gathered in uploadPicMap stay there until a save succeeds or edits are
			// discarded.
			if (zpmsResponseMessage == null) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				MyToast.show(baseContext,"提交数据失败,请重新提交");
			} else {
				if (zpmsResponseMessage.getCode() != 0) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				int resCode = zpmsResponseMessage.getCode();
				UploadResourceResponse uploadResourceResponse = zpmsResponseMessage
						.getBizData();
				if (resCode == 0) { // 返回成功,记录地址后继续上传
					uploadPicMap.put(picPos, uploadResourceResponse.getUrl());
					current++;
					uploadImageview();
					Log.i("uploadPicMap", picPos);
					Log.i("uploadPicMap", uploadResourceResponse.getUrl());
				} else {
					// A nonzero code also ends the chain; the loading dialog was already dismissed
					// above.
					dealWithWrongCode(resCode);
				}
			}
		}
	}

	/**
	 * Runs a chain of emptiness checks, plus the 15-or-18 length rule for the licence, and shows a
	 * toast for the first failure only. It returns nothing, so callers cannot tell whether the
	 * form passed.
	 */
	public void isEdit() {

		if ("".equals(edit_license_number.getText().toString().trim())
				|| (edit_license_number.getText().toString()
						.trim().length() != 15 && edit_license_number.getText()
						.toString().trim().length() != 18)) {
			MyToast.show(baseContext,"请输入正确的驾照号码");
		} else if ("".equals(edit_car_number.getText().toString().trim())) {
			MyToast.show(baseContext,"请输入车牌号码");
		} else if ("".equals(edit_car_models.getText().toString().trim())) {
			MyToast.show(baseContext,"请输入车型");
		} else if ("".equals(Edit_service_price.getText().toString().trim())) {
			MyToast.show(baseContext,"请输入服务价格");
		} else if ("".equals(edit_coach_company.getText().toString().trim())) {
			MyToast.show(baseContext,"请输入您的机构编码");
		} else if ("".equals(edit_coach_introduction.getText().toString().trim())) {
			MyToast.show(baseContext,"请输入个人简介");
		}
	}

	/**
	 * Compares the trimmed text of each field with its snapshot. Without a company on record, any
	 * non-empty company field also counts as a change. Comparison is by text, so a price loaded as
	 * "150" and retyped as "150.00" counts as changed.
	 */
	public boolean isALLDataChange() {
		boolean dataChange = false;
		if (havaCompany) {
			if (!old_license_number
					.equals(edit_license_number.getText().toString()
							.trim())
					|| !old_start_driver
							.equals(text_start_driver.getText()
									.toString().trim())
					|| !old_car_number.equals(edit_car_number.getText()
							.toString().trim())
					|| !old_start_teach.equals(text_start_teach.getText()
							.toString().trim())
					|| !old_car_brand.equals(text_car_brand.getText()
							.toString().trim())
					|| !old_car_models.equals(edit_car_models.getText()
							.toString().trim())
					|| !old_production_date.equals(text_production_date
							.getText().toString().trim())
					|| !old_car_transmission.equals(text_car_transmission
							.getText().toString().trim())
					|| !old_service_price.equals(Edit_service_price
							.getText().toString().trim())
					|| !old_coach_introduction.equals(edit_coach_introduction.getText().toString()
							.trim())) {
				dataChange = true;
			}
		} else {
			if (!StringUtils.isEmpty(edit_coach_company.getText().toString().trim())
					|| !old_license_number
							.equals(edit_license_number.getText().toString()
									.trim())
					|| !old_start_driver
							.equals(text_start_driver.getText().toString()
									.trim())
					|| !old_car_number.equals(edit_car_number.getText()
							.toString().trim())
					|| !old_start_teach.equals(text_start_teach.getText()
							.toString().trim())
					|| !old_car_brand.equals(text_car_brand.getText()
							.toString().trim())
					|| !old_car_models.equals(edit_car_models.getText()
							.toString().trim())
					|| !old_production_date.equals(text_production_date
							.getText().toString().trim())
					|| !old_car_transmission.equals(text_car_transmission
							.getText().toString().trim())
					|| !old_service_price.equals(Edit_service_price
							.getText().toString().trim())
					|| !old_coach_introduction.equals(edit_coach_introduction.getText().toString()
							.trim())) {
				dataChange = true;
			}
		}
		return dataChange;
	
	}
	
	
	/**
	 * Shows the image in a full-width popup as tall as the area below the status bar; tapping
	 * anywhere on it closes it.
	 */
	public void showBigPic(String imageResourceUri){
		View popupView = View.inflate(baseContext, R.layout.show_big_pic_pop,
				null);
		ImageView show_big_pic_pop_image = (ImageView) popupView.findViewById(R.id.show_big_pic_pop_image);

		
		
		imageLoader.displayImage(imageResourceUri, show_big_pic_pop_image, optionsBigPicCoach);
		
		popupView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBigPicPopupWindow.dismiss();
			}
		});
		
		showBigPicPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				getStatusBarHeight());
		showBigPicPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000)); // 要为popupWindow设置一个背景才有效
		showBigPicPopupWindow.showAtLocation(coach_car_info_root, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Hides the soft keyboard using the window token of the title-bar back button, and only while
	 * the input method is active.
	 */
	public void hintInput() {
		InputMethodManager imm = (InputMethodManager) baseContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(but_back_titlebar.getWindowToken(), 0);
		}
		
	}
	
	/**
	 * 相机获取
	 */
	private String imagePathFromCamera = "";
	
	/**
	 * Needs mounted external storage. The photo is written to myImage under its root, named by the
	 * current time in milliseconds. The path is kept in imagePathFromCamera because the result
	 * intent is not used to find the file. Request code 1 is what onActivityResult checks.
	 */
	public void toGetPhotoFromCamera(){
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			MyToast.show(baseContext, "当前 SD不可用");
			return;
		}else{
			File file = new File(Environment.getExternalStorageDirectory()+"/myImage/");
			if (!file.exists()){
				file.mkdir();
			}
			imagePathFromCamera = Environment.getExternalStorageDirectory()+"/myImage/"+System.currentTimeMillis()+".jpg";
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			uriFromCamera = Uri.parse("file://" + imagePathFromCamera);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFromCamera);
			startActivityForResult(intent, 1);
		}
		
	}
	/**
	 * 图库获取
	 */
	public void toGetPhotoFromStorage(){
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			MyToast.show(baseContext, "当前 SD不可用");
			return;
		}else{
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 2);
		}

	}
	

	/**
	 * Every return sets isLoadPicAgain, including cancellations. The gallery path is resolved
	 * through a cursor over the picked URI, and the camera path is the one saved before launch.
	 * The result code is not checked; instead any path whose file does not exist becomes "", which
	 * also covers a cancelled camera.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		isLoadPicAgain = true;
		if (requestCode == 2 && data != null) { //选择返回
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Audio.Media.DATA };   
			String phoSelectObtainPath;    //中转路径
            Cursor cursor = managedQuery(selectedImage, filePathColumn,
	        null, null, null);
            if(cursor != null){
		        int column_index = cursor
		            .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		        cursor.moveToFirst();
		        phoSelectObtainPath = cursor.getString(column_index);
		        backPhotoPath = phoSelectObtainPath==null?"":phoSelectObtainPath;
            } else {
		        backPhotoPath = "";
            }
            
		} else if (requestCode == 1) {//拍照返回
			if (!StringUtils.isEmpty(imagePathFromCamera)) {
			backPhotoPath = imagePathFromCamera;
			}
		}
		// new File("") does not exist, so an empty path stays empty.
		File file = new File(backPhotoPath);
		if (!file.exists()) { //判断返回的图片路径是否存在
			backPhotoPath = "";
		}
	}

	/**
	 * Consumes the back key, which follows the same rule as the title bar back button. Other keys
	 * fall through to default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 if ("保存".equals(tv_right_titlebar.getText().toString().trim())) {
					giveUpEditDialog();
				} else if ("编辑".equals(tv_right_titlebar.getText().toString().trim())) {
					back();
				}
				return true;
		 }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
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
	 * Removes this coach type with a GET carrying the stored user id and the coach id. On success
	 * it also marks the type deleted in the local database through updateDeleteCoachNew and leaves
	 * the screen.
	 */
	public class DeleteCoachAsyncTask extends MyHttpAsyncTask {
		
		@Override
		protected Object doInBackground(Object... params) {
			String coachId = mSQLiteDao.queryCoachIdByCoachTypeNew(coachType);
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
			map.put("coachid", coachId);
			ZpmsResponseMessage<Object> zpmsResponseMessage = MyHttpUtil
					.getWithTokenNew(
							ApplyCoachResponse.class,
							ConstantValue.URL_DELETE_COACH, map,
							getApplicationContext());
			return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<ApplyCoachResponse> zpmsResponseMessage = (ZpmsResponseMessage<ApplyCoachResponse>) result;
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				if (resCode == 0) {
					MyToast.show(baseContext, "删除成功");
					mSQLiteDao.updateDeleteCoachNew(coachType);
					CoachCarFragment.this.back();
				} else {
					dealWithWrongCode(resCode);
				}
			}
		}
	}
	
}
