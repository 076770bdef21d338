/*
 * Maps values in 0..maxValue to pixels, keeping THUMB_RADIUS of padding at each end, and maps
 * touches back to values. A press picks whichever thumb is nearer, and later moves drag that
 * thumb. Every change, whether from a drag or a setter, redraws the bar and is reported to the
 * listener. The setters do not clamp; only dragging keeps the thumbs inside 0..maxValue and at
 * least progressMinDiff apart.
 */
package com.renbevo.smart.converter.downloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a slice of 0..max ms, and a marker for the playback position.
 */
public class VideoSliceSeekBar extends View {

	public interface SeekBarChangeListener {
		void SeekBarValueChanged(int leftThumb, int rightThumb);
	}

	private static final int THUMB_RADIUS = 12;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SeekBarChangeListener listener;
	private int maxValue = 100;
	private int leftProgress, rightProgress, progressMinDiff;
	// The playback marker's position; -1 while it is hidden.
	private int videoProgress = -1;
	private boolean sliceBlocked, draggingLeft;

	public VideoSliceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSeekBarChangeListener(SeekBarChangeListener listener) {
		this.listener = listener;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	public void setProgressMinDiff(int progressMinDiff) {
		this.progressMinDiff = progressMinDiff;
	}

	public void setLeftProgress(int leftProgress) {
		this.leftProgress = leftProgress;
		notifyChanged();
	}

	public void setRightProgress(int rightProgress) {
		this.rightProgress = rightProgress;
		notifyChanged();
	}

	public int getLeftProgress() {
		return leftProgress;
	}

	public int getRightProgress() {
		return rightProgress;
	}

	public void setSliceBlocked(boolean sliceBlocked) {
		this.sliceBlocked = sliceBlocked;
	}

	public void videoPlayingProgress(int progress) {
		videoProgress = progress;
		invalidate();
	}

	public void removeVideoStatusThumb() {
		videoProgress = -1;
		invalidate();
	}

	private void notifyChanged() {
		invalidate();
		if (listener != null) {
			listener.SeekBarValueChanged(leftProgress, rightProgress);
		}
	}

	private float toX(int value) {
		// Math.max avoids dividing by zero when maxValue is 0. Example: width 1024 and max 1000
		// give a 1000 px track, so value 300 maps to 12 + 1000 * 300 / 1000 = 312.
		return THUMB_RADIUS + (getWidth() - 2f * THUMB_RADIUS) * value / Math.max(maxValue, 1);
	}

	private int toValue(float x) {
		float width = Math.max(getWidth() - 2f * THUMB_RADIUS, 1);
		// Inverse of toX, so x 312 on that bar gives round(300 * 1000 / 1000) = 300. An x inside
		// the left padding gives a negative value, which onTouchEvent clamps.
		return Math.round((x - THUMB_RADIUS) * maxValue / width);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A blocked bar still consumes the touch, so nothing underneath receives it.
		if (sliceBlocked) {
			return true;
		}
		int value = toValue(event.getX());
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Ties go to the left thumb. The choice is made only on a press, so it holds for the
			// whole drag even if the thumbs cross distances.
			draggingLeft = Math.abs(value - leftProgress) <= Math.abs(value - rightProgress);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (draggingLeft) {
				// Keeps the left thumb between 0 and rightProgress - progressMinDiff. Example:
				// right 1000 and min diff 100 stop a drag to 950 at 900.
				setLeftProgress(Math.max(0, Math.min(value, rightProgress - progressMinDiff)));
			} else {
				// Keeps the right thumb between leftProgress + progressMinDiff and maxValue.
				setRightProgress(Math.min(maxValue, Math.max(value, leftProgress + progressMinDiff)));
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		float left = toX(leftProgress), right = toX(rightProgress);
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(toX(0), y - 3, toX(maxValue), y + 3, paint);
		paint.setColor(Color.rgb(0, 150, 136));
		canvas.drawRect(left, y - 3, right, y + 3, paint);
		paint.setColor(Color.rgb(63, 81, 181));
		canvas.drawCircle(left, y, THUMB_RADIUS, paint);
		canvas.drawCircle(right, y, THUMB_RADIUS, paint);
		// Any negative value hides the marker, not only -1.
		if (videoProgress >= 0) {
			paint.setColor(Color.RED);
			float x = toX(videoProgress);
			canvas.drawRect(x - 2, 0, x + 2, getHeight(), paint);
		}
	}
}
