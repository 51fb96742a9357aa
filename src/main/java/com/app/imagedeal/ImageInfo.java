/*
 * Carries one view, its CheckImage owner and flags into ImageDownLoaderAsync.
 */
package com.app.imagedeal;

import android.widget.ImageView;

public class ImageInfo 
{
	
	public ImageView imageView = null;
	public CheckImage checkImage = null;
	public boolean isRound = false;
	
	//是否读取缓存
	public boolean isReadCache = true;

}
