/*
 * Downloads a sample video for PreviewVideoActivityAds into the video ads folder, under the file
 * name held in AppConst.video_name_file, and shows percent progress as text and arc on a
 * CircleProgressBar. Nothing is unpacked. On success the bar is hidden and
 * do_load_video_ex_sucess(name) is called. On failure a toast is shown, a folder named after name
 * under the effect path is removed, and the bar is hidden. Cancellation works through cancelDow
 * setting flag_cancel, which the read loop checks after every chunk.
 */
package com.video.happybirthday_paragon.PHOTO.templates;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.video.happybirthday_paragon.PHOTO.lib.AppConst;
import com.video.happybirthday_paragon.PHOTO.lib.AppUtil;
import com.video.happybirthday_paragon.PHOTO.lib.CircleProgressBar;
import com.video.happybirthday_paragon.PHOTO.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileVideoExampleAds extends AsyncTask<Void, String, Void> {

	CircleProgressBar dialog;
	PreviewVideoActivityAds mContext;
	String urlString;
	String name;
	boolean finishdownload;
	boolean flag_cancel = false;

	public DownloadFileVideoExampleAds(PreviewVideoActivityAds mContext,
			CircleProgressBar diaProgressBar, String urlsource, String name) {
		this.dialog = diaProgressBar;
		this.urlString = urlsource;
		this.mContext = mContext;
		this.name = name;
		AppUtil.createAllFolderIfNotExit();
		finishdownload = false;
		// Starts the bar's label at "0" before any progress arrives.
		diaProgressBar.setText("0");
	}

	public boolean isFinish() {
		return finishdownload;
	}

	public void cancelDow() {
		finishdownload = false;
		flag_cancel = true;
		this.cancel(true);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		finishdownload = false;
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			urlString = urlString.replace(" ", "%20");
			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();

			conection.connect();

			// file length, used for a 0-100% progress bar
			int lengthOfFile = conection.getContentLength();
			InputStream input = new BufferedInputStream(url.openStream(), 8192 * 4);

			Util.createDirIfNotExistsFullPaht(AppUtil
					.getPath_source_video_ads());
			String pathfile = AppUtil.getPath_source_video_ads() + "/"
					+ AppConst.video_name_file;
			// Only the shared file name from AppConst is validated here; the name field plays no
			// part in this path.
			if (!isInsideFolder(AppUtil.getPath_source_video_ads(), pathfile)) {
				input.close();
				throw new IOException("Invalid file name: "
						+ AppConst.video_name_file);
			}

			OutputStream output = new FileOutputStream(pathfile);

			// The 1 MB buffer means progress is published at most once per chunk of up to 1 MB.
			byte data[] = new byte[1024 * 1024];

			long total = 0;
			int count;
			while ((count = input.read(data)) != -1 && !finishdownload
					&& !flag_cancel) {
				total += count;
				if (lengthOfFile > 0)
					publishProgress("" + (int) ((total * 100) / lengthOfFile));
				output.write(data, 0, count);
			}

			output.flush();

			output.close();
			input.close();
			if (flag_cancel == false)
				finishdownload = true;

			// A cancelled or incomplete download deletes the partly written video file.
			if (finishdownload == false) {
				String linkFull = AppUtil.getPath_source_video_ads() + "/"
						+ AppConst.video_name_file;
				Util.deleteDir(new File(linkFull));
			} else {
				// onProgressUpdate ignores this marker completely, so neither the text nor the arc
				// changes.
				publishProgress("unzip..99");
			}
		} catch (Exception e) {
			finishdownload = false;

		}
		return null;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		try {
			if (!values[0].equals("unzip..99")) {
				String st = "" + values[0];
				// Strings longer than 5 characters are cut to their first 4. Percent values have
				// at most 3 characters, so only longer values are shortened.
				if (st.length() > 5) {
					st = st.substring(0, 4);
				}
				dialog.setText(st);

				dialog.setProgress(Integer.parseInt(values[0]));

			}
		} catch (NumberFormatException e) {
			// A value that is not numeric moves the arc to 100.
			dialog.setProgress(100);
		} catch (Exception e) {
			dialog.setProgress(100);
		}

	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			if (finishdownload == true) {
				if (dialog != null) {
					dialog.setVisibility(View.INVISIBLE);
				}

				mContext.do_load_video_ex_sucess(name);
			} else {
				Toast.makeText(mContext,
						"Can't connect, Check your connect internet",
						Toast.LENGTH_SHORT).show();
				// Cleanup on failure targets the effect folder path built from name, not the video
				// file path used for the download.
				final String linkFull = AppUtil.getPath_source_effect(name);
				if (isInsideFolder(AppUtil.getPath_source_effect(), linkFull)) {
					Util.deleteDir(new File(linkFull));
					new Thread() {
						@Override
						public void run() {
							Util.deleteDir(new File(linkFull));
						}
					}.start();
				}

				if (dialog != null) {
					dialog.setVisibility(View.INVISIBLE);
				}

			}
		} catch (Exception e) {

			Log.e("xx", String.valueOf(e.getMessage()));

		}
	}

	private static boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// A path equal to the folder itself, or a sibling that shares the prefix, returns
			// false because of the appended separator. An IOException also returns false.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
