/*
 * Lets the user choose skills to apply for and submits them. initData fills twelve expandable
 * grids, each with an inner adapter, from repository rows under twelve category codes, and eleven
 * more skills appear as rows toggled by onClick; both write type codes into the shared
 * selectedTypes list. Submitting joins those codes into a comma-separated string for
 * ApplyCoachTask, or sends only typed custom text through CustomCoachTask, which ApplyCoachTask
 * also chains to on success. On success, returned identities are saved, the application's
 * coachIdentityList is rebuilt, and a stored list of applied user ids picks the next screen.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.dao.AreaRepository;
import com.zennotro.cloudpracticepartner.bean.CoachTypeBean;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachIdentity;
import com.zennotro.cloudpracticepartner.bean.user.ApplyCoachRequest;
import com.zennotro.cloudpracticepartner.bean.user.ApplyCoachResponse;
import com.zennotro.cloudpracticepartner.bean.user.ApplyCustomCoachRequest;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.MainActivity;
import com.zennotro.cloudpracticepartner.ui.myview.MyGridView;
import com.zennotro.cloudpracticepartner.util.ImageLoader2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the click listener for every category header, every single-skill row and the apply
 * button, dispatching on view id in onClick. Its fields are shared state: the inner adapters read
 * the category lists and coachTypeMap and write selectedTypes, while the two request tasks read
 * selectedTypesText, customSkillInput and coachDatabase.
 */
public class ApplyCoachFragment extends BaseActivity implements View.OnClickListener {
	/**
	 * Per-category text that initData shows when that category's list is empty. singEmptyTextTop
	 * plays that role for the sing category; singEmptyText is a separate view that onClick shows
	 * or hides when the sing header expands or collapses.
	 */
	private TextView foreignEmptyText,dialectEmptyText,sportEmptyText,instrumentsEmptyText,singEmptyTextTop,danceEmptyText,
	chessEmptyText,paintEmptyText,studyEmptyText,cateEmptyText,shoppingEmptyText,helperEmptyText,singEmptyText;
	  /**
	   * Routed to onClick, whose apply_btn case runs the same checks and submission as the
	   * title-bar submit handler set up in initData.
	   */
	  private Button applyButton;
	  private LinearLayout mainLayout;
	  /**
	   * Held so onDestroy can cancel a request still in flight; replaced by a new task on each
	   * submit that has selected codes.
	   */
	  private ApplyCoachTask task;
	  
	  /**
	   * Header rows. For the twelve grid categories a click expands or collapses the grid; for the
	   * other eleven a click toggles that single skill in selectedTypes.
	   */
	  private LinearLayout  foreignLayout,dialectLayout,sportLayout,instrumentsLayout,singLayout,danceLayout,chessLayout,paintLayout,studyLayout,cateLayout,
	  shoppingLayout,helperLayout,carLayout,etiquetteLayout,masqueradeLayout,gameLayout,
	  ktvLayout,movieLayout,operaLayout,scenicLayout,barLayout,mealLayout,reallyBarLayout;
      /**
       * For grid categories the icon is an arrow swapped between item_to_right and item_to_down;
       * for single rows it is shown when the row is selected and made INVISIBLE, which keeps its
       * space, when not.
       */
      private ImageView foreignIcon,dialectIcon,sportIcon,instrumentsIcon,singIcon,danceIcon,chessIcon,paintIcon,studyIcon,cateIcon,
      shoppingIcon,helperIcon,carIcon,etiquetteIcon,masqueradeIcon,gameIcon,
      ktvIcon,movieIcon,operaIcon,scenicIcon,barIcon,mealIcon,reallyBarIcon;
      
      /**
       * Dividers under the single rows, hidden together with their row when the repository setting
       * for that row's code is "1".
       */
      private View  carLine,etiquetteLine,masqueradeLine,gameLine,ktvLine,movieLine,
      operaLine,scenicLine,barLine,mealLine,reallyBarLine;
      
      /**
       * Each grid's visibility is flipped by its header case in onClick.
       */
      private MyGridView foreignGrid,dialectGrid,sportGrid,instrumentsGrid,singGrid,danceGrid,chessGrid,paintGrid,studyGrid,cateGrid,
      shoppingGrid,helperGrid;
      /**
       * Free-text skill; trimmed before use, and read again from the view when ApplyCoachTask
       * succeeds.
       */
      private EditText customSkillInput;
      /**
       * Adapters are created only for categories whose list is non-empty, so any of these stays
       * null otherwise; the item listeners that call them are set up only in that same case.
       */
      private ForeignAdpter foreignAdapter;
      private DialectAdpter dialectAdapter;
      private SportAdpter sportAdapter;
      private InstrumentsAdpter instrumentsAdapter;
      private SingAdpter singAdapter;
      private DanceAdpter danceAdapter;
      private ChessAdpter chessAdapter;
      private PaintAdpter paintAdapter;
      private StudyAdpter studyAdapter;
      private CateAdpter cateAdapter;
      private ShoppingAdpter shoppingAdapter;
      private HelperAdpter helperAdapter;
      /**
       * Each flag is read and flipped only in the matching header case of onClick; clearSelections
       * sets them back to true.
       */
      private boolean foreignExpanded=true,dialectExpanded=true,sportExpanded=true,instrumentsExpanded=true,singExpanded=true,danceExpanded=true,
    		  chessExpanded=true,paintExpanded=true,studyExpanded=true,
    		  cateExpanded=true,shoppingExpanded=true,helperExpanded=true; //true：收起状态，点击后展开
      
      /**
       * Flipped in onClick together with adding or removing that row's code in selectedTypes, so
       * the flag and the list change in the same click.
       */
      private boolean carSelected=true,etiquetteSelected=true,masqueradeSelected=true,gameSelected=true,
    		  ktvSelected=true,movieSelected=true,operaSelected=true,scenicSelected=true,barSelected=true,mealSelected=true,reallyBarSelected=true;  //true：未选中，点击后选中
      
      private int coachTypeCount;
      /**
       * Replaced in initData by the repository's rows for each category code. Each map is read for
       * the keys "coachType" and "coachName". The adapters read these fields on every call, so
       * they see whatever list the field currently holds.
       */
      ArrayList<HashMap<String, String>> foreignList=new ArrayList<HashMap<String,String>>();
      ArrayList<HashMap<String, String>> dialectList=new ArrayList<HashMap<String,String>>();
      ArrayList<HashMap<String, String>> sportList=new ArrayList<HashMap<String,String>>();
      ArrayList<HashMap<String, String>> instrumentsList=new ArrayList<HashMap<String,String>>();
      ArrayList<HashMap<String, String>> singList=new ArrayList<HashMap<String,String>>();
      ArrayList<HashMap<String, String>> danceList=new ArrayList<HashMap<String,String>>();
      ArrayList<HashMap<String, String>> chessList=new ArrayList<HashMap<String,String>>();
      ArrayList<HashMap<String, String>> paintList=new ArrayList<HashMap<String,String>>();
      ArrayList<HashMap<String, String>> studyList=new ArrayList<HashMap<String,String>>();
      ArrayList<HashMap<String, String>> cateList=new ArrayList<HashMap<String,String>>();
      ArrayList<HashMap<String, String>> shoppingList=new ArrayList<HashMap<String,String>>();
      ArrayList<HashMap<String, String>> helperList=new ArrayList<HashMap<String,String>>();
      /**
       * Local store used to load the category lists and row settings and, after a successful
       * request, to read already stored types and save returned ones; the tasks recreate it if it
       * is null.
       */
      private AreaRepository coachDatabase;
      
      /**
       * Codes of every selected skill, from grid items and single rows alike, in click order. Grid
       * adapters remove entries by index and the rows remove them by value.
       */
      ArrayList<String> selectedTypes=new ArrayList<String>();
      /**
       * Scratch buffer for joining selectedTypes; it must be empty before appendSelected is
       * called, which is why the submit paths delete its contents right after taking the string.
       */
      private StringBuffer selectedBuilder=new StringBuffer();
      /**
       * Joined codes sent by ApplyCoachTask. It is assigned before startTask so the request step
       * reads the current selection.
       */
      private String selectedTypesText="";
      
      private CustomCoachTask customCoachTask;
      
      /**
       * Source of icon resource ids: each category's map is keyed by coachType and its entries
       * hold an Integer under "coach_type_icon_id". It is created in initData before any adapter,
       * because getView reads it.
       */
      private CoachTypeBean coachTypeMap;
      
	@Override
	public View initView(LayoutInflater factory) {
		// Inflated without a parent, so the returned view carries no layout params from a
		// container.
		View view=View.inflate(activity, R.layout.fragment_appyl_coach2, null);
		   mainLayout=(LinearLayout)view.findViewById(R.id.ll_main_fragment_apply_coach2);
		   // Empty-state texts for each grid category, made visible in initData only when that
		   // category has no rows.
		   foreignEmptyText=(TextView)view.findViewById(R.id.tv_1_hava_no_coach_type_fragment_apply_coach2);
		   dialectEmptyText=(TextView)view.findViewById(R.id.tv_2_hava_no_coach_type_fragment_apply_coach2);
		   sportEmptyText=(TextView)view.findViewById(R.id.tv_3_hava_no_coach_type_fragment_apply_coach2);
		   instrumentsEmptyText=(TextView)view.findViewById(R.id.tv_4_hava_no_coach_type_fragment_apply_coach2);
		   singEmptyTextTop=(TextView)view.findViewById(R.id.tv_5_hava_no_coach_type_fragment_apply_coach2);
		   danceEmptyText=(TextView)view.findViewById(R.id.tv_6_hava_no_coach_type_fragment_apply_coach2);
		   chessEmptyText=(TextView)view.findViewById(R.id.tv_7_hava_no_coach_type_fragment_apply_coach2);
		   paintEmptyText=(TextView)view.findViewById(R.id.tv_8_hava_no_coach_type_fragment_apply_coach2);
		   studyEmptyText=(TextView)view.findViewById(R.id.tv_9_hava_no_coach_type_fragment_apply_coach2);
		   cateEmptyText=(TextView)view.findViewById(R.id.tv_11_hava_no_coach_type_fragment_apply_coach2);
		   shoppingEmptyText=(TextView)view.findViewById(R.id.tv_12_hava_no_coach_type_fragment_apply_coach2);
		   helperEmptyText=(TextView)view.findViewById(R.id.tv_13_hava_no_coach_type_fragment_apply_coach2);
		   
		  // Each grid category wires the same three views: a clickable header that onClick
		  // handles, an arrow icon and the grid itself.
		  foreignLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_foreign);
		  foreignLayout.setOnClickListener(this);
		  foreignIcon=(ImageView)view.findViewById(R.id.apply_coach_img_foreign);
		  foreignGrid=(MyGridView)view.findViewById(R.id.apply_coach_grid_foreign);
		  
