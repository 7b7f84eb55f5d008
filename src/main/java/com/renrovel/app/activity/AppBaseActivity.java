/*
 * Replaces the activity's action bar with a custom layout and keeps references to the views inside
 * it, so subclasses can fill them after calling super.onCreate. Every short setActionBar overload
 * passes its values on to the eight-argument version, which rewrites each image and text slot on
 * each call. setTakeAwayActionBar does the same and also swaps one extra view into the right-hand
 * layout. Getters expose the views so subclasses can attach click listeners, and two helpers show
 * or hide a progress bar passed in.
 */
package com.renrovel.app.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.renrovel.activity.R;

/**
 * Subclasses must run this onCreate first, because the view fields stay null until it returns and
 * every setter below dereferences them.
 */
public class AppBaseActivity extends SherlockFragmentActivity{
	private ImageView actionBarLeft;
	private ImageView actionBarRight;
	private ImageView actionBarRight1;
	private ImageView actionBarCenterPic;
	private TextView actionBarTitle;
	private TextView actionBarRightText;
	private Spinner actionBarSpinner;
	private LinearLayout actionBarCenterLayout;
	private LinearLayout actionBarRightLayout;
	
	
	public LinearLayout getActionBarCenterLayout()
	{
		return actionBarCenterLayout;
	}

	public void setActionBarCenterLayout(LinearLayout actionBarCenterLayout)
	{
		this.actionBarCenterLayout = actionBarCenterLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DISPLAY_SHOW_CUSTOM on its own replaces all display options, so the home icon and the
		// system title are hidden and only the custom view shows.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.top));  
        getSupportActionBar().setDisplayShowCustomEnabled(true); 
        // Must follow setCustomView, because the ids looked up there belong to the actionbar
        // layout installed just above.
        initActionBar();
	}
	
	private void initActionBar(){
		actionBarLeft = (ImageView)findViewById(R.id.actionbar_left);
		actionBarRight = (ImageView)findViewById(R.id.actionbar_right);
		actionBarRight1 = (ImageView)findViewById(R.id.actionbar_right1);
		actionBarCenterPic = (ImageView)findViewById(R.id.actionbar_center_img);
		actionBarTitle = (TextView)findViewById(R.id.actionbar_title);
		actionBarRightText = (TextView)findViewById(R.id.actionbar_right_text);
		// The title shows the app name until a subclass calls setActionBar.
		actionBarTitle.setText(this.getResources().getString(R.string.app_name));
		actionBarCenterLayout = (LinearLayout)findViewById(R.id.actionbar_center_ll);
		actionBarSpinner = (Spinner)findViewById(R.id.actionbar_right_spinner);
		actionBarRightLayout = (LinearLayout)findViewById(R.id.actionbar_right_lin);
	}
	
