/*
 * Loads one ImageView's bitmap on a background thread and delivers it on the UI thread.
 * doInBackground reads the URL from the view's tag and, when caching is on, tries the SD cache
 * first. Otherwise it downloads and decodes the bytes, and with caching on it stores the result in
 * the owning CheckImage's map and on SD. onPostExecute hands a non-null bitmap to the
 * DownloadBitmap callback if one was given, else sets it on the view.
 */
package com.app.imagedeal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.app.utils.UtilsLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * @ClassName: ImageDownLoaderAsync
 * @Description: 加载
 */
public class ImageDownLoaderAsync extends AsyncTask<ImageInfo, Void, Bitmap> {

	/**
	 * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the UI
	 * thread.
	 */
	private ImageView imgView = null;

	private Context context = null;

	private String urlString = null;
	
	private boolean isRound = false;
	
	private CheckImage.DownloadBitmap loadComplete;

	public ImageDownLoaderAsync(final Context context) 
	{
		this.context = context;
	}
	
	public ImageDownLoaderAsync(final Context context,CheckImage.DownloadBitmap loadComplete) 
	{
		this.context = context;
		this.loadComplete = loadComplete;
	}

	@Override
	protected Bitmap doInBackground(ImageInfo... img) 
	{
		Bitmap bm = null;
		
		imgView = img[0].imageView;

		urlString = imgView.getTag().toString();
		
		isRound = img[0].isRound;
		
		InputStream is = null;
		ByteArrayOutputStream outstream = null;

		UtilsLog.i("bitmap", "isReadChache:" + img[0].isReadCache);
		
		//从缓存中读取
		if(img[0].isReadCache)
		{
			UtilsLog.i("bitmap", "assume read image from sd");
			bm = ImageCacheManager.getBmpFromSD(urlString,context);
			if (bm != null) 
			{
				UtilsLog.i("bitmap", "from sd");
				img[0].checkImage.add(urlString, bm);
			}
			
		}
		if(bm == null)
		{
			UtilsLog.i("bitmap", "from net");
			try 
			{
				URL url = new URL(urlString);
				URLConnection con = url.openConnection();
				con.setReadTimeout(1000*6);

				//从网络上下载
				is = con.getInputStream();
				if (null != is) 
				{
					outstream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = -1;
					while ((len = is.read(buffer)) != -1) 
					{
						outstream.write(buffer, 0, len);
					}

					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					// With inJustDecodeBounds set, this pass returns null and only fills in
					// outWidth and outHeight.
					bm = BitmapFactory.decodeByteArray(outstream.toByteArray(), 0, outstream.toByteArray().length, options);
					options.inJustDecodeBounds = false;

					// For any positive height this is 2, for example 800 / 400.0 = 2, which halves
					// both dimensions; a zero height yields NaN, which casts to 0 and falls back
					// to 1.
					int sampleSize = (int) (options.outHeight / (options.outHeight * 0.5f));
					if (sampleSize <= 0)
						sampleSize = 1;
					options.inSampleSize = sampleSize;
					bm = BitmapFactory.decodeByteArray(outstream.toByteArray(), 0, outstream.toByteArray().length, options);

				}
				//保存到集合中
				if (bm != null && img[0].isReadCache)
				{
					img[0].checkImage.add(urlString, bm);
					ImageCacheManager.saveBmpToSD(urlString, bm, context);
				}

			} 
			catch (Exception e) {
				e.printStackTrace();
			} 
			finally {
				try {
					if (null != outstream)
						outstream.close();
					if (null != is)
						is.close();

				} catch (Exception e) {
				}
			}
		}
		
		return bm;
	}

	@Override
	protected void onPostExecute(Bitmap bm) {
		try 
		{
			if (bm != null) 
			{
				if(loadComplete != null)
				{
					// With a callback, the view is not set here, so the callback must display the
					// bitmap itself.
					loadComplete.onLoadComplete(bm);
					return;
				}
				imgView.setImageBitmap(bm);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

}
