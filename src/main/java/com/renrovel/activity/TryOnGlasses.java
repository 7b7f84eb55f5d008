/*
 * Runs a glasses try-on screen: it loads glasses categories and per-category product lists from a
 * web service, detects faces in a cropped photo, and draws a chosen glass on each face in
 * FaceImage. runnableCategory fills listCat and builds the category tabs through
 * insertViewToGallery, whose LoadLists either restores a category's stored lists from goodslist or
 * calls onRefresh and getGlassData. runnablePicList answers through the GOTJSONFILE message, which
 * appends the new page to the shared static lists. Tapping a thumbnail calls wearGlass, which
 * fetches the small-glass URL off the main thread and posts GOT_LITTLEGLASS_URL so the pool
 * downloads the glass and its leg image. The thumbnail click wears a glass only once detectFacepp
 * has filled mPX and mPY, and most state is static, so it outlives a recreated activity.
 */
package com.renrovel.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.phpdemp.BitmapUtil;
import com.example.phpdemp.Util;
import com.example.pulllistview.view.XListView;
import com.fenvatra.db.Global;
import com.fenvatra.starphoto.tool.HttpTools;
import com.open.crop.CropImageUI;
import com.renrovel.wearglass.MyFaceImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the activity, it is the XListView pull listener, the ShareSDK action listener, and a
 * Handler.Callback that receives the MSG_TOAST, share-result and notification-cancel messages sent
 * through UIHandler.
 */
