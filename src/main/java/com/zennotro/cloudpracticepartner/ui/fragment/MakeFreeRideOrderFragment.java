/*
 * Screen where a learner fills in a free-ride practice request and then moves on to coach search
 * with those details in a Bundle. initData pre-fills the pickup time from the clock and the
 * profile from MySp. When the stored drive level is -1, it also sets up a slider whose value snaps
 * to steps of 20 and shows a count bubble above the active dot. The time picker sets the shared
 * date, hour and minute fields. The place pickers return addresses and coordinates through
 * onActivityResult, and onClick validates all of these before building the request.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.manager.CityCodeManager;
import com.zennotro.cloudpracticepartner.manager.DateTimePickerPopup;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.InputSearMapAddreNoticeActivity;
import com.zennotro.cloudpracticepartner.ui.circleimageview.CircleImageView;
import com.zennotro.cloudpracticepartner.ui.myview.MyScrollViewWithListen;
import com.zennotro.cloudpracticepartner.ui.myview.ScrollViewListener;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * Although it sits in the fragment package, it extends BaseActivity, so the lifecycle callbacks,
 * startActivityForResult and getSystemService used below are activity methods.
 */
public class MakeFreeRideOrderFragment extends BaseActivity implements View.OnClickListener{
	
	private MyScrollViewWithListen scrollView;
	private View contentView;
	private LinearLayout rootLayout;
	/**
	 * The texts read back in onClick are compared against their placeholder strings, so those
	 * placeholders count as "not chosen yet".
	 */
	private TextView startTimeText,startPlaceText,destinationText,phoneText,userNameText;//上车时间、上车地点、下车地点
	private CircleImageView headIcon;
	private Button selectCoachButton;//选择教练
	private PopupWindow timePickerPopup,driveLevelPopup;//时间选择器、驾驶次数提示的popupwindow
	private LinearLayout driveLevelLayout;//滑动条的整个layout,driveLevel不为-1时driveLevelLayout=GONE
	/**
	 * dateText, hourText and minuteText hold the chosen pickup time separately from startTimeText;
	 * onClick rebuilds the request timestamp from these fields, not from the displayed text.
	 * Coordinates arrive as strings from the place picker and stay null until a place is chosen.
	 */
	private String dateText,hourText,minuteText,startLatitude,startLongitude,destinationLatitude,destinationLongitude;
	private DateTimePickerPopup timePicker;
	private ImageView poiImage2,poiImage3,poiImage4,poiImage5,poiRightImage,poiLeftImage;
	private LinearLayout seekBarLayout;
	private SeekBar driveLevelSeekBar;
	/**
	 * The handler is created on the main thread with the activity, so messages sent from the Timer
	 * thread make updateDriveLevel run on the UI thread, where the views may be touched.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled; arg1 carries the slider progress to snap to.
			if(msg.what==1){
				updateDriveLevel(msg.arg1);
			}
		}
		
	};
	private CityCodeManager cityCodeManager;
	
	@Override
	public View initView(LayoutInflater inflater) {
		// Inflated with the activity context and no parent. The returned view is what initView
		// hands back, and the one whose window token onClick uses to hide the keyboard.
		contentView = View.inflate(context, R.layout.fragment_make_freeride_order, null);
		scrollView=(MyScrollViewWithListen) contentView.findViewById(R.id.sv_fragment_meke_free_order);
		rootLayout=(LinearLayout) contentView.findViewById(R.id.ll_all_layout_fragment_make_freeride_order);
		headIcon=(CircleImageView) contentView.findViewById(R.id.iv_headicon_fragment_make_freeride_order);
		userNameText=(TextView) contentView.findViewById(R.id.tv_username_fragment_make_freeride_order);
		phoneText=(TextView) contentView.findViewById(R.id.tv_phone_fragment_make_freeride_order);
		startTimeText=(TextView) contentView.findViewById(R.id.tv_starttime_fragment_make_freeride_order);
		startPlaceText=(TextView) contentView.findViewById(R.id.tv_startplace_fragment_make_freeride_order);
		destinationText=(TextView) contentView.findViewById(R.id.tv_destination_fragment_make_freeride_order);
		startTimeText.setOnClickListener(this);
		startPlaceText.setOnClickListener(this);
		destinationText.setOnClickListener(this);
		selectCoachButton=(Button) contentView.findViewById(R.id.but_enter_select_coach_fragment_make_freeride_order);
		selectCoachButton.setOnClickListener(this);
		driveLevelLayout=(LinearLayout) contentView.findViewById(R.id.ll_drivelevel_fragment_make_freeride_order);
		seekBarLayout=(LinearLayout) contentView.findViewById(R.id.sb_ll_fragment_make_freeride_order);
		driveLevelSeekBar=(SeekBar) contentView.findViewById(R.id.sb_viewgroup_my_seekbar);
		poiImage2=(ImageView) contentView.findViewById(R.id.poi2_viewgroup_my_seekbar);
		poiImage3=(ImageView) contentView.findViewById(R.id.poi3_viewgroup_my_seekbar);
		poiImage4=(ImageView) contentView.findViewById(R.id.poi4_viewgroup_my_seekbar);
		poiImage5=(ImageView) contentView.findViewById(R.id.poi5_viewgroup_my_seekbar);
		poiRightImage=(ImageView) contentView.findViewById(R.id.poi_right_viewgroup_my_seekbar);
		poiLeftImage=(ImageView) contentView.findViewById(R.id.poi_left_viewgroup_my_seekbar);
		return contentView;
	}
	@Override
	public void onResume() {
		setupHeader(0, 0, "顺风练车", 4, null);
		super.onResume();
	}
	@Override
	public void initData() {
		// Profile values fall back to empty strings when nothing is stored, so the name and phone
		// fields show blank rather than failing.
		MySp helper = new MySp(getApplicationContext());
		String headUrl = helper.getString("headPhotoUrl", "");
		imageLoader.displayImage(headUrl, headIcon, options);
		String userName = helper.getString("userName", "");
		userNameText.setText(userName);
		String phoneString = helper.getString("userPhoneNum", "");
		phoneText.setText(phoneString);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// Gives only 0 or 1: minute / 30 is 0 for minutes 0–29 and 1 for 30–59. The minute==0 test
		// gives the same result as the division.
		int hour_minute=minute==0?0:minute/30;//0表示0-30分；1表示30~60分
		//向上凑整一个半小时，上车时间默认最少为当前时间后的一小时
		if(hour==22&&minute>=30){//当前22点半之后，最快只能是明天 0点
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH)+1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
			dateText=year+"年"+(month<10?"0"+month:month)+"月"+(day<10?"0"+day:day)+"日";
			hourText="00";
			minuteText="00";
		}else if(hour==23){//23:00~23:59，明天的00点半或01点
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH)+1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
			dateText=year+"年"+(month<10?"0"+month:month)+"月"+(day<10?"0"+day:day)+"日";
			// Example: 23:10 gives hour_minute 0 → tomorrow 00:30; 23:45 gives 1 → tomorrow 01:00.
			if(hour_minute==0){
				hourText="00";
				minuteText="30";
			}else if(hour_minute==1){
				hourText="01";
				minuteText="00";
			}
		}else {
			// The literal "今天" is a marker that onClick checks to rebuild today's full date at
			// submit time.
			dateText="今天";
			// Example: 14:10 → 15:30 and 14:45 → 16:00. The earliest slot is always at least one
			// hour ahead and lands on a half hour. Up to 22:29 this stays within the same day,
			// e.g. 22:10 → 23:30.
			if(hour_minute==0){
				//00:00~00:29 上车时间为1点30分；00:30~00:59上车时间为2点00分
				hourText=(hour+1)<10?"0"+(hour+1):(""+(hour+1));
				minuteText="30";
			}else if(hour_minute==1){
				hourText=(hour+2)<10?"0"+(hour+2):(""+(hour+2));
				minuteText="00";
			}
		}
		startTimeText.setText(dateText+" "+hourText+":"+minuteText);
		
		
		// -1 is the only value that shows the slider. Any other stored value, including the
		// default 0 when nothing is saved, is sent unchanged in onClick.
		int drivelevel = helper.getInt("driveLevel", 0);
		if(drivelevel==-1){
			//显示滑动条，500毫秒后移动到0的位置，并弹出显示驾驶次数的popupwindow
			driveLevelLayout.setVisibility(View.VISIBLE);
			// A one-shot timer gives the layout time to be drawn, so poiLeftImage has a real
			// screen position when the first bubble is placed. It cancels itself after running
			// once.
			final Timer timer=new Timer();
			timer.schedule(new TimerTask() {//延时执行的任务，500毫秒后调用，更新UI
				
				@Override
				public void run() {
					Message msg=new Message();
					msg.what=1;
					msg.arg1=0;
					handler.sendMessage(msg);//发送消息给handler，消息用来调用  updateDriveLevel(int)
					timer.cancel();
				}
			}, 500);
			
			//滑动时关闭驾驶次数提示，手指抬起时按当前进度重新显示
			scrollView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Moving the finger hides the bubble, because its screen coordinates were
					// fixed at show time and would drift away from the slider while the content
					// scrolls.
					if(event.getAction()==MotionEvent.ACTION_MOVE){
						if(driveLevelPopup!=null&&driveLevelPopup.isShowing()){
							driveLevelPopup.dismiss();
							driveLevelPopup=null;
						}
					}else if(event.getAction()==MotionEvent.ACTION_UP){
						int progress = driveLevelSeekBar.getProgress();
						updateDriveLevel(progress);
					}
					// Returning false leaves the event unconsumed so the scroll view still scrolls
					// normally.
					return false;
				}
			});
			
			scrollView.setScrollViewListener(new ScrollViewListener() {
				// Remembers the previous vertical offset. A callback with an unchanged y is
				// treated as scrolling having settled, and the bubble is re-shown at the new
				// position.
				int lastScrollY=0;
				
				@Override
				public void onScrollChanged(MyScrollViewWithListen view, int x, int y, int oldX, int oldY) {
					//纵向位置变化时关闭提示，停止滚动后按当前进度重新显示
					if(lastScrollY!=y){
						if(driveLevelPopup!=null&&driveLevelPopup.isShowing()){
							driveLevelPopup.dismiss();
							driveLevelPopup=null;
						}
					}else{
						int progress = driveLevelSeekBar.getProgress();
						updateDriveLevel(progress);
					}
					lastScrollY=y;
				}
			});
			
			driveLevelSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					//根据进度，显示驾驶次数，更新圆点图片
					int progress = driveLevelSeekBar.getProgress();
					// Releasing the thumb snaps it to the nearest step and re-shows the bubble.
					updateDriveLevel(progress);
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					if(driveLevelPopup!=null&&driveLevelPopup.isShowing()){
						driveLevelPopup.dismiss();
						driveLevelPopup=null;
					}
				}
				
				// Colours the dots live while dragging, in bands of 20 starting at 0: e.g.
				// progress 45 greens dots 2 and 3. Only exactly 100 turns the right end green.
				// This banding differs from the snapping bands in updateDriveLevel, but after a
				// snap the progress is a multiple of 20 and both agree.
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					if(progress>=0&&progress<20){
						poiImage2.setImageResource(R.drawable.seekbar_poi_gray);
						poiImage3.setImageResource(R.drawable.seekbar_poi_gray);
						poiImage4.setImageResource(R.drawable.seekbar_poi_gray);
						poiImage5.setImageResource(R.drawable.seekbar_poi_gray);
						poiRightImage.setImageResource(R.drawable.seekbar_poi_gray_2_right);
					}else if(progress>=20&&progress<40){
						poiImage2.setImageResource(R.drawable.seekbar_poi_green);
						poiImage3.setImageResource(R.drawable.seekbar_poi_gray);
						poiImage4.setImageResource(R.drawable.seekbar_poi_gray);
						poiImage5.setImageResource(R.drawable.seekbar_poi_gray);
						poiRightImage.setImageResource(R.drawable.seekbar_poi_gray_2_right);
					}else if(progress>=40&&progress<60){
						poiImage2.setImageResource(R.drawable.seekbar_poi_green);
						poiImage3.setImageResource(R.drawable.seekbar_poi_green);
						poiImage4.setImageResource(R.drawable.seekbar_poi_gray);
						poiImage5.setImageResource(R.drawable.seekbar_poi_gray);
						poiRightImage.setImageResource(R.drawable.seekbar_poi_gray_2_right);
					}else if(progress>=60&&progress<80){
						poiImage2.setImageResource(R.drawable.seekbar_poi_green);
						poiImage3.setImageResource(R.drawable.seekbar_poi_green);
						poiImage4.setImageResource(R.drawable.seekbar_poi_green);
						poiImage5.setImageResource(R.drawable.seekbar_poi_gray);
						poiRightImage.setImageResource(R.drawable.seekbar_poi_gray_2_right);
					}else if(progress>=80&&progress<100){
						poiImage2.setImageResource(R.drawable.seekbar_poi_green);
						poiImage3.setImageResource(R.drawable.seekbar_poi_green);
						poiImage4.setImageResource(R.drawable.seekbar_poi_green);
						poiImage5.setImageResource(R.drawable.seekbar_poi_green);
						poiRightImage.setImageResource(R.drawable.seekbar_poi_gray_2_right);
					}
					else if(progress==100){
						poiImage2.setImageResource(R.drawable.seekbar_poi_green);
						poiImage3.setImageResource(R.drawable.seekbar_poi_green);
						poiImage4.setImageResource(R.drawable.seekbar_poi_green);
						poiImage5.setImageResource(R.drawable.seekbar_poi_green);
						poiRightImage.setImageResource(R.drawable.seekbar_poi_green_2_right);
					}
				}
			});
		}else{
			//不显示滑动条，请求教练时把已保存的驾驶次数传给后台
			driveLevelLayout.setVisibility(View.GONE);
			
		}

	}
	
	/**
	 * Snaps any progress to the nearest multiple of 20, using bands centred on each step: e.g. 9 →
	 * 0, 10 → 20, 49 → 40, 90 → 100. It recolours the dots, sets the progress, and reopens the
	 * bubble over the matching dot. Any old bubble is dismissed first so only one is ever showing.
	 */
	private void updateDriveLevel(int progress){
		if(driveLevelPopup!=null&&driveLevelPopup.isShowing()){
			driveLevelPopup.dismiss();
			driveLevelPopup=null;
		}
		if(progress>=0&&progress<10){
			poiImage2.setImageResource(R.drawable.seekbar_poi_gray);
			poiImage3.setImageResource(R.drawable.seekbar_poi_gray);
			poiImage4.setImageResource(R.drawable.seekbar_poi_gray);
			poiImage5.setImageResource(R.drawable.seekbar_poi_gray);
			poiRightImage.setImageResource(R.drawable.seekbar_poi_gray_2_right);
			// setProgress fires onProgressChanged, which repaints the same dots again; the result
			// is consistent because the snapped value falls in the matching band there.
			driveLevelSeekBar.setProgress(0);
			showDriveLevelPopup(poiLeftImage, 10);
		}else if(progress>=10&&progress<30){
			poiImage2.setImageResource(R.drawable.seekbar_poi_green);
			poiImage3.setImageResource(R.drawable.seekbar_poi_gray);
			poiImage4.setImageResource(R.drawable.seekbar_poi_gray);
			poiImage5.setImageResource(R.drawable.seekbar_poi_gray);
			poiRightImage.setImageResource(R.drawable.seekbar_poi_gray_2_right);
			driveLevelSeekBar.setProgress(20);
			showDriveLevelPopup(poiImage2, 20);
		}else if(progress>=30&&progress<50){
			poiImage2.setImageResource(R.drawable.seekbar_poi_green);
			poiImage3.setImageResource(R.drawable.seekbar_poi_green);
			poiImage4.setImageResource(R.drawable.seekbar_poi_gray);
			poiImage5.setImageResource(R.drawable.seekbar_poi_gray);
			poiRightImage.setImageResource(R.drawable.seekbar_poi_gray_2_right);
			driveLevelSeekBar.setProgress(40);
			showDriveLevelPopup(poiImage3, 40);
		}else if(progress>=50&&progress<70){
			poiImage2.setImageResource(R.drawable.seekbar_poi_green);
			poiImage3.setImageResource(R.drawable.seekbar_poi_green);
			poiImage4.setImageResource(R.drawable.seekbar_poi_green);
			poiImage5.setImageResource(R.drawable.seekbar_poi_gray);
			poiRightImage.setImageResource(R.drawable.seekbar_poi_gray_2_right);
			driveLevelSeekBar.setProgress(60);
			showDriveLevelPopup(poiImage4, 60);
		}else if(progress>=70&&progress<90){
			poiImage2.setImageResource(R.drawable.seekbar_poi_green);
			poiImage3.setImageResource(R.drawable.seekbar_poi_green);
			poiImage4.setImageResource(R.drawable.seekbar_poi_green);
			poiImage5.setImageResource(R.drawable.seekbar_poi_green);
			poiRightImage.setImageResource(R.drawable.seekbar_poi_gray_2_right);
			driveLevelSeekBar.setProgress(80);
			showDriveLevelPopup(poiImage5, 80);
		}
		else if(progress>=90&&progress<=100){
			poiImage2.setImageResource(R.drawable.seekbar_poi_green);
			poiImage3.setImageResource(R.drawable.seekbar_poi_green);
			poiImage4.setImageResource(R.drawable.seekbar_poi_green);
			poiImage5.setImageResource(R.drawable.seekbar_poi_green);
			poiRightImage.setImageResource(R.drawable.seekbar_poi_green_2_right);
			driveLevelSeekBar.setProgress(100);
			// Values outside 0–100 match no branch: the bubble is dismissed and nothing is
			// re-shown.
			showDriveLevelPopup(poiRightImage, 100);
		}
		
	}
	
