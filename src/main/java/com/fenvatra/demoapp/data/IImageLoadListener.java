/*
 * Callbacks for one image load: start, failure, or the local file path.
 */
package com.fenvatra.demoapp.data;

public interface IImageLoadListener {
	
	void onLoadingStarted();

	void onLoadingFailed();

	void onLoadingComplete(String path);
}
