package com.zennotro.cloudpracticepartner.backend;

import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.coach.CoachIdentity;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.CocahOnlineQueryResponse;
import com.zennotro.cloudpracticepartner.bean.coach.OnlineStatusEnum;
import com.zennotro.cloudpracticepartner.bean.login.PushChannelResponse;
import com.zennotro.cloudpracticepartner.bean.login.SaveJPushRequest;
import com.zennotro.cloudpracticepartner.bean.order.DeleteOrderResponse;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderListResponse;
import com.zennotro.cloudpracticepartner.bean.showpicture.CarouselPhoto;
import com.zennotro.cloudpracticepartner.bean.showpicture.CarouselPhotoResponse;
import com.zennotro.cloudpracticepartner.bean.user.ApplyCoachResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserCommonDataResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserInfoResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The paths the start and the four tabs call: carousel, online coach count, push registration,
 * user info and figures, coach skill removal, the order list and order removal, and the web pages.
 */
public class CommonHandlers {

	public static void register(Router router) {
		router.on(ConstantValue.URL_GET_SHOW_PICTURES, CommonHandlers::carousel);
		router.on(ConstantValue.URL_GET_ONLINE_COACH_NUM, CommonHandlers::onlineCoachCount);
		router.on(ConstantValue.URL_SUBMIT_JPUSH_INFO, CommonHandlers::savePush);
		router.on(ConstantValue.URL_GET_USER_INFO, CommonHandlers::userInfo);
		router.on(ConstantValue.URL_GET_USER_COMMOM_DATA, CommonHandlers::userFigure);
		router.on(ConstantValue.URL_DELETE_COACH, CommonHandlers::deleteCoachSkill);
		router.on(ConstantValue.URL_GET_ORDER_LIST, CommonHandlers::orderList);
		router.on(ConstantValue.URL_COACH_DELETE_ORDER, CommonHandlers::deleteOrder);
		String[] pages = { ConstantValue.URL_WEB_VIEW_FIND, ConstantValue.URL_AGREEMENT_USER_REGIST,
				ConstantValue.URL_AGREEMENT_COACH_REGIST, ConstantValue.URL_AGREEMENT_ACCOMPANY_SERVICE,
				ConstantValue.URL_AGREEMENT_PAY_AUTHORIZATION, ConstantValue.URL_AGREEMENT_CONSTRACT_US,
				ConstantValue.URL_AGREEMENT_HELP, ConstantValue.URL_AGREEMENT_FREE_RIDE };
		for (String page : pages) {
			String path = Router.path(page);
			router.on(page, call -> {
				call.html(call.store().pages.get(path));
				return null;
			});
		}
	}

	/** coachtype: the photos of that coach type ("0": the home page); none when it has none. */
	static Object carousel(Call call) {
		List<CarouselPhoto> photos = call.store().carousel.get(call.param("coachtype"));
		CarouselPhotoResponse response = new CarouselPhotoResponse();
		response.setCarouselPhotos(photos == null ? new ArrayList<CarouselPhoto>() : new ArrayList<CarouselPhoto>(photos));
		return response;
	}

	/** citycode, coachtype (both optional): the number of online coaches serving there. */
	static Object onlineCoachCount(Call call) {
		String cityCode = call.param("citycode");
		String coachType = call.param("coachtype");
		int count = 0;
		for (CoachInfo coach : call.store().coaches) {
			if (coach.getOnlineStatus() != OnlineStatusEnum.ONLINE.getCode()
					|| !Store.typeMatches(coachType, coach.getCoachType())) {
				continue;
			}
			if (cityCode != null && !cityCode.isEmpty()
					&& (coach.getServiceCity() == null || !cityCode.equals(coach.getServiceCity().getCode()))) {
				continue;
			}
			count++;
		}
		CocahOnlineQueryResponse response = new CocahOnlineQueryResponse();
		response.setCount(count);
		return response;
	}

	/** SaveJPushRequest: keeps the user's push registration. */
	static Object savePush(Call call) throws Exception {
		SaveJPushRequest request = call.body(SaveJPushRequest.class);
		Store.User user = call.user(request.getUserId());
		user.pushRegId = request.getRegId();
		user.pushUserType = request.getUserType();
		user.pushDeviceType = request.getDeviceType();
		return new PushChannelResponse();
	}

