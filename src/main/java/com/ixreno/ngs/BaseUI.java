/*
 * Static helpers that load a drawable resource as a bitmap resized to given pixel dimensions. The
 * getScaled variants read the resource's size with a bounds-only decode, pass it through Screen's
 * X and Y conversions, and hand the result to betterResizeBitmap. The getBitmap variants pass the
 * caller's sizes straight through. Every helper takes its Resources from MainActivity's main view,
 * so that view must exist first.
 */
package com.ixreno.ngs;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BaseUI {
	public static Drawable getScaledDrawable(int resource) {
		Resources res = MainActivity.getMainView().getContext().getApplicationContext().getResources();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resource, opts);

		int width = Screen.convertXtoInt(opts.outWidth);
		int height = Screen.convertYtoInt(opts.outHeight);

		opts.inJustDecodeBounds = false;
		opts.inPurgeable = true;

		return new BitmapDrawable(res, betterResizeBitmap(res, resource, width, height));
	}

	public static Bitmap getScaledBitmap(int resource) {
		Resources res = MainActivity.getMainView().getContext().getApplicationContext().getResources();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resource, opts);

		int width = Screen.convertXtoInt(opts.outWidth);
		int height = Screen.convertYtoInt(opts.outHeight);

		return betterResizeBitmap(res, resource, width, height);
	}

	public static Bitmap getScaledBitmap(int resource, float width_p, float height_p) {
		Resources res = MainActivity.getMainView().getContext().getApplicationContext().getResources();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resource, opts);

		// The fractions scale the source size before conversion; a 300-pixel-wide resource with
		// width_p 0.5 passes 150 to convertXtoInt.
		int width = Screen.convertXtoInt(opts.outWidth * width_p);
		int height = Screen.convertYtoInt(opts.outHeight * height_p);

		return betterResizeBitmap(res, resource, width, height);
	}

	public static Bitmap getBitmap(int resource, float width_p, float height_p) {
		Resources res = MainActivity.getMainView().getContext().getApplicationContext().getResources();
		// The float sizes are truncated toward zero, so 99.9 becomes 99.
		return betterResizeBitmap(res, resource, (int) width_p, (int) height_p);
	}

	public static Bitmap getBitmap(int resource, int width, int height) {
		Resources res = MainActivity.getMainView().getContext().getApplicationContext().getResources();
		return betterResizeBitmap(res, resource, width, height);
	}


	public static Bitmap betterResizeBitmap(Resources res, int id, int width, int height) {
		Bitmap temp = BitmapFactory.decodeResource(res, id);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Scale factors are target size over decoded size, so a 200x100 decode resized to 100x100
		// gets 0.5 across and 1.0 down.
		float desiredScaleW = width / (float)temp.getWidth();
		float desiredScaleH = height / (float)temp.getHeight();

		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inSampleSize = 1;
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		BitmapFactory.decodeResource(res, id, options);

		//generate a bitmap scaled to the desired width and height.
		Matrix matrix = new Matrix();
		matrix.postScale(desiredScaleW, desiredScaleH);

		// Filtering is on (last argument), so the scaled pixels are smoothed instead of
		// nearest-sampled.
		Bitmap newBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);

		// Only the returned bitmap is meant to stay in use; the full-size decode is recycled, unless
		// createBitmap handed it back as the result (same size, no scale).
		if(newBitmap != temp)
			temp.recycle();
		return newBitmap;
	}
}
