/*
 * Shows a face photo scaled to the screen width and paints virtual glasses over each detected
 * face, with temples stretched toward the face contour. setDisplayPoints must run first, because
 * it allocates every per-face array from the eye endpoint pairs. After it, glass bitmaps
 * (setFirstGlassBitmap or setGlassBitmap), rotation angles (setDegree) and contour points feed the
 * drawing. onDraw and getFaceWithGlass run the same per-face pipeline: scale the stored frame to a
 * multiple of the endpoint distance, rotate it, place it, then fit each temple from the frame's
 * outer edge to a contour point. Touches pick the face nearest the finger and drag its endpoints
 * within limits, and postInvalidate redraws.
 */
package com.renrovel.wearglass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * All per-face state is static, so every instance of this view reads and writes the same points,
 * sizes and bitmaps; only the face image and the last touch position belong to one instance. Index
 * i of a per-face array is face i, and the endpoint and contour arrays hold face i at 2i and 2i+1.
 */
@SuppressLint("DrawAllocation")
public class MyFaceImageView extends ImageView {
	private static final String TAG = "TAG";
	/**
	 * Current endpoint x coordinates, two per face; drags shift them, while the origin_ arrays
	 * keep the starting values. A null array means no faces are drawn or selectable.
	 */
	private static int[] mPX = null;
	private static int[] mPY = null;
	/**
	 * Left contour point of face i sits at 2i and the right one at 2i+1; a temple is drawn only
	 * when its contour point lies outside the frame.
	 */
	private static int[] contour_X = null; // 轮廓端点
	private static int[] contour_Y = null;
	/**
	 * Face picked by the last touch, or face 0 after setDisplayPoints; the per-face setters and
	 * getTestGlassWidth act on it.
	 */
	private static int current_face_index = 0;
	/**
	 * When set for a face and the image holds exactly one face, the drawn width is rescaled by
	 * glass_width_test / glass_width_user.
	 */
	private static boolean[] flag;
	/**
	 * Ratio of frame width to endpoint distance; the default 2.1 makes the frame 2.1 times as wide
	 * as the endpoints are apart.
	 */
	private static float[] size;
	/**
	 * Per-face reference width, default 140; with size 2.1, test width 140 and user width 120 the
	 * draw size becomes 2.1 * 140 / 120 = 2.45.
	 */
	private static float[] glass_width_test;
	/**
	 * This is the bitmap actually painted, and touch handling reads its size to bound drags, so
	 * dragging does nothing before the first draw.
	 */
	private static Bitmap[] newGlass = null;// 每张脸变换后的眼镜
	/**
	 * Frame scaled to the current width, rebuilt from OriginGlass on each draw and scanned for the
	 * frame's outer edges.
	 */
	private static Bitmap[] mGlass = null;
	/**
	 * Scratch temple bitmaps, rebuilt for each face on each draw with the previous one recycled
	 * first.
	 */
	private static Bitmap mGlassLeftLeg = null;
	private static Bitmap mGlassRightLeg = null;
	/**
	 * Unscaled temple image per face; drawing works on copies so this stays untouched.
	 */
	private static Bitmap[] OriginGlassleg = null;
	/**
	 * The unscaled frame for each face. Every draw scales it afresh into mGlass, so the frame is
	 * never resized twice.
	 */
	private static Bitmap[] OriginGlass = null;

	/**
	 * Shared by all faces and reset to 140 by setDisplayPoints, so by default its ratio with
	 * glass_width_test is 1.
	 */
	private static float glass_width_user = 140;// 用户实际调整的眼镜宽度
	/**
	 * Rotation per face in degrees; drawing reads one entry per face, so setDegree must supply it
	 * first.
	 */
	private static double[] degrees = null;
	/**
	 * Raw screen coordinates, refreshed only after an applied move, so each delta is measured from
	 * the last applied position.
	 */
	private int lastX;// 上次触摸事件的坐标
	private int lastY;
	private Bitmap mFace = null;// 给定的人脸

	public MyFaceImageView(Context context) {
		super(context);
	}

	public MyFaceImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Counts faces as endpoint pairs; after cleanPoints this returns 0.
	 */
	public int getFaceCount() {
		if (mPY != null) {
			return mPY.length / 2;
		} else {
			return 0;
		}
	}

	public int getCurrentFaceindex() {
		return current_face_index;
	}

	/**
	 * Writes to the selected face's slot, so setDisplayPoints must have allocated the arrays
	 * first.
	 */
	public void setTestGlassWith(float width) {
		glass_width_test[current_face_index] = width;
	}

	public void setFlag(boolean flag_t) {
		flag[current_face_index] = flag_t;
	}

	public void setUserGlassWidth(float wid) {
		glass_width_user = wid;
	}

	public double[] getDegree() {
		return degrees;
	}

	/**
	 * Stores a copy, so later changes to the caller's array do not alter drawing.
	 */
	public void setDegree(double[] dgree) {
		degrees = dgree.clone();
	}

	public void setcontour_X(int[] xx) {
		contour_X = xx.clone();
	}

	public void setcontour_Y(int[] yy) {
		contour_Y = yy.clone();
	}

	/**
	 * Returns copies so callers cannot change the stored contour points.
	 */
	public int[] getcontour_X() {
		return contour_X.clone();
	}

	public int[] getcontour_Y() {
		return contour_Y.clone();
	}

	public Bitmap getFaceBitmap() {
		return mFace;
	}

	/**
	 * Recycles the previously scaled face, then stores a uniformly scaled version of the given
	 * bitmap; the caller's bitmap itself is left alone.
	 */
	public void setFaceImageBitmap(Bitmap bitmap, Context c_context) { // 参数是给定的人脸 Bitmap
		if (mFace != null && (!mFace.isRecycled())) {
			mFace.recycle();
		}
		WindowManager wm = (WindowManager) c_context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width comes from this view's resources; the other system service is not read.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float screenWidth = dm.widthPixels;

		// 按屏幕宽度缩放人脸图片
		float scale = screenWidth / bitmap.getWidth();
		Log.v(TAG, "竖屏，人脸图片缩放前大小为" + bitmap.getWidth() + "*"
				+ bitmap.getHeight() + "density=" + bitmap.getDensity()
				+ "scale=" + scale);
		// Same factor on both axes keeps the aspect ratio; a 1080x1440 photo on a 720-pixel-wide
		// screen gets 0.667 and becomes 720x960, and narrower photos are enlarged.
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		// The true flag turns on filtering of the scaled pixels.
		Bitmap pic = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		mFace = pic;

		Log.v(TAG, "缩放后图片大小为" + pic.getWidth() + "*" + pic.getHeight()
				+ "density=" + pic.getDensity());
		setImageBitmap(mFace);
	}

