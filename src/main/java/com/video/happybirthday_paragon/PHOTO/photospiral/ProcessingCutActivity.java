/*
 * Cuts the person out of the first selected photo and returns the result to the calling screen.
 * onCreate shows the photo full-screen, prepares a shared body-segmentation analyzer and an
 * interstitial ad, then starts loadImage, which decodes the photo on a background thread. The
 * decoded bitmap goes to applyCutOut. On success, applyCutOut empties the temp output folder and
 * starts SaveFile, which writes the foreground as a PNG and replaces the shared photo lists with
 * it. SaveFile then finishes with RESULT_OK or RESULT_CANCELED, and on some saves it first shows
 * the ad, finishing only when the ad closes or fails to show.
 */
package com.video.happybirthday_paragon.PHOTO.photospiral;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.staticclass.DialogLoading;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppConst;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Work begins in onCreate and ends with setResult and finish on one of several paths: a failed
 * decode, a failed segmentation, or a completed save.
 */
public class ProcessingCutActivity extends Activity {

    FrameLayout layoutRoot;
    int witdhScreen;
    int heightScreen;
    public String link_image_souce;

    /**
     * Static, so an ad loaded by one instance can be shown by a later one; it is cleared once
     * shown or when a load fails.
     */
    private static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Styling errors are only printed, so the screen still opens if the status bar can't be
        // coloured.
        try {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.parseColor("#000000"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        setContentView(R.layout.activity_main);


        // Sizes are in pixels; the width is reused later as both sides of the square decode size.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.BLACK);

        // finish() does not stop onCreate, so an empty list leaves link_image_souce null and the
        // code below still runs until the check at the next size test.
        if (MANAGER_DATA.list_photo_link.size() > 0) {
            link_image_souce = MANAGER_DATA.list_photo_link.get(0);
        } else {
            Toast.makeText(this, "Select photo again!", Toast.LENGTH_SHORT).show();
            finish();
        }

        ImageView iv = Util.createImageView(this, 0, 0, witdhScreen, heightScreen);
        layoutRoot.addView(iv);
        Glide.with(ProcessingCutActivity.this).load(link_image_souce).into(iv);

        // The analyzer is static and built only once, then reused by every later instance.
        if (mAnalyzer == null) {
            mAnalyzer = createAnalyzer();
        }

        // This second size check keeps the ad load and processing from starting when the list was
        // empty above.
        if (MANAGER_DATA.list_photo_link.size() == 0) {
            finish();
        } else {
            // A load is requested only when no ad is held; the callbacks write the static field,
            // so the ad serves later saves as well.
            if (mInterstitialAd == null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, AppConst.id_full_admob, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                mInterstitialAd = null;
                            }
                        });
            }
            new loadImage().execute();
        }
    }

    static MLImageSegmentationAnalyzer mAnalyzer;

    /**
     * Builds a body-segmentation analyzer with fine edge segmentation; setScene receives the value
     * 2 unchanged.
     */
    public MLImageSegmentationAnalyzer createAnalyzer() {

        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setExact(true) // Set whether to support fine segmentation.
                .setAnalyzerType(MLImageSegmentationSetting.BODY_SEG)
                .setScene(2)
                .create();
        MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
        return analyzer;
    }

    /**
     * Segmentation runs asynchronously, and its listeners continue the flow, so this method
     * returns before any result exists.
     */
    public void applyCutOut(Bitmap srcBit) {
        MLFrame frame = MLFrame.fromBitmap(srcBit);
        Task<MLImageSegmentation> task = mAnalyzer.asyncAnalyseFrame(frame);
        task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            @Override
            public void onSuccess(MLImageSegmentation mlImageSegmentation) {
                try {
                    // Deleting the temp folder and recreating all folders leaves the new cut-out
                    // as the only temp file. Any exception here is caught and dropped, and
                    // SaveFile is then not started.
                    Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));
                    AppUtil.createAllFolderIfNotExit();

                    new SaveFile(mlImageSegmentation.getForeground()).execute();

                } catch (Exception e) {
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // On a segmentation failure the loading dialog is closed and the caller receives
                // RESULT_CANCELED.
                DialogLoading.dimissedDialog_have_perent();
                setResult(Activity.RESULT_CANCELED, new Intent());
                finish();
            }
        });
    }

    /**
     * Decodes the first selected photo off the main thread and passes it to applyCutOut.
     */
    public class loadImage extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not kept; later steps close it through
            // DialogLoading.dimissedDialog_have_perent.
            Dialog dialog = DialogLoading.getNewProcess_Have_percent(ProcessingCutActivity.this, "Processing image..", false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // bitmap stays null when Glide threw an ExecutionException or InterruptedException,
            // because both are caught in doInBackground.
            if (bitmap != null) {
                applyCutOut(bitmap);
            } else {
                DialogLoading.dimissedDialog_have_perent();
                setResult(Activity.RESULT_CANCELED, new Intent());
                finish();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Both caches are skipped, so each run decodes the file fresh instead of reusing an
            // earlier bitmap.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.skipMemoryCache(true);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

            try {
                // The target size is square: on a 1080-pixel-wide screen Glide is asked for 1080
                // by 1080. get() blocks this background thread until the decode finishes or
                // throws.
                bitmap = Glide.with(ProcessingCutActivity.this)
                        .asBitmap()
                        .load(MANAGER_DATA.list_photo_link.get(0))
                        .apply(requestOptions)
                        .submit(witdhScreen, witdhScreen)
                        .get();

            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Static, so saves are counted across all instances of this activity.
     */
    public static int count_show_ad;

    /**
     * Saves the cut-out bitmap on a background thread, publishes it through MANAGER_DATA, and then
     * decides whether an ad is shown before finishing.
     */
    public class SaveFile extends AsyncTask<Void, Void, Void> {
        boolean result_ok;
        Bitmap source;

        public SaveFile(Bitmap source) {
            this.source = source;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogLoading.dimissedDialog_have_perent();
            // Trace: the first save sets the count to 1 and finishes at once. The second save sets
            // it to 2, and if an ad is held the count resets to 0 and the ad is shown. With no ad,
            // the count is not reset, so the third save sees 3 and tries again.
            count_show_ad++;
            if (count_show_ad >= 2) {
                if (mInterstitialAd != null) {
                    count_show_ad = 0;

                    // Here finish() is not called straight away; it waits for the dismiss or
                    // failure callback attached just below.
                    mInterstitialAd.show(ProcessingCutActivity.this);

                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            if (result_ok) {
                                Intent returnIntent = new Intent();
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            } else {
                                Intent returnIntent = new Intent();
                                setResult(Activity.RESULT_CANCELED, returnIntent);
                                finish();
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            setResult(result_ok ? RESULT_OK : Activity.RESULT_CANCELED, new Intent());
                            finish();
                        }

                        // Clearing the static reference makes the next onCreate request a fresh
                        // ad.
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                        }
                    });

                } else {
                    // No ad is held, so the activity finishes at once; the count stays at 2 or
                    // more, and the next save checks for an ad again.
                    if (result_ok) {
                        Intent returnIntent = new Intent();
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    } else {
                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_CANCELED, returnIntent);
                        finish();
                    }
                }

            } else {
                if (result_ok) {
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                    finish();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {


            // source is null when segmentation produced no foreground bitmap, which gives a
            // cancelled result.
            if (source != null) {
                // The time-based prefix keeps names distinct between runs inside the temp folder
                // that applyCutOut just emptied.
                String name = Util.createNameTime() + "body.png";
                Util.savePhotoBitmapFullPaht(source, AppUtil.getPath_Out_Temp(), name);
                final String pathPhoto = AppUtil.getPath_Out_Temp() + "/" + name;


                // Both lists are cleared before adding, so the caller finds exactly one entry, the
                // cut-out, at index 0 of each, with path and bitmap matching.
                MANAGER_DATA.list_photo_link.clear();
                MANAGER_DATA.list_bitmap_photo_link.clear();

                MANAGER_DATA.list_photo_link.add(pathPhoto);
                MANAGER_DATA.list_bitmap_photo_link.add(source);

                MANAGER_DATA.maskBody_Ogrinal = source;
                // AsyncTask makes this write from doInBackground visible to onPostExecute on the
                // main thread.
                result_ok = true;
            } else {
                result_ok = false;
            }

            return null;
        }
    }


}
