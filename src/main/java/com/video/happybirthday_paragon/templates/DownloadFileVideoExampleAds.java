/*
 * Downloads a file on a background thread straight to AppConst.video_name_file in the video-ads
 * folder, showing percent progress on a CircleProgressBar. Nothing is unzipped: the stored file is
 * the result. On cancel or error the partial file is deleted. onPostExecute hides the bar and
 * either calls do_load_video_ex_sucess on the PreviewVideoActivityAds or shows a toast. cancelDow
 * raises flag_cancel, which the copy loop checks for each chunk.
 */
package com.video.happybirthday_paragon.templates;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.CircleProgressBar;
import com.video.happybirthday_paragon.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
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
                                       CircleProgressBar dialog, String string, String name) {
        this.dialog = dialog;
        urlString = string;
        this.mContext = mContext;
        this.name = name;
        AppUtil.createAllFolderIfNotExit();
        finishdownload = false;
        // The label starts at "0"; the bar passed in must be non-null, since setText runs before
        // any check.
        dialog.setText("0");
    }

    public boolean isFinish() {
        return finishdownload;
    }

    public void cancelDow() {
        finishdownload = false;
        flag_cancel = true;
        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so this class
        // leaves the bar visible after a cancel.
        DownloadFileVideoExampleAds.this.cancel(true);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        finishdownload = false;
    }

    protected Void doInBackground(Void... params) {
        try {
            urlString = urlString.replace(" ", "%20");
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();
            connection.connect();
            // getting file length
            int lenghtOfFile = connection.getContentLength();
            // input stream to read file - with 32k buffer
            InputStream input = new BufferedInputStream(url.openStream(), 8 * 4 * 1024);

            Util.createDirIfNotExistsFullPaht(AppUtil.getPath_source_video_ads());


            // Every download writes to the same file whatever name is, so each run overwrites the
            // previous one.
            String link_path = AppUtil.getPath_source_video_ads() + "/" + AppConst.video_name_file;
            // Output stream to write file
            OutputStream output = new FileOutputStream(link_path);

            byte data[] = new byte[1024 * 1024];

            long total = 0;

            // Percent is total*100/length, e.g. 256 KiB of 1 MiB gives "25". Nothing is published
            // when the length is unknown (-1), and the chunk read when cancel is seen is not
            // written.
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                if (finishdownload || flag_cancel) break;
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
            // Only a loop that reached end of stream without cancellation counts as finished.
            if (!flag_cancel)
                finishdownload = true;
            if (!finishdownload) {
                String pa = AppUtil.getPath_source_video_ads() + "/" + AppConst.video_name_file;
                // A cancelled copy deletes the partial file.
                Util.deleteDir(new File(pa));
            } else {
                // Sent only as a finished signal; onProgressUpdate ignores it, so the bar keeps
                // its last value.
                publishProgress("unzip..99");
            }
        } catch (Exception e) {
            // An error anywhere in the download leaves finishdownload false, leading onPostExecute
            // to the toast path.
            finishdownload = false;
        }
        return null;
    }

    int count;

    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
        try {
            if (!progress[0].equals("unzip..99")) {

                String p = ("" + progress[0]);
                if (p.length() > 5)
                    p = p.substring(0, 4);
                dialog.setText(p);
                dialog.setProgress(Integer.parseInt(progress[0]));

            }
        } catch (NumberFormatException e) {
            dialog.setProgress(100.0F);
        } catch (Exception e) {
            dialog.setProgress(100.0F);
        }
    }

    @Override
    protected void onPostExecute(Void file_url) {
        try {
            if (finishdownload) {
                if (dialog != null)
                    dialog.setVisibility(View.INVISIBLE);
                mContext.do_load_video_ex_sucess(name);
            } else {
                Toast.makeText(mContext, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
                // The failure path removes the effect folder for name, once here and once on a new
                // thread.
                final String linkFull = AppUtil.getPath_source_effect(name);
                Util.deleteDir(new File(linkFull));
                new Thread() {
                    public void run() {
                        Util.deleteDir(new File(linkFull));
                    }
                }.start();
                if (dialog != null)
                    dialog.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Log.e("xx", String.valueOf(e.getMessage()));
        }
    }
}