		 dialectLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_dialect);
		 dialectLayout.setOnClickListener(this);
		 dialectIcon=(ImageView)view.findViewById(R.id.apply_coach_img_dialect);
		 dialectGrid=(MyGridView)view.findViewById(R.id.apply_coach_grid_dialect);
		  
		 sportLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_sport);
		  sportLayout.setOnClickListener(this);
		  sportIcon=(ImageView)view.findViewById(R.id.apply_coach_img_sport);
		  sportGrid=(MyGridView)view.findViewById(R.id.apply_coach_grid_sport);
		  
		 instrumentsLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_instruments);
		 instrumentsLayout.setOnClickListener(this);
		 instrumentsIcon=(ImageView)view.findViewById(R.id.apply_coach_img_instruments);
		 instrumentsGrid=(MyGridView)view.findViewById(R.id.apply_coach_grid_instruments);
		  
		 singLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_sing);
		 singLayout.setOnClickListener(this);
		 singIcon=(ImageView)view.findViewById(R.id.apply_coach_img_sing);
		 singGrid=(MyGridView)view.findViewById(R.id.apply_coach_grid_sing);
		 // Only the sing category has this second empty text; onClick uses it instead of the one
		 // set in initData.
		 singEmptyText=(TextView)view.findViewById(R.id.apply_coach_text_sing);
		  
		 danceLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_dance);
		danceLayout.setOnClickListener(this);		
		danceIcon=(ImageView)view.findViewById(R.id.apply_coach_img_dance);
		danceGrid=(MyGridView)view.findViewById(R.id.apply_coach_grid_dance);
		 
		chessLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_chess);
		chessLayout.setOnClickListener(this);		
		chessIcon=(ImageView)view.findViewById(R.id.apply_coach_img_chess);
		chessGrid=(MyGridView)view.findViewById(R.id.apply_coach_grid_chess);	
		
		paintLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_paint);
		paintLayout.setOnClickListener(this);		
		paintIcon=(ImageView)view.findViewById(R.id.apply_coach_img_paint);
		paintGrid=(MyGridView)view.findViewById(R.id.apply_coach_grid_paint);		
		
		studyLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_study);
		studyLayout.setOnClickListener(this);		
		studyIcon=(ImageView)view.findViewById(R.id.apply_coach_img_study);
		studyGrid=(MyGridView)view.findViewById(R.id.apply_coach_grid_study);
		
		cateLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_cate);
		cateLayout.setOnClickListener(this);		
		cateIcon=(ImageView)view.findViewById(R.id.apply_coach_img_cate);
		cateGrid=(MyGridView)view.findViewById(R.id.apply_coach_grid_cate);
		
		shoppingLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_shopping);
		shoppingLayout.setOnClickListener(this);		
		shoppingIcon=(ImageView)view.findViewById(R.id.apply_coach_img_shopping);
		shoppingGrid=(MyGridView)view.findViewById(R.id.apply_coach_grid_shopping);
		
		helperLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_helper);
		helperLayout.setOnClickListener(this);		
		helperIcon=(ImageView)view.findViewById(R.id.apply_coach_img_helper);
		helperGrid=(MyGridView)view.findViewById(R.id.apply_coach_grid_helper);
		
		// Single-skill rows: a clickable layout, a selection icon and a divider that initData may
		// hide.
		carLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_car);
		carLayout.setOnClickListener(this);		
		carIcon=(ImageView)view.findViewById(R.id.apply_coach_img_car);
		carLine=view.findViewById(R.id.line_car);
		
		etiquetteLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_etiquette);
		etiquetteLayout.setOnClickListener(this);		
		etiquetteIcon=(ImageView)view.findViewById(R.id.apply_coach_img_etiquette);
		etiquetteLine=view.findViewById(R.id.line_etiquette);
		
		masqueradeLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_masquerade);
		masqueradeLayout.setOnClickListener(this);		
		masqueradeIcon=(ImageView)view.findViewById(R.id.apply_coach_img_masquerade);
		masqueradeLine=view.findViewById(R.id.line_masquerade);
		
		gameLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_game);
		gameLayout.setOnClickListener(this);		
		gameIcon=(ImageView)view.findViewById(R.id.apply_coach_img_game);
		gameLine=view.findViewById(R.id.line_game);
		
		ktvLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_ktv);
		ktvLayout.setOnClickListener(this);		
		ktvIcon=(ImageView)view.findViewById(R.id.apply_coach_img_ktv);
		ktvLine=view.findViewById(R.id.line_ktv);		
		
		movieLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_movie);
		movieLayout.setOnClickListener(this);		
		movieIcon=(ImageView)view.findViewById(R.id.apply_coach_img_movie);
		movieLine=view.findViewById(R.id.line_movie);
		
		operaLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_opera);
		operaLayout.setOnClickListener(this);		
		operaIcon=(ImageView)view.findViewById(R.id.apply_coach_img_opera);
		operaLine=view.findViewById(R.id.line_opera);
		
		scenicLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_scenic);
		scenicLayout.setOnClickListener(this);		
		scenicIcon=(ImageView)view.findViewById(R.id.apply_coach_img_scenic);
		scenicLine=view.findViewById(R.id.line_scenic);
		
		barLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_bar);
		barLayout.setOnClickListener(this);		
		barIcon=(ImageView)view.findViewById(R.id.apply_coach_img_bar);
		barLine=view.findViewById(R.id.line_bar);
		
		mealLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_meal);
		mealLayout.setOnClickListener(this);		
		mealIcon=(ImageView)view.findViewById(R.id.apply_coach_img_meal);
		mealLine=view.findViewById(R.id.line_meal);
		
		reallyBarLayout=(LinearLayout)view.findViewById(R.id.apply_coach_lin_reallybar);
		reallyBarLayout.setOnClickListener(this);		
		reallyBarIcon=(ImageView)view.findViewById(R.id.apply_coach_img_reallybar);
		reallyBarLine=view.findViewById(R.id.line_reallybar);
		
		applyButton=(Button)view.findViewById(R.id.apply_btn);
		applyButton.setOnClickListener(this);
		customSkillInput=(EditText)view.findViewById(R.id.et_coach_type_user_defined_fragment_apply_coach2);
		return view;
	}

	
	@Override
	public void initData() {
		// Back-button exit depends on the "enterFragmentName" argument: "UserRegSuccessFragment"
		// clears the cache and opens MainActivity before finishing, any other name clears the
		// cache and finishes, and with no such argument the screen only finishes without clearing.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(arguments!=null&&arguments.getString("enterFragmentName")!=null){
					if("UserRegSuccessFragment".equals(arguments.getString("enterFragmentName"))){
						clearCache();
						openPage(MainActivity.class, null); 
			    		finish(); 
					}else{
						clearCache();
				    	finish();  
					}
				}else{
				    finish(); 
				}
			}
		});
		
		// Created before the adapters because their getView looks up icon ids in it.
		coachTypeMap=new CoachTypeBean();
	  coachDatabase=new AreaRepository(getApplicationContext());
	  coachTypeCount=coachDatabase.count();
		      // Each category's rows come from findByCategory with that category's code string;
		      // the result replaces the field's initial empty list and may be null or empty, both
		      // of which the checks below handle.
		      foreignList=coachDatabase.findByCategory("100");
		      dialectList=coachDatabase.findByCategory("200");
		      sportList=coachDatabase.findByCategory("300");
		      instrumentsList=coachDatabase.findByCategory("400");
		      singList=coachDatabase.findByCategory("500");
		      danceList=coachDatabase.findByCategory("600");
		      chessList=coachDatabase.findByCategory("700");
		      paintList=coachDatabase.findByCategory("800");
		      studyList=coachDatabase.findByCategory("900");
		      cateList=coachDatabase.findByCategory("1100");
		      shoppingList=coachDatabase.findByCategory("1200");
		      helperList=coachDatabase.findByCategory("1300");
		      // A category gets an adapter and item listener only when it has rows. The adapter
		      // must be built after the list is assigned, since its selection array is sized from
		      // the list at construction.
		      if(foreignList!=null&&foreignList.size()>0){
		    	  foreignAdapter=new ForeignAdpter(activity);
		    	  foreignGrid.setAdapter(foreignAdapter);
		    	  foreignGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    			@Override
		    			public void onItemClick(AdapterView<?> parent, View view,
		    					int position, long id) {
		                 // Toggles the tapped item's check mark and adds or removes its code in
		                 // selectedTypes.
		                 foreignAdapter.chiceState(position);
		    			}
		    		});
		      }else{
		    	  // With no rows the header is made unclickable so it cannot expand an empty grid,
		    	  // its empty text shows and its arrow is removed from layout.
		    	  foreignLayout.setClickable(false);
		    	  foreignEmptyText.setVisibility(View.VISIBLE);
		    	  foreignIcon.setVisibility(View.GONE);

		      }
		      if(dialectList!=null&&dialectList.size()>0){
		    	  dialectAdapter=new DialectAdpter(activity);
		    	  dialectGrid.setAdapter(dialectAdapter);
		    	  dialectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    			@Override
		    			public void onItemClick(AdapterView<?> parent, View view,
		    					int position, long id) {
		                 dialectAdapter.chiceState(position);
		    			}
		    		});
		      }else{
		    	  dialectLayout.setClickable(false);
		    	  dialectEmptyText.setVisibility(View.VISIBLE);
		    	  dialectIcon.setVisibility(View.GONE);

		      }
		      if(sportList!=null&&sportList.size()>0){
		    	  sportAdapter=new SportAdpter(activity);
		    	  sportGrid.setAdapter(sportAdapter);
		    	  sportGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    			@Override
		    			public void onItemClick(AdapterView<?> parent, View view,
		    					int position, long id) {
		                 sportAdapter.chiceState(position);
		    			}
		    		});
		      }else{
		    	  sportLayout.setClickable(false);
		    	  sportEmptyText.setVisibility(View.VISIBLE);
		    	  sportIcon.setVisibility(View.GONE);

		      }
		      if(instrumentsList!=null&&instrumentsList.size()>0){
		    	  instrumentsAdapter=new InstrumentsAdpter(activity);
		    	  instrumentsGrid.setAdapter(instrumentsAdapter);
		    	  instrumentsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    			@Override
		    			public void onItemClick(AdapterView<?> parent, View view,
		    					int position, long id) {
		                 instrumentsAdapter.chiceState(position);
		    			}
		    		});
		      }else{
		    	  instrumentsLayout.setClickable(false);
		    	  instrumentsEmptyText.setVisibility(View.VISIBLE);
		    	  instrumentsIcon.setVisibility(View.GONE);

		      }
		      // Same pattern as the categories above, except an empty sing list reveals
		      // singEmptyTextTop.
		      if(singList!=null&&singList.size()>0){
		    	  singAdapter=new SingAdpter(activity);
		    	  singGrid.setAdapter(singAdapter);
		    	  singGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    			@Override
		    			public void onItemClick(AdapterView<?> parent, View view,
		    					int position, long id) {
		                 singAdapter.chiceState(position);
		    			}
		    		});
		      }else{
		    	  singLayout.setClickable(false);
		    	  singEmptyTextTop.setVisibility(View.VISIBLE);
		    	  singIcon.setVisibility(View.GONE);

		      }
		      if(danceList!=null&&danceList.size()>0){
		    	  danceAdapter=new DanceAdpter(activity);
		    	  danceGrid.setAdapter(danceAdapter);
		    	  danceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    			@Override
		    			public void onItemClick(AdapterView<?> parent, View view,
		    					int position, long id) {
		                 danceAdapter.chiceState(position);
		    			}
		    		});
		      }else{
		    	  danceLayout.setClickable(false);
		    	  danceEmptyText.setVisibility(View.VISIBLE);
		    	  danceIcon.setVisibility(View.GONE);

		      }
		      if(chessList!=null&&chessList.size()>0){
		    	  chessAdapter=new ChessAdpter(activity);
		    	  chessGrid.setAdapter(chessAdapter);
		    	  chessGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    			@Override
		    			public void onItemClick(AdapterView<?> parent, View view,
		    					int position, long id) {
		                 chessAdapter.chiceState(position);
		    			}
		    		});
		      }else{
		    	  chessLayout.setClickable(false);
		    	  chessEmptyText.setVisibility(View.VISIBLE);
		    	  chessIcon.setVisibility(View.GONE);

		      }
		      if(paintList!=null&&paintList.size()>0){
		    	  paintAdapter=new PaintAdpter(activity);
		    	  paintGrid.setAdapter(paintAdapter);
		    	  paintGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    			@Override
		    			public void onItemClick(AdapterView<?> parent, View view,
		    					int position, long id) {
		                 paintAdapter.chiceState(position);
		    			}
		    		});
		      }else{
		    	  paintLayout.setClickable(false);
		    	  paintEmptyText.setVisibility(View.VISIBLE);
		    	  paintIcon.setVisibility(View.GONE);

		      }
		      if(studyList!=null&&studyList.size()>0){
		    	  studyAdapter=new StudyAdpter(activity);
		    	  studyGrid.setAdapter(studyAdapter);
		    	  studyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    			@Override
		    			public void onItemClick(AdapterView<?> parent, View view,
		    					int position, long id) {
		                 studyAdapter.chiceState(position);
		    			}
		    		});
		      }else{
		    	  studyLayout.setClickable(false);
		    	  studyEmptyText.setVisibility(View.VISIBLE);
		    	  studyIcon.setVisibility(View.GONE);

		      }
		      
		      if(cateList!=null&&cateList.size()>0){
		    	  cateAdapter=new CateAdpter(activity);
		    	  cateGrid.setAdapter(cateAdapter);
		    	  cateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    			@Override
		    			public void onItemClick(AdapterView<?> parent, View view,
		    					int position, long id) {
		                 cateAdapter.chiceState(position);
		    			}
		    		});
		      }else{
		    	  cateLayout.setClickable(false);
		    	  cateEmptyText.setVisibility(View.VISIBLE);
		    	  cateIcon.setVisibility(View.GONE);

		      }
		      if(shoppingList!=null&&shoppingList.size()>0){
		    	  shoppingAdapter=new ShoppingAdpter(activity);
		    	  shoppingGrid.setAdapter(shoppingAdapter);
		    	  shoppingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    			@Override
		    			public void onItemClick(AdapterView<?> parent, View view,
		    					int position, long id) {
		                 shoppingAdapter.chiceState(position);
		    			}
		    		});
		      }else{
		    	  shoppingLayout.setClickable(false);
		    	  shoppingEmptyText.setVisibility(View.VISIBLE);
		    	  shoppingIcon.setVisibility(View.GONE);

		      }
		      if(helperList!=null&&helperList.size()>0){
		    	  helperAdapter=new HelperAdpter(activity);
		    	  helperGrid.setAdapter(helperAdapter);
		    	  helperGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    			@Override
		    			public void onItemClick(AdapterView<?> parent, View view,
		    					int position, long id) {
		                 helperAdapter.chiceState(position);
		    			}
		    		});
		      }else{
		    	  helperLayout.setClickable(false);
		    	  helperEmptyText.setVisibility(View.VISIBLE);
		    	  helperIcon.setVisibility(View.GONE);

		      }
		      
		      // A setting of "1" stored under a row's code hides that row and its divider; null or
		      // any other value leaves them shown, because equals is called on the literal. Each
		      // setting key here equals the code the matching row adds to selectedTypes in
		      // onClick.
		      if("1".equals(coachDatabase.getSetting("1001"))){
		    	  carLayout.setVisibility(View.GONE);
		    	  carLine.setVisibility(View.GONE);
		      }
		      if("1".equals(coachDatabase.getSetting("1002"))){
		    	  etiquetteLayout.setVisibility(View.GONE);
		    	  etiquetteLine.setVisibility(View.GONE);
		      }
		      if("1".equals(coachDatabase.getSetting("1003"))){
		    	  masqueradeLayout.setVisibility(View.GONE);
		    	  masqueradeLine.setVisibility(View.GONE);
		      }
		      if("1".equals(coachDatabase.getSetting("1004"))){
		    	  gameLayout.setVisibility(View.GONE);
		    	  gameLine.setVisibility(View.GONE);
		      }
		      if("1".equals(coachDatabase.getSetting("1005"))){
		    	  ktvLayout.setVisibility(View.GONE);
		    	  ktvLine.setVisibility(View.GONE);
		      }
		      
		      if("1".equals(coachDatabase.getSetting("1006"))){
		    	  movieLayout.setVisibility(View.GONE);
		    	  movieLine.setVisibility(View.GONE);
		      }
		      if("1".equals(coachDatabase.getSetting("1007"))){
		    	  operaLayout.setVisibility(View.GONE);
		    	  operaLine.setVisibility(View.GONE);
		      }
		      if("1".equals(coachDatabase.getSetting("1008"))){
		    	  scenicLayout.setVisibility(View.GONE);
		    	  scenicLine.setVisibility(View.GONE);
		      }
		      
		      if( "1".equals(coachDatabase.getSetting("1009"))){
		    	  barLayout.setVisibility(View.GONE);
		    	  barLine.setVisibility(View.GONE);
		      }
		      if("1".equals(coachDatabase.getSetting("1010"))){
		    	  mealLayout.setVisibility(View.GONE);
		    	  mealLine.setVisibility(View.GONE);
		      }
		      if("1".equals(coachDatabase.getSetting("1011"))){
		    	  reallyBarLayout.setVisibility(View.GONE);
		    	  reallyBarLine.setVisibility(View.GONE);
		      }
		      
		    //提交申请
		      submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Title-bar submit, same flow as the apply_btn case in onClick; the text is
					// trimmed, so input of only spaces counts as empty.
					String customStr=customSkillInput.getText().toString().trim();
					// Nothing to send: no selected codes and no custom text (StringUtils.isEmpty
					// is true for null or an empty string), so only a toast is shown and no dialog
					// opens.
					if((selectedTypes==null||selectedTypes.size()<=0)&&StringUtils.isEmpty(customStr)){
						 MyToast.show(activity, "请先选择陪练技能或请输入您擅长的陪练技能"); 
					}else{
						  // Opens the loading dialog once; whichever task finishes the flow closes
						  // it.
						  if(loadingDialog!=null&&loadingDialog.isShowing()==false){
							  loadingDialog.show(); 
						  }
						  // Selected codes take priority; any custom text is then sent by
						  // ApplyCoachTask.onPostExecute after the first request succeeds, not
						  // here.
						  if(selectedTypes!=null&&selectedTypes.size()>0){
							  appendSelected(selectedTypes);
							  // appendSelected leaves a trailing comma, removed here. Example:
							  // selectedTypes ["1001","1005"] gives "1001,1005," in the buffer and
							  // "1001,1005" in selectedTypesText. The buffer is never empty at
							  // this point because each appended code adds at least a comma.
							  selectedTypesText=selectedBuilder.deleteCharAt(selectedBuilder.length()-1).toString();
							  task=new ApplyCoachTask(); 
							  task.startTask(); 
							  // Emptying the buffer after taking the string keeps the next submit
							  // from appending onto this one.
							  if(selectedBuilder!=null&&selectedBuilder.length()>0){
								  selectedBuilder.delete(0, selectedBuilder.length());//清空
							  }
						  }else{
							  if(!StringUtils.isEmpty(customStr)){
								  // Only custom text: it goes alone as the task argument.
								  customCoachTask=new CustomCoachTask();
								  customCoachTask.startTask(customStr);
							  }
						  }
					}
				}
			});
		      
	}
	
	@Override
	public void onResume() {
		// Sets the title and the right-hand button text each time the screen resumes, before the
		// base class's onResume.
		setTitleBar(0, 0, "添加技能", 0, "提交申请");
		super.onResume();
	}
	
	/**
	 * Empties the category lists in place and selectedTypes, then sets the flags listed below back
	 * to true; the list objects themselves stay the same ones the fields and adapters refer to.
	 */
	private void clearSelections(){
	    if(foreignList!=null&&foreignList.size()>0){
	    	foreignList.clear();
	    }
	    if(dialectList!=null&&dialectList.size()>0){
	    	dialectList.clear();
	    }
	    if(sportList!=null&&sportList.size()>0){
	    	sportList.clear();
	    }
	    if(instrumentsList!=null&&instrumentsList.size()>0){
	    	instrumentsList.clear();
	    }
	    if(singList!=null&&singList.size()>0){
	    	singList.clear();
	    }
	    if(danceList!=null&&danceList.size()>0){
	    	danceList.clear();
	    }
	    if(chessList!=null&&chessList.size()>0){
	    	chessList.clear();
	    }
	    if(paintList!=null&&paintList.size()>0){
	    	paintList.clear();
	    }
	    if(studyList!=null&&studyList.size()>0){
	    	studyList.clear();
	    }
	    if(cateList!=null&&cateList.size()>0){
	    	cateList.clear();
	    }
	    if(shoppingList!=null&&shoppingList.size()>0){
	    	shoppingList.clear();
	    }
	    if(helperList!=null&&helperList.size()>0){
	    	helperList.clear();
	    }
	    if(selectedTypes!=null&&selectedTypes.size()>0){
	    	selectedTypes.clear();
	    }
	    foreignExpanded=true;
	    dialectExpanded=true;
	    sportExpanded=true;
	    instrumentsExpanded=true;
	    singExpanded=true;
	    danceExpanded=true;
	    chessExpanded=true;
	    paintExpanded=true;
	    studyExpanded=true;
	    cateExpanded=true;
	    shoppingExpanded=true;
	    helperExpanded=true;
	    carSelected=true;
	    etiquetteSelected=true;
	    masqueradeSelected=true;
	    gameSelected=true;
	    ktvSelected=true;
	    movieSelected=true;
	    operaSelected=true;
	    scenicSelected=true;
	    barSelected=true;
	    mealSelected=true;
		
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids not listed reach default and do nothing.
		switch (v.getId()) {
		case R.id.apply_btn:
			// Same submit flow as the title-bar handler in initData: validate, open the dialog,
			// then start ApplyCoachTask with the joined codes or CustomCoachTask with the text.
			String customStr=customSkillInput.getText().toString().trim();
			if((selectedTypes==null||selectedTypes.size()<=0)&&StringUtils.isEmpty(customStr)){
				 MyToast.show(activity, "请先选择陪练技能或请输入您擅长的陪练技能"); 
			}else{
				  if(loadingDialog!=null&&loadingDialog.isShowing()==false){
					  loadingDialog.show(); 
				  }
				  if(selectedTypes!=null&&selectedTypes.size()>0){
					  appendSelected(selectedTypes);
					  selectedTypesText=selectedBuilder.deleteCharAt(selectedBuilder.length()-1).toString();
					  task=new ApplyCoachTask(); 
					  task.startTask(); 
					  if(selectedBuilder!=null&&selectedBuilder.length()>0){
						  selectedBuilder.delete(0, selectedBuilder.length());//清空
					  }
				  }else{
					  if(!StringUtils.isEmpty(customStr)){
						  customCoachTask=new CustomCoachTask();
						  customCoachTask.startTask(customStr);
					  }
				  }
			}
			break;
		case R.id.apply_coach_lin_foreign:
			// A true flag means collapsed: the click shows the grid with a down arrow and records
			// expanded, and the next click reverses all three.
			if(foreignExpanded){
				foreignIcon.setImageResource(R.drawable.item_to_down);
				foreignGrid.setVisibility(View.VISIBLE);
				foreignExpanded=false;
			}else{
				foreignIcon.setImageResource(R.drawable.item_to_right);
				foreignGrid.setVisibility(View.GONE);
				foreignExpanded=true;
			}
			break;
		case R.id.apply_coach_lin_dialect:
			if(dialectExpanded){
				dialectIcon.setImageResource(R.drawable.item_to_down);
				dialectGrid.setVisibility(View.VISIBLE);
				dialectExpanded=false;
			}else{
				dialectIcon.setImageResource(R.drawable.item_to_right);
				dialectGrid.setVisibility(View.GONE);
				dialectExpanded=true;
			}
			break;
		case R.id.apply_coach_lin_sport:
			if(sportExpanded){
				sportIcon.setImageResource(R.drawable.item_to_down);
				sportGrid.setVisibility(View.VISIBLE);
				sportExpanded=false;
			}else{
				sportIcon.setImageResource(R.drawable.item_to_right);
				sportGrid.setVisibility(View.GONE);
				sportExpanded=true;
			}
			break;
		case R.id.apply_coach_lin_instruments:
			if(instrumentsExpanded){
				instrumentsIcon.setImageResource(R.drawable.item_to_down);
				instrumentsGrid.setVisibility(View.VISIBLE);
				instrumentsExpanded=false;
			}else{
				instrumentsIcon.setImageResource(R.drawable.item_to_right);
				instrumentsGrid.setVisibility(View.GONE);
				instrumentsExpanded=true;
			}
			break;
		case R.id.apply_coach_lin_sing:
			if(singExpanded){
				singIcon.setImageResource(R.drawable.item_to_down);
				// Expanding sing shows the grid when it has rows and singEmptyText otherwise;
				// collapsing hides both, so whichever was shown is cleared.
				if(singList.size()>0){
					singGrid.setVisibility(View.VISIBLE);
				}else{
					singEmptyText.setVisibility(View.VISIBLE);
				}
				singExpanded=false;
			}else{
				singIcon.setImageResource(R.drawable.item_to_right);
				singGrid.setVisibility(View.GONE);
				singEmptyText.setVisibility(View.GONE);
				singExpanded=true;
			}
			break;
		case R.id.apply_coach_lin_dance:
			if(danceExpanded){
				danceIcon.setImageResource(R.drawable.item_to_down);
				danceGrid.setVisibility(View.VISIBLE);
				danceExpanded=false;
			}else{
				danceIcon.setImageResource(R.drawable.item_to_right);
				danceGrid.setVisibility(View.GONE);
				danceExpanded=true;
			}
			break;
		case R.id.apply_coach_lin_chess:
			if(chessExpanded){
				chessIcon.setImageResource(R.drawable.item_to_down);
				chessGrid.setVisibility(View.VISIBLE);
				chessExpanded=false;
			}else{
				chessIcon.setImageResource(R.drawable.item_to_right);
				chessGrid.setVisibility(View.GONE);
				chessExpanded=true;
			}
			break;
		case R.id.apply_coach_lin_paint:
			if(paintExpanded){
				paintIcon.setImageResource(R.drawable.item_to_down);
				paintGrid.setVisibility(View.VISIBLE);
				paintExpanded=false;
			}else{
				paintIcon.setImageResource(R.drawable.item_to_right);
				paintGrid.setVisibility(View.GONE);
				paintExpanded=true;
			}
			break;
		case R.id.apply_coach_lin_study:
			if(studyExpanded){
				studyIcon.setImageResource(R.drawable.item_to_down);
				studyGrid.setVisibility(View.VISIBLE);
				studyExpanded=false;
			}else{
				studyIcon.setImageResource(R.drawable.item_to_right);
				studyGrid.setVisibility(View.GONE);
				studyExpanded=true;
			}
			break;
		case R.id.apply_coach_lin_cate:
			if(cateExpanded){
				cateIcon.setImageResource(R.drawable.item_to_down);
				cateGrid.setVisibility(View.VISIBLE);
				cateExpanded=false;
			}else{
				cateIcon.setImageResource(R.drawable.item_to_right);
				cateGrid.setVisibility(View.GONE);
				cateExpanded=true;
			}
			break;
		case R.id.apply_coach_lin_shopping:
			if(shoppingExpanded){
				shoppingIcon.setImageResource(R.drawable.item_to_down);
				shoppingGrid.setVisibility(View.VISIBLE);
				shoppingExpanded=false;
			}else{
				shoppingIcon.setImageResource(R.drawable.item_to_right);
				shoppingGrid.setVisibility(View.GONE);
				shoppingExpanded=true;
			}
			break;
		case R.id.apply_coach_lin_helper:
			if(helperExpanded){
				helperIcon.setImageResource(R.drawable.item_to_down);
				helperGrid.setVisibility(View.VISIBLE);
				helperExpanded=false;
			}else{
				helperIcon.setImageResource(R.drawable.item_to_right);
				helperGrid.setVisibility(View.GONE);
				helperExpanded=true;
			}
			break;
		case R.id.apply_coach_lin_car:
			// Selecting shows the icon and appends "1001"; deselecting removes it. remove receives
			// a String, so ArrayList.remove(Object) drops the first equal entry rather than
			// treating the argument as an index.
			if(carSelected){
				carIcon.setVisibility(View.VISIBLE);
				carSelected=false;
				selectedTypes.add("1001");
			}else{
				carIcon.setVisibility(View.INVISIBLE);
				selectedTypes.remove("1001");
				carSelected=true;
			}
			break;
		case R.id.apply_coach_lin_etiquette:
			// The remaining rows use the same toggle, each with its own code string, which matches
			// the setting key initData checked for that row.
			if(etiquetteSelected){
				etiquetteIcon.setVisibility(View.VISIBLE);
				selectedTypes.add("1002");
				etiquetteSelected=false;
			}else{
				etiquetteIcon.setVisibility(View.INVISIBLE);
				selectedTypes.remove("1002");
				etiquetteSelected=true;
			}
			break;
		case R.id.apply_coach_lin_masquerade:
			if(masqueradeSelected){
				masqueradeIcon.setVisibility(View.VISIBLE);
				selectedTypes.add("1003");
				masqueradeSelected=false;
			}else{
				masqueradeIcon.setVisibility(View.INVISIBLE);
				selectedTypes.remove("1003");
				masqueradeSelected=true;
			}
			break;
		case R.id.apply_coach_lin_game:
			if(gameSelected){
				gameIcon.setVisibility(View.VISIBLE);
				selectedTypes.add("1004");
				gameSelected=false;
			}else{
				gameIcon.setVisibility(View.INVISIBLE);
				selectedTypes.remove("1004");
				gameSelected=true;
			}
			break;
		case R.id.apply_coach_lin_ktv:
			if(ktvSelected){
				ktvIcon.setVisibility(View.VISIBLE);
				selectedTypes.add("1005");
				ktvSelected=false;
			}else{
				ktvIcon.setVisibility(View.INVISIBLE);
				selectedTypes.remove("1005");
				ktvSelected=true;
			}
			break;
		case R.id.apply_coach_lin_movie:
			if(movieSelected){
				movieIcon.setVisibility(View.VISIBLE);
				selectedTypes.add("1006");
				movieSelected=false;
			}else{
				movieIcon.setVisibility(View.INVISIBLE);
				selectedTypes.remove("1006");
				movieSelected=true;
			}
			break;
		case R.id.apply_coach_lin_opera:
			// Same toggle; the code added here is "1007", the key initData checked to decide
			// whether this row shows.
			if(operaSelected){
				operaIcon.setVisibility(View.VISIBLE);
				selectedTypes.add("1007");
				operaSelected=false;
			}else{
				operaIcon.setVisibility(View.INVISIBLE);
				selectedTypes.remove("1007");
				operaSelected=true;
			}
			break;
		case R.id.apply_coach_lin_scenic:
			if(scenicSelected){
				scenicIcon.setVisibility(View.VISIBLE);
				selectedTypes.add("1008");
				scenicSelected=false;
			}else{
				scenicIcon.setVisibility(View.INVISIBLE);
				selectedTypes.remove("1008");
				scenicSelected=true;
			}
			break;
		case R.id.apply_coach_lin_bar:
			if(barSelected){
				barIcon.setVisibility(View.VISIBLE);
				selectedTypes.add("1009");
				barSelected=false;
			}else{
				barIcon.setVisibility(View.INVISIBLE);
				selectedTypes.remove("1009");
				barSelected=true;
			}
			break;
		case R.id.apply_coach_lin_meal:
			if(mealSelected){
				mealIcon.setVisibility(View.VISIBLE);
				selectedTypes.add("1010");
				mealSelected=false;
			}else{
				mealIcon.setVisibility(View.INVISIBLE);
				selectedTypes.remove("1010");
				mealSelected=true;
			}
			break;
		case R.id.apply_coach_lin_reallybar:
			// Last row toggle, with "1011"; the flag starts true, so the first click selects.
			if(reallyBarSelected){
				reallyBarIcon.setVisibility(View.VISIBLE);
				selectedTypes.add("1011");
				reallyBarSelected=false;
			}else{
				reallyBarIcon.setVisibility(View.INVISIBLE);
				selectedTypes.remove("1011");
				reallyBarSelected=true;
			}
			break;
		default:
			break;
		}
		
	}
	
	//把选中的技能类型拼接成以逗号结尾的字符串
	public void  appendSelected(List<String> selected){
		// Appends without clearing the buffer, so the caller must empty it between calls. Example:
		// ["1002","1007"] yields "1002,1007,".
		for(String s:selected){
			selectedBuilder.append(s+",");
		}
	}
	
	/**
	 * Sends the joined selected codes. doInBackground builds and posts the request and returns the
	 * reply, which onPostExecute casts back to ZpmsResponseMessage.
	 */
	class ApplyCoachTask extends MyHttpAsyncTask{ //提交申请
		
		@Override
		protected Object doInBackground(Object... arg0) {
			ApplyCoachRequest request = new ApplyCoachRequest();
			// The user id comes from MySp under "userId", defaulting to an empty string when
			// absent.
			String userId=new MySp(getApplicationContext()).getString("userId", "");
			request.setUserId(userId);
			request.setCoachType(selectedTypesText);
			// Set before the request; only a non-null result reaches the line at the end of
			// onPostExecute that sets it back to false.
			app.isFistApplyCoach=true;
			// Posts to the apply-coach URL with ApplyCoachResponse as the business-data class; the
			// message is returned as is, and a null is handled in onPostExecute.
			ZpmsResponseMessage msg = MyHttpUtil.postWithTokenNew(request, ApplyCoachResponse.class, ConstantValue.URL_USER_APPLY_COACH, getApplicationContext());
			return msg;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage msg = (ZpmsResponseMessage) result;
			// A null result means no response came back, so the dialog is closed and a busy
			// message is shown.
			if (msg == null) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss(); 
				}
				MyToast.show(activity, "服务器繁忙");
			} else {
				// Code 0 is the success branch; any other code reports the server's err text, or a
				// fallback, through showError.
				int code = msg.getCode();
				ApplyCoachResponse response = (ApplyCoachResponse) msg.getBizData();
				if (code == 0) {  //if success
					// With custom text also present, the custom request is chained now and the
					// dialog is left open; that task then dismisses it and does the identity sync
					// and navigation, so this branch skips both. The text is read from the view
					// again, so edits made since submitting are what gets sent.
					if(!StringUtils.isEmpty(customSkillInput.getText().toString().trim())){ //同时提交自定义技能
						customCoachTask=new CustomCoachTask();
						customCoachTask.startTask(customSkillInput.getText().toString().trim());
					}else{
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss(); 
						}
						// Identities in the response drive both the repository writes and the next
						// screen; with none, the repository and coachIdentityList are left as they
						// were and navigation uses whatever the list already held.
						List<CoachIdentity> identitys=response.getCoachIdentitys();
						if(identitys!=null&&identitys.size()>0){//数据库为空，添加所有；否则比较出不同值添加
							if(app==null){
								app=(MyApplication)getApplication();
							}
							
						// The application's list is cleared before being rebuilt below.
						if(app.coachIdentityList!=null&&app.coachIdentityList.size()>0){
							app.coachIdentityList.clear();
						} 
						if(coachDatabase==null){
							coachDatabase=new AreaRepository(getApplicationContext());
						} 
						// This local list of repository rows shadows the field of the same name,
						// which holds codes picked on this screen; here each row supplies a stored
						// "coachType".
						ArrayList<HashMap<String, String>> selectedTypes=coachDatabase.selectedTypes(); //从数据库获取入驻陪练技能                              
					      boolean isEmpty=true;
					      List<CoachIdentity> coachIdentityList=new ArrayList<CoachIdentity>();
					      List<String> identityCoachType=new ArrayList<String>();
					      // When types are already stored, their codes are gathered so that only
					      // new identities go into the rebuilt list; when none are stored, the
					      // whole response list becomes coachIdentityList.
					      if(selectedTypes!=null&&selectedTypes.size()>0){//有入驻技能
					    	  for(Map<String, String> map:selectedTypes){
					    		  if(map!=null&&map.get("coachType")!=null){
					    			  identityCoachType.add(map.get("coachType"));
					    		  }
					    	  } 
					    	  isEmpty=false;
					      }else{ //无入驻技能，数据库为空
					    	  app.coachIdentityList=identitys; //直接赋值
					      }
					      
							// Identities without a coachId or with identity 0 are skipped. The
							// new-or-not check uses the codes read before this loop, so saves made
							// inside it do not change which identities count as new. Example:
							// stored ["1001"] and response 1001 and 1005 give a rebuilt list
							// holding only 1005.
							for(CoachIdentity identity:identitys){
								String coachId=identity.getCoachId();
								if(coachId!=null&&identity.getIdentity()!=0){
									int coachType=identity.getIdentity();
									int isValid=identity.getIsValid();
									if(!isEmpty&&identityCoachType.size()>0){
										if(!identityCoachType.contains(coachType+"")){
											coachIdentityList.add(identity);
				    	       				}
				    				        				     
									}
									// Identities of 100000 or more are saved with their name, and
									// skipped when the name is empty; lower ones use the
									// three-argument save without a name. Example: 1005 takes the
									// short form.
									if(identity.getIdentity()>=100000){
										String name=identity.getCoachName();
										if(!StringUtils.isEmpty(name)){
											coachDatabase.saveCoachType(coachType+"", name, coachId, isValid+"");
										}
									}else{
										coachDatabase.saveCoachType(coachType+"", coachId, isValid+"");
									}
								}
							}
							// Only when types were already stored is the list replaced with the
							// new identities; otherwise it already holds the full response list
							// from above.
							if(!isEmpty){
								app.coachIdentityList=coachIdentityList;
							}
						}
						
						MyToast.show(activity, "添加技能成功");
						// "havaApplyCoachUserIdStr" holds comma-separated user ids. Empty means
						// none recorded yet: the current id is stored and the work-time screen
						// opens.
						MySp pHelper=new MySp(getApplicationContext());
						if("".equals(pHelper.getString("havaApplyCoachUserIdStr",""))){ //还没申请过
							pHelper.putString("havaApplyCoachUserIdStr",pHelper.getString("userId",""));
							pHelper.commit();
							openPage(SetWorkTimeFragment.class, null);
				    		finish();
						}else{
							String oldStr=pHelper.getString("havaApplyCoachUserIdStr","");
							// split yields whole ids and contains compares them exactly, so a
							// stored "12" does not match user "1". Example: "a,b" splits into
							// ["a","b"].
							List<String> oldStrList=Arrays.asList(oldStr.split(","));
							if(oldStrList.contains(pHelper.getString("userId",""))){
								if(app==null){
									app=(MyApplication)getApplication();
								}
								// For a recorded user, the first identity in coachIdentityList
								// picks the next screen: type 1001 opens CoachCarFragment, any
								// other type opens CoachYogaFragment, and both receive the type
								// and name in the bundle.
								if(app.coachIdentityList!=null&&app.coachIdentityList.size()>0){
									CoachIdentity identity=app.coachIdentityList.get(0);
									if(identity!=null&&identity.getIdentity()!=0){
										int type=identity.getIdentity();
										String name=identity.getCoachName();
										Bundle bundle=new Bundle();
										bundle.putString("coachType", type+"");
										bundle.putString("coachName", name);
										if(type==1001){
											openPage(CoachCarFragment.class, bundle);
										}else{
											openPage(CoachYogaFragment.class, bundle);
										}
										// The opened identity is removed from the head of the list
										// after its screen is opened, so the following entry moves
										// to index 0.
										app.coachIdentityList.remove(0);
										finish();
									}else{
										// No usable identity at the head: the cache is cleared and
										// MainActivity opened.
										clearCache();
										openPage(MainActivity.class, null);
							    		finish();
									}
								}else{
									// Empty or null list: same exit to MainActivity.
									clearCache();
									openPage(MainActivity.class, null);
						    		finish();
								}
							}else{
								// A user not yet recorded is appended after a comma, so "a,b" with
								// user "c" becomes "a,b,c", and the work-time screen opens.
								pHelper.putString("havaApplyCoachUserIdStr", oldStr+","+pHelper.getString("userId", ""));
								pHelper.commit();
								openPage(SetWorkTimeFragment.class, null);
					    		finish();
							}
						}
					}
				} else {
					// On a failing code the dialog is closed here, since no chained task will
					// close it.
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss(); 
					}
					 showError(code, StringUtils.isEmpty(msg.getErr()) ? "服务器繁忙" : msg.getErr()); 
				}
				// Reached for every non-null response, success or failure.
				app.isFistApplyCoach=false;
			}
		}
	}
	
	/**
	 * Posts only the custom skill name, passed as the first argument to startTask. Its success
	 * handling matches ApplyCoachTask's without the chaining step, and it also serves as the final
	 * step when ApplyCoachTask chains to it.
	 */
	class CustomCoachTask extends MyHttpAsyncTask{ //提交自定义技能
		
		@Override
		protected Object doInBackground(Object... arg0) {
			ApplyCustomCoachRequest request=new ApplyCustomCoachRequest();
			String userId=new MySp(getApplicationContext()).getString("userId", "");
			request.setUserId(userId);
			// The name must be the first startTask argument; both call sites pass the trimmed
			// text.
			request.setCoachName((String)arg0[0]);
			app.isFistApplyCoach=true;
			// Sent to the custom-coach URL but parsed with the same ApplyCoachResponse class, so
			// the identity handling below reads the same fields.
			ZpmsResponseMessage msg=MyHttpUtil.postWithTokenNew(request, ApplyCoachResponse.class, ConstantValue.URL_USER_APPLY_CUSTOM_COACH, getApplicationContext());
			return msg;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage msg = (ZpmsResponseMessage) result;
			// The dialog is closed before any branch, so this task ends the loading state whether
			// it runs alone or after ApplyCoachTask.
			if(loadingDialog!=null&&loadingDialog.isShowing()){
				loadingDialog.dismiss(); 
			}
			if (msg == null) {
				MyToast.show(activity, "服务器繁忙");
			} else {
				int code = msg.getCode();
				ApplyCoachResponse response = (ApplyCoachResponse) msg.getBizData();
				if (code == 0) {  //if success
					// The success toast comes before the identity sync here, whereas
					// ApplyCoachTask shows it after.
					MyToast.show(activity, "添加技能成功");
					List<CoachIdentity> identitys=response.getCoachIdentitys();
					if(identitys!=null&&identitys.size()>0){//数据库为空，添加所有；否则比较出不同值添加
						if(app==null){
							app=(MyApplication)getApplication();
						}
						
					if(app.coachIdentityList!=null&&app.coachIdentityList.size()>0){
						app.coachIdentityList.clear();
					}
					if(coachDatabase==null){
						coachDatabase=new AreaRepository(getApplicationContext());
					}
					
					// Stored types are read before the loop below saves any returned ones, so the
					// new-identity check compares against the earlier state.
					ArrayList<HashMap<String, String>> selectedTypes=coachDatabase.selectedTypes(); //从数据库获取入驻陪练技能                              
				      boolean isEmpty=true;
				      List<CoachIdentity> coachIdentityList=new ArrayList<CoachIdentity>();
				      List<String> identityCoachType=new ArrayList<String>();
				      if(selectedTypes!=null&&selectedTypes.size()>0){//有入驻技能
				    	  for(Map<String, String> map:selectedTypes){
				    		  if(map!=null&&map.get("coachType")!=null){
				    			  identityCoachType.add(map.get("coachType"));
				    		  }
				    	  }
				    	  isEmpty=false;
				      }else{ //无入驻技能，数据库为空
				    	  app.coachIdentityList=identitys; //直接赋值
				      }
				      
						// Same filtering and saving as ApplyCoachTask: a nonzero identity with a
						// coachId is saved, with its name when 100000 or above, and collected as
						// new when its code was not already stored.
						for(CoachIdentity identity:identitys){
							String coachId=identity.getCoachId();
							if(coachId!=null&&identity.getIdentity()!=0){
								int coachType=identity.getIdentity();
								int isValid=identity.getIsValid();
								if(!isEmpty&&identityCoachType.size()>0){
									if(!identityCoachType.contains(coachType+"")){
										coachIdentityList.add(identity);
			    	       				}
			    				        				     
								}
								if(identity.getIdentity()>=100000){
									String name=identity.getCoachName();
									if(!StringUtils.isEmpty(name)){
										coachDatabase.saveCoachType(coachType+"", name, coachId, isValid+"");
									}
								}else{
									coachDatabase.saveCoachType(coachType+"", coachId, isValid+"");
								}
							}
						}
						if(!isEmpty){
							app.coachIdentityList=coachIdentityList;
						}
					}
			
					// Next screen chosen from the recorded user-id list, as in ApplyCoachTask.
					MySp pHelper=new MySp(getApplicationContext());
					if("".equals(pHelper.getString("havaApplyCoachUserIdStr",""))){ //还没申请过
						pHelper.putString("havaApplyCoachUserIdStr",pHelper.getString("userId",""));
						pHelper.commit();
						openPage(SetWorkTimeFragment.class, null);
			    		finish();
					}else{
						String oldStr=pHelper.getString("havaApplyCoachUserIdStr","");
						List<String> oldStrList=Arrays.asList(oldStr.split(","));
						// Recorded user: the head of coachIdentityList, if valid, chooses between
						// the car and yoga screens and is then removed.
						if(oldStrList.contains(pHelper.getString("userId",""))){
							if(app==null){
								app=(MyApplication)getApplication();
							}
							if(app.coachIdentityList!=null&&app.coachIdentityList.size()>0){
								CoachIdentity identity=app.coachIdentityList.get(0);
								if(identity!=null&&identity.getIdentity()!=0){
									int type=identity.getIdentity();
									String name=identity.getCoachName();
									Bundle bundle=new Bundle();
									bundle.putString("coachType", type+"");
									bundle.putString("coachName", name);
									if(type==1001){
										openPage(CoachCarFragment.class, bundle);
									}else{
										openPage(CoachYogaFragment.class, bundle);
									}
									app.coachIdentityList.remove(0);
									finish();
								}else{
									clearCache();
									openPage(MainActivity.class, null);
						    		finish();
								}
							}else{
								clearCache();
								openPage(MainActivity.class, null);
					    		finish();
							}
						}else{
							// Appends the current id, making the stored text one entry longer,
							// before opening the work-time screen.
							pHelper.putString("havaApplyCoachUserIdStr", oldStr+","+pHelper.getString("userId", ""));
							pHelper.commit();
							openPage(SetWorkTimeFragment.class, null);
				    		finish();
						}
					}
			    	
				} else {
					 // Error path; the dialog was already closed above.
					 showError(code, StringUtils.isEmpty(msg.getErr()) ? "服务器繁忙" : msg.getErr()); 
				}
				// Cleared for any non-null response.
				app.isFistApplyCoach=false;
			}
		}
	}
	   
	   /**
	    * Cancels the standard-type and custom-skill requests, then empties the lists and
	    * selections. Adapters still holding those lists will report zero items.
	    */
	   @Override
	protected void onDestroy() {
		// cancel(true) is called on each task still referenced before its field is nulled.
		if (task != null) {
			task.cancel(true);
			task=null;
		}
		if (customCoachTask != null) {
			customCoachTask.cancel(true);
			customCoachTask=null;
		}
		// Lists and flags are reset after the tasks are cancelled, and coachTypeMap is dropped
		// before super.onDestroy runs.
		clearSelections();
		coachTypeMap=null;
		super.onDestroy();
	}

	   @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Every back-key branch returns true, so the base handling never runs for it; unlike
			// the title-bar back button, the no-argument case here also clears the cache.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(arguments!=null&&arguments.getString("enterFragmentName")!=null){
					if("UserRegSuccessFragment".equals(arguments.getString("enterFragmentName"))){
						clearCache();
						openPage(MainActivity.class, null); 
			    		finish(); 
					}else{
						clearCache();
				    	finish();  
					}
				}else{
					clearCache();
				    finish(); 
				}
				return true;
			} 
			// Other keys go to the base class.
			return super.onKeyDown(keyCode, event);
		}
	
