/*
 * Shows a year, month and day wheel picker, built by MyWheelViewControlerYearMonthDay, inside a
 * focusable PopupWindow and hands its two buttons to abstract confirm and cancel hooks. The
 * constructor stores the context and mode, gets the picker view for that mode, attaches the
 * listeners and sizes the window from the width and height passed in. Afterwards the three getters
 * ask the controller for its current wheel values, tidying nulls in modes 3, 4 and 6 and, in modes
 * 3 and 4, filling an empty third value from SQLiteDao.
 */
package com.zennotro.cloudpracticepartner.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;

import java.util.List;

/**
 * 对pop的封装,持有MyWheelViewControlerYearMonthDay并创建popwindow
 */
public abstract class MyWheelViewPopupWindowControlerYearMonthDay {
    private PopupWindow popupWindow;
    private MyWheelViewControlerYearMonthDay viewControler;
    /**
     * Selects which picker view the controller builds and which null handling the getters apply.
     */
    private int isSelectWhat = 0;
    /**
     * 上下文对象
     */
    private Context context;

    public PopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    public String getCurrFirstDes() {
        return viewControler.getCurrFirstDes();
    }

    public String getCurrSecondDes() {
        // In modes 3, 4 and 6 a null second value comes back as an empty string; other modes pass
        // the controller's value through.
        if (isSelectWhat == 3 || isSelectWhat == 4 || isSelectWhat == 6) {
            if (viewControler.getCurrSecondDes() == null) {
                return "";
            } else {
                return viewControler.getCurrSecondDes();
            }
        }
        return viewControler.getCurrSecondDes();
    }

    public String getCurrThirdDes() {
        if (isSelectWhat == 3 || isSelectWhat == 4) {
            // The database is read only when the second value is non-empty and the third value is
            // empty; in every other case the controller's third value, or "" for a null second
            // value, is returned.
            if (viewControler.getCurrSecondDes() == null || viewControler.getCurrSecondDes().equals("") || !viewControler.getCurrThirdDes().equals("")) {
                if (viewControler.getCurrSecondDes() == null) {
                    return "";
                } else {
                    return viewControler.getCurrThirdDes();
                }
            } else {
                // 未选区县时,取该城市下的第一个区县
                SQLiteDao sqLiteDao = new SQLiteDao(context);
                String proinceName = viewControler.getCurrFirstDes();
                if (proinceName == null || "".equals(proinceName)) {
                    // A fixed province name stands in when the first value is null or empty.
                    proinceName = "北京市";
                }
                String provinceCode = sqLiteDao.selectProvinceCodeByProvinceName(proinceName);
                String cityCode = sqLiteDao.selectCityCodeByCityNameAndParentCode(viewControler.getCurrSecondDes(), provinceCode);
                // The city code comes from the second value plus the province code, and the first
                // county listed for that city is returned; if none are listed, get(0) throws.
                List<String> list = sqLiteDao.selectAllCountysByCityCode(cityCode);
                String currentThiryCounty = list.get(0);
                return currentThiryCounty;
            }
        } else if (isSelectWhat == 6) {
            if (viewControler.getCurrThirdDes() == null) {
                return "";
            } else {
                return viewControler.getCurrThirdDes();
            }
        } else {
            return viewControler.getCurrThirdDes();
        }
    }

    /**
     * Called when the cancel button is clicked.
     */
    public abstract void setNagivMethod();

    /**
     * Called when the confirm button is clicked.
     */
    public abstract void setPositiveMethod();

    public MyWheelViewPopupWindowControlerYearMonthDay(Context context, int isSelectWhat, int width, int height) {
        // 1.对context 初始化
        this.context = context;
        // 2.对控制器的配置,弹出的子view是什么
        this.isSelectWhat = isSelectWhat;
        // 3.对viewControler的获得
        viewControler = new MyWheelViewControlerYearMonthDay();

        // 5.对其view的获得
        View view = viewControler.getView(context, isSelectWhat);
        final Button but_select_view_my_wheelview = (Button) view.findViewById(R.id.but_select_view_my_wheelview);
        Button but_cancle_view_my_wheelview = (Button) view.findViewById(R.id.but_cancle_view_my_wheelview);
        // 6. 对起相关的监听
        but_select_view_my_wheelview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPositiveMethod();
            }
        });
        but_cancle_view_my_wheelview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNagivMethod();

            }
        });
        // 7.popwindow的创建
        popupWindow = new PopupWindow(view, width, height);
        // 8.对其相关的属性操作
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Makes the popup focusable over the transparent background drawable set just above.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(com.baidu.navisdk.R.string.nsdk_string_rg_ar_button);

    }
}
