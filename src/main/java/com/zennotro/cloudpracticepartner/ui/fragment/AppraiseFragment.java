/*
 * Collects a star rating and a text comment for an order's coach, its venue, or both, and posts
 * them to the server. initData reads "orderInfo" from the bundle, sets commentType to 1 (coach and
 * venue), 2 (coach only) or 3 (venue only), and shows the matching sections. onClick checks the
 * fields that type requires and starts SubmitAppraiseTask. That task reads the same commentType to
 * decide which comments to put in the request. On a zero response code it sets the app refresh
 * flag and goes back; otherwise it reports the error, and onDestroy cancels a task still running.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.order.CommentInfo;
import com.zennotro.cloudpracticepartner.bean.order.CommentOrderRequestV3_1;
import com.zennotro.cloudpracticepartner.bean.order.CommentOrderResponse;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.site.VenueInfo;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.circleimageview.CircleImageView;

import org.apache.commons.lang3.StringUtils;

/**
 * Fields used here but not declared here, such as context, bundle, imageLoader, options,
 * loadingDialog and app, are inherited from BaseActivity.
 */
public class AppraiseFragment extends BaseActivity implements View.OnClickListener {
    private LinearLayout commentToSiteLayout;
    private LinearLayout commentToCoachLayout;
    private CircleImageView coachAvatar;
    private CircleImageView siteAvatar;
    private TextView coachNameText;
    private TextView siteNameText;
    private RatingBar coachRatingBar;
    private RatingBar siteRatingBar;
    private EditText coachCommentEdit;
    private EditText siteCommentEdit;
    private TextView coachCharCount;
    private TextView siteCharCount;

    private OrderListInfo orderInfo;
    /**
     * Defaults to 2, coach only, and stays 2 when there is no bundle or no orderInfo.
     */
    private int commentType = 2;

    /**
     * Kept so that onDestroy can cancel a submission still in flight.
     */
    private SubmitAppraiseTask submitTask;

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent. The returned view is handed back to the base class as the
        // content.
        View contentView = View.inflate(context,
                R.layout.fragment_appraise, null);

        commentToSiteLayout = (LinearLayout) contentView.findViewById(R.id.ll_comment2site_fragment_appraise);
        commentToCoachLayout = (LinearLayout) contentView.findViewById(R.id.ll_comment2coach_fragment_appraise);

        coachAvatar = (CircleImageView) contentView.findViewById(R.id.iv_coach_fragment_appraise);
        siteAvatar = (CircleImageView) contentView.findViewById(R.id.iv_site_fragment_appraise);

        coachNameText = (TextView) contentView.findViewById(R.id.tv_name_coach_fragment_appraise);
        siteNameText = (TextView) contentView.findViewById(R.id.tv_name_site_fragment_appraise);

        coachRatingBar = (RatingBar) contentView.findViewById(R.id.ratingbar_coach_fragment_appraise);
        siteRatingBar = (RatingBar) contentView.findViewById(R.id.ratingbar_site_fragment_appraise);

        coachCommentEdit = (EditText) contentView.findViewById(R.id.et_coach_fragment_appraise);
        siteCommentEdit = (EditText) contentView.findViewById(R.id.et_site_fragment_appraise);

        coachCharCount = (TextView) contentView.findViewById(R.id.tv_charcount_coach_fragment_appraise);
        siteCharCount = (TextView) contentView.findViewById(R.id.tv_charcount_site_fragment_appraise);

        // The wrapper layouts around the two edit fields serve as larger tap targets that focus
        // the field.
        contentView.findViewById(R.id.ll_et_coach_fragment_appraise).setOnClickListener(this);
        contentView.findViewById(R.id.ll_et_site_fragment_appraise).setOnClickListener(this);
        contentView.findViewById(R.id.tv_appraise_fragment_appraise).setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onResume() {
        setTitleBar(0, 0, "评价", 4, null);

        super.onResume();
    }