/**
 * Grid adapter for cateList. isChice parallels the list by position and drives the check mark;
 * chiceState keeps selectedTypes in step with it. The other category adapters below repeat this
 * shape with their own list and coachTypeMap field.
 */
public class CateAdpter extends BaseAdapter{
		
		/**
		 * Sized when the adapter is constructed, from the list the field holds then; positions
		 * index both this array and the list, so both must hold the position being used.
		 */
		private boolean[] isChice=new boolean[cateList.size()];
		private Context context;
		/**
		 * One holder field reused by every getView call and reassigned on each, so it only points
		 * at the row currently being bound.
		 */
		ViewHolder holder=null;
		
		public CateAdpter(Context mcontext){
			// Every item starts unselected.
			for(int i=0;i<cateList.size();i++){
				isChice[i]=false;
			}
			context=mcontext;
		}
		@Override
		public int getCount() {
			return cateList.size();
		}

		@Override
		public Object getItem(int position) {
			return cateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Recycled rows reuse the holder saved as the view's tag; new rows inflate
			// addmoreicon_itme and store one.
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.addmoreicon_itme, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.image_item);
				holder.checkMark = (ImageView) convertView.findViewById(R.id.item_yes);
				holder.label = (TextView) convertView.findViewById(R.id.text_item);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The icon id is found by coachType in coachTypeMap.cateTypes, then under
			// "coach_type_icon_id" as an Integer; every coachType in cateList needs an entry
			// there.
			String tempStr=cateList.get(position).get("coachType");
			ImageLoader2.display(activity, ((Integer) coachTypeMap.cateTypes.get(tempStr).get("coach_type_icon_id")).intValue(), holder.icon);
			holder.label.setText(cateList.get(position).get("coachName"));
			
