package com.zennotro.cloudpracticepartner.backend;

import com.google.gson.JsonObject;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.order.CancelOrderResponse;
import com.zennotro.cloudpracticepartner.bean.order.CoachCurrentOrderResponse;
import com.zennotro.cloudpracticepartner.bean.order.CoachRefuseOrderRequest;
import com.zennotro.cloudpracticepartner.bean.order.CommentInfo;
import com.zennotro.cloudpracticepartner.bean.order.CommentOrderRequest;
import com.zennotro.cloudpracticepartner.bean.order.CommentOrderRequestV3_1;
import com.zennotro.cloudpracticepartner.bean.order.CommentOrderResponse;
import com.zennotro.cloudpracticepartner.bean.order.OrderDetailResponse;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderStatusEnum;
import com.zennotro.cloudpracticepartner.bean.order.PaymentMethodEnum;
import com.zennotro.cloudpracticepartner.bean.order.ZpmsCommonOperationResponse;
import com.zennotro.cloudpracticepartner.bean.site.VenueComment;
import com.zennotro.cloudpracticepartner.bean.user.BusinessOrderInfo;
import com.zennotro.cloudpracticepartner.bean.user.UserCollectResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserComment;
import com.zennotro.cloudpracticepartner.bean.user.UserCommentListResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.utils.JsonUtility;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The life of an order after it is placed: its details, the learner's cancel and comment, the
 * coach's start, finish and refusal, the coach's current order, favourite coaches and the comments
 * a coach has received.
 *
 * An order waits for service (10), is in service (20) once the coach starts it and is served (30)
 * once the coach finishes it; the learner may cancel a waiting (or not yet paid, 100) one (301),
 * the coach may refuse a waiting or started one (302). A move the status forbids is refused: 407
 * when the order already had that move (or is cancelled or closed), 409 when its status does not
 * allow it, 408 when a booked order's start time has passed, 481 when the coach starts an order
 * while another is in service.
 */
public class OrderHandlers {

	/** opCode bits, as the order screens read them. */
	static final int OP_USER_CANCEL = 0x0001;
	static final int OP_COACH_START = 0x1000;
	static final int OP_COACH_FINISH = 0x2000;
	static final int OP_COACH_REFUSE = 0x4000;

	public static void register(Router router) {
		router.on(ConstantValue.URL_GET_ORDER_DETAIL, OrderHandlers::detail);
		router.on(ConstantValue.URL_USER_CANCLE_ORDER, OrderHandlers::cancel);
		router.on(ConstantValue.URL_COMMENT_ORDER, OrderHandlers::comment);
		router.on(ConstantValue.URL_COACH_CURRMENT_ORDER, OrderHandlers::current);
		router.on(ConstantValue.URL_COACH_START_ORDER, OrderHandlers::start);
		router.on(ConstantValue.URL_COACH_FINISH_ORDER, OrderHandlers::finish);
		router.on(ConstantValue.URL_COACH_REFUSE_ORDER, OrderHandlers::refuse);
		router.on(ConstantValue.URL_COLLECT_COACH, OrderHandlers::collect);
		router.on(ConstantValue.URL_GET_USER_COMMENTS, OrderHandlers::comments);
	}

	private static boolean is(Store.Order order, OrderStatusEnum status) {
		return order.info.getOrderStatus() == status.getCode();
	}

	private static boolean served(Store.Order order) {
		return is(order, OrderStatusEnum.SERVICE_COMPLETED) || is(order, OrderStatusEnum.COMPLETED);
	}

	private static boolean ended(Store.Order order) {
		return is(order, OrderStatusEnum.CANCELED) || is(order, OrderStatusEnum.CLOSED);
	}

	private static String coachId(Store.Order order) {
		return order.info.getCoachInfo() == null ? null : order.info.getCoachInfo().getCoachId();
	}

