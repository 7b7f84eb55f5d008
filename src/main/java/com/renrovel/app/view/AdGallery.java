package com.renrovel.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Image carousel: shows one image at a time and moves on to the next every few seconds, with a row
 * of dots below it that marks the image shown.
 */
public class AdGallery extends ViewAnimator {
	private LinearLayout mDots;
	private int mFocusedDot;
	private int mNormalDot;
	private int mSwitchMs;

	/** Shows the next image (the first after the last) and schedules the next switch. */
	private final Runnable mSwitch = new Runnable() {
		@Override
		public void run() {
			setDisplayedChild((getDisplayedChild() + 1) % getChildCount());
			postDelayed(this, mSwitchMs);
		}
	};

	public AdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the images and starts switching.
	 *
	 * @param urls images to load; when null or empty the default drawables are shown instead
	 * @param defaults default drawables; the first one also stands in while a url image loads
	 * @param switchMs time each image is shown, in ms
	 * @param dots gets one dot per image
	 * @param focusedDot drawable of the dot of the image shown
	 * @param normalDot drawable of the other dots
	 */
	public void start(Context context, List<String> urls, int[] defaults, int switchMs,
			LinearLayout dots, int focusedDot, int normalDot) {
		removeCallbacks(mSwitch);
		removeAllViews();
		dots.removeAllViews();
		// The dots form one row.
		dots.setOrientation(LinearLayout.HORIZONTAL);
		mDots = dots;
		mFocusedDot = focusedDot;
		mNormalDot = normalDot;

		boolean hasUrls = urls != null && urls.size() > 0;
		int count = hasUrls ? urls.size() : defaults.length;
		FinalBitmap fb = FinalBitmap.create(context);
		for (int i = 0; i < count; i++) {
			ImageView img = new ImageView(context);
			img.setImageResource(defaults[hasUrls ? 0 : i]);
			if (hasUrls) {
				fb.display(img, urls.get(i));
			}
			addView(img);
			ImageView dot = new ImageView(context);
			dot.setPadding(5, 5, 5, 5);
			dots.addView(dot);
		}
		setDisplayedChild(0);
		mSwitchMs = switchMs;
		postDelayed(mSwitch, switchMs);
	}

	/** The timer ends with the view. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mSwitch);
	}

	/** Every switch comes here; the dot of the image now shown gets the focus. */
	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		if (mDots == null) {
			return;
		}
		for (int i = 0; i < mDots.getChildCount(); i++) {
			((ImageView) mDots.getChildAt(i)).setImageResource(
					i == getDisplayedChild() ? mFocusedDot : mNormalDot);
		}
	}
}
