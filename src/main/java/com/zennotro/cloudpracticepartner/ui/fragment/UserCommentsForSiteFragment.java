/*
 * Shows a paged list of user comments for one venue, with pull-down refresh and load-more when
 * scrolling stops at the end of the list. A pull-down resets to page 1. An idle scroll at the
 * bottom asks for the next page. Either way a CommentListTask fetches ten comments per page in the
 * background, and its onPostExecute merges them into the shared comments list and updates the
 * adapter. The listeners and the task share pageIndex, isRefresh, hasMoreData and loadTask. A
 * non-null loadTask means a request is in flight, which blocks further load-more requests.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.site.VenueComment;
import com.zennotro.cloudpracticepartner.bean.site.VenueCommentListResponse;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshListView;
import com.zennotro.cloudpracticepartner.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class UserCommentsForSiteFragment extends BaseActivity {
	private PullToRefreshListView refreshListView;
	private CommentListTask loadTask;
	private CommentAdapter adapter;
	private List<VenueComment> comments;
	/**
	 * One-based page number sent as "index"; it is rolled back after a failed load-more so that
	 * the next scroll asks for the same page again.
	 */
	private int pageIndex = 1;
	/**
	 * isRefresh tells onPostExecute whether to replace the list or append to it. hasMoreData turns
	 * false once the loaded count reaches the server's total.
	 */
	private boolean isRefresh = true, hasMoreData = true;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(context, R.layout.fragment_bill_list_of_balance, null);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_bill_list_of_balance);
		return view;
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "用户评论", 4, null);
		super.onResume();
	}

	@Override
	public void initData() {
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setPullRefreshEnabled(true);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.PullRefreshListener<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshListView.setLastUpdatedLabel(DateUtils.getCurrentTime());
				refreshListView.setFoorterViewVisible(false);
				// A refresh resets all paging state and cancels any running load, so a late
				// load-more result cannot be appended after the list has been reset.
				isRefresh = true;
				hasMoreData = true;
				pageIndex = 1;
				if (loadTask != null) {
					loadTask.cancel(true);
				}
				loadTask = new CommentListTask();
				// If start() returns null, no request is running, so loadTask is cleared and later
				// scroll loads are not blocked.
				if (loadTask.start() == null) {
					loadTask = null;
				}
			}

		});
		refreshListView.initFooterView(context);
		refreshListView.setOnScrollListener(new OnScrollListener() {
			int scrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.scrollState = scrollState;
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// scrolling stopped at the last item: load the next page if there is one
					if (comments != null && comments.size() > 0 && loadTask == null) {
						// The end-of-list test holds only when the last visible position equals
						// comments.size(); with 10 comments loaded, the next page is requested at
						// last visible position 10.
						if (comments.size() - 1 == refreshListView.getRefreshableView().getLastVisiblePosition() - 1) {
							isRefresh = false;
							if (hasMoreData) {
								refreshListView.setFooterViewLoading();
								// The page is incremented before the task reads it, and
								// decremented again if the task could not start.
								pageIndex++;
								loadTask = new CommentListTask();
								if (loadTask.start() == null) {
									loadTask = null;
									pageIndex--;
								}
							} else {
								// Once everything is loaded, reaching the end only shows the
								// no-more-data footer and sends no request.
								refreshListView.setFooterViewNoticeHavaNoData();
							}
						}
					}
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The footer shows only when the list is longer than the screen, its end is in
				// view and a scroll is in progress.
				if (visibleItemCount != totalItemCount && firstVisibleItem + visibleItemCount >= totalItemCount && scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
					refreshListView.setFoorterViewVisible(true);
				}
			}
		});
		// No request is made elsewhere at startup, so the first page depends on this call reaching
		// onPullDownToRefresh.
		refreshListView.doPullRefreshing(true, 0);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the task and dropping the list on destroy stops a finished request from
		// updating a dead screen.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (comments != null) {
			comments.clear();
			comments = null;
		}
		super.onDestroy();
	}

	public class CommentListTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			ZpmsResponseMessage responseMessage = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("index", pageIndex + "");
				map.put("size", "10");
				// "venueid" is added only for a non-empty "siteId" argument; without it the
				// request carries just index and size.
				if (arguments != null) {
					String siteId = arguments.getString("siteId");
					if (!StringUtils.isEmpty(siteId)) {
						map.put("venueid", siteId);
					}
				}
				responseMessage = MyHttpUtil.getNew(VenueCommentListResponse.class, ConstantValue.URL_GET_VENUE_COMMENT_LIST, map);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return responseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The field is cleared only if it still points to this task, so a newer task started
			// after this one stays recorded.
			if (loadTask == this) {
				loadTask = null;
			}
			refreshListView.onPullDownRefreshComplete();
			refreshListView.setFooterViewNoticeHavaData();
			ZpmsResponseMessage responseMessage = (ZpmsResponseMessage) result;
			if (responseMessage == null) {
				MyToast.show(context, "服务器繁忙");
				// After a failed load-more the page number is stepped back; after a failed refresh
				// it stays at 1.
				if (!isRefresh) {
					pageIndex--;
				}
			} else {
				int errorCode = responseMessage.getCode();
				VenueCommentListResponse response = (VenueCommentListResponse) responseMessage.getBizData();
				if (errorCode == 0) {
					if (response != null && response.getTotalCount() != 0) {
						if (response.getVenueCommnetList() != null && response.getVenueCommnetList().size() != 0) {
							refreshListView.showHaveData();
							// On a refresh the old rows are cleared and the adapter is dropped, so
							// a new adapter is attached below.
							if (isRefresh) {
								if (comments != null) {
									comments.clear();
								}
								adapter = null;
							}
							if (comments != null) {
								List<VenueComment> temp = response.getVenueCommnetList();
								comments.addAll(temp);
							} else {
								// The first page's list becomes the backing list itself, and later
								// pages are appended to it.
								comments = response.getVenueCommnetList();
							}
							// With a total of 23, pages of 10, 10 and 3 bring the size to 23, and
							// paging stops.
							if (comments != null && comments.size() >= response.getTotalCount()) {
								hasMoreData = false;
							}
							if (adapter == null) {
								adapter = new CommentAdapter();
								refreshListView.getRefreshableView().setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					} else {
						// A total count of 0 empties the list and shows the no-data view. A
						// non-zero total with an empty page changes nothing.
						if (comments != null) {
							comments.clear();
						}
						adapter = null;
						refreshListView.showNoData(context);
					}
				} else {
					if (!isRefresh) {
						pageIndex--;
					}
					showError(errorCode, StringUtils.isEmpty(responseMessage.getErr()) ? "服务器繁忙" : responseMessage.getErr());
				}
			}
		}

	}

	class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VenueComment comment = comments.get(position);
			CommentViewHolder viewHolder;
			// Recycled rows reuse the holder stored in the view tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView != null) {
				viewHolder = (CommentViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(context, R.layout.item_listview_user_comment_forsite, null);
				viewHolder = new CommentViewHolder();
				viewHolder.commentText = (TextView) convertView.findViewById(R.id.tv_comment_item_listview_user_comments_forsite);
				viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date_item_listview_user_comments_forsite);
				viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_user_score_item_listview_user_comments_forsite);
				viewHolder.photoView = (ImageView) convertView.findViewById(R.id.iv_item_listview_user_comments_forsite);
				convertView.setTag(viewHolder);
			}
			if (comment != null) {
				String photoUrl = comment.getPhotoUri();
				if (!StringUtils.isEmpty(photoUrl)) {
					imageLoader.displayImage(photoUrl, viewHolder.photoView, options);
				} else {
					viewHolder.photoView.setImageResource(R.drawable.logo);
				}
				viewHolder.ratingBar.setRating(comment.getScore() / 5f);
				Date date = comment.getCommentTime();
				if (date != null) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
					String time = format.format(date);
					viewHolder.dateText.setText(time);
				}
				if (comment.getComment() != null) {
					viewHolder.commentText.setText(comment.getComment());
				}
			}
			return convertView;
		}

	}

	class CommentViewHolder {
		ImageView photoView;
		RatingBar ratingBar;
		TextView dateText;
		TextView commentText;
	}

}