	/** Why the learner may not cancel the order now, or null when they may. */
	static Call.Refusal cancelRefusal(Store.Order order) {
		if (ended(order)) {
			return Call.refuse(407, "重复的练单操作");
		}
		if (!is(order, OrderStatusEnum.SERVICE_WAITING) && !is(order, OrderStatusEnum.PAY_WAITING)) {
			return Call.refuse(409, "当前状态练单不能取消");
		}
		Date start = order.info.getAppointmentStartTime();
		if (order.info.getOrderType() == 2 && start != null && start.before(new Date())) {
			return Call.refuse(408, "练单开始时间太长不能取消");
		}
		return null;
	}

	/**
	 * The order as the given user sees it from one side (userType 1: placed it, 2: coaches it): a
	 * copy carrying that side, what that side may do (opCode), the coach as now stored (with the
	 * viewer's favourite mark and the coach's phone) and the learner's profile.
	 */
	static OrderListInfo view(Store store, Store.Order order, Store.User viewer, int userType) {
		OrderListInfo info = JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(order.info), OrderListInfo.class);
		info.setUserType(userType);
		int opCode = 0;
		if (userType == 1) {
			if (cancelRefusal(order) == null) {
				opCode |= OP_USER_CANCEL;
			}
		} else if (is(order, OrderStatusEnum.SERVICE_WAITING)) {
			opCode |= OP_COACH_START | OP_COACH_REFUSE;
		} else if (is(order, OrderStatusEnum.SERVICE_IN)) {
			opCode |= OP_COACH_FINISH | OP_COACH_REFUSE;
		}
		info.setOpCode(opCode);

