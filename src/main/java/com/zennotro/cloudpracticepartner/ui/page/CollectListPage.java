/*
 * Shows the user's favourite coaches in a list, with a notice when there are none. loadData
 * fetches one page of up to 20 coaches in the background, using the user id stored in MySp. Its
 * onPostExecute, which AsyncTask runs on the UI thread, replaces the shared coaches list and tells
 * the adapter to redraw. A null result shows a toast, and a non-zero code goes to the activity.
 * release cancels a load that is still running.
 */
package com.zennotro.cloudpracticepartner.ui.page;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeBean;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.CoachListResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.util.DistanceFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 陪练: the coaches the user keeps as favourites (the coach list of type 4), the first 20.
 */
public class CollectListPage extends CollectPage {

	/**
	 * Shared by the load task and CoachAdapter: the adapter reads it for every row, so it is only
	 * refilled in onPostExecute on the UI thread, or cleared in release.
	 */
	private final List<CoachInfo> coaches = new ArrayList<CoachInfo>();
	private ListView coachList;
	private TextView emptyText;
	private CoachAdapter adapter;
	/**
	 * Holds the most recent load so that release can cancel it.
	 */
	private AsyncTask<Object, Void, Object> loadTask;

	public CollectListPage(BaseActivity activity) {
		super(activity, R.layout.page_collect_list);
		coachList = (ListView) getView().findViewById(R.id.lv_page_collect_list);
		emptyText = (TextView) getView().findViewById(R.id.tv_empty_page_collect_list);
		adapter = new CoachAdapter();
		coachList.setAdapter(adapter);
	}

	public void loadData() {
		loadTask = activity.new MyHttpAsyncTask<Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				Map<String, String> map = new HashMap<String, String>();
				// An empty string is sent when no user id has been stored.
				map.put("userid", new MySp(activity.getApplicationContext()).getString("userId", ""));
				map.put("type", "4");// 4 收藏
				map.put("sort", "1");
				map.put("coachtype", "");
				map.put("index", "1");
				map.put("size", "20");
				// Runs on the background thread; its return value becomes the result passed to
				// onPostExecute.
				return MyHttpUtil.getWithTokenNew(CoachListResponse.class, ConstantValue.URL_GET_COACH_LIST, map,
						activity.getApplicationContext());
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Object result) {
				// A null message stands for a failed request, as distinct from a reply carrying an
				// error code.
				ZpmsResponseMessage<CoachListResponse> message = (ZpmsResponseMessage<CoachListResponse>) result;
				if (message == null) {
					MyToast.show(activity, "服务器繁忙");
				} else if (message.getCode() != 0) {
					activity.dealWithWrongCode(message.getCode());
				} else {
					// Clearing first makes a reload replace the rows rather than append to them,
					// and a reply without coach data leaves the list empty.
					coaches.clear();
					if (message.getBizData() != null && message.getBizData().getCoachInfos() != null) {
						coaches.addAll(message.getBizData().getCoachInfos());
					}
					adapter.notifyDataSetChanged();
					// For example, a reply with 0 coaches shows the empty notice, while 3 coaches
					// hide it.
					emptyText.setVisibility(coaches.isEmpty() ? View.VISIBLE : View.GONE);
				}
			}
		}.executeProxy();
	}

	/** Stops a load still running and forgets the coaches. */
	public void release() {
		if (loadTask != null) {
			// With cancel(true), AsyncTask skips onPostExecute, so a late reply cannot refill the
			// list after release.
			loadTask.cancel(true);
			loadTask = null;
		}
		coaches.clear();
	}

	private class CoachAdapter extends BaseAdapter {
		private final CoachTypeBean coachTypes = new CoachTypeBean();

		@Override
		public int getCount() {
			return coaches.size();
		}

		@Override
		public Object getItem(int position) {
			return coaches.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is offered, so every field below is set on each call
			// to replace the previous coach's values.
			View view = convertView != null ? convertView : View.inflate(activity, R.layout.my_collect_whole, null);
			CoachInfo coach = coaches.get(position);
			UserInfo user = coach.getUserInfo();
			ImageView portrait = (ImageView) view.findViewById(R.id.my_collect_coach_pic);
			// The default icon is also set so that a recycled ImageView does not keep another
			// coach's picture while the image loads.
			if (user != null && user.getPortraitUrl() != null && user.getPortraitUrl().getUri() != null) {
				ImageLoader.getInstance().displayImage(user.getPortraitUrl().getUri(), portrait);
			} else {
				portrait.setImageResource(R.drawable.default_user_icon);
			}
			((TextView) view.findViewById(R.id.my_collect_whole_text1))
					.setText(user == null || user.getDisplayName() == null ? "" : user.getDisplayName());
			String type = String.valueOf(coach.getCoachType());
			// The type number is looked up as a string key; a type missing from coachTypeMap shows
			// the coach's own name in place of a type description.
			String desc = coachTypes.coachTypeMap.get(type) == null ? coach.getCoachName()
					: (String) coachTypes.coachTypeMap.get(type).get("coach_type_desc");
			((TextView) view.findViewById(R.id.my_collect_whole_text2)).setText(DistanceFormatter.format(desc, type));
			// the price is in cents
			((TextView) view.findViewById(R.id.my_collect_whole_text3)).setText("教龄" + coach.getTeachTime() + "年 "
					+ coach.getServicePrice() / 100 + "元/小时");
			return view;
		}
	}
}
