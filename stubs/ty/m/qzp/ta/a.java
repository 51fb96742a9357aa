package ty.m.qzp.ta;

import android.content.Context;

/**
 * Stand-in for an obfuscated third-party SDK class that MainSplashActivity calls with itself at
 * start. The SDK is not available here; this stand-in does nothing.
 */
public class a {

	public static void y(Context context) {
	}
}
