/*
 * A TextView that restyles itself on every draw from a selected flag. When the flag is set it uses
 * the selected background and blue text; otherwise it uses the unselected background and black
 * text. TextView then does the drawing.
 */
package com.renrovel.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 有自定义样式的TextView
 *
 */
public class BorderTextView extends TextView {
	private boolean haschosen;
	/**
	 * The new style appears only at the next onDraw, so callers need to cause a redraw.
	 */
	void setChoose(boolean choose){
		haschosen = choose ;
	}

	public BorderTextView(Context context) {
		super(context);
		haschosen = false;
	}
	public BorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		 
		if(haschosen)
		{
			paint.setColor(Color.BLUE);
			this.setBackgroundResource(R.drawable.bg_tv_selected);
			this.setTextColor(Color.BLUE);
		}
		else
		{
			this.setBackgroundResource(R.drawable.bg_tv_unselect);
			this.setTextColor(Color.BLACK);
		}
		super.onDraw(canvas);
	}

}