			// The check mark is set on every bind, so a recycled row does not keep the mark of the
			// item it showed before.
			if(isChice[position]){
				holder.checkMark.setVisibility(View.VISIBLE);
			}else{
				holder.checkMark.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		/**
		 * Flips the item's flag and redraws, then syncs selectedTypes: deselecting removes entries
		 * equal to this item's coachType by index, selecting appends it. Example: ["1001","X"]
		 * with X deselected removes index 1, leaving ["1001"].
		 */
		public void chiceState(int position) {
			isChice[position] = !isChice[position];
			notifyDataSetChanged();
			if(!isChice[position]){
				for(int i=0;i<selectedTypes.size();i++){
					if(cateList.get(position).get("coachType").equals(selectedTypes.get(i)))
					selectedTypes.remove(i);
				}
			}else{
				selectedTypes.add(cateList.get(position).get("coachType"));
			}
		}

		class ViewHolder {
			ImageView icon,checkMark;
			TextView label;
		}
	}


/**
 * Same structure as CateAdpter over chessList, with icons from coachTypeMap.chessTypes.
 */
public class ChessAdpter extends BaseAdapter{//棋牌
	
	/**
	 * Length fixed at construction from chessList.size(); initData builds this adapter only when
	 * that size is above zero.
	 */
	private boolean[] isChice=new boolean[chessList.size()];
	private Context context;
	ViewHolder holder=null;
	
