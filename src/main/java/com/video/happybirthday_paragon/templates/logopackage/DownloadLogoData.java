/*
 * Downloads one file from a URL into the logo data folder under the given name, showing percent
 * progress in a ProgressBar and TextView. doInBackground streams the file in 1 KB chunks and sets
 * finishdownload only when the copy ends without cancellation. onPostExecute reads that flag on
 * the UI thread. On success it hands the file path to ListLogoActivity.finishDownloadVideo.
 * Otherwise it deletes the file and calls cancelDownloadVideo. cancelDow, called from the UI
 * thread, sets flag_cancel, which the copy loop checks on each chunk.
 */
package com.video.happybirthday_paragon.templates.logopackage;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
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

public class DownloadLogoData extends AsyncTask<Void, String, Void> {
    boolean flag_cancel=false;
    ProgressBar dialog ;

    String urlString ;
    ListLogoActivity mContext;
    String name ;
    boolean  finishdownload ;
    TextView percentTextView ;
    /**
     * Creates the app folders up front so that the output path's parent can exist before the
     * background copy opens it.
     */
    public DownloadLogoData(ListLogoActivity main, ProgressBar dialog, TextView tvpercent, String dataSource, String name){
        this.dialog=dialog;
        this.urlString=dataSource;
        this.mContext=main;
        this.name=name;
        percentTextView =tvpercent;
        AppUtil.createAllFolderIfNotExit();
        finishdownload=false;
    }

    public boolean isFinish(){
        return finishdownload;
    }
    /**
     * Besides raising the loop's stop flag, cancel(true) makes AsyncTask run onCancelled instead
     * of onPostExecute, so neither activity callback is reached by this path.
     */
    public void cancelDow(){
        finishdownload=false;
        flag_cancel=true;
        cancel(true);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        finishdownload=false;
    }

    @Override
    protected Void doInBackground(Void... params1) {
        try {
            // Only spaces are escaped, so "my logo.png" becomes "my%20logo.png". Other characters
            // are passed through unchanged.
            urlString=urlString.replace(" ", "%20");
            URL url = new URL(urlString);
            URLConnection conection = url.openConnection();
            conection.connect();
            // getContentLength returns -1 when the server sends no length, and the guard below
            // then skips progress updates entirely.
            int lenghtOfFile = conection.getContentLength();
            InputStream input = new BufferedInputStream(url.openStream(),
                    32 * 1024);

            Util.createDirIfNotExistsFullPaht(AppUtil.getPath_source_effect());

            String path=	AppUtil.getPath_LOGO_DATA_SDCARD()+"/"+name;
            OutputStream output = new FileOutputStream(path);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                if(finishdownload==true) break;
                // The loop stops at the next chunk after cancelDow, leaving a partial file that
                // the block below deletes.
                if(flag_cancel==true) break;
                total += count;
                if (lenghtOfFile > 0)
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
            // A download counts as finished only if the loop was not cancelled.
            if(flag_cancel==false) finishdownload=true;
            // a cancelled or failed download leaves no partial file behind
            if(finishdownload==false) {
                String pathFolder=	AppUtil.getPath_LOGO_DATA_SDCARD()+"/"+name;
                File linkfoder = new File(pathFolder);
                Util.deleteDir(linkfoder);

                Util.deleteDir(new File(path));
            }

        } catch (Exception e) {
            // Any I/O or URL failure leaves finishdownload false, so onPostExecute takes the
            // failure branch.
            finishdownload=false;
        }
        return null;
    }

    protected void onProgressUpdate(String... progress) {
        try {
            // A "unzip..99" message leaves the bar unchanged. Any value that does not parse as a
            // number fills the bar to 100. In both cases the text still shows the raw value
            // followed by "%".
            if(progress[0].equals("unzip..99") ){

            }else{
                dialog.setProgress(Integer.parseInt(progress[0]));
            }
        } catch (NumberFormatException e) {
            dialog.setProgress(100);
        }catch (Exception e) {
            dialog.setProgress(100);
        }
        percentTextView.setText(progress[0]+"%");
    }

    @SuppressWarnings("resource")
    protected void onPostExecute(Void result) {
        String linkFull="";
        try {
            if(finishdownload==true){
                // On success, UpdateLOGODownloadCount is started for this name before the activity
                // receives the full file path.
                new UpdateLOGODownloadCount(name).execute();
                linkFull=	AppUtil.getPath_LOGO_DATA_SDCARD()+"/"+name;
                Intent intent = new Intent();
                mContext.finishDownloadVideo(linkFull);
            }else{
                Toast.makeText(mContext, "Can't connect, Check your connect internet",
                        Toast.LENGTH_SHORT).show();
                final String linkFull2=	AppUtil.getPath_LOGO_DATA_SDCARD()+"/"+name;
                File linkfoder2 = new File(linkFull2);
                // The failed file is deleted both here on the UI thread and again on a background
                // thread before the activity is told to cancel.
                Util.deleteDir(linkfoder2);
                new Thread(){
                    public void run() {
                        File linkfoder2 = new File(linkFull2);
                        Util.deleteDir(linkfoder2);
                    };
                }.start();
                mContext.cancelDownloadVideo();
            }
        } catch (Exception e) {
            Log.e("xx", String.valueOf(e.getMessage()));
        }
    }
}
