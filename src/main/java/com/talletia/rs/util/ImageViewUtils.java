/*
 * An ImageView that draws its drawable as a rectangle with rounded corners of radius 10, instead
 * of using the normal ImageView drawing. Each onDraw converts the drawable to a bitmap, wraps it
 * in a clamped BitmapShader, scales it to cover the view, and paints a rounded rect over the full
 * view bounds.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewUtils extends ImageView{
	private BitmapShader shader;
	private int cornerRadius = 10;
	private Matrix matrix = new Matrix();
	private Paint paint = new Paint();

	public ImageViewUtils(Context context) {
		this(context, null);
	}

	public ImageViewUtils(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageViewUtils(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint.setAntiAlias(true);
	}

	/**
	 * Bitmap drawables are used as they are. Others are rendered into a new ARGB bitmap at their
	 * intrinsic size, falling back to the view's size when the drawable reports none (zero or a
	 * negative value).
	 */
	private Bitmap toBitmap(Drawable drawable) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			int width = drawable.getIntrinsicWidth();
			if (width <= 0) {
				width = getWidth();
			}
			int height = drawable.getIntrinsicHeight();
			if (height <= 0) {
				height = getHeight();
			}
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
		}
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Any exception during drawing is swallowed, leaving the frame empty.
		try {
			float scale = 1.0F;
			if (getDrawable() != null) {
				Bitmap bitmap = toBitmap(getDrawable());
				shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				// scale the bitmap so that it covers the whole view
				if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
					// The larger ratio wins, so both sides cover the view. For example, a 100x50
					// bitmap in a 200x200 view gives max(2, 4) = 4; the overflowing width is cut
					// off at the rect's right edge, because the scale is applied from the top-left
					// corner.
					scale = Math.max(getWidth() * 1.0F / bitmap.getWidth(), 1.0F * getHeight() / bitmap.getHeight());
				}
				matrix.setScale(scale, scale);
				shader.setLocalMatrix(matrix);
				paint.setShader(shader);
				canvas.drawRoundRect(new RectF(0.0F, 0.0F, getWidth(), getHeight()), cornerRadius, cornerRadius, paint);
			}
		} catch (Exception e) {
		}
	}
}