	public ChessAdpter(Context mcontext){
		for(int i=0;i<chessList.size();i++){
			isChice[i]=false;
		}
		context=mcontext;
	}
	@Override
	public int getCount() {
		return chessList.size();
	}

	@Override
	public Object getItem(int position) {
		return chessList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.addmoreicon_itme, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image_item);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.item_yes);
			holder.label = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String tempStr=chessList.get(position).get("coachType");
		// Icon id from chessTypes by the row's coachType; a coachType with no entry there cannot
		// be bound.
		ImageLoader2.display(activity, ((Integer) coachTypeMap.chessTypes.get(tempStr).get("coach_type_icon_id")).intValue(), holder.icon);
		holder.label.setText(chessList.get(position).get("coachName"));
		
		if(isChice[position]){
			holder.checkMark.setVisibility(View.VISIBLE);
		}else{
			holder.checkMark.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Runs from the chess grid's item listener set in initData; the flag flip and the
	 * selectedTypes change happen together.
	 */
	public void chiceState(int position) {
		isChice[position] = !isChice[position];
		notifyDataSetChanged();
		if(!isChice[position]){
			for(int i=0;i<selectedTypes.size();i++){
				if(chessList.get(position).get("coachType").equals(selectedTypes.get(i)))
				selectedTypes.remove(i);
			}
		}else{
			selectedTypes.add(chessList.get(position).get("coachType"));
		}
	}

	class ViewHolder {
		ImageView icon,checkMark;
		TextView label;
	}
}

/**
 * Dance grid adapter; reads danceList and coachTypeMap.danceTypes.
 */
public class DanceAdpter extends BaseAdapter{//舞蹈
	
