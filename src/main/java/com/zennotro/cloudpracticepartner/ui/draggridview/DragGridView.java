/*
 * Touch events pass through dispatchTouchEvent, which arms longPressRunnable on a draggable cell;
 * when it fires, startDrag snapshots the cell and from then on onDragTouch takes every event,
 * swaps items as the finger crosses cells and ends the drag on lift. dispatchDraw paints the
 * snapshot over the children. With a sectioned adapter the grid is fed by SectionAdapter, whose
 * positions list maps grid cells to adapter positions through toAdapterPosition, and HeaderCell
 * lets a header span its row.
 */
package com.zennotro.cloudpracticepartner.ui.draggridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.zennotro.cloudpracticepartner.ui.gridhead.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose items can be dragged to new places. A long press on an item turns on edit mode
 * (isShow), hides the item's cell and lets a copy of it follow the finger; moving over another
 * item moves the dragged one there through the adapter's DragGridBaseAdapter. Only items of the
 * last section can be dragged, and never the last item (the "more" entry).
 * <p>
 * An adapter that is a StickyGridHeadersSimpleAdapter is shown by sections: each section starts
 * a new row with its header (drawn across the row) and the rest of the header row left empty.
 * Click listeners get adapter positions; reorderItems gets grid positions, headers included.
 */
public class DragGridView extends GridView {
	/** Edit mode: set by a long press, cleared by the screen. */
	public boolean isShow = false;

	/**
	 * The adapter as the caller set it; with sections the grid itself holds sectionAdapter
	 * instead. Drag code casts it to DragGridBaseAdapter.
	 */
	private ListAdapter itemsAdapter;
	private SectionAdapter sectionAdapter;
	/**
	 * getColumns falls back to this when getNumColumns is not positive, and to 1 when this is
	 * unset too.
	 */
	private int requestedColumns;
	private final int touchSlop;
	private final Paint dragPaint = new Paint();
	private int downX;
	private int downY;
	private int moveX;
	private int moveY;
	/**
	 * The finger's offset inside the pressed cell, so the copy drawn at moveX - offsetX keeps the
	 * point where it was grabbed.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * pressedPosition is the grid cell under the finger at touch-down; dragPosition is the cell
	 * the dragged item sits in now, updated on each swap.
	 */
	private int pressedPosition = INVALID_POSITION;
	private int dragPosition = INVALID_POSITION;
	private boolean isDrag = false;
	private Bitmap dragBitmap;

