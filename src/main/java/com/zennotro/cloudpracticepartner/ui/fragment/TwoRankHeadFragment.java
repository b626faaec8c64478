/*
 * Shows a grid of coach subcategories for the parent category in application.typeOfCoachOfParent.
 * Each entry comes from CoachTypeInfoManager and holds an icon id and a description. Tapping an
 * entry stores its coach_type in application and opens the order-way screen, with the description
 * as its title.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二级分类页面: 以网格显示当前大类下的教练小类
 * 
 */

public class TwoRankHeadFragment extends BaseActivity {
	private CoachTypeInfoManager coachTypeInfoManager;
	
	private GridView gv_fragment_two_rank_head;
	/**
	 * The title falls back to "陪练" unless the incoming bundle supplies "typeText".
	 */
	private String typeText = "陪练";
	
	private List<HashMap<String, Object>> coachInfoMapList;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_two_rank_head, null);

		gv_fragment_two_rank_head = (GridView) view.findViewById(R.id.gv_fragment_two_rank_head);

		return view;
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, typeText, View.INVISIBLE, null);
		super.onResume();
	}

	@Override
	public void initData() {
		coachTypeInfoManager = new CoachTypeInfoManager();
		if(bundle != null && !bundle.isEmpty()){
			// The inherited bundle is read twice, and a missing key keeps the default.
			typeText = (bundle.getString("typeText") == null ? "陪练" : bundle.getString("typeText"));
		}
		
		//小类的教练类型
		List<String> list = coachTypeInfoManager.coachTypeListMap.get(application.typeOfCoachOfParent);
		coachInfoMapList = new ArrayList<HashMap<String,Object>>();
		
		// The grid keeps the list's order. Each key is resolved to its info map, and a key missing
		// from allCoachTypeInfoMap adds a null entry.
		for (String key : list) {
			coachInfoMapList.add(coachTypeInfoManager.allCoachTypeInfoMap.get(key));
		}
		
		gv_fragment_two_rank_head.setAdapter(new MyGridViewAdapter());
		
		gv_fragment_two_rank_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight onto coachInfoMapList, because the adapter reads the
				// same list.
				HashMap<String, Object> coachInfoMap = coachInfoMapList.get(position);
				String coachType = (String) coachInfoMap.get("coach_type");
				application.typeOfCoach = coachType;
				String desc = (String) coachInfoMap.get("coach_type_desc");
				
				//跳转
				Bundle bundle = new Bundle();
				bundle.putString("typeText", desc);
				// The tapped description becomes the next screen's title through the same
				// "typeText" key this screen reads.
				enterActivity(SelectMakeOrderWayFragment.class, bundle);
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		coachTypeInfoManager = null;
		super.onDestroy();
	}
	
	
	class MyGridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The count follows coachInfoMapList, which is filled in initData before the adapter
			// is set.
			return coachInfoMapList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String, Object> coachInfoMap = coachInfoMapList.get(position);
			// The icon id is stored as a boxed Integer and unboxed here, so the entry must hold
			// that key.
			int iconId = (Integer) coachInfoMap.get("coach_type_icon_id");
			String desc = (String) coachInfoMap.get("coach_type_desc");
			
			View view = View.inflate(baseContext, R.layout.item_gv_fragment_two_rank_head, null);
			ImageView iv_item_gv_fragment_two_head = (ImageView) view.findViewById(R.id.iv_item_gv_fragment_two_head);
			TextView tv_item_gv_fragment_two_head = (TextView) view.findViewById(R.id.tv_item_gv_fragment_two_head);
			
			//display Local Drawable.
			imageLoader.displayImage("drawable://" + iconId, iv_item_gv_fragment_two_head, options);
			// Under parent type "900" only the first two characters of the description are shown,
			// so those descriptions need at least two characters.
			if ("900".equals(application.typeOfCoachOfParent)) {
				tv_item_gv_fragment_two_head.setText(desc.substring(0, 2));
			} else {
				tv_item_gv_fragment_two_head.setText(desc);
			}

			return view;
		}
		
	}
}
