package com.zennotro.cloudpracticepartner.backend;

import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.coach.ChangeCoachInfoRequest;
import com.zennotro.cloudpracticepartner.bean.coach.ChangeCoachInfoResponse;
import com.zennotro.cloudpracticepartner.bean.coach.CoachIdentity;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfoResponse;
import com.zennotro.cloudpracticepartner.bean.coach.CoachWorkScheduleListResponseV2_1_1;
import com.zennotro.cloudpracticepartner.bean.coach.ModifyCoachWorkScheduleRequest;
import com.zennotro.cloudpracticepartner.bean.coach.ModifyCoachWorkScheduleResponse;
import com.zennotro.cloudpracticepartner.bean.coach.OnlineStatusEnum;
import com.zennotro.cloudpracticepartner.bean.coach.QualificationInfo;
import com.zennotro.cloudpracticepartner.bean.coach.QueryCoachWorkScheduleSetingResponseV2_1_1;
import com.zennotro.cloudpracticepartner.bean.coach.SaveCoachWorkScheduleRequestV2_1_1;
import com.zennotro.cloudpracticepartner.bean.coach.SaveCoachWorkScheduleResponse;
import com.zennotro.cloudpracticepartner.bean.coach.WorkTime;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.company.PracticeCompany;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderStatusEnum;
import com.zennotro.cloudpracticepartner.bean.user.ApplyCoachRequest;
import com.zennotro.cloudpracticepartner.bean.user.ApplyCoachResponse;
import com.zennotro.cloudpracticepartner.bean.user.ApplyCustomCoachRequest;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.utils.JsonUtility;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The coach side: applying for skills (each makes the user a coach that the search finds), a
 * skill's details and qualification entries, and the weekly work settings and the changes to
 * single days from which the half hours a learner may book are derived.
 */
public class CoachHandlers {

	/** The gearbox names in the order of the codes the app sends (1, 2, 3; StrUtil.getTransmissionCode). */
	static final List<String> GEAR_BOXES = Arrays.asList("自动挡", "手动挡", "手自一体");

	public static void register(Router router) {
		router.on(ConstantValue.URL_USER_APPLY_COACH, CoachHandlers::apply);
		router.on(ConstantValue.URL_USER_APPLY_CUSTOM_COACH, CoachHandlers::applyCustom);
		router.on(ConstantValue.URL_QUERY_COACH_INFO, CoachHandlers::coachInfo);
		router.on(ConstantValue.URL_CHANGE_COACH_INFO, CoachHandlers::changeCoachInfo);
		router.on(ConstantValue.URL_QUERY_COACH_WORK_TIME_V_2_1_1, CoachHandlers::workWeek);
		router.on(ConstantValue.URL_SAVE_COACH_WORK_TIME_V_2_1_1, CoachHandlers::saveWorkWeek);
		router.on(ConstantValue.URL_QUERY_COACH_WORK_TIME_LIST_V_2_1_1, CoachHandlers::workDay);
		router.on(ConstantValue.URL_SAVE_COACH_WORK_TIME_LIST_V_2_1_1, CoachHandlers::saveWorkDay);
	}

	/**
	 * ApplyCoachRequest (coachType: type codes joined by commas): the user becomes a coach of each
	 * type not held yet (code 161 when all are held); answers all the user's skills.
	 */
	static Object apply(Call call) throws Exception {
		ApplyCoachRequest request = call.body(ApplyCoachRequest.class);
		Store.User user = call.user(request.getUserId());
		Map<String, HashMap<String, Object>> types = new CoachTypeInfoManager().allCoachTypeInfoMap;
		List<HashMap<String, Object>> asked = new ArrayList<HashMap<String, Object>>();
		for (String code : (request.getCoachType() == null ? "" : request.getCoachType()).split(",")) {
			HashMap<String, Object> type = types.get(code.trim());
			// the twelve groups (parent "0") are no skill of their own
			if (type == null || "0".equals(type.get("coach_type_parent_type"))) {
				throw Call.refuse(2, "无效的陪练类型");
			}
			asked.add(type);
		}
		boolean added = false;
		for (HashMap<String, Object> type : asked) {
			int code = Integer.parseInt((String) type.get("coach_type"));
			if (skill(user, code) == null) {
				addSkill(call.store(), user, code, (String) type.get("coach_type_desc"));
				added = true;
			}
		}
		if (!added) {
			throw Call.refuse(161, "重复的申请");
		}
		return skills(user);
	}

