package hq.nwr.ctnk;

/**
 * Stand-in for an obfuscated third-party SDK class that MainSplashActivity calls at start.
 * The SDK is not available here; this stand-in does nothing.
 */
public class wnfz {

	public static void aw() {
	}
}
