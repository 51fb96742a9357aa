/*
 * Returns a bitmap for a URL synchronously. It tries the SD cache first; otherwise it fetches the
 * bytes over the network, decodes them at full size and saves the result back to SD. It blocks on
 * network I/O, so it must run off the UI thread. Returns null if both the cache and the download
 * fail.
 */
package com.app.imagedeal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ImageDownLoader 
{

	//用于下载时加锁
	private static Lock lock = new ReentrantLock();
	
	/**
	 * @Title: 图片处理函数
	 * @Description: 下载图片到sd
	 */
	public static Bitmap DownLoad(final String urlString,final Context context)
	{
		Bitmap bm = null;
		
		bm = ImageCacheManager.getBmpFromSD(urlString,context);
		
		//判断是否存在，若不存在 则下载
		if(bm != null)
		{
			return bm;
		}
		
		// The static lock lets only one network fetch through this method run at a time across all
		// threads, while the SD read above stays unlocked.
		lock.lock();
		try 
		{
			URL url = new URL(urlString);
			URLConnection con = url.openConnection();
			con.setReadTimeout(1000*6);
			InputStream is = null;
			ByteArrayOutputStream outstream = null;
			try {

				con.setDoInput(true);
				con.setDoOutput(false);
				is = con.getInputStream();
				if (null != is) {
					outstream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = -1;
					while ((len = is.read(buffer)) != -1) {
						outstream.write(buffer, 0, len);
					}
					bm = BitmapFactory.decodeByteArray(outstream.toByteArray(), 0, outstream.toByteArray().length);
				}
				if(bm != null)
				{
					ImageCacheManager.saveBmpToSD(urlString,bm,context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (null != outstream)
						outstream.close();
					if (null != is)
						is.close();
				
				} catch (Exception e) {
				}
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			lock.unlock();
		}
		
		return bm;
	}

}
