/*
 * Lets the user pick an exact number of photos from the device's image store, crops each to a
 * per-template aspect ratio, cuts the person out with the ML Kit segmentation analyzer, and
 * returns the cut-outs through the shared MANAGER_DATA lists. Two background loaders fill an album
 * list and then a per-album image grid, and each loader reports back through its own main-thread
 * Handler. Taps on the grid append paths to the static listSelectPaht, which the bottom strip
 * mirrors. The next button starts a chain: one crop activity per path, then CopyFile, then
 * recursive segmentation in applyCutOut, and finally finishCut or a cancelled result. onStart must
 * build the handlers and observers before any load is requested, and onStop tears them down again.
 */
package com.video.happybirthday_paragon.templates.MUTIL_CUT_OUT;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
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
import com.theartofdev.edmodo.cropper.CropImage;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.adapter.CustomAlbumSelectAdapter;
import com.video.happybirthday_paragon.adapter.CustomImageSelectAdapter;
import com.video.happybirthday_paragon.adapter.helpers.Constants;
import com.video.happybirthday_paragon.adapter.helpers.HelperActivity;
import com.video.happybirthday_paragon.adapter.model.Album;
import com.video.happybirthday_paragon.adapter.model.Image;
import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.staticclass.DialogLoading;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.ReadInfor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/**
 * Screen flow: album list, then image grid for the chosen album, then the crop chain and the
 * cut-out chain; the result is delivered only through MANAGER_DATA and setResult, never through
 * the result Intent's extras.
 */
