// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: no social network here, share() logs
// and keeps what would be posted, authorize() signs in a local user.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private ShareParams lastShareParams;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** 最近一次分享的内容 */
	public ShareParams getLastShareParams() {
		return lastShareParams;
	}

	/**
	 * Calls the listener at once on the caller's thread, always with onComplete and an empty map
	 * and never with onError or onCancel, whereas ShareSDK reports the outcome later from another
	 * thread.
	 */
	public void share(ShareParams sp) {
		Log.i("ShareSDK", name + " 分享: " + sp.toMap());
		lastShareParams = sp;
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/** 本地登录：新令牌 */
	public void authorize() {
		db.token = UUID.randomUUID().toString();
		db.userName = name + "用户";
		Log.i("ShareSDK", name + " 登录: " + db.userName);
		if (listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}

	/** 分享内容，按名存值 */
	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		protected void set(String key, Object value) {
			params.put(key, value);
		}

		public HashMap<String, Object> toMap() {
			return params;
		}

		public void setText(String text) {
			set("text", text);
		}

		public void setTitle(String title) {
			set("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			set("titleUrl", titleUrl);
		}

		public void setUrl(String url) {
			set("url", url);
		}

		public void setImageUrl(String imageUrl) {
			set("imageUrl", imageUrl);
		}

		public void setImageData(Bitmap imageData) {
			set("imageData", imageData);
		}

		public void setShareType(int shareType) {
			set("shareType", shareType);
		}

		public void setSite(String site) {
			set("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			set("siteUrl", siteUrl);
		}

		public void setVenueName(String venueName) {
			set("venueName", venueName);
		}

		public void setVenueDescription(String venueDescription) {
			set("venueDescription", venueDescription);
		}
	}
}
