// Stand-in for the Face++ Java client (com.facepp): only the members the app calls.
package com.facepp.error;

/**
 * A Face++ request failed: no key or secret, no usable image, or an unknown face.
 */
public class FaceppParseException extends Exception {

	public FaceppParseException(String message) {
		super(message);
	}
}
