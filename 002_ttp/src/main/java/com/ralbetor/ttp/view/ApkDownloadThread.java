package com.ralbetor.ttp.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ApkDownloadThread extends Thread {
	private TTPActWeb web;
	private String url = "";
	
	public ApkDownloadThread(TTPActWeb activity, String url) {
		this.web = activity;
		this.url = url;
	}
	
	public final void run() {
		web.mHandler.sendEmptyMessage(7);
		try {			
			FileOutputStream fos = null;
			InputStream is;
			URL u = new URL(url); 
			HttpURLConnection conn = (HttpURLConnection) u.openConnection 
		();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);			
			conn.connect();
			String path = TTPActWeb.getFileName(u);
			File dir = null;
			
			if (Environment.getExternalStorageState().equals(
		            Environment.MEDIA_MOUNTED)) { 
				dir = new File(Environment.getExternalStorageDirectory(), "data/ttpDigitalCache");

		    } else {
		    	dir = web.getApplicationContext().getCacheDir();
		    }

			if(!dir.exists()) {
				dir.mkdirs();
			}
			
			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)) {
				 Log.d("Test", "sdcard mounted and writable");
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				 Log.d("Test", "sdcard mounted readonly");
			} else {
				 Log.d("Test", "sdcard state: " + state);
			}
			
			final File file = new File(dir,path);
			fos = new FileOutputStream(file); 
			is = conn.getInputStream();
			
			byte[] buffer = new byte[1024]; 
			int len = 0; 
			  
			while( (len = is.read(buffer)) != -1 ) {
				fos.write(buffer, 0, len);
			}

			fos.close();
			is.close(); 			
			
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(dir,path)), "application/vnd.android.package-archive");  
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			web.startActivity(intent);		
									
		} catch (final Exception e) {
			e.printStackTrace();
			// Toast needs the UI thread's looper
			web.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(web.getApplicationContext(), "Error! " + e.toString(), Toast.LENGTH_LONG).show();
				}
			});
		}	
    }		
}
