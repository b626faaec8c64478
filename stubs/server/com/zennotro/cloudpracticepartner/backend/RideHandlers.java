package com.zennotro.cloudpracticepartner.backend;

import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.SearchPoi;
import com.zennotro.cloudpracticepartner.bean.SearchPoiRespose;
import com.zennotro.cloudpracticepartner.bean.ride.CreateRouteRequest;
import com.zennotro.cloudpracticepartner.bean.ride.ModifyRideSettingRequest;
import com.zennotro.cloudpracticepartner.bean.ride.ModifyRouteRequest;
import com.zennotro.cloudpracticepartner.bean.ride.RideResponse;
import com.zennotro.cloudpracticepartner.bean.ride.RideSettingInfo;
import com.zennotro.cloudpracticepartner.bean.ride.RideSettingResponse;
import com.zennotro.cloudpracticepartner.bean.ride.RouteInfo;
import com.zennotro.cloudpracticepartner.bean.ride.RouteListResponse;
import com.zennotro.cloudpracticepartner.utils.JsonUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared-ride paths: a coach's routes (list, create, change, switch on or off, delete), the
 * order-taking settings (days, detour degree, wanted learner level), and the map service's address
 * search over the places of the data file.
 */
public class RideHandlers {

	public static void register(Router router) {
		router.on(ConstantValue.URL_GET_ROUTE_LIST, RideHandlers::routeList);
		router.on(ConstantValue.URL_CREATE_ROUTE, RideHandlers::createRoute);
		router.on(ConstantValue.URL_MODIFY_ROUTE, RideHandlers::modifyRoute);
		router.on(ConstantValue.URL_DELETE_ROUTE, RideHandlers::deleteRoute);
		router.on(ConstantValue.URL_GET_RIDE_SETTING, RideHandlers::rideSetting);
		router.on(ConstantValue.URL_MODIFY_RIDE_SETTING, RideHandlers::modifyRideSetting);
		router.on(ConstantValue.URL_POI_SUGGESTION, RideHandlers::suggestion);
	}

	static List<RouteInfo> routesOf(Call call, Store.User user) {
		return call.store().routes.computeIfAbsent(user.userId, id -> new ArrayList<RouteInfo>());
	}