@SuppressWarnings("all")
public class GalleryActivity_MULTI_BODY extends HelperActivity {
    /**
     * How many photos must be picked; read from the "limit_number" extra and defaulting to 0, in
     * which case the next button never proceeds.
     */
    public int number_limit = 0;
    private FrameLayout layoutRoot;
    private ListView listViewAlbum;
    private CustomAlbumSelectAdapter adapterAlbum;
    private GridView gridView_Image;
    private ProgressBar progressBar;
    private Handler handlerAblum;
    /**
     * Worker thread for AlbumLoaderRunnable; startThreadAlbum replaces it only after
     * stopThreadAlbum has interrupted and joined the old one, so at most one album query runs at a
     * time.
     */
    private Thread threadAblum;
    private ContentObserver observerAlbum;
    /**
     * Column order matters: the album loader reads bucket id, bucket name and file path by index
     * 0, 1 and 2 of this array.
     */
    private final String[] projectionAlbum = new String[]{
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA};
    private ArrayList<Album> albums;
    private Handler handler_image;
    /**
     * Worker thread for ImageLoaderRunnable, managed with the same stop-then-start rule as the
     * album thread.
     */
    private Thread thread_image;
    private ContentObserver observer_image;
    /**
     * Read by index in ImageLoaderRunnable: 0 is the row id, 1 the display name, 2 the file path.
     */
    private final String[] projection_Image = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA};

    /**
     * Bucket display name of the album the user tapped; ImageLoaderRunnable filters on this name,
     * so buckets that share a display name show up as one grid.
     */
    private String album;
    private CustomImageSelectAdapter adapter_Image;
    private ArrayList<Image> images;
    private ActionMode actionMode_image;
    /**
     * Updated only from the arg1 of a repeat image-load message while an action mode is active.
     */
    private int countSelected_image;
    LinearLayout layoutContainImageSelect;
    TextView numberSelectText;
    FrameLayout layoutImageGrid;
    FrameLayout layoutListView;
    TextView titleText;
    /**
     * Chooses which handler permissionGranted sends the load request to: false loads albums, true
     * loads the current album's images.
     */
    public boolean isLoadImage = false;
    TextView titleLoad;
    /**
     * Optional backdrop: when non-null, finishCut and the KEY_ZOOM branch centre each cut-out on
     * it with Util.bitmapOverlayToCenter.
     */
    Bitmap bk_source;
    /**
     * Holds the loaded interstitial, or null; applyCutOut shows it only if it is non-null at the
     * moment the last cut-out finishes.
     */
    InterstitialAd mInterstitialAd;
    final String KEY_INDEX_NAME = "index_name";
    final int SELECT_PHOTO_SAVE = 1;

    /**
     * Init
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //status bar and navigation bar colours----------------------------------------------------------

        try {
            // Colours the status and navigation bars; any exception from these window calls is
            // caught and printed so that screen setup still goes on.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
            window.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //----------------------------------------------------------------------------------------------

        setContentView(R.layout.activity_album_select);

        // Resets the requested orientation on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Stores the display size in this class's static fields; loadAdViewButtomLayout and the
        // list height in setView read heightScreen, so this must run first.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        Intent myIntent = getIntent(); // gets the previously created intent
        if (myIntent == null) {
            finish();
        }
        // Two separate limits: number_limit gates this screen's selection, while Constants.limit
        // (default 10) is kept for the shared helper classes.
        number_limit = getIntent().getIntExtra("limit_number", 0);
        layoutRoot = findViewById(R.id.layout_album_select);
        Constants.limit = myIntent.getIntExtra("limit", 10);
        progressBar = findViewById(R.id.progress_bar_album_select);
        // The banner is built before setView because setView subtracts HIGHT_ADMOB_VIEW from the
        // list height and lifts the selection tray by it.
        loadAdViewButtomLayout();


        setView(findViewById(R.id.layout_album_select));
        setView();
        setView(layoutRoot);
        // listSelectPaht is static and so outlives earlier instances; clearing it here makes each
        // visit start with no picks.
        listSelectPaht.clear();
        resetFile1();


        layoutRoot.setBackgroundColor(Color.WHITE);

        // The segmentation analyzer is created once and reused by every applyCutOut call.
        if (mAnalyzer == null) {
            mAnalyzer = createAnalyzer();
        }
        loadAdmobFULL();

    }

    /**
     * Loads an interstitial asynchronously; the callback either stores the ad or clears the field,
     * and applyCutOut later checks that field.
     */
    public void loadAdmobFULL() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, AppConst.id_full_admob, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd = null;

            }
        });
    }

    /**
     * Pixel height of the bottom ad strip, used by setView both to shorten the list area and as
     * the bottom margin of the selection tray.
     */
    int HIGHT_ADMOB_VIEW;
    AdView adView;
    AdSize adSize;

    public void loadAdViewButtomLayout() {
        AdSize adSize = getAdSize();
        // Banner height plus 0.6% of the screen height; for example a 150 px banner on a 2000 px
        // screen gives 150 + 12 = 162.
        HIGHT_ADMOB_VIEW = adSize.getHeightInPixels(this) + (int) (heightScreen * 0.006);
        FrameLayout layoutFrame = Util.createFrameBottom(this,
                0, (int) (heightScreen * 0.0),
                witdhScreen, HIGHT_ADMOB_VIEW);
        layoutRoot.addView(layoutFrame);
        //=====================================================
        adView = new AdView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(layoutParams);
        // Banner Ads ID
        adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
        adView.setAdSize(adSize);
        layoutFrame.addView(adView);
        layoutFrame.setBackgroundColor(Color.parseColor("#6f6f6f"));
        // The ad request is only sent when STATUS_PURCHASE is false; the strip and its grey
        // background are still added either way.
        if (!AppConst.STATUS_PURCHASE) {

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }
        // Faint label placed at the top of the strip, behind the banner view, which was added to
        // the frame first.
        TextView titlePP = new TextView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        lp.topMargin = (int) (heightScreen * 0.02);
        titlePP.setLayoutParams(lp);
        titlePP.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titlePP.setTypeface(titlePP.getTypeface(), Typeface.NORMAL);
        titlePP.setTextColor(Color.parseColor("#ffffff"));
        layoutFrame.addView(titlePP);
        titlePP.setText("Loading Ad..");
        titlePP.setAlpha(0.5f);
    }


    /**
     * Empties the temporary image folder; any failure is swallowed, so a missing folder does not
     * stop onCreate.
     */
    public void resetFile1() {
        try {
            File file = new File(AppUtil.getPath_ImageTemp());
            Util.deleteDir(file);
        } catch (Exception e) {

        }
    }

    /**
     * Init observers
     */
    public void initLoadImage() {
        // Main-thread handler for image loading; ImageLoaderRunnable posts its own constants,
        // whose values equal the AlbumLoaderRunnable ones used in these cases.
        handler_image = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case AlbumLoaderRunnable.MESSAGE_START:
                        gridView_Image.setVisibility(View.INVISIBLE);
                        break;
                    case AlbumLoaderRunnable.MESSAGE_ERROR:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    // The first result builds the adapter and shows the grid; later results, such
                    // as those from the content observer, only refresh it.
                    case AlbumLoaderRunnable.MESSAGE_IMAGE_CREATE:
                        if (adapter_Image == null) {
                            // Thumbnail size is 30% of the width stored in
                            // ListDesignSlideshowActivity.
                            adapter_Image = new CustomImageSelectAdapter(getApplicationContext(), images, (int) (ListDesignSlideshowActivity.witdhScreen * 0.3));
                            gridView_Image.setAdapter(adapter_Image);
                            progressBar.setVisibility(View.INVISIBLE);
                            gridView_Image.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        } else {
                            adapter_Image.notifyDataSetChanged();
                            if (actionMode_image != null) {
                                //Gán số lượng image được chọn
                                countSelected_image = msg.arg1;
                                actionMode_image.setTitle(countSelected_image + " Selected");
                            }
                        }
                        break;
                    // 1001 is the load request sent by permissionGranted; it runs loadImages on
                    // the main thread, which then starts the worker.
                    case 1001:
                        loadImages();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // Reloads the current album whenever the media store's external image table changes while
        // the screen is started.
        observer_image = new ContentObserver(handler_image) {
            @Override
            public void onChange(boolean selfChange) {
                loadImages();
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer_image);
    }

    /**
     * Builds the album handler and observer; it also sets isLoadImage to false, so the next
     * permission result loads albums.
     */
    public void initLoadAlum() {
        isLoadImage = false;
        handlerAblum = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case AlbumLoaderRunnable.MESSAGE_START:
                        progressBar.setVisibility(View.VISIBLE);
                        listViewAlbum.setVisibility(View.INVISIBLE);
                        break;
                    case AlbumLoaderRunnable.MESSAGE_ERROR:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    // On the first result the adapter is created with 80 dp rows, the spinner is
                    // hidden and the list is shown; later results only call notifyDataSetChanged.
                    case AlbumLoaderRunnable.MESSAGE_ALBUM_CREATE:
                        //If the adapter is null, this is first time this activity's view is
                        //being shown, hence send FETCH_COMPLETED message
                        if (adapterAlbum == null) {
                            adapterAlbum = new CustomAlbumSelectAdapter(getApplicationContext(), albums, convertDipToPixels(80));

                            listViewAlbum.setAdapter(adapterAlbum);
                            progressBar.setVisibility(View.INVISIBLE);
                            listViewAlbum.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        } else {
                            //Live update mode
                            adapterAlbum.notifyDataSetChanged();
                        }
                        break;
                    case 1001:
                        loadAlbums();
                        break;

                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // Uses the two-argument onChange, while the image observer uses the one-argument form;
        // both trigger a full reload.
        observerAlbum = new ContentObserver(handlerAblum) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };

        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observerAlbum);
    }

    /**
     * Called to initiate loading the albums/photos
     */
    @Override
    protected void permissionGranted() {
        // Sends the 1001 request to whichever handler matches isLoadImage; both handlers exist
        // here because onStart creates them before calling checkPermission.
        if (isLoadImage == false)
            handlerAblum.sendMessage(handlerAblum.obtainMessage(1001));
        else
            handler_image.sendMessage(handler_image.obtainMessage(1001));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Handlers and observers are recreated on every start because onStop nulls them;
        // isLoadImage is reset so a returning user sees the album list load first.
        initLoadAlum();
        initLoadImage();
        isLoadImage = false;
        checkPermission();
    }

    /**
     * Called to stop loading photos/albums
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The threads are stopped and joined before the handlers are nulled; any message a loader
        // still sends is dropped by the null checks in sendMessageAlbum and sendMessageImage.
        stopThreadAlbum();
        stopThreadImage();
        getContentResolver().unregisterContentObserver(observerAlbum);
        observerAlbum = null;
        getContentResolver().unregisterContentObserver(observer_image);
        observer_image = null;
        if (handlerAblum != null) {
            handlerAblum.removeCallbacksAndMessages(null);
            handlerAblum = null;
        }
        if (handler_image != null) {
            handler_image.removeCallbacksAndMessages(null);
            handler_image = null;
        }
    }

    /**
     * Clear the resources
     */
    @Override
    protected void onDestroy() {
        // Drops the lists and lets each adapter release its resources; listViewAlbum and
        // gridView_Image are dereferenced without a check, so setView must have run.
        super.onDestroy();

        //Clear the albums ArrayList
        albums = null;

        //Clear the adapter
        if (adapterAlbum != null) {
            adapterAlbum.releaseResources();
        }
        listViewAlbum.setOnItemClickListener(null);

        //Clear the images
        images = null;

        //Clear the adapter
        if (adapter_Image != null) {
            adapter_Image.releaseResources();
        }
        gridView_Image.setOnItemClickListener(null);
    }

    /**
     * Handle configuration changes. Required to adjust
     * the span count of the grid.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Handle configuration changes to update the span count.
     *
     * @param orientation one of the {@link Configuration} {@code ORIENTATION} constants.
     */
    private void orientationBasedUI(int orientation) {
        // Sizes the adapters from the current metrics rather than from the orientation argument;
        // the grid is always set to 3 columns.
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (adapterAlbum != null) {
            /*Set the column width for album view*/
            int columnWidth = metrics.widthPixels / 4;
            adapterAlbum.setLayoutParams(columnWidth);
        }
        if (adapter_Image != null) {
            /*Set the column width for photos view*/
            int columnWidth = (int) (ListDesignSlideshowActivity.witdhScreen - (ListDesignSlideshowActivity.witdhScreen / 3.2)) / 3;
            adapter_Image.setLayoutParams(columnWidth);
        }
        if (gridView_Image != null) {
            int numOfCol = 3;
            gridView_Image.setNumColumns(numOfCol);
        }
    }

    @Override
    public void onBackPressed() {

        // While the image grid is showing (album list invisible), Back returns to the album list
        // instead of leaving; the back arrow in setView copies this logic.
        if (layoutListView != null) {
            if (layoutListView.getVisibility() == View.INVISIBLE) {
                layoutListView.setVisibility(View.VISIBLE);
                layoutImageGrid.setVisibility(View.INVISIBLE);
                titleText.setText("Select Photo");
            } else
                super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Albums
     */
    private class AlbumLoaderRunnable implements Runnable {
        /**
         * MESSAGE_ALBUM_CREATE and MESSAGE_IMAGE_CREATE share the value 2002, so both handlers'
         * create cases match whichever loader sent it.
         */
        final static int MESSAGE_START = 2001,
                MESSAGE_ALBUM_CREATE = 2002,
                MESSAGE_IMAGE_CREATE = 2002,
                MESSAGE_ERROR = 2005;

        @Override
        public void run() {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                //Init the ArrayList if it is null
                if (adapterAlbum == null) {
                    sendMessageAlbum(MESSAGE_START);
                }

                // Sorted by DATE_ADDED ascending, so walking the cursor from the last row visits
                // the newest images first.
                Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionAlbum, null, null, MediaStore.Images.Media.DATE_ADDED);
                if (cursor == null) {
                    sendMessageAlbum(MESSAGE_ERROR);
                    return;
                }

                final ArrayList<Album> temp = new ArrayList<Album>(cursor.getCount());
                HashSet<Long> albumSet = new HashSet<Long>();
                File file;
                // Newest-first traversal means each album's cover is its most recent image whose
                // file exists, and albums are listed by their latest addition.
                if (cursor.moveToLast()) {
                    do {
                        if (Thread.interrupted()) {
                            return;
                        }

                        long albumId = cursor.getLong(cursor.getColumnIndex(projectionAlbum[0]));
                        String album = cursor.getString(cursor.getColumnIndex(projectionAlbum[1]));
                        String image = cursor.getString(cursor.getColumnIndex(projectionAlbum[2]));

                        // A bucket id is only recorded once an existing file is found, so a bucket
                        // whose newest entry is a stale path can still be represented by an older
                        // image.
                        if (!albumSet.contains(albumId)) {
                            /*
                            It may happen that some image file paths are still present in cache,
                            though image file does not exist. Such entries belong to photos that
                            have been deleted, so they are skipped.
                             */
                            file = new File(image);
                            if (file.exists()) {
                                temp.add(new Album(album, image));
                                albumSet.add(albumId);
                            }
                        }

                    } while (cursor.moveToPrevious());
                }
                cursor.close();
                // The shared list is only touched on the UI thread; this runnable is queued on the
                // main looper before the create message below, so the list is filled before the
                // handler reacts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (albums == null) {
                            albums = new ArrayList<Album>();
                        }
                        albums.clear();
                        albums.addAll(temp);
                        if (adapterAlbum != null) {
                            adapterAlbum.notifyDataSetChanged();
                        }
                    }
                });

                // Any exception in the query or loop is swallowed, leaving the previous list and
                // the spinner as they were.
                sendMessageAlbum(MESSAGE_ALBUM_CREATE);
            } catch (Exception e) {

            }
        }

    }

    private void loadAlbums() {
        startThreadAlbum(new AlbumLoaderRunnable());
    }

    /**
     * Stopping first keeps at most one album thread alive and its result never races a newer one.
     */
    private void startThreadAlbum(Runnable runnable) {
        stopThreadAlbum();
        threadAblum = new Thread(runnable);
        threadAblum.start();
    }

    /**
     * interrupt alone is not enough; join blocks the caller until the loop sees Thread.interrupted
     * and returns.
     */
    private void stopThreadAlbum() {
        if (threadAblum != null && threadAblum.isAlive()) {
            threadAblum.interrupt();
            try {
                threadAblum.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No-op after onStop has nulled the handler.
     */
    private void sendMessageAlbum(int type) {
        if (handlerAblum == null) {
            return;
        }
        Message message = handlerAblum.obtainMessage();
        message.what = type;
        message.sendToTarget();
    }

    /**
     * Builds the whole screen in code: a top bar at 6% of height, a list area and an image grid in
     * the same frame position, and a bottom tray for selected thumbnails above the ad strip.
     */
    protected void setView() {
        getAdSize();
        FrameLayout layoutFrame = new FrameLayout(getApplicationContext());
        // Sizes come from the static metrics in ListDesignSlideshowActivity, while the tray term
        // in the list height uses this class's heightScreen.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen, (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        lp.gravity = Gravity.TOP;
        layoutFrame.setLayoutParams(lp);
        layoutRoot.addView(layoutFrame);
        ImageView imageView = Util.createImageViewLeft(getApplicationContext(), (int) (ListDesignSlideshowActivity.witdhScreen * 0.03), 0, (int) (ListDesignSlideshowActivity.heightScreen * 0.03), (int) (ListDesignSlideshowActivity.heightScreen * 0.03));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(imageView);
        layoutFrame.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutListView != null) {
                    if (layoutListView.getVisibility() == View.INVISIBLE) {
                        layoutListView.setVisibility(View.VISIBLE);
                        layoutImageGrid.setVisibility(View.INVISIBLE);
                        titleText.setText("Select Photo");
                    } else
                        GalleryActivity_MULTI_BODY.super.onBackPressed();
                } else {
                    GalleryActivity_MULTI_BODY.super.onBackPressed();
                }
            }
        });
        // Title sits 7% of the height from the left, to the right of the back arrow.
        titleText = Util.createTextViewCENTERLEFT(this, (int) (ListDesignSlideshowActivity.heightScreen * 0.07), 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleText.setTextColor(Color.parseColor("#444444"));
        titleText.setText("Select photos");
        layoutFrame.addView(titleText);
        layoutListView = new FrameLayout(this);
        // List height is the screen minus the top bar (7%), the ad strip and the tray (20%); e.g.
        // 2000 px with a 162 px strip gives 2000 - 140 - 162 - 400 = 1298 px.
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen,
                ListDesignSlideshowActivity.heightScreen -
                        (int) (ListDesignSlideshowActivity.heightScreen * 0.07) -
                        HIGHT_ADMOB_VIEW -

                        (int) (heightScreen * 0.2)
        );
        lp1.gravity = Gravity.TOP | Gravity.LEFT;
        lp1.topMargin = (int) (ListDesignSlideshowActivity.heightScreen * 0.07);
        layoutListView.setLayoutParams(lp1);
        layoutRoot.addView(layoutListView);
        listViewAlbum = new ListView(getApplicationContext());
        listViewAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Switching to the grid sets isLoadImage before LoadImage, so the permission
                // callback routes the request to the image handler.
                album = albums.get(i).name;
                isLoadImage = true;
                if (album != null) {
                    layoutListView.setVisibility(View.INVISIBLE);
                    layoutImageGrid.setVisibility(View.VISIBLE);
                    titleText.setText(album);
                    LoadImage();

                }
            }
        });
        listViewAlbum.setVerticalScrollBarEnabled(false);
        listViewAlbum.setDividerHeight(0);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.TOP | Gravity.LEFT;
        listViewAlbum.setLayoutParams(lp2);
        layoutListView.addView(listViewAlbum);
        //===========================================================================================================================
        layoutImageGrid = new FrameLayout(getApplicationContext());
        layoutImageGrid.setLayoutParams(lp1);
        layoutRoot.addView(layoutImageGrid);
        gridView_Image = new GridView(this);
        gridView_Image.setLayoutParams(lp2);
        layoutImageGrid.addView(gridView_Image);
        layoutImageGrid.setVisibility(View.INVISIBLE);
        //=======================================================================================================================

        FrameLayout layoutContain = new FrameLayout(getApplicationContext());
        layoutContain.setBackgroundColor(Color.parseColor("#f4f2f4"));
        FrameLayout.LayoutParams lp33 = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen, (int) (ListDesignSlideshowActivity.heightScreen * 0.2));
        lp33.gravity = Gravity.BOTTOM;
        lp33.bottomMargin = HIGHT_ADMOB_VIEW;
        layoutContain.setLayoutParams(lp33);
        layoutRoot.addView(layoutContain);
        // The 13%-high strip holds a horizontal scroller of thumbnails; the tray's remaining
        // height is used by the buttons and counter.
        FrameLayout layoutSelectImage = Util.createLayerBottom(getApplicationContext(), 0, (int) (ListDesignSlideshowActivity.heightScreen * 0.0),
                ListDesignSlideshowActivity.witdhScreen, (int) (ListDesignSlideshowActivity.heightScreen * 0.13));
        layoutContain.addView(layoutSelectImage);
        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        layoutSelectImage.addView(scrollView);
        layoutContainImageSelect = Util.createLayerLineroButton(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.addView(layoutContainImageSelect);
        // Next button, 6% of height tall and twice as wide, anchored top right in the tray.
        ImageView nextSelect = Util.createImageViewRightTop(getApplicationContext(),
                (int) (ListDesignSlideshowActivity.witdhScreen * 0.03),
                (int) (ListDesignSlideshowActivity.witdhScreen * 0.01),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.06 * 6d / 3d),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        nextSelect.setBackgroundResource(R.drawable.icon_next_select);
        layoutContain.addView(nextSelect);
        ImageView removerSelect = Util.createImageViewLeftTOP(getApplicationContext(),
                (int) (ListDesignSlideshowActivity.witdhScreen * 0.03),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.0),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.06),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        removerSelect.setBackgroundResource(R.drawable.icon_recyle_bin);
        layoutContain.addView(removerSelect);
        // Clears every pick and every thumbnail at once; the counter then reads "0 Selected".
        removerSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listSelectPaht.clear();
                numberSelectText.setText(listSelectPaht.size() + " Selected");
                layoutContainImageSelect.removeAllViews();

            }
        });
        // The counter's first text shows number_limit; later updates show the current pick count.
        numberSelectText = Util.createTextView(getApplicationContext(), (int) (ListDesignSlideshowActivity.witdhScreen * 0.19), (int) (ListDesignSlideshowActivity.heightScreen * 0.02), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numberSelectText.setText(number_limit + " Selected");
        numberSelectText.setTextColor(Color.parseColor("#cf7318"));
        layoutContain.addView(numberSelectText);
        gridView_Image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listSelectPaht != null) {
                    // Picks are accepted until the list holds number_limit paths; there is no
                    // duplicate check, so tapping the same photo twice adds its path twice.
                    if (listSelectPaht.size() < number_limit) {
                        if (i < images.size()) {

                            String path = images.get(i).path;
                            // The thumbnail's parent is the HorizontalScrollView, scrolled to the
                            // right so the newest pick is visible.
                            listSelectPaht.add(path);
                            numberSelectText.setText(listSelectPaht.size() + " Selected");
                            layoutContainImageSelect.addView(addImageSelect(images.get(i).path));
                            ((HorizontalScrollView) layoutContainImageSelect.getParent()).fullScroll(View.FOCUS_RIGHT);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        //Cut Out-----------------------------------------------------------------------------------
        nextSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The cut-out chain only starts when exactly number_limit photos are picked and
                // that number is above zero; otherwise every touch event shows the reminder toast.
                if (listSelectPaht.size() == number_limit && listSelectPaht.size() > 0) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        nextSelect.setScaleX(0.8f);
                        nextSelect.setScaleY(0.8f);
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            nextSelect.setScaleX(1f);
                            nextSelect.setScaleY(1f);
                        } catch (Exception e) {

                        }
                        // Resets the crop chain: currentSelect indexes listSelectPaht and
                        // listBodyCutContain collects cropped paths in the same order.
                        currentSelect = 0;
                        listBodyCutContain.clear();

                        // Ratio entries in infor.txt are 1-based; the first crop uses entry 1 and
                        // onActivityResult reads entry currentSelect + 2 for each following crop.
                        xImage = ReadInfor.readRatioImageX(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                        yImage = ReadInfor.readRatioImageY(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                        CropImage.activity(Uri.fromFile(new File(listSelectPaht.get(currentSelect)))).
                                setAspectRatio(xImage, yImage).start(GalleryActivity_MULTI_BODY.this);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Select " + number_limit + " photos", Toast.LENGTH_SHORT).show();
                }
                // Consuming every event is what lets this listener receive the ACTION_UP that
                // follows ACTION_DOWN.
                return true;
            }
        });


    }

    /**
     * Adaptive banner width in dp: screen pixels divided by density, e.g. 1080 / 3.0 gives 360 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; 80 dp at density 2.75 gives 220 +
     * 0.5, cast to 220.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Images
     */
    private class ImageLoaderRunnable implements Runnable {
        /**
         * Values deliberately match those used by handler_image's switch cases.
         */
        final static int MESSAGE_START = 2001,
                MESSAGE_IMAGE_CREATE = 2002,
                MESSAGE_ERROR = 2005;

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                //Init the ArrayList if it is null
                if (adapter_Image == null) {
                    sendMessageImage(MESSAGE_START);
                }

                // Ids of images marked selected whose files still exist are carried over, so a
                // reload keeps their selected flag.
                HashSet<Long> selectedImages = new HashSet<Long>();
                int length = 0;

                //Get the current selected images from adapter
                if (images != null) {
                    int size = images.size();

                    Image image;
                    for (int i = 0; i < size; i++) {
                        image = images.get(i);
                        if ((new File(image.path).exists()) && image.isSelected) {
                            selectedImages.add(image.id);
                        }
                    }
                }

                // Filters by bucket display name, newest first after walking from the last row,
                // mirroring the album loader.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection_Image, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{album}, MediaStore.Images.Media.DATE_ADDED);
                if (cursor == null) {
                    sendMessageImage(MESSAGE_ERROR);
                    return;
                }
                final ArrayList<Image> temp = new ArrayList<Image>(cursor.getCount());


                if (cursor.moveToLast()) {
                    length = 0;
                    do {
                        if (Thread.interrupted()) {
                            return;
                        }

                        long id = cursor.getLong(cursor.getColumnIndex(projection_Image[0]));
                        String name = cursor.getString(cursor.getColumnIndex(projection_Image[1]));
                        String path = cursor.getString(cursor.getColumnIndex(projection_Image[2]));

                        // A selected id is counted even if its file turns out to be missing below;
                        // the count goes out as arg1 of the create message.
                        boolean isSelected = selectedImages.contains(id);

                        if (isSelected) {
                            length += 1;
                        }

                        File file = new File(path);
                        if (file.exists()) {
                            temp.add(new Image(id, name, path, isSelected));
                        }

                    } while (cursor.moveToPrevious());
                }

                cursor.close();

                // Same hand-off as for albums: the list is swapped on the UI thread before the
                // create message is queued.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (images == null) {
                            images = new ArrayList<Image>();
                        }

                        //Re-add all the images extracted
                        images.clear();
                        images.addAll(temp);
                        if (adapter_Image != null) {
                            adapter_Image.notifyDataSetChanged();
                        }
                    }
                });
                sendMessageImage(MESSAGE_IMAGE_CREATE, length);
            } catch (Exception e) {

            }

        }

    }



    private void loadImages() {
        startThreadImage(new ImageLoaderRunnable());
    }

    /**
     * One image thread at a time; the previous one is interrupted and joined first.
     */
    private void startThreadImage(Runnable runnable) {
        stopThreadImage();
        thread_image = new Thread(runnable);
        thread_image.start();
    }

    private void stopThreadImage() {
        if (thread_image != null && thread_image.isAlive()) {
            thread_image.interrupt();
            try {
                thread_image.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Convenience form with arg1 set to 0.
     */
    private void sendMessageImage(int type) {
        sendMessageImage(type, 0);
    }

    private void sendMessageImage(int type, int arg) {
        if (handler_image == null) {
            return;
        }
        Message message = handler_image.obtainMessage();
        message.what = type;
        message.arg1 = arg;
        message.sendToTarget();
    }

    /**
     * Only flips the routing flag and asks for permission; loading itself starts from
     * permissionGranted.
     */
    public void LoadImage() {
        isLoadImage = true;
        checkPermission();
    }


    //Select Multi Image--------------------
    //Tạo list path Image---------------------
    public static ArrayList<String> listSelectPaht = new ArrayList<>();
    /**
     * Screen size from onCreate, static so other code can read it; most layout in this class uses
     * ListDesignSlideshowActivity's fields instead.
     */
    public static int witdhScreen;
    public static int heightScreen;

    /**
     * Builds one tray thumbnail: a square frame 13% of screen height, the image loaded by Glide at
     * 12%, and a remove badge in its top-left corner.
     */
    public FrameLayout addImageSelect(String paht) {

        FrameLayout layout = new FrameLayout(getApplicationContext());
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen * 0.13), (int) (ListDesignSlideshowActivity.heightScreen * 0.13));
        lp1.gravity = Gravity.BOTTOM;
        layout.setLayoutParams(lp1);

        ImageView imageView = new ImageView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen * 0.12), (int) (ListDesignSlideshowActivity.heightScreen * 0.12));
        lp.gravity = Gravity.BOTTOM;
        imageView.setPadding(4, 4, 4, 4);
        imageView.setLayoutParams(lp);
        layout.addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RequestOptions myOptions = new RequestOptions();
        myOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        myOptions.centerCrop();
        myOptions.placeholder(R.drawable.image_placeholder);
        Glide.with(getApplicationContext()).load(paht).apply(myOptions).into(imageView);
        ImageView imageExit = new ImageView(getApplicationContext());

        // Badge is a twentieth of the width, e.g. 54 px on a 1080 px screen, inset by width/50 and
        // width/100.
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen / 20, ListDesignSlideshowActivity.witdhScreen / 20);
        lp2.gravity = Gravity.TOP | Gravity.LEFT;
        lp2.topMargin = ListDesignSlideshowActivity.witdhScreen / 50;
        lp2.leftMargin = ListDesignSlideshowActivity.witdhScreen / 100;
        imageExit.setLayoutParams(lp2);
        imageExit.setBackgroundResource(R.drawable.icon_remove);
        layout.addView(imageExit);
        imageExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setBackground(null);
                imageView.setImageBitmap(null);
                imageExit.setBackgroundResource(0);
                layoutContainImageSelect.removeView(layout);
                // Removing by path deletes only the first matching entry, so with a path picked
                // twice one copy stays.
                if (listSelectPaht.size() == 1) {
                    listSelectPaht.clear();
                } else {
                    removeStringArray(listSelectPaht, paht);

                }
                numberSelectText.setText(listSelectPaht.size() + " Images");
            }
        });

        return layout;
    }

    /**
     * Removes the first equal entry and stops right away; continuing the for-each after remove
     * would make its iterator fail.
     */
    public void removeStringArray(ArrayList<String> listSelectPaht, String str) {
        for (String paht : listSelectPaht) {
            if (paht.equals(str)) {
                listSelectPaht.remove(paht);
                break;
            }
        }
    }


    //==============================================================
    public MLImageSegmentationAnalyzer createAnalyzer() {
        // Create an image segmentation analyzer.
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setExact(true)
                .setAnalyzerType(0)
                .setScene(2)
                .create();
        // Exact segmentation; the analyzer is built once in onCreate and shared by every
        // applyCutOut call.
        return MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
    }

    /**
     * currentSelect is the index of the photo being cropped; mAnalyzer must be non-null before
     * applyCutOut runs.
     */
    int currentEditImage = 0;
    MLImageSegmentationAnalyzer mAnalyzer;
    int currentSelect = 0;

    /**
     * Null data is ignored for every request code, so a crop closed without a result Intent leaves
     * the chain stopped where it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case KEY_ZOOM:
                    if (resultCode == RESULT_OK) {
                        try {
                            Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));
                            AppUtil.createAllFolderIfNotExit();
                            // Takes the first shared bitmap as the source, keeps a plain copy as
                            // temp.png, and when bodies are expected replaces it with the
                            // effect-and-mask result.
                            Bitmap bitmap = MANAGER_DATA.LIST_BITMAP_LOGO.get(0);
                            MANAGER_DATA.LIST_BITMAP_LOGO.clear();
                            Util.savePhotoBitmap(bitmap, AppUtil.getPath_Out_Temp(), "temp.png");
                            if (MANAGER_DATA.number_body > 0) {
                                Bitmap imageCutBody = applyEffectToBody(bitmap, 1);
                                Bitmap bitmapCrop = Util.cropBitmapWithMask(imageCutBody, bitmap);
                                if (bk_source != null) {
                                    bitmapCrop = Util.bitmapOverlayToCenter(bk_source, bitmapCrop);
                                }
                                MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmapCrop);

                            }

                            setResult(Activity.RESULT_OK, new Intent());
                            finish();
                        } catch (Exception e) {
                            Toast.makeText(GalleryActivity_MULTI_BODY.this, "Can't select photos", Toast.LENGTH_SHORT).show();
                            finish();

                        }
                    }
                    // continues with the crop result check below
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK && result != null) {
                        // Example with 3 picks: results at currentSelect 0 and 1 start crops 2 and
                        // 3 with ratio entries 2 and 3; the result at 2 (size - 1) ends the chain.
                        if (currentSelect >= listSelectPaht.size() - 1) {
                            Uri resultUri = result.getUri();
                            listBodyCutContain.add(resultUri.getPath());
                            // The picked paths are replaced by the cropped files so that
                            // applyCutOut segments the cropped images, in pick order.
                            listSelectPaht.clear();
                            for (int b = 0; b < listBodyCutContain.size(); b++) {
                                listSelectPaht.add(listBodyCutContain.get(b));
                            }
                            new CopyFile().execute();
                        } else {
                            Uri resultUri = result.getUri();
                            listBodyCutContain.add(resultUri.getPath());
                            // Ratio entry currentSelect + 2 belongs to the next photo, since
                            // entries are 1-based and currentSelect has not yet advanced.
                            xImage = ReadInfor.readRatioImageX(currentSelect + 2, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                            yImage = ReadInfor.readRatioImageY(currentSelect + 2, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                            currentSelect++;
                            CropImage.activity(Uri.fromFile(new File(listSelectPaht.get(currentSelect)))).
                                    setAspectRatio(xImage, yImage).start(GalleryActivity_MULTI_BODY.this);
                        }
                    }
                    break;
                // Request 2000 forwards its result Intent unchanged and closes this screen.
                case 2000:
                    if (resultCode == RESULT_OK) {
                        if (data != null)
                            setResult(RESULT_OK, data);
                        finish();
                    }

                    break;
            }
        }
    }


    int xImage, yImage;
    /**
     * Request code checked in onActivityResult for the single-bitmap branch.
     */
    final int KEY_ZOOM = 338;
    /**
     * Cropped file paths in the same order as the picks; applyCutOut reaches them through
     * listSelectPaht after the copy.
     */
    ArrayList<String> listBodyCutContain = new ArrayList<>();

    /**
     * Looks up entry index of infor.txt: type 0 returns the input untouched, type 1 returns a new
     * grayscale bitmap, any other type returns the input.
     */
    public Bitmap applyEffectToBody(Bitmap bitmap, int index) {
        int type = ReadInfor.readTypeEffect(index, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
        float light = 0.2f;
        if (type == 0) {
            return bitmap;
        } else if (type == 1) {
            GPUImage gpuImage = new GPUImage(this);
            GPUImageFilterGroup filters = new GPUImageFilterGroup();
            GPUImageGrayscaleFilter gpuImageGrayscaleFilter = new GPUImageGrayscaleFilter();
            GPUImageBrightnessFilter gpuImageBrightnessFilter = new GPUImageBrightnessFilter(light);
            filters.addFilter(gpuImageGrayscaleFilter);
            gpuImage.setFilter(filters);
            bitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
            return bitmap;
        }
        return bitmap;
    }

    /**
     * Shows the percent dialog, empties the shared lists off the main thread, then starts
     * segmentation from the first cropped path in onPostExecute.
     */
    public class CopyFile extends AsyncTask<Void, Integer, Void> {
        Bitmap source_body;
        String link_body_source;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogLoading.getNewProcess_Have_percent(GalleryActivity_MULTI_BODY.this, "Loading", false).show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.skipMemoryCache(true);
            options.centerCrop();
            // Both shared lists must be empty so that applyCutOut's appends line up index by index
            // with listSelectPaht.
            MANAGER_DATA.LIST_BITMAP_LOGO.clear();
            MANAGER_DATA.LIST_LINK_LOGO.clear();
            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Message format is "(index + 1)/total", e.g. index 0 of 3 shows "1/3"; -1 shows a
            // toast instead.
            if (DialogLoading.progressStatus_have_percent != null) {
                if (values[0] != -1)
                    DialogLoading.progressStatus_have_percent.setMessage((values[0] + 1) + "/" + listSelectPaht.size());
                else
                    Toast.makeText(GalleryActivity_MULTI_BODY.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Runs on the main thread; applyCutOut handles its own errors, so this catch only
                // guards against anything it rethrows.
                applyCutOut(listSelectPaht, 0);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Turns the raw foregrounds in LIST_BITMAP_LOGO into final bodies: effect, mask crop, optional
     * backdrop, PNG in the temp output folder, path in LIST_LINK_LOGO.
     */
    public void finishCut() {
        try {
            Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));
            AppUtil.createAllFolderIfNotExit();
            ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
            MANAGER_DATA.LIST_LINK_LOGO.clear();
            // Bounded by both number_body and the list size: with number_body 2 and three
            // foregrounds, only temp0.png and temp1.png are made and the third is dropped when the
            // list is replaced.
            for (int i = 0; i < MANAGER_DATA.number_body; i++) {
                if (i < MANAGER_DATA.LIST_BITMAP_LOGO.size()) {
                    Bitmap bitmap = MANAGER_DATA.LIST_BITMAP_LOGO.get(i);
                    Bitmap imageCutBody = applyEffectToBody(bitmap, i + 1);
                    Bitmap bitmapCrop = Util.cropBitmapWithMask(imageCutBody, bitmap);
                    if (bk_source != null) {
                        bitmapCrop = Util.bitmapOverlayToCenter(bk_source, bitmapCrop);
                    }
                    bitmapArrayList.add(bitmapCrop);
                    // Effect index i + 1 follows infor.txt's 1-based entries, so the first body
                    // reads entry 1.
                    String paht = Util.savePhotoBitmap(bitmapCrop, AppUtil.getPath_Out_Temp(), "temp" + i + ".png");
                    MANAGER_DATA.LIST_LINK_LOGO.add(paht);
                }
            }
            // The list is refilled only after the loop, so every iteration reads the untouched raw
            // foreground.
            MANAGER_DATA.LIST_BITMAP_LOGO.clear();
            MANAGER_DATA.LIST_BITMAP_LOGO.addAll(bitmapArrayList);
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } catch (Exception e) {
            Toast.makeText(GalleryActivity_MULTI_BODY.this, "Can't select photos", Toast.LENGTH_SHORT).show();
            finish();

        }
    }

    /**
     * Segments one path, then recurses with index + 1 from the success callback, so frames are
     * analysed one at a time and foregrounds are appended in path order.
     */
    public void applyCutOut(ArrayList<String> list_source_body, int index) {
        try {
            MLFrame frame = MLFrame.fromFilePath(this, Uri.fromFile(new File(list_source_body.get(index))));
            // Asynchronous; results arrive in the listeners below, after this method has returned.
            Task<MLImageSegmentation> task = mAnalyzer.asyncAnalyseFrame(frame);
            task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                @Override
                public void onSuccess(MLImageSegmentation mlImageSegmentation) {
                    // The temp output folder is wiped and recreated on every successful frame,
                    // before finishCut writes into it.
                    Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));
                    AppUtil.createAllFolderIfNotExit();

                    if (mlImageSegmentation.getForeground() != null) {
                        // The last path ends the chain; example with 2 paths: index 0 appends and
                        // recurses, index 1 lands here.
                        if (index >= list_source_body.size() - 1) {
                            DialogLoading.dimissedDialog_have_perent();
                            // With an interstitial loaded, the final foreground is added and
                            // finishCut called only from the dismiss or failed-to-show callbacks;
                            // otherwise it happens immediately.
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(GalleryActivity_MULTI_BODY.this);

                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        Bitmap bitmap = mlImageSegmentation.getForeground();
                                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                                        finishCut();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;

                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {


                                        Bitmap bitmap = mlImageSegmentation.getForeground();
                                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                                        finishCut();
                                    }
                                });


                            } else {

                                Bitmap bitmap = mlImageSegmentation.getForeground();
                                MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                                finishCut();
                            }


                        } else {
                            // Intermediate frames store the raw foreground; effect and masking
                            // happen later in finishCut.
                            Bitmap bitmap = mlImageSegmentation.getForeground();
                            Bitmap bitmapCrop = bitmap;
                            MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmapCrop);
                            applyCutOut(listSelectPaht, index + 1);
                        }
                    } else {

                        // Any frame with no foreground aborts the whole batch: the shared list is
                        // emptied and the screen closes with RESULT_CANCELED.
                        DialogLoading.dimissedDialog_have_perent();
                        MANAGER_DATA.LIST_BITMAP_LOGO.clear();
                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_CANCELED, returnIntent);
                        finish();


                    }

                }
            }).addOnFailureListener(new OnFailureListener() {
                // A failed analysis cancels the batch the same way as an empty foreground.
                @Override
                public void onFailure(Exception e) {
                    DialogLoading.dimissedDialog_have_perent();
                    MANAGER_DATA.LIST_BITMAP_LOGO.clear();
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    finish();
                }
            });
        } catch (Exception e) {
            // Synchronous failures, such as an index past the end of an empty list or an
            // unreadable file, also cancel and close.
            DialogLoading.dimissedDialog_have_perent();
            MANAGER_DATA.LIST_BITMAP_LOGO.clear();
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        }
    }


    /**
     * Creates only the last folder level, writes a quality-100 JPEG and returns its path, or an
     * empty string if writing fails.
     */
    public String savePhoto(Bitmap bmp, String path, String name) {
        File dir = new File(path);
        dir.mkdir();
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return file.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Decimal text of the number.
     */
    public String fromInt(int number) {
        return String.valueOf(number);
    }


    /**
     * Asks the media scanner to index the file so it shows up in media store queries, and in turn
     * in the loaders here.
     */
    public void scanPhoto(final String imageFileName) {
        Intent mediaScanIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File f = new File(imageFileName);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }


    /**
     * Frame duration from the pick count: up to 20 gives 1.5, e.g. 10 picks; 21 to 50 and anything
     * larger give 1.0, e.g. 30 or 80 picks.
     */
    public void calutationDuration() {
        duration_frame = 1.0f;
        if (listSelectPaht.size() <= 20)
            duration_frame = 1.5f;
        else if (listSelectPaht.size() <= 50)
            duration_frame = 1.0f;

    }

    float duration_frame = 1;

}
