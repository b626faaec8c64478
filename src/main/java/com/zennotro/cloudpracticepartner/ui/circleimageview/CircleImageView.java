/*
 * Draws the image as a circle: onDraw turns the current drawable into a bitmap once per drawable,
 * scales it to cover the largest circle inside the padding and paints that circle through a
 * BitmapShader.
 */
package com.zennotro.cloudpracticepartner.ui.circleimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image centre-cropped into the largest circle that fits.
 */
public class CircleImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	private Bitmap bitmap;
	private Drawable bitmapSource;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		// The bitmap is rebuilt only when a different drawable object is set, so plain redraws
		// reuse it.
		if (bitmap == null || bitmapSource != getDrawable()) {
			bitmapSource = getDrawable();
			bitmap = toBitmap(bitmapSource, width, height);
		}
		if (bitmap == null) {
			return;
		}
		float diameter = Math.min(width, height);
		float centerX = getPaddingLeft() + width / 2f;
		float centerY = getPaddingTop() + height / 2f;
		// The larger ratio makes the bitmap cover the circle both ways, like centre crop: a
		// 200x100 bitmap in a 100 circle gives scale max(0.5, 1) = 1, so the image is centred and
		// its sides fall outside.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(centerX - bitmap.getWidth() * scale / 2f, centerY - bitmap.getHeight() * scale / 2f);
		// CLAMP would repeat edge pixels, but the scaled bitmap already covers the circle's
		// square.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(centerX, centerY, diameter / 2f, paint);
	}

	private Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable == null) {
			return null;
		}
		// A BitmapDrawable's own bitmap is used as is; any other drawable is drawn into a new
		// ARGB_8888 bitmap, sized by the view's content area when it has no intrinsic size, e.g. a
		// ColorDrawable.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return result;
	}
}
