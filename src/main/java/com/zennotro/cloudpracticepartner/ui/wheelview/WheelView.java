/*
 * Touches go to a GestureDetector: drags call doScroll with whole-pixel deltas, flings start the
 * Scroller, and computeScroll passes each scroller step to doScroll as well. doScroll adds the
 * delta to scrollingOffset and moves currentItem by the nearest whole number of rows in that
 * offset, taking those rows off again, so the offset stays within about half a row. On release,
 * justify animates the offset back to zero, and the scrolling listeners hear one start and one end
 * around the whole movement. onDraw asks the adapter for the rows around currentItem, reusing the
 * views kept in itemCache for each drawing position, and shifts them by the offset.
 */
package com.zennotro.cloudpracticepartner.ui.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zennotro.cloudpracticepartner.ui.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing visibleItems rows of its adapter's items, the current item in the
 * middle. Dragging and flinging scroll it; on release it settles on the nearest item.
 * scrollingOffset is how far the rows are drawn below their rest position (positive: earlier
 * items move toward the centre).
 */
public class WheelView extends View {
	/**
	 * Length in milliseconds of the settling animation started by justify.
	 */
	private static final int SCROLL_DURATION = 300;
	private static final int[] SHADOW_COLORS = new int[] { 0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF };

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;
	/**
	 * Zero means the height has not been measured yet; getItemHeight measures it and caches it
	 * here.
	 */
	private int itemHeight = 0;
	private int scrollingOffset = 0;
	/**
	 * True between the onScrollingStarted and onScrollingFinished notifications.
	 */
	private boolean isScrollingPerformed = false;
	/**
	 * True while the scroller is running the settling animation rather than a fling; the end stop
	 * in computeScroll skips that case.
	 */
	private boolean isJustifying = false;
	/**
	 * The scroller's previous y, so that each step scrolls by the difference; it is reset to 0
	 * because each fling and settle starts at 0.
	 */
	private int lastScrollY;
	/**
	 * Fractional pixels carried between drag events: moves of 0.6 px and then another 0.6 px
	 * scroll by 0 and then by 1, with 0.2 left over.
	 */
	private float dragRemainder;

