/*
 * Application subclass that stores itself in a static field on startup and creates one CheckImage.
 * Other code reaches that instance through getSelf.
 */
package com.app.huajiao;

import android.app.Application;
import android.util.DisplayMetrics;

import com.app.imagedeal.CheckImage;

/**
 * 应用入口：保存屏幕尺寸和全局的图片加载器
 */
public class MyApplication extends Application {

	public static DisplayMetrics metrics = new DisplayMetrics();
	public static int designWidth;
	public static int designhight;

	private static MyApplication self;

	public CheckImage checkImage;

	@Override
	public void onCreate() {
		super.onCreate();
		self = this;
		checkImage = new CheckImage(this);
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static MyApplication getSelf() {
		return self;
	}
}
