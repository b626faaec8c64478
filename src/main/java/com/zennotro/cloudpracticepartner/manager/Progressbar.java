/*
 * Loading indicator view that inflates a progress layout into itself, lets callers set its message
 * and starts the image's frame animation whenever window focus changes.
 */
package com.zennotro.cloudpracticepartner.manager;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;

/**
 *
 * @describe  进度条
 *
 */

public class Progressbar extends LinearLayout {

	private Context context;
	private TextView tv;

	public Progressbar(Context context) {
		super(context);
	}
	/**
	 * Only this constructor inflates the layout and finds the message TextView.
	 */
	public Progressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v =inflater.inflate(R.layout.myprogressdialog, this);
		tv=(TextView)v.findViewById(R.id.id_tv_loadingmsg);
	}

	/**
	 * Resolves the string resource through the view's context, then uses the CharSequence
	 * overload.
	 */
	public void setLoadText(int loadtext) {
		setLoadText(this.getContext().getString(loadtext));
	}

	public void setLoadText(CharSequence loading_text) {
		tv.setText(loading_text);
	}
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// The loading image's background has to be an AnimationDrawable for this cast; start() is
		// called on every focus change, gained or lost.
		ImageView loadingimg= (ImageView)findViewById(R.id.loadingImageView);
		AnimationDrawable ad =(AnimationDrawable) loadingimg.getBackground();
		ad.start();
	}
}
