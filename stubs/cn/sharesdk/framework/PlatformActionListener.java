// Stand-in for the ShareSDK framework (cn.sharesdk, not served by any registry): the listener
// of a platform action's outcome.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Outcome of an action (e.g. a share) on a Platform. */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
