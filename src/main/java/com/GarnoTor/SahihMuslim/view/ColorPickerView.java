/*
 * Holds the colour as separate hue, saturation, value and alpha fields and turns touches into
 * changes of those fields. Drawing and touch handling both recompute three rectangles from the
 * current size, so a touch always maps onto what was last drawn. Every change goes through
 * changed, which repaints the view and reports the packed colour to one listener; getColor packs
 * the four fields on demand.
 */
package com.GarnoTor.SahihMuslim.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a colour by touch: saturation runs left to right and value top to bottom in the square,
 * hue runs down the bar on the right, and alpha along the bar at the bottom while it is visible.
 */
public class ColorPickerView extends View {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	private static final float BAR_DP = 30, GAP_DP = 10;
	private static final int NONE = 0, SAT_VAL = 1, HUE = 2, ALPHA = 3;
	private float mHue, mSat, mVal;
	private int mAlpha = 0xff;
	private boolean mShowAlpha = false;
	/**
	 * Chosen on ACTION_DOWN and kept for the rest of the gesture, so a drag that leaves its region
	 * keeps editing it, clamped at the edge.
	 */
	private int mTarget = NONE;
	private OnColorChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mSatValRect = new RectF(), mHueRect = new RectF(), mAlphaRect = new RectF();

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	public void setAlphaSliderVisible(boolean visible) {
		mShowAlpha = visible;
		invalidate();
	}

	public int getColor() {
		return Color.HSVToColor(mAlpha, new float[] { mHue, mSat, mVal });
	}

	/**
	 * Splits an ARGB colour into the four fields, then notifies the listener, so a caller hears
	 * its own setColor echoed back.
	 */
	public void setColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		mHue = hsv[0];
		mSat = hsv[1];
		mVal = hsv[2];
		mAlpha = Color.alpha(color);
		changed();
	}

	private void changed() {
		invalidate();
		if (mListener != null) {
			mListener.onColorChanged(getColor());
		}
	}

	/**
	 * Example with density 2 on a 400 by 300 view with alpha shown: bar 60, gap 20; the square
	 * spans 0–320 by 0–220, the hue bar 340–400 by 0–220, and the alpha bar 0–400 by 240–300. With
	 * alpha hidden, the square and the hue bar reach the full height.
	 */
	private void layoutRects() {
		float density = getResources().getDisplayMetrics().density;
		float bar = BAR_DP * density, gap = GAP_DP * density;
		float bottom = getHeight() - (mShowAlpha ? bar + gap : 0);
		mSatValRect.set(0, 0, getWidth() - bar - gap, bottom);
		mHueRect.set(getWidth() - bar, 0, getWidth(), bottom);
		mAlphaRect.set(0, getHeight() - bar, getWidth(), getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		layoutRects();
		int pure = Color.HSVToColor(new float[] { mHue, 1, 1 });
		mPaint.setStyle(Paint.Style.FILL);
		// A horizontal white-to-pure-hue gradient multiplied by a vertical white-to-black gradient
		// gives full value along the top and black along the bottom, which matches the marker
		// mapping below.
		mPaint.setShader(new ComposeShader(
				new LinearGradient(mSatValRect.left, 0, mSatValRect.right, 0, Color.WHITE, pure, TileMode.CLAMP),
				new LinearGradient(0, mSatValRect.top, 0, mSatValRect.bottom, Color.WHITE, Color.BLACK, TileMode.CLAMP),
				PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(mSatValRect, mPaint);
		// Seven stops at 0, 60, … 300 and 360 mod 360 = 0 degrees, so red closes the bar at both
		// ends.
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++) {
			hues[i] = Color.HSVToColor(new float[] { i * 60 % 360, 1, 1 });
		}
		mPaint.setShader(new LinearGradient(0, mHueRect.top, 0, mHueRect.bottom, hues, null, TileMode.CLAMP));
		canvas.drawRect(mHueRect, mPaint);
		if (mShowAlpha) {
			// Forces alpha to opaque so the bar fades the same RGB from fully transparent on the
			// left to opaque on the right, whatever the current alpha is.
			int opaque = getColor() | 0xff000000;
			mPaint.setShader(new LinearGradient(mAlphaRect.left, 0, mAlphaRect.right, 0,
					opaque & 0x00ffffff, opaque, TileMode.CLAMP));
			canvas.drawRect(mAlphaRect, mPaint);
		}
		// Markers at the current pick.
		mPaint.setShader(null);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
		mPaint.setColor(mVal > 0.5f ? Color.BLACK : Color.WHITE);
		canvas.drawCircle(mSatValRect.left + mSat * mSatValRect.width(),
				mSatValRect.top + (1 - mVal) * mSatValRect.height(), 8, mPaint);
		mPaint.setColor(Color.BLACK);
		float hueY = mHueRect.top + mHue / 360 * mHueRect.height();
		canvas.drawLine(mHueRect.left, hueY, mHueRect.right, hueY, mPaint);
		if (mShowAlpha) {
			float alphaX = mAlphaRect.left + mAlpha / 255f * mAlphaRect.width();
			canvas.drawLine(alphaX, mAlphaRect.top, alphaX, mAlphaRect.bottom, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		layoutRects();
		float x = event.getX(), y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mTarget = mSatValRect.contains(x, y) ? SAT_VAL : mHueRect.contains(x, y) ? HUE
					: mShowAlpha && mAlphaRect.contains(x, y) ? ALPHA : NONE;
		}
		if (mTarget == SAT_VAL) {
			mSat = fraction(x, mSatValRect.left, mSatValRect.right);
			mVal = 1 - fraction(y, mSatValRect.top, mSatValRect.bottom);
		} else if (mTarget == HUE) {
			mHue = 360 * fraction(y, mHueRect.top, mHueRect.bottom);
		} else if (mTarget == ALPHA) {
			mAlpha = Math.round(255 * fraction(x, mAlphaRect.left, mAlphaRect.right));
		} else {
			// A down outside every region returns false, so the view is not sent the rest of that
			// gesture.
			return false;
		}
		changed();
		return true;
	}

	/**
	 * Position as a clamped 0–1 share of the span: with from 0 and to 200, value 50 gives 0.25 and
	 * value 250 gives 1.
	 */
	private static float fraction(float value, float from, float to) {
		return Math.max(0, Math.min(1, (value - from) / (to - from)));
	}
}
