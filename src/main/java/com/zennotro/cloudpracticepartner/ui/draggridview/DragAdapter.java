/*
 * Supplies item and header views for a drag-and-drop grid with sticky section headers, backed by a
 * list of hash maps that it edits in place. getView builds each cell from map keys and leaves the
 * cell at mHidePosition invisible; setHideItem sets that position and redraws. While the
 * DragGridView's isShow flag is on, cells other than the first four and the last get an animated
 * delete button that removes their entry. reorderItems moves one entry within the list after
 * shifting both positions down by 8. The header methods group items by their "sction" value.
 */
package com.zennotro.cloudpracticepartner.ui.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.ui.gridhead.StickyGridHeadersSimpleAdapter;
import com.zennotro.cloudpracticepartner.utils.ImageUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DragAdapter extends BaseAdapter implements DragGridBaseAdapter, StickyGridHeadersSimpleAdapter {
	/**
	 * Each map is read through the keys "coach_type_icon_id" and "sction" (Integer) and
	 * "coach_type_desc" and "coach_type_parent_type" (String); the delete button and reorderItems
	 * change this list in place.
	 */
	public List<HashMap<String, Object>> list;
	private LayoutInflater mInflater;
	/**
	 * Grid positions start at 0, so -1 hides no cell.
	 */
	private int mHidePosition = -1;
	/**
	 * One field is shared by all cells, so it holds only the animation loaded most recently; a
	 * later getView with isShow off cancels only that one.
	 */
	Animation shake;
	DragGridView mDragGridView;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private MyApplication application;
	Context context;

	/**
	 * Every field stays unset here, so the other methods need the three-argument constructor.
	 */
	public DragAdapter() {
	};

	public DragAdapter(Context context, List<HashMap<String, Object>> list, DragGridView mDragGridView) {
		// The context's application must be a MyApplication, or this cast throws
		// ClassCastException.
		application = (MyApplication) context.getApplicationContext();
		imageLoader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading().build();
		this.mDragGridView = mDragGridView;
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call stores this same list reference on the application object, so it points to the
		// list this adapter edits.
		application.selectIconInfoList = list;
		// A new view is inflated on every call and convertView is not reused, so no visibility or
		// animation state carries over from an earlier cell.
		convertView = mInflater.inflate(R.layout.grid_item, null);
		final ImageView mImageView = (ImageView) convertView.findViewById(R.id.item_image);
		final ImageView deleteImageView = (ImageView) convertView.findViewById(R.id.item_delete);
		final TextView mTextView = (TextView) convertView.findViewById(R.id.item_text);
		ImageUtil.setImageView(context, (Integer) list.get(position).get("coach_type_icon_id"), mImageView);
		String type_desc = (String) list.get(position).get("coach_type_desc");
		String  parent_type = (String) list.get(position).get("coach_type_parent_type");
		// For parent type "900" only the first two characters are shown, so the description must
		// be at least two characters long.
		if ("900".equals(parent_type)) {
			mTextView.setText(type_desc.substring(0, 2));
		} else {
			mTextView.setText(type_desc);
		}

		// The hidden cell keeps its slot in the grid but is not drawn.
		if (position == mHidePosition) {
			convertView.setVisibility(View.INVISIBLE);
		}
		Log.i("mDragGridView", "mDragGridView.isShow:" + mDragGridView.isShow);
		if (mDragGridView.isShow) {
			// The first four positions and the last never get a delete button. With 10 items, only
			// positions 4 to 8 show one.
			if (position != (list.size() - 1) && position != 0 && position != 1 && position != 2 && position != 3) {
				deleteImageView.setVisibility(View.VISIBLE);
				shake = AnimationUtils.loadAnimation(context, com.baidu.navisdk.R.anim.nsdk_anim_rg_desc_win_exit);
				shake.reset();
				shake.setFillAfter(true);
				deleteImageView.startAnimation(shake);
				
			}

		} else {
			if (shake != null) {
				shake.cancel();
			}
		}
		
		deleteImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// position is fixed when the cell is built. Removing it shifts later entries down
				// by one, and notifyDataSetChanged rebuilds the cells so each gets its new
				// position.
				list.remove(position);
				notifyDataSetChanged();//刷新页面
			}
		});

		return convertView;
	}

	@Override
	public void reorderItems(int oldPosition, int newPosition) {

		// The caller's positions are 8 higher than list indices. For example, grid positions 10
		// and 13 move list entry 2 to index 5.
		oldPosition = oldPosition - 8;
		newPosition = newPosition - 8;
		HashMap<String, Object> temp = list.get(oldPosition);
		// Adjacent swaps carry the entry one step at a time. For old 2 and new 5, the swaps (2,3),
		// (3,4) and (4,5) shift entries 3 to 5 up by one place.
		if (oldPosition < newPosition) {
			for (int i = oldPosition; i < newPosition; i++) {
				Collections.swap(list, i, i + 1);
			}
		} else if (oldPosition > newPosition) {
			for (int i = oldPosition; i > newPosition; i--) {
				Collections.swap(list, i, i - 1);
			}
		}
		list.set(newPosition, temp);
	}

	@Override
	public void setHideItem(int hidePosition) {
		// A value of -1, or any value outside the list, leaves every cell visible.
		this.mHidePosition = hidePosition;
		notifyDataSetChanged();

	}

	@Override
	public long getHeaderId(int position) {
		// Items with equal "sction" values return the same header id.
		int sction = (Integer) list.get(position).get("sction");
		return (long) sction;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(context, R.layout.item_icon_title_fragment_head, null);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_item_icon_title_fragment_head);
		// Section 1 gets the first title and every other section gets the second.
		if ((Integer) list.get(position).get("sction") == 1) {
			tv.setText("热门陪练");
		} else {
			tv.setText("分类陪练");
		}
		return convertView;
	}

}
