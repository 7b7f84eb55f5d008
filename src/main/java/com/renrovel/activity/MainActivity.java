/*
 * Home screen that stores the device ID in a static field, wires buttons to the about, like,
 * try-on and help screens, and checks a remote version to flag or offer an update. The try-on and
 * help buttons show a pressed image and open their screen 800 ms later. onResume puts the normal
 * images back, so the buttons look reset on return. Both update checks go through
 * Global.getRemoteVersion, whose callback compares the remote number with
 * Global.getLocalAppVersion. onCreate only reveals the update_tv view, while onCheckUpdate asks
 * the user and starts a DownloadUpdate.
 */
package com.renrovel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.example.uitest.WearGlassHelpActivity;
import com.fenvatra.db.Global;
import com.fenvatra.db.IOnUpdateLister;
import com.solvefen.DownloadUpdate;
import com.solvefen.UpdateItem;
import com.solvefen.UpdateItemBase;

import java.io.InputStream;

public class MainActivity extends Activity
{
	private static final String TAG = "TAG";
	private ImageView iv_ilike;
	/**
	 * Static, so other screens can read the ID once any MainActivity has run onCreate; it stays
	 * null until then.
	 */
	public static String device_id = null;
	public static boolean isRegister = true;
	/**
	 * Created with the activity, so it is tied to the main thread's looper; onCheckUpdate hands it
	 * to Global.getRemoteVersion.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Base for download paths: onCheckUpdate appends the remote apkName directly after its
	 * trailing slash.
	 */
	public static final String host_url = "https://www.app-vendor.example/";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		Log.v(TAG, "Main onCreate");
		
		
		TelephonyManager TelephonyMgr = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		device_id = TelephonyMgr.getDeviceId();
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_main);
		ImageButton iv_about_us = (ImageButton) findViewById(R.id.iv_about_us);
		iv_about_us.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String html = "http://www.app-vendor.example/mobile/article.php?id=54";
				
				Intent intent = new Intent(MainActivity.this, IntroActivity.class);
				intent.putExtra("bn", "关于我们");
				intent.putExtra("html_url", html);
				MainActivity.this.startActivity(intent);
			}
		});

		iv_ilike = (ImageView) findViewById(R.id.iv_ilike);
		iv_ilike.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MainActivity.this,
						LikeActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});
		
		ib_diy = (ImageButton) findViewById(R.id.ib_try_on_diy);
		ib_diy.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Swaps in the pressed image at once; the 800 ms delay below lets it be seen
				// before TryOnGlasses covers the screen, and onResume later restores ziji1.
				InputStream is = getResources().openRawResource(R.drawable.ziji2);
				  BitmapFactory.Options options=new BitmapFactory.Options();
				  options.inJustDecodeBounds = false;
				  Bitmap btp =BitmapFactory.decodeStream(is,null,options);
				  ib_diy.setImageBitmap(btp);
				  ib_diy.invalidate();
				  new Handler().postDelayed(new Runnable() 
				  {
					  public void run() 
					  {
						Intent intent = new Intent(MainActivity.this,
								TryOnGlasses.class);
						MainActivity.this.startActivity(intent);
					  }
				  }, 800);
				
			}
		});
		
		// Same press-then-open pattern as ib_diy, with bangni2 as the pressed image and bangni1
		// restored in onResume.
		ib_help = (ImageButton) findViewById(R.id.ib_try_on_help);
		ib_help.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				InputStream is = getResources().openRawResource(R.drawable.bangni2);
				
				  BitmapFactory.Options options=new BitmapFactory.Options();
				  options.inJustDecodeBounds = false;
				  Bitmap btp =BitmapFactory.decodeStream(is,null,options);
				  ib_help.setImageBitmap(btp);
				  ib_help.invalidate();
				  new Handler().postDelayed(new Runnable() 
				  {
					public void run()
					{
						Intent intent = new Intent(MainActivity.this,
								WearGlassHelpActivity.class);
						MainActivity.this.startActivity(intent);

					}
				  }, 800);
				
			}
		});

		// Silent check on launch: only the update_tv view is shown, never a dialog. A version of 0
		// is skipped, and any difference from the local version, higher or lower, counts as an
		// update.
		Global.getRemoteVersion(new Handler(), new IOnUpdateLister()
		{

			@Override
			public void onReceive(int version, final String apkName)
			{
				Log.e("tag","---->version = " + version);
				if (version != 0)
				{
					int local_version = Global.getLocalAppVersion(MainActivity.this);
					if (local_version != version)
					{
						MainActivity.this.findViewById(R.id.update_tv)
								.setVisibility(View.VISIBLE);
					}
					
				}
			}
		});
		
	}

	/**
	 * Opens the same about page as the iv_about_us button, with the same two extras.
	 */
	public void onClick_Join(View v)
	{
		String html = "http://www.app-vendor.example/mobile/article.php?id=54";
		
		Intent intent = new Intent(this, IntroActivity.class);
		intent.putExtra("bn", "关于我们");
		intent.putExtra("html_url", html);
		MainActivity.this.startActivity(intent);
	}

	public void onCheckUpdate(View v)
	{
		// The dialog stays up until the callback cancels it, which happens on every reply,
		// including a version of 0.
		final ProgressDialog progressDialog = ProgressDialog.show(this, null, "检查版本中...");
		Global.getRemoteVersion(mHandler, new IOnUpdateLister()
		{
			@Override
			public void onReceive(final int ve, final String apkName)
			{
				Log.e("tag","--->ve=" + ve);
				progressDialog.cancel();
				int local_versin = Global.getLocalAppVersion(MainActivity.this);
				
				// With ve of 0 the dialog just closes and nothing else is shown; otherwise unequal
				// versions prompt the user and equal ones show a toast.
				if (ve != 0)
				{
					if (local_versin != ve)
					{
						new AlertDialog.Builder(MainActivity.this)
								.setTitle("发现新版本，是否更新?")
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface arg0,
											int arg1)
									{
										// The download path is host_url with apkName appended, so
										// an apkName of app.apk sits right after the host root's
										// slash.
										UpdateItem item = new UpdateItemBase(
												host_url + apkName);
										DownloadUpdate update = new DownloadUpdate(
												item, ve, apkName);
										update.start();
									}
								}).setNegativeButton("取消", null).create().show();
					} else
					{
						Toast.makeText(MainActivity.this, "已更新到最新",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ShareSDK.stopSDK(this);

	}

	private ImageButton ib_diy, ib_help;

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs after onCreate on first show and again on every return, resetting both try-on
		// buttons to their unpressed images after the pressed swap in their click handlers.
		InputStream is = getResources().openRawResource(R.drawable.ziji1);
		  BitmapFactory.Options options=new BitmapFactory.Options();
		  options.inJustDecodeBounds = false;
		  Bitmap btp =BitmapFactory.decodeStream(is,null,options);
		  ib_diy.setImageBitmap(btp);
		  ib_diy.invalidate();
		  InputStream is2 = getResources().openRawResource(R.drawable.bangni1);
		  BitmapFactory.Options options2=new BitmapFactory.Options();
		  options.inJustDecodeBounds = false;
		  Bitmap btp2 =BitmapFactory.decodeStream(is2,null,options2);
		  ib_help.setImageBitmap(btp2);
		  ib_help.invalidate();

	}
}
