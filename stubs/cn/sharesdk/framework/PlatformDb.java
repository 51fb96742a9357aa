// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (a platform's signed-in user).
package cn.sharesdk.framework;

/**
 * Held in memory only and null until authorize() runs, unlike ShareSDK, which keeps a platform's
 * sign-in data stored across app runs.
 */
public class PlatformDb {

	String token, userName;

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}
}
