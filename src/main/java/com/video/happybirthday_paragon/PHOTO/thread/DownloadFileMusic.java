/*
 * Downloads one file from a URL into the app's online-music folder on a background thread while a
 * progress dialog shows the percent done. onPreExecute shows the dialog, doInBackground copies the
 * stream in 1024-byte chunks and publishes percent strings, onProgressUpdate parses them into the
 * dialog, and onPostExecute shows a toast on failure and dismisses the dialog. A caller can call
 * cancelDow at any time; the copy loop checks that flag on each pass, and a cancelled download's
 * partial file is deleted. isFinish reports whether the task ended without being cancelled.
 */
package com.video.happybirthday_paragon.PHOTO.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.video.happybirthday_paragon.PHOTO.lib.AppUtil;
import com.video.happybirthday_paragon.PHOTO.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileMusic extends AsyncTask<Void, String, Void> {

    String urlString ;
    /**
     * flag turns false only when doInBackground throws; finishdownload turns true after a full
     * copy or after an error, but never after a cancel.
     */
    boolean flag=true,finishdownload;
    Context mContext;
    String name;

    public boolean isFinish() {
        return finishdownload;
    }

    public void cancelDow() {
        this.cancelDownload = true;
    }

    /**
     * Set from the caller through cancelDow and read by the copy loop on the background thread.
     */
    boolean cancelDownload;
    ProgressDialog dialog;

    public DownloadFileMusic(Context context, ProgressDialog dialog, String urlString, String name){
        this.dialog=dialog;
        this.urlString=urlString;
        this.mContext=context;
        this.name=name;
        AppUtil.createAllFolderIfNotExit();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.show();
        flag=true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            URL url = new URL(urlString);
            URLConnection conexion = url.openConnection();
            conexion.connect();
            // The connection is used only for this length; the bytes come from url.openStream, a
            // second request. getContentLength gives -1 when the server sends no length, and then
            // no progress is published.
            int lenghtOfFile = conexion.getContentLength();

            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            AppUtil.createAllFolderIfNotExit();
            String path= AppUtil.get_Path_DATA_Music_ONline(name);
            OutputStream output = new FileOutputStream(path);

            byte data[] = new byte[1024];

            long total = 0;
            int count;
            // The chunk is read before the cancel flag is checked, so the last chunk read after
            // cancelling is never written.
            while ((count = input.read(data)) != -1&&!cancelDownload) {
                total += count;
                // The percent is computed in long arithmetic before the cast, e.g. 512000 of
                // 1024000 bytes gives "50".
                if (lenghtOfFile > 0)
                    publishProgress(""+(int)((total*100)/lenghtOfFile));

                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
            if(!cancelDownload)
                finishdownload=true;
            // a cancelled download leaves a partial file behind
            if(cancelDownload){
                Util.deleteDir(new File(path));
            }

        } catch (Exception e) {
            Log.e("Error: ", String.valueOf(e.getMessage()));
            flag=false;
            // An error sets finishdownload only when the user had not cancelled, so isFinish stays
            // false for a cancelled task that also failed.
            if(!cancelDownload)
                finishdownload=true;
        }

        return null;
    }
    @Override
    protected void onProgressUpdate(String... progress) {
        // Each published value is a whole-number string from the loop, so parseInt does not throw
        // here.
        dialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(Void result) {
        if(!flag){
            Toast.makeText(mContext,"Can't download", Toast.LENGTH_SHORT).show();
        }
        try {
            if (dialog != null&&dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
        finally{
            // Dropping the dialog means this task cannot show it again.
            dialog=null;
        }
    }
}
