/*
 * Screen for fine-tuning glasses over a face image in MyFaceImageView: scale, rotation and each
 * leg's contour point, all for the face the view reports as current. initView snapshots
 * TryOnGlasses.size, TryOnGlasses.current_degree and the view's contour arrays into origin_*
 * copies. It also makes working copies that each button edits and pushes back to the view. The
 * sure button writes the working size and angle back to TryOnGlasses. Cancel pushes the snapshots
 * to the view and resets TryOnGlasses.current_degree.
 */
package com.renrovel.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.renrovel.wearglass.MyFaceImageView;

public class SetsizeActivity extends Activity implements OnClickListener {
	private MyFaceImageView myfaceimageview;
	
	private RadioGroup rg;// 选择左右镜腿
	
	private int userglassWidth = -1;// 默认是-1
	// 判断点击的是左还是右按钮
	private boolean isLeft = true;
	/**
	 * The origin_* snapshots are taken in initView and never edited here, so cancel can restore
	 * them; newsize, changed_degree, new_xx and new_yy are the edited copies.
	 */
	private float[] origin_size;
	private float[] newsize;
	private double[] origin_degree;
	private double[] changed_degree;
	private final double STEP_DEGREE = 1;
	/**
	 * The contour arrays hold two entries per face: index face*2 is the left leg and face*2+1 the
	 * right. For example, face 1 with the right leg chosen edits index 3.
	 */
	private int[] new_xx, new_yy;
	private int[] origin_xx, origin_yy;
	/**
	 * 原始镜腿宽度，取消时还原
	 * */
	private float origin_test_glass_width;
	/* step_size = 0.1 */
	private static final float STEP_SIZE = 0.1f;
	/**
	 * Test glass width set on the view in onCreate, after the earlier width has been saved for
	 * cancel.
	 */
	private static final float WIDTH = 135f;
	/**
	 * Bounds for each face's scale; each press moves it by STEP_SIZE and then clamps, so 2.75 plus
	 * 0.1 ends at 2.8.
	 */
	private static final float MIN_SIZE = 1.0f;
	private static final float MAX_SIZE = 2.8f;
	private static float size = 2.15f;
	private static final int STEP_PACE = 5;
	private Button btSure, btCancel;
	private int current_index = 0;// 当前人脸的索引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_size_activity);
		testglass = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.first_glass);
		testglassleg = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.first_glassleg);
		// Must be found before initView, which reads the view's contour arrays.
		myfaceimageview = (MyFaceImageView) findViewById(R.id.image_face_2);
		initView();
		// Read before setTestGlassWith(WIDTH) below overwrites it, so cancel can put the earlier
		// width back.
		origin_test_glass_width = myfaceimageview.getTestGlassWidth();
		myfaceimageview.setSizeAll(origin_size);
		myfaceimageview
				.setFaceImageBitmap(TryOnGlasses.mFaceBitmap, SetsizeActivity.this);
		myfaceimageview.setGlassBitmap(testglass, testglassleg);
		myfaceimageview.setFlag(false);// 先设置成false
		myfaceimageview.invalidate();
		myfaceimageview.setTestGlassWith(WIDTH);
		rg = (RadioGroup) findViewById(R.id.rg_jingtui);
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_bt_left) {
					isLeft = true;
				}
				if (checkedId == R.id.radio_bt_right) {
					isLeft = false;
				}
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		btSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userglassWidth != -1) {
					myfaceimageview.setUserGlassWidth(userglassWidth);// 这里就可以设置了
					myfaceimageview.setFlag(true);
				}
				// What sure applies is where the next visit starts and what its cancel restores.
				TryOnGlasses.size = newsize.clone();
				TryOnGlasses.current_degree = changed_degree.clone();

				SetsizeActivity.this.finish();

			}
		});

		btCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/* 恢复数据 */
				myfaceimageview.setSizeAll(origin_size);
				myfaceimageview.setTestGlassWith(origin_test_glass_width);
				myfaceimageview.setDegree(origin_degree);
				myfaceimageview.setcontour_X(origin_xx);
				myfaceimageview.setcontour_Y(origin_yy);
				// TryOnGlasses.size needs no reset here, because this screen only ever edits
				// copies of it.
				TryOnGlasses.current_degree = origin_degree.clone();
				SetsizeActivity.this.finish();
			}
		});

	}

	public SetsizeActivity() {
		super();

	}

	private void initView() {
		btSure = (Button) findViewById(R.id.bt_makesure);
		btCancel = (Button) findViewById(R.id.bt_cancelled);
		findViewById(R.id.bt_size_up).setOnClickListener(this);
		findViewById(R.id.bt_size_down).setOnClickListener(this);
		findViewById(R.id.bt_size_left).setOnClickListener(this);
		findViewById(R.id.bt_size_right).setOnClickListener(this);
		findViewById(R.id.bt_size_minus).setOnClickListener(this);
		findViewById(R.id.bt_size_plus).setOnClickListener(this);
		findViewById(R.id.bt_size_rotate2).setOnClickListener(this);
		findViewById(R.id.bt_size_rotate1).setOnClickListener(this);
		// The arrays are primitive, so clone gives independent copies; edits reach neither
		// TryOnGlasses nor the view until they are pushed back.
		origin_size = TryOnGlasses.size.clone();
		newsize = origin_size.clone();
		origin_degree = TryOnGlasses.current_degree.clone();
		changed_degree = origin_degree.clone();
		/* 首先取得deepcopy */
		origin_xx = myfaceimageview.getcontour_X().clone();
		new_xx = origin_xx.clone();
		origin_yy = myfaceimageview.getcontour_Y().clone();
		new_yy = origin_yy.clone();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private Bitmap testglass, testglassleg;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_size_plus:
			// The index is read on every press, so edits follow whichever face the view has
			// selected at that moment.
			current_index = myfaceimageview.getCurrentFaceindex();
			newsize[current_index] += STEP_SIZE;
			newsize[current_index] = Math.min(newsize[current_index],
					MAX_SIZE);
			Log.i("tag", "size is " + newsize[current_index]);
			myfaceimageview.setSizeAll(newsize);
			myfaceimageview.invalidate();

			break;

		case R.id.bt_size_minus:
			current_index = myfaceimageview.getCurrentFaceindex();
			newsize[current_index] -= STEP_SIZE;
			newsize[current_index] = Math.max(newsize[current_index],
					MIN_SIZE);
			Log.i("tag", "size is " + newsize[current_index]);
			myfaceimageview.setSizeAll(newsize);
			myfaceimageview.invalidate();
			break;

		case R.id.bt_size_rotate1:
			current_index = myfaceimageview.getCurrentFaceindex();
			// Angles stay between 0 and 360: one step down from 0 gives -1, which wraps to 359.
			changed_degree[current_index] -= STEP_DEGREE;
			if (changed_degree[current_index] < 0) {
				changed_degree[current_index] += 360;
			}
			myfaceimageview.setDegree(changed_degree);
			myfaceimageview.invalidate();

			break;
		case R.id.bt_size_rotate2:
			current_index = myfaceimageview.getCurrentFaceindex();
			changed_degree[current_index] += STEP_DEGREE;
			// Only values above 360 wrap, so 360 itself is kept and 361 becomes 1.
			if (changed_degree[current_index] > 360) {
				changed_degree[current_index] -= 360;
			}
			myfaceimageview.setDegree(changed_degree);
			myfaceimageview.invalidate();
			break;

		case R.id.bt_size_up:
			current_index = myfaceimageview.getCurrentFaceindex();
			int nn = 0;
			if (isLeft) {
				nn = 0;
			}else {
				nn = 1;
			}
			
			// Moving up lowers y by STEP_PACE, 5, and stops at 0, with no tie to the starting
			// point.
			new_yy[current_index * 2 + nn]-= STEP_PACE;
			new_yy[current_index * 2 + nn] = Math.max(new_yy[current_index * 2 + nn], 0);
			myfaceimageview.setcontour_Y(new_yy);
			myfaceimageview.invalidate();
			break;
		case R.id.bt_size_down:
			current_index = myfaceimageview.getCurrentFaceindex();
			int n = 0;
			if (isLeft) {
				n = 0;
			}else {
				n = 1;
			}
			new_yy[current_index * 2 + n] += STEP_PACE;
			// Downward travel is capped 50 past the starting y: from 200, ten presses reach 250
			// and any further presses stay there.
			new_yy[current_index * 2 + n] = Math.min(new_yy[current_index * 2 + n], origin_yy[current_index * 2 + n]+50);
			myfaceimageview.setcontour_Y(new_yy);
			myfaceimageview.invalidate();
			break;
		case R.id.bt_size_left:
			current_index = myfaceimageview.getCurrentFaceindex();
			int m;
			if (isLeft) {
				m = 0;
			}else {
				m = 1;
			}
			
			new_xx[current_index * 2 + m] -= STEP_PACE;
			// Left stops at x 0, while right below is capped at the starting x plus 50.
			new_xx[current_index * 2 + m] = Math.max(new_xx[current_index * 2 + m], 0);
			myfaceimageview.setcontour_X(new_xx);
			myfaceimageview.invalidate();
			break;
		case R.id.bt_size_right:
			current_index = myfaceimageview.getCurrentFaceindex();
			int mm;
			if (isLeft) {
				mm = 0;
			}else {
				mm = 1;
			}
			new_xx[current_index * 2 + mm] += STEP_PACE;
			new_xx[current_index * 2 + mm] = Math.min(new_xx[current_index * 2 + mm], origin_xx[current_index * 2 + mm]+50);
			myfaceimageview.setcontour_X(new_xx);
			myfaceimageview.invalidate();
			break;

		default:
			break;
		}
	}
}