	private final Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			startDrag(pressedPosition);
		}
	};

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Alpha 200 of 255 makes the dragged copy slightly see-through.
		dragPaint.setAlpha(200);
		// Children may draw outside their cells, which HeaderCell needs to spread a header across
		// its row.
		setClipChildren(false);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		requestedColumns = numColumns;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (sectionAdapter != null) {
			// The old SectionAdapter stops listening to its adapter, so a replaced adapter no
			// longer triggers rebuilds.
			sectionAdapter.release();
		}
		itemsAdapter = adapter;
		if (adapter instanceof StickyGridHeadersSimpleAdapter) {
			sectionAdapter = new SectionAdapter((StickyGridHeadersSimpleAdapter) adapter);
			super.setAdapter(sectionAdapter);
		} else {
			sectionAdapter = null;
			super.setAdapter(adapter);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The real column count is known only after measuring; if it differs from the one the
		// cells were built with, they are rebuilt and measured again so each header still starts a
		// row.
		if (sectionAdapter != null && sectionAdapter.columns != getColumns()) {
			sectionAdapter.rebuild();
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Header and filler cells map to -1 and their clicks are dropped.
		int adapterPosition = toAdapterPosition(position);
		if (adapterPosition < 0) {
			return false;
		}
		return super.performItemClick(view, adapterPosition, id);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// The long press fires after the system long-press timeout unless the finger leaves
			// the touch slop or lifts first.
			pressedPosition = pointToPosition(downX, downY);
			if (canDrag(pressedPosition)) {
				postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving past the slop before the timeout counts as a scroll, so the pending long
			// press is dropped.
			if (!isDrag && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
				removeCallbacks(longPressRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPressRunnable);
			break;
		}
		// While dragging, every event goes to onDragTouch and none to the grid, so it can neither
		// scroll nor click.
		if (isDrag) {
			onDragTouch(ev);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isDrag && dragBitmap != null) {
			// Drawn after the children so the copy floats above them.
			canvas.drawBitmap(dragBitmap, moveX - offsetX, moveY - offsetY, dragPaint);
		}
	}

	private void startDrag(int position) {
		// getChildAt takes an index among visible children, hence subtracting the first visible
		// position; a cell scrolled away or no longer draggable aborts.
		View cell = getChildAt(position - getFirstVisiblePosition());
		if (cell == null || !canDrag(position)) {
			return;
		}
		isDrag = true;
		isShow = true;
		dragPosition = position;
		moveX = downX;
		moveY = downY;
		offsetX = downX - cell.getLeft();
		offsetY = downY - cell.getTop();
		// A cell without size gets no snapshot; the drag still runs, but nothing is drawn under
		// the finger.
		if (cell.getWidth() > 0 && cell.getHeight() > 0) {
			dragBitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
			cell.draw(new Canvas(dragBitmap));
		}
		performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		if (getParent() != null) {
			// Keeps a scrolling parent from taking over the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// The grid's own press, click and scroll handling ends here.
		long now = SystemClock.uptimeMillis();
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, downX, downY, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		((DragGridBaseAdapter) itemsAdapter).setHideItem(toAdapterPosition(position));
	}

	private void onDragTouch(MotionEvent ev) {
		moveX = (int) ev.getX();
		moveY = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int target = pointToPosition(moveX, moveY);
			// Swaps happen only over another draggable cell, so headers, fillers, other sections
			// and the last item are never targets. The hidden item follows the dragged one to its
			// new place.
			if (target != dragPosition && canDrag(target)) {
				DragGridBaseAdapter adapter = (DragGridBaseAdapter) itemsAdapter;
				adapter.reorderItems(dragPosition, target);
				adapter.setHideItem(toAdapterPosition(target));
				dragPosition = target;
			}
			// Redraws on every move so the copy tracks the finger.
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Ends the drag but leaves isShow true, so the grid stays in edit mode.
			isDrag = false;
			dragBitmap = null;
			dragPosition = INVALID_POSITION;
			((DragGridBaseAdapter) itemsAdapter).setHideItem(-1);
			invalidate();
			break;
		}
	}

	/** True for an item of the last section that is not the last item. */
	private boolean canDrag(int gridPosition) {
		if (gridPosition == INVALID_POSITION || !(itemsAdapter instanceof DragGridBaseAdapter)) {
			return false;
		}
		int position = toAdapterPosition(gridPosition);
		// last is the final adapter position and is itself rejected. With sections, header ids
		// [1,1,2,2,2] make positions 2 and 3 draggable, and 4 not.
		int last = itemsAdapter.getCount() - 1;
		if (position < 0 || position >= last) {
			return false;
		}
		if (sectionAdapter != null) {
			StickyGridHeadersSimpleAdapter adapter = sectionAdapter.adapter;
			return adapter.getHeaderId(position) == adapter.getHeaderId(last);
		}
		return true;
	}

	private int toAdapterPosition(int gridPosition) {
		if (sectionAdapter == null) {
			return gridPosition;
		}
		// Out of range gives -1, like a header or filler, since HEADER and FILLER are negative.
		if (gridPosition < 0 || gridPosition >= sectionAdapter.positions.size()) {
			return -1;
		}
		return sectionAdapter.positions.get(gridPosition);
	}

	private int getColumns() {
		if (getNumColumns() > 0) {
			return getNumColumns();
		}
		return requestedColumns > 0 ? requestedColumns : 1;
	}

	/**
	 * Lays the sections out in grid cells: positions holds, for each cell, the adapter position of
	 * its item, HEADER (the header of the item that follows) or FILLER.
	 */
	private class SectionAdapter extends BaseAdapter {
		private static final int HEADER = -1;
		private static final int FILLER = -2;
		final StickyGridHeadersSimpleAdapter adapter;
		final List<Integer> positions = new ArrayList<Integer>();
		int columns;

		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				rebuild();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		SectionAdapter(StickyGridHeadersSimpleAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(observer);
			build();
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		void rebuild() {
			build();
			notifyDataSetChanged();
		}

		/**
		 * Before each new header id, fillers finish the current row, the header takes a row's
		 * first cell and more fillers finish that row, so items start a fresh row. With 3 columns
		 * and header ids [A,A,B]: H,F,F,0,1,F,H,F,F,2.
		 */
		private void build() {
			columns = getColumns();
			positions.clear();
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
					while (positions.size() % columns != 0) {
						positions.add(FILLER);
					}
					positions.add(HEADER);
					while (positions.size() % columns != 0) {
						positions.add(FILLER);
					}
				}
				positions.add(i);
			}
		}

		/** The adapter position of the first item after the header at gridPosition. */
		private int itemAfter(int gridPosition) {
			// build puts an item after every header, so the header is made from the first item of
			// its own section.
			for (int i = gridPosition; i < positions.size(); i++) {
				if (positions.get(i) >= 0) {
					return positions.get(i);
				}
			}
			return 0;
		}

		@Override
		public int getCount() {
			return positions.size();
		}

		@Override
		public Object getItem(int position) {
			int p = positions.get(position);
			return p >= 0 ? adapter.getItem(p) : null;
		}

		@Override
		public long getItemId(int position) {
			int p = positions.get(position);
			return p >= 0 ? adapter.getItemId(p) : -1;
		}

		@Override
		public int getViewTypeCount() {
			// Header and filler get two view types numbered after the wrapped adapter's own, so
			// recycled views are never mixed with item views.
			return adapter.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			int p = positions.get(position);
			if (p == HEADER) {
				return adapter.getViewTypeCount();
			} else if (p == FILLER) {
				return adapter.getViewTypeCount() + 1;
			}
			return adapter.getItemViewType(p);
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header and filler cells are disabled, so the grid neither selects nor clicks them.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int p = positions.get(position);
			return p >= 0 && adapter.isEnabled(p);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int p = positions.get(position);
			if (p >= 0) {
				return adapter.getView(p, convertView, parent);
			} else if (p == FILLER) {
				// A filler is a blank View, and a recycled one is reused unchanged because fillers
				// have their own view type.
				return convertView != null ? convertView : new View(getContext());
			}
			HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
			View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
			// The wrapped adapter gets the old header view to reuse; only a different view
			// replaces the cell's child.
			View header = adapter.getHeaderView(itemAfter(position), old, cell);
			if (header != old) {
				cell.removeAllViews();
				cell.addView(header);
			}
			return cell;
		}
	}

	/** A one-cell holder whose header spreads across the whole row. */
	private class HeaderCell extends FrameLayout {
		HeaderCell(Context context) {
			super(context);
			setClipChildren(false);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The child is measured at the whole row width while the cell reports only its own
			// width; with clipping off in both the cell and the grid, the header draws over the
			// fillers beside it.
			int rowWidth = Math.max(width, DragGridView.this.getWidth() - DragGridView.this.getPaddingLeft() - DragGridView.this.getPaddingRight());
			int height = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				child.measure(MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = child.getMeasuredHeight();
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				// Placed at the cell's left edge at its full measured width, past the cell's right
				// edge.
				child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
			}
		}
	}
}
