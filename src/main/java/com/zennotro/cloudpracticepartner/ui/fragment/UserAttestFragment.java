/*
 * Runs the real-name verification screen: it loads the user's current verification record, lets
 * the user enter a name and ID number, takes two ID photos from the camera or gallery, uploads
 * them one at a time and then submits the record. initData clears the picked-photo path and starts
 * GetAutherInfoAsyncTask, whose result decides whether the form is locked or editable. Tapping a
 * card image records its slot in currSelectImageViewIndex, opens the picker popup, and
 * onActivityResult stores the chosen file path in url1 or url2. Submitting validates the form,
 * queues url1 and url2, and refreshUpLoadImage chains UpLoadPhotoAsyncTask calls until every photo
 * has a server URL, then runs SubmitAutherInfoAsyncTask with those URLs.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.auther.Authentication;
import com.zennotro.cloudpracticepartner.bean.auther.AuthenticationResponse;
import com.zennotro.cloudpracticepartner.bean.auther.ExamineStatusEnum;
import com.zennotro.cloudpracticepartner.bean.auther.SaveAuthenticationRequest;
import com.zennotro.cloudpracticepartner.bean.auther.SaveAuthenticationResponse;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.resource.UploadResourceRequest;
import com.zennotro.cloudpracticepartner.bean.resource.UploadResourceResponse;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.ImageUtil;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The three async tasks are inner classes, so their completion handlers read and write the fields
 * below directly; url1, url2, upImageCount and the two lists are the state that the submit chain
 * passes between steps.
 */
public class UserAttestFragment extends BaseActivity implements OnClickListener {

    private LinearLayout lin_attest_verify; // 实名按钮
    private LinearLayout lin_user_attest_name;
    private LinearLayout lin_user_attest_card;

    private ImageView img_crad1; // 身份证正面
    private ImageView img_crad2; // 身份证反面

    private EditText user_attest_name; // 真实姓名
    private EditText user_attest_card; // 身份证号码
    private TextView user_attest_verify; // 认证状态

    private ImageView user_attest_tips; // 审核中提示

    private LinearLayout ll_main_fragment_user_attest; // 主界面的layout
    private PopupWindow popupWindow; // 弹出框

    /**
     * Local file paths waiting for upload, rebuilt on each submit in the order front (url1), then
     * back (url2).
     */
    private List<String> upLoadImagePathList; // 本地图片list
    /**
     * Server URLs returned by the uploads; because uploads run one at a time, entry i belongs to
     * entry i of upLoadImagePathList.
     */
    private List<String> newSubmitImageUrlList; // 服务器图片list
    /**
     * Index 0 is the front image view and index 1 the back one, matching the values onClick writes
     * into currSelectImageViewIndex.
     */
    private List<ImageView> imageViewList;

    /**
     * File URI handed to the camera as its output location, pointing at imagePathFromCamera.
     */
    private Uri uriFromCamera;// 相机拍摄的图片uri

    /**
     * Only 0 or 1 is ever set; it picks both the image view and which of url1/url2 receives the
     * next picked photo.
     */
    private int currSelectImageViewIndex = 0;
    /**
     * Local paths of the chosen photos; an empty value means no photo yet, and submit is refused
     * until both are non-empty.
     */
    private String url1 = "";
    private String url2 = "";

    private boolean canEdit = false; // 默认不能编辑
    private boolean isFisrtEnter = true;

    /**
     * Index of the next photo to upload; refreshUpLoadImage compares it with the queue size to
     * choose between uploading and submitting.
     */
    private int upImageCount = 0; // 当前上传第几张图片

    /**
     * Crop shape codes read by startPhotoZoom; both popup actions pass ZOOM_ON_RECTANGLE to the
     * picker methods, which store it in zoomShape.
     */
    public int ZOOM_ON_SQUARE = 1;
    public int ZOOM_ON_RECTANGLE = 2;
    public int zoomShape = ZOOM_ON_SQUARE;

