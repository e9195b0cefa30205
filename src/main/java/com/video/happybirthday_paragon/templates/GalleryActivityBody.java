package com.video.happybirthday_paragon.templates;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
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
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

public class GalleryActivityBody extends HelperActivity {


    /**
     * Raw pixel size of the default display, set in onCreate; static so other code can read it.
     * HIGHT_ADMOB_VIEW and the ad strip are sized from heightScreen, so both must be assigned
     * before loadAdViewButtomLayout runs.
     */
    public static int witdhScreen, heightScreen;
    /**
     * There is one observer, handler and thread for the album list and one for the image grid;
     * each is created in onStart and released in onStop.
     */
    private ContentObserver observerAlbum, observer_image;
    private Handler handlerAblum, handler_image;
    private Thread threadAblum, thread_image;
    private ListView listViewAlbum;
    private GridView gridView_Image;
    private FrameLayout layoutRoot;
    private ProgressBar progressBar;
    private CustomAlbumSelectAdapter adapterAlbum;
    private CustomImageSelectAdapter adapter_Image;
    /**
     * Bucket display name of the album tapped in the list; ImageLoaderRunnable uses it as the only
     * selection argument of its MediaStore query.
     */
    private String album;
    public int INDEX_LOGO = 0;
    private ArrayList<Album> albums;
    private ArrayList<Image> images;
    /**
     * When non-null, the image handler's 2002 branch sets its title to the selected count carried
     * in msg.arg1.
     */
    private ActionMode actionMode_image;
    private int countSelected_image;

    AdSize adSize;
    /**
     * Exact number of photos the caller wants; grid taps stop adding at this count, and the next
     * button only starts cropping when the selection size equals it.
     */
    public int number_limit = 0;

