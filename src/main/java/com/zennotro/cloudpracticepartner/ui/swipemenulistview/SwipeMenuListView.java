/*
 * Wraps every adapter row in a RowView that holds the row's own view plus a menu laid out past its
 * right edge. The menu opens by scrolling the row left. onInterceptTouchEvent and onTouchEvent
 * share the down position, the touched row and its start offset. A sideways drag past the touch
 * slop becomes a swipe, and on release the row snaps fully open or shut. At most one row is open,
 * tracked in mOpenRow. setMenuCreator must be called before rows are built, since each RowView
 * builds its menu only once.
 */
package com.zennotro.cloudpracticepartner.ui.swipemenulistview;

import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderStatusEnum;

/**
 * A ListView whose rows, swiped left, show the menu that the SwipeMenuCreator builds for them.
 * Tapping a menu item closes the menu and calls OnMenuItemClickListener.onMenuItemClick; a touch
 * anywhere else closes an open menu. When orderList is set, only rows of orders that are over
 * (service completed, canceled or closed) can be swiped.
 */
public class SwipeMenuListView extends ListView {

	/**
	 * position is the row's adapter position as last set in getView; index is the tapped item's
	 * place in the menu.
	 */
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/** The orders that the rows show, set by the order list screen; null for other lists. */
	public List<OrderListInfo> orderList;
	/** The kind of orders in orderList: 1 unfinished, 2 finished. */
	public int orderType;