	/**
	 * ApplyCustomCoachRequest (coachName): a skill the user names. Skills of one name share one code
	 * from 100001 on, whoever holds them; code 161 when the user holds it already.
	 */
	static Object applyCustom(Call call) throws Exception {
		ApplyCustomCoachRequest request = call.body(ApplyCustomCoachRequest.class);
		Store.User user = call.user(request.getUserId());
		String name = request.getCoachName() == null ? "" : request.getCoachName().trim();
		if (name.isEmpty()) {
			throw Call.refuse(2, "请输入陪练技能");
		}
		int code = 0;
		int last = 100000;
		for (Store.User holder : call.store().users.values()) {
			for (CoachIdentity skill : holder.coachSkills) {
				if (skill.getIdentity() > 100000) {
					last = Math.max(last, skill.getIdentity());
					if (name.equals(skill.getCoachName())) {
						code = skill.getIdentity();
					}
				}
			}
		}
		if (code == 0) {
			code = last + 1;
		} else if (skill(user, code) != null) {
			throw Call.refuse(161, "重复的申请");
		}
		addSkill(call.store(), user, code, name);
		return skills(user);
	}

	/**
	 * Makes the user a coach of the type: a skill (identity) of the user and a coach in
	 * Store.coaches, offline unless the user's other skills are online, serving the city of the
	 * user's weekly settings. Every application is approved at once.
	 */
	public static CoachInfo addSkill(Store store, Store.User user, int type, String name) {
		CoachIdentity skill = new CoachIdentity();
		skill.setCoachId("c" + store.nextId());
		skill.setIdentity(type);
		skill.setCoachName(name);
		skill.setIsValid(1);
		List<CoachInfo> others = coachesOf(store, user.userId);
		user.coachSkills.add(skill);

		CoachInfo coach = new CoachInfo();
		coach.setCoachId(skill.getCoachId());
		coach.setCoachType(type);
		coach.setCoachName(name);
		coach.setServiceArea(new ArrayList<Area>());
		coach.setUserInfo(profile(user));
		coach.setOnlineStatus(others.isEmpty() ? OnlineStatusEnum.OFFLINE.getCode() : others.get(0).getOnlineStatus());
		QueryCoachWorkScheduleSetingResponseV2_1_1 week = store.workWeeks.get(user.userId);
		if (week != null) {
			coach.setServiceProvince(week.getProvince());
			coach.setServiceCity(week.getCity());
		}
		store.coaches.add(coach);
		return coach;
	}