    @Override
    public void initData() {

        if (bundle != null) {
            orderInfo = (OrderListInfo) bundle.getSerializable("orderInfo");
            if (orderInfo != null) {
                // 订单类型4：只评价场馆
                if (orderInfo.getOrderType() == 4) {
                    commentType = 3;
                    commentToCoachLayout.setVisibility(View.GONE);
                    commentToSiteLayout.setVisibility(View.VISIBLE);

                    VenueInfo venueInfo = orderInfo.getVenueInfo();
                    if (venueInfo != null) {
                        String uri = venueInfo.getPhotoUri();
                        if (!StringUtils.isEmpty(uri)) {
                            imageLoader.displayImage(uri, siteAvatar, options);
                        }
                        String name = venueInfo.getVenueName();
                        if (!StringUtils.isEmpty(name)) {
                            siteNameText.setText(name);
                        }
                    }
                } else {
                    // For other order types the coach section always shows. The venue section is
                    // added only when the venue has a non-empty id, which gives type 1; otherwise
                    // the type is 2.
                    commentToCoachLayout.setVisibility(View.VISIBLE);

                    CoachInfo coachInfo = orderInfo.getCoachInfo();
                    if (coachInfo != null) {
                        UserInfo useInfo = coachInfo.getUserInfo();
                        if (useInfo != null) {
                            Image avatar = useInfo.getPortraitUrl();
                            if (avatar != null) {
                                if (!StringUtils.isEmpty(avatar.getUri())) {
                                    imageLoader.displayImage(avatar.getUri(), coachAvatar, options);
                                }
                            }
                            String name = useInfo.getDisplayName();
                            if (!StringUtils.isEmpty(name)) {
                                coachNameText.setText(name);
                            }
                        }
                    }

                    VenueInfo venueInfo = orderInfo.getVenueInfo();
                    // The venue's id decides the type, not its photo or name. A venue with a name
                    // but an empty id still gives coach-only type 2.
                    if (venueInfo != null && !StringUtils.isEmpty(venueInfo.getVenueId())) {
                        commentType = 1;
                        commentToSiteLayout.setVisibility(View.VISIBLE);
                        String url = venueInfo.getPhotoUri();
                        if (!StringUtils.isEmpty(url)) {
                            imageLoader.displayImage(url, siteAvatar, options);
                        }
                        String name = venueInfo.getVenueName();
                        if (!StringUtils.isEmpty(name)) {
                            siteNameText.setText(name);
                        }
                    } else {
                        commentType = 2;
                        commentToSiteLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Shows how many of 200 characters remain. For example, 35 typed characters give 200 - 35
        // = 165. The label changes only after the first edit.
        coachCommentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                coachCharCount.setText("(" + "还可输入" + (200 - length) + "个字)");
            }
        });

        // Same 200-character countdown for the venue comment.
        siteCommentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                siteCharCount.setText("(" + "还可输入" + (200 - length) + "个字)");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_et_coach_fragment_appraise:

                // Focuses the field, moves the cursor to the end of any existing text, and forces
                // the soft keyboard open.
                coachCommentEdit.setFocusable(true);
                coachCommentEdit.requestFocus();
                Editable etext = coachCommentEdit.getText();
                if (coachCommentEdit.getText().toString().length() > 0) Selection.setSelection(etext, etext.length());

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.isActive();
                imm.showSoftInput(coachCommentEdit, InputMethodManager.SHOW_FORCED);

                break;
            case R.id.ll_et_site_fragment_appraise:
                // Same focus, cursor and keyboard handling for the venue field.
                siteCommentEdit.setFocusable(true);
                siteCommentEdit.requestFocus();
                Editable etext1 = siteCommentEdit.getText();
                if (siteCommentEdit.getText().toString().length() > 0) Selection.setSelection(etext1, etext1.length());

                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.isActive();
                imm1.showSoftInput(siteCommentEdit, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.tv_appraise_fragment_appraise:
                // Rating progress of zero means no stars were chosen. Comments are trimmed, so
                // text of only spaces counts as empty.
                int coachScore = coachRatingBar.getProgress();
                String coachComment = coachCommentEdit.getText().toString().trim();
                int venueScore = siteRatingBar.getProgress();
                String venueComment = siteCommentEdit.getText().toString().trim();

                // Each check shows one message and breaks out of the switch. Only the first
                // missing item is reported, and nothing is sent.
                if (commentType == 1) {
                    if (coachScore <= 0) {
                        MyToast.show(context, "请对教练评分");
                        break;
                    }
                    if (StringUtils.isEmpty(coachComment)) {
                        MyToast.show(context, "请对教练评论");
                        break;
                    }
                    if (venueScore <= 0) {
                        MyToast.show(context, "请对场馆评分");
                        break;
                    }

                    if (StringUtils.isEmpty(venueComment)) {
                        MyToast.show(context, "请对场馆评论");
                        break;
                    }
                } else if (commentType == 2) {
                    if (coachScore <= 0) {
                        MyToast.show(context, "请对教练评分");
                        break;
                    }
                    if (StringUtils.isEmpty(coachComment)) {
                        MyToast.show(context, "请对教练评论");
                        break;
                    }
                } else if (commentType == 3) {
                    if (venueScore <= 0) {
                        MyToast.show(context, "请对场馆评分");
                        break;
                    }
                    if (StringUtils.isEmpty(venueComment)) {
                        MyToast.show(context, "请对场馆评论");
                        break;
                    }
                }

                // Without orderInfo or a non-empty order id, the click does nothing after
                // validation.
                if (orderInfo != null) {
                    String orderId = orderInfo.getOrderId();

                    if (!StringUtils.isEmpty(orderId)) {
                        // Stays empty when the order has no venue id; for type 2 no venue comment
                        // is built, so it is not sent.
                        String venueId = StringUtils.EMPTY;
                        VenueInfo venueInfo = orderInfo.getVenueInfo();
                        if (venueInfo != null) {
                            if (!StringUtils.isEmpty(venueInfo.getVenueId())) {
                                venueId = venueInfo.getVenueId();
                            }
                        }

                        // The dialog opened here is dismissed in SubmitAppraiseTask.onPostExecute.
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }

                        // The values read at click time are copied into the task, so later edits
                        // don't change what is sent.
                        submitTask = new SubmitAppraiseTask(coachScore, venueScore, coachComment, venueComment, orderId, venueId);
                        submitTask.start();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The defaults of 5 and empty strings are always replaced by the constructor's arguments.
     */
    class SubmitAppraiseTask extends BaseActivity.MyHttpAsyncTask {
        private int coachScore = 5;

        private int venueScore = 5;

        private String coachComment = "";

        private String venueComment = "";

        private String orderId = "";

        private String venueId = "";

        public SubmitAppraiseTask(int coachScore, int venueScore, String coachComment, String venueComment, String orderId, String venueId) {
            this.coachScore = coachScore;
            this.venueScore = venueScore;
            this.coachComment = coachComment;
            this.venueComment = venueComment;
            this.orderId = orderId;
            this.venueId = venueId;
        }

        @Override
        protected Object doInBackground(Object... params) {
            CommentOrderRequestV3_1 request = new CommentOrderRequestV3_1();
            // The user id comes from stored preferences and is an empty string when none is
            // stored.
            MySp sharedPreferences = new MySp(getApplicationContext());
            String userId = sharedPreferences.getString("userId", "");

            // Reads the outer commentType when the task runs and sets it on the request, so the
            // server gets the same type the validation used.
            request.setCommentType(commentType);
            // Type 1 adds both a coach and a venue comment, type 2 only the coach one, and type 3
            // only the venue one. Only venue comments carry venueId.
            if (commentType == 1) {
                CommentInfo coachCommentInfo = new CommentInfo();
                coachCommentInfo.setOrderId(orderId);
                coachCommentInfo.setScore(coachScore);
                coachCommentInfo.setUserId(userId);
                coachCommentInfo.setComment(coachComment);
                request.setCoachComment(coachCommentInfo);

                CommentInfo venueCommentInfo = new CommentInfo();
                venueCommentInfo.setOrderId(orderId);
                venueCommentInfo.setScore(venueScore);
                venueCommentInfo.setUserId(userId);
                venueCommentInfo.setComment(venueComment);
                venueCommentInfo.setVenueId(venueId);
                request.setVenueComment(venueCommentInfo);
            } else if (commentType == 2) {
                CommentInfo coachCommentInfo = new CommentInfo();
                coachCommentInfo.setOrderId(orderId);
                coachCommentInfo.setScore(coachScore);
                coachCommentInfo.setUserId(userId);
                coachCommentInfo.setComment(coachComment);
                request.setCoachComment(coachCommentInfo);
            } else if (commentType == 3) {
                CommentInfo venueCommentInfo = new CommentInfo();
                venueCommentInfo.setOrderId(orderId);
                venueCommentInfo.setScore(venueScore);
                venueCommentInfo.setUserId(userId);
                venueCommentInfo.setComment(venueComment);
                venueCommentInfo.setVenueId(venueId);
                request.setVenueComment(venueCommentInfo);
            }

            // Sends the request with the stored token and returns the response message to
            // onPostExecute, which treats null as no answer.
            ZpmsResponseMessage zpmsResponseMessage = MyHttpUtil.postWithTokenNew(request, CommentOrderResponse.class,
                    ConstantValue.URL_COMMENT_ORDER,
                    getApplicationContext());

            return zpmsResponseMessage;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            ZpmsResponseMessage zpmsResponseMessage2 = (ZpmsResponseMessage) result;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // A null result is reported as the server being busy.
            if (zpmsResponseMessage2 == null) {
                MyToast.show(context, "服务器繁忙");
            } else {
                int code = zpmsResponseMessage2.getCode();
                // Code 0 means success: needBackToRefresh is set to 1, a success toast shows, and
                // the screen goes back.
                if (code == 0) {
                    app.needBackToRefresh = 1;
                    MyToast.show(context, "评价成功");
                    AppraiseFragment.this.goBack();
                } else {
                    // Any other code goes to handleError with the server's message, or the busy
                    // message when that is empty.
                    AppraiseFragment.this.handleError(code, StringUtils.isEmpty(zpmsResponseMessage2.getErr()) ? "服务器繁忙" : zpmsResponseMessage2.getErr());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a running submission so its onPostExecute does not act on a destroyed screen.
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
        super.onDestroy();
    }
}
