/*
 * Downloads the file at urlString into the online-music path that AppUtil builds from name,
 * showing percent progress in the given dialog. onPreExecute shows the dialog, doInBackground
 * copies the stream in 1 KB chunks, and onPostExecute dismisses the dialog and shows a toast if
 * the copy threw. cancelDow sets a flag that the copy loop checks before each chunk, and isFinish
 * lets a caller poll whether the task has ended without being cancelled.
 */
package com.video.happybirthday_paragon.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileMusic extends AsyncTask<Void, String, Void> {
	/** progress dialog to show user that the download is processing. */
	ProgressDialog dialog;
	/** application context. */
	Context mContext;

	String urlString;
	String name;
	boolean cancelDownload;
	/**
	 * Set to false only when doInBackground throws, which makes onPostExecute show the "Can't
	 * download" toast.
	 */
	boolean flag = true;
	/**
	 * Becomes true after a completed copy or a failed one, but never after a cancel.
	 */
	boolean finishdownload;

	public DownloadFileMusic(Context context, ProgressDialog progress,
			String urlString, String name) {
		this.dialog = progress;
		this.urlString = urlString;
		this.mContext = context;
		this.name = name;
		AppUtil.createAllFolderIfNotExit();
	}

	public boolean isFinish() {
		return finishdownload;
	}

	public void cancelDow() {
		cancelDownload = true;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.show();
		flag = true;
	}

	@Override
	protected Void doInBackground(Void... params) {

		int count;
		try {
			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();
			conection.connect();
			// getting file length
			int lenghtOfFile = conection.getContentLength();
			// input stream to read file - with 8k buffer
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			AppUtil.createAllFolderIfNotExit();
			// Output stream to write file
			String pathMusic = AppUtil.get_Path_DATA_Music_ONline(name);
			OutputStream output = new FileOutputStream(pathMusic);
			byte data[] = new byte[1024];
			long total = 0;
			// Cancellation is checked only between chunks, so a cancel takes effect after at most
			// one more blocking read.
			while ((count = input.read(data)) != -1) {
				if (cancelDownload)
					break;
				total += count;
				// publishing the progress....
				if (lenghtOfFile > 0)
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				// writing data to file
				output.write(data, 0, count);
			}
			// flushing output
			output.flush();
			// closing streams
			output.close();
			input.close();
			if (!cancelDownload) {
				finishdownload = true;
			}
			// A cancelled download leaves a partial file, so that path is passed to
			// Util.deleteDir.
			if (cancelDownload) {
				File f = new File(pathMusic);
				Util.deleteDir(f);
			}

		} catch (Exception e) {
			Log.e("Error: ", String.valueOf(e.getMessage()));
			flag = false;
			// A failure still counts as finished unless it was cancelled, so callers polling
			// isFinish stop waiting.
			if (!cancelDownload) {
				finishdownload = true;
			}
		}
		return null;

	}

	protected void onProgressUpdate(String... progress) {
		// setting progress percentage
		dialog.setProgress(Integer.parseInt(progress[0]));

	}

	@Override
	protected void onPostExecute(Void result) {
		if (!flag)
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT)
					.show();
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {

		} finally {
			dialog = null;
		}

	}
}
