/*
 * Helpers for sizing bitmap decoding to an ImageView. getViewSize works out a target width and
 * height for a view, falling back step by step when the view has not been laid out.
 * calculateInSampleSize turns decoded bounds in BitmapFactory.Options and a target size into a
 * power-of-two sample factor.
 */
package com.selrinor.da.nui.pay;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class ImageUtils {

	/**
	 * Expects options.outWidth and outHeight already filled, as after a bounds-only decode.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		int width = options.outWidth;
		int height = options.outHeight;
		// An image already within both targets is decoded at full size.
		if (width <= reqWidth && height <= reqHeight) {
			return 1;
		}
		// 计算出实际宽高和目标宽高的比率
		int widthRatio = (int) Math.ceil((float) width / (float) reqWidth);
		// Since one side exceeds its target, the larger ratio is at least 2; the return rounds it
		// up to a power of two, e.g. 1000 px into 300 gives ratio 4 and factor 4, and ratio 5
		// gives highestOneBit(4) << 1 = 8.
		int heightRatio = (int) Math.ceil((float) height / (float) reqHeight);
		// 选择宽和高中最大的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
		// 都不会超过目标的宽和高。
		// BitmapFactory rounds inSampleSize down to a power of two, so it is rounded up to one here.
		return Integer.highestOneBit(Math.max(widthRatio, heightRatio) - 1) << 1;
	}

	/**
	 * Reads an int field declared on ImageView by reflection; a missing field, a failed read or a
	 * value that is not in 1..Integer.MAX_VALUE - 1 gives 0, so an unset maximum stored as
	 * Integer.MAX_VALUE counts as no limit.
	 */
	private static int getFieldIntValue(Object obj, String fieldName) {
		int value = 0;
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int fieldValue = field.getInt(obj);
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				value = fieldValue;
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Plain holder for the result of getViewSize; the fields are package-private.
	 */
	public static class ImageSize {
		int width;
		int height;
	}

	/**
	 * Each dimension uses the first positive value from the laid-out size, the layout params, the
	 * view's max size and the screen size, so the result is always positive.
	 */
	public static ImageSize getViewSize(ImageView imageView) {
		ImageSize imageSize = new ImageSize();
		DisplayMetrics displayMetrics = imageView.getContext().getResources()
				.getDisplayMetrics();

		// Must be non-null; a view with no layout params would throw on params.width when its
		// laid-out width is not positive.
		ViewGroup.LayoutParams params = imageView.getLayoutParams();

		int width = imageView.getWidth(); 
		// MATCH_PARENT and WRAP_CONTENT are negative, so they fall through to the next fallback.
		if (width <= 0)
			width = params.width; 
		if (width <= 0)
			width = getFieldIntValue(imageView, "mMaxWidth"); 
		if (width <= 0)
			width = displayMetrics.widthPixels;

		int height = imageView.getHeight(); 
		if (height <= 0)
			height = params.height;
		if (height <= 0)
			height = getFieldIntValue(imageView, "mMaxHeight"); 
		if (height <= 0)
			height = displayMetrics.heightPixels;
		imageSize.width = width;
		imageSize.height = height;
		return imageSize;
	}

}
