/*
 * Shows one venue's details. On start it requests the venue record for the "siteId" string in the
 * screen's arguments, and the response handler fills in the name, logo, price, address,
 * introduction and rating and builds an image banner. The banner pager and its row of dot
 * indicators both read the shared imageUrls list, and tapping a banner page opens a full-screen
 * popup pager over the same list. The logo, call, comments and room-selection clicks all depend on
 * data from a successful load, so they do nothing until the request has succeeded. The pending
 * request is cancelled when the screen is destroyed.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeBean;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.site.VenueInfo;
import com.zennotro.cloudpracticepartner.bean.site.VenueInfoResponse;
import com.zennotro.cloudpracticepartner.manager.ConfirmDialog;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.SpaceImageDetailActivity;
import com.zennotro.cloudpracticepartner.ui.circleimageview.CircleImageView;
import com.zennotro.cloudpracticepartner.util.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SiteInfoFragment extends BaseActivity implements OnClickListener {
    
    private Button backButton;
    
    private LinearLayout mainLayout;
    private Button selectRoomButton;
    private LinearLayout commentsLayout;
    
    private ViewPager bannerPager;
    private LinearLayout pointsLayout;
    
    private LinearLayout fixedPriceLayout;
    private LinearLayout hourlyPriceLayout;
    private LinearLayout bottomLayout;
    
    private CircleImageView siteLogo;
    private TextView siteName;
    private TextView fixedPrice;
    private TextView hourlyPrice;
    private TextView address;
    private ImageView callButton;
    private TextView introText;
    
    private View dividerView;
    
    /**
     * Rebuilt on each successful load from the venue's introduction images, falling back to the
     * logo URL alone. Both pager adapters index into the list they were given, so page counts
     * follow its size.
     */
    private List<String> imageUrls;
    private RatingBar ratingBar;
    /**
     * Stays null until a response with code 0 carries a venue; the click handlers check it before
     * reading any field.
     */
    private VenueInfo venueInfo;
    
    /**
     * Set only from a successful response. It gates the logo click and is the single banner image
     * when no introduction image has a URI.
     */
    private String logoUrl;
    
    private ConfirmDialog callDialog;
    
    /**
     * Track which dot to switch off and which to switch on. Both start at 0 to match
     * refreshPointIndicators, which enables only the first dot.
     */
    private int previousPage = 0;
    private int currentPage = 0;
    
    /**
     * Recreated on every showImagePopup call; the cancel listener dismisses whichever popup was
     * created last.
     */
    private ViewPager popupPager;
    private PopupWindow imagePopup;
    
    private CoachTypeBean infoBean;
    
    /**
     * Inflates the layout, keeps references to the views the response handler fills in, and routes
     * five clicks (back, room selection, comments row, logo, call icon) to onClick.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        View view = View.inflate(context, R.layout.fragment_siteinfo, null);
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_main_fragment_siteinfo);
        backButton = (Button) view.findViewById(R.id.but_back_fragment_siteinfo);
        backButton.setOnClickListener(this);
        selectRoomButton = (Button) view.findViewById(R.id.but_toselectroom_fragment_siteinfo);
        selectRoomButton.setOnClickListener(this);
        
        commentsLayout = (LinearLayout) view.findViewById(R.id.ll_enter_usercomments_fragment_siteinfo);
        commentsLayout.setOnClickListener(this);
        
        pointsLayout = (LinearLayout) view.findViewById(R.id.ll_points_fragment_siteinfo);
        bannerPager = (ViewPager) view.findViewById(R.id.vp_fragment_siteinfo);
        siteLogo = (CircleImageView) view.findViewById(R.id.iv_sitelogo_fragment_siteinfo);
        siteLogo.setOnClickListener(this);
        siteName = (TextView) view.findViewById(R.id.tv_sitename_fragment_siteinfo);
        fixedPrice = (TextView) view.findViewById(R.id.tv_averageprice_fragment_siteinfo);
        hourlyPrice = (TextView) view.findViewById(R.id.tv_minprice_fragment_siteinfo);
        fixedPriceLayout = (LinearLayout) view.findViewById(R.id.ll1_noticeprice_fragment_siteinfo);
        hourlyPriceLayout = (LinearLayout) view.findViewById(R.id.ll2_noticeprice_fragment_siteinfo);
        address = (TextView) view.findViewById(R.id.tv_address_fragment_siteinfo);
        callButton = (ImageView) view.findViewById(R.id.iv_call_fragment_siteinfo);
        callButton.setOnClickListener(this);
        introText = (TextView) view.findViewById(R.id.tv_intro_fragment_siteinfo);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingbar_siteinfo);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll2_main_fragment_siteinfo);
        dividerView = view.findViewById(R.id.view_height1dp_fragment_siteinfo);
        return view;
    }
    
    /**
     * Hides the inherited title view before the base class resumes, since this layout supplies its
     * own back button.
     */
    @Override
    public void onResume() {
        title.setVisibility(View.GONE);
        super.onResume();
    }
    
    /**
     * Loading starts here; every view is filled later from the response handler.
     */
    @Override
    public void initData() {
        infoBean = new CoachTypeBean();
        loadVenueInfo();
    }
    
    /**
     * Attaches a banner adapter over the current imageUrls and keeps the dot row in step with the
     * selected page.
     */
    private void setupBanner() {
        BannerPagerAdapter adapter = new BannerPagerAdapter(imageUrls);
        bannerPager.setAdapter(adapter);
        bannerPager.setOnPageChangeListener(new OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int selectedPage) {
                // Example: swiping from page 0 to page 2 sets previousPage to 0 and currentPage to
                // 2, then disables dot 0 and enables dot 2. This relies on the dot row having one
                // child per page.
                previousPage = currentPage;
                currentPage = selectedPage;
                ImageView previousPoint = (ImageView) pointsLayout.getChildAt(previousPage);
                ImageView currentPoint = (ImageView) pointsLayout.getChildAt(currentPage);
                previousPoint.setEnabled(false);
                currentPoint.setEnabled(true);
            }
            
            @Override
            public void onPageScrolled(int selectedPage, float positionOffset, int positionOffsetPixels) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int selectedPage) {
                
            }
            
        });
    }
    
    /**
     * Rebuilds the dot row with one dot per URL. For 3 URLs it adds 3 dots and enables only the
     * first, and the selector background draws the enabled dot as the current page.
     */
    private void refreshPointIndicators() {
        pointsLayout.removeAllViews();
        
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.point_bg_selector_white);
            if (i == 0) {
                imageView.setEnabled(true);
            } else {
                imageView.setEnabled(false);
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so this gap is 15 px whatever the screen
            // density.
            params.leftMargin = 15;
            imageView.setLayoutParams(params);
            pointsLayout.addView(imageView);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_back_fragment_siteinfo:
                goBack();
                break;
            case R.id.iv_sitelogo_fragment_siteinfo:
                // The logo opens only when the response supplied a URL, so it does nothing before
                // loading or when no photo exists.
                if (!StringUtils.isEmpty(logoUrl)) {
                    Intent intent = new Intent(context, SpaceImageDetailActivity.class);
                    intent.putExtra("imagePath", logoUrl);
                    // The logo's on-screen position and its size go to the detail activity as
                    // extras together with the image path.
                    int[] locations = new int[2];
                    siteLogo.getLocationOnScreen(locations);
                    intent.putExtra("locationX", locations[0]);
                    intent.putExtra("locationY", locations[1]);
                    intent.putExtra("width", siteLogo.getWidth());
                    intent.putExtra("height", siteLogo.getHeight());
                    startActivity(intent);
                    overridePendingTransition(0, 0); // 不显示系统的切换动画
                }
                break;
            
            case R.id.iv_call_fragment_siteinfo:
                if (venueInfo != null) {
                    final String phone = venueInfo.getVenueMobile();
                    
                    // The confirm dialog shows the number. Confirming uses ACTION_CALL, which
                    // places the call directly instead of opening the dialer.
                    if (!StringUtils.isEmpty(phone)) {
                        
                        callDialog = new ConfirmDialog(context, phone + "", "呼叫", "取消") {
                            
                            @Override
                            public void onConfirm() {
                                callDialog.dismiss();
                                Intent intent6 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                startActivity(intent6);
                                
                            }
                            
                            @Override
                            public void onCancel() {
                                callDialog.dismiss();
                            }
                        };
                        callDialog.show();
                        
                    }
                }
                
                break;
            case R.id.ll_enter_usercomments_fragment_siteinfo:
                if (venueInfo != null) {
                    String venueId = venueInfo.getVenueId();
                    // The comments screen receives the venue id under the same "siteId" key this
                    // screen was opened with.
                    if (!StringUtils.isEmpty(venueId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("siteId", venueId);
                        startFragment(UserCommentsForSiteFragment.class, bundle);
                    }
                }
                break;
            
            case R.id.but_toselectroom_fragment_siteinfo:
                if (venueInfo != null) {
                    String venueid = venueInfo.getVenueId();
                    if (!StringUtils.isEmpty(venueid)) {
                        int havetables = venueInfo.getWhetherprose();
                        int havaRoom = venueInfo.getWhetherhaverooms();
                        int venueType = venueInfo.getVenueType();
                        String veneuName = venueInfo.getVenueName() == null ? "" : venueInfo.getVenueName();
                        String venueAddress = venueInfo.getVenueAddress() == null ? "" : venueInfo.getVenueAddress();
                        // The inherited arguments bundle is reused, so keys this screen received
                        // are passed on with the venue details. A new bundle is created when the
                        // screen was started without one.
                        if (arguments == null) {
                            arguments = new Bundle();
                        }
                        arguments.putString("siteId", venueid);
                        arguments.putString("siteName", veneuName);
                        arguments.putString("siteAddress", venueAddress);
                        // The type is sent as a string, for example 2 becomes "2", while the room
                        // and table flags stay ints.
                        arguments.putString("siteType", venueType + "");
                        arguments.putInt("havaRoom", havaRoom);
                        arguments.putInt("havaTable", havetables);
                        startFragment(RoomListFragment.class, arguments);
                    }
                }
                break;
        }
    }
    
    /**
     * Builds a full-height popup whose pager starts at the tapped banner page and shows a
     * one-based counter. The delete icon is hidden because this popup only previews images.
     */
    private void showImagePopup(int position) {
        
        View popView = View.inflate(context, R.layout.popup_window_show_image, null);
        TextView cancel = (TextView) popView.findViewById(R.id.tv_but_cancle_popup_window_show_image);
        final TextView imageNum = (TextView) popView.findViewById(R.id.tv_image_num_popup_window_show_image);
        ImageView deleteImage = (ImageView) popView.findViewById(R.id.iv_delete_image_popup_window_show_image);
        deleteImage.setVisibility(View.GONE);
        popupPager = (ViewPager) popView.findViewById(R.id.vp_popup_window_show_image);
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(imageUrls);
        popupPager.setAdapter(adapter);
        popupPager.setCurrentItem(position);
        
        // Example: tapping page 0 of 4 images shows "1/4"; the addition runs before the string
        // concatenation.
        imageNum.setText(popupPager.getCurrentItem() + 1 + "/" + imageUrls.size());
        
        popupPager.setOnPageChangeListener(new OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int selectedPage) {
                // getCurrentItem() already equals the newly selected page here, so the counter
                // follows each swipe.
                imageNum.setText(popupPager.getCurrentItem() + 1 + "/" + imageUrls.size());
                
            }
            
            @Override
            public void onPageScrolled(int scrolledPage, float positionOffset, int positionOffsetPixels) {
                
                
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
                
            }
        });
        
        cancel.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                imagePopup.dismiss();
            }
        });
        
        
        // Spans the full width and the screen height. The transparent background together with
        // focus lets the popup take touch and key input over the activity.
        imagePopup = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ScreenUtil.getScreenHeight(context));
        imagePopup.setBackgroundDrawable(new ColorDrawable(0));
        imagePopup.setFocusable(true);
        imagePopup.setAnimationStyle(R.style.popwin_anim_style_show_pics);
        imagePopup.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
        
    }
    
    /**
     * Preview adapter: each page is inflated from the item layout and its image is loaded
     * asynchronously into it.
     */
    public class PreviewPagerAdapter extends PagerAdapter {
        private List<String> imageUrls;
        
        public PreviewPagerAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }
        
        @Override
        public int getCount() {
            return imageUrls.size();
        }
        
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself, so identity is the page-to-view match
            // the pager needs.
            return view == obj;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.item_viewpager_show_image, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_viewpager_show_image);
            imageLoader.displayImage(imageUrls.get(position), imageView, options);
            container.addView(view);
            return view;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // Pages the pager discards are removed from the container, so only the pages it keeps
            // alive hold views.
            container.removeView((View) obj);
        }
    }
    
    /**
     * Banner adapter: each page is a center-cropped ImageView, and a tap opens the preview popup
     * at that same position.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        
        private List<String> imageUrls;
        
        public BannerPagerAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }
        
        @Override
        public int getCount() {
            return imageUrls.size();
        }
        
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((View) obj);
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ScaleType.CENTER_CROP);
            imageLoader.displayImage(imageUrls.get(position), imageView, options);
            // position is final so each page's listener opens the popup at its own index.
            imageView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    showImagePopup(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }
        
    }
    
    /**
     * Shows the progress dialog only if one exists and isn't already up. The task is stored so
     * onDestroy can cancel it.
     */
    private void loadVenueInfo() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        loadTask = new VenueInfoTask();
        loadTask.startTask();
    }
    
    private VenueInfoTask loadTask;
    
    public class VenueInfoTask extends MyHttpAsyncTask {
        
        @Override
        protected Object doInBackground(Object... params) {
            // "venueid" is added only when a non-empty "siteId" argument exists; otherwise the
            // request goes out with no parameters.
            Map<String, String> map = new HashMap<String, String>();
            if (arguments != null) {
                String venueid = arguments.getString("siteId");
                if (!StringUtils.isEmpty(venueid)) {
                    map.put("venueid", venueid);
                }
            }
            // The parsed result is handed to onPostExecute, where it is cast to
            // ZpmsResponseMessage.
            return MyHttpUtil.getNew(VenueInfoResponse.class, ConstantValue.URL_GET_VENUE_INFO, map);
        }
        
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            
            // Dismissed before any branching, so the dialog clears on every outcome, including a
            // null result.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ZpmsResponseMessage responseMsg = (ZpmsResponseMessage) result;
            // A null result and code 0 without business data both show the generic busy toast. A
            // non-zero code goes to showError.
            if (responseMsg == null) {
                MyToast.show(context, "服务器繁忙");
            } else {
                int code = responseMsg.getCode();
                VenueInfoResponse venueInfoResponse = (VenueInfoResponse) responseMsg.getBizData();
                if (code == 0) {
                    if (venueInfoResponse == null) {
                        MyToast.show(context, "服务器繁忙");
                    } else {
                        venueInfo = venueInfoResponse.getVenueInfo();
                        // A venue-less success leaves every view untouched; the room button,
                        // bottom bar and divider are made visible only in this branch.
                        if (venueInfo != null) {
                            selectRoomButton.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            dividerView.setVisibility(View.VISIBLE);
                            logoUrl = venueInfo.getPhotoUri();
                            if (!StringUtils.isEmpty(logoUrl)) {
                                imageLoader.displayImage(logoUrl, siteLogo, options);
                            } else {
                                imageLoader.displayImage("drawable://" + R.drawable.order_bg700, siteLogo, options);
                            }
                            List<Image> imageList = venueInfo.getVenueIntroductionImages();
                            
                            // Banner choice: introduction images with non-empty URIs come first;
                            // if none qualify, the logo alone is used; if there is no logo either,
                            // the banner and dots are never set up.
                            imageUrls = new ArrayList<String>();
                            if (imageList != null && imageList.size() > 0) {
                                for (Image image : imageList) {
                                    if (image != null && !StringUtils.isEmpty(image.getUri())) {
                                        imageUrls.add(image.getUri());
                                    }
                                }
                                if (imageUrls != null && imageUrls.size() > 0) {
                                    setupBanner();
                                    refreshPointIndicators();
                                } else if (!StringUtils.isEmpty(logoUrl)) {
                                    imageUrls.add(logoUrl);
                                    setupBanner();
                                    refreshPointIndicators();
                                }
                            } else if (!StringUtils.isEmpty(logoUrl)) {
                                imageUrls.add(logoUrl);
                                setupBanner();
                                refreshPointIndicators();
                            }
                            
                            String venuwname = venueInfo.getVenueName();
                            if (!StringUtils.isEmpty(venuwname)) {
                                siteName.setText(venuwname);
                            } else {
                                siteName.setText("");
                            }
                            int consumptionType = venueInfo.getConsumptionType();
                            // Integer division drops the remainder, for example 2550 becomes 25.
                            int averagePrice = venueInfo.getConsumptionMoney_3_2() / 100;
                            // Type 1 shows the bare number in the fixed-price row. Any other type
                            // shows the same number with a per-hour suffix in the hourly row.
                            if (consumptionType == 1) {
                                hourlyPriceLayout.setVisibility(View.GONE);
                                fixedPriceLayout.setVisibility(View.VISIBLE);
                                fixedPrice.setText(averagePrice + "");
                            } else {
                                fixedPriceLayout.setVisibility(View.GONE);
                                hourlyPriceLayout.setVisibility(View.VISIBLE);
                                hourlyPrice.setText(averagePrice + "元/小时");
                            }
                            
                            String detailAddr = venueInfo.getVenueAddress() == null ? "" : venueInfo.getVenueAddress();
                            String city = venueInfo.getCityName() == null ? "" : venueInfo.getCityName();
                            String county = venueInfo.getCountyName() == null ? "" : venueInfo.getCountyName();
                            // City, county and street are joined with no separators, and null
                            // parts become empty strings.
                            address.setText(city + county + detailAddr);
                            String intro = venueInfo.getVenueMessage();
                            if (!StringUtils.isEmpty(intro)) {
                                introText.setText(intro);
                            } else {
                                introText.setText("暂无简介");
                            }
                            // Dividing by 5.0 keeps the fraction, for example a popularity of 17
                            // gives a rating of 3.4.
                            ratingBar.setRating((float) (venueInfo.getPopularity() / 5.0));
                        }
                    }
                } else {
                    String errorMsg = responseMsg.getErr();
                    // The server's error text is shown when present; otherwise the generic busy
                    // text goes to showError with the code.
                    showError(code, StringUtils.isEmpty(errorMsg) ? "服务器繁忙" : errorMsg);
                }
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        // Cancels the pending request and drops the reference, so a result that arrives after
        // destruction is not handled against released views.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        infoBean = null;
        super.onDestroy();
    }
    
}
