/*
 * Dialog subclass whose only constructor applies the MyDialog style resource to whatever context
 * it is given.
 */
package com.renrovel.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义的一个Dialog
 * */
public class MyDialog extends Dialog {
	
	public MyDialog(Context context) {
		super(context,R.style.MyDialog);
	}
	
	
}
