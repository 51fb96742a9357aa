/*
 * Loads a bitmap for an ImageView whose tag holds a URL, trying three places in order: a small
 * in-memory WeakHashMap keyed by URL, then the SD cache, then the network through
 * ImageDownLoaderAsync. Each doTask overload first trims the map, then reads the URL from the
 * view's tag. A memory hit is shown at once; otherwise an async task is started that carries this
 * instance, so it can add what it loads back into the map. The callback overloads pass a
 * DownloadBitmap to the task, while doTaskWithNoCache skips both caches.
 */
package com.app.imagedeal;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.utils.UtilsLog;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * @ClassName: CheckImage
 * @Description: 控制图片下载
 */

public class CheckImage 
{
	/**
	 * Keys are URL strings, and in a WeakHashMap an entry can vanish once its key string is no
	 * longer strongly reachable elsewhere, so a hit may not last.
	 */
	public WeakHashMap<String, Bitmap> hm = null;
	
	public Context context = null;
	
	public CheckImage(Context context)
	{
		this.context = context;
		hm = new WeakHashMap<String, Bitmap>();
	}
	
	
	/**
	 * @Title: recycleBitmap
	 * @Description: 回收内存
	 */
	public void recycleBitmap()
	{
		if(hm == null)
		{
			return;
		}
		try
		{
			Iterator<Map.Entry<String, Bitmap>> iter = hm.entrySet().iterator();
			while (iter.hasNext())
			{
				Map.Entry<String, Bitmap> entry = iter.next();
				Bitmap bm = entry.getValue();
				if(bm != null && !bm.isRecycled())
				{
					// Recycling frees the pixel memory, so no view should draw this bitmap
					// afterwards.
					bm.recycle();
					System.gc();
				}
				iter.remove();
			}
			hm.clear();
		}
		catch(Exception e)
		{
		}
	}

	public void add(String urlString,Bitmap bm)
	{
		// The first bitmap stored for a URL is kept, and later adds for the same URL are ignored.
		if(hm.containsKey(urlString))
		{
			return;
		}
		hm.put(urlString, bm);
	}
	
	public void doTask(ImageView imgView,boolean isRound) throws OutOfMemoryError
	{
		try
		{
			
			// Once the map holds 16 or more entries, the whole map is dropped rather than single
			// entries being evicted.
			if(hm != null && hm.size() > 15)
			{
				hm.clear();
			}
			
			// A view without a tag throws here, the catch swallows it, and nothing loads.
			String url = imgView.getTag().toString();
			
			//从内存读取图片
			if(hm.containsKey(url))
			{
				Bitmap bm = hm.get(url);
				if(bm != null && !bm.isRecycled())
				{
					UtilsLog.i("bitmap", "from ram");
					imgView.setImageBitmap(bm);
					return;
				}
			}
			
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.checkImage = this;
			imageInfo.imageView = imgView;
			imageInfo.isRound = isRound;
			imageInfo.isReadCache = true;
			ImageDownLoaderAsync task = new ImageDownLoaderAsync(context);
			task.execute(imageInfo);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void doTask(ImageView imgView) throws OutOfMemoryError
	{
		doTask(imgView,false);
	}
	
	public void doTask(ImageView imgView,DownloadBitmap loadComplete,boolean isRound) throws OutOfMemoryError
	{
		try
		{
			if(hm != null && hm.size() > 15)
			{
				hm.clear();
			}
			
			String url = imgView.getTag().toString();
			
			//从内存读取图片
			if(hm.containsKey(url))
			{
				Bitmap bm = hm.get(url);
				if(bm != null && !bm.isRecycled())
				{
					UtilsLog.i("bitmap", "from ram");
					// Unlike the async path, a memory hit both calls back and sets the image on
					// the view.
					loadComplete.onLoadComplete(bm);
					imgView.setImageBitmap(bm);
					return;
				}
			}
			
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.checkImage = this;
			imageInfo.imageView = imgView;
			imageInfo.isRound = isRound;
			imageInfo.isReadCache = true;
			ImageDownLoaderAsync task = new ImageDownLoaderAsync(context,loadComplete);
			task.execute(imageInfo);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void doTask(ImageView imgView,DownloadBitmap loadComplete) throws OutOfMemoryError
	{
		doTask(imgView,loadComplete,false);
	}
	
	public void doTaskWithNoCache(ImageView imgView) throws OutOfMemoryError
	{
		try
		{
			if(hm != null && hm.size() > 15)
			{
				hm.clear();
			}
			
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.checkImage = this;
			imageInfo.imageView = imgView;
			// With this flag false, the task neither reads the SD cache nor stores the result in
			// the map or on SD.
			imageInfo.isReadCache = false;
			ImageDownLoaderAsync task = new ImageDownLoaderAsync(context);
			task.execute(imageInfo);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public interface DownloadBitmap
	{
		public void onLoadComplete(Bitmap bm);
	}
	
}
