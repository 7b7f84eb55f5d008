// Stand-in for the com.open.crop image crop library (not served by any registry): a small
// activity that picks a face photo, crops its centre square and saves it under external storage.
package com.open.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvatra.starphoto.tool.StartPhotoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Offers two sources: the gallery ("相册", ACTION_PICK image/*) and the star photos
 * ("明星照片", StartPhotoActivity, which answers result code 200 with the file in extra "path").
 * The picture is cut to its centre square, saved as JPEG under
 * &lt;external storage&gt;/glasstryon/, and the screen finishes with RESULT_OK and extra
 * "com.open.crop.cropImagePath" = the file's path relative to the external storage root.
 * Back finishes with RESULT_CANCELED.
 */
public class CropImageUI extends Activity {

	private static final int REQ_GALLERY = 1;
	private static final int REQ_STAR_PHOTO = 2;
	/** StartPhotoActivity's result code for a chosen star photo. */
	private static final int RESULT_STAR_PHOTO = 200;
	/** Longest side a picture is decoded at. */
	private static final int MAX_SIDE = 1024;
	private static final String SAVE_DIR = "glasstryon";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);

		Button gallery = new Button(this);
		gallery.setText("相册");
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, REQ_GALLERY);
			}
		});
		root.addView(gallery);

		Button star = new Button(this);
		star.setText("明星照片");
		star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(CropImageUI.this, StartPhotoActivity.class),
						REQ_STAR_PHOTO);
			}
		});
		root.addView(star);

		setContentView(root);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		if (requestCode == REQ_GALLERY && resultCode == RESULT_OK && data.getData() != null) {
			cropAndFinish(data.getData());
		} else if (requestCode == REQ_STAR_PHOTO && resultCode == RESULT_STAR_PHOTO
				&& data.getStringExtra("path") != null) {
			cropAndFinish(Uri.fromFile(new File(data.getStringExtra("path"))));
		}
	}

	/** Crops the picture at uri, saves it and returns its relative path; stays here if it fails. */
	private void cropAndFinish(Uri uri) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			int sample = 1;
			while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap picture = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			if (picture == null) {
				throw new IllegalArgumentException("not an image: " + uri);
			}
			int side = Math.min(picture.getWidth(), picture.getHeight());
			Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
					(picture.getHeight() - side) / 2, side, side);

			String relative = SAVE_DIR + "/crop_" + System.currentTimeMillis() + ".jpg";
			File file = new File(Environment.getExternalStorageDirectory(), relative);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			if (square != picture) {
				square.recycle();
			}
			picture.recycle();

			Intent result = new Intent();
			result.putExtra("com.open.crop.cropImagePath", relative);
			setResult(RESULT_OK, result);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}
}