    /**
     * Path of the latest picked or captured image; it is emptied before each pick and again when
     * the file does not exist, so empty means no usable result.
     */
    private String backPhotoPath = "";
    /**
     * Target path chosen before launching the camera; onActivityResult copies it into
     * backPhotoPath for request code 1.
     */
    private String imagePathFromCamera = "";

    @Override
    public View initView(LayoutInflater inflater) {

        View view = View.inflate(baseContext, R.layout.fragment_user_attest, null);

        lin_attest_verify = (LinearLayout) view.findViewById(R.id.lin_user_attest_verify);
        lin_attest_verify.setOnClickListener(this);

        user_attest_tips = (ImageView) view.findViewById(R.id.user_attest_tips);

        img_crad1 = (ImageView) view.findViewById(R.id.user_attest_crad1);
        img_crad1.setOnClickListener(this);

        img_crad2 = (ImageView) view.findViewById(R.id.user_attest_crad2);
        img_crad2.setOnClickListener(this);

        // The insertion order here must match the indices used by onClick and onActivityResult:
        // front first, then back.
        imageViewList = new ArrayList<ImageView>();
        imageViewList.add(img_crad1);
        imageViewList.add(img_crad2);

        user_attest_name = (EditText) view.findViewById(R.id.user_attest_name);

        // The field and its surrounding row share the same behaviour, so tapping either one
        // focuses the name input.
        user_attest_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取焦点
                user_attest_name.setFocusable(true);
                user_attest_name.requestFocus();

                // 输入文本后，点击edittext，光标自动定位到文本末尾
                Editable etext = user_attest_name.getText();
                // The caret moves only when there is text; for "abc" the selection is set to 3,
                // just after the last character.
                if (user_attest_name.getText().toString().length() > 0){
                    Selection.setSelection(etext, etext.length());
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which onClick
                // does for every click it handles.
                imm.showSoftInput(user_attest_name, InputMethodManager.SHOW_FORCED);
            }
        });
        user_attest_card = (EditText) view.findViewById(R.id.user_attest_card);
        user_attest_verify = (TextView) view.findViewById(R.id.user_attest_verify);

        ll_main_fragment_user_attest = (LinearLayout) view.findViewById(R.id.ll_main_fragment_user_attest);

        lin_user_attest_name = (LinearLayout) view.findViewById(R.id.lin_user_attest_name);
        lin_user_attest_card = (LinearLayout) view.findViewById(R.id.lin_user_attest_card);

        lin_user_attest_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取焦点
                user_attest_name.setFocusable(true);
                user_attest_name.requestFocus();

                // 输入文本后，点击edittext，光标自动定位到文本末尾
                Editable etext = user_attest_name.getText();
                if (user_attest_name.getText().toString().length() > 0){
                    Selection.setSelection(etext, etext.length());
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(user_attest_name, InputMethodManager.SHOW_FORCED);
            }
        });
        // Same focus, caret and keyboard steps as the name row, applied to the ID number field;
        // here only the row gets a listener, not the ID field itself.
        lin_user_attest_card.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // 获取焦点
                                                        user_attest_card.setFocusable(true);
                                                        user_attest_card.requestFocus();

                                                        // 输入文本后，点击edittext，光标自动定位到文本末尾
                                                        Editable etext = user_attest_card.getText();
                                                        if (user_attest_card.getText().toString().length() > 0){
                                                            Selection.setSelection(etext, etext.length());
                                                        }

                                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                        imm.showSoftInput(user_attest_card, InputMethodManager.SHOW_FORCED);
                                                    }
                                                }
        );

        return view;
    }

    @Override
    public void initData() {

        setTitleBar(0, 0, "实名认证", 4, "完成");
        tv_right_titlebar.setOnClickListener(this);

        setBackPhotoPath();
        refreshGetAutherInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_right_titlebar.getWindowToken(), 0);
        if (v == tv_right_titlebar) { // 提交按钮
            // 更新实名认证图片和资料
            refreshSubmitAutherInfo();
        } else if (v == lin_attest_verify) {
        } else if (v == img_crad1) { // 编辑状态下点击可以上传图片
            // The slot is recorded before the popup opens, because the picker result arrives later
            // in onActivityResult; tapping the front card gives 0, so the result goes to img_crad1
            // and url1.
            currSelectImageViewIndex = 0;
            showPupopWindow();
        } else if (v == img_crad2) { // 编辑状态下点击可以上传图片
            currSelectImageViewIndex = 1;
            showPupopWindow();
        }
    }

    /**
     * popupWindow获取图片
     */
    private void showPupopWindow() {
        View popupView = View.inflate(baseContext, R.layout.pupop_window_select_get_pictrue, null);
        TextView tv_but_cancle_pupop_window = (TextView) popupView.findViewById(R.id.tv_but_cancle_pupop_window);
        TextView tv_but_camare_pupop_window = (TextView) popupView.findViewById(R.id.tv_but_camare_pupop_window);
        TextView tv_but_select_pictrue_pupop_window = (TextView) popupView
                .findViewById(R.id.tv_but_select_pictrue_pupop_window);

        // 取消
        tv_but_cancle_pupop_window.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
        // 拍摄
        tv_but_camare_pupop_window.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                backPhotoPath = "";
                toGetPhotoFromCamera(ZOOM_ON_RECTANGLE);
            }
        });
        // 图库
        tv_but_select_pictrue_pupop_window.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                backPhotoPath = "";
                toGetPhotoFromStorage(ZOOM_ON_RECTANGLE);
            }
        });
        // 建立一个popupWindow
        popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_unknown);
        popupWindow.showAtLocation(ll_main_fragment_user_attest, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 更新实名认证图片和资料
     */
    private void refreshSubmitAutherInfo() {
        if (StringUtils.isEmpty(user_attest_name.getText().toString().trim())) {
            MyToast.show(baseContext, "请填写真实姓名");
        } else if (!StrUtil.isRealName(user_attest_name.getText().toString().trim())) {
            MyToast.show(baseContext, "姓名为2-7个中文字符");
        } else if (StringUtils.isEmpty(user_attest_card.getText().toString().trim())) {
            MyToast.show(baseContext, "请填写身份证号码");
        } else if (!StrUtil.isId(user_attest_card.getText().toString().trim())) {
            MyToast.show(baseContext, "请填写正确的身份证号码格式");
        } else if ((url1 == null) || ("".equals(url1)) || (url2 == null) || ("".equals(url2))) {
            MyToast.show(baseContext, "请上传两张证件照");
        } else {
            // Fresh lists and a zero counter mean a retry after a failed upload starts again from
            // the first photo and carries no URLs from the earlier attempt.
            upLoadImagePathList = new ArrayList<String>();
            newSubmitImageUrlList = new ArrayList<String>();
            upImageCount = 0;
            upLoadImagePathList.add(url1);
            upLoadImagePathList.add(url2);
            refreshUpLoadImage();
        }
    }

    /**
     * 刷新上传图片
     */
    private void refreshUpLoadImage() {
        if (upImageCount < upLoadImagePathList.size()) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            new UpLoadPhotoAsyncTask().executeProxy(upLoadImagePathList.get(upImageCount)); // 上传图片
        } else {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            new SubmitAutherInfoAsyncTask().executeProxy();
        }
    }

    /**
     * 进入界面获取实名认证信息
     */
    public void refreshGetAutherInfo() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        new GetAutherInfoAsyncTask().executeProxy();
    }

    /**
     * 拍照获得图片
     */
    public void toGetPhotoFromCamera(int zoomShape) {
        // 判断内存卡是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            this.zoomShape = zoomShape;
            File file = new File(Environment.getExternalStorageDirectory() + "/myImage/");

            if (!file.exists()) {
                // mkdir creates only this last directory level; it relies on the storage root
                // already existing.
                file.mkdir();
            }
            imagePathFromCamera = Environment.getExternalStorageDirectory() + "/myImage/"
                    + System.currentTimeMillis() + ".jpg";

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            uriFromCamera = Uri.parse("file://" + imagePathFromCamera);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFromCamera);

            startActivityForResult(intent, 1);
        } else {
            MyToast.show(baseContext, "当前 SD不可用");
        }

    }

    /**
     * 本地图片
     */
    public void toGetPhotoFromStorage(int zoomShape) {
        // 若SDcard不可用,不可以从本地图库选择
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            this.zoomShape = zoomShape;
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, 2);
        } else {
            MyToast.show(baseContext, "当前 SD不可用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && data != null) { // 获取本地照片
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            // The query returns the file path for the picked image; the code reads the first row's
            // DATA column.
            Cursor cursor = managedQuery(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            backPhotoPath = cursor.getString(column_index);
        } else if (requestCode == 1 && !StringUtils.isEmpty(imagePathFromCamera)) { // 获取拍照图片
            backPhotoPath = imagePathFromCamera;
        }

        //检查图片是否存在
        File file = new File(backPhotoPath);
        if (!file.exists()) {
            backPhotoPath = "";
        }

        // This local variable shadows the field but holds the same value, read through the getter.
        String backPhotoPath = getBackPhotoPath();
        if (!"".equals(backPhotoPath)) {
            imageLoader.displayImage("file://" + backPhotoPath, imageViewList.get(currSelectImageViewIndex), options);
            if (currSelectImageViewIndex == 0) {
                url1 = backPhotoPath;
            } else if (currSelectImageViewIndex == 1) {
                url2 = backPhotoPath;
            }
        }
    }

    /**
     * 剪切图片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        if (zoomShape == ZOOM_ON_SQUARE) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1); // 正方形
            intent.putExtra("outputX", 250);
            intent.putExtra("outputY", 250);
        } else {
            intent.putExtra("aspectX", 1.6);
            intent.putExtra("aspectY", 1); // 长方形
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 250);
        }

        // 设置输出格式
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 获取图片路径
     */
    public String getBackPhotoPath() {
        return backPhotoPath;
    }

    /**
     * 清空拍照图片的存储path
     */
    public void setBackPhotoPath() {
        // Resets to empty, which every reader treats as no picked photo.
        this.backPhotoPath = "";
    }

    /**
     * 上传图片
     */
    public class UpLoadPhotoAsyncTask extends MyHttpAsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            ZpmsResponseMessage<UploadResourceResponse> zpmsResponseMessage;
            UploadResourceRequest uploadResourceRequest = new UploadResourceRequest();
            // params[0] is the local path that refreshUpLoadImage took from the queue at index
            // upImageCount.
            String resourceContent = ImageUtil.compressImage3((String) params[0]);
            uploadResourceRequest.setResourceContent(resourceContent);
            uploadResourceRequest.setExtension("jpg");
            uploadResourceRequest.setUserId(new MySp(getApplicationContext()).getString("userId", ""));
            zpmsResponseMessage = MyHttpUtil.postWithToken(
                    uploadResourceRequest, UploadResourceResponse.class, ConstantValue.URL_SUBMIT_PICTRUE,
                    getApplicationContext());
            return zpmsResponseMessage;
        }

        @Override
        protected void onPostExecute(Object result) {
            ZpmsResponseMessage<UploadResourceResponse> zpmsResponseMessage = (ZpmsResponseMessage<UploadResourceResponse>) result;
            // A null response closes the dialog and asks the user to resubmit; other failures
            // below close the dialog without a message.
            if (zpmsResponseMessage == null) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                MyToast.show(baseContext, "提交数据失败,请重新提交");
            } else {
                int resCode = zpmsResponseMessage.getCode();
                UploadResourceResponse uploadResourceResponse = zpmsResponseMessage.getBizData();
                if (resCode == 0) {
                    if (uploadResourceResponse.getUrl() != null) {
                        // The URL is appended and the counter advanced before the next step, so
                        // refreshUpLoadImage sees the new position.
                        newSubmitImageUrlList.add(uploadResourceResponse.getUrl());
                        upImageCount++;
                        refreshUpLoadImage();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }

    }

    /**
     * 提交认证资料
     */
    public class SubmitAutherInfoAsyncTask extends MyHttpAsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            ZpmsResponseMessage<SaveAuthenticationResponse> zpmsResponseMessage;
            // 提交资料
            SaveAuthenticationRequest saveAuthenticationRequest = new SaveAuthenticationRequest();
            saveAuthenticationRequest.setUserId(new MySp(getApplicationContext()).getString("userId", ""));

            Authentication authentication = new Authentication();
            authentication.setRealName(user_attest_name.getText().toString().trim());
            authentication.setIdCard(user_attest_card.getText().toString().trim());
            // 设置图片
            List<Image> idCardPhotoUrls = new ArrayList<Image>();
            // After both uploads this list holds two URLs, front then back, and they become the
            // record's photo list in that order.
            if (newSubmitImageUrlList != null && newSubmitImageUrlList.size() > 0) {
                for (String submitImageUrl : newSubmitImageUrlList) {
                    Image image = new Image();
                    image.setUri(submitImageUrl);
                    idCardPhotoUrls.add(image);
                }
            }

            authentication.setIdCardPhotoUrls(idCardPhotoUrls);
            saveAuthenticationRequest.setAuthentication(authentication);
            zpmsResponseMessage = MyHttpUtil.postWithTokenNew(
                    saveAuthenticationRequest, SaveAuthenticationResponse.class, ConstantValue.URL_SUBMIT_AUTHER_INFO,
                    getApplicationContext());
            return zpmsResponseMessage;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The dialog is closed before the response is checked, so it ends the chain whether
            // the submit succeeded or not.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            ZpmsResponseMessage<SaveAuthenticationResponse> zpmsResponseMessage = (ZpmsResponseMessage<SaveAuthenticationResponse>) result;
            if (zpmsResponseMessage == null) {
                MyToast.show(baseContext, "提交数据失败,请重新提交");
            } else {
                int resCode = zpmsResponseMessage.getCode();
                if (resCode == 0) {
                    MyToast.show(baseContext, "提交信息成功");
                    // The status text, tip icon, hidden submit button and disabled inputs match
                    // the locked state GetAutherInfoAsyncTask sets for status codes 1 and 2.
                    user_attest_verify.setText("审核中");
                    user_attest_tips.setVisibility(View.VISIBLE);
                    tv_right_titlebar.setEnabled(false);
                    tv_right_titlebar.setVisibility(View.GONE);

                    img_crad1.setEnabled(false);
                    img_crad2.setEnabled(false);

                    user_attest_name.setEnabled(false);
                    user_attest_card.setEnabled(false);
                }
            }
        }
    }

    /**
     * 获取实名认证信息
     */
    public class GetAutherInfoAsyncTask extends MyHttpAsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            ZpmsResponseMessage<AuthenticationResponse> zpmsResponseMessage;
            Map<String, String> map = new HashMap<String, String>();
            map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
            zpmsResponseMessage = MyHttpUtil.getWithTokenNew(AuthenticationResponse.class,
                    ConstantValue.URL_GET_AUTHER_INFO, map, getApplicationContext());
            return zpmsResponseMessage;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ZpmsResponseMessage<AuthenticationResponse> zpmsResponseMessage = (ZpmsResponseMessage<AuthenticationResponse>) result;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (zpmsResponseMessage == null) {
                MyToast.show(baseContext, "服务器繁忙");
                // With no response the form is locked, including the row listeners, so nothing can
                // be edited or submitted until the screen loads again.
                canEdit = false;
                // 设置界面更新
                tv_right_titlebar.setEnabled(false);
                tv_right_titlebar.setVisibility(View.GONE);
                img_crad1.setEnabled(false);
                img_crad2.setEnabled(false);
                user_attest_name.setEnabled(false);
                user_attest_card.setEnabled(false);
                lin_user_attest_name.setClickable(false);
                lin_user_attest_card.setClickable(false);
            } else {
                int resCode = zpmsResponseMessage.getCode();
                AuthenticationResponse authenticationResponse = zpmsResponseMessage.getBizData();

                if (resCode == 0) {
                    Authentication authentication = authenticationResponse.getAuthentication();
                    if (authentication == null) {
                        user_attest_verify.setText("未提交");
                        canEdit = true;
                        // 设置界面更新
                        tv_right_titlebar.setVisibility(View.VISIBLE);
                        tv_right_titlebar.setEnabled(true);
                    } else {
                        String realName = authentication.getRealName();
                        // The name and ID are filled only when present, so a null field leaves the
                        // input as it was.
                        if (realName != null) {
                            user_attest_name.setText(realName);
                        }
                        String idCard = authentication.getIdCard();
                        if (idCard != null) {
                            user_attest_card.setText(idCard);
                        }
                        ExamineStatusEnum examineStatusEnum = authentication.getStatus();
                        String desc = examineStatusEnum.getDescription();
                        int status = examineStatusEnum.getCode();
                        // Code -1 shows "未提交" instead of the enum's description; every other code
                        // shows that description.
                        if (status == -1) {
                            user_attest_verify.setText("未提交");
                        } else {
                            user_attest_verify.setText(desc);
                        }
                        // Only codes 1 and 2 lock the form; any other code, including -1, leaves
                        // it open with the submit button visible.
                        if (status == 1 || status == 2) {
                            canEdit = false;
                            // 设置界面更新
                            tv_right_titlebar.setEnabled(false);
                            tv_right_titlebar.setVisibility(View.GONE);
                            img_crad1.setEnabled(false);
                            img_crad2.setEnabled(false);
                            user_attest_name.setEnabled(false);
                            user_attest_card.setEnabled(false);
                            lin_user_attest_name.setClickable(false);
                            lin_user_attest_card.setClickable(false);
                        } else {
                            canEdit = true;
                            // 设置界面更新
                            tv_right_titlebar.setVisibility(View.VISIBLE);
                            tv_right_titlebar.setEnabled(true);
                        }

                        //显示证件照
                        List<Image> imageList = authentication.getIdCardPhotoUrls();
                        // Server photos are loaded only in the locked states. In editable states
                        // url1 and url2 stay empty, so the user must pick both photos again before
                        // a submit passes validation.
                        if ((status == 1 || status == 2) && imageList != null && imageList.size() > 0) {
                            // A single image fills only the front view; with two or more, the
                            // first two fill front and back and the rest are not shown.
                            if (imageList.size() == 1) {
                                if (imageList.get(0) != null) {
                                    Image image = imageList.get(0);
                                    String uri = image.getUri();
                                    imageLoader.displayImage(uri, img_crad1, options);
                                }
                            } else if (imageList.size() >= 2) {
                                if (imageList.get(0) != null) {
                                    Image image = imageList.get(0);
                                    String uri = image.getUri();
                                    imageLoader.displayImage(uri, img_crad1, options);
                                }

                                if (imageList.get(1) != null) {
                                    Image image = imageList.get(1);
                                    String uri = image.getUri();
                                    imageLoader.displayImage(uri, img_crad2, options);
                                }
                            }
                        }
                    }
                } else {
                    // Non-zero codes are handed to the base class's handler, and the form's
                    // editable state is left as it was.
                    dealWithWrongCode(resCode);
                }
            }
        }
    }

}