	/**
	 * Sized from danceList when initData constructs the adapter.
	 */
	private boolean[] isChice=new boolean[danceList.size()];
	private Context context;
	ViewHolder holder=null;
	
	public DanceAdpter(Context mcontext){
		for(int i=0;i<danceList.size();i++){
			isChice[i]=false;
		}
		context=mcontext;
	}
	@Override
	public int getCount() {
		return danceList.size();
	}

	@Override
	public Object getItem(int position) {
		return danceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.addmoreicon_itme, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image_item);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.item_yes);
			holder.label = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String tempStr=danceList.get(position).get("coachType");
		// Icon from danceTypes, label from the row's "coachName".
		ImageLoader2.display(activity, ((Integer) coachTypeMap.danceTypes.get(tempStr).get("coach_type_icon_id")).intValue(), holder.icon);
		holder.label.setText(danceList.get(position).get("coachName"));
		
		if(isChice[position]){
			holder.checkMark.setVisibility(View.VISIBLE);
		}else{
			holder.checkMark.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Selecting appends this row's coachType to selectedTypes; deselecting removes the matching
	 * entry by index.
	 */
	public void chiceState(int position) {
		isChice[position] = !isChice[position];
		notifyDataSetChanged();
		if(!isChice[position]){
			for(int i=0;i<selectedTypes.size();i++){
				if(danceList.get(position).get("coachType").equals(selectedTypes.get(i)))
				selectedTypes.remove(i);
			}
		}else{
			selectedTypes.add(danceList.get(position).get("coachType"));
		}
	}

	class ViewHolder {
		ImageView icon,checkMark;
		TextView label;
	}
}

/**
 * Dialect grid adapter; reads dialectList and coachTypeMap.dialectTypes.
 */
public class DialectAdpter extends BaseAdapter{//方言
	
