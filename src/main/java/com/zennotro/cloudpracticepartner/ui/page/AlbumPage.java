/*
 * Collects the picture URIs from a coach's qualification map into one list that both a thumbnail
 * grid and a full-screen pager read. bindData rebuilds that list, refreshes the grid and shows or
 * hides the empty text. Tapping a thumbnail calls showPhotos, which opens a popup pager at that
 * picture with a position counter. The popup is shown over the anchor passed to bindData, or over
 * this page's own view if no anchor was set.
 */
package com.zennotro.cloudpracticepartner.ui.page;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.myview.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 照片/视频: the pictures among the coach's qualification entries (those named "...photo..."),
 * as thumbnails; a tap shows them large in a pager over the screen.
 */
public class AlbumPage extends CollectPage {

	/**
	 * Shared by the grid adapter and every pager; bindData clears and refills it in place.
	 */
	private final List<String> photoUris = new ArrayList<String>();
	private MyGridView photoGrid;
	private TextView emptyText;
	private LinearLayout anchor;
	/**
	 * Holds the most recently opened popup so its close button can dismiss it.
	 */
	private PopupWindow popupWindow;

	public AlbumPage(BaseActivity activity) {
		super(activity, R.layout.page_coach_album);
		photoGrid = (MyGridView) getView().findViewById(R.id.gv_page_coach_album);
		emptyText = (TextView) getView().findViewById(R.id.tv_empty_page_coach_album);
		photoGrid.setAdapter(new PhotoAdapter());
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showPhotos(position);
			}
		});
	}

	/** anchor: the screen's layout the large pictures are shown over. */
	@SuppressWarnings("unchecked")
	public void bindData(Map<String, Object> qualification, LinearLayout anchor) {
		this.anchor = anchor;
		photoUris.clear();
		if (qualification != null) {
			// Pictures appear in the map's key iteration order.
			for (String name : qualification.keySet()) {
				Object desc = qualDesc(qualification, name);
				// An entry counts only if its key contains "photo" and its description is itself a
				// map with a non-empty "uri".
				if (name.contains("photo") && desc instanceof Map) {
					Object uri = ((Map<String, Object>) desc).get("uri");
					if (uri != null && String.valueOf(uri).length() > 0) {
						photoUris.add(String.valueOf(uri));
					}
				}
			}
		}
		((BaseAdapter) photoGrid.getAdapter()).notifyDataSetChanged();
		// The empty notice shows exactly when no photo was found.
		emptyText.setVisibility(photoUris.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void showPhotos(int position) {
		View popupView = View.inflate(activity, R.layout.popup_window_show_image, null);
		final TextView numText = (TextView) popupView.findViewById(R.id.tv_image_num_popup_window_show_image);
		// The shared popup layout has a delete control; it is hidden here because these pictures
		// can only be viewed.
		popupView.findViewById(R.id.iv_delete_image_popup_window_show_image).setVisibility(View.GONE);
		ViewPager pager = (ViewPager) popupView.findViewById(R.id.vp_popup_window_show_image);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photoUris.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so a page matches its object by
				// identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int index) {
				View page = View.inflate(activity, R.layout.item_viewpager_show_image, null);
				ImageLoader.getInstance().displayImage(photoUris.get(index),
						(ImageView) page.findViewById(R.id.iv_item_viewpager_show_image));
				// The page is added here and removed in destroyItem, so only live pages stay
				// attached to the container.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int index, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// The counter is 1-based: the third of five pictures shows "3/5".
				numText.setText((index + 1) + "/" + photoUris.size());
			}
		});
		pager.setCurrentItem(position);
		// Also set directly for the opening picture; for example, tapping thumbnail 0 of 3 shows
		// "1/3".
		numText.setText((position + 1) + "/" + photoUris.size());
		popupView.findViewById(R.id.tv_but_cancle_popup_window_show_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The full-screen popup gets a transparent background drawable and is made focusable, so
		// it takes key input.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setFocusable(true);
		// Falls back to this page's own view when bindData has not supplied an anchor.
		popupWindow.showAtLocation(anchor != null ? anchor : getView(), Gravity.BOTTOM, 0, 0);
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photoUris.size();
		}

		@Override
		public Object getItem(int position) {
			return photoUris.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are just positions, since the URIs carry no ids of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the grid offers one and loads the new picture into its
			// image view.
			View view = convertView != null ? convertView : View.inflate(activity, R.layout.view_imageview, null);
			ImageLoader.getInstance().displayImage(photoUris.get(position),
					(ImageView) view.findViewById(R.id.iv_view_imageview));
			return view;
		}
	}
}
