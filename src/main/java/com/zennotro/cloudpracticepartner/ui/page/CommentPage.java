/*
 * Shows a coach's comments and their total count. loadComments requests the first 20 comments for
 * the given coach id on a background thread. On success, onPostExecute marks the page loaded,
 * replaces the rows and writes the count. On failure it shows a toast for a null result or hands a
 * non-zero code to the activity. CommentAdapter draws each row from the shared comments list.
 */
package com.zennotro.cloudpracticepartner.ui.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.user.UserComment;
import com.zennotro.cloudpracticepartner.bean.user.UserCommentListResponse;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户评价: the comments learners left on the coach's orders, newest first (the first 20).
 */
public class CommentPage extends CollectPage {

	/** Whether the comments have been loaded; the screen loads them once. */
	public boolean loaded;

	/**
	 * Read by CommentAdapter and refilled only in onPostExecute, which runs on the UI thread.
	 */
	private final List<UserComment> comments = new ArrayList<UserComment>();
	private TextView countText;
	private ListView commentList;
	private CommentAdapter adapter;

	public CommentPage(BaseActivity activity) {
		super(activity, R.layout.page_coach_comment);
		countText = (TextView) getView().findViewById(R.id.tv_count_page_coach_comment);
		commentList = (ListView) getView().findViewById(R.id.lv_page_coach_comment);
		adapter = new CommentAdapter();
		commentList.setAdapter(adapter);
	}

	public void loadComments(final String coachId) {
		// The task is not kept, so a load in flight cannot be cancelled from this page.
		activity.new MyHttpAsyncTask<Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("coachid", coachId);
				map.put("index", "1");
				map.put("size", "20");
				// The coachId is sent exactly as given to loadComments.
				return MyHttpUtil.getNew(UserCommentListResponse.class, ConstantValue.URL_GET_USER_COMMENTS, map);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Object result) {
				// A null message means the request failed, while a non-zero code reports an error
				// from the server.
				ZpmsResponseMessage<UserCommentListResponse> message = (ZpmsResponseMessage<UserCommentListResponse>) result;
				if (message == null) {
					MyToast.show(activity, "服务器繁忙");
				} else if (message.getCode() != 0) {
					activity.dealWithWrongCode(message.getCode());
				} else {
					// Only set on success, so after a failure the flag stays false and the screen
					// can load the comments again.
					loaded = true;
					comments.clear();
					UserCommentListResponse response = message.getBizData();
					if (response != null && response.getUserComments() != null) {
						comments.addAll(response.getUserComments());
					}
					// The count comes from the server's total, not from the rows held: 35 comments
					// show "(35)" above at most 20 rows. A missing body shows "(0)".
					countText.setText("(" + (response == null ? 0 : response.getTotalCount()) + ")");
					adapter.notifyDataSetChanged();
				}
			}
		}.executeProxy();
	}

	private class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and every text below is set, using an empty string for
			// null values, so that no text from an earlier comment stays.
			View view = convertView != null ? convertView
					: View.inflate(activity, R.layout.item_listview_user_comment, null);
			UserComment comment = comments.get(position);
			((TextView) view.findViewById(R.id.tv_username_item_listview_user_comments))
					.setText(comment.getNickName() == null ? "" : comment.getNickName());
			((TextView) view.findViewById(R.id.tv_comment_item_listview_user_comments))
					.setText(comment.getComment() == null ? "" : comment.getComment());
			((TextView) view.findViewById(R.id.tv_date_item_listview_user_comments)).setText(comment
					.getCommentTime() == null ? "" : new SimpleDateFormat("yyyy年MM月dd日").format(comment.getCommentTime()));
			// the row's bar has one star: a score of 4 (of 5) fills 0.8 of it
			((RatingBar) view.findViewById(R.id.rating_user_score_item_listview_user_comments))
					.setRating(comment.getScore() / 5f);
			return view;
		}
	}
}