	/**
	 * Gives every face slot its own mutable ARGB_8888 copy of the frame and temple, so the slots
	 * share no bitmap with each other or with the caller. Does nothing until setDisplayPoints has
	 * allocated the arrays.
	 */
	public void setFirstGlassBitmap(Bitmap g, Bitmap leg) {
		if (mGlass != null && mGlass.length > 0) {
			for (int i = 0; i < mGlass.length; ++i) {
				if (mGlass[i] != null && (!mGlass[i].isRecycled())) {
					mGlass[i].recycle();
				}
				Log.v(TAG, "setFirstGlassBitmap" + " : 第" + i + "个 眼镜");
				// OriginGlass and mGlass start as the same copy; the next draw replaces mGlass
				// with a scaled bitmap built from it.
				OriginGlass[i] = mGlass[i] = g.copy(Bitmap.Config.ARGB_8888, true);
				if (OriginGlassleg[i] != null
						&& (!OriginGlassleg[i].isRecycled())) {
					OriginGlassleg[i].recycle();

				}
				OriginGlassleg[i] = leg.copy(Bitmap.Config.ARGB_8888, true);
			}
		}
	}

	/**
	 * Replaces only the selected face's glasses and stores g and leg themselves rather than
	 * copies, recycling the face's current frame and previous temple first.
	 */
	public void setGlassBitmap(Bitmap g, Bitmap leg) {
		if (mGlass != null && mGlass[current_face_index] != null
				&& (!mGlass[current_face_index].isRecycled())) {// 如果现在的mGlass是有效位图就recycle掉
			mGlass[current_face_index].recycle();
		}
		OriginGlass[current_face_index] = mGlass[current_face_index] = g;
		if (OriginGlassleg[current_face_index] != null
				&& (!OriginGlassleg[current_face_index].isRecycled())) {
			OriginGlassleg[current_face_index].recycle();
		}
		OriginGlassleg[current_face_index] = leg;
	}

	/**
	 * Without endpoints, onDraw paints only the face, getFaceCount returns 0 and touches select
	 * and move nothing; the other per-face arrays stay as they were.
	 */
	public void cleanPoints() {
		mPX = null;
		mPY = null;
		Log.v(TAG, "clean points of mpx and mpy");
	}

	public void setSize(float size1) {
		size[current_face_index] = size1;
	}

	/**
	 * Replaces all sizes with a copy, whose length must cover every face because drawing indexes
	 * it by face.
	 */
	public void setSizeAll(float[] SIZE) {
		size = SIZE.clone();
	}

	/**
	 * Copies endpoints for len / 2 faces; len 4 gives two faces, with face 1 at indices 2 and 3,
	 * and an odd len drops the last value. Null endpoint arrays or len <= 0 leave everything
	 * unchanged.
	 */
	public void setDisplayPoints(int[] xx, int[] yy, int[] contour_x,
			int[] contour_y, int len) {// 每张脸两个端点，len / 2 为人脸数
		if (xx == null || yy == null || len <= 0) {
			return;
		}
		int facenum = len / 2;

		mPX = new int[len];
		mPY = new int[len];
		contour_X = contour_x.clone();
		contour_Y = contour_y.clone();
		// Snapshots the starting endpoints: touch selection measures against them and drags are
		// clamped around them.
		origin_mpx0 = new int[facenum];
		origin_mpx1 = new int[facenum];
		origin_mpy0 = new int[facenum];
		origin_mpy1 = new int[facenum];
		int i;
		for (i = 0; i < facenum; ++i) {
			mPX[i * 2] = xx[i * 2];
			mPX[i * 2 + 1] = xx[i * 2 + 1];
			mPY[i * 2] = yy[i * 2];
			mPY[i * 2 + 1] = yy[i * 2 + 1];

			origin_mpx0[i] = mPX[i * 2];
			origin_mpx1[i] = mPX[i * 2 + 1];
			origin_mpy0[i] = mPY[i * 2];
			origin_mpy1[i] = mPY[i * 2 + 1];
		}
		current_face_index = 0;// 默认选择第一张人脸
		flag = new boolean[len / 2];
		size = new float[len / 2];
		glass_width_test = new float[len / 2];
		// Bitmap arrays are created empty, so glasses must be set again after each call before
		// anything draws.
		mGlass = new Bitmap[len / 2];
		newGlass = new Bitmap[len / 2];
		OriginGlassleg = new Bitmap[len / 2];
		OriginGlass = new Bitmap[len / 2];
		// Resetting the user width to the default test width makes the width ratio 1 until a
		// setter changes either one.
		glass_width_user = 140;
		for (i = 0; i < len / 2; ++i) {
			flag[i] = false;
			size[i] = 2.1f;
			glass_width_test[i] = 140;
		}

	}

	/**
	 * Converts sp to pixels with the font scale and rounds to nearest; 40 sp at scaledDensity 3
	 * gives 120.
	 */
	private int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * Returns true for every event, so the view keeps receiving the move events of a gesture that
	 * started on it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x, y;
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			x = lastX;
			y = lastY;
			// The touch point is shifted up by 40 sp before distances are measured.
			int sp40px = sp2px(getContext(), 40);
			y = y - sp40px;
			Log.i(TAG, "x , y is " + x + " and " + y);

