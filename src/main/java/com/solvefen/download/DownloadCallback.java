/*
 * Receives each DownloadInfo state that a DownloadWorker reports for its request.
 */
package com.solvefen.download;

public interface DownloadCallback {

	public void downloadMsg(DownloadInfo info);
}