	/**
	 * Never attached to the window; it is only passed to the adapter as the parent of the item
	 * views.
	 */
	private final LinearLayout itemsParent;
	/**
	 * One view per drawing position, handed back to the adapter as its convertView on the next
	 * frame.
	 */
	private final List<View> itemCache = new ArrayList<View>();
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	private final Paint linePaint;
	private final GradientDrawable topShadow;
	private final GradientDrawable bottomShadow;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any data change clears the cached height and views and clamps the current item.
			resetItems();
		}

		@Override
		public void onInvalidated() {
			resetItems();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Catches a running fling or settle so that the finger holds the wheel where it
				// is.
				scroller.forceFinished(true);
				isJustifying = false;
				dragRemainder = 0;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous y minus the new y, so dragging down gives a positive
				// delta and moves earlier items toward the centre.
				float delta = dragRemainder - distanceY;
				dragRemainder = delta - (int) delta;
				doScroll((int) delta);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// The bounds are wide enough never to stop the fling; computeScroll handles the
				// ends of a non-cyclic wheel instead.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// The row under the tap, relative to the centre row: with a 250 px view, 50 px
				// rows and no offset, y 130 gives floor(0.6) = 0, the current item, and y 180
				// gives 1, the next one.
				int rows = (int) Math.floor((e.getY() - getHeight() / 2f + getItemHeight() / 2f - scrollingOffset) / getItemHeight());
				int index = currentItem + rows;
				int count = getItemsCount();
				if (isCyclic && count > 0) {
					// Wraps negative indexes too: with 10 items, -1 becomes 9.
					index = ((index % count) + count) % count;
				}
				if (index >= 0 && index < count) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(WheelView.this, index);
					}
				}
				return true;
			}
		});
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xFFBBBBBB);
		// The line is one density-independent pixel wide, but never thinner than 1 px.
		linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			// Unregisters from the old adapter so that its later changes no longer reset this
			// wheel.
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		resetItems();
	}

	public void setVisibleItems(int count) {
		// At least one row, which also keeps the division in getItemHeight away from zero.
		visibleItems = Math.max(1, count);
		// The measured height is visibleItems rows, so a new layout pass is needed.
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to index at once (wrapped on a cyclic wheel, ignored out of range otherwise) and tells
	 * the changing listeners.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		// Puts the new item exactly in the centre, dropping any partial scroll.
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		// Listeners hear only real changes, with both the old and the new index.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	/** After an adapter change: keeps the current index inside the new range and re-measures. */
	private void resetItems() {
		scroller.forceFinished(true);
		scrollingOffset = 0;
		itemHeight = 0;
		// The cached views may have come from the previous adapter.
		itemCache.clear();
		int count = getItemsCount();
		if (count == 0) {
			currentItem = 0;
		} else if (currentItem >= count) {
			// A shrunken list moves the selection to its last item and notifies the listeners:
			// index 7 with 5 items becomes 4.
			changeCurrentItem(count - 1);
		}
		requestLayout();
		invalidate();
	}

	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		if (getItemsCount() > 0) {
			View view = viewAdapter.getItem(currentItem, null, itemsParent);
			if (view != null) {
				// The current item is measured without constraints, and its natural height is used
				// as the height of every row.
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = view.getMeasuredHeight();
			}
		}
		if (itemHeight <= 0) {
			// Nothing to measure yet: share the height out, and measure again next time.
			itemHeight = 0;
			// Before layout the height is 0, so 1 is returned; otherwise the height is shared out:
			// 250 px over 5 rows gives 50. The result is never 0, since it is used as a divisor.
			return getHeight() > 0 ? Math.max(1, getHeight() / visibleItems) : 1;
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = 0;
		int count = getItemsCount();
		// Only the first 50 items are measured to find the widest, which keeps long lists cheap to
		// measure.
		for (int i = 0; i < count && i < 50; i++) {
			View view = viewAdapter.getItem(i, null, itemsParent);
			if (view != null) {
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
			}
		}
		int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		// For example, 5 rows of 40 px with 10 px padding at top and bottom asks for 220 px, then
		// resolveSize fits that to the parent's spec.
		int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int h = getItemHeight();
		int width = getWidth();
		int center = getHeight() / 2;
		if (count > 0) {
			// One extra row on each side: with 5 visible rows, rows -3 to 3 are drawn, so rows
			// sliding in during a scroll are already there.
			int half = visibleItems / 2 + 1;
			int slot = 0;
			for (int i = -half; i <= half; i++, slot++) {
				int index = currentItem + i;
				if (isCyclic) {
					index = ((index % count) + count) % count;
				} else if (index < 0 || index >= count) {
					// The slot counter still advances, so each position keeps its own cached view.
					continue;
				}
				View convert = slot < itemCache.size() ? itemCache.get(slot) : null;
				View view = viewAdapter.getItem(index, convert, itemsParent);
				if (view == null) {
					continue;
				}
				while (itemCache.size() <= slot) {
					itemCache.add(null);
				}
				itemCache.set(slot, view);
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, h);
				canvas.save();
				// Top of row i: with a 250 px view and 50 px rows, row 0 with no offset starts at
				// 100, so it is centred.
				canvas.translate(0, center - h / 2 + i * h + scrollingOffset);
				view.draw(canvas);
				canvas.restore();
			}
		}
		// The selection band and the fading at the top and bottom edges.
		canvas.drawLine(0, center - h / 2, width, center - h / 2, linePaint);
		canvas.drawLine(0, center + h / 2, width, center + h / 2, linePaint);
		// Each shadow runs from its edge to the selection band.
		int shadowHeight = Math.max(0, center - h / 2);
		topShadow.setBounds(0, 0, width, shadowHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - shadowHeight, width, getHeight());
		bottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed without effect while disabled or empty.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			// Stops a scrolling parent from taking over vertical drags.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// This runs after the detector, so a fling started by this same release has the scroller
		// running, and the settling comes from computeScroll instead.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			// A fling stops at the ends of a non-cyclic wheel.
			if (!isCyclic && !isJustifying && (currentItem == 0 && scrollingOffset > 0 || currentItem == getItemsCount() - 1 && scrollingOffset < 0)) {
				// The fling stops here, and justify pulls the overshoot of up to half a row back.
				scroller.forceFinished(true);
			}
			if (scroller.isFinished()) {
				justify();
			}
			// Keeps the frames coming while the scroller runs.
			invalidate();
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** Settles on the nearest item; the scrolling listeners hear the end once it is reached. */
	private void justify() {
		if (scrollingOffset != 0) {
			isJustifying = true;
			lastScrollY = 0;
			// Animates the offset to zero. When it finishes, computeScroll calls justify again,
			// and this time the else branch sends the finished notification.
			scroller.startScroll(0, 0, 0, -scrollingOffset, SCROLL_DURATION);
			invalidate();
		} else {
			isJustifying = false;
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
		}
	}

	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		int offset = scrollingOffset + delta;
		// Whole rows in the offset, rounded: with 50 px rows, an offset of 30 plus a delta of 10
		// gives 40, so the shift is 1, pos becomes currentItem - 1, and the offset becomes -10.
		int shift = Math.round((float) offset / h);
		int pos = currentItem - shift;
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// Clamps at the first item: at item 0 with offset 40, pos would be -1; instead the
			// shift is 0 and the offset stays 40, then it is limited to 25 below.
			shift = currentItem;
			pos = 0;
		} else if (pos >= count) {
			shift = currentItem - count + 1;
			pos = count - 1;
		}
		offset -= shift * h;
		if (!isCyclic) {
			// Past either end the wheel gives at most half a row.
			if (pos == 0 && offset > h / 2) {
				offset = h / 2;
			} else if (pos == count - 1 && offset < -h / 2) {
				offset = -h / 2;
			}
		}
		scrollingOffset = offset;
		changeCurrentItem(pos);
		invalidate();
	}
}
