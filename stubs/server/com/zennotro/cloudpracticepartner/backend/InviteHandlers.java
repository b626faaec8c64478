package com.zennotro.cloudpracticepartner.backend;

import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.user.InvitationRuleInfoResponse;

/**
 * Inviting new users: the invitation a user shares (its rule, from the data file) and the
 * invitation pages, the one the app shows and the one the friend opens.
 */
public class InviteHandlers {

	/** The page a friend opens from a shared invitation (a link of the invite page). */
	static final String INVITE_SHARE_PAGE = "/web/invite/share";

	public static void register(Router router) {
		router.on(ConstantValue.URL_GET_INVITATION_RULE_INFO, InviteHandlers::invitationRule);
		for (String page : new String[] { ConstantValue.URL_INVITE_NEW_USER, ConstantValue.URL + INVITE_SHARE_PAGE }) {
			String path = Router.path(page);
			router.on(page, call -> {
				call.html(call.store().pages.get(path));
				return null;
			});
		}
	}

	/** userid (with the user's token): the title, introduction and picture of the invitation to share. */
	static Object invitationRule(Call call) {
		call.user(call.param("userid"));
		InvitationRuleInfoResponse rule = call.store().invitationRule;
		if (rule == null) {
			throw Call.refuse(1, "服务器繁忙");
		}
		InvitationRuleInfoResponse response = new InvitationRuleInfoResponse();
		response.setTitle(rule.getTitle());
		response.setIntroduction(rule.getIntroduction());
		response.setImgUrl(rule.getImgUrl());
		return response;
	}
}