	/**
	 * All six text and image slots are written on each call, so a null drawable clears its image
	 * and a null string shows empty text; the center view and the spinner follow their own rules
	 * below.
	 */
	public void setActionBar(Drawable leftPic,String title,
	        Drawable centerPic,View centerView,
			Drawable rightPic1,Drawable rightPic,String rightText,BaseAdapter adapter){
		actionBarTitle.setText(title);
		actionBarRightText.setText(rightText);
		actionBarLeft.setImageDrawable(leftPic);
		actionBarRight.setImageDrawable(rightPic);
		actionBarCenterPic.setImageDrawable(centerPic);
		actionBarRight1.setImageDrawable(rightPic1);
		// A null centerView keeps whatever the center layout already holds, such as a view added
		// by an earlier call.
		if(centerView != null){
			if(actionBarCenterLayout.getChildCount()>0){
				actionBarCenterLayout.removeAllViews();
			}
		    actionBarCenterLayout.addView(centerView);
		}
		// The spinner is shown only while an adapter is passed; a null adapter hides it with GONE,
		// so it also frees its space in the bar.
		if(adapter != null){
		    actionBarSpinner.setVisibility(View.VISIBLE);
		    actionBarSpinner.setAdapter(adapter);
		}else{
			actionBarSpinner.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Holds the view added by the last setTakeAwayActionBar call, so the next call can remove it
	 * before adding its replacement.
	 */
	private View takeAwayRightView;

	public void setTakeAwayActionBar(Drawable leftPic,String title,
	        Drawable centerPic,View centerView,
			Drawable rightPic1,Drawable rightPic,String rightText,
			BaseAdapter adapter,View rightView){
		actionBarTitle.setText(title);
		actionBarRightText.setText(rightText);
		actionBarLeft.setImageDrawable(leftPic);
		actionBarRight.setImageDrawable(rightPic);
		actionBarCenterPic.setImageDrawable(centerPic);
		actionBarRight1.setImageDrawable(rightPic1);
		if(centerView != null){
			// As in setActionBar, a repeated call replaces the caller's view rather than stack it.
			if(actionBarCenterLayout.getChildCount()>0){
				actionBarCenterLayout.removeAllViews();
			}
		    actionBarCenterLayout.addView(centerView);
		}
		if(adapter != null){
		    actionBarSpinner.setVisibility(View.VISIBLE);
		    actionBarSpinner.setAdapter(adapter);
		}else{
			actionBarSpinner.setVisibility(View.GONE);
		}
		if(rightView != null){
			// The right layout keeps its own views; only the earlier call's view goes.
			actionBarRightLayout.removeView(takeAwayRightView);
			takeAwayRightView = rightView;
			actionBarRightLayout.addView(rightView);
		}
	}
	
	/**
	 * Each short overload passes null or "" for the slots it doesn't take, so calling one resets
	 * those slots as well; this one, for instance, clears both right images and hides the spinner.
	 */
	public void setActionBar(Drawable leftPic,String title,String rightText){
		setActionBar(leftPic,title,null,null,null,null,rightText,null);
	}
	
	public void setActionBar(Drawable leftPic,String title,Drawable rightPic1,Drawable rightPic){
		setActionBar(leftPic,title,null,null,rightPic1,rightPic,"",null);
	}
	
	public void setActionBar(Drawable leftPic,Drawable centerPic,Drawable rightPic1,Drawable rightPic){
		setActionBar(leftPic,"",centerPic,null,rightPic1,rightPic,"",null);
	}
	
	public void setActionBar(Drawable leftPic,View centerView,Drawable rightPic1,Drawable rightPic){
		setActionBar(leftPic,"",null,centerView,rightPic1,rightPic,"",null);
	}
	
	/**
	 * Passes a null right text, which the TextView shows as empty, the same as "" in the other
	 * overloads.
	 */
	public void setActionBar(Drawable leftPic,String title,BaseAdapter adapter){
		setActionBar(leftPic,title,null,null,null,null,null,adapter);
	}

	public ImageView getActionBarLeft()
	{
		return actionBarLeft;
	}

	public ImageView getActionBarRight()
	{
		return actionBarRight;
	}

	public ImageView getActionBarCenterPic()
	{
		return actionBarCenterPic;
	}

	public TextView getActionBarRightText()
	{
		return actionBarRightText;
	}

	public ImageView getActionBarRight1()
	{
		return actionBarRight1;
	}

	public Spinner getActionBarSpinner()
	{
		return actionBarSpinner;
	}
	
	

	public LinearLayout getActionBarRightLayout()
	{
		return actionBarRightLayout;
	}

	public TextView getActionBarTitle()
	{
		return actionBarTitle;
	}
	
	/**
	 * Only swaps the reference; setTakeAwayActionBar and getActionBarRightLayout use the new
	 * layout from then on.
	 */
	public void setActionBarRightLayout(LinearLayout actionBarRightLayout)
	{
		this.actionBarRightLayout = actionBarRightLayout;
	}

	/**
	 * A null bar is ignored in both helpers; hideProgress uses GONE, so the bar also gives up its
	 * layout space.
	 */
	public void showProgress(ProgressBar progressBar){
		if(progressBar != null){
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideProgress(ProgressBar progressBar){
		if(progressBar != null){
			progressBar.setVisibility(View.GONE);
		}
	}
	
	
}
