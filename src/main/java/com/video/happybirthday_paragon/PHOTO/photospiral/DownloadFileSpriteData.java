/*
 * Downloads an archive on a background thread into the effect folder as name.ip and reports
 * percent progress to a circular progress view. When the download completes, it unzips the archive
 * there and deletes it. The finishdownload and flag_cancel flags, shared by the UI thread and the
 * worker, decide the outcome: the read loop stops when either is set. onPostExecute then either
 * reports success to DownloadTransperentActivity.downloadFinish or shows a toast and removes the
 * effect's folder.
 */
package com.video.happybirthday_paragon.PHOTO.photospiral;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.CircleProgressBar;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.templates.UpdateDownloadCount;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileSpriteData extends AsyncTask<Void, String, Void> {

	CircleProgressBar dialog;

	String urlString = null;

	DownloadTransperentActivity mContext;

	String name;

	/**
	 * Becomes true only after a full, uncancelled download; isFinish lets the activity decide
	 * whether cancelling is needed.
	 */
	boolean finishdownload;
	boolean flag_cancel = false;

	public DownloadFileSpriteData(DownloadTransperentActivity context,
			CircleProgressBar dialog, String urlString, String name) {
		this.dialog = dialog;
		this.urlString = urlString;
		this.mContext = context;
		this.name = name;

		AppUtil.createAllFolderIfNotExit();
		finishdownload = false;
		dialog.setText("0");
	}

	public boolean isFinish() {
		return finishdownload;
	}

	/**
	 * Raises flag_cancel so the read loop stops at its next check. After cancel(true), AsyncTask
	 * calls onCancelled instead of onPostExecute, so no toast or finish callback follows.
	 */
	public void cancelDow() {
		this.finishdownload = false;
		this.flag_cancel = true;
		super.cancel(true);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		finishdownload = false;
	}

	@Override
	protected Void doInBackground(Void... p) {
		try {
			// Only spaces are encoded; any other characters in the link pass into the URL
			// unchanged.
			urlString = urlString.replace(" ", "%20");
			URL url = new URL(urlString);
			// This connection is used only to read Content-Length; the bytes come from the
			// separate stream that openStream opens below.
			URLConnection conection = url.openConnection();
			conection.connect();
			// this will be useful so that you can show a typical 0-100%
			// progress bar
			int lengthOfFile = conection.getContentLength();

			InputStream input = new BufferedInputStream(url.openStream(), 32768);
			Util.createDirIfNotExistsFullPaht(AppUtil
					.getPath_source_effect());

			final String pathsave = AppUtil.getPath_source_effect();
			String pathfilesave = pathsave + "/" + name + ".ip";
			// Rejects a name whose canonical path leaves the folder, such as one with ../
			// segments, before any output file is created.
			if (!isInsideFolder(pathsave, pathfilesave)) {
				input.close();
				throw new IOException("Invalid file name: " + name);
			}
			OutputStream output = new FileOutputStream(pathfilesave);

			byte data[] = new byte[1024 * 1024];

			long total = 0;

			int count;

			while ((count = input.read(data)) != -1 && !finishdownload
					&& !flag_cancel) {
				total += count;
				if (lengthOfFile > 0)
					publishProgress((int) (total * 100 / lengthOfFile) + "");
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();

			// Getting here without a cancel means the stream ended normally, so the download
			// counts as complete.
			if (!flag_cancel)
				finishdownload = true;

			// Only a cancelled download reaches this branch; the partial archive and any extracted
			// folder are removed.
			if (!finishdownload) {
				final String pathUnzip = AppUtil.getPath_source_effect_video_example(name);
				final String PATHZIP = AppUtil.getPath_source_effect() + "/" + name + ".ip";
				Util.deleteDir(new File(pathUnzip));
				Util.deleteDir(new File(PATHZIP));
				Util.deleteDir(new File(pathfilesave));

			} else {
				String pathfile = "unzip..99";
				// Marker string that onProgressUpdate skips, so the view keeps its last percent
				// while unzipping.
				publishProgress(pathfile);

				final String PATHZIP = AppUtil.getPath_source_effect() + "/" + name + ".ip";
				Util.unzip(PATHZIP, AppUtil.getPath_source_effect());
				Util.deleteDir(new File(PATHZIP));
			}
		} catch (Exception c) {

			// Any network, file or unzip error lands here and sends onPostExecute down the failure
			// path.
			finishdownload = false;

		}

		return null;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		try {

			if (!progress[0].equals("unzip..99")) {
				String text_number = progress[0] + "";

				int maxLength = 5;
				// Strings longer than five characters are cut to four; ordinary percents such as
				// 100 pass unchanged.
				if (text_number.length() > maxLength)
					text_number = text_number
							.substring(0, maxLength - 1);
				dialog.setText(text_number);
				dialog.setProgress(Integer.parseInt(progress[0]));
			}
		} catch (NumberFormatException e) {
			// A progress string that is not an integer sets the ring to full.
			dialog.setProgress(100);
		} catch (Exception e) {
			dialog.setProgress(100);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		try {

			if (finishdownload) {

				UpdateDownloadCount c = new UpdateDownloadCount(name);
				c.execute();
				if (dialog != null)
					dialog.setVisibility(CircleProgressBar.INVISIBLE);
				mContext.downloadFinish(name);
			} else {
				Toast.makeText(mContext,
						"Can't connect, Check your connect internet",
						Toast.LENGTH_SHORT).show();

				final String linkFull = AppUtil.getPath_source_effect(name);
				// Deletes only when the effect path lies inside the effect folder; the same
				// deletion then runs again on a background thread.
				if (isInsideFolder(AppUtil.getPath_source_effect(), linkFull)) {
					Util.deleteDir(new File(linkFull));
					Thread th = new Thread() {
						@Override
						public void run() {
							Util.deleteDir(new File(linkFull));
						}
					};

					th.start();
				}
				if (dialog != null)
					dialog.setVisibility(CircleProgressBar.INVISIBLE);

			}
		} catch (Exception e) {
			Log.e("xx", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Compares canonical paths, with a separator added to the base so that a sibling such as
	 * effect2 does not match a base named effect.
	 */
	private static boolean isInsideFolder(String base, String path) throws IOException {
		String basePath = new File(base).getCanonicalPath();
		String targetPath = new File(path).getCanonicalPath();
		return targetPath.startsWith(basePath + File.separator);
	}

}
