/*
 * Shows short messages. The public show method uses the platform Toast with LENGTH_SHORT. The
 * private MyToastBean instead adds an inflated mytoast view straight to the WindowManager as a
 * toast-type window that cannot be touched or focused. It then starts a 1500 ms CountDownTimer
 * whose onFinish removes the view. hideToast clears its fields after removal, so a second call
 * does nothing.
 */
package com.zennotro.cloudpracticepartner.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mivano.cloudaccompany.R;

/**
* Description: 显示Toast；MyToastBean 用 WindowManager 添加自定义 view 来模拟系统 Toast，
* 一段时间以后自动隐藏。
*/
public class MyToast {

 /**
  * 显示Toast
  * @param text
  */
 public static void show(Context mContext, String text) {
	 // A plain system toast; nothing in this class's custom window path is involved.
	 Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
  }
	 
 /**
  * 自定义 toast 属性
  * 
  */
 private static class MyToastBean {

      private View view;
      private WindowManager.LayoutParams params;
      public WindowManager mWindowManager;

      MyToastBean(Context context, String text) {
          //初始化 Toast
          initToast(context, text);
          //模拟 LENGTH_SHORT 1.5s 隐藏Toast
          MyCounter counter = new MyCounter(1500, 1500);
          // Both the total and the interval are 1500 ms, so the timer finishes after 1.5 seconds
          // and onFinish calls hideToast.
          counter.start();// 开始计时
      }

      public void initToast(Context context, String text) {
          view = View.inflate(context, R.layout.mytoast, null);
          TextView tv_my_toast = (TextView) view.findViewById(R.id.tv_my_toast);
          tv_my_toast.setText(text);
          mWindowManager = (WindowManager) context
                  .getSystemService(Context.WINDOW_SERVICE);
          //进行属性设置
          params = new WindowManager.LayoutParams();
          // Window layout params are in pixels, so the toast is 350×130 px regardless of screen
          // density.
          params.height = 130;
          params.width = 350;
          // 不可触摸模式
          params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                  | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                  | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
          //背景透明
          params.format = PixelFormat.TRANSLUCENT;
          // 设置动画
          params.windowAnimations = android.R.style.Animation_Toast;
          // 类型
          params.type = WindowManager.LayoutParams.TYPE_TOAST;
          //添加到windowManager
          mWindowManager.addView(view, params);
          
      }

      public void hideToast() {
          // Guards against a second removal; after the first call both fields are null.
          if (mWindowManager != null && view != null) {
              // 移除view
              mWindowManager.removeView(view);
              // Clearing the fields makes later calls a no-op instead of removing a view that is
              // no longer attached.
              mWindowManager = null;
              view = null;
          }
      }

      /**
       * 计时器
       */
      class MyCounter extends CountDownTimer {

       /**
        * @param millisInFuture    总计时时长,计时完毕时onFinish()方法会被调用
        * @param countDownInterval 时间间隔 ,调用onTick(long)的间隔时长
        */
          public MyCounter(long millisInFuture, long countDownInterval) {
              super(millisInFuture, countDownInterval);
          }

          @Override
          public void onTick(long millisUntilFinished) {
        	  
          }

          @Override
          public void onFinish() {
        	  // The only place the custom view is removed once the countdown ends.
        	  hideToast();
          }
      }

  }

}