			// 选取中心点离触摸点最近的人脸
			if (mPX != null && mPX.length > 0) {
				// The first face overwrites this start value, and later faces replace it only when
				// strictly closer, so ties keep the lower index. With centers (100,200) and
				// (300,200) and a touch at (250,210), the squared distances are 22600 and 2600, so
				// face 1 is chosen.
				double min_dis = 100000000;// 最小距离的平方

				for (int curi = 0; curi < mPX.length / 2; ++curi) {
					Log.v(TAG, "人脸：" + curi + "的中心点是，（"
							+ (origin_mpx0[curi] + origin_mpx1[curi]) / 2 + ","
							+ (origin_mpy0[curi] + origin_mpy1[curi]) / 2
							+ ") ");
					if (curi == 0) {
						current_face_index = 0;
						min_dis = Math.pow(
								(origin_mpx0[current_face_index] + origin_mpx1[current_face_index])
										/ 2 - x, 2)
								+ Math.pow(
										(origin_mpy0[current_face_index] + origin_mpy1[current_face_index])
												/ 2 - y, 2);
					} else {
						double tmp_dis = Math.pow(
								(origin_mpx0[curi] + origin_mpx1[curi]) / 2 - x,
								2)
								+ Math.pow(
										(origin_mpy0[curi] + origin_mpy1[curi])
												/ 2 - y, 2);
						Log.v(TAG, "距离为：" + tmp_dis + "原来最小距离是 min_dis=" + min_dis);
						if (tmp_dis < min_dis) {
							min_dis = tmp_dis;
							current_face_index = curi;
						}
					}
				}
				Log.v(TAG, "现在是第" + current_face_index + "张脸");
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves only when the selected face has a drawn frame, whose size sets the drag
			// limits.
			if (mPX != null && newGlass != null && newGlass[current_face_index] != null) {
				int dx = (int) event.getRawX() - lastX;// 触摸位置的拖动差
				int dy = (int) event.getRawY() - lastY;

				int px0 = mPX[current_face_index * 2] + dx;
				int px1 = mPX[current_face_index * 2 + 1] + dx;

				// Vertical travel is limited to a fifth of the frame height above or below the
				// first endpoint's original y; when a limit is hit, both endpoints become their
				// originals plus the same offset, keeping the pair's spacing.
				int py0 = mPY[current_face_index * 2] + dy;
				int py1 = mPY[current_face_index * 2] + dy;

				// 眼镜的移动范围限制在原端点附近
				if (py1 > origin_mpy0[current_face_index]
						+ newGlass[current_face_index].getHeight() / 5) {
					py1 = origin_mpy0[current_face_index]
							+ newGlass[current_face_index].getHeight() / 5;
					mPY[current_face_index * 2] = py1;
					mPY[current_face_index * 2 + 1] = origin_mpy1[current_face_index]
							+ (py1 - origin_mpy0[current_face_index]);

				} else if (py0 < origin_mpy0[current_face_index]
						- newGlass[current_face_index].getHeight() / 5) {
					py0 = origin_mpy1[current_face_index]
							- newGlass[current_face_index].getHeight() / 5;
					mPY[current_face_index * 2 + 1] = py0;
					mPY[current_face_index * 2] = py0
							- origin_mpy1[current_face_index]
							+ origin_mpy0[current_face_index];
				} else {
					mPY[current_face_index * 2] = mPY[current_face_index * 2]
							+ dy;
					mPY[current_face_index * 2 + 1] = mPY[current_face_index * 2 + 1]
							+ dy;
				}
				// Horizontal travel is asymmetric, a twentieth of the frame width to the right and
				// a fifteenth to the left, which is 15 and 20 pixels for a 300-pixel frame;
				// clamping again sets both endpoints to one shared offset from their originals.
				if (px1 > origin_mpx1[current_face_index]// 右边端点右移超出范围
						+ newGlass[current_face_index].getWidth() / 20) {
					px1 = origin_mpx1[current_face_index]
							+ newGlass[current_face_index].getWidth() / 20;
					mPX[current_face_index * 2 + 1] = px1;
					mPX[current_face_index * 2] = px1
							- origin_mpx1[current_face_index]
							+ origin_mpx0[current_face_index];
				} else if (px0 < origin_mpx0[current_face_index]// 左边端点左移超出范围
						- newGlass[current_face_index].getWidth() / 15) {
					px0 = origin_mpx0[current_face_index]
							- newGlass[current_face_index].getWidth() / 15;
					mPX[current_face_index * 2] = px0;
					mPX[current_face_index * 2 + 1] = px0
							+ origin_mpx1[current_face_index]
							- origin_mpx0[current_face_index];
				} else {// 可移动范围内
					mPX[current_face_index * 2] = mPX[current_face_index * 2]
							+ dx;
					mPX[current_face_index * 2 + 1] = mPX[current_face_index * 2 + 1]
							+ dx;
				}

				// postInvalidate schedules onDraw, which rebuilds the glasses at the new
				// endpoints.
				postInvalidate();
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
			}
			break;
		}
		return true;
	}

	/**
	 * Returns a new ARGB_8888 bitmap holding the scaled face with each face's glasses painted by
	 * the same steps as onDraw, at the same endpoint coordinates. mFace must be set; with no
	 * points or glasses the result is just the face.
	 */
	public Bitmap getFaceWithGlass() {
		// 创建一个空白bitmap
		Bitmap bitmap = Bitmap.createBitmap(mFace.getWidth(),
				mFace.getHeight(), Bitmap.Config.ARGB_8888);
		// 在空白bitmap画布上面画原图片
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(mFace, 0, 0, null);
		if (mPX == null || mPY == null || mGlass == null || mPX.length < 1) {
			return bitmap;
		}

		for (int faceindex = 0; faceindex < mPX.length / 2; faceindex++) {
			Log.v(TAG, "画眼镜");
			float finalsize = size[faceindex];
			Log.i("size_tag", "flag = " + flag + "user width=" + glass_width_user
					+ " the glass width=" + glass_width_test);
			// The width ratio applies only when exactly one face is present.
			if (flag[faceindex] == true) {
				if (mPX.length / 2 == 1) {
					finalsize = size[faceindex] * glass_width_test[faceindex]
							/ glass_width_user;
				}
			}
			// Distance between the face's two endpoints, the base unit for the frame width.
			double eyedis = Math.sqrt(Math.pow(mPX[faceindex * 2 + 1]
					- mPX[faceindex * 2], 2)
					+ Math.pow(mPY[faceindex * 2 + 1] - mPY[faceindex * 2], 2));
			// Endpoints (100,200) and (160,200) give eyedis 60, so size 2.1 makes a 126-pixel
			// frame, and the height scales by the same factor.
			int newWidth = (int) (finalsize * eyedis);
			float scaleWidth = (float) newWidth / OriginGlass[faceindex].getWidth();
			float scaleHeight = scaleWidth;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// mGlass is the unscaled frame scaled to the target width.
			mGlass[faceindex] = Bitmap.createBitmap(OriginGlass[faceindex], 0, 0,
					OriginGlass[faceindex].getWidth(), OriginGlass[faceindex].getHeight(),
					matrix, true);
			Log.i(TAG, "on draw," + faceindex + "th: mGlass's width and height is "
					+ mGlass[faceindex].getWidth() + " "
					+ mGlass[faceindex].getHeight());

			int x_pos = 0;
			int y_pos = 0;
			Log.v("degree", "on Draw degree=" + degrees);

			// Unrotated frames are used as scaled and centered on the endpoints.
			if (degrees[faceindex] == 0) {
				newGlass[faceindex] = mGlass[faceindex];
				int dx = (int) ((finalsize - 1) * eyedis / 2.0);// 眼镜左移的量
				int dy = (int) (mGlass[faceindex].getHeight() * 0.5);
				// In the example above dx is (2.1 - 1) * 60 / 2 = 33, so x_pos is 67 and the
				// 126-pixel frame spans 67 to 193, centered on midpoint 130; dy centers it
				// vertically on the first endpoint.
				x_pos = mPX[faceindex * 2] - dx;
				y_pos = mPY[faceindex * 2] - dy;
			} else {
				Matrix m = new Matrix();// 绕眼镜中心旋转
				m.setRotate((float) degrees[faceindex],
						0.5f * mGlass[faceindex].getWidth(), 0.5f
								* mGlass[faceindex].getHeight());
				// A rotated createBitmap is sized to the rotated bounds, so newGlass is usually
				// larger than mGlass; the old rotated bitmap is recycled first unless it is the
				// stored frame.
				try {
					if (newGlass[faceindex] != null && newGlass[faceindex] != OriginGlass[faceindex]
							&& (!newGlass[faceindex].isRecycled())) {
						newGlass[faceindex].recycle();
					}
					newGlass[faceindex] = Bitmap.createBitmap(
							mGlass[faceindex], 0, 0, mGlass[faceindex]
									.getWidth(), mGlass[faceindex].getHeight(),
							m, true);
					Log.i(TAG, "on draw," + faceindex
							+ "th: 旋转之后 mGlass's width and height is "
							+ newGlass[faceindex].getWidth() + " "
							+ newGlass[faceindex].getHeight());
					int dx = (int) ((finalsize - 1) * eyedis / 2.0);// 眼镜左移的量
					int dy = (int) (mGlass[faceindex].getHeight() * 0.5);

					x_pos = mPX[faceindex * 2] - dx;
					// Rotated frames are anchored at the higher endpoint, minus half the unrotated
					// height.
					y_pos = Math.min(mPY[faceindex * 2], mPY[faceindex * 2 + 1])
							- dy;
				} catch (OutOfMemoryError e) {

				}
			}
			Paint paint = new Paint();
			paint.setColor(Color.RED);

			if (mGlassLeftLeg != null && (!mGlassLeftLeg.isRecycled())) {
				mGlassLeftLeg.recycle();
			}
			// A fresh copy each time, because the steps below scale the temple and recycle the
			// intermediate bitmaps.
			mGlassLeftLeg = OriginGlassleg[faceindex].copy(
					Bitmap.Config.ARGB_8888, true);

			// 左轮廓点在眼镜框左侧时画左镜腿
			if (contour_X[faceindex * 2] < x_pos + 5) {
				// Left edge of the scaled frame: the first column holding a pixel with red, green
				// and blue all above zero, and the span from there down to a transparent pixel;
				// that span becomes the temple height.
				double[] result = getLeftPixel(mGlass[faceindex], 1).clone();
				double l_start_x = result[0];
				double l_start_y = result[1];
				double l_end_x = result[2];
				double l_end_y = result[3];

				double r_start_x, r_start_y, r_end_x, r_end_y;
				float new_w;

				result = getLeftPixel(OriginGlassleg[faceindex], 1).clone();
				r_start_x = result[0];
				r_start_y = result[1];
				r_end_x = result[2];
				r_end_y = result[3];
				double left_corner_x;
				double left_corner_y;
				float new_h = (float) (l_end_y - l_start_y);// 左镜腿的高
				Log.i(TAG, "r_start_x=" + r_start_x + ",r_start_y = "
						+ r_start_y + ",r_end_x=" + r_end_x + ",r_end_y=" + r_end_y);
				// Maps the edge point from the unrotated frame into the rotated bitmap, then adds
				// the frame position to get the corner on the canvas.
				double[] r = transferAxis(mGlass[faceindex].getWidth(),
						mGlass[faceindex].getHeight(), degrees[faceindex],
						l_start_x, l_start_y);
				left_corner_x = r[0] + x_pos;
				left_corner_y = r[1] + y_pos;

				// 求得新的左镜腿长度
				new_w = (float) Math.sqrt(Math.pow(left_corner_x
						- contour_X[faceindex * 2], 2)
						+ Math.pow(left_corner_y - contour_Y[faceindex * 2], 2));
				Log.v(TAG, "original x,y=" + l_start_x + "," + l_start_y);

				Log.v(TAG, "dgree is " + degrees[faceindex] + "transfered x,y is"
						+ r[0] + "," + r[1]);
				Log.v(TAG, "new_h= " + new_h + "new_w" + new_w);
				// 镜腿水平翻转并缩放
				scaleHeight = new_h / mGlassLeftLeg.getHeight();
				scaleWidth = new_w / mGlassLeftLeg.getWidth();

				// The temple is mirrored so it points left, then stretched so its length equals
				// the corner-to-contour distance new_w and its height equals the frame edge
				// height.
				Matrix matrix1 = new Matrix();
				matrix1.postScale(-1f, 1f);
				matrix1.postScale(scaleWidth, scaleHeight);
				Bitmap bp = Bitmap.createBitmap(mGlassLeftLeg, 0, 0,
						mGlassLeftLeg.getWidth(), mGlassLeftLeg.getHeight(),
						matrix1, true);
				if (mGlassLeftLeg != null && (!mGlassLeftLeg.isRecycled())) {
					mGlassLeftLeg.recycle();
				}
				mGlassLeftLeg = bp;
				// After mirroring, the temple attaches at its rightmost column, found here before
				// rotation.
				double[] rr_r = getRightPixel(mGlassLeftLeg, 0).clone();
				r_start_x = rr_r[0];
				r_start_y = rr_r[1];
				// 按镜框角点到轮廓点连线的角度旋转镜腿
				float degree = (float) (Math.atan((left_corner_y - contour_Y[faceindex * 2])
						/ (left_corner_x - contour_X[faceindex * 2]))
						* 180 / Math.PI);
				// atan yields -90 to 90 degrees from the slope of the corner-to-contour line, and
				// equal x values give an infinite ratio and so plus or minus 90; transferAxis then
				// finds where the attach point lands inside the rotated temple bitmap.
				double[] point_leg = transferAxis(mGlassLeftLeg.getWidth(),
						mGlassLeftLeg.getHeight(), degree, r_start_x, r_start_y);
				Matrix matrix2 = new Matrix();
				matrix2.setRotate(degree);
				bp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(),
						bp.getHeight(), matrix2, true);
				if (mGlassLeftLeg != null && (!mGlassLeftLeg.isRecycled())) {
					mGlassLeftLeg.recycle();
				}
				mGlassLeftLeg = bp;
				Log.i(TAG, "degree=" + degree + "最后的mGlassLeftLeg的w="
						+ mGlassLeftLeg.getWidth() + " h="
						+ mGlassLeftLeg.getHeight());

				// Subtracting the mapped attach point puts it exactly on the frame corner.
				int position_x = (int) (left_corner_x - point_leg[0]);
				int position_y = (int) (left_corner_y - point_leg[1]);
				canvas.drawBitmap(mGlassLeftLeg, position_x, position_y, null);
			}

			if (mGlassRightLeg != null && (!mGlassRightLeg.isRecycled())) {
				mGlassRightLeg.recycle();
			}
			mGlassRightLeg = OriginGlassleg[faceindex].copy(
					Bitmap.Config.ARGB_8888, true);
			// 右轮廓点在眼镜框右侧时画右镜腿
			if (contour_X[faceindex * 2 + 1] > x_pos
					+ newGlass[faceindex].getWidth() - 5) {

				// Right edge of the scaled frame by a right-to-left column scan; this temple is
				// drawn only when the right contour point lies past the rotated frame's right edge
				// less 5 pixels, and it follows the left steps without mirroring.
				double[] result = getRightPixel(mGlass[faceindex], 1).clone();
				double r_start_x = result[0];
				double r_start_y = result[1];
				double r_end_x = result[2];
				double r_end_y = result[3];

				double[] result1 = getLeftPixel(OriginGlassleg[faceindex], 1).clone();
				float degree;
				double right_corner_x;
				double right_corner_y;
				float new_w, new_h;
				new_h = (float) (r_end_y - r_start_y);
				Log.i(TAG, "r_start_x=" + result1[0] + ",r_start_y = "
						+ result1[1] + ",r_end_x=" + result1[2] + ",r_end_y=" + result1[3]);

				// x_pos , y_pos为眼镜框左上角坐标
				Log.i(TAG, "x_pos=" + x_pos + " y_pos=" + y_pos);

				double[] result_r = transferAxis(mGlass[faceindex].getWidth(),
						mGlass[faceindex].getHeight(), degrees[faceindex],
						r_start_x, r_start_y);
				right_corner_x = result_r[0] + x_pos;
				right_corner_y = result_r[1] + y_pos;
				Log.v(TAG, "original x,y=" + r_start_x + "," + r_start_y);
				Log.v(TAG, "dgree is " + degrees[faceindex] + "transfered x,y is"
						+ right_corner_x + "," + right_corner_y);
				// 求得新的右镜腿长度
				new_w = (float) Math.sqrt(Math.pow(right_corner_x
						- contour_X[faceindex * 2 + 1], 2)
						+ Math.pow(right_corner_y - contour_Y[faceindex * 2 + 1],
								2));

				Log.v(TAG, "new_h= " + new_h + "new_w" + new_w);
				// 镜腿缩放
				scaleHeight = new_h / mGlassRightLeg.getHeight();
				scaleWidth = new_w / mGlassRightLeg.getWidth();
				Matrix matrix1 = new Matrix();
				matrix1.postScale(scaleWidth, scaleHeight);
				Bitmap bp = Bitmap.createBitmap(mGlassRightLeg, 0, 0,
						mGlassRightLeg.getWidth(), mGlassRightLeg.getHeight(),
						matrix1, true);
				if (mGlassRightLeg != null && (!mGlassRightLeg.isRecycled())) {
					mGlassRightLeg.recycle();
				}
				mGlassRightLeg = bp;

				// The unmirrored temple attaches at its leftmost column.
				double[] r_r = getLeftPixel(mGlassRightLeg, 0).clone();
				double leg_x = r_r[0];
				double leg_y = r_r[1];
				degree = (float) (Math.atan((right_corner_y - contour_Y[faceindex * 2 + 1])
						/ (right_corner_x - contour_X[faceindex * 2 + 1]))
						* 180 / Math.PI);
				Log.i(TAG, "degree=" + degree + "最后的mGlassRightLeg的w="
						+ mGlassRightLeg.getWidth() + " h="
						+ mGlassRightLeg.getHeight());
				double[] point_leg = transferAxis(mGlassRightLeg.getWidth(),
						mGlassRightLeg.getHeight(), degree, leg_x, leg_y);
				Matrix matrix2 = new Matrix();
				matrix2.setRotate(degree);
				bp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(),
						bp.getHeight(), matrix2, true);
				if (mGlassRightLeg != null && (!mGlassRightLeg.isRecycled())) {
					mGlassRightLeg.recycle();
				}
				mGlassRightLeg = bp;
				Matrix matrix3 = new Matrix();

				int position_x = (int) (right_corner_x - point_leg[0]);
				int position_y = (int) (right_corner_y - point_leg[1]);
				Log.v("tt", "镜腿 original x,y=" + leg_x + "," + leg_y);
				Log.v("tt", "dgree is " + degree + "transfered x,y is"
						+ point_leg[0] + "," + point_leg[1]);
				canvas.drawBitmap(mGlassRightLeg, position_x, position_y, null);
			}

			// The frame is painted after the temples, so it covers their joints.
			canvas.drawBitmap(newGlass[faceindex], x_pos, y_pos, null);
		}
		return bitmap;
	}

	/**
	 * Scans columns left to right starting at column 1 and, in each, rows top to bottom for the
	 * first pixel whose red, green and blue are all above 0, so black pixels and any pixel with a
	 * zero channel are passed over. Returns {x, startY, x, endY}, where endY is the first lower
	 * pixel whose int value is 0, searched no lower than the second-to-last row. If no pixel
	 * qualifies, all four values are 0.
	 */
	private double[] getLeftPixel(Bitmap bitmap, int offset) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		int color;
		double l_start_x = 0, l_start_y = 0, l_end_x = 0, l_end_y = 0;
		boolean isfinish = false;
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		// 从左向右逐列扫描，找到第一个非黑像素
		for (int xx = 1; xx < bitmap.getWidth() && !isfinish; xx = xx + 1) {
			for (int yy = 0; yy < bitmap.getHeight(); yy++) {
				color = pixels[bitmap.getWidth() * yy + xx];
				// 将像素点的r g b值求出来
				int red = (color & 0x00FF0000) >> 16;
				int green = (color & 0x0000FF00) >> 8;
				int blue = (color & 0x000000FF);
				if (red > 0 && green > 0 && blue > 0) {
					l_start_x = xx;
					l_start_y = yy;
					l_end_x = l_start_x;
					// 向下找到第一个全透明的点
					for (int j = yy + 1; j < bitmap.getHeight() - 1; ++j) {
						color = pixels[bitmap.getWidth() * j + xx];
						int alpha = color >> 24;
						// 将像素点的r g b值求出来
						int r = (color & 0x00FF0000) >> 16;
						int g = (color & 0x0000FF00) >> 8;
						int b = (color & 0x000000FF);
						if (alpha == 0 && r == 0 && g == 0 && b == 0) {
							l_end_y = j;
							break;
						}
					}
					// An end of 0 means no transparent pixel was found below the start.
					if (l_end_y == 0) {
						// 一个错误情况
						Log.e(TAG, "error : l_end_y=0");
					}
					isfinish = true;
					break;
				}
			}
		}
		double[] result = new double[4];
		result[0] = l_start_x;
		result[1] = l_start_y;
		result[2] = l_end_x;
		result[3] = l_end_y;
		return result;
	}

	/**
	 * Mirror of getLeftPixel: scans columns from the last one down to column 0, with the same
	 * color test and the same downward search for an int value of 0.
	 */
	private double[] getRightPixel(Bitmap bitmap, int offset) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		int color, r, g, b, alpha;
		double r_start_x = 0, r_start_y = 0, r_end_x = 0, r_end_y = 0;
		boolean isfinish = false;
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		// 从右向左逐列扫描，找到第一个非黑像素
		for (int xx = bitmap.getWidth() - 1; xx >= 0 && !isfinish; xx = xx - 1) {
			for (int yy = 0; yy < bitmap.getHeight(); yy++) {
				color = pixels[bitmap.getWidth() * yy + xx];
				// 将像素点的r g b值求出来
				int red = (color & 0x00FF0000) >> 16;
				int green = (color & 0x0000FF00) >> 8;
				int blue = (color & 0x000000FF);
				if (red > 0 && green > 0 && blue > 0) {
					r_start_x = xx;
					r_start_y = yy;
					r_end_x = r_start_x;
					r_end_y = 0;
					// 向下找到第一个全透明的点
					for (int j = yy + 1; j < bitmap.getHeight() - 1; ++j) {
						color = pixels[bitmap.getWidth() * j + xx];
						alpha = color >> 24;
						// 将像素点的r g b值求出来
						r = (color & 0x00FF0000) >> 16;
						g = (color & 0x0000FF00) >> 8;
						b = (color & 0x000000FF);
						if (alpha == 0 && r == 0 && g == 0 && b == 0) {
							r_end_y = j;
							break;
						}
					}
					if (r_end_y == 0) {
						// 一个错误情况
						Log.e(TAG, "error : r_end_y=0");
					}
					isfinish = true;
					break;
				}
			}
		}
		double[] result = new double[4];
		result[0] = r_start_x;
		result[1] = r_start_y;
		result[2] = r_end_x;
		result[3] = r_end_y;
		return result;
	}

	// 求点(x, y)在宽w高h的图片旋转degree度后的坐标
	private double[] transferAxis(double w, double h, double degree, double x,
			double y) {
		double xp, yp;
		double theta = degree / 180 * Math.PI;
		// This branch reduces to x*cos + (h - y)*sin and x*sin + y*cos; the other reduces to x*cos
		// + y*sin and (w - x)*sin + y*cos, using the absolute angle.
		if (theta > 0) {
			xp = Math.cos(theta) * x + (h - y) * Math.sin(theta);
			yp = (x - Math.tan(theta) * y) * Math.sin(theta) + y
					/ Math.cos(theta);
		} else {
			xp = Math.cos(-theta) * x + Math.sin(-theta) * y;
			yp = Math.sin(-theta) * w
					- (Math.tan(-theta) * xp - y / Math.cos(-theta));
		}
		return new double[] { xp, yp };
	}

	/**
	 * Endpoints as passed to setDisplayPoints, one entry per face; drags never change them.
	 */
	private static int[] origin_mpx0;
	private static int[] origin_mpx1;
	private static int[] origin_mpy0;
	private static int[] origin_mpy1;

	public float getTestGlassWidth() {
		return glass_width_test[current_face_index];
	}

	/**
	 * ImageView paints the face first, then the glasses are drawn per face by the same steps as
	 * getFaceWithGlass, but on the view's canvas. Bitmaps are allocated on every frame, which the
	 * DrawAllocation suppression covers. Each face needs a frame, temple, angle and two contour
	 * points before this runs.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mPX == null || mPY == null || mGlass == null || mPX.length < 1) {
			return;
		}

		for (int faceindex = 0; faceindex < mPX.length / 2; faceindex++) {
			Log.v(TAG, "画眼镜");
			float finalsize = size[faceindex];
			Log.i("size_tag", "flag = " + flag + "user width=" + glass_width_user
					+ " the glass width=" + glass_width_test);
			if (flag[faceindex] == true) {
				if (mPX.length / 2 == 1) {
					finalsize = size[faceindex] * glass_width_test[faceindex]
							/ glass_width_user;
				}
			}
			double eyedis = Math.sqrt(Math.pow(mPX[faceindex * 2 + 1]
					- mPX[faceindex * 2], 2)
					+ Math.pow(mPY[faceindex * 2 + 1] - mPY[faceindex * 2], 2));
			int newWidth = (int) (finalsize * eyedis);
			float scaleWidth = (float) newWidth / OriginGlass[faceindex].getWidth();
			float scaleHeight = scaleWidth;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			mGlass[faceindex] = Bitmap.createBitmap(OriginGlass[faceindex], 0, 0,
					OriginGlass[faceindex].getWidth(), OriginGlass[faceindex].getHeight(),
					matrix, true);
			Log.i(TAG, "on draw," + faceindex + "th: mGlass's width and height is "
					+ mGlass[faceindex].getWidth() + " "
					+ mGlass[faceindex].getHeight());

			int x_pos = 0;
			int y_pos = 0;
			Log.v("degree", "on Draw degree=" + degrees);

			// Placement matches the exported image: unrotated frames are centered on the
			// endpoints, rotated ones anchored at the higher endpoint.
			if (degrees[faceindex] == 0) {
				newGlass[faceindex] = mGlass[faceindex];
				int dx = (int) ((finalsize - 1) * eyedis / 2.0);// 眼镜左移的量
				int dy = (int) (mGlass[faceindex].getHeight() * 0.5);
				x_pos = mPX[faceindex * 2] - dx;
				y_pos = mPY[faceindex * 2] - dy;
			} else {
				Matrix m = new Matrix();// 绕眼镜中心旋转
				m.setRotate((float) degrees[faceindex],
						0.5f * mGlass[faceindex].getWidth(), 0.5f
								* mGlass[faceindex].getHeight());
				try {
					if (newGlass[faceindex] != null && newGlass[faceindex] != OriginGlass[faceindex]
							&& (!newGlass[faceindex].isRecycled())) {
						newGlass[faceindex].recycle();
					}
					newGlass[faceindex] = Bitmap.createBitmap(
							mGlass[faceindex], 0, 0, mGlass[faceindex]
									.getWidth(), mGlass[faceindex].getHeight(),
							m, true);
					Log.i(TAG, "on draw," + faceindex
							+ "th: 旋转之后 mGlass's width and height is "
							+ newGlass[faceindex].getWidth() + " "
							+ newGlass[faceindex].getHeight());
					int dx = (int) ((finalsize - 1) * eyedis / 2.0);// 眼镜左移的量
					int dy = (int) (mGlass[faceindex].getHeight() * 0.5);

					x_pos = mPX[faceindex * 2] - dx;
					y_pos = Math.min(mPY[faceindex * 2], mPY[faceindex * 2 + 1])
							- dy;
				} catch (OutOfMemoryError e) {

				}
			}
			Paint paint = new Paint();
			paint.setColor(Color.RED);

			if (mGlassLeftLeg != null && (!mGlassLeftLeg.isRecycled())) {
				mGlassLeftLeg.recycle();
			}
			if (OriginGlassleg != null && OriginGlassleg[faceindex] != null) {
				mGlassLeftLeg = OriginGlassleg[faceindex].copy(
						Bitmap.Config.ARGB_8888, true);
			}

			// 左轮廓点在眼镜框左侧时画左镜腿
			if (contour_X[faceindex * 2] < x_pos + 5) {
				// Left temple steps match getFaceWithGlass: edge scan, corner mapping, mirror and
				// stretch, rotation, then attaching at the corner.
				double[] result = getLeftPixel(mGlass[faceindex], 1).clone();
				double l_start_x = result[0];
				double l_start_y = result[1];
				double l_end_x = result[2];
				double l_end_y = result[3];

				double r_start_x, r_start_y, r_end_x, r_end_y;
				float new_w;

				result = getLeftPixel(OriginGlassleg[faceindex], 5).clone();
				r_start_x = result[0];
				r_start_y = result[1];
				r_end_x = result[2];
				r_end_y = result[3];
				double left_corner_x;
				double left_corner_y;
				float new_h = (float) (l_end_y - l_start_y);// 左镜腿的高
				if (new_h < mGlass[faceindex].getHeight() / 5) {
					Log.i(TAG, "r_start_x=" + r_start_x + ",r_start_y = "
							+ r_start_y + ",r_end_x=" + r_end_x + ",r_end_y=" + r_end_y);
				}
				double[] r = transferAxis(mGlass[faceindex].getWidth(),
						mGlass[faceindex].getHeight(), degrees[faceindex],
						l_start_x, l_start_y);
				left_corner_x = r[0] + x_pos;
				left_corner_y = r[1] + y_pos;

				// 求得新的左镜腿长度
				new_w = (float) Math.sqrt(Math.pow(left_corner_x
						- contour_X[faceindex * 2], 2)
						+ Math.pow(left_corner_y - contour_Y[faceindex * 2], 2));
				Log.v(TAG, "original x,y=" + l_start_x + "," + l_start_y);

				Log.v(TAG, "dgree is " + degrees[faceindex] + "transfered x,y is"
						+ r[0] + "," + r[1]);
				Log.v(TAG, "new_h= " + new_h + "new_w" + new_w);
				// 镜腿水平翻转并缩放
				scaleHeight = new_h / mGlassLeftLeg.getHeight();
				scaleWidth = new_w / mGlassLeftLeg.getWidth();

				Matrix matrix1 = new Matrix();
				matrix1.postScale(-1f, 1f);
				matrix1.postScale(scaleWidth, scaleHeight);
				Bitmap bp = Bitmap.createBitmap(mGlassLeftLeg, 0, 0,
						mGlassLeftLeg.getWidth(), mGlassLeftLeg.getHeight(),
						matrix1, true);
				if (mGlassLeftLeg != null && (!mGlassLeftLeg.isRecycled())) {
					mGlassLeftLeg.recycle();
				}
				mGlassLeftLeg = bp;
				double[] rr_r = getRightPixel(mGlassLeftLeg, 0).clone();
				r_start_x = rr_r[0];
				r_start_y = rr_r[1];
				// 按镜框角点到轮廓点连线的角度旋转镜腿
				float degree = (float) (Math.atan((left_corner_y - contour_Y[faceindex * 2])
						/ (left_corner_x - contour_X[faceindex * 2]))
						* 180 / Math.PI);
				double[] point_leg = transferAxis(mGlassLeftLeg.getWidth(),
						mGlassLeftLeg.getHeight(), degree, r_start_x, r_start_y);
				Matrix matrix2 = new Matrix();
				matrix2.setRotate(degree);
				bp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(),
						bp.getHeight(), matrix2, true);
				if (mGlassLeftLeg != null && (!mGlassLeftLeg.isRecycled())) {
					mGlassLeftLeg.recycle();
				}
				mGlassLeftLeg = bp;
				Log.i(TAG, "degree=" + degree + "最后的mGlassLeftLeg的w="
						+ mGlassLeftLeg.getWidth() + " h="
						+ mGlassLeftLeg.getHeight());

				int position_x = (int) (left_corner_x - point_leg[0]);
				int position_y = (int) (left_corner_y - point_leg[1]);
				canvas.drawBitmap(mGlassLeftLeg, position_x, position_y, null);
			}

			if (mGlassRightLeg != null && (!mGlassRightLeg.isRecycled())) {
				mGlassRightLeg.recycle();
			}
			mGlassRightLeg = OriginGlassleg[faceindex].copy(
					Bitmap.Config.ARGB_8888, true);
			// 右轮廓点在眼镜框右侧时画右镜腿
			if (contour_X[faceindex * 2 + 1] > x_pos
					+ newGlass[faceindex].getWidth() - 5) {

				// Right temple steps also match getFaceWithGlass, stretched and rotated without
				// mirroring.
				double[] result = getRightPixel(mGlass[faceindex], 1).clone();
				double r_start_x = result[0];
				double r_start_y = result[1];
				double r_end_x = result[2];
				double r_end_y = result[3];

				double[] result1 = getLeftPixel(OriginGlassleg[faceindex], 1).clone();
				float degree;
				double right_corner_x;
				double right_corner_y;
				float new_w, new_h;
				new_h = (float) (r_end_y - r_start_y);
				Log.i(TAG, "r_start_x=" + result1[0] + ",r_start_y = "
						+ result1[1] + ",r_end_x=" + result1[2] + ",r_end_y=" + result1[3]);

				// x_pos , y_pos为眼镜框左上角坐标
				Log.i(TAG, "x_pos=" + x_pos + " y_pos=" + y_pos);

				double[] result_r = transferAxis(mGlass[faceindex].getWidth(),
						mGlass[faceindex].getHeight(), degrees[faceindex],
						r_start_x, r_start_y);
				right_corner_x = result_r[0] + x_pos;
				right_corner_y = result_r[1] + y_pos;
				Log.v(TAG, "original x,y=" + r_start_x + "," + r_start_y);
				Log.v(TAG, "dgree is " + degrees[faceindex] + "transfered x,y is"
						+ right_corner_x + "," + right_corner_y);
				// 求得新的右镜腿长度
				new_w = (float) Math.sqrt(Math.pow(right_corner_x
						- contour_X[faceindex * 2 + 1], 2)
						+ Math.pow(right_corner_y - contour_Y[faceindex * 2 + 1],
								2));

				Log.v(TAG, "new_h= " + new_h + "new_w" + new_w);
				// 镜腿缩放
				scaleHeight = new_h / mGlassRightLeg.getHeight();
				scaleWidth = new_w / mGlassRightLeg.getWidth();
				Matrix matrix1 = new Matrix();
				matrix1.postScale(scaleWidth, scaleHeight);
				Bitmap bp = Bitmap.createBitmap(mGlassRightLeg, 0, 0,
						mGlassRightLeg.getWidth(), mGlassRightLeg.getHeight(),
						matrix1, true);
				if (mGlassRightLeg != null && (!mGlassRightLeg.isRecycled())) {
					mGlassRightLeg.recycle();
				}
				mGlassRightLeg = bp;

				double[] r_r = getLeftPixel(mGlassRightLeg, 0).clone();
				double leg_x = r_r[0];
				double leg_y = r_r[1];
				degree = (float) (Math.atan((right_corner_y - contour_Y[faceindex * 2 + 1])
						/ (right_corner_x - contour_X[faceindex * 2 + 1]))
						* 180 / Math.PI);
				Log.i(TAG, "degree=" + degree + "最后的mGlassRightLeg的w="
						+ mGlassRightLeg.getWidth() + " h="
						+ mGlassRightLeg.getHeight());
				double[] point_leg = transferAxis(mGlassRightLeg.getWidth(),
						mGlassRightLeg.getHeight(), degree, leg_x, leg_y);
				Matrix matrix2 = new Matrix();
				matrix2.setRotate(degree);
				bp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(),
						bp.getHeight(), matrix2, true);
				if (mGlassRightLeg != null && (!mGlassRightLeg.isRecycled())) {
					mGlassRightLeg.recycle();
				}
				mGlassRightLeg = bp;
				Matrix matrix3 = new Matrix();

				int position_x = (int) (right_corner_x - point_leg[0]);
				int position_y = (int) (right_corner_y - point_leg[1]);
				Log.v("tt", "镜腿 original x,y=" + leg_x + "," + leg_y);
				Log.v("tt", "dgree is " + degree + "transfered x,y is"
						+ point_leg[0] + "," + point_leg[1]);
				canvas.drawBitmap(mGlassRightLeg, position_x, position_y, null);
			}

			// Painted last, so the frame covers the temple joints.
			canvas.drawBitmap(newGlass[faceindex], x_pos, y_pos, null);
		}
	}
}
