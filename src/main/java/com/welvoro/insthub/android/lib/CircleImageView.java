package com.welvoro.insthub.android.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welvoro.insthub.android.R;

/**
 * An ImageView that draws its image cropped to the largest centred circle, with an optional
 * ring of border_width in border_color (default black) around it.
 */
public class CircleImageView extends ImageView {

	private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// The width is in pixels; the default 0 draws no ring.
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		// The stroke is centred on the circle's path, which is why the ring below is drawn at
		// radius minus half the width.
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Runs on every draw, so a drawable that is not a BitmapDrawable is rasterised again each
		// time.
		Bitmap bitmap = getBitmap(w, h);
		if (bitmap == null) {
			return;
		}
		// Scales the bitmap to cover the view and centres it, like CENTER_CROP.
		float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
		// Example: view 100x100, bitmap 200x100 gives scale max(0.5, 1.0) = 1.0 and a shift of
		// (100 - 200) / 2 = -50 in x, so the middle 100 px show.
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
		// CLAMP repeats the edge pixels, but after the cover scaling none of them fall inside the
		// circle.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		mBitmapPaint.setShader(shader);

		float radius = Math.min(w, h) / 2f;
		// Example: w = h = 100 with a border of 4 gives radius 50, an image circle of 46, and a
		// ring centred at 48 that spans 46 to 50.
		canvas.drawCircle(w / 2f, h / 2f, radius - mBorderWidth, mBitmapPaint);
		if (mBorderWidth > 0) {
			canvas.drawCircle(w / 2f, h / 2f, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	/**
	 * The image as a bitmap; drawables without one are drawn into a new bitmap of their own size,
	 * or of the view's size when they have none.
	 */
	private Bitmap getBitmap(int w, int h) {
		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Before layout the size is 0, so nothing is drawn; createBitmap would reject a 0 size.
		if (drawable == null || w == 0 || h == 0) {
			return null;
		}
		// A ColorDrawable reports an intrinsic size of -1, so it is drawn at the view's size.
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(canvas);
		return bitmap;
	}
}