	/**
	 * Builds a new popup on every call and stores it in driveLevelPopup, which the dismiss calls
	 * elsewhere rely on. The text shows drivelevel, i.e. the snapped slider value (0–100), not the
	 * 0–5 level sent in onClick.
	 */
	private void showDriveLevelPopup(ImageView positionView,int drivelevel){
		View v = View.inflate(context, R.layout.view_popwindow_show_drivelevel, null);
		TextView textView=(TextView) v.findViewById(R.id.tv_view_popwindow_show_drivelevel);
		String text="有驾照，驾驶次数"+drivelevel+"次";
		textView.setText(text);
		driveLevelPopup = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int[] locaLt=new int[2];//屏幕坐标
		// The anchor's position is taken in screen coordinates, so showAtLocation uses absolute
		// offsets together with Gravity.NO_GRAVITY.
		positionView.getLocationOnScreen(locaLt);
		//先测量，再获取宽高，必须这样做，否则不能获取
		int widthSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);//测量规格，长宽的规格
		int heightSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textView.measure(widthSpec, heightSpec);
		int height = textView.getMeasuredHeight();
		int width = textView.getMeasuredWidth();
		// Bubbles for the left-hand steps (0–40) extend to the right of the anchor. Steps 60–100
		// are shifted left by the measured width, so the bubble ends near the anchor and stays on
		// screen at the right edge. Both sit height + 15 pixels above the dot.
		if(drivelevel<=40){
			textView.setBackgroundResource(R.drawable.bg_tv_show_drivecount_1);
			driveLevelPopup.showAtLocation(seekBarLayout, Gravity.NO_GRAVITY, locaLt[0]-10, locaLt[1]-height-15);
		}else{
			textView.setBackgroundResource(R.drawable.bg_tv_show_drivecount_2);
			driveLevelPopup.showAtLocation(seekBarLayout, Gravity.NO_GRAVITY, locaLt[0]-width+15, locaLt[1]-height-15);
		}
	}
	
	@Override
	public void onClick(View v) {
		InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the soft keyboard before any picker or navigation.
		imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);//防止意外弹出
		switch (v.getId()) {
		case R.id.tv_starttime_fragment_make_freeride_order://选择时间
			// Guards against opening a second picker popup on top of one already showing.
			if(timePickerPopup==null || !timePickerPopup.isShowing()){
				showTimePicker();
			}
			break;
		case R.id.tv_startplace_fragment_make_freeride_order://选择上车地点
			//进入地点选择界面，上车地点
			Intent intent=new Intent(this, InputSearMapAddreNoticeActivity.class);
			// The region extra comes from getCityCode, so the place search is scoped to the
			// service city or its fallbacks.
			intent.putExtra("region", getCityCode());
			startActivityForResult(intent, REQUEST_START_PLACE);
			break;
		case R.id.tv_destination_fragment_make_freeride_order://选择下车地点
			//进入地点选择界面，下车地点
			Intent intent2=new Intent(this, InputSearMapAddreNoticeActivity.class);
			intent2.putExtra("region", getCityCode());
			startActivityForResult(intent2, REQUEST_DESTINATION_PLACE);
			break;
		case R.id.but_enter_select_coach_fragment_make_freeride_order://进入查找教练界面
			String startTime = startTimeText.getText().toString().trim();
			// Checks run in the order time, start, destination, and return after the first
			// failure, so only one toast is shown. A place counts as chosen only when both its
			// text and its coordinates are set.
			if(StringUtils.isEmpty(startTime)||"请点击选择".equals(startTime)||StringUtils.isEmpty(dateText)||StringUtils.isEmpty(hourText)||StringUtils.isEmpty(minuteText)){
				MyToast.show(context, "请选择上车时间");
				return;
			}
			String startPlace = startPlaceText.getText().toString().trim();
			if(StringUtils.isEmpty(startPlace)||"请输入上车地点".equals(startPlace)||StringUtils.isEmpty(startLatitude)||StringUtils.isEmpty(startLongitude)){
				MyToast.show(context, "请输入上车地点");
				return;
			}
			String destination = destinationText.getText().toString().trim();
			if(StringUtils.isEmpty(destination)||"请输入上车地点".equals(destination)||StringUtils.isEmpty(destinationLatitude)||StringUtils.isEmpty(destinationLongitude)){
				MyToast.show(context, "请输入下车地点");
				return;
			}
			// Compares the address texts only, not the coordinates.
			if(startPlace.equals(destination)){
				MyToast.show(context, "上车地点和下车地点不能为同一地点");
				return;
			}
			Bundle bundle=new Bundle();
			// For "今天" the date is taken from the clock at submit time, so a request built after
			// midnight uses the new day. The result has the form year:MM:dd:HH:mm:00.
			if(dateText.equals("今天")){
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH)+1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				String dateStr=year+":"+(month<10?"0"+month:month+"")+":"+(day<10?"0"+day:(day+""))+":"+hourText+":"+minuteText+":"+"00";
				bundle.putString("dateStr", dateStr);
			}else{
				// Turns "YYYY年MM月DD日" into "YYYY:MM:DD日" and then drops the last character, giving
				// YYYY:MM:DD. This relies on the date text having exactly that shape with a single
				// trailing day character.
				String dateStr = dateText.replace("年", ":").replace("月", ":");
				dateStr=dateStr.substring(0, dateStr.length()-1)+":"+hourText+":"+minuteText+":"+"00";
				bundle.putString("dateStr", dateStr);
			}
			int drivelevel = new MySp(getApplicationContext()).getInt("driveLevel", 0);
			if(drivelevel==-1){
				// Integer division: after snapping, 0, 20 … 100 gives 0–5. An unsnapped value such
				// as 59 would give 2.
				bundle.putInt("drivelevel", driveLevelSeekBar.getProgress()/20);//进度0-100折算为驾驶等级0-5
			}else {
				bundle.putInt("drivelevel", drivelevel);
			}
			bundle.putString("startPlace", startPlace);
			bundle.putString("destination", destination);
			bundle.putString("startLatitude", startLatitude);
			bundle.putString("startLongitude", startLongitude);
			bundle.putString("destinationLatitude", destinationLatitude);
			bundle.putString("destinationLongitude", destinationLongitude);
			navigate(SearchCoachFragment.class, bundle);
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Resolves the city code in three steps: look up the service city name, then the code in
	 * cityCodeFromBd, then a fixed default. myApplication is loaded lazily because the field may
	 * still be null here. A new CityCodeManager is created on every call.
	 */
	private String getCityCode() {
		if(myApplication==null){
			myApplication=(MyApplication) getApplication();
		}
		cityCodeManager=new CityCodeManager();
		String cityName = myApplication.serviceCity;
		String cityCode=cityCodeManager.getCityCodeByName(cityName);
		if(StringUtils.isEmpty(cityCode)){
			if(!StringUtils.isEmpty(myApplication.cityCodeFromBd)){
				cityCode=myApplication.cityCodeFromBd;
			}else{
				cityCode="131";
			}
		}
		return cityCode;
	}

	/**
	 * 显示时间选择PopupWindow
	 */
	private void showTimePicker() {
		// Creates a fresh picker each time it opens. onConfirm and onCancel dismiss
		// timePickerPopup, which is assigned below before the popup can be shown or clicked.
		timePicker = new DateTimePickerPopup(context, 14, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT) {
			@Override
			public void onConfirm() {
				dateText=timePicker.getDate();
				// An empty hour or minute from the picker becomes "00", so the time text is never
				// missing a part. onClick does not check their validity beyond this.
				hourText="".equals(timePicker.getHour())?"00":timePicker.getHour();
				minuteText="".equals(timePicker.getMinute())?"00":timePicker.getMinute();
				startTimeText.setText(dateText+" "+hourText+":"+minuteText);
				timePickerPopup.dismiss();
			}
			
			@Override
			public void onCancel() {
				timePickerPopup.dismiss();
			}
		};
		timePickerPopup = timePicker.createPopupWindow();
		
		// Anchored on rootLayout only to get a window token; BOTTOM with zero offsets places it
		// along the screen's bottom edge.
		timePickerPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);//在屏幕底部显示时间选择器
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the bubble from staying attached to the window of a destroyed
		// activity.
		if(driveLevelPopup!=null){
			driveLevelPopup.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * These request codes tell onActivityResult which text and coordinate fields to fill from the
	 * shared place-search screen.
	 */
	private static final int REQUEST_START_PLACE=0;
	private static final int REQUEST_DESTINATION_PLACE=1;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the presence of data and a non-empty address are checked; resultCode is not
		// inspected. The address text and both coordinates are updated together, and an empty
		// address returns before super is called.
		switch (requestCode) {
		case REQUEST_START_PLACE:
			if(data!=null){
				String address = data.getStringExtra("address");
				if(StringUtils.isEmpty(address)){
					return;
				}
				startPlaceText.setText(address);
				startLongitude = data.getStringExtra("longitude");
				startLatitude = data.getStringExtra("latitude");
			}
			break;
		case REQUEST_DESTINATION_PLACE:
			if(data!=null){
				String address = data.getStringExtra("address");
				if(StringUtils.isEmpty(address)){
					return;
				}
				destinationText.setText(address);
				destinationLongitude = data.getStringExtra("longitude");
				destinationLatitude = data.getStringExtra("latitude");
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
