package com.zennotro.cloudpracticepartner.backend;

import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.bean.GenderEnum;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.address.Location;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.CoachListResponse;
import com.zennotro.cloudpracticepartner.bean.coach.OnlineStatusEnum;
import com.zennotro.cloudpracticepartner.bean.coach.QueryCoachWorkScheduleSetingResponseV2_1_1;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.company.CompanyData;
import com.zennotro.cloudpracticepartner.bean.company.CompanyDetailResponse;
import com.zennotro.cloudpracticepartner.bean.company.PracticeCompany;
import com.zennotro.cloudpracticepartner.bean.company.PracticeCompanyListResponse;
import com.zennotro.cloudpracticepartner.bean.order.AppointmentInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderStatusEnum;
import com.zennotro.cloudpracticepartner.bean.order.PaymentMethodEnum;
import com.zennotro.cloudpracticepartner.bean.order.SubmitCoachOrderExRequest;
import com.zennotro.cloudpracticepartner.bean.order.SubmitCoachOrderExResponse;
import com.zennotro.cloudpracticepartner.bean.site.SiteInfo;
import com.zennotro.cloudpracticepartner.bean.site.VenueInfo;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.bean.user.UserRechargeRequest;
import com.zennotro.cloudpracticepartner.bean.user.UserRechargeResponse;
import com.zennotro.cloudpracticepartner.utils.JsonUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Finding and booking: the coach lists (by the way of ordering, an organisation, the favourites, a
 * word), the organisations and an organisation's page, placing an order (its price computed from
 * the coach's price and the hours, paid from the balance or face to face) and recharging the
 * balance through a payment service.
 *
 * A booked order takes the coach's half hours from its start to its end (CoachHandlers' free-time
 * list shows them taken); a half hour that is not in the coach's work time or is taken already is
 * refused with 460.
 */
public class BookingHandlers {

	/** Coach list types, as the screens send them. */
	static final int TYPE_NOW = 1;
	static final int TYPE_COMPANY = 3;
	static final int TYPE_FAVOURITES = 4;
	static final int TYPE_SEARCH = 5;

	/** Order types: 1 now (the coach comes at once), 2 booked for a time, 4 a room of a site. */
	static final int ORDER_NOW = 1;
	static final int ORDER_ROOM = 4;

	public static void register(Router router) {
		router.on(ConstantValue.URL_SEARCH_COACH_FROM_HEAD, BookingHandlers::search);
		router.on(ConstantValue.URL_GET_COACH_LIST, BookingHandlers::coachList);
		router.on(ConstantValue.URL_GET_COMPANY_LIST, BookingHandlers::companyList);
		router.on(ConstantValue.URL_GET_COMPANY_DETAIL, BookingHandlers::companyDetail);
		router.on(ConstantValue.URL_SUBMIT_ORDER, BookingHandlers::submitOrder);
		router.on(ConstantValue.URL_SUBMIT_BANLANCE, call -> recharge(call, "alipay"));
		router.on(ConstantValue.URL_SUBMIT_BANLANCE_WX, call -> recharge(call, "wechat"));
	}

	// ---- coaches

	/**
	 * content (a word), citycode, sort, lati and longti, userid (optional), index, size: the coaches
	 * of the city whose name, skill, skill group or organisation holds the word.
	 */
	static Object search(Call call) {
		Store store = call.store();
		String word = call.param("content");
		List<CoachInfo> found = new ArrayList<CoachInfo>();
		for (CoachInfo coach : store.coaches) {
			if (inCity(coach, call.param("citycode")) && matches(store, coach, word)) {
				found.add(coach);
			}
		}
		return page(call, found, store.user(call.param("userid")));
	}

	/**
	 * type (1 online now, 2 to book, 3 of the organisation companyid, 4 the favourites of userid, 5
	 * holding the word content), coachtype, citycode (not for 3 and 4), sort, lati and longti,
	 * index, size. The favourites are the caller's own (userid with its token).
	 */
	static Object coachList(Call call) {
		Store store = call.store();
		int type = call.intParam("type", 2);
		String coachType = call.param("coachtype");
		Store.User viewer = store.user(call.param("userid"));
		List<CoachInfo> candidates = new ArrayList<CoachInfo>();
		if (type == TYPE_FAVOURITES) {
			viewer = call.user(call.param("userid"));
			for (String coachId : viewer.favouriteCoaches) {
				CoachInfo coach = store.coach(coachId);
				if (coach != null) {
					candidates.add(coach);
				}
			}
		} else if (type == TYPE_COMPANY) {
			int companyId = call.intParam("companyid", 0);
			for (CoachInfo coach : store.coaches) {
				if (coach.getCompany() != null && coach.getCompany().getCompanyId() == companyId) {
					candidates.add(coach);
				}
			}
		} else {
			for (CoachInfo coach : store.coaches) {
				if (inCity(coach, call.param("citycode"))
						&& (type != TYPE_NOW || coach.getOnlineStatus() == OnlineStatusEnum.ONLINE.getCode())
						&& (type != TYPE_SEARCH || matches(store, coach, call.param("content")))) {
					candidates.add(coach);
				}
			}
		}
		List<CoachInfo> found = new ArrayList<CoachInfo>();
		for (CoachInfo coach : candidates) {
			if (Store.typeMatches(coachType, coach.getCoachType())) {
				found.add(coach);
			}
		}
		return page(call, found, viewer);
	}