    TextView titleText, numberSelectText;
    TextView titleLoad;
    FrameLayout layoutListView, layoutImageGrid;
    LinearLayout layoutContainImageSelect;
    /**
     * Path and view used by the UCrop result: the path is looked up in listSelectPaht to be
     * replaced, and the view is reloaded with the cropped file.
     */
    String curentCrop;
    ImageView currenImageCrop;
    String linkTempLogo2;
    /**
     * Column order matters: AlbumLoaderRunnable reads bucket id, bucket name and file path by
     * index 0, 1 and 2 of this array.
     */
    private final String[] projectionAlbum = new String[]{
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
    };
    /**
     * Read by index in ImageLoaderRunnable as id, display name and file path, so reordering would
     * swap the values each index returns.
     */
    private final String[] projection_Image = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
    };

    /**
     * Selected file paths in the order they were picked; that order decides crop order, which
     * ratio entry each crop uses, and the order of the cut-out bitmaps. Static, so onCreate clears
     * it to drop any earlier session's picks.
     */
    public static ArrayList<String> listSelectPaht = new ArrayList<String>();
    public static ArrayList<Bitmap> listBitmapSelect = new ArrayList<Bitmap>();

    /**
     * Loads an interstitial asynchronously; mInterstitialAd holds it once loaded and is reset to
     * null on failure, and applyCutOut shows it only when it is non-null.
     */
    public void loadAdmobFULL() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, AppConst.id_full_admob, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Set to null after the ad is shown or fails to show, so a single loaded ad is shown at most
     * once.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set statusbar
        try {
            // Status-bar styling sits in its own try block so a failure there only logs and does
            // not stop the screen from being built.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
            window.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        setContentView(R.layout.activity_album_select);
        // On Android 8.0 (API 26) the requested orientation is left unchanged; on every other
        // level it is set to unspecified.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // Must come before loadAdViewButtomLayout, which computes HIGHT_ADMOB_VIEW and the ad
        // strip size from heightScreen.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // Both extras default to 0 when absent; Constants.limit comes from a separate "limit"
        // extra and defaults to 10.
        number_limit = getIntent().getIntExtra("limit_number", 0);
        INDEX_LOGO = getIntent().getIntExtra("INDEX_LOGO", 0);
        layoutRoot = (FrameLayout) findViewById(R.id.layout_album_select);
        Constants.limit = intent.getIntExtra("limit", 10);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_album_select);
        // Must run before setView(), which subtracts HIGHT_ADMOB_VIEW from the list height and
        // uses it as the bottom margin of the selection panel; in the other order that value would
        // still be 0.
        loadAdViewButtomLayout();

        setView((FrameLayout) findViewById(R.id.layout_album_select));
        // The no-argument overload defined below builds the whole picker UI (top bar, album list,
        // photo grid, selection panel) inside layoutRoot.
        setView();
        setView(layoutRoot);
        // Both lists are static, so clearing them here stops selections from a previous visit
        // carrying over into this one.
        listSelectPaht.clear();
        listBitmapSelect.clear();
        resetFile1();


        // background
        layoutRoot.setBackgroundColor(Color.WHITE);

        // The segmentation analyzer is created once per activity and reused for every frame by
        // applyCutOut and analyse.
        if (mAnalyzer == null) {
            mAnalyzer = createAnalyzer();
        }
    }

    AdView adView;

    /**
     * Banner height in pixels plus 0.6% of heightScreen; for example, a 150 px banner on a 2000 px
     * screen gives 150 + 12 = 162.
     */
    int HIGHT_ADMOB_VIEW;

    /**
     * Builds a grey strip at the bottom of layoutRoot that holds an adaptive banner and a "Loading
     * Ad.." label. The strip keeps its height even when no ad is requested, so the layout above it
     * does not shift.
     */
    public void loadAdViewButtomLayout() {

        // Special Layout

        AdSize adSize = getAdSize();
        HIGHT_ADMOB_VIEW = adSize.getHeightInPixels(this) + (int) (heightScreen * 0.006);


        FrameLayout layoutTEXTAD = Util.createFrameBottom(this, 0,
                (int) (heightScreen * 0.0),
                witdhScreen, HIGHT_ADMOB_VIEW);
        layoutRoot.addView(layoutTEXTAD);


        adView = new AdView(this);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(layoutParams1);

        adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
        adView.setAdSize(adSize);
        layoutTEXTAD.addView(adView);
        layoutTEXTAD.setBackgroundColor(Color.parseColor("#6f6f6f"));

        // Ads are only requested when no purchase is recorded; otherwise the AdView stays empty
        // inside the strip.
        if (AppConst.STATUS_PURCHASE == false) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


        // Added after the AdView, so the label is drawn on top of it wherever they overlap; it is
        // pinned to the top of the strip at half opacity.
        TextView title = new TextView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.topMargin = (int) (heightScreen * 0.020);
        title.setLayoutParams(layoutParams);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTypeface(title.getTypeface(), Typeface.NORMAL);
        title.setTextColor(Color.parseColor("#ffffff"));
        layoutTEXTAD.addView(title);


        title.setText("Loading Ad..");
        title.setAlpha(0.5f);

    }


    /**
     * Removes the temporary image folder from an earlier run; any exception is swallowed so a
     * missing folder cannot abort onCreate.
     */
    public void resetFile1() {

        try {
            Util.deleteDir(new File(AppUtil.getPath_ImageTemp()));
        } catch (Exception e) {

        }
    }

    /**
     * Creates the grid handler on the calling (main) thread's looper, so every message it handles
     * touches views on the UI thread. On the first 2002 it creates the adapter with a thumbnail
     * size of 30% of ListDesignSlideshowActivityNew.witdhScreen; after that it only refreshes the
     * adapter.
     */
    public void initLoadImage() {
        handler_image = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2001:
                        gridView_Image.setVisibility(View.INVISIBLE);
                        break;
                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    case 1001:
                        loadImages();
                        break;
                    case 2002:
                        if (adapter_Image == null) {
                            adapter_Image = new CustomImageSelectAdapter(getApplicationContext(), images, (int) (ListDesignSlideshowActivityNew.witdhScreen * 0.3));
                            gridView_Image.setAdapter(adapter_Image);
                            progressBar.setVisibility(View.INVISIBLE);
                            gridView_Image.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        } else {
                            adapter_Image.notifyDataSetChanged();
                            if (actionMode_image != null) {
                                countSelected_image = msg.arg1;
                                actionMode_image.setTitle(countSelected_image + " Selected");
                            }
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // Because the observer is given handler_image, onChange runs on the main thread;
        // loadImages then interrupts and joins any running loader before starting a fresh one.
        observer_image = new ContentObserver(handler_image) {
            @Override
            public void onChange(boolean selfChange) {
                loadImages();
            }
        };

        // notifyForDescendants is false, so only changes reported on the images collection URI
        // itself trigger a reload.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer_image);
    }

    /**
     * Resets isLoadImage first so the next permissionGranted loads albums rather than images.
     * Unlike the grid handler, its 2001 also shows the progress bar.
     */
    public void initLoadAlum() {
        isLoadImage = false;
        handlerAblum = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2001:
                        listViewAlbum.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    case 1001:
                        loadAlbums();
                        break;
                    case 2002:
                        if (adapterAlbum == null) {
                            adapterAlbum = new CustomAlbumSelectAdapter(getApplicationContext(), albums, convertDipToPixels(80));
                            listViewAlbum.setAdapter(adapterAlbum);
                            progressBar.setVisibility(View.INVISIBLE);
                            listViewAlbum.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        } else {
                            adapterAlbum.notifyDataSetChanged();
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        observerAlbum = new ContentObserver(handlerAblum) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };

        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observerAlbum);
    }


    /**
     * Routes the load to one screen: albums when isLoadImage is false, the current album's photos
     * when it is true. It assumes onStart has already created both handlers, and the 1001 message
     * then starts the loader thread from the main thread.
     */
    @Override
    protected void permissionGranted() {
        if (isLoadImage == false) {
            Message msg = handlerAblum.obtainMessage();
            msg.what = 1001;
            msg.sendToTarget();
        } else {
            Message msg = handler_image.obtainMessage();
            msg.what = 1001;
            msg.sendToTarget();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Handlers must exist before checkPermission, because permissionGranted dereferences
        // handlerAblum and handler_image without a null check.
        initLoadAlum();
        initLoadImage();
        // Resetting here makes a return to the activity reload albums first, even if a photo grid
        // was showing.
        isLoadImage = false;
        checkPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Loader threads are interrupted and joined before the handlers are nulled; any message a
        // loader sends afterwards is dropped by the null checks in sendMessageAlbum and
        // sendMessageImage.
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
     * Lets both adapters release what they hold and detaches the item click listeners; the list
     * and grid views are created in onCreate, so they are non-null here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (albums != null) {
            albums = null;
        }
        if (adapterAlbum != null) {
            adapterAlbum.releaseResources();
        }
        listViewAlbum.setOnItemClickListener(null);
        if (images != null) {
            images = null;
        }
        if (adapter_Image != null) {
            adapter_Image.releaseResources();
        }
        gridView_Image.setOnItemClickListener(null);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Album rows get a quarter of the display width, e.g. 1080 / 4 = 270. Photo cells use
     * ListDesignSlideshowActivityNew's static width rather than this class's: (1080 - 1080 / 3.2)
     * / 3 = (1080 - 337.5) / 3 = 247.5, truncated to 247. The grid is always set to 3 columns,
     * whatever the orientation.
     */
    @SuppressWarnings("deprecation")
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (adapterAlbum != null) {
            int sizeForOneColumn = metrics.widthPixels / 4;
            adapterAlbum.setLayoutParams(sizeForOneColumn);
        }

        if (adapter_Image != null) {
            int sizePhoto = (int) (ListDesignSlideshowActivityNew.witdhScreen - ListDesignSlideshowActivityNew.witdhScreen / 3.2) / 3;
            adapter_Image.setLayoutParams(sizePhoto);
        }

        if (gridView_Image != null) {
            gridView_Image.setNumColumns(3);
        }

    }

    //go to back
    @Override
    public void onBackPressed() {
        // While a photo grid is showing, the list area is INVISIBLE, so back returns to the album
        // list instead of leaving the activity.
        if (layoutListView != null) {
            if (layoutListView.getVisibility() == View.INVISIBLE) {
                layoutListView.setVisibility(View.VISIBLE);
                layoutImageGrid.setVisibility(View.INVISIBLE);
                titleText.setText("Select Photo");
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }


    /**
     * Each call replaces any running album loader rather than running a second one beside it.
     */
    private void loadAlbums() {
        startThreadAlbum(new AlbumLoaderRunnable());
    }

    private void startThreadAlbum(Runnable runnable) {
        stopThreadAlbum();
        threadAblum = new Thread(runnable);
        threadAblum.start();
    }

    /**
     * join blocks the caller, usually the main thread, until the old loader exits; the loader
     * checks Thread.interrupted once per cursor row, so the wait lasts at most one row after the
     * query returns.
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
     * Rows come sorted by DATE_ADDED ascending and are read from last to first, so albums appear
     * newest first and each album's cover is its newest image that still exists on disk. For
     * example, if bucket 7 holds A (older) and B (newer), B becomes the cover and A is skipped
     * because 7 is already in albumSet. Rows whose file is missing are skipped without marking the
     * bucket, so an older file can still become the cover.
     */
    private class AlbumLoaderRunnable implements Runnable {
        @Override
        public void run() {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                if (adapterAlbum == null) {
                    sendMessageAlbum(2001);
                }

                final Cursor cursor = getApplicationContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projectionAlbum,
                        null,
                        null,
                        MediaStore.Images.Media.DATE_ADDED);

                if (cursor == null) {
                    sendMessageAlbum(2005);
                } else {
                    final ArrayList<Album> mTempAlbums = new ArrayList<Album>(cursor.getCount());
                    HashSet<Long> albumSet = new HashSet<Long>();
                    File file;
                    if (cursor.moveToLast()) {
                        do {
                            if (Thread.interrupted()) {
                                return;
                            }
                            long albumId = cursor.getLong(cursor.getColumnIndex(projectionAlbum[0]));
                            String album = cursor.getString(cursor.getColumnIndex(projectionAlbum[1]));
                            String image = cursor.getString(cursor.getColumnIndex(projectionAlbum[2]));

                            if (!albumSet.contains(albumId)) {
                                file = new File(image);
                                if (file.exists()) {
                                    mTempAlbums.add(new Album(album, image));
                                    albumSet.add(albumId);
                                }
                            }
                        } while (cursor.moveToPrevious());
                    }
                    cursor.close();

                    // The shared albums list is changed only on the UI thread. This runnable and
                    // the 2002 message that follows are queued on the main looper in that order,
                    // so the adapter created in the 2002 branch already sees the filled list.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (albums == null) {
                                albums = new ArrayList<Album>();
                            }
                            albums.clear();
                            albums.addAll(mTempAlbums);
                            if (adapterAlbum != null) {
                                adapterAlbum.notifyDataSetChanged();
                            }
                        }
                    });
                    sendMessageAlbum(2002);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Does nothing after onStop has nulled the handler, so a loader that finishes late cannot post
     * into a stopped screen.
     */
    private void sendMessageAlbum(int what) {
        if (handlerAblum == null) return;
        Message msg = handlerAblum.obtainMessage();
        msg.what = what;
        msg.sendToTarget();
    }

    //for Image
    //-------------------------------------------------------------------

    private void loadImages() {
        startThreadImage(new ImageLoaderRunnable());
    }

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
     * Keeps the same ordering and on-disk filtering as the album loader, but limits the query to
     * the bucket named by album. It first gathers the ids of images already flagged as selected
     * whose files still exist, so those flags survive a reload; the number of matches travels to
     * the handler as arg1 of the 2002 message.
     */
    private class ImageLoaderRunnable implements Runnable {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                if (adapter_Image == null) {
                    sendMessageImage(2001);
                }

                final Set<Long> tempSelectedImages = new HashSet<Long>();
                if (images != null) {
                    final int count = images.size();
                    for (int i = 0; i < count; i++) {
                        Image image = images.get(i);
                        File file = new File(image.path);
                        if (file.exists() && image.isSelected) {
                            tempSelectedImages.add(image.id);
                        }
                    }
                }
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection_Image,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{album},
                        MediaStore.Images.Media.DATE_ADDED
                );

                if (cursor == null) {
                    sendMessageImage(2005);
                } else {
                    final ArrayList<Image> mTempImages = new ArrayList<Image>(cursor.getCount());
                    File file;
                    int countSelectedImages = 0;
                    if (cursor.moveToLast()) {
                        do {
                            if (Thread.interrupted()) {
                                return;
                            }
                            long id = cursor.getLong(cursor.getColumnIndex(projection_Image[0]));
                            String name = cursor.getString(cursor.getColumnIndex(projection_Image[1]));
                            String path = cursor.getString(cursor.getColumnIndex(projection_Image[2]));

                            boolean isSelected = tempSelectedImages.contains(id);
                            if (isSelected) {
                                countSelectedImages += 1;
                            }

                            file = new File(path);
                            if (file.exists()) {
                                mTempImages.add(new Image(id, name, path, isSelected));
                            }
                        } while (cursor.moveToPrevious());
                    }
                    cursor.close();
                    // The image list is swapped on the UI thread before the 2002 message is
                    // handled, for the same ordering reason as in the album loader.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (images == null) {
                                images = new ArrayList<Image>();
                            }

                            images.clear();
                            images.addAll(mTempImages);
                            if (adapter_Image != null) {
                                adapter_Image.notifyDataSetChanged();
                            }
                        }
                    });
                    sendMessageImage(2002, countSelectedImages);
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Convenience form that always sends arg1 = 0.
     */
    private void sendMessageImage(int what) {
        sendMessageImage(what, 0);
    }

    private void sendMessageImage(int what, int arg1) {
        if (handler_image == null) return;
        Message msg = handler_image.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.sendToTarget();
    }

    // edit image
    int currentEditImage = 0;
    final String KEY_INDEX_NAME = "index_name";
    final int SELECT_PHOTO_SAVE = 1;

    /**
     * A null Intent returns early, so a result that comes back without data is ignored in every
     * case below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    final Uri resultUri = UCrop.getOutput(data);
                    String path = resultUri.getPath();

                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = requestOptions.dontAnimate();
                    requestOptions = requestOptions.skipMemoryCache(true);
                    requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                    requestOptions = requestOptions.priority(Priority.HIGH);

                    // The crop is written back at the position of the path that was sent to UCrop;
                    // if that path is no longer in the list, indexOf gives -1 and nothing changes.
                    int viTriReplace = listSelectPaht.indexOf(curentCrop);
                    if (viTriReplace >= 0 && viTriReplace < listSelectPaht.size()) {
                        if (path != null) {
                            listSelectPaht.set(viTriReplace, resultUri.getPath());

                            RequestOptions options = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .placeholder(R.drawable.image_placeholder);

                            // Uses the no-cache options so Glide reads the new cropped file from
                            // disk instead of showing an older cached bitmap.
                            Glide.with(getApplicationContext())
                                    .load(path)
                                    .apply(requestOptions)
                                    .into(currenImageCrop);
                        }
                    }
                }

                break;
            case SELECT_PHOTO_SAVE:
                if (resultCode == RESULT_OK) {
                    currentEditImage = data.getIntExtra(KEY_INDEX_NAME, 0);
                    if (currentEditImage != -2) {
                        int imagesSize = listSelectPaht.size();
                    }
                }
                break;
            // Cropping runs one photo at a time, and each OK result appends its file to
            // listBodyCutContain. With three photos: the next button crops index 0 with ratio
            // entry 1; the result moves currentSelect to 1 and crops with entry 2; the next moves
            // it to 2 with entry 3; the last result meets 2 >= 2, so the selection is replaced by
            // the cropped paths and segmentation starts at index 0. A result that is not OK leaves
            // the state as it is and no further crop is started.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    if (result != null) {
                        if (currentSelect >= listSelectPaht.size() - 1) {
                            Uri uri = result.getUri();
                            listBodyCutContain.add(uri.getPath());

                            listSelectPaht.clear();
                            MANAGER_DATA.LIST_BITMAP_LOGO.clear();
                            for (int i = 0; i < listBodyCutContain.size(); i++) {
                                listSelectPaht.add(listBodyCutContain.get(i));
                            }
                            applyCutOut(listSelectPaht, 0);
                        } else {
                            Uri uri = result.getUri();
                            listBodyCutContain.add(uri.getPath());

                            currentSelect += 1;

                            // Ratio entries in infor.txt are read by a 1-based index, so photo
                            // currentSelect uses entry currentSelect + 1.
                            xImage = ReadInfor.readRatioImageX(currentSelect + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor" + ".txt");
                            yImage = ReadInfor.readRatioImageY(currentSelect + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");

                            CropImage.activity(Uri.fromFile(new File(listSelectPaht.get(currentSelect))))
                                    .setAspectRatio(xImage, yImage)
                                    .start(this);
                        }


                    }
                }
                break;
            // Result of the system image picker opened by the gallery icon: the picked photo
            // replaces the entire selection and the thumbnail strip. If the URI cannot be resolved
            // to a path, the selection is still left cleared.
            case 100:
                try {
                    if (listSelectPaht.size() > 0) {
                        listSelectPaht.clear();
                    }
                    Uri imageUri = data.getData();

                    if (imageUri == null || data == null) {
                        return;
                    }

                    String path = Util.getPathFromUri(this, imageUri);
                    if (path != null) {
                        listSelectPaht.add(path);
                        numberSelectText.setText(listSelectPaht.size() + " " + "Selected");
                        layoutContainImageSelect.removeAllViews();
                        layoutContainImageSelect.addView(addImageSelect(path));

                        HorizontalScrollView scrollView = (HorizontalScrollView) layoutContainImageSelect.getParent();
                        scrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                } catch (Exception e) {

                }
                break;
            // Passes the child activity's OK result straight to this activity's caller and closes
            // the picker.
            case 2000:
                if (resultCode == RESULT_OK && data != null) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Segments listSelectPaht[index] and chains itself for index + 1 from the success callback, so
     * results are added to LIST_BITMAP_LOGO in selection order. After the last photo it finishes
     * with RESULT_OK, showing the interstitial first when one is loaded. A missing foreground, a
     * task failure or an exception clears LIST_BITMAP_LOGO and finishes with RESULT_CANCELED. The
     * parameter hides the static field of the same name, so callers choose which list is
     * processed.
     */
    public void applyCutOut(ArrayList<String> listSelectPaht, final int index) {
        try {

            DialogLoading.getNewProcess_Have_percent(this, "Loading", false).show();
            MLFrame mSRCFrame = MLFrame.fromFilePath(this, Uri.fromFile(new File(listSelectPaht.get(index))));

            Task<MLImageSegmentation> task = mAnalyzer.asyncAnalyseFrame(mSRCFrame);
            task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                @Override
                public void onSuccess(MLImageSegmentation mlImageSegmentationResults) {
                    // The output temp folder is deleted and the folders recreated on each
                    // successful frame, before its result is handled.
                    Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));
                    AppUtil.createAllFolderIfNotExit();
                    if (mlImageSegmentationResults.getForeground() != null) {

                        if (index >= listSelectPaht.size() - 1) {
                            DialogLoading.dimissedDialog_have_perent();
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(GalleryActivityBody.this);
                                // With an ad loaded, the last bitmap is added and the activity
                                // finished only from the dismiss or failed-to-show callback, so
                                // the caller receives the result after the ad closes.
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        MANAGER_DATA.LIST_BITMAP_LOGO.add(mlImageSegmentationResults.getForeground());
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);
                                        finish();

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        mInterstitialAd = null;
                                        MANAGER_DATA.LIST_BITMAP_LOGO.add(mlImageSegmentationResults.getForeground());
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        mInterstitialAd = null;

                                    }
                                });
                            } else {
                                MANAGER_DATA.LIST_BITMAP_LOGO.add(mlImageSegmentationResults.getForeground());
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                        } else {
                            // Not the last photo yet: keep this foreground and segment the next
                            // file; the loading dialog stays up until the final step or an error.
                            MANAGER_DATA.LIST_BITMAP_LOGO.add(mlImageSegmentationResults.getForeground());
                            applyCutOut(listSelectPaht, index + 1);
                        }
                    } else {

                        DialogLoading.dimissedDialog_have_perent();

                        MANAGER_DATA.LIST_BITMAP_LOGO.clear();
                        Intent intent = new Intent();
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    DialogLoading.dimissedDialog_have_perent();
                    MANAGER_DATA.LIST_BITMAP_LOGO.clear();
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                }
            });
        } catch (Exception e) {
            e.getMessage();
            DialogLoading.dimissedDialog_have_perent();
            MANAGER_DATA.LIST_BITMAP_LOGO.clear();
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }


    /**
     * Writes at most MANAGER_DATA.number_image bitmaps to the output temp folder as temp0.png,
     * temp1.png and so on, records each saved path in LIST_LINK_LOGO, and trims LIST_BITMAP_LOGO
     * to the bitmaps it kept. For example, with number_image 2 and three bitmaps, only the first
     * two are saved and kept. The folder is deleted first so files from an earlier run are not
     * left behind; any exception shows a toast and finishes without setting a result.
     */
    public void finishCut() {

        try {
            Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));
            AppUtil.createAllFolderIfNotExit();

            ArrayList<Bitmap> tempLogoBitmapTemp = new ArrayList<Bitmap>();
            MANAGER_DATA.LIST_LINK_LOGO.clear();
            for (int i = 0; i < MANAGER_DATA.number_image && i < MANAGER_DATA.LIST_BITMAP_LOGO.size(); i++) {
                Bitmap bimapAdd = MANAGER_DATA.LIST_BITMAP_LOGO.get(i);
                tempLogoBitmapTemp.add(bimapAdd);
                String pathImageAdd = Util.savePhotoBitmap(bimapAdd, AppUtil.getPath_Out_Temp(), "temp" + i + ".png");
                MANAGER_DATA.LIST_LINK_LOGO.add(pathImageAdd);
            }
            MANAGER_DATA.LIST_BITMAP_LOGO.clear();
            MANAGER_DATA.LIST_BITMAP_LOGO.addAll(tempLogoBitmapTemp);


            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();

        } catch (Exception e) {
            Toast.makeText(this, "Can't select photos", Toast.LENGTH_SHORT).show();
            finish();

        }
    }


    /**
     * Most sizes come from ListDesignSlideshowActivityNew's static screen size, while
     * HIGHT_ADMOB_VIEW and the 20% bottom term use this class's heightScreen.
     */
    protected void setView() {
        getAdSize();

        FrameLayout layout = new FrameLayout(getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ListDesignSlideshowActivityNew.witdhScreen, (int) (ListDesignSlideshowActivityNew.heightScreen * 0.06));

        layoutParams.gravity = Gravity.TOP;
        layout.setLayoutParams(layoutParams);
        layoutRoot.addView(layout);

        ImageView icon_back = Util.createImageViewLeft(getApplicationContext(), (int) (ListDesignSlideshowActivityNew.witdhScreen * 0.03),
                0, (int) (ListDesignSlideshowActivityNew.heightScreen * 0.025),
                (int) (ListDesignSlideshowActivityNew.heightScreen * 0.025));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(icon_back);
        layout.addView(icon_back);

        // Same logic as onBackPressed; it calls the superclass directly so that, with the album
        // list showing, the press still leaves the activity.
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (layoutListView != null) {
                    if (layoutListView.getVisibility() == View.INVISIBLE) {
                        layoutListView.setVisibility(View.VISIBLE);
                        layoutImageGrid.setVisibility(View.INVISIBLE);
                        titleText.setText("Select Photo");
                    } else {
                        GalleryActivityBody.super.onBackPressed();
                    }
                } else {
                    GalleryActivityBody.super.onBackPressed();
                }
            }
        });

        ImageView iv_gala = Util.createImageViewRight(getApplicationContext(), (int) (ListDesignSlideshowActivityNew.witdhScreen * 0.06),
                0, (int) (ListDesignSlideshowActivityNew.heightScreen * 0.038),
                (int) (ListDesignSlideshowActivityNew.heightScreen * 0.038));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_gala.png")).into(iv_gala);
        layout.addView(iv_gala);

        // Opens the system picker for any image type; the result comes back to onActivityResult
        // under request code 100.
        iv_gala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 100);
            }
        });
        titleText = Util.createTextViewCENTERLEFT(this,
                (int) (ListDesignSlideshowActivityNew.heightScreen * 0.07),
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        titleText.setTextColor(Color.parseColor("#444444"));
        titleText.setText("Select photos");
        layout.addView(titleText);


        // ListView
        layoutListView = new FrameLayout(this);
        // The list area's height is what is left after the top bar, the ad strip and the bottom
        // panel. For example, with both heights at 2000 and HIGHT_ADMOB_VIEW at 162: 2000 - 140 -
        // 162 - 400 = 1298 px, placed 140 px from the top.
        FrameLayout.LayoutParams layoutParamslayoutListView = new FrameLayout.LayoutParams(ListDesignSlideshowActivityNew.witdhScreen,
                ListDesignSlideshowActivityNew.heightScreen - (int) (ListDesignSlideshowActivityNew.heightScreen * 0.07) - HIGHT_ADMOB_VIEW
                        - (int) (heightScreen * 0.20));
        layoutParamslayoutListView.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParamslayoutListView.topMargin = (int) (ListDesignSlideshowActivityNew.heightScreen * 0.07);
        layoutListView.setLayoutParams(layoutParamslayoutListView);
        layoutRoot.addView(layoutListView);

        listViewAlbum = new ListView(getApplicationContext());
        // Choosing an album switches to the grid and sets isLoadImage, so the load triggered
        // through LoadImage goes to the image handler.
        listViewAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                album = albums.get(position).name;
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
        FrameLayout.LayoutParams layoutParamslistView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamslistView.gravity = Gravity.TOP | Gravity.LEFT;
        listViewAlbum.setLayoutParams(layoutParamslistView);
        layoutListView.addView(listViewAlbum);


        // GridView
        layoutImageGrid = new FrameLayout(getApplicationContext());
        // The grid area shares the same LayoutParams object as the list area, so the two always
        // occupy the same rectangle and a change made through one changes both.
        layoutImageGrid.setLayoutParams(layoutParamslayoutListView);
        layoutRoot.addView(layoutImageGrid);

        gridView_Image = new GridView(this);
        gridView_Image.setLayoutParams(layoutParamslistView);
        layoutImageGrid.addView(gridView_Image);
        layoutImageGrid.setVisibility(View.INVISIBLE);


        // Layout Select Photo run at bottom
        FrameLayout layoutButtom = new FrameLayout(getApplicationContext());
        layoutButtom.setBackgroundColor(Color.parseColor("#f4f2f4"));
        // The panel is 20% of the screen height and sits above the ad strip, since its bottom
        // margin equals HIGHT_ADMOB_VIEW.
        FrameLayout.LayoutParams layoutParamsButtom
                = new FrameLayout.LayoutParams(ListDesignSlideshowActivityNew.witdhScreen,
                (int) (ListDesignSlideshowActivityNew.heightScreen * 0.2));
        layoutParamsButtom.gravity = Gravity.BOTTOM;
        layoutParamsButtom.bottomMargin = HIGHT_ADMOB_VIEW;
        layoutButtom.setLayoutParams(layoutParamsButtom);
        layoutRoot.addView(layoutButtom);


        // Layout bottom select photos
        FrameLayout layoutRunPhoto = Util.createLayerBottom(getApplicationContext(), 0,
                (int) (ListDesignSlideshowActivityNew.heightScreen * 0.0),
                ListDesignSlideshowActivityNew.witdhScreen, (int) (ListDesignSlideshowActivityNew.heightScreen * 0.13));
        layoutButtom.addView(layoutRunPhoto);


        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        layoutRunPhoto.addView(horizontalScrollView);

        layoutContainImageSelect = Util.createLayerLineroButton(this, 0, 0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        horizontalScrollView.addView(layoutContainImageSelect);


        final ImageView nextSelect = Util.createImageViewRightTop(getApplicationContext(),
                (int) (ListDesignSlideshowActivityNew.witdhScreen * 0.03),
                (int) (ListDesignSlideshowActivityNew.witdhScreen * 0.01),
                (int) ((ListDesignSlideshowActivityNew.heightScreen * 0.06) * 6 / 3),
                (int) (ListDesignSlideshowActivityNew.heightScreen * 0.06));
        nextSelect.setBackgroundResource(R.drawable.icon_next_select);
        layoutButtom.addView(nextSelect);

        ImageView icon_delete = Util.createImageViewLeftTOP(getApplicationContext(),
                (int) (ListDesignSlideshowActivityNew.witdhScreen * 0.03),
                (int) (ListDesignSlideshowActivityNew.heightScreen * 0.0),
                (int) (ListDesignSlideshowActivityNew.heightScreen * 0.06),
                (int) (ListDesignSlideshowActivityNew.heightScreen * 0.06));

        icon_delete.setBackgroundResource(R.drawable.icon_recyle_bin);
        layoutButtom.addView(icon_delete);

        // Clears the whole selection and all thumbnails at once; the strip and listSelectPaht stay
        // in step because both are emptied.
        icon_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listSelectPaht.clear();
                numberSelectText.setText(listSelectPaht.size() + " Selected");
                layoutContainImageSelect.removeAllViews();
            }
        });


        numberSelectText = Util.createTextView(getApplicationContext(), (int) (ListDesignSlideshowActivityNew.witdhScreen * 0.19),
                (int) (ListDesignSlideshowActivityNew.heightScreen * 0.02),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The count starts at the required number of photos rather than the current number; every
        // later update shows the list size.
        numberSelectText.setText(number_limit + " Selected");
        numberSelectText.setTextColor(Color.parseColor("#cf7318"));
        layoutButtom.addView(numberSelectText);

        // Each tap appends the photo's path and a thumbnail, then scrolls the strip to its right
        // end so the newest pick is visible. No duplicate check is made, so tapping one photo
        // twice adds two entries; once the list reaches number_limit, taps only show a toast.
        gridView_Image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                if (listSelectPaht != null) {
                    if (listSelectPaht.size() < number_limit) {
                        if (position < images.size()) {
                            listSelectPaht.add(images.get(position).path);
                            numberSelectText.setText(listSelectPaht.size() + " Selected");
                            layoutContainImageSelect.addView(addImageSelect(images.get(position).path));
                            HorizontalScrollView scrollView = (HorizontalScrollView) layoutContainImageSelect.getParent();
                            scrollView.fullScroll(View.FOCUS_RIGHT);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT).show();

                    }
                }


            }
        });

        // Returns true for every event, so this listener consumes all touches on the button. The
        // button shrinks on ACTION_DOWN and is restored on ACTION_UP, and the crop sequence starts
        // on ACTION_UP only when exactly number_limit photos are selected.
        nextSelect.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (listSelectPaht.size() == number_limit) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        nextSelect.setScaleX(0.8f);
                        nextSelect.setScaleY(0.8f);
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            nextSelect.setScaleX(1f);
                            nextSelect.setScaleY(1f);
                        } catch (Exception e) {

                        }

                        // Resets the crop sequence before launching the first crop, so cropped
                        // paths from an earlier attempt are not mixed in.
                        currentSelect = 0;
                        listBodyCutContain.clear();
                        xImage = ReadInfor.readRatioImageX(currentSelect + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor" + ".txt");
                        yImage = ReadInfor.readRatioImageY(currentSelect + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");

                        CropImage.activity(Uri.fromFile(new File(listSelectPaht.get(currentSelect))))
                                .setAspectRatio(xImage, yImage)
                                .start(GalleryActivityBody.this);

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Select " + number_limit + " photos", Toast.LENGTH_SHORT).show();
                }

                return true;
            }
        });

    }


    /**
     * Index into listSelectPaht of the photo being cropped; listBodyCutContain collects the
     * cropped file paths in the same order.
     */
    int currentSelect = 0;
    int xImage, yImage;
    ArrayList<String> listBodyCutContain = new ArrayList<String>();


    /**
     * Anchored adaptive banners take their width in dp, so the pixel width is divided by density;
     * for example, 1080 px at density 2.75 is about 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Use the ad size and this width for the adaptive ad.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The + 0.5 rounds to the nearest pixel before truncation; for example, 10 dp at density 2.75
     * is 27.5 + 0.5 = 28.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reads the effect type for this index from infor.txt. Type 1 returns a grayscale copy
     * rendered by GPUImage; any other value returns the bitmap unchanged.
     */
    public Bitmap applyEffectToBody(Bitmap bitmap, int index) {
        int type = ReadInfor.readTypeEffect(index, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor" + ".txt");
        if (type == 0) {

        } else if (type == 1) {
            GPUImage mGPUImage = new GPUImage(this);
            GPUImageFilterGroup mFilterGroup = new GPUImageFilterGroup();

            GPUImageGrayscaleFilter grayscaleFiter = new GPUImageGrayscaleFilter();
            GPUImageFilter mGPUImageFilter = new GPUImageBrightnessFilter(0.2f);

            mFilterGroup.addFilter(grayscaleFiter);

            mGPUImage.setFilter(mFilterGroup);
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);

        }
        return bitmap;
    }

    public void analyse(Bitmap bitmap) {
        MLFrame mSRCFrame = MLFrame.fromBitmap(bitmap);
        Task<MLImageSegmentation> task = mAnalyzer.asyncAnalyseFrame(mSRCFrame);
        task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            @Override
            public void onSuccess(MLImageSegmentation mlImageSegmentationResults) {
            }
        });

    }

    MLImageSegmentationAnalyzer mAnalyzer;

    /**
     * Builds the segmentation settings and returns an analyzer from the HMS factory; onCreate
     * calls this only when mAnalyzer is still null.
     */
    public MLImageSegmentationAnalyzer createAnalyzer() {
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setExact(true)
                .setAnalyzerType(0)
                .setScene(2)
                .create();

        return MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into the temp image folder as "basic" + id +
     * AppConst.prefixImageJPG and asks the media scanner to index it. Returns the file path, or an
     * empty string if writing fails.
     */
    public String savePhoto(Bitmap bitmap, int id) {
        AppUtil.createAllFolderIfNotExit();
        File folder = new File(AppUtil.getPath_ImageTemp()); //the folder where you wish to save your bitmap image file
        File imageFile = new File(folder, "basic" + id + AppConst.prefixImageJPG); //the file name for your bitmap image
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            scanPhoto(imageFile.toString());
            return imageFile.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Unlike the other overload, this one does not scan the file; mkdir creates only the last
     * folder level, so the parent must already exist.
     */
    public String savePhoto(Bitmap bitmap, String folderPath, String fileName) {
        File folder = new File(folderPath);

        folder.mkdir(); //the folder where you wish to save your bitmap image file
        File imageFile = new File(folder, fileName); //the file name for your bitmap image
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return imageFile.toString();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return "";
    }

    public String fromInt(int number) {
        return String.valueOf(number);
    }


    /**
     * Once the media scanner indexes the file, MediaStore can report the change to the observers
     * registered in onStart, which would reload the album or image list.
     */
    public void scanPhoto(String imageFileName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imageFileName);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    float duration_frame = 1;

    /**
     * Picks a per-frame duration from the selection size: 20 or fewer photos give 1.5, and
     * anything larger gives 1, e.g. 30 photos give 1.
     */
    public void calutationDuration() {
        duration_frame = 1;

        if (listSelectPaht.size() <= 20) {
            duration_frame = (float) 1.5;
        } else if (listSelectPaht.size() <= 50) {
            duration_frame = 1;
        }
    }

    /**
     * Builds one thumbnail for the selection strip: a square frame of 13% of the screen height
     * holding a 12% image at its bottom, with a remove icon in the top-left corner. The remove
     * handler drops both the frame and the first list entry equal to this path, so if the same
     * path was added twice, one entry remains.
     */
    public FrameLayout addImageSelect(final String paht) {
        FrameLayout frame = new FrameLayout(getApplicationContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (ListDesignSlideshowActivityNew.heightScreen * 0.13), (int) (ListDesignSlideshowActivityNew.heightScreen * 0.13));
        lp.gravity = Gravity.BOTTOM;
        frame.setLayoutParams(lp);

        final ImageView image = new ImageView(this);
        FrameLayout.LayoutParams layout_image = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivityNew.heightScreen * 0.12),
                (int) (ListDesignSlideshowActivityNew.heightScreen * 0.12));

        layout_image.gravity = Gravity.BOTTOM;
        image.setPadding(4, 4, 4, 4);
        image.setLayoutParams(layout_image);
        frame.addView(image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.image_placeholder);

        Glide.with(getApplicationContext())
                .load(paht)
                .apply(requestOptions)
                .into(image);


        final ImageView remove = new ImageView(getApplicationContext());
        FrameLayout.LayoutParams layparam = new FrameLayout.LayoutParams(ListDesignSlideshowActivityNew.witdhScreen / 20, ListDesignSlideshowActivityNew.witdhScreen / 20);
        layparam.gravity = Gravity.TOP | Gravity.LEFT;
        layparam.topMargin = ListDesignSlideshowActivityNew.witdhScreen / 50;
        layparam.leftMargin = ListDesignSlideshowActivityNew.witdhScreen / 100;
        remove.setLayoutParams(layparam);
        remove.setBackgroundResource(R.drawable.icon_remove);
        frame.addView(remove);

        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image.setBackground(null);
                image.setImageBitmap(null);
                remove.setBackgroundResource(0);
                layoutContainImageSelect.removeView(frame);
                removeStringArray(listSelectPaht, paht);
                numberSelectText.setText(listSelectPaht.size() + " Images");
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return frame;
    }

    /**
     * The break right after remove is required: advancing the for-each iterator after the list has
     * changed would throw ConcurrentModificationException.
     */
    public void removeStringArray(ArrayList<String> list, String str) {
        for (String s : list) {
            if (s.equals(str)) {
                list.remove(s);
                break;
            }
        }
    }

    /**
     * Tells permissionGranted whether the next load targets the photo grid (true) or the album
     * list (false).
     */
    public boolean isLoadImage = false;

    public void LoadImage() {
        isLoadImage = true;
        checkPermission();
    }


    /**
     * Loads the first number_image selected photos as bitmaps at the size given by each photo's
     * ratio entry, falling back to 640 x 640 when either value is 0. Each bitmap goes through
     * applyEffectToBody with entry 1 and is stored in MANAGER_DATA together with its source path.
     * Glide's submit().get() blocks, which is why this work runs in doInBackground; an exception
     * ends the loop, leaving whatever entries were already added.
     */
    public class CopyFile extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogLoading.getNewProcess_Have_percent(GalleryActivityBody.this, "Loading", false).show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                MANAGER_DATA.LIST_BITMAP_LOGO.clear();
                MANAGER_DATA.LIST_LINK_LOGO.clear();



                for (int i = 0; i < MANAGER_DATA.number_image; i++) {

                    int xImage = ReadInfor.readRatioImageX(i + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor" + ".txt");
                    int yImage = ReadInfor.readRatioImageY(i + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");

                    if (xImage == 0 || yImage == 0) {
                        xImage = 640;
                        yImage = 640;
                    }

                    RequestOptions options = new RequestOptions();
                    options = options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options = options.skipMemoryCache(true);
                    options = options.centerCrop();

                    Bitmap bitmap = Glide.with(GalleryActivityBody.this)
                            .asBitmap()
                            .load(listSelectPaht.get(i)).apply(options).submit(xImage, yImage).get();

                    bitmap = applyEffectToBody(bitmap, 1);
                    MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                    MANAGER_DATA.LIST_LINK_LOGO.add(listSelectPaht.get(i));
                }
            } catch (Exception e) {
                e.getMessage();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            if (DialogLoading.progressStatus_have_percent != null) {
                if (values[0] != -1)
                    DialogLoading.progressStatus_have_percent.setMessage((values[0] + 1) + "/" + listSelectPaht.size());
                else
                    Toast.makeText(GalleryActivityBody.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                DialogLoading.dimissedDialog_have_perent();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {

            }
        }
    }
}
