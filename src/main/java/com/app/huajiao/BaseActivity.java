/*
 * Base for most screens. onCreate stores the activity as mContext and records the screen width in
 * pixels. Helpers convert dp, show toasts and manage one lazily created progress dialog.
 * Subclasses must handle header clicks and react whenever that dialog closes.
 */
package com.app.huajiao;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.app.view.MyProgressDialog;

/**
 * 所有界面的基类（MainActivity 除外）
 */
public abstract class BaseActivity extends Activity {

	protected Context mContext;
	/** 屏幕宽度，像素 */
	protected int mWidth;
	private MyProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mWidth = getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Adding 0.5 before the cast rounds to nearest instead of truncating. For example, 3 dp at
	 * density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
	 */
	public int dp2Px(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void toast() {
		toast("网络连接失败，请稍后再试");
	}

	public void startProgressDialog() {
		// The dialog and its listener are created once and reused. Every dismissal of it,
		// including through stopProgressDialog, reaches onProgressDialogDismiss.
		if (mProgressDialog == null) {
			mProgressDialog = MyProgressDialog.createDialog(this);
			mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					onProgressDialogDismiss(dialog);
				}
			});
		}
		mProgressDialog.show();
	}

	public void stopProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	public abstract void dealHeaderClick(int type);

	public abstract void onProgressDialogDismiss(DialogInterface dialog);
}
