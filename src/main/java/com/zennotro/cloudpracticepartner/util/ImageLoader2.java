package com.zennotro.cloudpracticepartner.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows a drawable resource (a coach type icon) in an ImageView through universal-image-loader,
 * which decodes it off the main thread and keeps it in its memory cache.
 */
public class ImageLoader2 {

	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).considerExifParams(true).build();

	public static void loadImage(Context context, int drawableId, ImageView imageView) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		loader.displayImage("drawable://" + drawableId, imageView, OPTIONS);
	}

	public static void display(Context context, int drawableId, ImageView imageView) {
		loadImage(context, drawableId, imageView);
	}
}
