/*
 * Runs Face++ face detection on a bitmap off the main thread and reports per-face landmark results
 * through a callback. A worker thread fetches the API key and secret from the shop server,
 * downsizes the image, uploads it for detection, then requests landmarks for each face found.
 * Errors and the no-face case go through a Handler that shows a toast and cancels TryOnGlasses'
 * shared progress dialog. Results go to the callback, which is called on the worker thread.
 */
package com.renrovel.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.example.phpdemp.Util;
import com.facepp.error.FaceppParseException;
import com.facepp.http.HttpRequests;
import com.facepp.http.PostParameters;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceppDetect {
	TryOnGlasses.DetectCallback callback = null;
	private String TAG = "tag";
	private final int NETWORKERROR = 1242;
	private final int NONFACE = 3212;
	private final String url_key = "https://www.shop-host.example/action_face_id_key.php?facekey=FACE_KEY_PLACEHOLDER";
	private Context mcontext;

	
	public FaceppDetect(Context context){  
		this.mcontext=context;
    }  
	
	public void setDetectCallback(TryOnGlasses.DetectCallback detectCallback) {
		callback = detectCallback;		
	}
	
	/**
	 * Bound to the looper of the thread that constructs this object, so construction has to happen
	 * on a thread with a looper; the worker posts only the two error codes here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg){
			switch (msg.what) {
			case NETWORKERROR:
				Toast.makeText(mcontext, "网络有问题，请先检查网络连接是否正确", Toast.LENGTH_LONG).show();
				TryOnGlasses.progressDialogfacepp.cancel();
				break;
			case NONFACE:
				Toast.makeText(mcontext, "没有检测出人脸，您可以尝试上传清晰照片或者拨开头发以露出完整的五官^_^", Toast.LENGTH_LONG).show();
				TryOnGlasses.progressDialogfacepp.cancel();
				break;
			default:
				break;
			}	
		}
	};
	
	public void detect(final Bitmap img) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String appkey = null;
				String appsecret = null;
				String keyResult = Util.doGetStr(url_key);
				if(keyResult == null) Log.i("TAG", "Facepp error key or secret");
				if(keyResult!=null){
					try {
						// Keeps only the text from the first { to the last }, so ok{"success":1}
						// followed by a newline becomes {"success":1} and text around the JSON
						// does not break parsing.
						if(keyResult.lastIndexOf("}")>0){
							keyResult = keyResult.substring(keyResult.indexOf("{"), keyResult.lastIndexOf("}")+1);
						}
						JSONObject jsonObject = new JSONObject(keyResult);
						int success = jsonObject.getInt("success");
						if(success==1){
							appkey = jsonObject.getString("key");
							appsecret = jsonObject.getString("secret");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// If the key request returned nothing, failed to parse, or success was not 1,
				// appkey and appsecret are still null here.
				HttpRequests httpRequests = new HttpRequests(appkey,appsecret);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				// Scales so neither side exceeds 600 px and never enlarges. For 1200x900 this
				// gives min(0.5, 0.667) = 0.5, so 600x450; a 400x300 image keeps scale 1.
				float scale = Math.min(1, Math.min((float) 600 / img.getWidth(), (float) 600 / img.getHeight()));
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);

				Bitmap imgSmall = Bitmap.createBitmap(img, 0,0,img.getWidth(),img.getHeight(),matrix,false);
				Log.i(TAG, "face++ detect run() imgSmall size : " + imgSmall.getWidth() + " " + imgSmall.getHeight());
				imgSmall.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] array = stream.toByteArray();
				try {
					JSONObject result0 = httpRequests.detectionDetect(new PostParameters().setImg(array));
					int facecount = result0.getJSONArray("face").length();
					Log.i(TAG, "face++ detect finised. count=" + facecount);
					Log.i(TAG, "result0 is " + result0.toString());
					if(facecount==0){
						handler.sendEmptyMessage(NONFACE);
					}
					else{
						// age and gender of the first face are attached to every result
						float age = result0.getJSONArray("face").getJSONObject(0).getJSONObject("attribute").getJSONObject("age").getInt("value");
						String gender = result0.getJSONArray("face").getJSONObject(0).getJSONObject("attribute").getJSONObject("gender").getString("value");
						JSONObject[] result = new JSONObject[facecount];
						for(int i=0; i<facecount; ++i){
							result[i] = new JSONObject();
							// One landmark request per face, matched by the face_id from the
							// detection result.
							result[i] = httpRequests.detectionLandmark(new PostParameters().setFaceId(result0.getJSONArray("face").getJSONObject(i).getString("face_id")));
							result[i].put("age", age);
							result[i].put("gender", gender);
							Log.i(TAG, "face++ detect finised");
							Log.i(TAG, "result is " + result[i].toString());
						}
						
						if (callback!=null) {
							callback.detectResult(result);
						}
					}
					
				} catch (FaceppParseException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NETWORKERROR);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NETWORKERROR);
				}	
			}
		}).start();
	}
}
