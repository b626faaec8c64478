package com.zennotro.cloudpracticepartner.backend;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonObject;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.address.Location;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.CoachWorkScheduleListResponse;
import com.zennotro.cloudpracticepartner.bean.coach.CoachWorkScheduleListResponseV2_1_1;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.order.ChangeOrderTimeResponse;
import com.zennotro.cloudpracticepartner.bean.order.ChangeOrderTimeReuqest;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderStatusEnum;
import com.zennotro.cloudpracticepartner.bean.site.SiteImageListResponse;
import com.zennotro.cloudpracticepartner.bean.site.SiteInfo;
import com.zennotro.cloudpracticepartner.bean.site.SiteListResponse;
import com.zennotro.cloudpracticepartner.bean.site.SiteWorkSchedule;
import com.zennotro.cloudpracticepartner.bean.site.SiteWorkScheduleResponse;
import com.zennotro.cloudpracticepartner.bean.site.VenueComment;
import com.zennotro.cloudpracticepartner.bean.site.VenueCommentListResponse;
import com.zennotro.cloudpracticepartner.bean.site.VenueInfo;
import com.zennotro.cloudpracticepartner.bean.site.VenueInfoResponse;
import com.zennotro.cloudpracticepartner.bean.site.VenueListResponse;
import com.zennotro.cloudpracticepartner.bean.site.WorkTime;
import com.zennotro.cloudpracticepartner.utils.JsonUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Venues and their rooms and tables (the app's sites), from the data file: the venues near a
 * place, a venue's details and comments, its rooms with their pictures and each room's schedule; a
 * coach's schedule over several days; and moving an order to another time, which must be free for
 * its coach and its room.
 */
public class SiteHandlers {

	private static final long DAY = 24 * 3600 * 1000L;
	private static final long HALF_HOUR = 1800 * 1000L;

	public static void register(Router router) {
		router.on(ConstantValue.URL_GET_VENUE_LIST, SiteHandlers::venueList);
		router.on(ConstantValue.URL_GET_VENUE_INFO, SiteHandlers::venueInfo);
		router.on(ConstantValue.URL_GET_VENUE_COMMENT_LIST, SiteHandlers::venueComments);
		router.on(ConstantValue.URL_GET_SITE_LIST, SiteHandlers::siteList);
		router.on(ConstantValue.URL_GET_SITE_IMAGE_LIST, SiteHandlers::siteImages);
		router.on(ConstantValue.URL_GET_SITE_WORK_SCHEDULE, SiteHandlers::siteSchedule);
		router.on(ConstantValue.URL_QUERY_COACH_WORK_TIME_LIST, SiteHandlers::coachSchedules);
		router.on(ConstantValue.URL_CHANGE_ORDER_TIME, SiteHandlers::changeOrderTime);
	}

	/**
	 * citycode, areacode, venuetype, price (yuan: the least a venue costs), serachcontent (in the
	 * name or address), lati and longti (where the user is: each venue's distance in metres, -1
	 * without them), sort (1 nearest first, 2 most popular first), index (page from 1), size.
	 */
	static Object venueList(Call call) {
		String cityCode = call.param("citycode");
		String areaCode = call.param("areacode");
		String venueType = call.param("venuetype");
		int price = call.intParam("price", 0);
		String keyword = call.param("serachcontent");
		LatLng here = null;
		try {
			here = new LatLng(Double.parseDouble(call.param("lati")), Double.parseDouble(call.param("longti")));
		} catch (RuntimeException e) {
			// no place given
		}
		List<VenueInfo> found = new ArrayList<VenueInfo>();
		for (Store.Venue venue : call.store().venues) {
			VenueInfo info = venue.info;
			if ((!empty(cityCode) && !cityCode.equals(venue.cityCode)) || (!empty(areaCode) && !areaCode.equals(venue.areaCode))
					|| (!empty(venueType) && !venueType.trim().equals(String.valueOf(info.getVenueType())))
					|| info.getConsumptionMoney_3_2() < price * 100) {
				continue;
			}
			if (!empty(keyword) && !contains(info.getVenueName(), keyword) && !contains(info.getVenueAddress(), keyword)) {
				continue;
			}
			VenueInfo copy = copy(info, VenueInfo.class);
			Location location = new Location();
			location.setDistance(here == null ? -1
					: (int) Math.round(DistanceUtil.getDistance(here, new LatLng(venue.latitude, venue.longitude))));
			copy.setLocation(location);
			found.add(copy);
		}
		int sort = call.intParam("sort", 0);
		if (sort == 1) {
			found.sort(Comparator.comparing((VenueInfo v) -> v.getLocation().getDistance() < 0 ? Integer.MAX_VALUE
					: v.getLocation().getDistance()));
		} else if (sort == 2) {
			found.sort(Comparator.comparing(VenueInfo::getPopularity).reversed());
		}
		VenueListResponse response = new VenueListResponse();
		response.setTotalCount(found.size());
		response.setVenueList(call.page(found, 10));
		return response;
	}

	/** venueid: the venue. */
	static Object venueInfo(Call call) {
		VenueInfoResponse response = new VenueInfoResponse();
		response.setVenueInfo(copy(venue(call).info, VenueInfo.class));
		return response;
	}

	/** venueid, index (page from 1), size: the comments on the venue, newest first. */
	static Object venueComments(Call call) {
		List<VenueComment> comments = new ArrayList<VenueComment>(venue(call).comments);
		comments.sort(Comparator.comparing(VenueComment::getCommentTime, Comparator.nullsLast(Comparator.<Date>reverseOrder())));
		VenueCommentListResponse response = new VenueCommentListResponse();
		response.setTotalCount(comments.size());
		response.setVenueCommnetList(call.page(comments, 10));
		return response;
	}

	/**
	 * venueid, type (1 rooms, 0 tables), datetime and nextdatetime (yyyy-MM-dd, optional: only
	 * what is open on those days), index (page from 1), size: the venue's rooms or tables.
	 */
	static Object siteList(Call call) {
		Store.Venue venue = venue(call);
		int type = call.intParam("type", 1);
		List<SiteInfo> found = new ArrayList<SiteInfo>();
		for (Store.Room room : venue.rooms) {
			if (room.type != type || !openOn(room, call.param("datetime")) || !openOn(room, call.param("nextdatetime"))) {
				continue;
			}
			SiteInfo info = copy(room.info, SiteInfo.class);
			info.setImageTotalCount(room.images.size());
			found.add(info);
		}
		SiteListResponse response = new SiteListResponse();
		response.setTotalCount(found.size());
		response.setSiteList(call.page(found, 10));
		return response;
	}

	/** siteid: the room's pictures. */
	static Object siteImages(Call call) {
		SiteImageListResponse response = new SiteImageListResponse();
		response.setSiteImageList(new ArrayList<Image>(room(call.store(), call.param("siteid")).images));
		return response;
	}

	/**
	 * siteid, date (yyyy-MM-dd), afterday (how many following days too, 0 by default): for each day
	 * whether the room is open, its hours, and the half hours orders hold (status 2).
	 */
	static Object siteSchedule(Call call) {
		Store store = call.store();
		String siteId = call.param("siteid");
		Store.Room room = room(store, siteId);
		Date first = CoachHandlers.day(call.param("date"));
		List<SiteWorkSchedule> days = new ArrayList<SiteWorkSchedule>();
		for (int i = 0; i <= Math.max(0, call.intParam("afterday", 0)); i++) {
			Date day = new Date(first.getTime() + i * DAY);
			String date = dateOf(day);
			boolean open = openOn(room, date);
			SiteWorkSchedule schedule = new SiteWorkSchedule();
			schedule.setDate(day);
			schedule.setWorkDay(open);
			schedule.setSiteState(open ? 1 : 0);
			schedule.setWorkTime(open ? new ArrayList<Map<String, String>>(room.workTime) : new ArrayList<Map<String, String>>());
			List<WorkTime> booked = new ArrayList<WorkTime>();
			for (String time : roomBooked(store, siteId, date, null)) {
				WorkTime slot = new WorkTime();
				slot.setDate(date);
				slot.setTime(time);
				slot.setStatus("2");
				booked.add(slot);
			}
			schedule.setWorkTimes(booked);
			days.add(schedule);
		}
		SiteWorkScheduleResponse response = new SiteWorkScheduleResponse();
		response.setWorkScheduleList(days);
		return response;
	}

	/**
	 * coachid, date (yyyy-MM-dd), laterday (how many days from date, 1 by default), usertype and
	 * userid as for the one-day schedule (CoachHandlers.workDay); venuesize=1 adds for each day the
	 * number of rooms open then at venues of coachtype in the coach's city, siteid adds for each day
	 * whether that room is open then ("1") or not ("0").
	 */
	static Object coachSchedules(Call call) {
		Store store = call.store();
		CoachInfo coach = CoachHandlers.coach(call, call.param("coachid"));
		boolean asCoach = "2".equals(call.param("usertype"));
		if (asCoach) {
			CoachHandlers.owner(call, coach);
		}
		Date first = CoachHandlers.day(call.param("date"));
		String siteId = call.param("siteid");
		Store.Room room = empty(siteId) ? null : room(store, siteId);
		List<JsonObject> schedules = new ArrayList<JsonObject>();
		Map<String, String> venueSize = new HashMap<String, String>();
		Map<String, String> venueStatus = new HashMap<String, String>();
		for (int i = 0; i < Math.max(1, call.intParam("laterday", 1)); i++) {
			String date = dateOf(new Date(first.getTime() + i * DAY));
			JsonObject schedule = JsonUtility.GSON.toJsonTree(
					CoachHandlers.workDay(store, coach, date, asCoach, call.param("userid"))).getAsJsonObject();
			schedule.add("workDay", schedule.remove("isWorkDay"));
			schedule.addProperty("date", date + " 00:00:00");
			schedules.add(schedule);
			if ("1".equals(call.param("venuesize"))) {
				venueSize.put(date, String.valueOf(roomsOpen(store, call.param("coachtype"), coach, date)));
			}
			if (room != null) {
				venueStatus.put(date, openOn(room, date) ? "1" : "0");
			}
		}
		JsonObject response = new JsonObject();
		response.add("coachWorkSchedules", JsonUtility.GSON.toJsonTree(schedules));
		response.add("venueSize", JsonUtility.GSON.toJsonTree(venueSize));
		response.add("venueStatus", JsonUtility.GSON.toJsonTree(venueStatus));
		return JsonUtility.GSON.fromJson(response, CoachWorkScheduleListResponse.class);
	}

	/**
	 * ChangeOrderTimeReuqest: the learner (userType 1) or the coach (2) of an order waiting for
	 * service (or payment) moves it to startTime for the same duration; with siteId (and venueId) to
	 * that room, and to address when one is given. Every half hour of the new time must be free:
	 * work time of the order's coach and an open hour of its room that no other order holds.
	 * Otherwise: 407 when a half hour is not free (or the order is cancelled or closed), 409 when the
	 * order's status allows no change, 408 when its start or the new start has passed.
	 */
	static Object changeOrderTime(Call call) throws Exception {
		ChangeOrderTimeReuqest request = call.body(ChangeOrderTimeReuqest.class);
		Store store = call.store();
		Store.User user = call.user(request.getUserId());
		Store.Order order = store.order(request.getOrderId());
		if (order == null) {
			throw Call.refuse(400, "无效的练单ID");
		}
		if (!user.userId.equals(request.getUserType() == 2 ? order.coachUserId : order.userId)) {
			throw Call.refuse(401, "用户ID与练单ID不匹配");
		}
		OrderListInfo info = order.info;
		int status = info.getOrderStatus();
		if (status == OrderStatusEnum.CANCELED.getCode() || status == OrderStatusEnum.CLOSED.getCode()) {
			throw Call.refuse(407, "重复的练单操作");
		}
		if (status != OrderStatusEnum.SERVICE_WAITING.getCode() && status != OrderStatusEnum.PAY_WAITING.getCode()) {
			throw Call.refuse(409, "当前状态练单不能修改");
		}
		Date start = request.getStartTime();
		double hours = request.getDuration();
		if (start == null || !start.equals(halfHourOf(start)) || hours <= 0 || hours * 2 != Math.rint(hours * 2)) {
			throw Call.refuse(2, "无效的预约时间");
		}
		if (hours != info.getEstimatedDuration()) {
			throw Call.refuse(2, "修改后的时长必须和原定时长相等");
		}
		Date now = new Date();
		if ((info.getAppointmentStartTime() != null && info.getAppointmentStartTime().before(now)) || start.before(now)) {
			throw Call.refuse(408, "练单开始时间已过不能修改");
		}
		String siteId = !empty(request.getSiteId()) ? request.getSiteId()
				: info.getSiteInfo() == null ? null : info.getSiteInfo().getSiteId();
		Store.Venue[] venueOf = new Store.Venue[1];
		Store.Room room = empty(siteId) ? null : store.room(siteId, venueOf);
		if (!empty(request.getSiteId()) && room == null) {
			throw Call.refuse(2, "包房不存在");
		}
		CoachInfo coach = info.getCoachInfo() == null ? null : store.coach(info.getCoachInfo().getCoachId());
		Date end = new Date(start.getTime() + Math.round(hours * 2) * HALF_HOUR);
		Map<String, CoachWorkScheduleListResponseV2_1_1> coachDays = new HashMap<String, CoachWorkScheduleListResponseV2_1_1>();
		for (Date half = start; half.before(end); half = new Date(half.getTime() + HALF_HOUR)) {
			String date = dateOf(half);
			String time = new SimpleDateFormat("HHmm", Locale.US).format(half);
			if (coach != null && coach.getUserInfo() != null) {
				CoachWorkScheduleListResponseV2_1_1 day = coachDays.get(date);
				if (day == null) {
					day = CoachHandlers.workDay(store, coach, date, true, null);
					coachDays.put(date, day);
				}
				if (!coachFree(store, coach, day, time, info.getOrderId())) {
					throw Call.refuse(407, "所选时间已被预约");
				}
			}
			if (room != null && (!openAt(room, date, time) || roomBooked(store, siteId, date, order).contains(time))) {
				throw Call.refuse(407, "所选时间已被预约");
			}
		}
		info.setAppointmentStartTime(start);
		info.setAppointmentEndTime(end);
		if (!empty(request.getAddress())) {
			info.setAddress(request.getAddress());
		}
		if (!empty(request.getSiteId())) {
			info.setSiteInfo(copy(room.info, SiteInfo.class));
			info.setVenueInfo(copy(venueOf[0].info, VenueInfo.class));
		}
		return new ChangeOrderTimeResponse();
	}

	/**
	 * Whether the coach is free at the half hour of the day: a work half hour (a change to work, or
	 * the daily hours of a work day without a change) or one the order itself holds.
	 */
	private static boolean coachFree(Store store, CoachInfo coach, CoachWorkScheduleListResponseV2_1_1 day, String time,
			String orderId) {
		if (day.getWorkTimes() != null) {
			for (com.zennotro.cloudpracticepartner.bean.coach.WorkTime slot : day.getWorkTimes()) {
				if (time.equals(slot.getTime())) {
					return "1".equals(slot.getStatus()) || ("2".equals(slot.getStatus()) && orderId.equals(slot.getOrderId()));
				}
			}
		}
		return CoachHandlers.inDailyHours(store.workWeeks.get(coach.getUserInfo().getUserId()), day.isWorkDay(), time);
	}

	/** The half hours (HHmm) of the date that orders other than except hold in the room. */
	private static List<String> roomBooked(Store store, String siteId, String date, Store.Order except) {
		List<String> times = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHHmm", Locale.US);
		for (Store.Order order : store.orders) {
			OrderListInfo info = order.info;
			if (order == except || info.getSiteInfo() == null || !siteId.equals(info.getSiteInfo().getSiteId())
					|| info.getAppointmentStartTime() == null || info.getOrderStatus() == OrderStatusEnum.CANCELED.getCode()
					|| info.getOrderStatus() == OrderStatusEnum.CLOSED.getCode()) {
				continue;
			}
			long start = halfHourOf(info.getAppointmentStartTime()).getTime();
			long end = info.getAppointmentEndTime() != null ? info.getAppointmentEndTime().getTime()
					: info.getAppointmentStartTime().getTime() + Math.round(info.getEstimatedDuration() * 2) * HALF_HOUR;
			for (long half = start; half < end; half += HALF_HOUR) {
				String at = format.format(new Date(half));
				if (at.startsWith(date)) {
					times.add(at.substring(date.length()));
				}
			}
		}
		return times;
	}

	/** The start of the half hour the time falls in. */
	private static Date halfHourOf(Date time) {
		Calendar half = Calendar.getInstance();
		half.setTime(time);
		half.set(Calendar.MINUTE, half.get(Calendar.MINUTE) < 30 ? 0 : 30);
		half.set(Calendar.SECOND, 0);
		half.set(Calendar.MILLISECOND, 0);
		return half.getTime();
	}

	/** How many rooms are open on the date at venues of the type in the coach's city. */
	private static int roomsOpen(Store store, String venueType, CoachInfo coach, String date) {
		String cityCode = coach.getServiceCity() == null ? null : coach.getServiceCity().getCode();
		int count = 0;
		for (Store.Venue venue : store.venues) {
			if (!String.valueOf(venue.info.getVenueType()).equals(venueType) || !venue.cityCode.equals(cityCode)) {
				continue;
			}
			for (Store.Room room : venue.rooms) {
				if (room.type == 1 && openOn(room, date)) {
					count++;
				}
			}
		}
		return count;
	}

	/** Whether the room is open on the date (yyyy-MM-dd); true when no date is given. */
	private static boolean openOn(Store.Room room, String date) {
		if (empty(date)) {
			return true;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(CoachHandlers.day(date));
		return room.workDay != null
				&& Arrays.asList(room.workDay.split(",")).contains(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1));
	}

	/** Whether the half hour lies in one of the room's sessions on the date, both ends included as the app reads them. */
	static boolean openAt(Store.Room room, String date, String time) {
		if (!openOn(room, date)) {
			return false;
		}
		for (Map<String, String> session : room.workTime) {
			if (session.get("startTime").compareTo(time) <= 0 && time.compareTo(session.get("endTime")) <= 0) {
				return true;
			}
		}
		return false;
	}

	private static Store.Venue venue(Call call) {
		Store.Venue venue = call.store().venue(call.param("venueid"));
		if (venue == null) {
			throw Call.refuse(2, "场馆不存在");
		}
		return venue;
	}

	private static Store.Room room(Store store, String siteId) {
		Store.Room room = siteId == null ? null : store.room(siteId, null);
		if (room == null) {
			throw Call.refuse(2, "包房不存在");
		}
		return room;
	}

	private static <T> T copy(T bean, Class<T> type) {
		return JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(bean), type);
	}

	private static String dateOf(Date day) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day);
	}

	private static boolean contains(String text, String part) {
		return text != null && text.contains(part.trim());
	}

	private static boolean empty(String text) {
		return text == null || text.trim().isEmpty();
	}
}
