package com.minisea.customui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the wave view: draws the progress (0-100) as a flat level filled from the bottom.
 */
public class WaveView extends View {

	private final Paint mPaint = new Paint();
	private int mProgress;

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.argb(80, 255, 255, 255));
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, getHeight() * (100 - mProgress) / 100f, getWidth(), getHeight(), mPaint);
	}
}