	/**
	 * One flag per dialect row, all false at construction.
	 */
	private boolean[] isChice=new boolean[dialectList.size()];
	private Context context;
	ViewHolder holder=null;
	
	public DialectAdpter(Context mcontext){
		for(int i=0;i<dialectList.size();i++){
			isChice[i]=false;
		}
		context=mcontext;
	}
	@Override
	public int getCount() {
		return dialectList.size();
	}

	@Override
	public Object getItem(int position) {
		return dialectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.addmoreicon_itme, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image_item);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.item_yes);
			holder.label = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String tempStr=dialectList.get(position).get("coachType");
		// Icon id looked up in dialectTypes by coachType.
		ImageLoader2.display(activity, ((Integer) coachTypeMap.dialectTypes.get(tempStr).get("coach_type_icon_id")).intValue(), holder.icon);
		holder.label.setText(dialectList.get(position).get("coachName"));
		
		if(isChice[position]){
			holder.checkMark.setVisibility(View.VISIBLE);
		}else{
			holder.checkMark.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Toggle from the dialect grid's listener; the code kept in selectedTypes is the row's
	 * "coachType" value.
	 */
	public void chiceState(int position) {
		isChice[position] = !isChice[position];
		notifyDataSetChanged();
		if(!isChice[position]){
			for(int i=0;i<selectedTypes.size();i++){
				if(dialectList.get(position).get("coachType").equals(selectedTypes.get(i)))
				selectedTypes.remove(i);
			}
		}else{
			selectedTypes.add(dialectList.get(position).get("coachType"));
		}
	}

	class ViewHolder {
		ImageView icon,checkMark;
		TextView label;
	}
}

/**
 * Foreign grid adapter; reads foreignList and coachTypeMap.foreignTypes.
 */
public class ForeignAdpter extends BaseAdapter{//外语
	
	/**
	 * Fixed to foreignList's size when initData creates the adapter.
	 */
	private boolean[] isChice=new boolean[foreignList.size()];
	private Context context;
	ViewHolder holder=null;
	
	public ForeignAdpter(Context mcontext){
		for(int i=0;i<foreignList.size();i++){
			isChice[i]=false;
		}
		context=mcontext;
	}
	@Override
	public int getCount() {
		return foreignList.size();
	}

	@Override
	public Object getItem(int position) {
		return foreignList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.addmoreicon_itme, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image_item);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.item_yes);
			holder.label = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String tempStr=foreignList.get(position).get("coachType");
		// Icon id looked up in foreignTypes by the row's coachType.
		ImageLoader2.display(activity, ((Integer) coachTypeMap.foreignTypes.get(tempStr).get("coach_type_icon_id")).intValue(), holder.icon);
		holder.label.setText(foreignList.get(position).get("coachName"));
		
		if(isChice[position]){
			holder.checkMark.setVisibility(View.VISIBLE);
		}else{
			holder.checkMark.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Flip, redraw, then add or remove this row's code in selectedTypes.
	 */
	public void chiceState(int position) {
		isChice[position] = !isChice[position];
		notifyDataSetChanged();
		if(!isChice[position]){
			for(int i=0;i<selectedTypes.size();i++){
				if(foreignList.get(position).get("coachType").equals(selectedTypes.get(i)))
				selectedTypes.remove(i);
			}
		}else{
			selectedTypes.add(foreignList.get(position).get("coachType"));
		}
	}

	class ViewHolder {
		ImageView icon,checkMark;
		TextView label;
	}
}

/**
 * Helper grid adapter; reads helperList and coachTypeMap.helperTypes.
 */
public class HelperAdpter extends BaseAdapter{
	
	/**
	 * Index-aligned with helperList as loaded in initData.
	 */
	private boolean[] isChice=new boolean[helperList.size()];
	private Context context;
	ViewHolder holder=null;
	
	public HelperAdpter(Context mcontext){
		for(int i=0;i<helperList.size();i++){
			isChice[i]=false;
		}
		context=mcontext;
	}
	@Override
	public int getCount() {
		return helperList.size();
	}

	@Override
	public Object getItem(int position) {
		return helperList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.addmoreicon_itme, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image_item);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.item_yes);
			holder.label = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String tempStr=helperList.get(position).get("coachType");
		// Icon id from helperTypes; the label shows "coachName".
		ImageLoader2.display(activity, ((Integer) coachTypeMap.helperTypes.get(tempStr).get("coach_type_icon_id")).intValue(), holder.icon);
		holder.label.setText(helperList.get(position).get("coachName"));
		
		if(isChice[position]){
			holder.checkMark.setVisibility(View.VISIBLE);
		}else{
			holder.checkMark.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Keeps the check mark and selectedTypes in step for helper items.
	 */
	public void chiceState(int position) {
		isChice[position] = !isChice[position];
		notifyDataSetChanged();
		if(!isChice[position]){
			for(int i=0;i<selectedTypes.size();i++){
				if(helperList.get(position).get("coachType").equals(selectedTypes.get(i)))
				selectedTypes.remove(i);
			}
		}else{
			selectedTypes.add(helperList.get(position).get("coachType"));
		}
	}

	class ViewHolder {
		ImageView icon,checkMark;
		TextView label;
	}
}

/**
 * Instruments grid adapter; reads instrumentsList and coachTypeMap.instrumentsTypes.
 */
public class InstrumentsAdpter extends BaseAdapter{//乐器
	
	/**
	 * Sized from instrumentsList when constructed.
	 */
	private boolean[] isChice=new boolean[instrumentsList.size()];
	private Context context;
	ViewHolder holder=null;
	
