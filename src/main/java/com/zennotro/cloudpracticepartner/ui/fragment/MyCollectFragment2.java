/*
 * Shows a "my collections" screen as a ViewPager built from a list of CollectPage objects, of
 * which only one, a CollectListPage, is created. initData builds the pages and their adapter, then
 * loads data for the first page. onDestroy releases that page. The adapter adds and removes each
 * page's own view, and it uses that view as the key that isViewFromObject compares.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.page.CollectListPage;
import com.zennotro.cloudpracticepartner.ui.page.CollectPage;

import java.util.ArrayList;
import java.util.List;

public class MyCollectFragment2 extends BaseActivity{
	/**
	 * Indexed by page position in getPageTitle.
	 */
	private String[] tabTitles = {"陪练","场馆"};
	
	private List<CollectPage> pageList;
	
	private ViewPager viewPager;
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(context, R.layout.fragment_mycollect, null);
		
		viewPager = (ViewPager)view.findViewById(R.id.vp_fragment_mycollect);
		return view;
	}
	
	@Override
	public void initData() {
		initPages();
		// The cast and get(0) rely on initPages having just added a CollectListPage at index 0.
		CollectListPage page = (CollectListPage)pageList.get(0);
		page.loadData();
	}
	
	@Override
	public void onResume(){
		setTitleBar(0, 0,
				"我的收藏", 4, null);
		
		super.onResume();
	}
	
	private void initPages(){
		pageList = new ArrayList<CollectPage>();
		pageList.add(new CollectListPage(this));
		
		CollectPagerAdapter pagerAdapter = new CollectPagerAdapter(pageList);
		viewPager.setAdapter(pagerAdapter);
	}
	
	private class CollectPagerAdapter extends PagerAdapter {
		private List<CollectPage> pages;
		
		public CollectPagerAdapter(List<CollectPage> pages) {
			this.pages = pages;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pager = ((ViewPager) container);
			// The page owns its view, so removing it from the pager leaves the page ready to be
			// added again.
			pager.removeView(pages.get(position).getView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewPager pager = ((ViewPager) container);
			// The page's view itself is returned as the key, which matches the identity check in
			// isViewFromObject.
			pager.addView(pages.get(position).getView(), 0);
			return pages.get(position).getView();
		}
		
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}

	@Override
	protected void onDestroy() {
		if(pageList != null) {
			// initPages always adds one page, so get(0) is safe once pageList exists. The null
			// check covers destruction before initData.
			if(pageList.get(0) != null) {
				((CollectListPage)pageList.get(0)).release();
			}
		}
		super.onDestroy();
	}
}
