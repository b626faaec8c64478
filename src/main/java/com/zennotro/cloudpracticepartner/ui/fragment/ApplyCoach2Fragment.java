/*
 * Runs the apply-for-coach screen as a BaseActivity subclass: it lists, by category, the coach
 * types the local database reports as not yet applied for, lets the user tick them, and sends the
 * ticked codes to the server. initView inflates the layout and binds every widget; initData then
 * fills twelve category lists from SQLiteDao, gives each non-empty grid an adapter, and hides any
 * of the four hot rows whose stored status is "1". Every tick, whether from a grid adapter's
 * chiceState or from a hot row in onClick, lands in the shared selectedCoachTypeList. Submitting
 * joins that list into the comma-separated stringruquest and runs ApplyCoachAsyncTask, whose
 * onPostExecute saves the returned coach ids and chooses the next screen.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachIdentity;
import com.zennotro.cloudpracticepartner.bean.user.ApplyCoachRequest;
import com.zennotro.cloudpracticepartner.bean.user.ApplyCoachResponse;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.MainActivity;
import com.zennotro.cloudpracticepartner.ui.myview.MyGridView;
import com.zennotro.cloudpracticepartner.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.core.Arrays;

/**
 * @description 申请教练
 *
 */
public class ApplyCoach2Fragment extends BaseActivity implements OnClickListener {

	/**
	 * Holds the most recent submit task so onDestroy can cancel it; each submit replaces it with a
	 * fresh instance.
	 */
	private ApplyCoachAsyncTask applyCoachAsyncTask;

	/**
	 * Root layout of the screen, used only as the anchor view when showDiscountPopin places its
	 * popup at the bottom.
	 */
	private LinearLayout ll_main_fragment_apply_coach2;
	/**
	 * Each grid category is three views: a clickable header row, an indicator image that onClick
	 * swaps between two drawables, and a grid that onClick shows or hides.
	 */
	private LinearLayout apply_coach_lin_foreign;
	private ImageView apply_coach_img_foreign;
	private MyGridView apply_coach_grid_foreign;
	private LinearLayout apply_coach_lin_dialect;
	private ImageView apply_coach_img_dialect;
	private MyGridView apply_coach_grid_dialect;
	private LinearLayout apply_coach_lin_sport;
	private ImageView apply_coach_img_sport;
	private MyGridView apply_coach_grid_sport;
	private LinearLayout apply_coach_lin_instruments;
	private ImageView apply_coach_img_instruments;
	private MyGridView apply_coach_grid_instruments;
	private LinearLayout apply_coach_lin_sing;
	private ImageView apply_coach_img_sing;
	/**
	 * Shown instead of the sing grid when the sing header is expanded while singList is empty;
	 * hidden again on collapse.
	 */
	private TextView apply_coach_text_sing;
	private MyGridView apply_coach_grid_sing;
	private LinearLayout apply_coach_lin_dance;
	private ImageView apply_coach_img_dance;
	private MyGridView apply_coach_grid_dance;
	private LinearLayout apply_coach_lin_chess;
	private ImageView apply_coach_img_chess;
	private MyGridView apply_coach_grid_chess;
	private LinearLayout apply_coach_lin_paint;
	private ImageView apply_coach_img_paint;
	private MyGridView apply_coach_grid_paint;
	private LinearLayout apply_coach_lin_study;
	private ImageView apply_coach_img_study;
	private MyGridView apply_coach_grid_study;
	private LinearLayout apply_coach_lin_cate;
	private ImageView apply_coach_img_cate;
	private MyGridView apply_coach_grid_cate;
	private LinearLayout apply_coach_lin_shopping;
	private ImageView apply_coach_img_shopping;
	private MyGridView apply_coach_grid_shopping;
	private LinearLayout apply_coach_lin_helper;
	private ImageView apply_coach_img_helper;
	private MyGridView apply_coach_grid_helper;
	/**
	 * The car, etiquette, masquerade and game rows have no grid: their image works as a tick mark,
	 * and onClick adds or removes one fixed code in selectedCoachTypeList.
	 */
	private LinearLayout apply_coach_lin_car;
	private ImageView apply_coach_img_car;
	/**
	 * Divider under the car row, hidden together with the row when initData finds that row's code
	 * already applied.
	 */
	private View line_car;
	private LinearLayout apply_coach_lin_etiquette;
	private ImageView apply_coach_img_etiquette;
	private View line_etiquette;
	private LinearLayout apply_coach_lin_masquerade;
	private ImageView apply_coach_img_masquerade;
	private View line_masquerade;
	/**
	 * The game row has no divider field, so initData hides only the row itself.
	 */
	private LinearLayout apply_coach_lin_game;
	private ImageView apply_coach_img_game;
	/**
	 * Submit button; its handler in onClick runs the same steps as the title-bar right text wired
	 * in initData.
	 */
	private Button apply_btn;
	

	
	/**
	 * Empty-category labels, made visible in initData when a category list is null or empty;
	 * numbering skips 10, with tv_11, tv_12 and tv_13 belonging to cate, shopping and helper.
	 */
	private TextView tv_1_hava_no_coach_type_fragment_apply_coach2;
	private TextView tv_2_hava_no_coach_type_fragment_apply_coach2;
	private TextView tv_3_hava_no_coach_type_fragment_apply_coach2;
	private TextView tv_4_hava_no_coach_type_fragment_apply_coach2;
	private TextView tv_5_hava_no_coach_type_fragment_apply_coach2;
	private TextView tv_6_hava_no_coach_type_fragment_apply_coach2;
	private TextView tv_7_hava_no_coach_type_fragment_apply_coach2;
	private TextView tv_8_hava_no_coach_type_fragment_apply_coach2;
	private TextView tv_9_hava_no_coach_type_fragment_apply_coach2;

	private TextView tv_11_hava_no_coach_type_fragment_apply_coach2;
	private TextView tv_12_hava_no_coach_type_fragment_apply_coach2;
	private TextView tv_13_hava_no_coach_type_fragment_apply_coach2;
	

	/**
	 * For the twelve grid categories true means the grid is collapsed and the next header click
	 * expands it; for car, etiquette, masquerade and game true means the code is not selected and
	 * the next click adds it. clearAllList sets all sixteen back to true.
	 */
	private boolean isShowForeign = true;
	private boolean isShowDialect = true;
	private boolean isShowSport = true;
	private boolean isShowInstruments = true;
	private boolean isShowSing = true;
	private boolean isShowDance = true;
	private boolean isShowChess = true;
	private boolean isShowPaint = true;
	private boolean isShowStudy = true;
	private boolean isShowCate = true;
	private boolean isShowShopping = true;
	private boolean isShowHelper = true;
	private boolean isShowCar = true;
	private boolean isShowEtiquette = true;
	private boolean isShowMasquerade = true;
	private boolean isShowGame = true;

	/**
	 * Built in initData only for categories whose list is non-empty, so an adapter stays null when
	 * its category has nothing to show.
	 */
	private ForeignAdpter foreignAdpter;
	private DialectAdpter dialectAdpter;
	private SportAdpter sportAdpter;
	private InstrumentsAdpter instrumentsAdpter;
	private SingAdpter singAdpter;
	private DanceAdpter danceAdpter;
	private ChessAdpter chessAdpter;
	private PaintAdpter paintAdpter;
	private StudyAdpter studyAdpter;
	private CateAdpter cateAdpter;
	private ShoppingAdpter shoppingAdpter;
	private HelperAdpter helperAdpter;
	/**
	 * These starting empty lists are replaced by the DAO results in initData; each row map is read
	 * by the adapters through its "coachType" and "coachName" keys.
	 */
	ArrayList<HashMap<String, String>> foreignList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> dialectList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> sportList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> instrumentsList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> singList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> danceList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> chessList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> paintList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> studyList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> cateList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> shoppingList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> helperList = new ArrayList<HashMap<String, String>>();

	/**
	 * 选中的教练类型
	 */
	ArrayList<String> selectedCoachTypeList = new ArrayList<String>();

	/**
	 * Holds the per-category maps that getView uses to turn a row's coachType into an icon
	 * resource id; created in initData and set to null in onDestroy.
	 */
	private CoachTypeInfoManager coachTypeInfoManager;
	private int applyedTotal;
	/**
	 * Created in initData and used both for the initial queries and for saving coach ids after a
	 * successful submit.
	 */
	private SQLiteDao mSQLiteDao;
	
	
	