public class TryOnGlasses extends FragmentActivity implements
		XListView.IXListViewListener, PlatformActionListener, Handler.Callback {
	private static final String TAGTRYON = "TAGTRYON";

	private static final int MAX_FACES = 10;

	/**
	 * Receives one JSON object per detected face; detectFacepp reads result[0].landmark from each
	 * entry.
	 */
	interface DetectCallback {
		void detectResult(JSONObject[] rst);
	}

	/**
	 * The photo glasses are drawn on; it is static, so onCreate opens the crop screen only when no
	 * photo is kept from before.
	 */
	public static Bitmap mFaceBitmap;

	/**
	 * False until the user picks a face size for the current photo; detectFacepp resets it, and
	 * the TUNESIZE message sets it after the first choice.
	 */
	public static boolean hasChosenSize = false;
	public static MyFaceImageView FaceImage = null;// 人脸多边形类
	private int len_img;
	private static LinearLayout ll_pro;
	/**
	 * Eye centers in face-bitmap pixels, two entries per face (left at 2i, right at 2i+1); null
	 * means no detected face, which the thumbnail click tests before wearing a glass.
	 */
	private static int[] mPX = null;
	private static int[] mPY = null;
	/**
	 * Cheek contour points in the same layout and pixel scale as mPX and mPY, handed to FaceImage
	 * together with them.
	 */
	private static int[] contour_X = null;
	private static int[] contour_Y = null;
	private static int[] age;
	private static String[] words;
	/**
	 * Face count from the last successful detection; SelectSize and chooseFaceSize open their
	 * dialogs only when it is 0 or 1.
	 */
	private static int numface = 0;
	/**
	 * Index of the selected glass in the flat shown lists, set by the thumbnail click and by
	 * wearGlass.
	 */
	public static int currentPosition = 0;
	private static boolean hasUpdateCat = false;// 是否更新过眼镜类别
	/**
	 * Per-face rotation in degrees, the angle of the line between the two eyes.
	 */
	public static double[] current_degree;
	private static boolean isMan = true;
	/**
	 * Width of the current glass as sent by the server in glass_size, passed on to
	 * FaceImage.setTestGlassWith.
	 */
	private static float current_glass_width;
	/**
	 * Widths offered by SelectSize's three choices, passed to FaceImage.setUserGlassWidth.
	 */
	private static float glass_width_small = 134.75f;
	private static float glass_width_middle = 139.5f;
	private static float glass_width_big = 144.25f;
	/**
	 * Selected category tab; it indexes both listCat and goodslist.
	 */
	private static int current_cat_index = 0;// 现在选的是第几个category

	public static ProgressDialog progressDialogfacepp;

	/**
	 * Five-thread pool used to download the glass and leg images after GOT_LITTLEGLASS_URL.
	 */
	public static ExecutorService threadPoll = Executors.newFixedThreadPool(5);// 线程池

	private final String urlPicList = "http://www.glasstryon.example/download_glass.php";
	private final String urlCatList = "http://www.glasstryon.example/return_cat.php";
	/**
	 * Shown lists for the current category, kept parallel by index so entry k of each describes
	 * the same glass; onCreate, onRefresh and LoadLists clear them.
	 */
	private static ArrayList<String> listGoodsId = new ArrayList<String>();
	private static ArrayList<String> listUrl = new ArrayList<String>();
	private static ArrayList<String> listDetailUrl = new ArrayList<String>();
	private static ArrayList<String> listBn = new ArrayList<String>();
	private static ArrayList<String> listPrice = new ArrayList<String>();
	/**
	 * Category names from the server in tab order; cleared only when a category answer reports
	 * success.
	 */
	private static ArrayList<String> listCat = new ArrayList<String>();
	/**
	 * Raw small-glass answer, written and parsed on wearGlass's thread.
	 */
	private String result;
	/**
	 * Written by runnablePicList on its thread and read by the GOTJSONFILE case after the message
	 * arrives.
	 */
	private String resultPic;
	private XListView xListView;
	/**
	 * Page number sent as start; onLoadMore advances it and onRefresh resets it to 0.
	 */
	private int currentPage = 0;
	private int count = 9;// PicNum's number
	/**
	 * Per-face scale factor, filled with original_size on detection and overwritten for the
	 * current face by chooseFaceSize.
	 */
	public static float[] size;
	/**
	 * Last chosen face-size factor; chooseFaceSize sets it to 2.25, 2.1 or 1.95.
	 */
	public static float original_size = 2.1f;
	/**
	 * Current category name, sent to the server by runnablePicList and used as the Global cache
	 * key; null until categories are loaded.
	 */
	private String category;
	private ProgressDialog progressDialog;
	private ProgressDialog progressDialog2;
	private ProgressDialog progressCategory;
	private ListAdapter listAdapter;
	private ImageButton bt_Back;
	private ImageButton bt_save;
	private ImageButton bt_Photo;
	private ImageButton bt_Share;
	public ProgressDialog progressDialogShare;
	private String url_glass;
	private LinearLayout mGallery;
	private ImageButton bt_filter;
	private TextView tvBn;
	private TextView btn_Info;
	private ImageButton btn_set_size;
	/**
	 * Main-thread handler used to post runnables back from worker threads.
	 */
	private Handler mHandler = new Handler();
	private ImageButton btn_dis;
	/**
	 * Last downloaded glass bitmap, recycled in onDestroy.
	 */
	protected Bitmap glass;
	/**
	 * Counts onResume calls; onResume retries the category download only once it exceeds 2.
	 */
	private int first;
	public static boolean doesdetectsuc;
	/**
	 * Codes for handler below, which handles GOTJSONFILE, GOT_LITTLEGLASS_URL, FINISH_DETECT,
	 * TUNESIZE, SETMANGUI, SETWOMANGUI and NO_INTERNET.
	 */
	protected static final int HAVE_GOT_GLASS = 11111;
	protected static final int GOTJSONFILE = 24124;
	protected static final int GOT_LITTLEGLASS_URL = 3124;
	protected static final int DIALOG_SHOWN = 1632;
	protected static final int SETMANGUI = 2123;
	protected static final int SETWOMANGUI = 4321;
	protected static final int GOTCATEGORY = 4301;
	protected static final int REQUEST_SET_SIZE = 5413; // 进入设置人脸宽高
	public static final int REQ_FACE_PHOTO_CROP = 301;// 重新选图
	/**
	 * Codes for the Handler.Callback handleMessage, delivered through UIHandler rather than
	 * through handler.
	 */
	private static final int MSG_TOAST = 1222;
	private static final int MSG_ACTION_CCALLBACK = 22222;
	private static final int MSG_CANCEL_NOTIFY = 32222;
	public static final int FINISH_DETECT = 231;
	private static final int TUNESIZE = 12412;
	/**
	 * One map per category index holding that category's lists under url_list, bn_list,
	 * price_list, goodsid_list and detailurl_list; insertViewToGallery pads it to listCat's size
	 * and GOTJSONFILE replaces the current slot.
	 */
	private static List<HashMap<String, ArrayList<String>>> goodslist = new ArrayList<HashMap<String, ArrayList<String>>>();
	private static String Content = null;

	/**
	 * Recycles only the downloaded glass bitmap; the static mFaceBitmap is left for the next
	 * instance.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (glass != null && !glass.isRecycled()) {
			glass.recycle();
			glass = null;
		}
		System.gc();
	}

	/**
	 * Starts detection on mFaceBitmap and, when the answer arrives, turns the landmarks into pixel
	 * points, sets angles and sizes on FaceImage and sends FINISH_DETECT. mFaceBitmap must be set
	 * before the call, since the scale factors read its size.
	 */
	public void detectFacepp() {
		// 进入CropImageUI重选图片时应该重新选择眼镜尺寸
		hasChosenSize = false;
		// The last photo's points go, so a photo without a face leaves none behind.
		mPX = mPY = null;
		Log.i(TAGTRYON, "face++ start detect face");
		// Face++ gives landmarks in percent of the image, so they are scaled to the face bitmap
		// that FaceImage shows.
		final float w = mFaceBitmap.getWidth() / 100f, h = mFaceBitmap.getHeight() / 100f;
		FaceppDetect faceppDetect = new FaceppDetect(this);
		faceppDetect.setDetectCallback(new DetectCallback() {
			@Override
			public void detectResult(final JSONObject[] rst) {
				// The answer comes on FaceppDetect's thread; the points are handed over on the UI thread.
				mHandler.post(new Runnable() {
					public void run() {
						// n is the number of faces in the answer, and every array is sized from it
						// with two slots per face.
						int n = rst.length;
						try {
							mPX = new int[2 * n];
							mPY = new int[2 * n];
							contour_X = new int[2 * n];
							contour_Y = new int[2 * n];
							current_degree = new double[n];
							size = new float[n];
							// Face i uses index 2i for its left eye and contour point, 2i+1 for the right ones.
							for (int i = 0; i < 2 * n; i++) {
								// Each face's object must hold result[0].landmark with both eye
								// centers and both contour points; any missing key throws
								// JSONException and ends in the catch.
								JSONObject lm = rst[i / 2].getJSONArray("result").getJSONObject(0).getJSONObject("landmark");
								JSONObject eye = lm.getJSONObject(i % 2 == 0 ? "left_eye_center" : "right_eye_center");
								JSONObject contour = lm.getJSONObject(i % 2 == 0 ? "contour_left1" : "contour_right1");
								mPX[i] = (int) (eye.getDouble("x") * w);
								mPY[i] = (int) (eye.getDouble("y") * h);
								contour_X[i] = (int) (contour.getDouble("x") * w);
								contour_Y[i] = (int) (contour.getDouble("y") * h);
							}
							// Example: left eye (100,200) and right eye (200,210) give atan2(10,
							// 100), about 5.71 degrees.
							for (int i = 0; i < n; i++) {
								// 眼镜的旋转角度即两眼连线的角度
								current_degree[i] = Math.toDegrees(Math.atan2(mPY[2 * i + 1] - mPY[2 * i], mPX[2 * i + 1] - mPX[2 * i]));
								size[i] = original_size;
							}
							numface = n;
							FaceImage.setDisplayPoints(mPX, mPY, contour_X, contour_Y, 2 * n);
							// Each face wears the first glass until one is picked, so drawing has a glass.
							FaceImage.setFirstGlassBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.first_glass),
									BitmapFactory.decodeResource(getResources(), R.drawable.first_glassleg));
							FaceImage.setDegree(current_degree);
							FaceImage.setSizeAll(size);
							doesdetectsuc = true;
						} catch (JSONException e) {
							e.printStackTrace();
							// A bad answer leaves the eye points null, so the thumbnail click
							// refuses to wear a glass; doesdetectsuc keeps its earlier value.
							mPX = mPY = null;
						}
						// FINISH_DETECT is sent on both outcomes so its case cancels the detection
						// dialog and reports the result.
						handler.sendEmptyMessage(FINISH_DETECT);
					}
				});
			}
		});
		// The points are set only by the runnable posted to mHandler, so when called on the main
		// thread they cannot exist before this returns.
		faceppDetect.detect(mFaceBitmap);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		Log.v(TAGTRYON, "TryOnGlasses onCreate");
		setContentView(R.layout.tryon_activity);
		// initListView creates progressCategory and listAdapter, which getGlassCat and
		// insertViewToGallery use below, so it runs before them.
		initListView();
		initUI();
		first = 0;
		// The shown lists start empty; the tabs below then load or restore them.
		listUrl.clear();
		listBn.clear();
		listPrice.clear();
		listDetailUrl.clear();
		listGoodsId.clear();
		// hasUpdateCat is static, so after the first successful download later instances reuse
		// listCat without a request.
		if (!hasUpdateCat) {
			// 只在start程序后的第一次需要下载眼镜类别
			Log.v(TAGTRYON, "尚未下载Category,开始下载");
			getGlassCat();

		} else {
			Log.v(TAGTRYON, "已经下载过Category信息，直接从listCat里面获取，并插入gallery中");
			insertViewToGallery();
		}
		Log.v(TAGTRYON, "Currentposition is " + currentPosition);

		if (mFaceBitmap == null) {
			Intent mIntent = new Intent(this, CropImageUI.class);
			startActivityForResult(mIntent, REQ_FACE_PHOTO_CROP);
		} else {
			FaceImage.setFaceImageBitmap(mFaceBitmap, this);
		}

	}

	/**
	 * Looks up views and wires the buttons; FaceImage is a static field, so each new instance
	 * replaces the view of the last.
	 */
	private void initUI() {
		FaceImage = (MyFaceImageView) findViewById(R.id.image_face);
		mGallery = (LinearLayout) findViewById(R.id.scroll_glass_type);
		ll_pro = (LinearLayout) findViewById(R.id.ll_pro_info);
		tvBn = (TextView) findViewById(R.id.text_glasses_bn);
		btn_Info = (TextView) findViewById(R.id.btn_glass_info);
		btn_Info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String goods_id = listGoodsId.get(currentPosition).toString();
				String bn = listBn.get(currentPosition);
				String html = listDetailUrl.get(currentPosition).toString();
				String html_url;
				// A null detail URL falls back to a product page built from goods_id.
				if (html != null) {
					html_url = html;
				} else {
					html_url = "http://www.glasstryon.example/?product-" + goods_id + ".html";
				}
				Intent intent = new Intent(TryOnGlasses.this, IntroActivity.class);
				intent.putExtra("bn", bn);
				intent.putExtra("html_url", html_url);
				TryOnGlasses.this.startActivity(intent);
			}
		});
		btn_set_size = (ImageButton) findViewById(R.id.btn_glass_tunesize);
		btn_set_size.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Size tuning opens only after a successful detection, since it works on detected
				// faces.
				if (doesdetectsuc) {
					Intent intent = new Intent(TryOnGlasses.this,SetsizeActivity.class);
					startActivity(intent);
				}
			}
		});
		bt_Back = (ImageButton) findViewById(R.id.bt_back);
		bt_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TryOnGlasses.this.finish();
			}
		});
		btn_dis = (ImageButton) findViewById(R.id.btn_disapp);
		btn_dis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_pro.setVisibility(View.GONE);

			}
		});
		bt_Share = (ImageButton) findViewById(R.id.bt_share);
		bt_Share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mFaceBitmap != null) {
					showShare(true);
				} else {
					Toast.makeText(TryOnGlasses.this, "请您拍完照片在分享哦", Toast.LENGTH_SHORT).show();
				}

			}
		});
		bt_save = (ImageButton) findViewById(R.id.bt_save);
		bt_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes the composed face-with-glass image as a JPEG named by the current time in
				// milliseconds under glasstryon on external storage; errors inside the try are
				// only printed.
				String SavePath = getSDCardPath() + "/glasstryon/";
				try {
					File path = new File(SavePath);

					String stringname = System.currentTimeMillis() + ".jpg";
					filepath = SavePath + stringname;

					File file = new File(filepath);
					if (!path.exists()) {
						path.mkdirs();
					}
					if (!file.exists()) {
						file.createNewFile();
					}
					FileOutputStream fos = null;
					fos = new FileOutputStream(file);
					Bitmap Bmp = FaceImage.getFaceWithGlass();
					if (fos != null) {
						Bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
						Toast.makeText(TryOnGlasses.this, "试戴图片已保存至SDCard/glasstryon/下",
								Toast.LENGTH_LONG).show();
					}
					Bmp.recycle();
					progressDialogShare.cancel();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		bt_filter = (ImageButton) findViewById(R.id.bt_select);
		bt_filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(TryOnGlasses.this, "筛选功能还未完善，敬请期待^_^",
						Toast.LENGTH_SHORT).show();
			}
		});
		bt_Photo = (ImageButton) findViewById(R.id.bt_choosephoto);
		bt_Photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picking a new photo goes through CropImageUI; its answer arrives in
				// onActivityResult with the same request code.
				Intent mIntent = new Intent(TryOnGlasses.this, CropImageUI.class);
				startActivityForResult(mIntent, REQ_FACE_PHOTO_CROP);
			}
		});

	}

	private void setManGUI() {

	}

	private void setWomanGUI() {

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The early resumes right after creation are skipped because onCreate has just started the
		// category download.
		if(first > 2){
			// 排除onActivity的时候
			if (listCat != null && listCat.size() == 0) { 
				Log.v(TAGTRYON, "尚未下载Category,开始下载");
				getGlassCat();
			}
		}

		first++;
		Log.v(TAGTRYON, "on Resume(): hasChosenSize = " + hasChosenSize);
		mFaceBitmap = FaceImage.getFaceBitmap();
		if(mFaceBitmap!=null&&!doesdetectsuc){
			if(progressDialogfacepp!=null&&!progressDialogfacepp.isShowing()){
				progressDialogfacepp.show();
			}
			detectFacepp();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v(TAGTRYON, "TryOnGlasses onActivityResult");
		if (requestCode == REQ_FACE_PHOTO_CROP) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Log.v(TAGTRYON, "成功获取返回值");
					String path = data.getStringExtra("com.open.crop.cropImagePath");
					Bitmap bitmap = null;
					File file = new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/" + path);
					if (file.exists() && !file.isDirectory()) {
						bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					}
					if (bitmap != null) {
						Log.v(TAGTRYON, "获取图片成功 bitmap大小为" + bitmap.getWidth() + "*"
								+ bitmap.getHeight() + "density is " + bitmap.getDensity());
						// The previous face bitmap is recycled only when a new image replaces it.
						if (mFaceBitmap!=null&&!mFaceBitmap.isRecycled()) {
							mFaceBitmap.recycle();
						}
						// The new face is a mutable RGB_565 copy; the decoded original is recycled
						// once FaceImage holds the copy.
						mFaceBitmap =bitmap.copy(Bitmap.Config.RGB_565, true);
						FaceImage.cleanPoints();
						FaceImage.invalidate();
						// Clearing the flag lets the next onResume start detection on the new
						// photo.
						doesdetectsuc = false;
						FaceImage.setFaceImageBitmap(mFaceBitmap, this);
						bitmap.recycle();
					}
				} else {
					Log.v(TAGTRYON, "返回的 data is null");
				}
			} else {
				Log.v(TAGTRYON, "没有返回正确值 resultCode!=RESULT_OK");
			}
		}
	}

	// callBack for dialog boys
	public void chooseBoy(View v) {
		setManGUI();
		isMan = true;
	}

	// callBack for dialog girls
	public void chooseGirl(View v) {
		isMan = false;
		if (numface == 1) {
			setWomanGUI();
		} else {
			setManGUI();
		}
	}

	/**
	 * Shows a non-cancelable dialog of three glass widths, 134.75, 139.5 and 144.25, when there
	 * are one or no faces, and passes the pick to FaceImage.setUserGlassWidth.
	 */
	private void SelectSize() {
		if (numface <= 1) {
			Log.v(TAGTRYON, "TryOnGlass getPhoto");
			final Dialog dialog = new MyDialog(TryOnGlasses.this);
			dialog.setContentView(R.layout.dlg_select_size);
			LinearLayout ll_small = (LinearLayout) dialog
					.findViewById(R.id.ll_small);
			LinearLayout ll_mid = (LinearLayout) dialog.findViewById(R.id.ll_mid);
			LinearLayout ll_big = (LinearLayout) dialog.findViewById(R.id.ll_big);
			ll_small.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					FaceImage.setUserGlassWidth(glass_width_small);
				}
			});
			ll_mid.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					FaceImage.setUserGlassWidth(glass_width_middle);
				}
			});
			ll_big.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					FaceImage.setUserGlassWidth(glass_width_big);
				}
			});
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Bottom dialog at 90% opacity with three face-size factors: ll1 gives 2.25, ll2 2.1, ll3
	 * 1.95. Each pick becomes original_size, the current face's entry in size and FaceImage's
	 * size; the first pick for a photo also sends TUNESIZE, so later glasses do not reopen the
	 * dialog.
	 */
	private void chooseFaceSize() {
		if (numface <= 1) {
			Log.v(TAGTRYON, "TryonGlass: start to chooseFaceSize() : hasChosenSize = "
					+ hasChosenSize);
			final Dialog dialog = new MyDialog(TryOnGlasses.this);
			dialog.setContentView(R.layout.dlg_try1);
			LinearLayout ll1 = (LinearLayout) dialog.findViewById(R.id.ll1);
			LinearLayout ll2 = (LinearLayout) dialog.findViewById(R.id.ll2);
			LinearLayout ll3 = (LinearLayout) dialog.findViewById(R.id.ll3);

			ll1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					original_size = 2.25f;
					FaceImage.setSize(original_size);
					size[FaceImage.getCurrentFaceindex()] = original_size;
					if (!hasChosenSize) {
						handler.sendEmptyMessage(TUNESIZE);
					}
				}
			});
			ll2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					original_size = 2.1f;
					FaceImage.setSize(original_size);
					size[FaceImage.getCurrentFaceindex()] = original_size;
					if (!hasChosenSize) {
						handler.sendEmptyMessage(TUNESIZE);
					}
				}
			});
			ll3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					original_size = 1.95f;
					FaceImage.setSize(original_size);
					size[FaceImage.getCurrentFaceindex()] = original_size;
					if (!hasChosenSize) {
						handler.sendEmptyMessage(TUNESIZE);
					}
				}
			});
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.BOTTOM);
			lp.alpha = 0.9f;
			dialogWindow.setAttributes(lp);
			dialog.show();

		}
	}

	/**
	 * Runs on a new thread: asks the server for the small-glass image URL and width of
	 * listUrl[position], then sends GOT_LITTLEGLASS_URL after parsing, with url_glass left null
	 * when the answer was missing or not a success.
	 */
	public void wearGlass(final int position) {
		currentPosition = position;

		new Thread(new Runnable() {

			@Override
			public void run() {
				// With no eye points, it reports NO_INTERNET and stops when Global.note_Intent is
				// true, there is no photo, or detection already succeeded; otherwise it restarts
				// detection from this thread and goes on.
				if (mPX == null && mPY == null || mPX.length == 0 ) {
					if (Global.note_Intent(TryOnGlasses.this)|| mFaceBitmap == null|| doesdetectsuc) {
						handler.sendEmptyMessage(NO_INTERNET);
						return;
					}else{
						progressDialogfacepp.show();
						detectFacepp();
					}
				}				
				String url = "http://www.glasstryon.example/get_small_glass.php?url="
						+ listUrl.get(currentPosition);
				Log.v(TAGTRYON, "in wear glass runnable : small glass's url is "
						+ url);
				result = Util.doGetStr(url);
				Log.v(TAGTRYON, "url's result is " + result);
				// Cleared first so a failed answer cannot reuse the previous glass's URL.
				url_glass = null;
				if (result != null) {
					try {
						// Only the text from the first '{' to the last '}' is parsed, so anything
						// the server prints around the JSON object is dropped. indexOf returns -1
						// if there is no brace, and substring then throws, caught below as a bad answer.
						result = result.substring(result.indexOf('{'),
								result.lastIndexOf('}') + 1);
						JSONObject jsonObject = new JSONObject(result);
						int success = jsonObject.getInt("success");
						if (success == 1) {
							url_glass = jsonObject.getString("url_small_glass");
							current_glass_width = (float) jsonObject.getDouble("glass_size");
							FaceImage.setTestGlassWith(current_glass_width);
							FaceImage.setFlag(hasChosenSize);
							Log.v(TAGTRYON, "current_glass_width =" + current_glass_width + " hasChosenSize=" + hasChosenSize);
						}
					} catch (JSONException | StringIndexOutOfBoundsException e) {

						e.printStackTrace();
					}
				}
				Log.v(TAGTRYON, "url_glass is " + url_glass);
				handler.sendEmptyMessage(GOT_LITTLEGLASS_URL);

			}
		}).start();

	}

	/**
	 * Shows the category dialog and runs runnableCategory on a new thread; its answer is handled
	 * on the main thread through mHandler.
	 */
	private void getGlassCat() {

		progressCategory.show();
		Log.v(TAGTRYON, "getData(): start to get more glass");
		new Thread(runnableCategory).start();

	}

	// 将类别信息插入滚轴中
	private void insertViewToGallery() {
		// Makes the first category current, pads goodslist with an empty map for each category not
		// yet present, adds one tab per category to mGallery and loads category 0.
		Log.v(TAGTRYON, "insertViewToGallery() 将眼镜类别信息插入gallery中");
		category = listCat.get(0);
		current_cat_index = 0;
		for (int i = 0; i < listCat.size(); i++) {
			Log.i(TAGTRYON, "the size of goodslist is" + goodslist.size());
			// goodslist is static, so on a later onCreate its slots already exist and keep their
			// stored lists; only missing slots are added.
			if (goodslist.size() < listCat.size()) {
				HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
				ArrayList<String> list = new ArrayList<String>();
				map.put("price_list", list);
				map.put("url_list", list);
				map.put("bn_list", list);
				map.put("goodsid_list", list);
				map.put("detailurl_list", list);
				goodslist.add(map);
			}
			// tv的长度
			BorderTextView tv = new BorderTextView(getApplicationContext());
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// Each tab is a fifth of the screen width, e.g. 216 px on a 1080 px screen, so five
			// tabs fill one screen width.
			int width = wm.getDefaultDisplay().getWidth() / 5;
			tv.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setText(listCat.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setBackgroundResource(R.drawable.bg_tv_unselect);
			final int index = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Loads the tapped category's lists, then clears the selected look of every
					// tab and marks only the tapped one.
					current_cat_index = index;
					Log.i(TAGTRYON, "onClick : index=" + index
							+ "current index of category is "
							+ current_cat_index);
					Log.v(TAGTRYON, "目前的类别是" + listCat.toString());
					LoadLists(index);

					for (int k = 0; k < listCat.size(); k++) {
						BorderTextView bt = (BorderTextView) mGallery
								.getChildAt(k);
						bt.setChoose(false);
						bt.invalidate();
					}
					((BorderTextView) mGallery.getChildAt(current_cat_index))
							.setChoose(true);
				}
			});
			mGallery.addView(tv);
		}
		LoadLists(0);

	}

	/**
	 * Replaces the shown lists with clones of the category's stored lists. With no stored URLs it
	 * refreshes from the server; otherwise it sets currentPage to the last loaded page and
	 * redraws.
	 */
	private void LoadLists(int index) {
		HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		map = goodslist.get(index);
		Log.v(TAGTRYON, "载入第" + index + "个类别的信息" + ". 此Hashmap=" + map.toString());
		Log.v(TAGTRYON, "目前goodslist=" + goodslist.toString());
		Log.v(TAGTRYON, "载入前Bnlist = " + listBn.toString());

		/************************ URL list **************************/
		listUrl.clear();
		if (map.get("url_list") != null) {
			// The clones go into the static fields, which the adapter reads directly; clearing
			// first empties the old list objects, which is why GOTJSONFILE stores copies in
			// goodslist.
			listUrl = (ArrayList) map.get("url_list").clone();
		}

		/************************* detail_url list ******************/
		listDetailUrl.clear();
		if (map.get("detailurl_list") != null) {

		}
		listDetailUrl = (ArrayList) map.get("detailurl_list").clone();

		/*****************************Bn List ************************/
		listBn.clear();
		if (map.get("bn_list") != null) {
			listBn = (ArrayList) map.get("bn_list").clone();
		}
		Log.v(TAGTRYON, "载入后Bnlist =" + listBn.toString());
		/************************* price list **********************/
		listPrice.clear();
		if (map.get("price_list") != null) {
			listPrice = (ArrayList) map.get("price_list").clone();
		}

		/******************************* goods_id list *************/
		listGoodsId.clear();
		if (map.get("goodsid_list") != null) {
			listGoodsId = (ArrayList) map.get("goodsid_list").clone();
		}

		listAdapter.setList(listUrl, listBn, listPrice, listGoodsId, listDetailUrl);
		// The category is set before onRefresh, whose request thread reads it.
		category = listCat.get(current_cat_index);
		if (listUrl.size() > 0) {
			// Example: 20 stored URLs with count 9 give (20 - 1) / 9 = 2, so the next onLoadMore
			// asks for page 3.
			currentPage = (listUrl.size() - 1) / count;
			Log.v(TAGTRYON, "listUrl 的大小是 " + listUrl.size() + " >0 所以 currentPage="
					+ currentPage);
			listAdapter.notifyDataSetChanged();
		} else {
			Log.v(TAGTRYON, "原来此列表为载入过，所以刷新列表 ");
			onRefresh();
		}
		Log.v(TAGTRYON, "currentPage=" + currentPage + " current_cat=" + category);
	}

	

	/**
	 * Shows the loading dialog and fetches page currentPage of category on a new thread; the
	 * answer arrives as GOTJSONFILE.
	 */
	public void getGlassData() {
		progressDialog.show();
		Log.v(TAGTRYON, "getData(): start to get more glass");
		new Thread(runnablePicList).start();

	}

	/**
	 * These getters return the live static lists, which the next refresh or category switch
	 * replaces.
	 */
	public ArrayList<String> getUrlList() {
		return listUrl;
	}

	public ArrayList<String> getBnList() {
		return listBn;
	}

	public ArrayList<String> getPriceList() {
		return listPrice;
	}

	/**
	 * Creates every progress dialog and sets up the XListView with pull refresh and load-more
	 * bound to this activity before attaching the adapter.
	 */
	private void initListView() {
		progressDialog = new ProgressDialog(this);
		progressDialogShare = new ProgressDialog(this);
		progressDialogShare.setMessage("分享中 请稍等^_^");
		progressDialog2 = new ProgressDialog(this);
		progressDialogfacepp = new ProgressDialog(this);
		progressCategory = new ProgressDialog(this);
		progressCategory.setMessage("商品类别加载中");
		progressCategory.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialogfacepp.setMessage("人脸识别中");
		progressDialogfacepp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("图片加载中...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog2.setMessage("加载眼镜中...");
		progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		xListView = (XListView) findViewById(R.id.xglasslist);
		xListView.setPullRefreshEnable(true);
		// 设置可以上拉
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		/**
		 * 设置适配器
		 */
		listAdapter = new ListAdapter(this);
		listAdapter.setList(listUrl, listBn, listPrice, listGoodsId, listDetailUrl);
		xListView.setAdapter(listAdapter);
	}

	/**
	 * Appends each element in order; a null or empty array leaves the list unchanged.
	 */
	private void addArray(String[] ss, ArrayList<String> list) {
		if (ss == null || ss.length <= 0)
			return;
		for (int k = 0; k < ss.length; k++) {
			list.add(ss[k]);
		}
	}

	/**
	 * Shows the glasses in rows of num_row thumbnails, reading the outer class's static lists at
	 * each call rather than any list of its own.
	 */
	class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private final String TAG = "TAG";
		private final int num_row = 3;

		public ListAdapter(Context context) {
			inflater = LayoutInflater.from(context);

		}

		/**
		 * Only logs the full address of each URL; the adapter keeps no list, since getCount and
		 * getView read the outer fields.
		 */
		public void setList(List<String> listUrl, List<String> listBn,
				List<String> listPrice, List<String> listGoodsId, List<String> listDetailUrl) {
			for (String str : listUrl) {
				String url = "http://www.glasstryon.example/" + str;
				Log.i("", url);
			}

		}

		/**
		 * Example: 10 URLs give (10 + 2) / 3 = 4 rows, the last holding one glass.
		 */
		@Override
		public int getCount() {
			// 每行三个，最后一行可以不满
			return listUrl == null ? 0 : (listUrl.size() + num_row - 1) / num_row;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.choose_glass_item, null);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int screen_width = wm.getDefaultDisplay().getWidth();
			Log.i(TAGTRYON, "List Adapter: the position is " + position);

			Log.v(TAG, "size of list Price=" + listPrice.size() + " "
					+ listPrice.toString());
			Log.v(TAG, "size of list bn=" + listBn.size() + "  "
					+ listBn.toString());
			Log.v(TAG, "size of list url=" + listUrl.size() + " "
					+ listUrl.toString());
			Log.v(TAG, "size of list goodsid=" + listGoodsId.size() + " "
					+ listGoodsId.toString());
			final int p_index = position;
			// 遍历每个item,设置每个imageview
			int[] id = { R.id.img_glass0, R.id.img_glass1, R.id.img_glass2 };
			final ImageView[] img = { (ImageView) view.findViewById(id[0]),
					(ImageView) view.findViewById(id[1]),
					(ImageView) view.findViewById(id[2]) };
			final int glass_width = screen_width / 3;
			int glass_height = (int) (glass_width / 1.8);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(glass_width, glass_height);
			for (int index = 0; index < 3; index++) {
				final int column = index;
				// Row p and column c show item 3p + c, e.g. row 1 column 2 is item 5; slots past
				// the list end keep their layout defaults and get no click.
				if (p_index * 3 + index < listUrl.size()) {
					img[index].setLayoutParams(mParams);
					String url;
					if (listUrl.get(p_index * 3 + column) != null) {
						url = "http://www.glasstryon.example/"
								+ listUrl.get(p_index * 3 + column).trim();
						BitmapUtil.loadImg(url, img[index], TryOnGlasses.this);
					}

					img[index].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Sets the selected glass, shows the info panel with its number and
							// its price cut to whole units (199.9 shows as 199), and wears it only
							// when eye points exist.
							currentPosition = p_index * 3 + column;
							Log.i(TAGTRYON, "List Adapter: the position is" + p_index
									+ " currentposition is " + (p_index * 3 + column));
							ll_pro.setVisibility(View.VISIBLE);

							if (listBn != null && listBn.size() > 0) {
								String bn = listBn.get(currentPosition).toString();
								tvBn.setText("编号:" + bn);
								double price = Double.parseDouble(listPrice
										.get(currentPosition));
								int p = (int) price;
								btn_Info.setText("￥" + p + " 含镜片");
							}
							if (mPX != null && mPY != null) {
								// 成功检测出来人脸
								if (progressDialog2.isShowing()) {
									progressDialog2.cancel();
								}
								// progressDialog2 stays up until the pool task's finally block
								// cancels it.
								progressDialog2.show();
								Log.v(TAGTRYON,
										"xListView.setOnItemClickListener :start to wear glass. hasChosenSize = "
												+ hasChosenSize);
								wearGlass(currentPosition);

							} else {
								Toast.makeText(
										TryOnGlasses.this,
										"没有识别出人脸，请选择一张清晰的照片或者连接网络并选择精准识别",
										Toast.LENGTH_LONG).show();

							}
						
						}
					});

				}

			}
			return view;
		}

	}

	@Override
	public void onRefresh() {
		Log.v(TAGTRYON, "onRefresh 刷新列表");
		listUrl.clear();
		listBn.clear();
		listPrice.clear();
		listGoodsId.clear();
		listDetailUrl.clear();
		// The list must hear of the cleared rows before its next layout, or ListView throws.
		listAdapter.notifyDataSetChanged();
		currentPage = 0;
		getGlassData();
	}

	@Override
	public void onLoadMore() {
		Log.e(TAGTRYON, "------>istUrl.size()=" + listUrl.size() + ", count ="
				+ count + ",  len_img=" + len_img);
		if (len_img > 0) {
			currentPage++;
			getGlassData();
			len_img = 0;
		} else {
			xListView.stopLoadMore();
			Toast.makeText(TryOnGlasses.this, "没有图片了", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 线程
	 */
	Runnable runnableCategory = new Runnable() {
		// Fetches the categories with Util.doGetStr, retrying with HttpTools.getUrl on a null or
		// empty answer, and handles the text on the main thread. success == 1 fills listCat, saves
		// it and builds the tabs; any other outcome loads cached URLs for the current category or
		// asks the user to connect.
		public void run() {
			String tempUrl = urlCatList + "?" + "category=I_want_to_get_categories";
			Log.i(TAGTRYON, "in runnableCategory's run. tempUrl=\t" + tempUrl);
			String rr = Util.doGetStr(tempUrl);
			if (rr == null||rr.length()==0) {
				// 使用HttpTools获取Json字符串
				rr = HttpTools.getUrl(tempUrl);
			}
			Log.i(TAGTRYON, "in runnableCategory's run.  parsed result=" + rr);
			final String rrr = rr;
			mHandler.post(new Runnable() {
				public void run() {
					// Null only when both fetches returned null; an empty string fails the parsing
					// below and ends in the same cache branch.
					if (rrr == null) {
						Global.loadArray(TryOnGlasses.this, listUrl, category);
						if (listUrl.size() > 0) {
							Log.i(TAGTRYON, "没有网络，但是有缓存商品信息");
							listAdapter.setList(listUrl, listBn, listPrice, listGoodsId, listDetailUrl);
						} else {
							Log.e(TAGTRYON, "没有网络，也没有缓存商品信息");
							Toast.makeText(TryOnGlasses.this, "请连接网络", Toast.LENGTH_LONG)
									.show();
						}
						return;
					}
					try {
						// The response is trimmed to its outermost braces before parsing. If
						// there are none, or parsing still fails, the catch below retries on the
						// untrimmed text.
						String jsonresult = rrr.substring(rrr.indexOf("{"), rrr.lastIndexOf("}") + 1);
						JSONObject jsonObject = new JSONObject(jsonresult);
						int success = jsonObject.getInt("success");
						if (success == 1) {
							// listCat is cleared only on success, so a failed answer keeps the
							// categories already held.
							listCat.clear();
							hasUpdateCat = true;
							String[] list_cat = Util.parsePicList(jsonresult,
									TryOnGlasses.this, "category");
							addArray(list_cat, listCat);
							Log.i(TAGTRYON, "成功获取眼镜类别信息。 cat="+ listCat.toString()+ " 准备将得到的眼镜类别信息插入Gallery中");
							Global.saveCategoryArray(TryOnGlasses.this, listCat);
							insertViewToGallery();

						} else {
							Global.loadArray(TryOnGlasses.this, listUrl, category);
							if (listUrl.size() > 0) {
								Log.i(TAGTRYON, "没有网络，但是有缓存商品信息");
								listAdapter.setList(listUrl, listBn, listPrice,listGoodsId, listDetailUrl);
							} else {
								Log.e(TAGTRYON, "没有网络，也没有缓存商品信息");
								Toast.makeText(TryOnGlasses.this, "请连接网络", Toast.LENGTH_LONG).show();
							}
						}

					} catch (JSONException | StringIndexOutOfBoundsException e) {
						// success stays 0 when the untrimmed text is not JSON either, which leads
						// to the cache branch.
						int success = 0;
						try {
							success = new JSONObject(rrr).getInt("success");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (success == 1) {
							listCat.clear();
							hasUpdateCat = true;
							String[] list_cat = Util.parsePicList(rrr,
									TryOnGlasses.this, "category");
							addArray(list_cat, listCat);
							Log.i(TAGTRYON, "成功获取眼镜类别信息。 cat="+ listCat.toString()+ " 准备将得到的眼镜类别信息插入Gallery中");
							Global.saveCategoryArray(TryOnGlasses.this, listCat);
							insertViewToGallery();

						} else {
							Global.loadArray(TryOnGlasses.this, listUrl, category);
							if (listUrl.size() > 0) {
								Log.i(TAGTRYON, "没有网络，但是有缓存商品信息");
								listAdapter.setList(listUrl, listBn, listPrice, listGoodsId, listDetailUrl);
							} else {
								Log.e(TAGTRYON, "没有网络，也没有缓存商品信息");
								Toast.makeText(TryOnGlasses.this, "请连接网络", Toast.LENGTH_LONG).show();
							}
						}
						Log.e(TAGTRYON, "exception error in runnableCategory's run() ");
					}

				}
			});
			// This cancel runs on the worker thread right after posting, so the dialog can close
			// before the posted parsing has run.
			progressCategory.cancel();
		}
	};

	/**
	 * Requests one page with start set to currentPage, count 9 and the category URL-encoded as
	 * UTF-8, and hands the raw answer to GOTJSONFILE through resultPic.
	 */
	Runnable runnablePicList = new Runnable() {
		public void run() {
			// With no categories loaded (an offline start) there is nothing to ask for: the
			// answer is handled as a failed request.
			if (category == null) {
				resultPic = null;
				handler.sendEmptyMessage(GOTJSONFILE);
				return;
			}
			try {
				String tempUrl = urlPicList + "?" + "start=" + currentPage + "&count="
						+ count + "&category=" + URLEncoder.encode(category, "UTF-8");
				Log.i(TAGTRYON, "in runnablePicList's runnable: 获取眼镜图片");
				resultPic = Util.doGetStr(tempUrl);
				Log.i(TAGTRYON, "===========================urlPicList=" + tempUrl);
				Log.i(TAGTRYON, "===========================resultPic=" + resultPic);
				handler.sendEmptyMessage(GOTJSONFILE);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	};

	

	/**
	 * Created during construction on the main thread, so its messages are handled there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Parses the five arrays from resultPic. A non-empty url_list is appended to the shown
			// lists, copied into goodslist and saved with Global.saveArray; an empty or null
			// answer shows the no-more toast when Global.note_Intent is true and otherwise
			// restores cached URLs.
			case GOTJSONFILE:
				progressDialog.dismiss(); // 停止提示
				xListView.stopLoadMore();// 停止加载
				xListView.stopRefresh();

				// 解析json返回的数据 得到pic_list里面的url地址

				String[] url_list = Util.parsePicList(resultPic, TryOnGlasses.this,
						"url_list");
				String[] bn_list = Util.parsePicList(resultPic, TryOnGlasses.this,
						"bn_list");
				String[] price_list = Util.parsePicList(resultPic,
						TryOnGlasses.this, "price_list");
				String[] goodsid_list = Util.parsePicList(resultPic,
						TryOnGlasses.this, "goodsid_list");
				String[] detailurl_list = Util.parsePicList(resultPic,
						TryOnGlasses.this, "detail_url");
				
				if (bn_list != null) {
					Log.i(TAGTRYON, "解析json得到的 bn_list是" + bn_list.toString());
				}
				if (url_list != null && url_list.length > 0) {
					// A non-zero len_img allows the next onLoadMore request.
					len_img = url_list.length;
					Log.e(TAGTRYON, "---111-->" + url_list.length);
					/**************************** url list ********************/
					Log.i(TAGTRYON, "原来bn_list 是" + listBn.toString()
							+ " goodslist 是" + goodsid_list.toString());
					HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
					addArray(url_list, listUrl);
					addArray(bn_list, listBn);
					addArray(price_list, listPrice);
					addArray(goodsid_list, listGoodsId);
					addArray(detailurl_list, listDetailUrl);
					map.put("url_list", new ArrayList<String>(listUrl));
					map.put("bn_list", new ArrayList<String>(listBn));
					map.put("price_list", new ArrayList<String>(listPrice));
					map.put("goodsid_list", new ArrayList<String>(listGoodsId));
					map.put("detailurl_list", new ArrayList<String>(listDetailUrl));
					Log.i(TAGTRYON, "存入结果后， bnlist=" + listBn.toString()
							+ " goodslist=" + goodslist.toString()
							+ " current_cat_index=" + current_cat_index);
					// The lists for this category are stored in its goodslist slot, so switching
					// tabs can restore them without a new request. They are stored as copies, since
					// LoadLists and onRefresh clear the shown lists.
					goodslist.set(current_cat_index, map);

					listAdapter.setList(listUrl, listBn, listPrice, listGoodsId,
							listDetailUrl);
					// The cache is keyed by category, so each category's URLs are saved and loaded
					// separately.
					Global.saveArray(TryOnGlasses.this, listUrl, category);
					listAdapter.notifyDataSetChanged();
				} else {
					if (Global.note_Intent(TryOnGlasses.this)) {
						Log.i(TAGTRYON, "没有更多的图片了");
						Toast.makeText(TryOnGlasses.this, "没有图片了", Toast.LENGTH_SHORT)
								.show();
					} else {
						Global.loadArray(TryOnGlasses.this, listUrl, category);
						if (listUrl.size() > 0) {
							Log.i(TAGTRYON, "没有网络，但是有缓存图片");
							listAdapter.setList(listUrl, listBn, listPrice,
									listGoodsId, listDetailUrl);
							listAdapter.notifyDataSetChanged();
						} else {
							Log.e(TAGTRYON, "没有下载到眼镜的图片，网络问题");
							Toast.makeText(TryOnGlasses.this, "没有缓存图片，请连接网络更新图片",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			// Downloads the glass and its leg on the pool; the leg URL inserts a '+' before
			// ".png", e.g. a/b.png becomes a/b+.png. Both images must load for the glass to
			// change, and the size dialog is posted to the main thread on the first glass for a
			// photo.
			case GOT_LITTLEGLASS_URL:
				threadPoll.submit(new Runnable() {

					@Override
					public void run() {
						// have got the small glass url
						Bitmap glassleg;
						try {

							Log.v(TAGTRYON,
									"has GOT_LITTLEGLASS_URL. in threadPoll's run():  url_glass ="
											+ url_glass + " current poistion ="
											+ currentPosition);
							glass = BitmapUtil.getBitmap(
									"http://www.glasstryon.example/" + url_glass,TryOnGlasses.this);
							String url_glass_leg = url_glass.replace(".png", "+.png");
							glassleg = BitmapUtil.getBitmap("http://www.glasstryon.example/"
									+ url_glass_leg,TryOnGlasses.this); 
							if (glass != null && glassleg !=null) {
								Log.v(TAGTRYON, "size = " + size);
								FaceImage.setGlassBitmap(glass, glassleg);
								FaceImage.setTestGlassWith(current_glass_width);
								FaceImage.setFlag(hasChosenSize  );
								// postInvalidate is used because this runs on a pool thread, not
								// the main thread.
								FaceImage.postInvalidate();
								Log.v(TAGTRYON,
										"has GOT_LITTLEGLASS_URL. in threadPoll's run():hasChosenSize="
												+ hasChosenSize);
								Log.v(TAGTRYON, "has GOT_LITTLEGLASS_URL. in threadPoll's run(): succesfully get glass. current position is\t" + currentPosition);
								if (!hasChosenSize) {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											chooseFaceSize();
										}
									});

								}
							}else{
								Log.e(TAGTRYON, "未获取到眼镜glass的image");
								// This thread has no looper: the toast is shown through MSG_TOAST on the main thread.
								UIHandler.sendMessage(Message.obtain(null, MSG_TOAST, "这个眼镜你还没有获取过哦\n请连接网络获取^-^"), TryOnGlasses.this);
							}

						} catch (Exception e) {
							// Any exception here, including a null url_glass at replace, shows the
							// leg-missing toast.
							UIHandler.sendMessage(Message.obtain(null, MSG_TOAST, "镜腿不存在"), TryOnGlasses.this);
							e.printStackTrace();
						}finally{
							// The finally block closes progressDialog2 on success and failure
							// alike.
							progressDialog2.cancel();
						}

					}
				});

				break;

			// Closes the detection dialog and reports the face count as half of mPX's length, e.g.
			// 4 entries give 2 people.
			case FINISH_DETECT:
				progressDialogfacepp.cancel(); 
				if (!doesdetectsuc) {
					Toast.makeText(TryOnGlasses.this, "没有识别出人脸，请您确认照片是否清晰，也有可能是因为您的头发挡住脸颊咯∩_∩",
							Toast.LENGTH_LONG).show();
					Log.e(TAGTRYON, "没有连接网络，使用系统自动人脸识别");
				} else {	
					Toast.makeText(TryOnGlasses.this, "识别出" + mPX.length /2  + "个人，赶紧点击眼镜开始试戴咯∩_∩", Toast.LENGTH_SHORT).show();
				}
				break;
			// Marks the size as chosen for this photo, so later glasses skip chooseFaceSize, and
			// redraws with FaceImage's flag off.
			case TUNESIZE:
				Log.v(TAGTRYON, "Tunesize: current size = " + size + " ********* hasChosenSize="
						+hasChosenSize);
				FaceImage.setFlag(false);
				FaceImage.invalidate();
				hasChosenSize = true;		
				break;
			case SETMANGUI:
				setManGUI();
				isMan = true;
				break;
			case SETWOMANGUI:
				setWomanGUI();
				isMan = false;
				break;

			case NO_INTERNET:
				Toast.makeText(TryOnGlasses.this, "请连接网络再点击试戴^-^", Toast.LENGTH_SHORT).show();
				break;	
			default:
				break;
			}
		};

	};
	/**
	 * Path of the last image written by the save button or GetandSaveCurrentImage; showShare reads
	 * it.
	 */
	private String filepath = null;
	/**
	 * A compile-time constant, so the switch above can use it as a case label although it is
	 * declared after.
	 */
	private final int NO_INTERNET = 2429;

	/**
	 * Writes the composed image as PNG to glasstryon/image.png on external storage, overwriting
	 * the last one, and sets filepath for sharing.
	 */
	private void GetandSaveCurrentImage() {
		progressDialogShare.show();
		String SavePath = getSDCardPath() + "/glasstryon/";
		try {
			File path = new File(SavePath);
			filepath = SavePath + "image.png";
			File file = new File(filepath);
			if (!path.exists()) {
				path.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = null;
			fos = new FileOutputStream(file);
			
			Bitmap Bmp = FaceImage.getFaceWithGlass();
			if (fos != null) {
				Bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				Toast.makeText(TryOnGlasses.this, "分享文件已保存至SDCard/glasstryon/下",
						Toast.LENGTH_LONG).show();
			}
			Bmp.recycle();
			progressDialogShare.cancel();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the external storage root; callers need it mounted, since otherwise sdcardDir is
	 * still null at toString.
	 */
	private String getSDCardPath() {
		File sdcardDir = null;
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (sdcardExist) {
			sdcardDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		return sdcardDir.toString();
	}

	/**
	 * Saves the composed image first, then opens the ShareSDK one-key share screen with the title,
	 * the text in Content, the saved image and site details; setSilent(false) means the share
	 * screen is shown.
	 */
	private void showShare(boolean silent) {
		final OnekeyShare oks = new OnekeyShare();
		GetandSaveCurrentImage();
		progressDialogShare.show();
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		oks.setAddress("请输入手机号码");
		oks.setTitle("GlassTryOn眼镜试戴app");
		oks.setTitleUrl("http://www.glasstryon.example/direct_url.php");
		oks.setText(Content);
		// The image and file come from filepath, which GetandSaveCurrentImage has just set.
		oks.setImagePath(filepath);
		oks.setFilePath(filepath);
		oks.setComment(getString(R.string.share));
		oks.setSite("GlassTryOn眼镜试戴app");
		oks.setSiteUrl("http://www.glasstryon.example/direct_url.php");
		oks.setVenueName("http://www.glasstryon.example/direct_url.php");
		oks.setVenueDescription("Look at my beatiful glasses!");
		// 启动分享GUI
		oks.setSilent(false);
		oks.show(this);
		progressDialogShare.cancel();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_TOAST: {
			String text = String.valueOf(msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_ACTION_CCALLBACK: {
			switch (msg.arg1) {
			case 1: {
				showNotification(2 * 1000, "分享完成");
			}
				break;
			case 2: {
				showNotification(2 * 1000, "分享失败");
			}
				break;
			case 3: {
				showNotification(2 * 1000, "取消分享");
			}
				break;
			}
		}
			break;
		case MSG_CANCEL_NOTIFY: {
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
			break;
		}
		return false;
	}

	/**
	 * Uses one fixed id, Integer.MAX_VALUE / 13 + 1 = 165191050, cancelling any earlier
	 * notification with it first, and for a positive cancelTime schedules MSG_CANCEL_NOTIFY after
	 * that many milliseconds.
	 */
	private void showNotification(long cancelTime, String text) {
		try {
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			final int id = Integer.MAX_VALUE / 13 + 1;
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.ic_launcher,
					text, when);
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), 0);
			notification.setLatestEventInfo(app, "sharesdk test", text, pi);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
	}

	@Override
	public void onError(Platform platform, int action, Throwable ne) {
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
		
	}

}