	/**
	 * coachid, usertype (2: the coach's own, with its user's token; otherwise anyone's look), userid
	 * (optional: whether that user keeps the coach as a favourite, userIsFav): the coach and its
	 * qualification entries.
	 */
	static Object coachInfo(Call call) {
		CoachInfo coach = coach(call, call.param("coachid"));
		if ("2".equals(call.param("usertype"))) {
			owner(call, coach);
		}
		Store.User user = call.store().user(coach.getUserInfo().getUserId());
		if (user != null) {
			coach.setUserInfo(profile(user));
		}
		Store.User viewer = call.store().user(call.param("userid"));
		if (viewer != null) {
			coach = JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(coach), CoachInfo.class);
			coach.setUserIsFav(viewer.favouriteCoaches.contains(coach.getCoachId()));
		}
		Map<String, QualificationInfo> entries = call.store().qualifications.get(coach.getCoachId());
		CoachInfoResponse response = new CoachInfoResponse();
		response.setCoachInfo(coach);
		response.setQualificationInfos(entries == null ? new HashMap<String, Object>() : new LinkedHashMap<String, Object>(entries));
		return response;
	}

	/**
	 * ChangeCoachInfoRequest: the coach's start of teaching, price (cents, above 0: code 450) and
	 * organisation by its number (170 when no such organisation, 171 when the coach has another),
	 * and the qualification entries it names: pictures by the address their upload gave, the car
	 * brand and gearbox by code, the rest as text. Entries not named are kept.
	 */
	static Object changeCoachInfo(Call call) throws Exception {
		ChangeCoachInfoRequest request = call.body(ChangeCoachInfoRequest.class);
		Store store = call.store();
		CoachInfo coach = coach(call, request.getCoachId());
		owner(call, coach);
		CoachInfo changed = request.getCoachInfo();
		PracticeCompany company = coach.getCompany();
		if (changed != null) {
			if (changed.getServicePrice() <= 0) {
				throw Call.refuse(450, "金额必须大于0");
			}
			String companyNo = changed.getCompany() == null ? null : changed.getCompany().getCompanyNo();
			if (companyNo != null && !companyNo.trim().isEmpty()
					&& (company == null || !companyNo.equals(company.getCompanyNo()))) {
				if (company != null) {
					throw Call.refuse(171, "已存在所属公司不能变更");
				}
				company = company(store, companyNo);
				if (company == null) {
					throw Call.refuse(170, "所属公司不存在");
				}
			}
		}
		Map<String, Object> descs = new LinkedHashMap<String, Object>();
		if (request.getQualificationInfos() != null) {
			for (Map.Entry<String, Object> named : request.getQualificationInfos().entrySet()) {
				String value = named.getValue() == null ? "" : String.valueOf(named.getValue());
				descs.put(named.getKey(), desc(store, named.getKey(), value));
			}
		}

		if (changed != null) {
			coach.setTeachStartTime(changed.getTeachStartTime());
			coach.setServicePrice(changed.getServicePrice());
			coach.setCompany(company);
		}
		Map<String, QualificationInfo> entries = store.qualifications.get(coach.getCoachId());
		if (entries == null) {
			entries = new LinkedHashMap<String, QualificationInfo>();
			store.qualifications.put(coach.getCoachId(), entries);
		}
		for (Map.Entry<String, Object> desc : descs.entrySet()) {
			if (desc.getValue() == null) {
				continue;
			}
			QualificationInfo entry = new QualificationInfo();
			entry.setQualId(Integer.parseInt(store.nextId()));
			entry.setQualDesc(desc.getValue());
			entries.put(desc.getKey(), entry);
		}
		return new ChangeCoachInfoResponse();
	}

	/**
	 * What an entry holds: a picture (names with "photo") as an Image, the car brand and gearbox as
	 * their code and name, the rest as the text sent. Null for a picture without an address.
	 */
	private static Object desc(Store store, String name, String value) {
		if (name.contains("photo")) {
			if (value.isEmpty()) {
				return null;
			}
			Image image = new Image();
			image.setId(Integer.parseInt(store.nextId()));
			image.setUri(value);
			return image;
		}
		if ("vehicle_brand".equals(name)) {
			return codeAndName(value, StrUtil.getCarBrandList(), "无效的车辆品牌");
		}
		if ("gear_box_type".equals(name)) {
			return codeAndName(value, GEAR_BOXES, "无效的变速箱类型");
		}
		return value;
	}

	/** {code, name} for a code counted from 1 in the names; code 2 for another. */
	private static Map<String, String> codeAndName(String code, List<String> names, String err) {
		int index;
		try {
			index = Integer.parseInt(code) - 1;
		} catch (NumberFormatException e) {
			index = -1;
		}
		if (index < 0 || index >= names.size()) {
			throw Call.refuse(2, err);
		}
		Map<String, String> desc = new LinkedHashMap<String, String>();
		desc.put("code", code);
		desc.put("name", names.get(index));
		return desc;
	}

	/** The organisation some coach belongs to under that number, or null. */
	private static PracticeCompany company(Store store, String companyNo) {
		for (CoachInfo coach : store.coaches) {
			if (coach.getCompany() != null && companyNo.equals(coach.getCompany().getCompanyNo())) {
				return coach.getCompany();
			}
		}
		return null;
	}

	/** coachid: the weekly work settings of the coach's user; no bizData while none are set. */
	static Object workWeek(Call call) {
		Store.User user = owner(call, coach(call, call.param("coachid")));
		return call.store().workWeeks.get(user.userId);
	}

	/**
	 * SaveCoachWorkScheduleRequestV2_1_1: the coach user's service city (code 41 when its province
	 * is unknown), work days (0 Sunday to 6 Saturday, joined by commas) and daily hours (workTime's
	 * first startTime and endTime, HHmm on the half hour, start before end). The user's coaches
	 * serve that city from then on.
	 */
	static Object saveWorkWeek(Call call) throws Exception {
		SaveCoachWorkScheduleRequestV2_1_1 request = call.body(SaveCoachWorkScheduleRequestV2_1_1.class);
		Store store = call.store();
		Store.User user = call.user(request.getCoachUserId());
		if (user.coachSkills.isEmpty()) {
			throw Call.refuse(2, "您还不是陪练");
		}
		Area city = request.getCity();
		String provinceCode = city == null || city.getCode() == null || city.getCode().length() != 6 ? null
				: city.getCode().substring(0, 2) + "0000";
		if (provinceCode == null || store.provinces.get(provinceCode) == null) {
			throw Call.refuse(41, "无效的省份编码");
		}
		String workDay = request.getWorkDay() == null ? "" : request.getWorkDay().trim();
		for (String day : workDay.isEmpty() ? new String[0] : workDay.split(",")) {
			if (!day.trim().matches("[0-6]")) {
				throw Call.refuse(2, "无效的工作日");
			}
		}
		List<Map<String, String>> hours = request.getWorkTime();
		Map<String, String> first = hours == null || hours.isEmpty() ? null : hours.get(0);
		if (first == null || !isHalfHour(first.get("startTime")) || !isHalfHour(first.get("endTime"))
				|| first.get("startTime").compareTo(first.get("endTime")) >= 0) {
			throw Call.refuse(2, "无效的工作时间");
		}

		Area province = new Area();
		province.setCode(provinceCode);
		province.setName(store.provinces.get(provinceCode));
		Map<String, String> range = new HashMap<String, String>();
		range.put("startTime", first.get("startTime"));
		range.put("endTime", first.get("endTime"));
		QueryCoachWorkScheduleSetingResponseV2_1_1 week = new QueryCoachWorkScheduleSetingResponseV2_1_1();
		week.setCoachUserId(user.userId);
		week.setWorkDay(workDay);
		week.setWorkTime(new ArrayList<Map<String, String>>(Arrays.asList(range)));
		week.setBreakfirstStartTime(request.getBreakfirstStartTime());
		week.setLunchStartTime(request.getLunchStartTime());
		week.setSupperStartTime(request.getSupperStartTime());
		week.setCity(city);
		week.setProvince(province);
		store.workWeeks.put(user.userId, week);
		for (CoachInfo coach : coachesOf(store, user.userId)) {
			coach.setServiceProvince(province);
			coach.setServiceCity(city);
		}
		return new SaveCoachWorkScheduleResponse();
	}

	/**
	 * coachid, date (yyyy-MM-dd), usertype (2: the coach's own, with its user's token; 1: a
	 * learner, userid when logged in): whether the date is one of the work days, the daily hours,
	 * and the half hours that differ from them: the day's changes (1 work, 4 rest) and the booked
	 * ones, which the coach sees as 2 with the order and its coach type, a learner as 3 (owner when
	 * the learner booked it).
	 */
	static Object workDay(Call call) {
		CoachInfo coach = coach(call, call.param("coachid"));
		boolean asCoach = "2".equals(call.param("usertype"));
		if (asCoach) {
			owner(call, coach);
		}
		return workDay(call.store(), coach, call.param("date"), asCoach, call.param("userid"));
	}

	/** One date of the coach's schedule, as workDay(Call) answers it; learner may be null. */
	static CoachWorkScheduleListResponseV2_1_1 workDay(Store store, CoachInfo coach, String date, boolean asCoach,
			String learner) {
		String userId = coach.getUserInfo().getUserId();
		Date day = day(date);
		QueryCoachWorkScheduleSetingResponseV2_1_1 week = store.workWeeks.get(userId);

		CoachWorkScheduleListResponseV2_1_1 response = new CoachWorkScheduleListResponseV2_1_1();
		response.setWorkDay(isWorkDay(week, day));
		if (week != null && week.getWorkTime() != null) {
			response.setWorkTime(new ArrayList<Map<String, String>>(week.getWorkTime()));
		}
		Map<String, WorkTime> slots = new TreeMap<String, WorkTime>();
		Map<String, Map<String, String>> days = store.workDays.get(userId);
		Map<String, String> changes = days == null ? null : days.get(date);
		if (changes != null) {
			for (Map.Entry<String, String> change : changes.entrySet()) {
				slots.put(change.getKey(), slot(change.getKey(), change.getValue()));
			}
		}
		List<String> coachIds = new ArrayList<String>();
		for (CoachInfo own : coachesOf(store, userId)) {
			coachIds.add(own.getCoachId());
		}
		Date next = new Date(day.getTime() + 24 * 3600 * 1000L);
		for (Store.Order order : store.orders) {
			OrderListInfo info = order.info;
			boolean ofCoach = userId.equals(order.coachUserId)
					|| (info.getCoachInfo() != null && coachIds.contains(info.getCoachInfo().getCoachId()));
			if (!ofCoach || info.getOrderStatus() == OrderStatusEnum.CANCELED.getCode()
					|| info.getOrderStatus() == OrderStatusEnum.CLOSED.getCode() || info.getAppointmentStartTime() == null) {
				continue;
			}
			Date start = info.getAppointmentStartTime();
			Date end = info.getAppointmentEndTime() != null ? info.getAppointmentEndTime()
					: new Date(start.getTime() + (long) (info.getEstimatedDuration() * 3600 * 1000));
			Calendar half = Calendar.getInstance();
			half.setTime(start.before(day) ? day : start);
			half.set(Calendar.MINUTE, half.get(Calendar.MINUTE) < 30 ? 0 : 30);
			half.set(Calendar.SECOND, 0);
			half.set(Calendar.MILLISECOND, 0);
			for (; half.getTime().before(end) && half.getTime().before(next); half.add(Calendar.MINUTE, 30)) {
				String time = String.format(Locale.US, "%02d%02d", half.get(Calendar.HOUR_OF_DAY), half.get(Calendar.MINUTE));
				WorkTime booked = slot(time, asCoach ? "2" : "3");
				if (asCoach) {
					booked.setOrderId(info.getOrderId());
					booked.setCoachType(info.getCoachType());
				} else {
					booked.setOwner(learner != null && learner.equals(order.userId));
				}
				slots.put(time, booked);
			}
		}
		response.setWorkTimes(new ArrayList<WorkTime>(slots.values()));
		return response;
	}

	/**
	 * ModifyCoachWorkScheduleRequest: on the date, the half hours of workTime become work and those
	 * of restTime rest (HHmm joined by commas); a change that matches the weekly hours again is
	 * dropped.
	 */
	static Object saveWorkDay(Call call) throws Exception {
		ModifyCoachWorkScheduleRequest request = call.body(ModifyCoachWorkScheduleRequest.class);
		Store store = call.store();
		Store.User user = call.user(request.getCoachUserId());
		if (user.coachSkills.isEmpty()) {
			throw Call.refuse(2, "您还不是陪练");
		}
		if (request.getDate() == null) {
			throw Call.refuse(2, "无效的日期");
		}
		List<String> work = halfHours(request.getWorkTime());
		List<String> rest = halfHours(request.getRestTime());
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(request.getDate());
		QueryCoachWorkScheduleSetingResponseV2_1_1 week = store.workWeeks.get(user.userId);
		boolean workDay = isWorkDay(week, day(date));

		Map<String, Map<String, String>> days = store.workDays.get(user.userId);
		if (days == null) {
			days = new HashMap<String, Map<String, String>>();
			store.workDays.put(user.userId, days);
		}
		Map<String, String> changes = days.get(date);
		if (changes == null) {
			changes = new TreeMap<String, String>();
			days.put(date, changes);
		}
		for (String time : work) {
			if (inDailyHours(week, workDay, time)) {
				changes.remove(time);
			} else {
				changes.put(time, "1");
			}
		}
		for (String time : rest) {
			if (inDailyHours(week, workDay, time)) {
				changes.put(time, "4");
			} else {
				changes.remove(time);
			}
		}
		return new ModifyCoachWorkScheduleResponse();
	}

	/** The user's skill of that type, or null. */
	private static CoachIdentity skill(Store.User user, int type) {
		for (CoachIdentity skill : user.coachSkills) {
			if (skill.getIdentity() == type) {
				return skill;
			}
		}
		return null;
	}

	private static ApplyCoachResponse skills(Store.User user) {
		ApplyCoachResponse response = new ApplyCoachResponse();
		response.setCoachIdentitys(new ArrayList<CoachIdentity>(user.coachSkills));
		return response;
	}

	/** The user as a coach shows: the profile without the skills. */
	private static UserInfo profile(Store.User user) {
		UserInfo info = user.userInfo();
		info.setCoachIdentitys(null);
		return info;
	}

	/** The coaches of a user (one per skill), the data file's included. */
	public static List<CoachInfo> coachesOf(Store store, String userId) {
		List<CoachInfo> coaches = new ArrayList<CoachInfo>();
		for (CoachInfo coach : store.coaches) {
			if (coach.getUserInfo() != null && userId.equals(coach.getUserInfo().getUserId())) {
				coaches.add(coach);
			}
		}
		return coaches;
	}

	/** The coach of that id; code 2 when there is none. */
	static CoachInfo coach(Call call, String coachId) {
		CoachInfo coach = call.store().coach(coachId);
		if (coach == null || coach.getUserInfo() == null) {
			throw Call.refuse(2, "陪练不存在");
		}
		return coach;
	}

	/** The caller, who must be the coach's user (code 12 or 13 otherwise). */
	static Store.User owner(Call call, CoachInfo coach) {
		return call.user(coach.getUserInfo().getUserId());
	}

	private static WorkTime slot(String time, String status) {
		WorkTime slot = new WorkTime();
		slot.setTime(time);
		slot.setStatus(status);
		return slot;
	}

	/** A date yyyy-MM-dd at its midnight; code 2 for another text. */
	static Date day(String date) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			format.setLenient(false);
			return format.parse(date == null ? "" : date.trim());
		} catch (ParseException e) {
			throw Call.refuse(2, "无效的日期");
		}
	}

	static boolean isWorkDay(QueryCoachWorkScheduleSetingResponseV2_1_1 week, Date day) {
		if (week == null || week.getWorkDay() == null) {
			return false;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		String weekDay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
		return Arrays.asList(week.getWorkDay().split(",")).contains(weekDay);
	}

	/** Whether the half hour lies in the daily hours (both ends included, as the app reads them) of a work day. */
	static boolean inDailyHours(QueryCoachWorkScheduleSetingResponseV2_1_1 week, boolean workDay, String time) {
		if (!workDay || week.getWorkTime() == null || week.getWorkTime().isEmpty()) {
			return false;
		}
		Map<String, String> range = week.getWorkTime().get(0);
		return range.get("startTime").compareTo(time) <= 0 && time.compareTo(range.get("endTime")) <= 0;
	}

	static boolean isHalfHour(String time) {
		return time != null && time.matches("([01][0-9]|2[0-3])(00|30)");
	}

	/** The half hours of "HHmm,HHmm"; code 2 for another text. */
	private static List<String> halfHours(String joined) {
		List<String> times = new ArrayList<String>();
		if (joined == null || joined.trim().isEmpty()) {
			return times;
		}
		for (String time : joined.split(",")) {
			if (!isHalfHour(time.trim())) {
				throw Call.refuse(2, "无效的工作时间");
			}
			times.add(time.trim());
		}
		return times;
	}
}