	/**
	 * Inflates the layout and binds every section's views, registering this activity as the click
	 * listener on all sixteen header rows and the apply button, so onClick dispatches by view id.
	 * initData reads these fields, so they must be bound before it runs.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		// Inflated with no parent; the returned view is what the base class gets back from
		// initView.
		View view = View.inflate(baseContext, R.layout.fragment_appyl_coach2, null);
		
		ll_main_fragment_apply_coach2 = (LinearLayout) view.findViewById(R.id.ll_main_fragment_apply_coach2);
		
		// 外语
		apply_coach_lin_foreign = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_foreign);
		// Registering the listener makes the row clickable; initData can later call
		// setClickable(false) on it, and that only holds because it comes after this call.
		apply_coach_lin_foreign.setOnClickListener(this);
		apply_coach_img_foreign = (ImageView) view
				.findViewById(R.id.apply_coach_img_foreign);
		apply_coach_grid_foreign = (MyGridView) view
				.findViewById(R.id.apply_coach_grid_foreign);

		// Labels are bound for every category up front, but only initData decides which of them
		// become visible.
		tv_1_hava_no_coach_type_fragment_apply_coach2 = (TextView) view.findViewById(R.id.tv_1_hava_no_coach_type_fragment_apply_coach2);
		tv_2_hava_no_coach_type_fragment_apply_coach2 = (TextView) view.findViewById(R.id.tv_2_hava_no_coach_type_fragment_apply_coach2);
		tv_3_hava_no_coach_type_fragment_apply_coach2 = (TextView) view.findViewById(R.id.tv_3_hava_no_coach_type_fragment_apply_coach2);
		tv_4_hava_no_coach_type_fragment_apply_coach2 = (TextView) view.findViewById(R.id.tv_4_hava_no_coach_type_fragment_apply_coach2);
		tv_5_hava_no_coach_type_fragment_apply_coach2 = (TextView) view.findViewById(R.id.tv_5_hava_no_coach_type_fragment_apply_coach2);
		tv_6_hava_no_coach_type_fragment_apply_coach2 = (TextView) view.findViewById(R.id.tv_6_hava_no_coach_type_fragment_apply_coach2);
		tv_7_hava_no_coach_type_fragment_apply_coach2 = (TextView) view.findViewById(R.id.tv_7_hava_no_coach_type_fragment_apply_coach2);
		tv_8_hava_no_coach_type_fragment_apply_coach2 = (TextView) view.findViewById(R.id.tv_8_hava_no_coach_type_fragment_apply_coach2);
		tv_9_hava_no_coach_type_fragment_apply_coach2 = (TextView) view.findViewById(R.id.tv_9_hava_no_coach_type_fragment_apply_coach2);

		tv_11_hava_no_coach_type_fragment_apply_coach2 = (TextView) view.findViewById(R.id.tv_11_hava_no_coach_type_fragment_apply_coach2);
		tv_12_hava_no_coach_type_fragment_apply_coach2 = (TextView) view.findViewById(R.id.tv_12_hava_no_coach_type_fragment_apply_coach2);
		tv_13_hava_no_coach_type_fragment_apply_coach2 = (TextView) view.findViewById(R.id.tv_13_hava_no_coach_type_fragment_apply_coach2);
		
		
		// 方言
		apply_coach_lin_dialect = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_dialect);
		apply_coach_lin_dialect.setOnClickListener(this);
		apply_coach_img_dialect = (ImageView) view
				.findViewById(R.id.apply_coach_img_dialect);
		apply_coach_grid_dialect = (MyGridView) view
				.findViewById(R.id.apply_coach_grid_dialect);
		// 体育
		apply_coach_lin_sport = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_sport);
		apply_coach_lin_sport.setOnClickListener(this);
		apply_coach_img_sport = (ImageView) view
				.findViewById(R.id.apply_coach_img_sport);
		apply_coach_grid_sport = (MyGridView) view
				.findViewById(R.id.apply_coach_grid_sport);
		// 乐器
		apply_coach_lin_instruments = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_instruments);
		apply_coach_lin_instruments.setOnClickListener(this);
		apply_coach_img_instruments = (ImageView) view
				.findViewById(R.id.apply_coach_img_instruments);
		apply_coach_grid_instruments = (MyGridView) view
				.findViewById(R.id.apply_coach_grid_instruments);
		// 歌曲
		apply_coach_lin_sing = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_sing);
		apply_coach_lin_sing.setOnClickListener(this);
		apply_coach_img_sing = (ImageView) view
				.findViewById(R.id.apply_coach_img_sing);
		apply_coach_grid_sing = (MyGridView) view
				.findViewById(R.id.apply_coach_grid_sing);
		// Extra text in the sing section that onClick can show when there is nothing to put in the
		// grid.
		apply_coach_text_sing = (TextView) view
				.findViewById(R.id.apply_coach_text_sing);
		// 舞蹈
		apply_coach_lin_dance = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_dance);
		apply_coach_lin_dance.setOnClickListener(this);
		apply_coach_img_dance = (ImageView) view
				.findViewById(R.id.apply_coach_img_dance);
		apply_coach_grid_dance = (MyGridView) view
				.findViewById(R.id.apply_coach_grid_dance);
		// 棋类
		apply_coach_lin_chess = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_chess);
		apply_coach_lin_chess.setOnClickListener(this);
		apply_coach_img_chess = (ImageView) view
				.findViewById(R.id.apply_coach_img_chess);
		apply_coach_grid_chess = (MyGridView) view
				.findViewById(R.id.apply_coach_grid_chess);
		// 书法绘画
		apply_coach_lin_paint = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_paint);
		apply_coach_lin_paint.setOnClickListener(this);
		apply_coach_img_paint = (ImageView) view
				.findViewById(R.id.apply_coach_img_paint);
		apply_coach_grid_paint = (MyGridView) view
				.findViewById(R.id.apply_coach_grid_paint);
		// 学习补习
		apply_coach_lin_study = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_study);
		apply_coach_lin_study.setOnClickListener(this);
		apply_coach_img_study = (ImageView) view
				.findViewById(R.id.apply_coach_img_study);
		apply_coach_grid_study = (MyGridView) view
				.findViewById(R.id.apply_coach_grid_study);
		// 美食    cate
		apply_coach_lin_cate = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_cate);
		apply_coach_lin_cate.setOnClickListener(this);
		apply_coach_img_cate = (ImageView) view
				.findViewById(R.id.apply_coach_img_cate);
		apply_coach_grid_cate = (MyGridView) view
				.findViewById(R.id.apply_coach_grid_cate);
		// 购物
		apply_coach_lin_shopping = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_shopping);
		apply_coach_lin_shopping.setOnClickListener(this);
		apply_coach_img_shopping = (ImageView) view
				.findViewById(R.id.apply_coach_img_shopping);
		apply_coach_grid_shopping = (MyGridView) view
				.findViewById(R.id.apply_coach_grid_shopping);
		// 生活助手 helper
		apply_coach_lin_helper = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_helper);
		apply_coach_lin_helper.setOnClickListener(this);
		apply_coach_img_helper = (ImageView) view
				.findViewById(R.id.apply_coach_img_helper);
		apply_coach_grid_helper = (MyGridView) view
				.findViewById(R.id.apply_coach_grid_helper);
		// 代驾 car
		apply_coach_lin_car = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_car);
		apply_coach_lin_car.setOnClickListener(this);
		apply_coach_img_car = (ImageView) view
				.findViewById(R.id.apply_coach_img_car);
		// Only car, etiquette and masquerade have a divider bound here; game has none.
		line_car = view.findViewById(R.id.line_car);
		// 礼仪 etiquette
		apply_coach_lin_etiquette = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_etiquette);
		apply_coach_lin_etiquette.setOnClickListener(this);
		apply_coach_img_etiquette = (ImageView) view
				.findViewById(R.id.apply_coach_img_etiquette);
		line_etiquette = view.findViewById(R.id.line_etiquette);
		// 男扮女装 Masquerade
		apply_coach_lin_masquerade = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_masquerade);
		apply_coach_lin_masquerade.setOnClickListener(this);
		apply_coach_img_masquerade = (ImageView) view
				.findViewById(R.id.apply_coach_img_masquerade);
		line_masquerade = view.findViewById(R.id.line_masquerade);
		// 游戏 game
		apply_coach_lin_game = (LinearLayout) view
				.findViewById(R.id.apply_coach_lin_game);
		apply_coach_lin_game.setOnClickListener(this);
		apply_coach_img_game = (ImageView) view
				.findViewById(R.id.apply_coach_img_game);

		// The apply button shares onClick with the header rows and is told apart there by its id.
		apply_btn = (Button) view.findViewById(R.id.apply_btn);
		apply_btn.setOnClickListener(this);
		return view;
	}

	/**
	 * Sets up back navigation, loads the category data, configures each section, hides
	 * already-applied hot rows and wires the title-bar submit; it relies on the fields bound in
	 * initView.
	 */
	@Override
	public void initData() {
		// 設置返回相關
		but_back_titlebar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 設置返回相關
				if (bundle != null && bundle.getString("enterFragmentName") != null) {
					if ("UserRegSuccessFragment".equals(bundle.getString("enterFragmentName"))) {
						enterActivity(MainActivity.class, null);
						finish();
					} else {
						finish();
					}
				}else {
					finish();
				}
			}
		});
		// Created before any adapter so the first getView call can already look up icon ids.
		coachTypeInfoManager = new CoachTypeInfoManager();
		mSQLiteDao = new SQLiteDao(getApplicationContext());
		applyedTotal = mSQLiteDao.queryApplyedCoachNewTotal();
		// Each query passes one category code and its result replaces the field, so the adapter
		// built below reads the list the DAO returned rather than the initial empty one; a null
		// result is handled by the checks that follow.
		foreignList = mSQLiteDao.queryUnApplyedCoachNew("100");
		dialectList = mSQLiteDao.queryUnApplyedCoachNew("200");
		sportList = mSQLiteDao.queryUnApplyedCoachNew("300");
		instrumentsList = mSQLiteDao.queryUnApplyedCoachNew("400");
		singList = mSQLiteDao.queryUnApplyedCoachNew("500");
		danceList = mSQLiteDao.queryUnApplyedCoachNew("600");
		chessList = mSQLiteDao.queryUnApplyedCoachNew("700");
		paintList = mSQLiteDao.queryUnApplyedCoachNew("800");
		studyList = mSQLiteDao.queryUnApplyedCoachNew("900");
		cateList = mSQLiteDao.queryUnApplyedCoachNew("1100");
		shoppingList = mSQLiteDao.queryUnApplyedCoachNew("1200");
		helperList = mSQLiteDao.queryUnApplyedCoachNew("1300");
		
			// With rows, the grid gets its adapter and a tap on item position p flips that row
			// through chiceState(p); with none, the header is made unclickable, the empty label is
			// shown and the indicator image is hidden, so the section can never be expanded.
			if (foreignList != null && foreignList.size() > 0) {
				foreignAdpter = new ForeignAdpter(baseContext);
				apply_coach_grid_foreign.setAdapter(foreignAdpter);
				apply_coach_grid_foreign
						.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The grid position equals the index into foreignList, which is
								// also the index into the adapter's isChice array.
								foreignAdpter.chiceState(position);
							}
						});
			} else {
				// Turns off clicks that setOnClickListener in initView had enabled, so onClick
				// never runs for this header.
				apply_coach_lin_foreign.setClickable(false);
				tv_1_hava_no_coach_type_fragment_apply_coach2.setVisibility(View.VISIBLE);
				apply_coach_img_foreign.setVisibility(View.GONE);
			}
			// Same pattern for dialect: an adapter and tap handler when there are rows, otherwise
			// a locked header, the empty label tv_2, and no indicator.
			if (dialectList != null && dialectList.size() > 0) {
				dialectAdpter = new DialectAdpter(baseContext);
				apply_coach_grid_dialect.setAdapter(dialectAdpter);
				apply_coach_grid_dialect
						.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								dialectAdpter.chiceState(position);
							}
						});
			} else {
				apply_coach_lin_dialect.setClickable(false);
				tv_2_hava_no_coach_type_fragment_apply_coach2.setVisibility(View.VISIBLE);
				apply_coach_img_dialect.setVisibility(View.GONE);
			}
			// Same pattern for sport, with tv_3 as its empty label.
			if (sportList != null && sportList.size() > 0) {
				sportAdpter = new SportAdpter(baseContext);
				apply_coach_grid_sport.setAdapter(sportAdpter);
				apply_coach_grid_sport
						.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								sportAdpter.chiceState(position);
							}
						});
			} else {
				apply_coach_lin_sport.setClickable(false);
				tv_3_hava_no_coach_type_fragment_apply_coach2.setVisibility(View.VISIBLE);
				apply_coach_img_sport.setVisibility(View.GONE);
			}
			// Same pattern for instruments, with tv_4 as its empty label.
			if (instrumentsList != null && instrumentsList.size() > 0) {
				instrumentsAdpter = new InstrumentsAdpter(baseContext);
				apply_coach_grid_instruments.setAdapter(instrumentsAdpter);
				apply_coach_grid_instruments
						.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								instrumentsAdpter.chiceState(position);
							}
						});
			} else {
				apply_coach_lin_instruments.setClickable(false);
				tv_4_hava_no_coach_type_fragment_apply_coach2.setVisibility(View.VISIBLE);
				apply_coach_img_instruments.setVisibility(View.GONE);
			}
			// Same pattern for sing, with tv_5; the sing header also has its own text view, which
			// onClick uses when singList is empty.
			if (singList != null && singList.size() > 0) {
				singAdpter = new SingAdpter(baseContext);
				apply_coach_grid_sing.setAdapter(singAdpter);
				apply_coach_grid_sing
						.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								singAdpter.chiceState(position);
							}
						});
			} else {
				apply_coach_lin_sing.setClickable(false);
				tv_5_hava_no_coach_type_fragment_apply_coach2.setVisibility(View.VISIBLE);
				apply_coach_img_sing.setVisibility(View.GONE);
			}
			// Same pattern for dance, with tv_6 as its empty label.
			if (danceList != null && danceList.size() > 0) {
				danceAdpter = new DanceAdpter(baseContext);
				apply_coach_grid_dance.setAdapter(danceAdpter);
				apply_coach_grid_dance
						.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								danceAdpter.chiceState(position);
							}
						});
			} else {
				apply_coach_lin_dance.setClickable(false);
				tv_6_hava_no_coach_type_fragment_apply_coach2.setVisibility(View.VISIBLE);
				apply_coach_img_dance.setVisibility(View.GONE);
			}
			// Same pattern for chess, with tv_7 as its empty label.
			if (chessList != null && chessList.size() > 0) {
				chessAdpter = new ChessAdpter(baseContext);
				apply_coach_grid_chess.setAdapter(chessAdpter);
				apply_coach_grid_chess
						.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								chessAdpter.chiceState(position);
							}
						});
			} else {
				apply_coach_lin_chess.setClickable(false);
				tv_7_hava_no_coach_type_fragment_apply_coach2.setVisibility(View.VISIBLE);
				apply_coach_img_chess.setVisibility(View.GONE);
			}
			// Same pattern for paint, with tv_8 as its empty label.
			if (paintList != null && paintList.size() > 0) {
				paintAdpter = new PaintAdpter(baseContext);
				apply_coach_grid_paint.setAdapter(paintAdpter);
				apply_coach_grid_paint
						.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								paintAdpter.chiceState(position);
							}
						});
			} else {
				apply_coach_lin_paint.setClickable(false);
				tv_8_hava_no_coach_type_fragment_apply_coach2.setVisibility(View.VISIBLE);
				apply_coach_img_paint.setVisibility(View.GONE);
			}
			// Same pattern for study, with tv_9 as its empty label.
			if (studyList != null && studyList.size() > 0) {
				studyAdpter = new StudyAdpter(baseContext);
				apply_coach_grid_study.setAdapter(studyAdpter);
				apply_coach_grid_study
						.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								studyAdpter.chiceState(position);
							}
						});
			} else {
				apply_coach_lin_study.setClickable(false);
				tv_9_hava_no_coach_type_fragment_apply_coach2.setVisibility(View.VISIBLE);
				apply_coach_img_study.setVisibility(View.GONE);
			}
			// Same pattern for cate, whose empty label is tv_11.
			if (cateList != null && cateList.size() > 0) {
				cateAdpter = new CateAdpter(baseContext);
				apply_coach_grid_cate.setAdapter(cateAdpter);
				apply_coach_grid_cate
						.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								cateAdpter.chiceState(position);
							}
						});
			} else {
				apply_coach_lin_cate.setClickable(false);
				tv_11_hava_no_coach_type_fragment_apply_coach2.setVisibility(View.VISIBLE);
				apply_coach_img_cate.setVisibility(View.GONE);
			}
			// Same pattern for shopping, whose empty label is tv_12.
			if (shoppingList != null && shoppingList.size() > 0) {
				shoppingAdpter = new ShoppingAdpter(baseContext);
				apply_coach_grid_shopping.setAdapter(shoppingAdpter);
				apply_coach_grid_shopping
						.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								shoppingAdpter.chiceState(position);
							}
						});
			} else {
				apply_coach_lin_shopping.setClickable(false);
				tv_12_hava_no_coach_type_fragment_apply_coach2.setVisibility(View.VISIBLE);
				apply_coach_img_shopping.setVisibility(View.GONE);
			}
			// Same pattern for helper, whose empty label is tv_13.
			if (helperList != null && helperList.size() > 0) {
				helperAdpter = new HelperAdpter(baseContext);
				apply_coach_grid_helper.setAdapter(helperAdpter);
				apply_coach_grid_helper
						.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								helperAdpter.chiceState(position);
							}
						});
			} else {
				apply_coach_lin_helper.setClickable(false);
				tv_13_hava_no_coach_type_fragment_apply_coach2.setVisibility(View.VISIBLE);
				apply_coach_img_helper.setVisibility(View.GONE);
			}
			// 状态为 "1" 的热门类型不再显示
		if ("1".equals(mSQLiteDao.queryHotIsApplyNew("1001"))) {
			apply_coach_lin_car.setVisibility(View.GONE);// 代驾
			line_car.setVisibility(View.GONE);
		}
		if ("1".equals(mSQLiteDao.queryHotIsApplyNew("1002"))) {
			apply_coach_lin_etiquette.setVisibility(View.GONE);// 绅士礼仪 etiquette
			line_etiquette.setVisibility(View.GONE);
		}
		if ("1".equals(mSQLiteDao.queryHotIsApplyNew("1003"))) {
			apply_coach_lin_masquerade.setVisibility(View.GONE);// 男扮女装 Masquerade
			line_masquerade.setVisibility(View.GONE);
		}
		if ("1".equals(mSQLiteDao.queryHotIsApplyNew("1004"))) {
			// Only the row is hidden here, because the game row has no divider.
			apply_coach_lin_game.setVisibility(View.GONE);//游戏 game
		}
		// The title-bar right text is a second submit control that runs the same sequence as the
		// apply button in onClick.
		tv_right_titlebar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected no request is made; only a toast asks the user to pick a
				// skill first.
				if (selectedCoachTypeList.size() > 0) { 
					// 拼接选中的教练类型
					appendProfessionTypes(selectedCoachTypeList);
					// appendProfessionTypes leaves a comma after every code, so the last character
					// is dropped: ["1001","1002"] becomes "1001,1002," and then "1001,1002". The
					// size check above makes sure at least one comma exists to delete.
					stringruquest = strBuffer.deleteCharAt(strBuffer.length() - 1).toString();
					Log.i("stringruquest", stringruquest);
					// The shared progress dialog from the base class is shown only when it is not
					// already showing; onPostExecute dismisses it.
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
					// stringruquest is fully built before the task is created, because
					// doInBackground reads that field rather than taking a parameter.
					applyCoachAsyncTask = new ApplyCoachAsyncTask();
					applyCoachAsyncTask.executeProxy();
					// appendProfessionTypes only appends. Without this clear, the next submit
					// would resend this selection ahead of the new one.
					if (strBuffer != null
							&& strBuffer.length() > 0) {
						strBuffer.delete(0, strBuffer.length());
					}
				} else {
					MyToast.show(baseContext,
							"请先选择陪练技能");
				}
			}
		});
	}
	
	/**
	 * Sets the title and the right-side text "提交申请", which is the submit control wired in
	 * initData, before handing on to the base onResume.
	 */
	@Override
	public void onResume() {
		setTitleBar(0, 0, "添加技能", 0, "提交申请");
		super.onResume();
	}
	
	/**
	 * Popup created anew by each call to showDiscountPopin; the field keeps only the most recent
	 * one.
	 */
	private PopupWindow noticeSendDiscountPopupWindow;

	/**
	 * Inflates the popup layout at full width and wrap-content height, gives it a translucent
	 * black background and makes it focusable so the back key reaches it, then shows it at the
	 * bottom of the root layout.
	 */
	private void showDiscountPopin() {
		View popupView = View.inflate(baseContext,
				R.layout.pupop_window_notice_send_discount, null);
		noticeSendDiscountPopupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		noticeSendDiscountPopupWindow.setBackgroundDrawable(new ColorDrawable(
				0xb0000000));// 背景
		noticeSendDiscountPopupWindow.setFocusable(true);// 响应键盘返回键

		noticeSendDiscountPopupWindow.showAtLocation(ll_main_fragment_apply_coach2,
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Empties the twelve category lists and the selection, then sets all sixteen isShow flags back
	 * to true (collapsed or unselected); onDestroy calls it. The size checks only skip clear() on
	 * lists that are null or already empty.
	 */
	private void clearAllList() {
		if (foreignList != null && foreignList.size() > 0) {
			foreignList.clear();
		}
		if (dialectList != null && dialectList.size() > 0) {
			dialectList.clear();
		}
		if (sportList != null && sportList.size() > 0) {
			sportList.clear();
		}
		if (instrumentsList != null && instrumentsList.size() > 0) {
			instrumentsList.clear();
		}
		if (singList != null && singList.size() > 0) {
			singList.clear();
		}
		if (danceList != null && danceList.size() > 0) {
			danceList.clear();
		}
		if (chessList != null && chessList.size() > 0) {
			chessList.clear();
		}
		if (paintList != null && paintList.size() > 0) {
			paintList.clear();
		}
		if (studyList != null && studyList.size() > 0) {
			studyList.clear();
		}
		if (cateList != null && cateList.size() > 0) {
			cateList.clear();
		}
		if (shoppingList != null && shoppingList.size() > 0) {
			shoppingList.clear();
		}
		if (helperList != null && helperList.size() > 0) {
			helperList.clear();
		}
		if (selectedCoachTypeList != null && selectedCoachTypeList.size() > 0) {
			selectedCoachTypeList.clear();
		}
		isShowForeign = true;
		isShowDialect = true;
		isShowSport = true;
		isShowInstruments = true;
		isShowSing = true;
		isShowDance = true;
		isShowChess = true;
		isShowPaint = true;
		isShowStudy = true;
		isShowCate = true;
		isShowShopping = true;
		isShowHelper = true;
		isShowCar = true;
		isShowEtiquette = true;
		isShowMasquerade = true;
		isShowGame = true;
	}

	/**
	 * Dispatches by view id: the apply button submits, the twelve grid headers toggle their grid
	 * and indicator, and the four hot rows toggle a fixed code in selectedCoachTypeList. Ids with
	 * no case fall through to default and do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_btn:
			// Identical to the title-bar submit in initData: build the joined string, show the
			// dialog, start the task, then empty strBuffer for the next submit.
			if (selectedCoachTypeList.size() > 0) { 
				// 拼接选中的教练类型
				appendProfessionTypes(selectedCoachTypeList);
				// Drops the trailing comma; at least one selected code means at least one comma
				// exists.
				stringruquest = strBuffer.deleteCharAt(strBuffer.length() - 1).toString();
				Log.i("stringruquest", stringruquest);
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				applyCoachAsyncTask = new ApplyCoachAsyncTask();
				applyCoachAsyncTask.executeProxy();
				if (strBuffer != null
						&& strBuffer.length() > 0) {
					strBuffer.delete(0, strBuffer.length());
				}
			} else {
				MyToast.show(baseContext,
						"请先选择陪练技能");
			}
			break;
		case R.id.apply_coach_lin_foreign:
			// While isShowForeign is true the grid is hidden, so this click swaps the indicator
			// drawable, shows the grid and records the expanded state; the else branch reverses
			// all three steps.
			if (isShowForeign) {
				apply_coach_img_foreign
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_rem_time);
				apply_coach_grid_foreign.setVisibility(View.VISIBLE);
				isShowForeign = false;
			} else {
				apply_coach_img_foreign
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);
				apply_coach_grid_foreign.setVisibility(View.GONE);
				isShowForeign = true;
			}
			break;
		case R.id.apply_coach_lin_dialect:
			if (isShowDialect) {
				apply_coach_img_dialect
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_rem_time);
				apply_coach_grid_dialect.setVisibility(View.VISIBLE);
				isShowDialect = false;
			} else {
				apply_coach_img_dialect
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);
				apply_coach_grid_dialect.setVisibility(View.GONE);
				isShowDialect = true;
			}
			break;
		case R.id.apply_coach_lin_sport:
			if (isShowSport) {
				apply_coach_img_sport
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_rem_time);
				apply_coach_grid_sport.setVisibility(View.VISIBLE);
				isShowSport = false;
			} else {
				apply_coach_img_sport
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);
				apply_coach_grid_sport.setVisibility(View.GONE);
				isShowSport = true;
			}
			break;
		case R.id.apply_coach_lin_instruments:
			if (isShowInstruments) {
				apply_coach_img_instruments
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_rem_time);
				apply_coach_grid_instruments.setVisibility(View.VISIBLE);
				isShowInstruments = false;
			} else {
				apply_coach_img_instruments
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);
				apply_coach_grid_instruments.setVisibility(View.GONE);
				isShowInstruments = true;
			}
			break;
		case R.id.apply_coach_lin_sing:
			// Expanding shows the grid when singList has rows and the sing text otherwise;
			// collapsing hides both, so whichever one was shown gets hidden.
			if (isShowSing) {
				apply_coach_img_sing
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_rem_time);
				// Reached only while the header is clickable, which initData leaves true only when
				// singList had rows.
				if (singList.size() > 0) {
					apply_coach_grid_sing.setVisibility(View.VISIBLE);
				} else {
					apply_coach_text_sing.setVisibility(View.VISIBLE);
				}
				isShowSing = false;
			} else {
				apply_coach_img_sing
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);
				apply_coach_grid_sing.setVisibility(View.GONE);
				apply_coach_text_sing.setVisibility(View.GONE);
				isShowSing = true;
			}
			break;
		case R.id.apply_coach_lin_dance:
			if (isShowDance) {
				apply_coach_img_dance
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_rem_time);
				apply_coach_grid_dance.setVisibility(View.VISIBLE);
				isShowDance = false;
			} else {
				apply_coach_img_dance
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);
				apply_coach_grid_dance.setVisibility(View.GONE);
				isShowDance = true;
			}
			break;
		case R.id.apply_coach_lin_chess:
			if (isShowChess) {
				apply_coach_img_chess
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_rem_time);
				apply_coach_grid_chess.setVisibility(View.VISIBLE);
				isShowChess = false;
			} else {
				apply_coach_img_chess
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);
				apply_coach_grid_chess.setVisibility(View.GONE);
				isShowChess = true;
			}
			break;
		case R.id.apply_coach_lin_paint:
			if (isShowPaint) {
				apply_coach_img_paint
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_rem_time);
				apply_coach_grid_paint.setVisibility(View.VISIBLE);
				isShowPaint = false;
			} else {
				apply_coach_img_paint
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);
				apply_coach_grid_paint.setVisibility(View.GONE);
				isShowPaint = true;
			}
			break;
		case R.id.apply_coach_lin_study:
			if (isShowStudy) {
				apply_coach_img_study
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_rem_time);
				apply_coach_grid_study.setVisibility(View.VISIBLE);
				isShowStudy = false;
			} else {
				apply_coach_img_study
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);
				apply_coach_grid_study.setVisibility(View.GONE);
				isShowStudy = true;
			}
			break;
		case R.id.apply_coach_lin_cate:
			if (isShowCate) {
				apply_coach_img_cate
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_rem_time);
				apply_coach_grid_cate.setVisibility(View.VISIBLE);
				isShowCate = false;
			} else {
				apply_coach_img_cate
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);
				apply_coach_grid_cate.setVisibility(View.GONE);
				isShowCate = true;
			}
			break;
		case R.id.apply_coach_lin_shopping:
			if (isShowShopping) {
				apply_coach_img_shopping
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_rem_time);
				apply_coach_grid_shopping.setVisibility(View.VISIBLE);
				isShowShopping = false;
			} else {
				apply_coach_img_shopping
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);
				apply_coach_grid_shopping.setVisibility(View.GONE);
				isShowShopping = true;
			}
			break;
		case R.id.apply_coach_lin_helper:
			if (isShowHelper) {
				apply_coach_img_helper
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_rem_time);
				apply_coach_grid_helper.setVisibility(View.VISIBLE);
				isShowHelper = false;
			} else {
				apply_coach_img_helper
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);
				apply_coach_grid_helper.setVisibility(View.GONE);
				isShowHelper = true;
			}
			break;
		case R.id.apply_coach_lin_car:
			// isShowCar alternates on each click, so add and remove alternate as well and this row
			// puts "1001" into the selection at most once.
			if (isShowCar) {
				apply_coach_img_car.setVisibility(View.VISIBLE);
				isShowCar = false;
				selectedCoachTypeList.add("1001");
			} else {
				// INVISIBLE rather than GONE keeps the tick's space in the layout, so the row does
				// not shift when deselected.
				apply_coach_img_car.setVisibility(View.INVISIBLE);
				// ArrayList.remove(Object) deletes the first entry equal to the code, which here
				// is the one entry this row added.
				selectedCoachTypeList.remove("1001");
				isShowCar = true;
			}
			break;
		case R.id.apply_coach_lin_etiquette:
			// Same toggle as the car row, for code "1002"; here the code is added before the flag
			// is flipped, which has no effect on the result.
			if (isShowEtiquette) {
				apply_coach_img_etiquette.setVisibility(View.VISIBLE);
				selectedCoachTypeList.add("1002");
				isShowEtiquette = false;
			} else {
				apply_coach_img_etiquette.setVisibility(View.INVISIBLE);
				selectedCoachTypeList.remove("1002");
				isShowEtiquette = true;
			}
			break;
		case R.id.apply_coach_lin_masquerade:
			// Same toggle as the car row, for code "1003".
			if (isShowMasquerade) {
				apply_coach_img_masquerade.setVisibility(View.VISIBLE);
				selectedCoachTypeList.add("1003");
				isShowMasquerade = false;
			} else {
				apply_coach_img_masquerade.setVisibility(View.INVISIBLE);
				selectedCoachTypeList.remove("1003");
				isShowMasquerade = true;
			}
			break;
		case R.id.apply_coach_lin_game:
			// Same toggle as the car row, for code "1004".
			if (isShowGame) {
				apply_coach_img_game.setVisibility(View.VISIBLE);
				selectedCoachTypeList.add("1004");
				isShowGame = false;
			} else {
				apply_coach_img_game.setVisibility(View.INVISIBLE);
				selectedCoachTypeList.remove("1004");
				isShowGame = true;
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Scratch buffer that appendProfessionTypes fills; each submit path trims its last comma and
	 * then empties it.
	 */
	private StringBuffer strBuffer = new StringBuffer();
	/**
	 * The last joined selection, such as "1001,1002"; doInBackground sends it as the coach type.
	 */
	private String stringruquest ="";
	/**
	 * Appends each code followed by a comma and never clears the buffer, so callers must empty it
	 * between submits; an empty list appends nothing.
	 */
	public void appendProfessionTypes(List<String> list) { 
		for (String type : list) {
			strBuffer.append(type+",");
		}
	}
	
	/**
	 * 
	 * 申请教练类型列表
	 * 
	 */
	class ApplyCoachAsyncTask extends MyHttpAsyncTask {
		/**
		 * Builds the request from the stored userId (an empty string if none is saved) and the
		 * joined codes, raises application.isFistApplyCoach, and posts with the token to the
		 * apply-coach URL. The response it returns can be null, and onPostExecute handles that
		 * case.
		 */
		@Override
		protected Object doInBackground(Object... params) { 
			ApplyCoachRequest request = new ApplyCoachRequest();
			request.setUserId(new MySp(getApplicationContext()).getString(
					"userId", ""));
			request.setCoachType(stringruquest);
			// onPostExecute sets this flag back to false, but only on the branch where a response
			// came back.
			application.isFistApplyCoach = true;
			ZpmsResponseMessage<ApplyCoachResponse> response = MyHttpUtil
					.postWithTokenNew(request, ApplyCoachResponse.class,
							ConstantValue.URL_USER_APPLY_COACH, getApplicationContext());
			return response;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<ApplyCoachResponse> zpmsResponseMessage = (ZpmsResponseMessage<ApplyCoachResponse>) result;
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			// A null result means no usable response was returned, and the user only gets a toast.
			if (null == zpmsResponseMessage) {
				MyToast.show(baseContext,
						"服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				ApplyCoachResponse applyCoachResponse = zpmsResponseMessage
						.getBizData();
				// Code 0 means success; any other code is passed to the base class's
				// dealWithWrongCode.
				if (resCode == 0) {
					List<CoachIdentity> identity = applyCoachResponse.getCoachIdentitys();
					if (identity != null && identity.size() > 0) {
						for (CoachIdentity coachIdentity : identity) {
							// Only entries that have a coach id and a non-zero identity are
							// written; the identity is converted to a string to use as the DAO
							// key.
							if (coachIdentity.getCoachId() != null && coachIdentity.getIdentity() != 0) {
								mSQLiteDao.updateCoachIdNew(String.valueOf(coachIdentity.getIdentity()), coachIdentity.getCoachId());
							}
						}
					}
					// havaApplyCoachUserIdStr is a comma-separated list of the user ids that have
					// submitted on this device. Its state decides whether the user goes on to job
					// setup or straight to MainActivity.
					MySp sp = new MySp(getApplicationContext());

					// An empty stored list means nobody has applied yet, so the current userId
					// becomes the whole list and the user is sent to SettingJobFragment.
					if ("".equals(sp.getString("havaApplyCoachUserIdStr",""))) {
						sp.putString("havaApplyCoachUserIdStr", sp.getString("userId",""));
						sp.commit();// 第一次申请，记录当前登录用户标示
						Bundle bundle222 = new Bundle();
						// Tags the next screen as reached from the registration success flow, the
						// same marker this screen's own back handling checks for.
						bundle222.putString("enterFragmentName",
								"UserRegSuccessFragment");
						enterActivity(SettingJobFragment.class, bundle222);
						finish();
					} else {
						String oldUserIdStr = sp.getString("havaApplyCoachUserIdStr","");
						// Example: the stored value "u1,u2" gives ["u1","u2"]; a current id of
						// "u2" matches exactly and goes to MainActivity, while "u3" becomes
						// "u1,u2,u3" and goes to job setup.
						String[] oldUserIdArr = oldUserIdStr.split(",");
						List<String> oldUserIdList = Arrays.asList(oldUserIdArr);
						if (oldUserIdList.contains(sp.getString("userId", ""))) {
							enterActivity(MainActivity.class, null);
						} else {
							// Appends the current id after a comma, so the stored value stays in
							// the form the split above expects.
							String newUserIdStr = oldUserIdStr + ","
									+ sp.getString("userId", "");
							sp.putString("havaApplyCoachUserIdStr",
									newUserIdStr);
							sp.commit();// 第一次申请，记录当前登录用户标示
							Bundle bundle222 = new Bundle();
							bundle222.putString("enterFragmentName",
									"UserRegSuccessFragment");
							enterActivity(SettingJobFragment.class, bundle222);
							finish();
						}
					}
				}else {
					dealWithWrongCode(resCode);
				}
				// Runs after both the success and the error branch whenever a response exists,
				// undoing the flag that doInBackground set.
				application.isFistApplyCoach = false;
			}

		}
	}

	/**
	 * Cancels any submit that is still running, then clears every list and selection and drops the
	 * type manager before the base teardown.
	 */
	protected void onDestroy() {
		if (applyCoachAsyncTask != null) {
			applyCoachAsyncTask.cancel(true);
			applyCoachAsyncTask = null;
		}
		clearAllList();
		coachTypeInfoManager = null;
		super.onDestroy();
	}
	
	/**
	 * Uses the same routing as the title-bar back button; any key other than back goes to the base
	 * implementation.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key in every branch, so only the
		// navigation chosen here happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bundle != null && bundle.getString("enterFragmentName") != null) {
				if ("UserRegSuccessFragment".equals(bundle.getString("enterFragmentName"))) {
					enterActivity(MainActivity.class, null);
					finish();
				} else {
					finish();
				}
			}else {
				finish();
			}
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	
	/**
	 * 
	 * 外语教练列表适配器
	 * 
	 */
	public class ForeignAdpter extends BaseAdapter {
		/**
		 * One flag per row, sized from foreignList when the adapter is built; index i matches row
		 * i, so foreignList must keep its length while this adapter is in use.
		 */
		private boolean[] isChice = new boolean[foreignList.size()];
		/**
		 * Shared field, set on every getView call before it is read, either from a new holder or
		 * from the recycled view's tag.
		 */
		ViewHolder holder = null;

		private Context context;

		/**
		 * The loop only makes explicit the false value that a new boolean array already holds; the
		 * context is kept for inflating rows.
		 */
		public ForeignAdpter(Context context) {
			for (int i = 0; i < foreignList.size(); i++) {
				isChice[i] = false;
			}
			this.context = context;

		}

		public int getCount() {
			return foreignList.size();
		}

		public Object getItem(int position) {
			return foreignList.get(position);
		}

		/**
		 * Row ids are just positions, which is the same index chiceState receives from the grid's
		 * tap handler.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView and its tagged ViewHolder when one is given, then binds icon, name
		 * and tick for that position. The tick follows isChice, so a recycled view always shows
		 * the state of its new row.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.image_item);
				holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
				holder.textView = (TextView) view.findViewById(R.id.text_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			String coachTpye = foreignList.get(position).get("coachType");
			// The row's coachType must have an entry in the foreign-language map with a
			// coach_type_icon_id, because that value is cast to Integer and passed on as the icon
			// resource.
			ImageUtil.setImageView(baseContext,
					(Integer) coachTypeInfoManager.coachTypeOfForeignLanguageInfoMap
							.get(coachTpye).get("coach_type_icon_id"),
					holder.imageView);
			holder.textView.setText(foreignList.get(position).get("coachName"));
			if (isChice[position]) {
				holder.imageOk.setVisibility(View.VISIBLE);
			} else {
				holder.imageOk.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Flips the row's flag, asks the grid to redraw so the tick updates, then adds the row's
		 * coachType to the shared selection or removes the entries equal to it. Tapping row 2 once
		 * adds its type; tapping it again removes it.
		 */
		public void chiceState(int post) {
			isChice[post] = !isChice[post];
			notifyDataSetChanged();
			if (isChice[post]) {
				selectedCoachTypeList.add(foreignList.get(post).get(
						"coachType"));
			} else {
				for (int i = 0; i < selectedCoachTypeList.size(); i++) {
					if (foreignList.get(post).get("coachType").equals(
							selectedCoachTypeList.get(i))) {
						selectedCoachTypeList.remove(i);
					}
				}
			}
		}

		/**
		 * Caches the three row views so getView does not repeat findViewById for a recycled row.
		 */
		class ViewHolder {
			ImageView imageView;
			ImageView imageOk;
			TextView textView;
		}
	}
	
	/**
	 * 
	 * 方言教练列表适配器
	 * 
	 */
	public class DialectAdpter extends BaseAdapter {
		/**
		 * Sized from dialectList at construction, with one flag per grid row.
		 */
		private boolean[] isChice = new boolean[dialectList.size()];
		ViewHolder holder = null;

		private Context context;

		public DialectAdpter(Context context) {
			for (int i = 0; i < dialectList.size(); i++) {
				isChice[i] = false;
			}
			this.context = context;

		}

		public int getCount() {
			return dialectList.size();
		}

		public Object getItem(int position) {
			return dialectList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same view reuse and binding as ForeignAdpter, reading from dialectList.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.image_item);
				holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
				holder.textView = (TextView) view.findViewById(R.id.text_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			String coachTpye = dialectList.get(position).get("coachType");
			// Icons come from the dialect map, keyed by each row's coachType.
			ImageUtil.setImageView(baseContext,
					(Integer) coachTypeInfoManager.coachTypeOfDialectInfoMap.get(
							coachTpye).get("coach_type_icon_id"),
					holder.imageView);
			holder.textView.setText(dialectList.get(position).get("coachName"));
			if (isChice[position]) {
				holder.imageOk.setVisibility(View.VISIBLE);
			} else {
				holder.imageOk.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Toggles the dialect row's flag and mirrors it into selectedCoachTypeList, which the
		 * other categories share.
		 */
		public void chiceState(int post) {
			isChice[post] = !isChice[post];
			notifyDataSetChanged();
			if (isChice[post]) {
				selectedCoachTypeList.add(dialectList.get(post).get(
						"coachType"));
			} else {
				for (int i = 0; i < selectedCoachTypeList.size(); i++) {
					if (dialectList.get(post).get("coachType").equals(
							selectedCoachTypeList.get(i))) {
						selectedCoachTypeList.remove(i);
					}
				}
			}
		}

		class ViewHolder {
			ImageView imageView;
			ImageView imageOk;
			TextView textView;
		}
	}
	
	/**
	 * 
	 * 体育教练列表适配器
	 * 
	 */
	public class SportAdpter extends BaseAdapter {
		/**
		 * Sized from sportList at construction, with one flag per grid row.
		 */
		private boolean[] isChice = new boolean[sportList.size()];
		ViewHolder holder = null;

		private Context context;

		public SportAdpter(Context context) {
			for (int i = 0; i < sportList.size(); i++) {
				isChice[i] = false;
			}
			this.context = context;

		}

		public int getCount() {
			return sportList.size();
		}

		public Object getItem(int position) {
			return sportList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same view reuse and binding as ForeignAdpter, reading from sportList.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.image_item);
				holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
				holder.textView = (TextView) view.findViewById(R.id.text_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			String coachTpye = sportList.get(position).get("coachType");
			// Icons come from the sport map, keyed by each row's coachType.
			ImageUtil.setImageView(baseContext,
					(Integer) coachTypeInfoManager.coachTypeOfSportInfoMap.get(
							coachTpye).get("coach_type_icon_id"),
					holder.imageView);
			holder.textView.setText(sportList.get(position).get("coachName"));
			if (isChice[position]) {
				holder.imageOk.setVisibility(View.VISIBLE);
			} else {
				holder.imageOk.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Toggles the sport row's flag and adds or removes its coachType in the shared selection.
		 */
		public void chiceState(int post) {
			isChice[post] = !isChice[post];
			notifyDataSetChanged();
			if (isChice[post]) {
				selectedCoachTypeList.add(sportList.get(post).get(
						"coachType"));
			} else {
				for (int i = 0; i < selectedCoachTypeList.size(); i++) {
					if (sportList.get(post).get("coachType").equals(
							selectedCoachTypeList.get(i))) {
						selectedCoachTypeList.remove(i);
					}
				}
			}
		}

		class ViewHolder {
			ImageView imageView;
			ImageView imageOk;
			TextView textView;
		}
	}
	

	/**
	 * 
	 * 乐器教练列表适配器
	 * 
	 */
	public class InstrumentsAdpter extends BaseAdapter {
		/**
		 * Sized from instrumentsList at construction, with one flag per grid row.
		 */
		private boolean[] isChice = new boolean[instrumentsList.size()];
		ViewHolder holder = null;

		private Context context;

		public InstrumentsAdpter(Context context) {
			for (int i = 0; i < instrumentsList.size(); i++) {
				isChice[i] = false;
			}
			this.context = context;

		}

		public int getCount() {
			return instrumentsList.size();
		}

		public Object getItem(int position) {
			return instrumentsList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same view reuse and binding as ForeignAdpter, reading from instrumentsList.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.image_item);
				holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
				holder.textView = (TextView) view.findViewById(R.id.text_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			String coachTpye = instrumentsList.get(position).get("coachType");
			// Icons come from the instrument map, keyed by each row's coachType.
			ImageUtil.setImageView(baseContext,
					(Integer) coachTypeInfoManager.coachTypeOfInstrumentInfoMap.get(
							coachTpye).get("coach_type_icon_id"),
					holder.imageView);
			holder.textView.setText(instrumentsList.get(position).get("coachName"));
			if (isChice[position]) {
				holder.imageOk.setVisibility(View.VISIBLE);
			} else {
				holder.imageOk.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Toggles the instruments row's flag and adds or removes its coachType in the shared
		 * selection.
		 */
		public void chiceState(int post) {
			isChice[post] = !isChice[post];
			notifyDataSetChanged();
			if (isChice[post]) {
				selectedCoachTypeList.add(instrumentsList.get(post).get(
						"coachType"));
			} else {
				for (int i = 0; i < selectedCoachTypeList.size(); i++) {
					if (instrumentsList.get(post).get("coachType").equals(
							selectedCoachTypeList.get(i))) {
						selectedCoachTypeList.remove(i);
					}
				}
			}
		}

		class ViewHolder {
			ImageView imageView;
			ImageView imageOk;
			TextView textView;
		}
	}
	
	/**
	 * 
	 * 歌曲教练列表适配器
	 * 
	 */
	public class SingAdpter extends BaseAdapter {
		/**
		 * Sized from singList at construction, with one flag per grid row.
		 */
		private boolean[] isChice = new boolean[singList.size()];
		ViewHolder holder = null;

		private Context context;

		public SingAdpter(Context context) {
			for (int i = 0; i < singList.size(); i++) {
				isChice[i] = false;
			}
			this.context = context;

		}

		public int getCount() {
			// Gives the same value as singList.size(), since a list size is never negative.
			return singList.size()>0?singList.size():0;
		}

		public Object getItem(int position) {
			return singList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same view reuse and binding as ForeignAdpter, reading from singList.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.image_item);
				holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
				holder.textView = (TextView) view.findViewById(R.id.text_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			String coachTpye = singList.get(position).get("coachType");
			// Icons come from the song map, keyed by each row's coachType.
			ImageUtil.setImageView(baseContext,
					(Integer) coachTypeInfoManager.coachTypeOfSongInfoMap.get(
							coachTpye).get("coach_type_icon_id"),
					holder.imageView);
			holder.textView.setText(singList.get(position).get("coachName"));
			if (isChice[position]) {
				holder.imageOk.setVisibility(View.VISIBLE);
			} else {
				holder.imageOk.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Toggles the sing row's flag and adds or removes its coachType in the shared selection.
		 */
		public void chiceState(int post) {
			isChice[post] = !isChice[post];
			notifyDataSetChanged();
			if (isChice[post]) {
				selectedCoachTypeList.add(singList.get(post).get(
						"coachType"));
			} else {
				for (int i = 0; i < selectedCoachTypeList.size(); i++) {
					if (singList.get(post).get("coachType").equals(
							selectedCoachTypeList.get(i))) {
						selectedCoachTypeList.remove(i);
					}
				}
			}
		}

		class ViewHolder {
			ImageView imageView;
			ImageView imageOk;
			TextView textView;
		}
	}
	
	/**
	 * 
	 * 舞蹈教练列表适配器
	 * 
	 */
	public class DanceAdpter extends BaseAdapter {
		/**
		 * Sized from danceList at construction, with one flag per grid row.
		 */
		private boolean[] isChice = new boolean[danceList.size()];
		ViewHolder holder = null;

		private Context context;

		public DanceAdpter(Context context) {
			for (int i = 0; i < danceList.size(); i++) {
				isChice[i] = false;
			}
			this.context = context;

		}

		public int getCount() {
			return danceList.size();
		}

		public Object getItem(int position) {
			return danceList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same view reuse and binding as ForeignAdpter, reading from danceList.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.image_item);
				holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
				holder.textView = (TextView) view.findViewById(R.id.text_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			String coachTpye = danceList.get(position).get("coachType");
			// Icons come from the dance map, keyed by each row's coachType.
			ImageUtil.setImageView(baseContext,
					(Integer) coachTypeInfoManager.coachTypeOfDanceInfoMap.get(
							coachTpye).get("coach_type_icon_id"),
					holder.imageView);
			holder.textView.setText(danceList.get(position).get("coachName"));
			if (isChice[position]) {
				holder.imageOk.setVisibility(View.VISIBLE);
			} else {
				holder.imageOk.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Toggles the dance row's flag and adds or removes its coachType in the shared selection.
		 */
		public void chiceState(int post) {
			isChice[post] = !isChice[post];
			notifyDataSetChanged();
			if (isChice[post]) {
				selectedCoachTypeList.add(danceList.get(post).get(
						"coachType"));
			} else {
				for (int i = 0; i < selectedCoachTypeList.size(); i++) {
					if (danceList.get(post).get("coachType").equals(
							selectedCoachTypeList.get(i))) {
						selectedCoachTypeList.remove(i);
					}
				}
			}
		}

		class ViewHolder {
			ImageView imageView;
			ImageView imageOk;
			TextView textView;
		}
	}
	
	/**
	 * 
	 * 棋类教练列表适配器
	 * 
	 */
	public class ChessAdpter extends BaseAdapter {
		/**
		 * Sized from chessList at construction, with one flag per grid row.
		 */
		private boolean[] isChice = new boolean[chessList.size()];
		ViewHolder holder = null;

		private Context context;

		public ChessAdpter(Context context) {
			for (int i = 0; i < chessList.size(); i++) {
				isChice[i] = false;
			}
			this.context = context;

		}

		public int getCount() {
			return chessList.size();
		}

		public Object getItem(int position) {
			return chessList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same view reuse and binding as ForeignAdpter, reading from chessList.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.image_item);
				holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
				holder.textView = (TextView) view.findViewById(R.id.text_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			String coachTpye = chessList.get(position).get("coachType");
			// Icons come from the chess map, keyed by each row's coachType.
			ImageUtil.setImageView(baseContext,
					(Integer) coachTypeInfoManager.coachTypeOfChessInfoMap.get(
							coachTpye).get("coach_type_icon_id"),
					holder.imageView);
			holder.textView.setText(chessList.get(position).get("coachName"));
			if (isChice[position]) {
				holder.imageOk.setVisibility(View.VISIBLE);
			} else {
				holder.imageOk.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Toggles the chess row's flag and adds or removes its coachType in the shared selection.
		 */
		public void chiceState(int post) {
			isChice[post] = !isChice[post];
			notifyDataSetChanged();
			if (isChice[post]) {
				selectedCoachTypeList.add(chessList.get(post).get(
						"coachType"));
			} else {
				for (int i = 0; i < selectedCoachTypeList.size(); i++) {
					if (chessList.get(post).get("coachType").equals(
							selectedCoachTypeList.get(i))) {
						selectedCoachTypeList.remove(i);
					}
				}
			}
		}

		class ViewHolder {
			ImageView imageView;
			ImageView imageOk;
			TextView textView;
		}
	}
	
	/**
	 * 
	 * 书法绘画教练列表适配器
	 * 
	 */
	public class PaintAdpter extends BaseAdapter {
		/**
		 * Sized from paintList at construction, with one flag per grid row.
		 */
		private boolean[] isChice = new boolean[paintList.size()];
		ViewHolder holder = null;

		private Context context;

		public PaintAdpter(Context context) {
			for (int i = 0; i < paintList.size(); i++) {
				isChice[i] = false;
			}
			this.context = context;

		}

		public int getCount() {
			return paintList.size();
		}

		public Object getItem(int position) {
			return paintList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same view reuse and binding as ForeignAdpter, reading from paintList.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.image_item);
				holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
				holder.textView = (TextView) view.findViewById(R.id.text_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			String coachTpye = paintList.get(position).get("coachType");
			// Icons come from the drawing map, keyed by each row's coachType.
			ImageUtil.setImageView(baseContext,
					(Integer) coachTypeInfoManager.coachTypeOfDrawingInfoMap.get(
							coachTpye).get("coach_type_icon_id"),
					holder.imageView);
			holder.textView.setText(paintList.get(position).get("coachName"));
			if (isChice[position]) {
				holder.imageOk.setVisibility(View.VISIBLE);
			} else {
				holder.imageOk.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Toggles the paint row's flag and adds or removes its coachType in the shared selection.
		 */
		public void chiceState(int post) {
			isChice[post] = !isChice[post];
			notifyDataSetChanged();
			if (isChice[post]) {
				selectedCoachTypeList.add(paintList.get(post).get(
						"coachType"));
			} else {
				for (int i = 0; i < selectedCoachTypeList.size(); i++) {
					if (paintList.get(post).get("coachType").equals(
							selectedCoachTypeList.get(i))) {
						selectedCoachTypeList.remove(i);
					}
				}
			}
		}

		class ViewHolder {
			ImageView imageView;
			ImageView imageOk;
			TextView textView;
		}
	}
	
	/**
	 * 
	 * 补习教练列表适配器
	 * 
	 */
	public class StudyAdpter extends BaseAdapter {
		/**
		 * Sized from studyList at construction, with one flag per grid row.
		 */
		private boolean[] isChice = new boolean[studyList.size()];
		ViewHolder holder = null;

		private Context context;

		public StudyAdpter(Context context) {
			for (int i = 0; i < studyList.size(); i++) {
				isChice[i] = false;
			}
			this.context = context;

		}

		public int getCount() {
			return studyList.size();
		}

		public Object getItem(int position) {
			return studyList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same view reuse and binding as ForeignAdpter, reading from studyList.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.image_item);
				holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
				holder.textView = (TextView) view.findViewById(R.id.text_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			String coachTpye = studyList.get(position).get("coachType");
			// Icons come from the study map, keyed by each row's coachType.
			ImageUtil.setImageView(baseContext,
					(Integer) coachTypeInfoManager.coachTypeOfStudyInfoMap.get(
							coachTpye).get("coach_type_icon_id"),
					holder.imageView);
			holder.textView.setText(studyList.get(position).get("coachName"));
			if (isChice[position]) {
				holder.imageOk.setVisibility(View.VISIBLE);
			} else {
				holder.imageOk.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Toggles the study row's flag and adds or removes its coachType in the shared selection.
		 */
		public void chiceState(int post) {
			isChice[post] = !isChice[post];
			notifyDataSetChanged();
			if (isChice[post]) {
				selectedCoachTypeList.add(studyList.get(post).get(
						"coachType"));
			} else {
				for (int i = 0; i < selectedCoachTypeList.size(); i++) {
					if (studyList.get(post).get("coachType").equals(
							selectedCoachTypeList.get(i))) {
						selectedCoachTypeList.remove(i);
					}
				}
			}
		}

		class ViewHolder {
			ImageView imageView;
			ImageView imageOk;
			TextView textView;
		}
	}

	/**
	 * 
	 * 美食教练列表适配器
	 * 
	 */
	public class CateAdpter extends BaseAdapter {
		/**
		 * Sized from cateList at construction, with one flag per grid row.
		 */
		private boolean[] isChice = new boolean[cateList.size()];
		ViewHolder holder = null;

		private Context context;

		public CateAdpter(Context context) {
			for (int i = 0; i < cateList.size(); i++) {
				isChice[i] = false;
			}
			this.context = context;

		}

		public int getCount() {
			return cateList.size();
		}

		public Object getItem(int position) {
			return cateList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same view reuse and binding as ForeignAdpter, reading from cateList.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.image_item);
				holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
				holder.textView = (TextView) view.findViewById(R.id.text_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			String coachTpye = cateList.get(position).get("coachType");
			// Icons come from the cate map, keyed by each row's coachType.
			ImageUtil.setImageView(baseContext,
					(Integer) coachTypeInfoManager.coachTypeOfCateInfoMap.get(
							coachTpye).get("coach_type_icon_id"),
					holder.imageView);
			holder.textView.setText(cateList.get(position).get("coachName"));
			if (isChice[position]) {
				holder.imageOk.setVisibility(View.VISIBLE);
			} else {
				holder.imageOk.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Toggles the cate row's flag and adds or removes its coachType in the shared selection.
		 */
		public void chiceState(int post) {
			isChice[post] = !isChice[post];
			notifyDataSetChanged();
			if (isChice[post]) {
				selectedCoachTypeList.add(cateList.get(post).get(
						"coachType"));
			} else {
				for (int i = 0; i < selectedCoachTypeList.size(); i++) {
					if (cateList.get(post).get("coachType").equals(
							selectedCoachTypeList.get(i))) {
						selectedCoachTypeList.remove(i);
					}
				}
			}
		}

		class ViewHolder {
			ImageView imageView;
			ImageView imageOk;
			TextView textView;
		}
	}

	/**
	 * 
	 * 购物教练列表适配器
	 * 
	 */
	public class ShoppingAdpter extends BaseAdapter {
		/**
		 * Sized from shoppingList at construction, with one flag per grid row.
		 */
		private boolean[] isChice = new boolean[shoppingList.size()];
		ViewHolder holder = null;

		private Context context;

		public ShoppingAdpter(Context context) {
			for (int i = 0; i < shoppingList.size(); i++) {
				isChice[i] = false;
			}
			this.context = context;

		}

		public int getCount() {
			return shoppingList.size();
		}

		public Object getItem(int position) {
			return shoppingList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same view reuse and binding as ForeignAdpter, reading from shoppingList.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.image_item);
				holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
				holder.textView = (TextView) view.findViewById(R.id.text_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			String coachTpye = shoppingList.get(position).get("coachType");
			// Icons come from the shopping map, keyed by each row's coachType.
			ImageUtil.setImageView(baseContext,
					(Integer) coachTypeInfoManager.coachTypeOfShoppingInfoMap.get(
							coachTpye).get("coach_type_icon_id"),
					holder.imageView);
			holder.textView.setText(shoppingList.get(position).get("coachName"));
			if (isChice[position]) {
				holder.imageOk.setVisibility(View.VISIBLE);
			} else {
				holder.imageOk.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Toggles the shopping row's flag and adds or removes its coachType in the shared
		 * selection.
		 */
		public void chiceState(int post) {
			isChice[post] = !isChice[post];
			notifyDataSetChanged();
			if (isChice[post]) {
				selectedCoachTypeList.add(shoppingList.get(post).get(
						"coachType"));
			} else {
				for (int i = 0; i < selectedCoachTypeList.size(); i++) {
					if (shoppingList.get(post).get("coachType").equals(
							selectedCoachTypeList.get(i))) {
						selectedCoachTypeList.remove(i);
					}
				}
			}
		}

		class ViewHolder {
			ImageView imageView;
			ImageView imageOk;
			TextView textView;
		}
	}

	/**
	 * 
	 * helper教练列表适配器
	 * 
	 */
	public class HelperAdpter extends BaseAdapter {
		/**
		 * Sized from helperList at construction, with one flag per grid row.
		 */
		private boolean[] isChice = new boolean[helperList.size()];
		ViewHolder holder = null;

		private Context context;

		public HelperAdpter(Context context) {
			for (int i = 0; i < helperList.size(); i++) {
				isChice[i] = false;
			}
			this.context = context;

		}

		public int getCount() {
			return helperList.size();
		}

		public Object getItem(int position) {
			return helperList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same view reuse and binding as ForeignAdpter, reading from helperList.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.image_item);
				holder.imageOk = (ImageView) view.findViewById(R.id.item_yes);
				holder.textView = (TextView) view.findViewById(R.id.text_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			String coachTpye = helperList.get(position).get("coachType");
			// Icons come from the helper map, keyed by each row's coachType.
			ImageUtil.setImageView(baseContext,
					(Integer) coachTypeInfoManager.coachTypeOfHelperInfoMap.get(
							coachTpye).get("coach_type_icon_id"),
					holder.imageView);
			holder.textView.setText(helperList.get(position).get("coachName"));
			if (isChice[position]) {
				holder.imageOk.setVisibility(View.VISIBLE);
			} else {
				holder.imageOk.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Toggles the helper row's flag and adds or removes its coachType in the shared selection.
		 */
		public void chiceState(int post) {
			isChice[post] = !isChice[post];
			notifyDataSetChanged();
			if (isChice[post]) {
				selectedCoachTypeList.add(helperList.get(post).get(
						"coachType"));
			} else {
				for (int i = 0; i < selectedCoachTypeList.size(); i++) {
					if (helperList.get(post).get("coachType").equals(
							selectedCoachTypeList.get(i))) {
						selectedCoachTypeList.remove(i);
					}
				}
			}
		}

		/**
		 * Same three cached row views as the other adapters' holders.
		 */
		class ViewHolder {
			ImageView imageView;
			ImageView imageOk;
			TextView textView;
		}
	}

}
