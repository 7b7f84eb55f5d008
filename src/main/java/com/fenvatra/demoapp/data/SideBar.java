/*
 * Draws 27 index labels in equal vertical cells and maps each touch's y to one of them. While the
 * finger is down, the label shows in the attached TextView and the attached ListView jumps to its
 * row; lifting or cancelling hides the TextView. Either view may stay unset. The row comes from
 * the adapter's SectionIndexer, with the label index as the section, when it has one; otherwise it
 * comes from a scan of the "name" values.
 */
package com.fenvatra.demoapp.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.Map;

/**
 * 字母索引条：竖排画出#和A..Z，按住某个字母时在TextView里显示它，并把ListView移到第一个以该字母开头的名字
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private ListView list;
	private TextView mDialogText;
	private Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setListView(ListView list) {
		this.list = list;
	}

	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// wrap_content时每个字母占1.5倍字高
		int cell = (int) (paint.getTextSize() * 1.5f);
		setMeasuredDimension(resolveSize(cell * 2, widthMeasureSpec),
				resolveSize(cell * LETTERS.length, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, a height of 540 gives 20px cells, so y=45 maps to 2.25, which is index 2,
		// "B"; a y above or below the view clamps to 0 or 26.
		int idx = (int) (event.getY() / getHeight() * LETTERS.length);
		idx = Math.max(0, Math.min(LETTERS.length - 1, idx));
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		if (mDialogText != null) {
			mDialogText.setVisibility(View.VISIBLE);
			mDialogText.setText(LETTERS[idx]);
		}
		if (list != null) {
			int position = getPositionForLetter(idx);
			if (position >= 0) {
				list.setSelection(position);
			}
		}
		return true;
	}

	/**
	 * 第一个以LETTERS[idx]开头的行（#：第一个不以A..Z开头的行），没有时返回-1
	 */
	private int getPositionForLetter(int idx) {
		ListAdapter adapter = list.getAdapter();
		if (adapter == null) {
			return -1;
		}
		if (adapter instanceof SectionIndexer) {
			return ((SectionIndexer) adapter).getPositionForSection(idx);
		}
		// Each item is read as a Map of strings; null or empty names are skipped.
		for (int i = 0; i < adapter.getCount(); i++) {
			@SuppressWarnings("unchecked")
			String name = ((Map<String, String>) adapter.getItem(i)).get("name");
			if (name == null || name.length() == 0) {
				continue;
			}
			char first = Character.toUpperCase(name.charAt(0));
			// Index 0 matches any first character outside A..Z after upper-casing, such as a
			// digit; other indexes match their letter in either case.
			if (idx == 0 ? (first < 'A' || first > 'Z') : first == LETTERS[idx].charAt(0)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// Centres each label in its cell: with a 20px cell, an ascent of -12 and a descent of
			// 3, the baseline for index 0 is 10 + 4.5 = 14.5.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}
}
