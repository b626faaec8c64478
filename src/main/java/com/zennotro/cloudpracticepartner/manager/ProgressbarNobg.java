/*
 * A loading indicator with no background: the attribute constructor inflates its layout into this
 * LinearLayout and keeps the message TextView, setLoadText fills that TextView from a string
 * resource id or a CharSequence, and a window focus change starts the frame animation set as the
 * loading image's background.
 */
package com.zennotro.cloudpracticepartner.manager;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;

/**
 * 自定义的无背景的等待框
 */
public class ProgressbarNobg extends LinearLayout {
	private TextView tv;
	private Context context;

	public ProgressbarNobg(Context context) {
		super(context);
	}

	public ProgressbarNobg(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = View.inflate(context, R.layout.myprogressdialog_nobg, this);
		tv = (TextView) view
				.findViewById(R.id.id_tv_loadingmsg_nobg);
	}

	public void setLoadText(int rId) {
		CharSequence text = getContext().getString(rId);
		setLoadText(text);
	}

	public void setLoadText(CharSequence s) {
		tv.setText(s);
	}

	/**
	 * 当window获得焦点时
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Runs on any focus change, gained or lost, because hasWindowFocus is not checked.
		ImageView imgBgView = (ImageView) this
				.findViewById(R.id.loadingImageView);
		AnimationDrawable drawable = (AnimationDrawable) imgBgView
				.getBackground();
		drawable.start();
	}
}