		CoachInfo stored = store.coach(coachId(order));
		CoachInfo coach = stored == null ? info.getCoachInfo()
				: JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(stored), CoachInfo.class);
		if (coach != null) {
			Store.User coachUser = store.user(order.coachUserId);
			if (coachUser != null) {
				coach.setUserInfo(coachUser.userInfo());
			}
			if (coach.getUserInfo() == null) {
				coach.setUserInfo(new UserInfo());
			}
			withPortrait(coach.getUserInfo());
			coach.setUserIsFav(viewer.favouriteCoaches.contains(coach.getCoachId()));
			info.setCoachInfo(coach);
		}
		Store.User learner = store.user(order.userId);
		if (learner != null) {
			info.setUserInfo(withPortrait(learner.userInfo()));
		}
		if (info.getUserComment() == null) {
			info.setUserComment(new com.zennotro.cloudpracticepartner.bean.order.UserComment());
		}
		return info;
	}

	/** A user without a portrait is answered with an empty one (no uri), as the screens expect. */
	private static UserInfo withPortrait(UserInfo user) {
		if (user.getPortraitUrl() == null) {
			user.setPortraitUrl(new Image());
		}
		return user;
	}

	private static Store.Order order(Call call, String orderId) {
		Store.Order order = call.store().order(orderId);
		if (order == null) {
			throw Call.refuse(400, "无效的练单ID");
		}
		return order;
	}

	/** The order named by orderid that the caller coaches under coachid (code 401 otherwise). */
	private static Store.Order coachedOrder(Call call, String orderId, String coachId) {
		Store.User coach = call.user();
		Store.Order order = order(call, orderId);
		if (!coach.userId.equals(order.coachUserId) || coachId == null || !coachId.equals(coachId(order))) {
			throw Call.refuse(401, "用户ID与练单ID不匹配");
		}
		return order;
	}

	/** userid, orderid, usertype (1: the user placed it, 2: the user coaches it): the order. */
	static Object detail(Call call) {
		Store.User user = call.user(call.param("userid"));
		Store.Order order = order(call, call.param("orderid"));
		int userType = call.intParam("usertype", 1);
		boolean mine = userType == 2 ? user.userId.equals(order.coachUserId) && !order.deletedByCoach
				: user.userId.equals(order.userId) && !order.deletedByUser;
		if (!mine) {
			throw Call.refuse(401, "用户ID与练单ID不匹配");
		}
		OrderDetailResponse response = new OrderDetailResponse();
		response.setOrderInfo(view(call.store(), order, user, userType == 2 ? 2 : 1));
		return response;
	}

	/** userid, orderid: the learner cancels a waiting order; a balance payment goes back. */
	static Object cancel(Call call) {
		Store.User user = call.user(call.param("userid"));
		Store.Order order = order(call, call.param("orderid"));
		if (!user.userId.equals(order.userId)) {
			throw Call.refuse(401, "用户ID与练单ID不匹配");
		}
		Call.Refusal refusal = cancelRefusal(order);
		if (refusal != null) {
			throw refusal;
		}
		order.info.setOrderStatus(OrderStatusEnum.CANCELED.getCode());
		refund(call.store(), order);
		return new CancelOrderResponse();
	}

	/** coachid, orderid: the coach starts serving a waiting order. */
	static Object start(Call call) {
		Store.Order order = coachedOrder(call, call.param("orderid"), call.param("coachid"));
		if (is(order, OrderStatusEnum.SERVICE_IN)) {
			throw Call.refuse(407, "重复的练单操作");
		}
		if (served(order)) {
			throw Call.refuse(407, "重复的练单操作");
		}
		if (!is(order, OrderStatusEnum.SERVICE_WAITING)) {
			throw Call.refuse(409, "当前状态练单不能开始");
		}
		for (Store.Order other : call.store().orders) {
			if (other != order && order.coachUserId.equals(other.coachUserId)
					&& is(other, OrderStatusEnum.SERVICE_IN)) {
				throw Call.refuse(481, "存在未结束的订单");
			}
		}
		order.info.setOrderStatus(OrderStatusEnum.SERVICE_IN.getCode());
		order.info.setConfirmTime(new Date());
		return new ZpmsCommonOperationResponse();
	}

	/**
	 * coachid, orderid: the coach ends the service of a started order; its actual duration is the
	 * hours (to the hundredth) from its start to now, the coach's count of services grows and a
	 * balance payment goes to the coach's balance, recorded as income.
	 */
	static Object finish(Call call) {
		Store.Order order = coachedOrder(call, call.param("orderid"), call.param("coachid"));
		if (served(order)) {
			throw Call.refuse(407, "重复的练单操作");
		}
		if (!is(order, OrderStatusEnum.SERVICE_IN)) {
			throw Call.refuse(409, "当前状态练单不能结束");
		}
		order.info.setOrderStatus(OrderStatusEnum.SERVICE_COMPLETED.getCode());
		order.info.setCompleteTime(new Date());
		long served = order.info.getCompleteTime().getTime() - order.info.getConfirmTime().getTime();
		order.info.setActualDuration(Math.round(served / 36000.0) / 100.0);
		CoachInfo coach = call.store().coach(coachId(order));
		if (coach != null) {
			coach.setTotalServiceTime(coach.getTotalServiceTime() + 1);
		}
		Store.User coachUser = call.store().user(order.coachUserId);
		if (coachUser != null && paidFromBalance(order)) {
			coachUser.book(1, order.info.getSalesPrice(), billOrder(call.store(), order));
		}
		return new ZpmsCommonOperationResponse();
	}

	/** CoachRefuseOrderRequest: the coach refuses a waiting or started order, giving a reason. */
	static Object refuse(Call call) throws Exception {
		CoachRefuseOrderRequest request = call.body(CoachRefuseOrderRequest.class);
		Store.Order order = coachedOrder(call, request.getOrderId(), request.getCoachId());
		if (ended(order)) {
			throw Call.refuse(407, "重复的练单操作");
		}
		if (served(order)) {
			throw Call.refuse(409, "当前状态练单不能取消");
		}
		if (request.getReason() == null || request.getReason().trim().isEmpty()) {
			throw Call.refuse(2, "拒单理由不可为空");
		}
		order.info.setOrderStatus(OrderStatusEnum.CLOSED.getCode());
		order.refuseReason = request.getReason();
		refund(call.store(), order);
		return new ZpmsCommonOperationResponse();
	}

	/**
	 * CommentOrderRequest: the learner rates (1 to 5) and comments a served order, once. A
	 * CommentOrderRequestV3_1 (the appraise screen's) carries the same as its coachComment, or, for
	 * an order of a venue only, its venueComment; a venueComment also joins the comments of the
	 * order's venue.
	 */
	static Object comment(Call call) throws Exception {
		JsonObject body = call.body(JsonObject.class);
		CommentOrderRequest request = JsonUtility.GSON.fromJson(body, CommentOrderRequest.class);
		CommentInfo venueComment = null;
		if (body.has("commentType")) {
			CommentOrderRequestV3_1 comments = JsonUtility.GSON.fromJson(body, CommentOrderRequestV3_1.class);
			venueComment = comments.getVenueComment();
			CommentInfo rated = comments.getCoachComment() != null ? comments.getCoachComment() : venueComment;
			if (rated == null) {
				throw Call.refuse(2, "评分或评价内容无效");
			}
			request = JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(rated), CommentOrderRequest.class);
		}
		Store.User user = call.user(request.getUserId());
		Store.Order order = order(call, request.getOrderId());
		if (!user.userId.equals(order.userId)) {
			throw Call.refuse(401, "用户ID与练单ID不匹配");
		}
		if (!served(order)) {
			throw Call.refuse(409, "练单未完成，不可评价");
		}
		var old = order.info.getUserComment();
		if (old != null && old.getUserScore() > 0) {
			throw Call.refuse(407, "重复的练单操作");
		}
		String text = request.getComment() == null ? "" : request.getComment().trim();
		if (request.getScore() < 1 || request.getScore() > 5 || text.isEmpty()) {
			throw Call.refuse(2, "评分或评价内容无效");
		}
		Store.Venue venue = null;
		String venueText = venueComment == null || venueComment.getComment() == null ? "" : venueComment.getComment().trim();
		if (venueComment != null) {
			venue = order.info.getVenueInfo() == null ? null : call.store().venue(order.info.getVenueInfo().getVenueId());
			if (venue == null) {
				throw Call.refuse(2, "练单没有场馆");
			}
			if (venueComment.getScore() < 1 || venueComment.getScore() > 5 || venueText.isEmpty()) {
				throw Call.refuse(2, "评分或评价内容无效");
			}
		}
		var comment = new com.zennotro.cloudpracticepartner.bean.order.UserComment();
		comment.setUserScore(request.getScore());
		comment.setUserComment(text);
		comment.setUserCommentTime(new Date());
		order.info.setUserComment(comment);
		if (venue != null) {
			VenueComment left = new VenueComment();
			left.setScore(venueComment.getScore());
			left.setComment(venueText);
			left.setCommentTime(comment.getUserCommentTime());
			left.setPhotoUri(user.portrait == null ? null : user.portrait.getUri());
			venue.comments.add(left);
		}
		return new CommentOrderResponse();
	}

	/**
	 * userid: the user's current order, the one to act on now: of the orders the user coaches, then
	 * of those the user placed, one in service before a waiting one, the earliest first. None: no
	 * orderInfo.
	 */
	static Object current(Call call) {
		Store.User user = call.user(call.param("userid"));
		Store.Order best = null;
		int bestRank = Integer.MAX_VALUE;
		for (Store.Order order : call.store().orders) {
			boolean coached = user.userId.equals(order.coachUserId);
			if (!coached && !user.userId.equals(order.userId)) {
				continue;
			}
			int rank;
			if (is(order, OrderStatusEnum.SERVICE_IN)) {
				rank = 0;
			} else if (is(order, OrderStatusEnum.SERVICE_WAITING)) {
				rank = 1;
			} else {
				continue;
			}
			rank += coached ? 0 : 2;
			if (rank < bestRank || (rank == bestRank && startOf(order).before(startOf(best)))) {
				best = order;
				bestRank = rank;
			}
		}
		CoachCurrentOrderResponse response = new CoachCurrentOrderResponse();
		if (best != null) {
			response.setOrderInfo(view(call.store(), best, user, bestRank < 2 ? 2 : 1));
		}
		return response;
	}

	private static Date startOf(Store.Order order) {
		Date start = order.info.getOrderType() == 2 ? order.info.getAppointmentStartTime()
				: order.info.getCreateTime();
		return start == null ? new Date(Long.MAX_VALUE) : start;
	}

	/** userid, coachid, optype (1 add, 2 remove): the user's favourite coaches. */
	static Object collect(Call call) {
		Store.User user = call.user(call.param("userid"));
		String coachId = call.param("coachid");
		if (call.store().coach(coachId) == null) {
			throw Call.refuse(2, "陪练不存在");
		}
		switch (call.intParam("optype", 0)) {
		case 1:
			if (!user.favouriteCoaches.contains(coachId)) {
				user.favouriteCoaches.add(coachId);
			}
			break;
		case 2:
			user.favouriteCoaches.remove(coachId);
			break;
		default:
			throw Call.refuse(2, "无效的操作类型");
		}
		return new UserCollectResponse();
	}

	/**
	 * coachid, coachtype (optional), index (page from 1), size: the comments learners left on the
	 * coach's served orders, newest first.
	 */
	static Object comments(Call call) {
		String coachId = call.param("coachid");
		String coachType = call.param("coachtype");
		List<UserComment> found = new ArrayList<UserComment>();
		for (Store.Order order : call.store().orders) {
			var left = order.info.getUserComment();
			if (coachId == null || !coachId.equals(coachId(order)) || left == null || left.getUserScore() <= 0
					|| !Store.typeMatches(coachType, order.info.getCoachType())) {
				continue;
			}
			UserComment comment = new UserComment();
			comment.setNickName(nickName(call.store().user(order.userId)));
			comment.setComment(left.getUserComment());
			comment.setCommentTime(left.getUserCommentTime());
			comment.setScore(left.getUserScore());
			found.add(comment);
		}
		found.sort(Comparator.comparing(UserComment::getCommentTime,
				Comparator.nullsLast(Comparator.<Date>reverseOrder())));
		UserCommentListResponse response = new UserCommentListResponse();
		response.setTotalCount(found.size());
		response.setUserComments(call.page(found, 20));
		return response;
	}

	/** The learner's name as others see it: the display name, else the phone with its middle hidden. */
	private static String nickName(Store.User user) {
		if (user == null) {
			return "";
		}
		if (user.displayName != null && !user.displayName.isEmpty()) {
			return user.displayName;
		}
		String phone = user.phone == null ? "" : user.phone;
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	private static boolean paidFromBalance(Store.Order order) {
		return order.info.getPaymentMethod() == PaymentMethodEnum.USING_BALANCE.getCode();
	}

	/** A cancelled or refused order that was paid from the learner's balance pays it back. */
	private static void refund(Store store, Store.Order order) {
		Store.User learner = store.user(order.userId);
		if (learner != null && paidFromBalance(order)) {
			learner.book(1, order.info.getSalesPrice(), billOrder(store, order));
		}
	}

	/** The order as a bill names it. */
	static BusinessOrderInfo billOrder(Store store, Store.Order order) {
		BusinessOrderInfo bill = new BusinessOrderInfo();
		bill.setOrderId(order.info.getOrderId());
		Store.User coachUser = store.user(order.coachUserId);
		CoachInfo coach = order.info.getCoachInfo();
		if (coachUser != null) {
			bill.setCoachMobile(coachUser.phone);
			bill.setCoachName(coachUser.displayName);
		} else if (coach != null && coach.getUserInfo() != null) {
			bill.setCoachMobile(coach.getUserInfo().getMobile());
			bill.setCoachName(coach.getUserInfo().getDisplayName());
		}
		return bill;
	}
}