	/** userid: the user's profile and coach skills. */
	static Object userInfo(Call call) {
		Store.User user = call.user(call.param("userid"));
		UserInfoResponse response = new UserInfoResponse();
		response.setUserInfo(user.userInfo());
		return response;
	}

	/**
	 * userid, datatype: one figure of the user in cents. 1 balance, 2 amount that may still be
	 * invoiced, 3 amount that may be withdrawn, 4 frozen fee.
	 */
	static Object userFigure(Call call) {
		Store.User user = call.user(call.param("userid"));
		int figure;
		switch (call.intParam("datatype", 0)) {
		case 1:
			figure = user.balance;
			break;
		case 2:
			figure = user.invoiceable;
			break;
		case 3:
			figure = user.withdrawable();
			break;
		case 4:
			figure = user.frozen;
			break;
		default:
			throw Call.refuse(2, "无效的数据类型");
		}
		UserCommonDataResponse response = new UserCommonDataResponse();
		response.setCommonData(figure);
		return response;
	}

	/** userid, coachid: removes that coach skill of the user, its coach and qualifications; answers the skills left. */
	static Object deleteCoachSkill(Call call) {
		Store.User user = call.user(call.param("userid"));
		String coachId = call.param("coachid");
		CoachIdentity skill = user.coachSkill(coachId);
		if (skill == null) {
			throw Call.refuse(2, "陪练身份不存在");
		}
		user.coachSkills.remove(skill);
		call.store().qualifications.remove(coachId);
		for (Iterator<CoachInfo> it = call.store().coaches.iterator(); it.hasNext();) {
			if (coachId.equals(it.next().getCoachId())) {
				it.remove();
			}
		}
		ApplyCoachResponse response = new ApplyCoachResponse();
		response.setCoachIdentitys(new ArrayList<CoachIdentity>(user.coachSkills));
		return response;
	}

	/**
	 * userid, usertype (1: orders the user placed; 2: orders the user coaches; absent: both), ordertype
	 * (1 unfinished, 2 finished, absent: all), coachtype (optional), index (page from 1), size:
	 * newest first, each as the user sees it from its side (OrderHandlers.view).
	 */
	static Object orderList(Call call) {
		Store.User user = call.user(call.param("userid"));
		String userType = call.param("usertype");
		int state = call.intParam("ordertype", 0);
		String coachType = call.param("coachtype");
		List<OrderListInfo> found = new ArrayList<OrderListInfo>();
		for (Store.Order order : call.store().orders) {
			if ((state == 1 && order.isOver()) || (state == 2 && !order.isOver())
					|| !Store.typeMatches(coachType, order.info.getCoachType())) {
				continue;
			}
			if (!"2".equals(userType) && user.userId.equals(order.userId) && !order.deletedByUser) {
				found.add(OrderHandlers.view(call.store(), order, user, 1));
			}
			if (!"1".equals(userType) && user.userId.equals(order.coachUserId) && !order.deletedByCoach) {
				found.add(OrderHandlers.view(call.store(), order, user, 2));
			}
		}
		found.sort(Comparator.comparing(OrderListInfo::getCreateTime,
				Comparator.nullsLast(Comparator.<Date>reverseOrder())));
		OrderListResponse response = new OrderListResponse();
		response.setTotalCount(found.size());
		response.setOrderList(call.page(found, 10));
		return response;
	}

	/** userid, orderid: removes a finished order from the caller's list (user's or coach's side). */
	static Object deleteOrder(Call call) {
		Store.User user = call.user(call.param("userid"));
		Store.Order order = call.store().order(call.param("orderid"));
		if (order == null) {
			throw Call.refuse(400, "无效的练单ID");
		}
		boolean placed = user.userId.equals(order.userId) && !order.deletedByUser;
		boolean coached = user.userId.equals(order.coachUserId) && !order.deletedByCoach;
		if (!placed && !coached) {
			throw Call.refuse(401, "用户ID与练单ID不匹配");
		}
		if (!order.isOver()) {
			throw Call.refuse(405, "练单不符合删除条件");
		}
		order.deletedByUser |= placed;
		order.deletedByCoach |= coached;
		DeleteOrderResponse response = new DeleteOrderResponse();
		response.setDeletedTime(new Date());
		return response;
	}
}
