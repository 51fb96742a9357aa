/*
 * Share helper. Setters store the share fields, then show either shares at once in silent mode or
 * puts the text in an editable dialog and shares whatever the user leaves there. share copies the
 * stored fields plus that text into ShareParams and sends them to the platform named by
 * setPlatform. It shows a toast on completion, failure or cancel. setDialogMode and
 * disableSSOWhenAuthorize do nothing.
 */
package com.app.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.app.huajiao.R;

import java.util.HashMap;

/**
 * 一键分享：先在编辑框里改文字，再分享到指定平台
 */
public class OnekeyShare {

	private int notifyIcon;
	private String notifyTitle;
	/**
	 * These stay null until set, and share passes them to ShareParams as they are.
	 */
	private String title, titleUrl, text, url, site, siteUrl, venueName, venueDescription, platform;
	private boolean silent;

	public void setNotification(int icon, String title) {
		notifyIcon = icon;
		notifyTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public void setVenueDescription(String venueDescription) {
		this.venueDescription = venueDescription;
	}

	/** 静默分享：不显示编辑框 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/** 必须设置，否则 show 时无平台可分享 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** 编辑界面总以弹出窗口显示 */
	public void setDialogMode() {
	}

	/** 分享不经授权，无 SSO 可关 */
	public void disableSSOWhenAuthorize() {
	}

	public void show(final Context context) {
		// Silent mode sends the stored text unchanged, with no chance to edit it.
		if (silent) {
			share(context, text);
			return;
		}
		// The dialog edits a copy of the text. The copy is read only when the share button is
		// pressed, so the user's edits are sent, but the stored text field itself never changes.
		final EditText editText = new EditText(context);
		editText.setText(text);
		new AlertDialog.Builder(context).setTitle(R.string.share).setView(editText)
				.setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(context, editText.getText().toString());
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private void share(final Context context, String shareText) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(shareText);
		sp.setUrl(url);
		sp.setSite(site);
		sp.setSiteUrl(siteUrl);
		sp.setVenueName(venueName);
		sp.setVenueDescription(venueDescription);
		// The name must be one ShareSDK recognises, such as QQ.NAME or SinaWeibo.NAME, as
		// LoginActivity uses.
		Platform plat = ShareSDK.getPlatform(platform);
		// A new listener is set on every share. The context captured here is used for the toasts
		// and string lookups when the result arrives.
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				Toast.makeText(context, context.getString(R.string.share_completed), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				Toast.makeText(context, context.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Toast.makeText(context, context.getString(R.string.share_canceled), Toast.LENGTH_SHORT).show();
			}
		});
		plat.share(sp);
	}
}