	public InstrumentsAdpter(Context mcontext){
		for(int i=0;i<instrumentsList.size();i++){
			isChice[i]=false;
		}
		context=mcontext;
	}
	@Override
	public int getCount() {
		return instrumentsList.size();
	}

	@Override
	public Object getItem(int position) {
		return instrumentsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.addmoreicon_itme, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image_item);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.item_yes);
			holder.label = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String tempStr=instrumentsList.get(position).get("coachType");
		// Icon id from instrumentsTypes by coachType.
		ImageLoader2.display(activity, ((Integer) coachTypeMap.instrumentsTypes.get(tempStr).get("coach_type_icon_id")).intValue(), holder.icon);
		holder.label.setText(instrumentsList.get(position).get("coachName"));
		
		if(isChice[position]){
			holder.checkMark.setVisibility(View.VISIBLE);
		}else{
			holder.checkMark.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * The selected state lives only in isChice; selectedTypes mirrors it through the add and
	 * remove here.
	 */
	public void chiceState(int position) {
		isChice[position] = !isChice[position];
		notifyDataSetChanged();
		if(!isChice[position]){
			for(int i=0;i<selectedTypes.size();i++){
				if(instrumentsList.get(position).get("coachType").equals(selectedTypes.get(i)))
				selectedTypes.remove(i);
			}
		}else{
			selectedTypes.add(instrumentsList.get(position).get("coachType"));
		}
	}

	class ViewHolder {
		ImageView icon,checkMark;
		TextView label;
	}
}

/**
 * Paint grid adapter; reads paintList and coachTypeMap.paintTypes.
 */
public class PaintAdpter extends BaseAdapter{//书画
	
	/**
	 * One flag per paint row.
	 */
	private boolean[] isChice=new boolean[paintList.size()];
	private Context context;
	ViewHolder holder=null;
	
	public PaintAdpter(Context mcontext){
		for(int i=0;i<paintList.size();i++){
			isChice[i]=false;
		}
		context=mcontext;
	}
	@Override
	public int getCount() {
		return paintList.size();
	}

	@Override
	public Object getItem(int position) {
		return paintList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.addmoreicon_itme, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image_item);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.item_yes);
			holder.label = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String tempStr=paintList.get(position).get("coachType");
		// Icon id from paintTypes by coachType.
		ImageLoader2.display(activity, ((Integer) coachTypeMap.paintTypes.get(tempStr).get("coach_type_icon_id")).intValue(), holder.icon);
		holder.label.setText(paintList.get(position).get("coachName"));
		
		if(isChice[position]){
			holder.checkMark.setVisibility(View.VISIBLE);
		}else{
			holder.checkMark.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Toggle for paint items, called by the paint grid's item listener.
	 */
	public void chiceState(int position) {
		isChice[position] = !isChice[position];
		notifyDataSetChanged();
		if(!isChice[position]){
			for(int i=0;i<selectedTypes.size();i++){
				if(paintList.get(position).get("coachType").equals(selectedTypes.get(i)))
				selectedTypes.remove(i);
			}
		}else{
			selectedTypes.add(paintList.get(position).get("coachType"));
		}
	}

	class ViewHolder {
		ImageView icon,checkMark;
		TextView label;
	}
}

/**
 * Shopping grid adapter; reads shoppingList and coachTypeMap.shoppingTypes.
 */
public class ShoppingAdpter extends BaseAdapter{//购物
	
	/**
	 * Sized from shoppingList when initData constructs the adapter.
	 */
	private boolean[] isChice=new boolean[shoppingList.size()];
	private Context context;
	ViewHolder holder=null;
	
	public ShoppingAdpter(Context mcontext){
		for(int i=0;i<shoppingList.size();i++){
			isChice[i]=false;
		}
		context=mcontext;
	}
	@Override
	public int getCount() {
		return shoppingList.size();
	}

	@Override
	public Object getItem(int position) {
		return shoppingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.addmoreicon_itme, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image_item);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.item_yes);
			holder.label = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String tempStr=shoppingList.get(position).get("coachType");
		// Icon id from shoppingTypes by coachType.
		ImageLoader2.display(activity, ((Integer) coachTypeMap.shoppingTypes.get(tempStr).get("coach_type_icon_id")).intValue(), holder.icon);
		holder.label.setText(shoppingList.get(position).get("coachName"));
		
		if(isChice[position]){
			holder.checkMark.setVisibility(View.VISIBLE);
		}else{
			holder.checkMark.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Toggle for shopping items; selecting appends the row's code to selectedTypes.
	 */
	public void chiceState(int position) {
		isChice[position] = !isChice[position];
		notifyDataSetChanged();
		if(!isChice[position]){
			for(int i=0;i<selectedTypes.size();i++){
				if(shoppingList.get(position).get("coachType").equals(selectedTypes.get(i)))
				selectedTypes.remove(i);
			}
		}else{
			selectedTypes.add(shoppingList.get(position).get("coachType"));
		}
	}

	class ViewHolder {
		ImageView icon,checkMark;
		TextView label;
	}
}

/**
 * Sing grid adapter; reads singList and coachTypeMap.singTypes.
 */
public class SingAdpter extends BaseAdapter{//唱歌
	
	/**
	 * Sized from singList at construction; onClick's sing case also reads singList.size() to
	 * choose between grid and empty text.
	 */
	private boolean[] isChice=new boolean[singList.size()];
	private Context context;
	ViewHolder holder=null;
	
	public SingAdpter(Context mcontext){
		for(int i=0;i<singList.size();i++){
			isChice[i]=false;
		}
		context=mcontext;
	}
	@Override
	public int getCount() {
		// Equals singList.size(), since a size is never negative.
		return singList.size()>0?singList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return singList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.addmoreicon_itme, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image_item);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.item_yes);
			holder.label = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String tempStr=singList.get(position).get("coachType");
		// Icon id from singTypes by coachType.
		ImageLoader2.display(activity, ((Integer) coachTypeMap.singTypes.get(tempStr).get("coach_type_icon_id")).intValue(), holder.icon);
		holder.label.setText(singList.get(position).get("coachName"));
		
		if(isChice[position]){
			holder.checkMark.setVisibility(View.VISIBLE);
		}else{
			holder.checkMark.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Toggle for sing items, called by the sing grid's item listener.
	 */
	public void chiceState(int position) {
		isChice[position] = !isChice[position];
		notifyDataSetChanged();
		if(!isChice[position]){
			for(int i=0;i<selectedTypes.size();i++){
				if(singList.get(position).get("coachType").equals(selectedTypes.get(i)))
				selectedTypes.remove(i);
			}
		}else{
			selectedTypes.add(singList.get(position).get("coachType"));
		}
	}

	class ViewHolder {
		ImageView icon,checkMark;
		TextView label;
	}
}

/**
 * Sport grid adapter; reads sportList and coachTypeMap.sportTypes.
 */
public class SportAdpter extends BaseAdapter{//运动健身
	
	/**
	 * Sized from sportList when constructed.
	 */
	private boolean[] isChice=new boolean[sportList.size()];
	private Context context;
	ViewHolder holder=null;
	
	public SportAdpter(Context mcontext){
		for(int i=0;i<sportList.size();i++){
			isChice[i]=false;
		}
		context=mcontext;
	}
	@Override
	public int getCount() {
		return sportList.size();
	}

	@Override
	public Object getItem(int position) {
		return sportList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.addmoreicon_itme, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image_item);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.item_yes);
			holder.label = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String tempStr=sportList.get(position).get("coachType");
		// Icon id from sportTypes by coachType.
		ImageLoader2.display(activity, ((Integer) coachTypeMap.sportTypes.get(tempStr).get("coach_type_icon_id")).intValue(), holder.icon);
		holder.label.setText(sportList.get(position).get("coachName"));
		
		if(isChice[position]){
			holder.checkMark.setVisibility(View.VISIBLE);
		}else{
			holder.checkMark.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Toggle for sport items; deselecting scans selectedTypes for this row's code.
	 */
	public void chiceState(int position) {
		isChice[position] = !isChice[position];
		notifyDataSetChanged();
		if(!isChice[position]){
			for(int i=0;i<selectedTypes.size();i++){
				if(sportList.get(position).get("coachType").equals(selectedTypes.get(i)))
				selectedTypes.remove(i);
			}
		}else{
			selectedTypes.add(sportList.get(position).get("coachType"));
		}
	}

	class ViewHolder {
		ImageView icon,checkMark;
		TextView label;
	}
}

/**
 * Study grid adapter; reads studyList and coachTypeMap.studyTypes.
 */
public class StudyAdpter extends BaseAdapter{//学科辅导
	
	/**
	 * Sized from studyList when initData constructs the adapter.
	 */
	private boolean[] isChice=new boolean[studyList.size()];
	private Context context;
	ViewHolder holder=null;
	
	public StudyAdpter(Context mcontext){
		for(int i=0;i<studyList.size();i++){
			isChice[i]=false;
		}
		context=mcontext;
	}
	@Override
	public int getCount() {
		return studyList.size();
	}

	@Override
	public Object getItem(int position) {
		return studyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.addmoreicon_itme, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image_item);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.item_yes);
			holder.label = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String tempStr=studyList.get(position).get("coachType");
		// Icon id from studyTypes by coachType.
		ImageLoader2.display(activity, ((Integer) coachTypeMap.studyTypes.get(tempStr).get("coach_type_icon_id")).intValue(), holder.icon);
		holder.label.setText(studyList.get(position).get("coachName"));
		
		if(isChice[position]){
			holder.checkMark.setVisibility(View.VISIBLE);
		}else{
			holder.checkMark.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Toggle for study items; redraw happens before selectedTypes is updated, and both follow the
	 * new flag value.
	 */
	public void chiceState(int position) {
		isChice[position] = !isChice[position];
		notifyDataSetChanged();
		if(!isChice[position]){
			for(int i=0;i<selectedTypes.size();i++){
				if(studyList.get(position).get("coachType").equals(selectedTypes.get(i)))
				selectedTypes.remove(i);
			}
		}else{
			selectedTypes.add(studyList.get(position).get("coachType"));
		}
	}

	class ViewHolder {
		ImageView icon,checkMark;
		TextView label;
	}
}
	
}
