/*
 * Shows one image full screen on a black FrameLayout built in code, loaded with Universal Image
 * Loader from the "imagePath" extra. The thumbnail's screen position and size from the intent are
 * kept in fields until the first pre-draw, when the layout size is known and startEnterAnimation
 * grows the image out of the thumbnail. A tap on the image or Back finishes without a window
 * animation.
 */
package com.zennotro.cloudpracticepartner.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 查看大图：全屏显示传入的"imagePath"，从缩略图所在位置（"locationX"、"locationY"、"width"、
 * "height"）放大进入，点击图片关闭。
 */
public class SpaceImageDetailActivity extends Activity {

	private FrameLayout rootLayout;
	private ImageView imageView;
	private int locationX;
	private int locationY;
	private int thumbWidth;
	private int thumbHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		String imagePath = getIntent().getStringExtra("imagePath");
		locationX = getIntent().getIntExtra("locationX", 0);
		locationY = getIntent().getIntExtra("locationY", 0);
		thumbWidth = getIntent().getIntExtra("width", 0);
		thumbHeight = getIntent().getIntExtra("height", 0);

		rootLayout = new FrameLayout(this);
		rootLayout.setBackgroundColor(Color.BLACK);
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		rootLayout.addView(imageView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(rootLayout);

		// The full image is cached on disk only, not in memory, decoded exactly to the view's size
		// and in RGB_565, which takes 2 bytes per pixel instead of 4, and turned by its EXIF data.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(imagePath, imageView, options);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Passing 0, 0 drops the window exit animation so the image simply disappears.
				overridePendingTransition(0, 0);
			}
		});

		// 布局完成后才知道全屏的位置和大小，此时从缩略图处放大
		rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener removes itself, so the animation starts once, on the first draw,
				// and not on every later frame.
				rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
				startEnterAnimation();
				return true;
			}
		});
	}

	/**
	 * 以缩略图中心为支点，从缩略图大小放大到全屏
	 */
	private void startEnterAnimation() {
		int fullWidth = rootLayout.getWidth();
		int fullHeight = rootLayout.getHeight();
		// A zero size, which is the default when an extra is missing, skips the animation; this
		// also keeps the scale factors below from dividing by zero.
		if (fullWidth <= 0 || fullHeight <= 0 || thumbWidth <= 0 || thumbHeight <= 0) {
			return;
		}
		int[] rootLocation = new int[2];
		rootLayout.getLocationOnScreen(rootLocation);
		// The pivot is the thumbnail's centre in the root's own coordinates: a 100x100 thumbnail
		// at screen (200, 400) with the root at (0, 0) gives pivot (250, 450).
		float pivotX = locationX - rootLocation[0] + thumbWidth / 2f;
		float pivotY = locationY - rootLocation[1] + thumbHeight / 2f;

		AnimationSet set = new AnimationSet(true);
		// Each axis starts at thumbnail size over full size, e.g. 100/1080 ≈ 0.093 across, and
		// grows to 1 around the pivot while the alpha rises from 0.3.
		set.addAnimation(new ScaleAnimation((float) thumbWidth / fullWidth, 1f,
				(float) thumbHeight / fullHeight, 1f, Animation.ABSOLUTE, pivotX,
				Animation.ABSOLUTE, pivotY));
		set.addAnimation(new AlphaAnimation(0.3f, 1f));
		set.setDuration(300);
		imageView.startAnimation(set);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, 0);
	}
}