	private SwipeMenuCreator mMenuCreator;
	/**
	 * Kept in pixels; e.g. 4 dp at density 2.0 gives 8 px.
	 */
	private int mMenuMarginTop;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * The touched row's scroll at the down, so dragging an open row continues from its open
	 * offset.
	 */
	private int mStartOffset;
	private RowView mTouchRow;
	private RowView mOpenRow;
	private boolean mSwiping;
	/** True for a gesture whose down closed an open menu: the rest of it is ignored. */
	private boolean mSwallow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * @param menuMarginTop space in dp left free above each row's menu
	 */
	public void setMenuCreator(SwipeMenuCreator menuCreator, int menuMarginTop) {
		mMenuCreator = menuCreator;
		mMenuMarginTop = (int) (menuMarginTop * getResources().getDisplayMetrics().density);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter's rows are gone, so no row can still be open.
		mOpenRow = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mSwallow = false;
			mTouchRow = rowAt(ev.getX(), ev.getY());
			// A down anywhere but on the open row's shown menu closes it and intercepts the whole
			// gesture. A down on that menu passes on, so the item's click still fires.
			if (mOpenRow != null && !(mTouchRow == mOpenRow && mOpenRow.isOnMenu(ev.getX()))) {
				mOpenRow.setOffset(0);
				mOpenRow = null;
				mSwallow = true;
				return true;
			}
			mStartOffset = mTouchRow == null ? 0 : mTouchRow.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Intercepting takes the gesture away from a child that took the down.
			if (startSwipeIfNeeded(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (mSwallow) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mSwallow = false;
			}
			return true;
		}
		// Reached when the list itself gets the moves; the list is sent a cancel so it drops its
		// press and scroll handling.
		if (!mSwiping && action == MotionEvent.ACTION_MOVE && startSwipeIfNeeded(ev)) {
			// the list drops its own handling (press, scroll) of this gesture
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (mSwiping) {
			if (action == MotionEvent.ACTION_MOVE) {
				// A leftward drag grows the offset; e.g. start 0, down at x 300, finger at 180
				// gives 120, which setOffset clamps.
				mTouchRow.setOffset(mStartOffset + (int) (mDownX - ev.getX()));
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mSwiping = false;
				// Snaps at half the menu: with a 200 px menu, 120 opens fully and 90 shuts.
				boolean open = mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2;
				mTouchRow.setOffset(open ? mTouchRow.getMenuWidth() : 0);
				mOpenRow = open ? mTouchRow : null;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * A swipe starts when the finger has moved mostly sideways past the touch slop on a row that
	 * has a menu.
	 */
	private boolean startSwipeIfNeeded(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// Rows with no menu width, such as rows built before setMenuCreator, never swipe, and
		// neither do rows canSwipe rejects. A mostly vertical drag stays with the list.
		if (mTouchRow != null && mTouchRow.getMenuWidth() > 0 && canSwipe(mTouchRow)
				&& Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mSwiping = true;
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			return true;
		}
		return false;
	}

	private boolean canSwipe(RowView row) {
		// Without an order list, or past its end, every row with a menu can swipe; a null entry
		// counts as status 0.
		if (orderList == null || row.mPosition >= orderList.size()) {
			return true;
		}
		OrderListInfo order = orderList.get(row.mPosition);
		int status = order == null ? 0 : order.getOrderStatus();
		return status == OrderStatusEnum.SERVICE_COMPLETED.getCode()
				|| status == OrderStatusEnum.CANCELED.getCode()
				|| status == OrderStatusEnum.CLOSED.getCode();
	}

	private RowView rowAt(float x, float y) {
		// This gives an adapter position, and subtracting the first visible position turns it into
		// a child index; header or footer views are not RowViews and give null.
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof RowView ? (RowView) child : null;
	}

	/**
	 * A row: the adapter's view, with the menu laid out just right of it. Scrolling the row left
	 * by up to the menu's width brings the menu in.
	 */
	private class RowView extends ViewGroup implements View.OnClickListener {

		private final View mContent;
		private final LinearLayout mMenuView;
		private final SwipeMenu mMenu = new SwipeMenu();
		private int mPosition;

		RowView(Context context, View content) {
			super(context);
			mContent = content;
			// create is given no position, so every row gets the same items.
			if (mMenuCreator != null) {
				mMenuCreator.create(mMenu);
			}
			mMenuView = new LinearLayout(context);
			mMenuView.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = mMenu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				TextView itemView = new TextView(context);
				itemView.setGravity(Gravity.CENTER);
				itemView.setText(item.getTitle());
				itemView.setTextColor(item.getTitleColor());
				if (item.getTitleSize() > 0) {
					itemView.setTextSize(item.getTitleSize());
				}
				itemView.setBackgroundDrawable(item.getBackground());
				itemView.setTag(i);
				itemView.setOnClickListener(this);
				mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(content);
			addView(mMenuView);
		}

		int getMenuWidth() {
			// This is the sum of the item widths, and it is 0 before the row's first measure.
			return mMenuView.getMeasuredWidth();
		}

		void setOffset(int offset) {
			// With a 200 px menu, 250 becomes 200 and -30 becomes 0.
			scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
		}

		/** Whether x (in the list's coordinates) falls on the shown part of the menu. */
		boolean isOnMenu(float x) {
			// getRight is in the list's coordinates; e.g. right 720 with scroll 200 matches x of
			// 520 or more.
			return x >= getRight() - getScrollX();
		}

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			setOffset(0);
			if (mOpenRow == this) {
				mOpenRow = null;
			}
			if (mOnMenuItemClickListener != null) {
				mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int widthSpec = widthMeasureSpec;
			if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
				widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
						MeasureSpec.EXACTLY);
			}
			ViewGroup.LayoutParams lp = mContent.getLayoutParams();
			// A positive fixed height in the content's params wins; MATCH_PARENT and WRAP_CONTENT
			// are negative and use the list's spec.
			int heightSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : heightMeasureSpec;
			mContent.measure(widthSpec, heightSpec);
			int width = mContent.getMeasuredWidth();
			int height = mContent.getMeasuredHeight();
			// The menu takes its natural width and the content's height less the top margin, never
			// below 0; e.g. 100 px less 8 gives 92.
			mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(Math.max(0, height - mMenuMarginTop),
							MeasureSpec.EXACTLY));
			// The row's size is the content's alone, so the menu lies outside it until the row
			// scrolls.
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			mContent.layout(0, 0, width, height);
			mMenuView.layout(width, mMenuMarginTop, width + mMenuView.getMeasuredWidth(), height);
		}
	}

	/**
	 * Hands out the wrapped adapter's views inside RowViews, each closed.
	 */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowView row = convertView instanceof RowView ? (RowView) convertView : null;
			// The row's old content is offered for reuse; if the adapter returns a different view,
			// a new RowView wraps it.
			View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
			if (row == null || row.mContent != content) {
				row = new RowView(getContext(), content);
			}
			row.mPosition = position;
			// A reused row now shows another position, so it is shut and no longer counts as open.
			if (mOpenRow == row) {
				mOpenRow = null;
			}
			row.setOffset(0);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
