/*
 * Draws an on/off switch itself: a pill-shaped track coloured by the state, with a white knob at
 * the left when off and at the right when on. Only setCurState changes the state, and it also
 * triggers the redraw.
 */
package com.zennotro.cloudpracticepartner.ui.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a track and a knob. A click does not flip it: the owner calls
 * setCurState once the change has been accepted.
 */
public class MyToggleButton extends View {
	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFCCCCCC;

	private boolean curState = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public MyToggleButton(Context context) {
		this(context, null);
	}

	public MyToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}

	public boolean getCurState() {
		return curState;
	}

	public void setCurState(boolean curState) {
		this.curState = curState;
		// Forces onDraw to run again with the new colour and knob position.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The preferred size is 52 by 30 dp, which the parent's constraints can shrink or
		// override; at density 2 this asks for 104 by 60 pixels.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth();
		float height = getHeight();
		// Using half the height as the corner radius makes both ends of the track full
		// semicircles.
		float radius = height / 2;
		paint.setColor(curState ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// The gap between the knob and the track edge: at a height of 60, the inset is 4 and the
		// knob radius is 26; the inset never drops below one pixel.
		float inset = Math.max(1, height / 15);
		// Centring the knob one radius in from an edge puts it flush with that rounded end.
		float knobX = curState ? width - radius : radius;
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(knobX, radius, radius - inset, paint);
	}
}
