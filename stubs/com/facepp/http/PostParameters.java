// Stand-in for the Face++ Java client (com.facepp): only the members the app calls.
package com.facepp.http;

/**
 * The parameters of one Face++ request: the image (detect) or the face id (landmark).
 */
public class PostParameters {

	byte[] img;
	String faceId;

	/** The image file's bytes (JPEG, PNG ...). */
	public PostParameters setImg(byte[] img) {
		this.img = img;
		return this;
	}

	public PostParameters setFaceId(String faceId) {
		this.faceId = faceId;
		return this;
	}
}
