// Stand-in for the ShareSDK framework (cn.sharesdk, not served by any registry): a share
// platform, as named in PlatformActionListener callbacks. The app calls none of its members.
package cn.sharesdk.framework;

/** A share target (e.g. a social network). */
public abstract class Platform {
}
