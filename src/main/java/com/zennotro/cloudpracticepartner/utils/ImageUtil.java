/*
 * Turns image files into Base64 JPEG strings at three size and quality trade-offs, shows raw
 * resources in image views, and writes bitmaps or downloads to storage. The three compress methods
 * share one path: decode the file, compress to JPEG in memory, Base64-encode the bytes, recycle
 * the bitmap and return the string, or null on any exception. They differ only in how much they
 * shrink the image. compressImage keeps full size at quality 20, compressImage2 samples by 4 at
 * quality 40, and compressImage3 works out a sample factor from the image size and keeps quality
 * 100.
 */
package com.zennotro.cloudpracticepartner.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {

	// 压缩质量去减少图片文件大小，返回Base64字符串
	public static String compressImage(String filepath) {
		// If the file cannot be decoded, bitmap is null, so the compress call below throws and the
		// catch returns null.
		Bitmap bitmap = BitmapFactory.decodeFile(filepath);

		String encodestr = null;
		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());
			// For a ByteArrayInputStream, available() is the whole remaining length, so this
			// buffer and a single read take every compressed byte.
			byte[] buffer = new byte[isBm.available()];
			isBm.read(buffer);
			encodestr = Base64.encodeToString(buffer, Base64.DEFAULT);
			Log.i("lalalalala", encodestr.length() + "-----------str.length()-------------");
			isBm.close();
			// Recycling frees the pixel memory at once, so the bitmap must not be used after this.
			bitmap.recycle();
			bitmap = null;
			baos = null;
			isBm = null;
			buffer = null;
			return encodestr;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 尺寸压缩4倍并降低质量，得到清晰度较低的图
	public static String compressImage2(String filepath) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight and gives no bitmap.
		op.inJustDecodeBounds = true;
		// 此时只需要属性值，不需要实际的位图
		Bitmap bitmap = BitmapFactory.decodeFile(filepath, op);
		int origin_width = op.outWidth;
		int origin_height = op.outHeight;
		op.inJustDecodeBounds = false;
		// A sample size of 4 keeps every fourth pixel in each direction, so a 4000x3000 image
		// decodes at 1000x750.
		op.inSampleSize = 4;
		//压缩倍率（尺寸压缩）
		bitmap = BitmapFactory.decodeFile(filepath, op);
		//压缩后的图片
		
		String encodestr = null;
		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());
			byte[] buffer = new byte[isBm.available()];
			isBm.read(buffer);
			encodestr = Base64.encodeToString(buffer, Base64.DEFAULT);
			isBm.close();
			bitmap.recycle();
			bitmap = null;
			baos = null;
			isBm = null;
			buffer = null;
			return encodestr;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 不调用系统压缩方法自己算倍数
	// 思路是压缩到能被看清楚就行
	public static String compressImage3(String filepath) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		// 此时只需要属性值，不需要实际的位图
		Bitmap bitmap = BitmapFactory.decodeFile(filepath, op);
		int origin_width = op.outWidth;
		int origin_height = op.outHeight;
		op.inJustDecodeBounds = false;
		// 下面自己判断值（尺寸压缩）
		int pixelWidth = 280;//自定义的清晰度，数值越大越清晰
		// The factor is the larger of each side divided by 280 and rounded; for 4000x3000 that is
		// round(14.29)=14 and round(10.71)=11, which gives 14.
		int widthWathever = (int) Math.round(origin_width *1.0 / pixelWidth);
		int heightWathever = (int) Math.round(origin_height*1.0 / pixelWidth);
		int howOften = widthWathever>heightWathever?widthWathever:heightWathever;
		// If both sides are under 140 pixels, both quotients round to 0, so the sample size is set
		// to 1 and the image decodes at full size.
		if (howOften == 0) {
			op.inSampleSize = 1;
		} else {
			op.inSampleSize = howOften;
		}
		// 压缩倍率
		bitmap = BitmapFactory.decodeFile(filepath, op);
		// 压缩后的图片

		String encodestr = null;
		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//设置为100吧，压缩比例我们用尺寸压缩
			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());
			byte[] buffer = new byte[isBm.available()];
			isBm.read(buffer);
			encodestr = Base64.encodeToString(buffer, Base64.DEFAULT);
			isBm.close();
			bitmap.recycle();
			bitmap = null;
			baos = null;
			isBm = null;
			buffer = null;
			return encodestr;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes the raw resource with the given id at 2 bytes per pixel (RGB_565) and sets it on
	 * img.
	 */
	public static void setImageView(Context context, int id, ImageView img) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(id);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		img.setImageBitmap(bitmap);
	}

	/**
	 * Starts an xUtils download of url into path only when external storage is mounted; otherwise
	 * it does nothing.
	 */
	private void savaImageToLocation2(String url, String path) {
		HttpUtils http = new HttpUtils();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 首先检测内存卡存在
			http.download(url, path, new RequestCallBack<File>() {

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					// 文件成功存储在手机上之后，会执行该方法
				}

				@Override
				public void onFailure(HttpException exception, String msg) {
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					// 获取当前下载的进度
					super.onLoading(total, current, isUploading);
				}
			});
		}
	}

	// 写图片文件到SD卡
	private void savaImageToLocation(Drawable drawable, String path) {
		Bitmap bitmap;
		File file;
		// The cast throws ClassCastException for any drawable that is not a BitmapDrawable.
		bitmap = ((BitmapDrawable) drawable).getBitmap();
		file = new File(path);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		InputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
		InputStream is = inputStream;
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			// The encoded bytes are copied to the file in 8192-byte chunks until read returns -1;
			// an IOException is printed, and both streams are still closed in finally.
			byte[] data = new byte[8192];
			int length;
			while ((length = is.read(data)) != -1) {
				os.write(data, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 取路径中的文件名，去掉4个字符的扩展名
	public String getImageFileName(String imagePath) {
		// If there is no "/", start is -1 and the name begins at index 0; "a/b/photo.jpg" gives
		// "photo". A shorter name makes substring throw.
		int start = imagePath.lastIndexOf("/");
		int end = imagePath.length();
		String imageName = imagePath.substring(start + 1, end - 4);
		return imageName;
	}

}