	private static boolean inCity(CoachInfo coach, String cityCode) {
		return cityCode == null || cityCode.isEmpty()
				|| (coach.getServiceCity() != null && cityCode.equals(coach.getServiceCity().getCode()));
	}

	/** Whether the coach's name, skill, skill group or organisation holds the word. */
	private static boolean matches(Store store, CoachInfo coach, String word) {
		if (word == null || word.trim().isEmpty()) {
			return false;
		}
		word = word.trim();
		List<String> names = new ArrayList<String>();
		UserInfo user = profile(store, coach);
		if (user != null) {
			names.add(user.getDisplayName());
		}
		Map<String, HashMap<String, Object>> types = new CoachTypeInfoManager().allCoachTypeInfoMap;
		HashMap<String, Object> type = types.get(String.valueOf(coach.getCoachType()));
		if (type != null) {
			names.add((String) type.get("coach_type_desc"));
			HashMap<String, Object> group = types.get((String) type.get("coach_type_parent_type"));
			if (group != null) {
				names.add((String) group.get("coach_type_desc"));
			}
		}
		if (coach.getCompany() != null) {
			names.add(coach.getCompany().getCompanyName());
		}
		for (String name : names) {
			if (name != null && name.contains(word)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sorts (sort 1: nearest first, those of unknown distance last; 2: the most popular first; 3:
	 * the longest teaching first) and pages the coaches, each as the viewer sees it.
	 */
	private static CoachListResponse page(Call call, List<CoachInfo> coaches, Store.User viewer) {
		Store store = call.store();
		double lat = doubleParam(call, "lati");
		double lng = doubleParam(call, "longti");
		List<CoachInfo> views = new ArrayList<CoachInfo>();
		for (CoachInfo coach : coaches) {
			views.add(view(store, coach, viewer, lat, lng));
		}
		Comparator<CoachInfo> popular = Comparator.comparingDouble(CoachInfo::getPopularity).reversed();
		switch (call.intParam("sort", 1)) {
		case 2:
			views.sort(popular.thenComparing(Comparator.comparingDouble(CoachInfo::getScore).reversed()));
			break;
		case 3:
			views.sort(Comparator.comparing(CoachInfo::getTeachStartTime, Comparator.nullsLast(Comparator.<Date>naturalOrder()))
					.thenComparing(popular));
			break;
		default:
			views.sort(Comparator.comparingInt((CoachInfo c) -> distanceKey(c.getLocation().getDistance())).thenComparing(popular));
			break;
		}
		CoachListResponse response = new CoachListResponse();
		response.setTotalCount(views.size());
		response.setCoachInfos(call.page(views, 10));
		return response;
	}

	/**
	 * The coach as a learner sees it: a copy with its user's profile as now stored (an unset gender
	 * reads as such), the viewer's favourite mark, and the distance in metres from the point given
	 * to where the coach's user last was (-1 when either is unknown).
	 */
	static CoachInfo view(Store store, CoachInfo coach, Store.User viewer, double lat, double lng) {
		CoachInfo copy = JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(coach), CoachInfo.class);
		UserInfo profile = profile(store, coach);
		if (profile != null) {
			copy.setUserInfo(profile);
			if (profile.getGender() == null) {
				profile.setGender(GenderEnum.UNKNOWN);
			}
			if (profile.getPortraitUrl() == null) {
				profile.setPortraitUrl(new Image());
			}
		}
		Store.User user = coach.getUserInfo() == null ? null : store.user(coach.getUserInfo().getUserId());
		Location location = new Location();
		location.setDistance(user == null || user.latitude == null ? -1 : distance(lat, lng, user.latitude, user.longitude));
		copy.setLocation(location);
		copy.setUserIsFav(viewer != null && viewer.favouriteCoaches.contains(coach.getCoachId()));
		return copy;
	}

	/** The coach's user as now stored, without the skills; the data file's own for its coaches. */
	private static UserInfo profile(Store store, CoachInfo coach) {
		if (coach.getUserInfo() == null) {
			return null;
		}
		Store.User user = store.user(coach.getUserInfo().getUserId());
		UserInfo info = user == null ? JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(coach.getUserInfo()), UserInfo.class)
				: user.userInfo();
		info.setCoachIdentitys(null);
		return info;
	}

	// ---- organisations

	/**
	 * citycode, countycode (optional), coachtype, sort (1: nearest first; another: the most coaches
	 * first), lati and longti (optional), index, size: the organisations there that have coaches of
	 * the type.
	 */
	static Object companyList(Call call) {
		Store store = call.store();
		String cityCode = call.param("citycode");
		String countyCode = call.param("countycode");
		String coachType = call.param("coachtype");
		double lat = doubleParam(call, "lati");
		double lng = doubleParam(call, "longti");
		final Map<Integer, Integer> coachCounts = new HashMap<Integer, Integer>();
		List<PracticeCompany> found = new ArrayList<PracticeCompany>();
		for (Store.Company company : store.companies) {
			int id = company.info.getCompanyId();
			if ((cityCode != null && !cityCode.isEmpty() && !cityCode.equals(company.cityCode))
					|| (countyCode != null && !countyCode.isEmpty() && !countyCode.equals(company.countyCode))) {
				continue;
			}
			int count = 0;
			for (CoachInfo coach : store.coaches) {
				if (coach.getCompany() != null && coach.getCompany().getCompanyId() == id
						&& Store.typeMatches(coachType, coach.getCoachType())) {
					count++;
				}
			}
			if (count == 0) {
				continue;
			}
			coachCounts.put(id, count);
			PracticeCompany view = JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(company.info), PracticeCompany.class);
			Location location = new Location();
			location.setDistance(company.latitude == null ? -1 : distance(lat, lng, company.latitude, company.longitude));
			view.setLocation(location);
			found.add(view);
		}
		Comparator<PracticeCompany> byId = Comparator.comparingInt(PracticeCompany::getCompanyId);
		if (call.intParam("sort", 1) == 1) {
			found.sort(Comparator.comparingInt((PracticeCompany c) -> distanceKey(c.getLocation().getDistance())).thenComparing(byId));
		} else {
			found.sort(Comparator.comparingInt((PracticeCompany c) -> -coachCounts.get(c.getCompanyId())).thenComparing(byId));
		}
		PracticeCompanyListResponse response = new PracticeCompanyListResponse();
		response.setTotalCount(found.size());
		response.setCompany(call.page(found, 10));
		return response;
	}