	static RouteInfo route(List<RouteInfo> routes, int routeId) {
		for (RouteInfo route : routes) {
			if (route.getRouteId() == routeId) {
				return route;
			}
		}
		throw Call.refuse(2, "路线不存在");
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** A route needs its time (HHmm), both places and both places' coordinates. */
	static void checkComplete(RouteInfo route) {
		if (blank(route.getDepartureTime()) || !route.getDepartureTime().matches("\\d{4}")
				|| blank(route.getDeparturePlace()) || blank(route.getTargetPlace())
				|| blank(route.getDepartureLongitude()) || blank(route.getDepartureLatitude())
				|| blank(route.getTargetLongitude()) || blank(route.getTargetLatitude())) {
			throw Call.refuse(2, "路线信息不完整");
		}
	}

	/** userid, index (page from 1), size: the user's routes in the order they were made. */
	static Object routeList(Call call) {
		List<RouteInfo> routes = routesOf(call, call.user(call.param("userid")));
		RouteListResponse response = new RouteListResponse();
		response.setTotalCount(routes.size());
		response.setRouteInfos(call.page(routes, 10));
		return response;
	}

	/** CreateRouteRequest: a new route of the user, open for orders. */
	static Object createRoute(Call call) throws Exception {
		RouteInfo route = call.body(CreateRouteRequest.class).getRouteInfo();
		if (route == null) {
			throw Call.refuse(2, "路线信息不完整");
		}
		Store.User user = call.user(route.getUserId());
		checkComplete(route);
		route.setRouteId(Integer.parseInt(call.store().nextId()));
		route.setIsOpen(1);
		routesOf(call, user).add(route);
		return new RideResponse();
	}

	/** ModifyRouteRequest: opType 1 changes the time and places, opType 2 switches order-taking. */
	static Object modifyRoute(Call call) throws Exception {
		ModifyRouteRequest request = call.body(ModifyRouteRequest.class);
		RouteInfo change = request.getRouteInfo();
		if (change == null) {
			throw Call.refuse(2, "路线信息不完整");
		}
		RouteInfo route = route(routesOf(call, call.user(change.getUserId())), change.getRouteId());
		if (request.getOpType() == 1) {
			checkComplete(change);
			route.setDepartureTime(change.getDepartureTime());
			route.setDeparturePlace(change.getDeparturePlace());
			route.setDepartureLongitude(change.getDepartureLongitude());
			route.setDepartureLatitude(change.getDepartureLatitude());
			route.setTargetPlace(change.getTargetPlace());
			route.setTargetLongitude(change.getTargetLongitude());
			route.setTargetLatitude(change.getTargetLatitude());
		} else if (request.getOpType() == 2 && (change.getIsOpen() == 0 || change.getIsOpen() == 1)) {
			route.setIsOpen(change.getIsOpen());
		} else {
			throw Call.refuse(2, "无效的操作类型");
		}
		return new RideResponse();
	}

	/** userid, routeid: removes the user's route. */
	static Object deleteRoute(Call call) {
		List<RouteInfo> routes = routesOf(call, call.user(call.param("userid")));
		routes.remove(route(routes, call.intParam("routeid", -1)));
		return new RideResponse();
	}

	/** userid: the user's settings; a user who set none has none of the days, degree 0, level 0. */
	static Object rideSetting(Call call) {
		Store.User user = call.user(call.param("userid"));
		RideSettingInfo setting = call.store().rideSettings.get(user.userId);
		if (setting == null) {
			setting = new RideSettingInfo();
			setting.setUserId(user.userId);
			setting.setCoachId(call.param("coachid"));
		}
		RideSettingResponse response = new RideSettingResponse();
		response.setRideSetting(setting);
		return response;
	}

	/**
	 * ModifyRideSettingRequest: opType 1 sets the days ("0,1,3": 0 is Sunday), 2 the detour degree
	 * (1-3), 3 the wanted learner level (0-5).
	 */
	static Object modifyRideSetting(Call call) throws Exception {
		ModifyRideSettingRequest request = call.body(ModifyRideSettingRequest.class);
		RideSettingInfo change = request.getSettingInfo();
		if (change == null) {
			throw Call.refuse(2, "设置信息不完整");
		}
		Store.User user = call.user(change.getUserId());
		RideSettingInfo setting = call.store().rideSettings.computeIfAbsent(user.userId, id -> {
			RideSettingInfo made = new RideSettingInfo();
			made.setUserId(id);
			return made;
		});
		if (change.getCoachId() != null) {
			setting.setCoachId(change.getCoachId());
		}
		switch (request.getOpType()) {
		case 1:
			String days = change.getWorkDay() == null ? "" : change.getWorkDay();
			if (!days.matches("([0-6](,[0-6])*)?")) {
				throw Call.refuse(2, "无效的日期");
			}
			setting.setWorkDay(days);
			break;
		case 2:
			if (change.getRideType() < 1 || change.getRideType() > 3) {
				throw Call.refuse(2, "无效的顺路程度");
			}
			setting.setRideType(change.getRideType());
			break;
		case 3:
			if (change.getExpectDriveLevel() < 0 || change.getExpectDriveLevel() > 5) {
				throw Call.refuse(2, "无效的驾驶水平");
			}
			setting.setExpectDriveLevel(change.getExpectDriveLevel());
			break;
		default:
			throw Call.refuse(2, "无效的操作类型");
		}
		return new RideResponse();
	}

	/**
	 * The map service's address suggestions (its own answer, not the backend's): query (a keyword),
	 * region (a city code or name): the places of that city whose name holds the keyword.
	 */
	static Object suggestion(Call call) throws Exception {
		String query = call.param("query");
		String region = call.param("region");
		SearchPoiRespose response = new SearchPoiRespose();
		List<SearchPoi> found = new ArrayList<SearchPoi>();
		if (blank(query) || blank(region)) {
			response.setStatus(2);
		} else {
			for (SearchPoi place : call.store().places) {
				boolean inRegion = region.equals(place.getCityid())
						|| (place.getCity() != null && place.getCity().startsWith(region));
				if (inRegion && place.getName().contains(query.trim())) {
					found.add(place);
				}
			}
			response.setResult(found);
		}
		call.send(200, "application/json;charset=UTF-8", JsonUtility.objectToJson(response));
		return null;
	}
}
