package com.zennotro.cloudpracticepartner.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours an activity's status bar after a drawable. From API 21 on the window draws the bar
 * itself (Window.setStatusBarColor); a drawable that is not a plain colour gives the colour at
 * its top edge. Older systems keep their bar.
 */
public class StatusBarTinter {

	private final Activity activity;

	public StatusBarTinter(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarDrawable(int drawableId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(colorOf(activity.getResources().getDrawable(drawableId)));
	}

	public void setStatusBarTintResource(int drawableId) {
		setStatusBarDrawable(drawableId);
	}

	private static int colorOf(Drawable drawable) {
		if (drawable instanceof ColorDrawable) {
			return ((ColorDrawable) drawable).getColor();
		}
		// Paints the drawable on a small bitmap and reads the middle of its top row.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, 8, 8);
		drawable.draw(canvas);
		int color = bitmap.getPixel(4, 0);
		bitmap.recycle();
		return color;
	}
}
