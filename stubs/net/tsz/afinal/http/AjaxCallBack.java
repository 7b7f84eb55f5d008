// Stand-in for the afinal library's AjaxCallBack (net.tsz.afinal, not served by any registry):
// the result callback of a FinalHttp request, called on the main thread.
package net.tsz.afinal.http;

/**
 * Callback of a FinalHttp request. All methods are called on the main thread: onStart first,
 * then either onSuccess or onFailure.
 */
public abstract class AjaxCallBack<T> {

	/** The request is about to be sent. */
	public abstract void onStart();

	/** The request answered with a 2xx status; t is the response body. */
	public abstract void onSuccess(T t);

	/**
	 * The request failed.
	 * @param t the cause
	 * @param errorNo the HTTP status code, or 0 when no response came
	 * @param strMsg the HTTP reason phrase or the exception message
	 */
	public abstract void onFailure(Throwable t, int errorNo, String strMsg);
}
