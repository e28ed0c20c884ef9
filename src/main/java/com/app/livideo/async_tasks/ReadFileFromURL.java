package com.app.livideo.async_tasks;

import android.os.AsyncTask;

import com.app.livideo.lv_app.LVInject;
import com.app.livideo.services.CacheVideosServiceManager;
import com.app.livideo.utils.TextUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Reads the given stream URLs in the background and returns the ones that were read.
 */
public class ReadFileFromURL extends AsyncTask<String, String, List<String>>
{

	private static volatile boolean isTaskCancelled = false;

	@Inject
	CacheVideosServiceManager cacheVideosServiceManager;

	public static void cancelTask()
	{
		isTaskCancelled = true;
	}

	// Return true if was cancelled
	private boolean isTaskCancelled()
	{
		return isTaskCancelled;
	}

	public ReadFileFromURL()
	{

	}

	/**
	 * Injects the dependencies before the background work starts
	 * */
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		LVInject.inject(this);
		// Cleared here, on the caller's thread, so a cancel that comes before the background
		// work starts is not lost
		isTaskCancelled = false;
	}

	/**
	 * Downloading file in background thread
	 * */
	@Override
	protected List<String> doInBackground(String... f_url)
	{
		List<String> urlsCached = new ArrayList<String>();
		// Go through of Strings array passed by parameters
		for (String streamUrl : f_url)
		{
			// Check if task was cancelled
			if (isTaskCancelled())
			{
				break;
			}

			try
			{
				// Check if stream url is valid
				if (!TextUtils.isNullOrEmpty(streamUrl))
				{
					URL url = new URL(streamUrl);
					URLConnection conection = url.openConnection();
					conection.connect();
					// getting file length
					int lenghtOfFile = conection.getContentLength();

					// input stream to read file - with 8k buffer, closed however the reading ends
					try (InputStream input = new BufferedInputStream(url.openStream(), 8192))
					{
						// 1kb buffer
						byte data[] = new byte[1024];

						long total = 0;

						int count;

						// Loop until there is no more data or the task was cancelled
						while ((count = input.read(data)) != -1 && !isTaskCancelled())
						{
							total += count;

							// publishing the progress....
							// After this onProgressUpdate will be called
							publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						}

						// Adding stream url to list of Strings, once it was read to its end
						if (count == -1)
							urlsCached.add(streamUrl);
					}
				}
			}
			catch (Exception e)
			{

			}
		}

		return urlsCached;
	}

	/**
	 * After completing background task stop the caching
	 * */
	@Override
	protected void onPostExecute(List<String> urlsCached)
	{
		cacheVideosServiceManager.stopCaching();
	}

}
