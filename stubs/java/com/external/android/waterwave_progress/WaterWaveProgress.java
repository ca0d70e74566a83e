package com.external.android.waterwave_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the water-wave progress view: draws the progress (0-100) as a flat water level
 * filled from the bottom, an outline when showProgress is on and the percentage when
 * showNumerical is on.
 */
public class WaterWaveProgress extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mProgress;
	private boolean mShowProgress;
	private boolean mShowNumerical;

	public WaterWaveProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	public void setShowProgress(boolean showProgress) {
		mShowProgress = showProgress;
		invalidate();
	}

	public void setShowNumerical(boolean showNumerical) {
		mShowNumerical = showNumerical;
		invalidate();
	}

	/** The level is drawn flat, so there is no wave to animate. */
	public void animateWave() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.rgb(62, 200, 172));
		canvas.drawRect(0, h - h * mProgress / 100f, w, h, mPaint);
		if (mShowProgress) {
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(0, 0, w, h, mPaint);
		}
		if (mShowNumerical) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.WHITE);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(h / 5f);
			canvas.drawText(mProgress + "%", w / 2f, h / 2f, mPaint);
		}
	}
}