	/** companyid: the organisation's page (code 601 when there is none). */
	static Object companyDetail(Call call) {
		int companyId = call.intParam("companyid", 0);
		for (Store.Company company : call.store().companies) {
			if (company.info.getCompanyId() == companyId) {
				CompanyData data = new CompanyData();
				data.setCompanyName(company.info.getCompanyName());
				data.setLogoImageUrl(company.info.getLogoImageUrl());
				data.setContactPhone(company.info.getContactPhone());
				data.setCityName(company.info.getCityName());
				data.setCountyName(company.info.getCountyName());
				data.setAddress(company.info.getAddress());
				data.setIntroduction(company.introduction);
				data.setSceneImages(new ArrayList<Image>(company.sceneImages));
				CompanyDetailResponse response = new CompanyDetailResponse();
				response.setCompanyData(data);
				return response;
			}
		}
		throw Call.refuse(601, "没有对应的公司");
	}

	// ---- orders

	/**
	 * SubmitCoachOrderExRequest: the caller books the coach (or, order type 4, the room siteId) for
	 * duration hours (half hours, code 2 otherwise): now (order type 1: the coach must be online and
	 * free) or from appointmentTime (in the future, code 2 otherwise; each half hour in the coach's
	 * work time, or the room's open hours, and not taken). The price is the coach's price times the
	 * hours (a room's: by the hour or per person, as its consumptionType says); paymentMethod 31 pays
	 * it from the balance now (code 406 when the balance is lower), 2 face to face: the cash the
	 * coach collects (payMoney). A room's order is at the room's site, in its county. Code 470 for
	 * booking oneself, 460 for a coach, room or half hour taken. The order waits for service.
	 */
	static Object submitOrder(Call call) throws Exception {
		SubmitCoachOrderExRequest request = call.body(SubmitCoachOrderExRequest.class);
		Store store = call.store();
		Store.User learner = call.user(request.getUserId());
		AppointmentInfo appointment = request.getAppointmentInfo();
		if (appointment == null) {
			throw Call.refuse(2, "预约信息不完整");
		}
		double hours = appointment.getDuration();
		if (hours <= 0 || hours * 2 != Math.floor(hours * 2)) {
			throw Call.refuse(2, "无效的陪练时长");
		}
		Date now = new Date();
		Date start = appointment.getOrderType() == ORDER_NOW ? now : appointment.getAppointmentTime();
		if (start == null || (appointment.getOrderType() != ORDER_NOW && !start.after(now))) {
			throw Call.refuse(2, "无效的预约时间");
		}
		Date end = new Date(start.getTime() + (long) (hours * 3600 * 1000));
		int paymentMethod = appointment.getPaymentMethod();
		if (paymentMethod != PaymentMethodEnum.USING_BALANCE.getCode()
				&& paymentMethod != PaymentMethodEnum.FACE_TO_FACE.getCode()) {
			throw Call.refuse(2, "无效的支付方式");
		}

		OrderListInfo info = new OrderListInfo();
		Store.Order order = new Store.Order();
		int price;
		if (appointment.getOrderType() == ORDER_ROOM) {
			Store.Venue[] venue = new Store.Venue[1];
			Store.Room room = appointment.getSiteId() == null ? null : store.room(appointment.getSiteId(), venue);
			if (room == null) {
				throw Call.refuse(2, "包房不存在");
			}
			for (String[] half : halfHours(start, end)) {
				if (!SiteHandlers.openAt(room, half[0], half[1])) {
					throw Call.refuse(460, "包房此时不营业");
				}
			}
			for (Store.Order other : store.orders) {
				if (other.info.getSiteInfo() != null && room.info.getSiteId().equals(other.info.getSiteInfo().getSiteId())
						&& overlaps(other, start, end)) {
					throw Call.refuse(460, "您选择的时间段已被预约");
				}
			}
			// consumptionType 2: by the hour, 1: per person (the learner)
			int money = room.info.getConsumptionMoney_3_2();
			price = room.info.getConsumptionType() == 2 ? (int) Math.round(money * hours) : money;
			info.setVenueInfo(JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(venue[0].info), VenueInfo.class));
			info.setSiteInfo(JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(room.info), SiteInfo.class));
			Area county = new Area();
			county.setCode(venue[0].areaCode);
			county.setName(venue[0].info.getCountyName());
			appointment.setCounty(county);
			appointment.setAppointmentAddress(venue[0].info.getVenueAddress());
			info.setCoachType(appointment.getCoachType());
		} else {
			CoachInfo coach = store.coach(appointment.getCoachId());
			if (coach == null || coach.getUserInfo() == null) {
				throw Call.refuse(2, "陪练不存在");
			}
			String coachUserId = coach.getUserInfo().getUserId();
			if (learner.userId.equals(coachUserId)) {
				throw Call.refuse(470, "您不能给自己下单");
			}
			if (appointment.getOrderType() == ORDER_NOW) {
				if (coach.getOnlineStatus() != OnlineStatusEnum.ONLINE.getCode()) {
					throw Call.refuse(460, "陪练不在线");
				}
			} else {
				checkWorkTime(store, coachUserId, start, end);
			}
			for (Store.Order other : store.orders) {
				if (ofCoach(store, other, coachUserId) && overlaps(other, start, end)) {
					throw Call.refuse(460, "您选择的时间段已被预约");
				}
			}
			price = (int) Math.round(coach.getServicePrice() * hours);
			info.setCoachType(coach.getCoachType());
			info.setCoachInfo(JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(coach), CoachInfo.class));
			order.coachUserId = store.user(coachUserId) == null ? null : coachUserId;
		}

		info.setOrderId(store.nextId());
		info.setOrderType(appointment.getOrderType());
		info.setOrderStatus(OrderStatusEnum.SERVICE_WAITING.getCode());
		info.setPaymentMethod(paymentMethod);
		info.setEstimatedCost(price);
		info.setSalesPrice(price);
		info.setEstimatedDuration(hours);
		info.setCreateTime(now);
		info.setAppointmentStartTime(start);
		info.setAppointmentEndTime(end);
		info.setCity(appointment.getCity());
		info.setCounty(appointment.getCounty());
		info.setAddress(appointment.getAppointmentAddress());
		info.setUserInfo(learner.userInfo());
		order.info = info;
		order.userId = learner.userId;
		if (paymentMethod == PaymentMethodEnum.USING_BALANCE.getCode()) {
			if (learner.balance < price) {
				throw Call.refuse(406, "余额不足");
			}
			learner.book(2, price, OrderHandlers.billOrder(store, order));
		} else {
			info.setPayMoney(price);
		}
		store.orders.add(order);

		SubmitCoachOrderExResponse response = new SubmitCoachOrderExResponse();
		response.setOrderId(info.getOrderId());
		response.setPriceYuan(price / 100.0);
		return response;
	}

	/** Code 460 unless every half hour from start to end is in the coach user's work time. */
	private static void checkWorkTime(Store store, String coachUserId, Date start, Date end) {
		QueryCoachWorkScheduleSetingResponseV2_1_1 week = store.workWeeks.get(coachUserId);
		Map<String, Map<String, String>> days = store.workDays.get(coachUserId);
		for (String[] half : halfHours(start, end)) {
			boolean work = CoachHandlers.inDailyHours(week, CoachHandlers.isWorkDay(week, CoachHandlers.day(half[0])), half[1]);
			Map<String, String> changes = days == null ? null : days.get(half[0]);
			String change = changes == null ? null : changes.get(half[1]);
			if (change != null) {
				work = "1".equals(change);
			}
			if (!work) {
				throw Call.refuse(460, "陪练此时不工作");
			}
		}
	}

	/** The half hours from start (on the half hour) to end, each as {yyyy-MM-dd, HHmm}. */
	private static List<String[]> halfHours(Date start, Date end) {
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat time = new SimpleDateFormat("HHmm", Locale.US);
		List<String[]> halves = new ArrayList<String[]>();
		Calendar half = Calendar.getInstance();
		half.setTime(start);
		for (; half.getTime().before(end); half.add(Calendar.MINUTE, 30)) {
			halves.add(new String[] { date.format(half.getTime()), time.format(half.getTime()) });
		}
		return halves;
	}

	/** Whether the order is one of the coach user's (any of its skills), as CoachHandlers counts them. */
	private static boolean ofCoach(Store store, Store.Order order, String coachUserId) {
		if (coachUserId.equals(order.coachUserId)) {
			return true;
		}
		String coachId = order.info.getCoachInfo() == null ? null : order.info.getCoachInfo().getCoachId();
		for (CoachInfo own : CoachHandlers.coachesOf(store, coachUserId)) {
			if (own.getCoachId().equals(coachId)) {
				return true;
			}
		}
		return false;
	}

	/** Whether a live order (not cancelled or closed) takes time between start and end. */
	private static boolean overlaps(Store.Order order, Date start, Date end) {
		OrderListInfo info = order.info;
		int status = info.getOrderStatus();
		if (status == OrderStatusEnum.CANCELED.getCode() || status == OrderStatusEnum.CLOSED.getCode()
				|| info.getAppointmentStartTime() == null) {
			return false;
		}
		Date from = info.getAppointmentStartTime();
		Date to = info.getAppointmentEndTime() != null ? info.getAppointmentEndTime()
				: new Date(from.getTime() + (long) (info.getEstimatedDuration() * 3600 * 1000));
		return from.before(end) && start.before(to);
	}

	// ---- recharges

	/**
	 * UserRechargeRequest (amount in cents, above 0: code 450): a recharge order of the way given,
	 * unpaid; the balance grows only when the payment service reports it paid.
	 */
	static Object recharge(Call call, String way) throws Exception {
		UserRechargeRequest request = call.body(UserRechargeRequest.class);
		Store.User user = call.user(request.getUserId());
		if (request.getAmount() == null || request.getAmount() <= 0) {
			throw Call.refuse(450, "金额必须大于0");
		}
		Store.Recharge recharge = new Store.Recharge();
		recharge.outTradeNo = "R" + call.store().nextId();
		recharge.userId = user.userId;
		recharge.amount = request.getAmount();
		recharge.way = way;
		recharge.createTime = new Date();
		call.store().recharges.add(recharge);
		UserRechargeResponse response = new UserRechargeResponse();
		response.setOutTradeNo(recharge.outTradeNo);
		return response;
	}

	// ---- helpers

	private static double doubleParam(Call call, String name) {
		try {
			return Double.parseDouble(call.param(name).trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** Unknown distances (-1) sort after all known ones. */
	private static int distanceKey(int distance) {
		return distance < 0 ? Integer.MAX_VALUE : distance;
	}

	/** Metres along the earth's surface between two points; -1 when the first is unknown (-1). */
	static int distance(double lat1, double lng1, double lat2, double lng2) {
		if (lat1 == -1 || lng1 == -1) {
			return -1;
		}
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

}
