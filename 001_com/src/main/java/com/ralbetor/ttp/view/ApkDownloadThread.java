/*
 * Downloads a file over HTTP on its own thread, saves it to a cache directory, and asks the system
 * to open the saved file as an Android package for installation. It works through the owning web
 * activity: it posts message 7 to that activity's messageHandler before starting, takes the file
 * name from the activity's getFileName, and uses the activity's context to start the installer.
 * All steps share one try block, so a failure at any step skips the install request and instead
 * shows an error toast on the main thread.
 */
package com.ralbetor.ttp.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ApkDownloadThread extends Thread
{
	/**
	 * The activity that started the download. It supplies the handler, the context and
	 * startActivity.
	 */
	private TTPActWeb web;
	private String url = "";

	public ApkDownloadThread(TTPActWeb paramTTPActWeb, String paramString)
	{
		this.web = paramTTPActWeb;
		this.url = paramString;
	}

	public final void run()
	{
		File localFile1;
		// Posted before any network work, so the activity is told even when the download fails
		// straight away.
		this.web.messageHandler.sendEmptyMessage(7);
		try
		{
			URL localURL = new URL(this.url);
			HttpURLConnection localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
			localHttpURLConnection.setRequestMethod("GET");
			localHttpURLConnection.setDoOutput(false);
			localHttpURLConnection.connect();
			String str1 = TTPActWeb.getFileName(localURL);
			// External storage is used only when its state is exactly "mounted", which means
			// writable; "mounted_ro" and every other state fall back to the app's private cache
			// directory.
			if (Environment.getExternalStorageState().equals("mounted"))
				localFile1 = new File(Environment.getExternalStorageDirectory(), "data/ttpDigitalCache");
			else
				localFile1 = this.web.getApplicationContext().getCacheDir();
			// The result of mkdirs is not checked; if the directory cannot be made, the
			// FileOutputStream below throws and the catch block reports it.
			if (!localFile1.exists())
				localFile1.mkdirs();
			String str2 = Environment.getExternalStorageState();
			if ("mounted".equals(str2))
				Log.d("Test", "sdcard mounted and writable");
			else if ("mounted_ro".equals(str2))
				Log.d("Test", "sdcard mounted readonly");
			else
				Log.d("Test", "sdcard state: " + str2);
			File localFile2 = new File(localFile1, str1);
			FileOutputStream localFileOutputStream = new FileOutputStream(localFile2);
			InputStream localInputStream = localHttpURLConnection.getInputStream();
			// Copies in 1 KB chunks. read returns -1 at end of stream, and a short final read
			// writes only its i bytes.
			byte[] arrayOfByte = new byte[1024];
			int i;
			while ((i = localInputStream.read(arrayOfByte)) != -1)
			{
				localFileOutputStream.write(arrayOfByte, 0, i);
			}
			// The output is closed before the installer starts, so the file is fully written when
			// it is opened.
			localFileOutputStream.close();
			localInputStream.close();
			// Hand the downloaded package to the system installer
			Intent localIntent = new Intent("android.intent.action.VIEW");
			localIntent.setDataAndType(Uri.fromFile(new File(localFile1, str1)), "application/vnd.android.package-archive");
			// The installer is launched in a new task.
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.web.startActivity(localIntent);
			return;
		}
		catch (final Exception localException1)
		{
			// The exception is captured as final so the posted Runnable can put its text in the
			// toast.
			localException1.printStackTrace();
			// Toasts must be shown from the main thread
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public final void run()
				{
					Toast.makeText(ApkDownloadThread.this.web.getApplicationContext(), "Error! " + localException1.toString(), Toast.LENGTH_LONG).show();
				}
			});
			return;
		}
	}
}
