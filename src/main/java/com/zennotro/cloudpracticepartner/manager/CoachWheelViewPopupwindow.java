/*
 * A popup pinned to the bottom of the screen that lets the user pick one string from a list on a
 * single wheel. The constructor inflates the layout, hides the first wheel, fills the second wheel
 * with the list and shows the popup at once. onChanged records the wheel's current index as the
 * user scrolls. On OK, onClick copies that index's string into selectString before calling the
 * subclass's setPositiveMethod, so the subclass can read getSelectWheelViewData there. On cancel,
 * the popup closes first and selectString keeps its previous value.
 */
package com.zennotro.cloudpracticepartner.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ui.wheelview.OnWheelChangedListener;
import com.zennotro.cloudpracticepartner.ui.wheelview.WheelView;
import com.zennotro.cloudpracticepartner.ui.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

public abstract class CoachWheelViewPopupwindow implements OnWheelChangedListener,OnClickListener {
	private PopupWindow popupWindow ;
	
	private WheelView WheelView1;
	private WheelView WheelView2;
	private WheelView WheelView3;
	private Button but_cancle;
	private Button but_ok;
	private String[] wheelViewData ;// 滚轮显示的数据
	/**
	 * Starts as the first list item, so reading it before any confirm returns list.get(0).
	 */
	private String selectString="";
	/**
	 * Index of the wheel's current row, kept in step by onChanged; 0 matches the wheel's first
	 * row.
	 */
	private int postsion = 0;
	private View root;

 
	public CoachWheelViewPopupwindow(Context context, View parent,
			ArrayList<String> list
			) {
		this.root=parent;
		View view = LayoutInflater.from(context).inflate(R.layout.view_my_wheelview, null);// 这里定义的是一个PopuWindow显示窗口
		WheelView1=(WheelView) view.findViewById(R.id.wheel1_view_my_wheelview);
		WheelView1.setVisibility(View.GONE);
		WheelView2=(WheelView) view.findViewById(R.id.wheel2_view_my_wheelview);
		WheelView2.setVisibility(View.VISIBLE);
		WheelView2.addChangingListener(this);
		WheelView3=(WheelView) view.findViewById(R.id.wheel3_view_my_wheelview);
		WheelView1.setVisibility(View.GONE);
		but_cancle =(Button) view.findViewById(R.id.but_cancle_view_my_wheelview);
		but_cancle.setOnClickListener(this);
		but_ok =(Button) view.findViewById(R.id.but_select_view_my_wheelview);
		but_ok.setOnClickListener(this);
		// An empty list makes list.get(0) below throw IndexOutOfBoundsException, so callers must
		// pass at least one item.
		wheelViewData =new String[list.size()];
		list.toArray(wheelViewData);// datas转换成wheelViewData
		selectString=list.get(0);
	    WheelView2.setViewAdapter(new ArrayWheelAdapter<String>(context,wheelViewData )) ;
		// Seven rows are shown at once on the wheel.
		WheelView2.setVisibleItems(7);
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A transparent background drawable, colour 0.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(com.baidu.navisdk.R.string.nsdk_string_rg_ar_button);
		// Shown during construction; creating the object is enough to display the popup.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	/**
     * 由子类实现的确定回调
     */
    public abstract void setPositiveMethod();
    /**
     * 由子类实现的取消回调
     */
    public abstract void setNagivMethod();
    
	public void  showPopupwindow(){
	}
	/**
	 * @return 获得当前选中的数据
	 */
	public String getSelectWheelViewData() {
		return selectString;
	}


	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the second wheel is listened to, so only its position affects the selection.
		if (wheel == WheelView2) {
			postsion=wheel.getCurrentItem();//获取当前选择的
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.but_cancle_view_my_wheelview:
			// Dismisses before the callback, and selectString is not updated on this path.
			popupWindow.dismiss();
			setNagivMethod();
			break;

		// 确定
		case R.id.but_select_view_my_wheelview:
		    // For example, with list ["A","B","C"] scrolled to the third row, postsion is 2 and
		    // "C" is stored before the callback runs.
		    selectString=wheelViewData[postsion];
		    setPositiveMethod();								
			popupWindow.dismiss(); //选择好关闭当前对象
			break;
			
		default:
			break;
		}
	}
}
