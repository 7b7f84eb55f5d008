// Stand-in for the Face++ Java client (com.facepp) and its detection server, which no package
// serves: it answers from the image it is sent, without network. Only the members the app calls.
package com.facepp.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facepp.error.FaceppParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Face++ v2 calls. detection/detect finds one face centred in the image, sized by the image (none
 * in a picture of one colour);
 * detection/landmark gives that face's eye centres and contour points in percent of the image
 * width and height. Answers are in the Face++ v2 JSON shapes.
 */
public class HttpRequests {

	/** Image width and height of each face detected so far, by face id (as the server keeps them). */
	private static final Map<String, int[]> sFaces = new HashMap<String, int[]>();

	private final String apiKey;
	private final String apiSecret;

	public HttpRequests(String apiKey, String apiSecret) {
		this.apiKey = apiKey;
		this.apiSecret = apiSecret;
	}

	/**
	 * {"face":[{"face_id":..., "attribute":{"age":{"value":..,"range":..},
	 * "gender":{"value":"Male","confidence":..}}}], "img_width":.., "img_height":..}
	 */
	public JSONObject detectionDetect(PostParameters params) throws FaceppParseException {
		checkKey();
		if (params.img == null) {
			throw new FaceppParseException("detection/detect: no image");
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(params.img, 0, params.img.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new FaceppParseException("detection/detect: image cannot be decoded");
		}
		String faceId = UUID.randomUUID().toString().replace("-", "");
		synchronized (sFaces) {
			sFaces.put(faceId, new int[] { options.outWidth, options.outHeight });
		}
		try {
			// The stand-in cannot tell age or gender: it answers an adult man, as the try-on
			// screen starts with the men's glasses.
			JSONObject attribute = new JSONObject()
					.put("age", new JSONObject().put("value", 25).put("range", 5))
					.put("gender", new JSONObject().put("value", "Male").put("confidence", 50.0));
			JSONObject face = new JSONObject().put("face_id", faceId).put("attribute", attribute);
			// A picture of one colour (a wall, a covered lens) has no face in it.
			return new JSONObject().put("face", oneColour(params.img) ? new JSONArray() : new JSONArray().put(face))
					.put("img_width", options.outWidth).put("img_height", options.outHeight);
		} catch (JSONException e) {
			throw new FaceppParseException(e.getMessage());
		}
	}

	/**
	 * {"result":[{"face_id":..., "landmark":{"left_eye_center":{"x":..,"y":..},
	 * "right_eye_center":{..}, "contour_left1".."contour_left9":{..},
	 * "contour_right1".."contour_right9":{..}}}]}, x and y in percent of the image size.
	 * "left" is the image's left side. The face is an ellipse centred in the image, 0.6 by 0.8 of
	 * the image's shorter side; contour points 1 to 9 run down from eye level towards the chin.
	 */
	public JSONObject detectionLandmark(PostParameters params) throws FaceppParseException {
		checkKey();
		int[] size;
		synchronized (sFaces) {
			size = params.faceId == null ? null : sFaces.get(params.faceId);
		}
		if (size == null) {
			throw new FaceppParseException("detection/landmark: unknown face_id " + params.faceId);
		}
		int w = size[0];
		int h = size[1];
		double s = Math.min(w, h);
		double cx = w / 2.0;
		double cy = h / 2.0;
		double a = 0.3 * s; // half width of the face
		double b = 0.4 * s; // half height of the face
		double eyeY = cy - 0.08 * s;
		try {
			JSONObject landmark = new JSONObject();
			landmark.put("left_eye_center", point(cx - 0.14 * s, eyeY, w, h));
			landmark.put("right_eye_center", point(cx + 0.14 * s, eyeY, w, h));
			for (int i = 1; i <= 9; i++) {
				double y = eyeY + (i - 1) * (cy + b - eyeY) / 9;
				double dy = (y - cy) / b;
				double dx = a * Math.sqrt(1 - dy * dy);
				landmark.put("contour_left" + i, point(cx - dx, y, w, h));
				landmark.put("contour_right" + i, point(cx + dx, y, w, h));
			}
			JSONObject face = new JSONObject().put("face_id", params.faceId).put("landmark", landmark);
			return new JSONObject().put("result", new JSONArray().put(face));
		} catch (JSONException e) {
			throw new FaceppParseException(e.getMessage());
		}
	}

	/** Whether the image is one opaque colour, give or take what JPEG changes. */
	private static boolean oneColour(byte[] img) {
		Bitmap picture = BitmapFactory.decodeByteArray(img, 0, img.length);
		if (picture == null) {
			return false;
		}
		int[] pixels = new int[picture.getWidth() * picture.getHeight()];
		picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
		for (int p : pixels) {
			if (p >>> 24 != 0xff) {
				return false;
			}
			for (int shift = 0; shift < 24; shift += 8) {
				if (Math.abs((p >> shift & 0xff) - (pixels[0] >> shift & 0xff)) > 8) {
					return false;
				}
			}
		}
		return true;
	}

	private void checkKey() throws FaceppParseException {
		if (apiKey == null || apiSecret == null) {
			throw new FaceppParseException("api_key or api_secret missing");
		}
	}

	/** {"x":..,"y":..}: the pixel point in percent of the image size, to three decimals. */
	private static JSONObject point(double x, double y, int w, int h) throws JSONException {
		return new JSONObject().put("x", Math.round(x * 100000 / w) / 1000.0)
				.put("y", Math.round(y * 100000 / h) / 1000.0);
	}
}
