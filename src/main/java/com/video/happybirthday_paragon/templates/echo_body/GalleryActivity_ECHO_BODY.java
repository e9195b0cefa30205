/*
 * Lets the user pick photos from the device's albums, crops the first pick, cuts the body out of
 * it with an image-segmentation analyzer and hands the cutout to a zoom screen before returning
 * RESULT_OK. Browsing works through two main-thread handlers: permissionGranted posts code 1001 to
 * the album or the image handler, depending on isLoadImage, and background loader threads query
 * MediaStore and post back 2001 (started), 2005 (no cursor) or 2002 (finished). Picks are kept in
 * the static listSelectPaht and shown as thumbnails in a bottom strip. The next button starts the
 * crop only once exactly number_limit photos are picked; the crop result starts CopyFile, then
 * applyCutOut, then ZoomBody_ECHO_Activity. Results pass between these steps through the static
 * MANAGER_DATA.LIST_BITMAP_LOGO list, so the order of those calls matters.
 */
package com.video.happybirthday_paragon.templates.echo_body;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/**
 * checkPermission and the setView(FrameLayout) overload are called here but not defined here, so
 * they come from HelperActivity; permissionGranted overrides its hook.
 */
public class GalleryActivity_ECHO_BODY extends HelperActivity {

    private ListView listViewAlbum;
    private CustomAlbumSelectAdapter adapterAlbum;
    /**
     * Recreated in every onStart and nulled in onStop; sendMessageAlbum checks it for null, so
     * loader posts arriving after onStop are dropped.
     */
    private Handler handlerAblum;
    /**
     * At most one album loader runs at a time, because startThreadAlbum interrupts and joins the
     * previous thread before starting a new one.
     */
    private Thread threadAblum;
    private GridView gridView_Image;
    private Handler handler_image;



    /**
     * AlbumLoaderRunnable reads columns by position: 0 is the bucket id used to remove duplicates,
     * 1 the album name and 2 the file path that becomes the album cover.
     */
    private final String[] projectionAlbum = new String[] {
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA
    };
    /**
     * ImageLoaderRunnable reads these by position: 0 the image id, 1 the display name, 2 the file
     * path.
     */
    private final String[] projection_Image = new String[] {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };
    private ArrayList<Album> albums;
    private CustomImageSelectAdapter adapter_Image;
    private ArrayList<Image> images;
    private ActionMode actionMode_image;
    private Thread thread_image;
    /**
     * Filled in onCreate from the default display in pixels; the ad bar height and list height use
     * these, while most other sizes use ListDesignSlideshowActivity's screen fields.
     */
    public static int witdhScreen;
    public static int heightScreen;
    /**
     * Only updated from arg1 of a 2002 message, and only while actionMode_image is non-null.
     */
    private int countSelected_image;
    private ProgressBar progressBar;
    /**
     * Exact number of photos that must be picked before the next button works. It comes from the
     * "limit_number" extra; with the default 0, grid taps always show the completed toast and the
     * next button always shows the select toast.
     */
    public int number_limit=0;
    private ContentObserver observerAlbum, observer_image;
    /**
     * Static, so it outlives this activity instance; onCreate clears it. After a successful crop
     * it holds only the cropped file's path.
     */
    public static ArrayList<String> listSelectPaht = new ArrayList<>();
    private FrameLayout layoutRoot;
    TextView titleLoad;
    /**
     * Banner height plus 0.6% of screen height. It must be set by loadAdViewButtomLayout before
     * setView() runs, since setView subtracts it from the list area and uses it as the bottom
     * panel's margin.
     */
    int HIGHT_ADMOB_VIEW;
    AdView adView;
    AdSize adSize;
    MLImageSegmentationAnalyzer mAnalyzer;
    InterstitialAd mInterstitialAd;
    /**
     * Aspect ratio read from the current effect's infor.txt; it is used for the crop frame and, in
     * CopyFile, as the decode size.
     */
    int xImage;
    int yImage;


    /**
     * Routes permissionGranted: false loads albums, true loads the images of the chosen album.
     */
    public boolean isLoadImage=false;
    /**
     * Bucket display name of the tapped album; ImageLoaderRunnable passes it as the query's
     * selection argument.
     */
    private String album;
    FrameLayout layoutListView, layoutImageGrid;
    int currentEditImage = 0;
    TextView titleText;
    LinearLayout layoutContainImageSelect;
    TextView numberSelectText;
    final String KEY_INDEX_NAME = "index_name";
    final int SELECT_PHOTO_SAVE = 1;
    /**
     * Request code for ZoomBody_ECHO_Activity, matched in onActivityResult.
     */
    final int KEY_ZOOM = 338;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If styling the system bars throws an exception, it is only logged, so layout setup still
        // goes ahead.
        try {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor( "#ffffff"));
            window.setNavigationBarColor(Color.parseColor( "#6f6f6f"));
        }catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_album_select);
        // On API level 26 the requested orientation is left as declared; on every other level it
        // is reset to unspecified.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // These Display getters return pixel sizes; they are stored in the static fields used for
        // the ad bar.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        number_limit = getIntent().getIntExtra("limit_number",0);
        layoutRoot = findViewById(R.id.layout_album_select);


        // Constants.limit is set separately from number_limit and read from a different extra,
        // with a default of 10.
        Constants.limit = intent.getIntExtra("limit", 10);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar_album_select);

        // Order matters: the ad bar sets HIGHT_ADMOB_VIEW, which the no-argument setView() needs
        // to size the list area and the bottom panel.
        loadAdViewButtomLayout();
        setView((FrameLayout) findViewById(R.id.layout_album_select));
        setView();
        setView(layoutRoot);
        // The list is static and may still hold paths from an earlier visit, so it is emptied
        // before any selection starts.
        listSelectPaht.clear();
        resetFile1();
        layoutRoot.setBackgroundColor(Color.WHITE);
        // The segmentation analyzer is built once per instance and reused by applyCutOut for every
        // crop.
        if(mAnalyzer==null){
            mAnalyzer = createAnalyzer();
        }
        // The interstitial is requested early so it may already be loaded when the cutout
        // succeeds; applyCutOut shows it only if mInterstitialAd is non-null.
        loadAdmobFULL();

    }


    /**
     * Asynchronous load: mInterstitialAd holds the ad on success and is null on failure, and that
     * null check is all applyCutOut uses to decide whether to show an ad first.
     */
    public  void loadAdmobFULL(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, AppConst.id_full_admob, adRequest,new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;

            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }



    /**
     * Builds the bottom ad bar. Its height is the adaptive banner height plus 0.6% of the screen;
     * for example, a 150 px banner on a 2000 px screen gives 150 + 12 = 162.
     */
    @SuppressLint("WrongConstant")
    public void loadAdViewButtomLayout(){
        AdSize adSize = getAdSize();
        // Stored in a field because setView() later lays out the panels above this bar.
        HIGHT_ADMOB_VIEW =adSize.getHeightInPixels(GalleryActivity_ECHO_BODY.this) +(int)(heightScreen*0.006);
        FrameLayout frameLayout = Util.createFrameBottom(GalleryActivity_ECHO_BODY.this, 0,(int)(heightScreen*0.0), witdhScreen, HIGHT_ADMOB_VIEW);
        layoutRoot.addView(frameLayout);

        adView = new AdView(this);
        FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(params);
        adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
        adView.setAdSize(adSize);
        frameLayout.addView(adView);


        frameLayout.setBackgroundColor(Color.parseColor("#6f6f6f"));



        // The banner is only requested when no purchase is recorded; the bar and its "Loading
        // Ad.." label are added either way.
        if(AppConst.STATUS_PURCHASE==false) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // This local shadows the titleLoad field, so the field stays null. The label sits at the
        // top of the bar at half opacity, while the banner is anchored to the bottom.
        TextView titleLoad = new TextView(this);
        FrameLayout.LayoutParams params1 = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params1.topMargin = (int)(heightScreen*0.02);
        titleLoad.setLayoutParams(params1);
        titleLoad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleLoad.setTypeface(titleLoad.getTypeface(), Typeface.NORMAL);
        titleLoad.setTextColor(Color.parseColor("#ffffff"));
        frameLayout.addView(titleLoad);
        titleLoad.setText("Loading Ad..");
        titleLoad.setAlpha(0.5f);
    }


    /**
     * Deletes the temporary image folder so files from an earlier session do not linger; any
     * failure is ignored.
     */
    public void resetFile1(){
        try {
            File file = new File(AppUtil.getPath_ImageTemp());
            Util.deleteDir(file);
        } catch (Exception e) {

        }

    }


    /**
     * Must run on the main thread (it is called from onStart), since the Handler binds to the
     * calling thread's looper and touches views in handleMessage.
     */
    public void initLoadImage(){
        // Codes: 1001 starts a load, 2001 hides the grid while loading, 2005 means the query
        // returned no cursor, 2002 means images has been refilled.
        handler_image = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // permission granted
                    case 1001:
                        loadImages();
                        break;

                    // loading started
                    case 2001:
                        // Only sent while no adapter exists, so later reloads leave the visible
                        // grid in place.
                        gridView_Image.setVisibility(View.INVISIBLE);

                        break;
                    // no media found
                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    // loading finished
                    case 2002:

                        // The first 2002 builds the adapter with thumbnails 30% of the screen
                        // width wide, then returns early; later 2002 messages only refresh the
                        // existing adapter.
                        if (adapter_Image == null) {
                            adapter_Image = new CustomImageSelectAdapter(getApplicationContext(), images,(int) (ListDesignSlideshowActivity.witdhScreen*0.3));
                            gridView_Image.setAdapter(adapter_Image);

                            progressBar.setVisibility(View.INVISIBLE);
                            gridView_Image.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                            return;
                        }
                        // For reloads, arg1 carries how many previously selected images are still
                        // in the album.
                        adapter_Image.notifyDataSetChanged();

                        if (actionMode_image != null) {
                            countSelected_image = msg.arg1;
                            actionMode_image.setTitle(countSelected_image + " Selected");
                        }

                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }

            }
        };

        // Runs onChange on handler_image's thread and reloads the current album whenever the
        // images table changes; descendant URIs are not observed (false).
        observer_image = new ContentObserver(handler_image) {
            @Override
            public void onChange(boolean selfChange) {
                loadImages();
            }
        };
        getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer_image);

    }



    /**
     * Same pattern as initLoadImage, for albums; it also resets isLoadImage so the next permission
     * result loads albums.
     */
    public void initLoadAlum(){
        isLoadImage=false;
        handlerAblum = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // permission granted
                    case 1001:
                        loadAlbums();
                        break;
                    // loading started
                    case 2001:
                        progressBar.setVisibility(View.VISIBLE);
                        listViewAlbum.setVisibility(View.INVISIBLE);
                        break;
                    // no media found
                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    // loading finished
                    case 2002:
                        if (adapterAlbum == null) {
                            // Album thumbnails are 80 dp, converted to pixels with the display
                            // density.
                            adapterAlbum = new CustomAlbumSelectAdapter(getApplicationContext(), albums,convertDipToPixels(80));
                            listViewAlbum.setAdapter(adapterAlbum);

                            progressBar.setVisibility(View.INVISIBLE);
                            listViewAlbum.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                            return;
                        }
                        adapterAlbum.notifyDataSetChanged();
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
        // Overrides the two-argument onChange, so the system delivers the changed URI; the URI is
        // ignored and all albums are reloaded.
        observerAlbum = new ContentObserver(handlerAblum) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };
        getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observerAlbum);

    }

    /**
     * Posts 1001 rather than loading directly, so the loader always starts from the handler's
     * thread.
     */
    @Override
    protected void permissionGranted() {
        if(isLoadImage==false) {
            Message msg = handlerAblum.obtainMessage();
            msg.what = 1001;
            msg.sendToTarget();
        }
        else{
            Message msg2 = handler_image.obtainMessage();
            msg2.what = 1001;
            msg2.sendToTarget();
        }
    }

    /**
     * Handlers and observers are rebuilt on every start because onStop unregisters and nulls them.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onStart() {
        super.onStart();
        initLoadAlum();
        initLoadImage();
        isLoadImage=false;
        checkPermission();
    }

    /**
     * Loader threads are interrupted and joined first, so no loader is still running when the
     * handlers are cleared below.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopThreadAlbum();

        stopThreadImage();

        // Both observers are unregistered and nulled, so onStart can register fresh ones without
        // doubling up.
        getContentResolver().unregisterContentObserver(observerAlbum);
        observerAlbum = null;
        getContentResolver().unregisterContentObserver(observer_image);
        observer_image = null;
        // Removing pending messages and then nulling the handler means any later sendMessage call
        // returns early instead of posting to a stale handler.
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
     * Adapters release their resources and click listeners are cleared, so the views no longer
     * hold references to this activity's callbacks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        albums = null;
        if (adapterAlbum != null) {
            adapterAlbum.releaseResources();
        }
        listViewAlbum.setOnItemClickListener(null);

        images = null;
        if (adapter_Image != null) {
            adapter_Image.releaseResources();
        }

        gridView_Image.setOnItemClickListener(null);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Reapplies cell sizes after the first load and on every configuration change; only adapters
     * that already exist are updated.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE
        );
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (adapterAlbum != null) {
            // Album thumbnails are a quarter of the current width; for example, 1080 px gives 270.
            int size = metrics.widthPixels/4;
            adapterAlbum.setLayoutParams(size);
        }
        if (adapter_Image != null) {
            // The cast applies before the division by 3. With a width of 1080: 1080/3.2 = 337.5,
            // 1080 − 337.5 = 742.5, cast to 742, then 742/3 = 247 px per cell.
            int size = (int) (ListDesignSlideshowActivity.witdhScreen-(ListDesignSlideshowActivity.witdhScreen/3.2))/3;
            adapter_Image.setLayoutParams(size);
        }

        if (gridView_Image != null) {
            gridView_Image.setNumColumns(3);
        }
    }


    /**
     * While the image grid is shown (album list invisible), back returns to the album list instead
     * of leaving; otherwise default handling runs.
     */
    @Override
    public void onBackPressed() {
        if(layoutListView!=null){
            if(layoutListView.getVisibility()==View.INVISIBLE){
                layoutListView.setVisibility(View.VISIBLE);
                layoutImageGrid.setVisibility(View.INVISIBLE);
                titleText.setText("Select Photo");
                return;
            }
            super.onBackPressed();
        }
        else{
            super.onBackPressed();
        }

    }

    /**
     * Any running album loader is stopped and joined before the new one starts.
     */
    private void loadAlbums() {
        startThreadAlbum(new AlbumLoaderRunnable());

    }

    /**
     * Builds one Album per bucket, newest first, and publishes it on the UI thread before posting
     * 2002. Any exception ends the load silently, without a 2002 message.
     */
    private class AlbumLoaderRunnable implements Runnable {

        @Override
        public void run() {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                // 2001 is only sent on the first load, so a reload triggered by the observer does
                // not hide the album list.
                if (adapterAlbum == null) {
                    sendMessageAlbum(2001);
                }

                // Sorted by DATE_ADDED ascending; the loop below walks from the last row
                // backwards, so the newest images come first.
                Cursor cursor = getApplicationContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionAlbum,
                        null, null, MediaStore.Images.Media.DATE_ADDED);
                if (cursor == null) {
                    sendMessageAlbum(2005);
                    return;
                }

                final ArrayList<Album> listAlbums = new ArrayList<>(cursor.getCount());
                Set<Long> hash = new HashSet<Long>();

                // The interrupt check on each row lets stopThreadAlbum's interrupt end the loop
                // early, so its join does not wait for the whole cursor.
                if (cursor.moveToLast()) {
                    do {
                        if (Thread.interrupted()) {
                            return;
                        }

                        long id = cursor.getLong(cursor.getColumnIndex(projectionAlbum[0]));
                        String name = cursor.getString(cursor.getColumnIndex(projectionAlbum[1]));
                        String path = cursor.getString(cursor.getColumnIndex(projectionAlbum[2]));

                        // The first existing file seen per bucket id, which is the newest, becomes
                        // the album's cover path. A row whose file is missing does not claim the
                        // bucket, so an older existing file can take its place.
                        if (!hash.contains(id)) {
                            if (new File(path).exists()) {
                                listAlbums.add(new Album(name, path));
                                hash.add(id);
                            }
                        }
                    } while (cursor.moveToPrevious());
                }
                cursor.close();

                // This runnable and the 2002 message below both go to the main thread in that
                // order, so albums is filled before the 2002 case builds the adapter around it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (albums == null) {
                            albums = new ArrayList<>();
                        }
                        albums.clear();
                        albums.addAll(listAlbums);
                        if (adapterAlbum != null) {
                            adapterAlbum.notifyDataSetChanged();
                        }
                    }
                });

                // Reached only when the loop was not interrupted.
                sendMessageAlbum(2002);
            }catch (Exception e){

            }

        }
    }

    /**
     * Stopping first keeps at most one album loader alive and writing to albums.
     */
    private void startThreadAlbum(Runnable runnable) {
        stopThreadAlbum();
        threadAblum = new Thread(runnable);
        threadAblum.start();
    }

    /**
     * join blocks the calling thread, usually the main thread, until the loader notices the
     * interrupt at its next row check.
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
     * Returns silently after onStop has nulled the handler.
     */
    private void sendMessageAlbum(int what) {
        if (handlerAblum == null) {
            return;
        }
        Message message = handlerAblum.obtainMessage();
        message.what = what;
        message.sendToTarget();
    }

    /**
     * Builds the screen in code: a top bar with back arrow and title; an album list and an image
     * grid that overlap in the same area; and a bottom panel with the thumbnail strip, a trash
     * button, a next button and the counter.
     */
    protected void setView(){

        AdSize adSize = getAdSize();
        FrameLayout frameLayout = new FrameLayout(getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen, (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        params.gravity = Gravity.TOP;
        frameLayout.setLayoutParams(params);
        layoutRoot.addView(frameLayout);


        ImageView imageBack = Util.createImageViewLeft(getApplicationContext(), (int) (ListDesignSlideshowActivity.witdhScreen * 0.03), 0, (int) (ListDesignSlideshowActivity.heightScreen * 0.03), (int) (ListDesignSlideshowActivity.heightScreen * 0.03));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(imageBack);
        frameLayout.addView(imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(layoutListView!=null){
                    if(layoutListView.getVisibility()==View.INVISIBLE){
                        layoutListView.setVisibility(View.VISIBLE);
                        layoutImageGrid.setVisibility(View.INVISIBLE);
                        titleText.setText("Select Photo");
                        return;
                    }
                    GalleryActivity_ECHO_BODY.super.onBackPressed();
                }
                else{
                    GalleryActivity_ECHO_BODY.super.onBackPressed();
                }
            }
        });

        titleText = Util.createTextViewCENTERLEFT(GalleryActivity_ECHO_BODY.this, (int) (ListDesignSlideshowActivity.heightScreen * 0.07),0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleText.setTextColor(Color.parseColor("#444444"));
        titleText.setText("Select photos");
        frameLayout.addView(titleText);



        layoutListView = new FrameLayout(this);
        // Content height = screen height − 7% top bar − ad bar − 20% bottom panel. With both
        // screen heights at 2000 and a 162 px ad bar, that is 2000 − 140 − 162 − 400 = 1298 px.
        FrameLayout.LayoutParams params2 = new  FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen, ListDesignSlideshowActivity.heightScreen-(int)(ListDesignSlideshowActivity.heightScreen * 0.07)-HIGHT_ADMOB_VIEW-(int) (heightScreen * 0.2));
        params2.gravity = Gravity.TOP | Gravity.LEFT;
        params2.topMargin = (int) (ListDesignSlideshowActivity.heightScreen * 0.07);
        layoutListView.setLayoutParams(params2);
        layoutRoot.addView(layoutListView);

        listViewAlbum = new ListView(getApplicationContext());
        // A tap sets album, flips isLoadImage and swaps the list for the grid; LoadImage then goes
        // through the permission check, and permissionGranted posts 1001 to the image handler.
        listViewAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                album = albums.get(position).name;
                isLoadImage=true;
                if(album!=null){
                    layoutListView.setVisibility(View.INVISIBLE);
                    layoutImageGrid.setVisibility(View.VISIBLE);
                    titleText.setText(album);
                    LoadImage();
                }
            }
        });
        listViewAlbum.setVerticalScrollBarEnabled(false);
        listViewAlbum.setDividerHeight(0);
        // −1 and −2 are MATCH_PARENT width and WRAP_CONTENT height.
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(-1, -2);
        params3.gravity = Gravity.TOP | Gravity.LEFT;
        listViewAlbum.setLayoutParams(params3);
        layoutListView.addView(listViewAlbum);

        layoutImageGrid = new FrameLayout(getApplicationContext());
        // The grid reuses params2, so both panels cover exactly the same area and only their
        // visibility decides which one shows.
        layoutImageGrid.setLayoutParams(params2);
        layoutRoot.addView(layoutImageGrid);

        gridView_Image = new GridView(GalleryActivity_ECHO_BODY.this);
        gridView_Image.setLayoutParams(params3);
        layoutImageGrid.addView(gridView_Image);
        layoutImageGrid.setVisibility(View.INVISIBLE);


        // The bottom panel is 20% of screen height and sits directly above the ad bar through
        // bottomMargin.
        FrameLayout frameLayoutBOTTOM = new FrameLayout(getApplicationContext());
        frameLayoutBOTTOM.setBackgroundColor(Color.parseColor("#f4f2f4"));
        FrameLayout.LayoutParams params8 = new  FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen, (int) (ListDesignSlideshowActivity.heightScreen *0.2));
        params8.gravity = Gravity.BOTTOM;
        params8.bottomMargin = HIGHT_ADMOB_VIEW;
        frameLayoutBOTTOM.setLayoutParams(params8);
        layoutRoot.addView(frameLayoutBOTTOM);

        FrameLayout frameLayoutChoice = Util.createLayerBottom(getApplicationContext(), 0, (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ListDesignSlideshowActivity.witdhScreen, (int) (ListDesignSlideshowActivity.heightScreen * 0.13));
        frameLayoutBOTTOM.addView(frameLayoutChoice);
        HorizontalScrollView scrollViewImageList = new HorizontalScrollView(GalleryActivity_ECHO_BODY.this);
        frameLayoutChoice.addView(scrollViewImageList);
        // Picked thumbnails are appended to this linear layout inside the horizontal scroll view,
        // in pick order.
        layoutContainImageSelect = Util.createLayerLineroButton(GalleryActivity_ECHO_BODY.this, 0, 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        scrollViewImageList.addView(layoutContainImageSelect);

        ImageView imageNext = Util.createImageViewRightTop(getApplicationContext(), (int) (ListDesignSlideshowActivity.witdhScreen * 0.03), (int)(ListDesignSlideshowActivity.witdhScreen*0.01), (int)(ListDesignSlideshowActivity.heightScreen * 0.06*6/3), (int)(ListDesignSlideshowActivity.heightScreen * 0.06));
        imageNext.setBackgroundResource(R.drawable.icon_next_select);
        frameLayoutBOTTOM.addView(imageNext);

        ImageView imageTrash = Util.createImageViewLeftTOP(getApplicationContext(), (int) (ListDesignSlideshowActivity.witdhScreen * 0.03), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), (int) (ListDesignSlideshowActivity.heightScreen * 0.06), (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        imageTrash.setBackgroundResource(R.drawable.icon_recyle_bin);
        frameLayoutBOTTOM.addView(imageTrash);

        // Clears all picks at once: the shared path list, the counter and every thumbnail tile.
        imageTrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listSelectPaht.clear();
                numberSelectText.setText(listSelectPaht.size() + " Selected");
                layoutContainImageSelect.removeAllViews();
            }
        });

        numberSelectText = Util.createTextView(getApplicationContext(), (int) (ListDesignSlideshowActivity.witdhScreen * 0.19), (int) (ListDesignSlideshowActivity.heightScreen * 0.02), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The first text uses number_limit; every later update uses the size of listSelectPaht.
        numberSelectText.setText( number_limit+ " Selected");
        numberSelectText.setTextColor(Color.parseColor("#cf7318"));
        frameLayoutBOTTOM.addView(numberSelectText);

        // A tap appends the image's path while fewer than number_limit are picked; the same photo
        // can be added more than once. The strip then scrolls to its right end so the new tile is
        // visible.
        gridView_Image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listSelectPaht!=null) {
                    // The position is checked against images because a reload can shrink the list
                    // between layout and tap.
                    if (listSelectPaht.size() < number_limit) {
                        if(position<images.size()){
                            listSelectPaht.add(images.get(position).path);
                            numberSelectText.setText(listSelectPaht.size() + " Selected");
                            layoutContainImageSelect.addView(addImageSelect(images.get(position).path));
                            ((HorizontalScrollView) layoutContainImageSelect.getParent()).fullScroll(View.FOCUS_RIGHT);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // A touch listener rather than a click listener, so the button scales to 80% on press and
        // back on release. It returns true, so every event is consumed and nothing else reacts to
        // the touch.
        imageNext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(listSelectPaht.size()==number_limit &&listSelectPaht.size()>0) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        imageNext.setScaleX(0.8f);
                        imageNext.setScaleY(0.8f);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            imageNext.setScaleX(1);
                            imageNext.setScaleY(1);
                        } catch (Exception e) {

                        }

                        // Index 1 in the effect's infor.txt gives the ratio for the crop frame;
                        // CopyFile reads the same values again.
                        xImage = ReadInfor.readRatioImageX(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                        yImage = ReadInfor.readRatioImageY(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");

                        // Only the first picked path is cropped; the crop screen's result comes
                        // back in onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        CropImage.activity(Uri.fromFile(new File(listSelectPaht.get(0))))
                                .setAspectRatio(xImage, yImage)
                                .start(GalleryActivity_ECHO_BODY.this);
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"Select "+number_limit+ " photos",Toast.LENGTH_SHORT).show();
                }

                return true;
            }
        });
    }


    /**
     * An anchored adaptive banner needs a width in dp: for example, 1080 px at density 2.625 gives
     * 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 80 dp at density 2.625 gives 210.0
     * + 0.5 = 210.5, truncated to 210.
     */
    public  int convertDipToPixels(float dips)
    {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The setting turns on the exact flag and passes the analyzer type and scene codes as given;
     * the factory returns the analyzer used by applyCutOut.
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
     * Three request codes are handled; a result with a null Intent is ignored for all of them,
     * including the zoom screen's.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null) {

            // result of the crop screen
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // After a successful crop the selection is replaced by the single cropped file's
                // path, which CopyFile then decodes.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri imageUri;
                if (resultCode == Activity.RESULT_OK && result != null) {
                    imageUri = result.getUri();
                    listSelectPaht.clear();
                    listSelectPaht.add(imageUri.getPath());
                    new CopyFile().execute();

                } else {

                    // A cancelled crop leaves the user on the gallery with the earlier picks gone
                    // only if the crop succeeded.
                    return;
                }
            }
            else if (requestCode == KEY_ZOOM) {
                // The zoom screen has finished; the body cutout is read from index 0 of the shared
                // list, then that list is cleared.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        File file =  new File(AppUtil.getPath_Out_Temp());
                        Util.deleteDir(file);
                        AppUtil.createAllFolderIfNotExit();


                        // Index 0 holds the bitmap added to LIST_BITMAP_LOGO before
                        // ZoomBody_ECHO_Activity was started.
                        Bitmap body_cutout = MANAGER_DATA.LIST_BITMAP_LOGO.get(0);
                        MANAGER_DATA.LIST_BITMAP_LOGO.clear();
                        Util.savePhotoBitmap(body_cutout,AppUtil.getPath_Out_Temp(),"temp.png");

                        // When number_body is zero the list stays empty and the cutout exists only
                        // as temp.png in the temp output folder.
                        if(MANAGER_DATA.number_body>0){

                            Bitmap effectBody = applyEffectToBody(body_cutout,1);

                            Bitmap maskBitmapAI = Util.cropBitmapWithMask(effectBody,body_cutout);
                            // Without a background bitmap, body_cutout stays the plain cutout and
                            // the masked effect bitmap is not used.
                            if(bk_source!=null){
                                body_cutout = Util.bitmapOverlayToCenter(bk_source, maskBitmapAI);
                            }

                            MANAGER_DATA.LIST_BITMAP_LOGO.add(body_cutout);
                        }

                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_OK,returnIntent);
                        finish();
                    }catch (Exception e){
                        Toast.makeText(this,"Can't select photos",Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }
                return;
            }
            else if (requestCode == 2000) {
                if(data==null){
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {

                    if(data!=null){

                        setResult(Activity.RESULT_OK,data);
                        finish();

                    }

                }
                return;
            }
        }
    }

    /**
     * Loaded by CopyFile only when the effect folder has bg_merge_1.jpg; when it stays null, the
     * zoom result skips the overlay.
     */
    Bitmap bk_source;
    /**
     * Shows a loading dialog, decodes the cropped photo and the optional background off the main
     * thread, then hands the photo to applyCutOut; the dialog is dismissed there or on failure.
     */
    public class CopyFile extends AsyncTask<Void, Integer, Void> {
        Bitmap source_body;
        String link_body_source;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up across applyCutOut's asynchronous analysis and is dismissed from
            // its listeners.
            DialogLoading.getNewProcess_Have_percent(GalleryActivity_ECHO_BODY.this,"Loading",false).show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            RequestOptions requestOptionsimple = new RequestOptions();
            requestOptionsimple.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestOptionsimple.skipMemoryCache(true);
            requestOptionsimple.centerCrop();

            MANAGER_DATA.LIST_BITMAP_LOGO.clear();
            MANAGER_DATA.LIST_LINK_LOGO.clear();
            try {

                xImage = ReadInfor.readRatioImageX(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                yImage = ReadInfor.readRatioImageY(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                // If either ratio value is 0, both fall back to 640 × 640 so Glide gets a valid
                // target size.
                if(xImage==0 || yImage==0){
                    xImage=640;
                    yImage=640;
                }
                // submit().get() blocks until decoding finishes, which is why it runs in
                // doInBackground. Disk and memory caching are off, so the freshly cropped file is
                // always read from disk.
                source_body = Glide.with(GalleryActivity_ECHO_BODY.this)
                        .asBitmap()
                        .load(listSelectPaht.get(0))
                        .apply(requestOptionsimple)
                        .submit(xImage,yImage).get();


                // Decoded at the same size as the body so the later centered overlay lines up.
                if(Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/bg_merge_1.jpg")) {
                    bk_source = Glide.with(GalleryActivity_ECHO_BODY.this)
                            .asBitmap()
                            .load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_merge_1.jpg")
                            .apply(requestOptionsimple)
                            .submit(xImage, yImage).get();
                }

                // Records the source path alongside the cleared bitmap list.
                MANAGER_DATA.LIST_LINK_LOGO.add(listSelectPaht.get(0));
            }
            catch (Exception e){
                // Errors are swallowed; source_body then stays null and onPostExecute shows the
                // failure toast.
                e.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if(DialogLoading.progressStatus_have_percent!=null){
                if(values[0]!=-1){
                    DialogLoading.progressStatus_have_percent.setMessage(values[0]+1+"/"+listSelectPaht.size());
                }
                else{
                    Toast.makeText(GalleryActivity_ECHO_BODY.this,"Can't pick phot",Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (source_body == null) {
                DialogLoading.dimissedDialog_have_perent();
                Toast.makeText(GalleryActivity_ECHO_BODY.this,"Can't select photos",Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                applyCutOut(source_body);
            }catch (Exception e){
                DialogLoading.dimissedDialog_have_perent();
            }

        }
    }

    /**
     * Reads the effect type stored at index number in the effect's infor.txt. Type 0 and any type
     * other than 1 return the input unchanged; type 1 returns a grayscale copy rendered with
     * GPUImage.
     */
    public Bitmap applyEffectToBody(Bitmap body_cutout, int number){
        final int typeEffect = ReadInfor.readTypeEffect(number,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
        if(typeEffect==0){
            return  body_cutout;
        }
        else if(typeEffect==1){
            GPUImage mGPUImage;
            GPUImageFilter filter;

            mGPUImage = new GPUImage(GalleryActivity_ECHO_BODY.this);
            GPUImageFilterGroup collectionFilter = new GPUImageFilterGroup();
            GPUImageGrayscaleFilter head_effect_cencil = new GPUImageGrayscaleFilter();
            filter = new GPUImageBrightnessFilter(0.2f);
            collectionFilter.addFilter(head_effect_cencil);

            mGPUImage.setFilter(collectionFilter);
            return mGPUImage.getBitmapWithFilterApplied(body_cutout);
        }

        return body_cutout;
    }

    /**
     * Runs segmentation asynchronously. On success it clears the temp output folder, stores the
     * foreground in LIST_BITMAP_LOGO and opens the zoom screen (after the interstitial if one is
     * loaded). With no foreground it returns RESULT_CANCELED, and on failure it cancels as well.
     */
    public void applyCutOut(Bitmap body_cutout){
        MLFrame frame = MLFrame.fromBitmap(body_cutout);
        // The returned task's listeners are attached below; the frame wraps the decoded bitmap
        // passed in from CopyFile.
        Task<MLImageSegmentation> task = mAnalyzer.asyncAnalyseFrame(frame);
        task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            @Override
            public void onSuccess(MLImageSegmentation MLImageSegmentation) {
                try {
                    File file =  new File(AppUtil.getPath_Out_Temp());
                    Util.deleteDir(file);
                    AppUtil.createAllFolderIfNotExit();

                    if(MLImageSegmentation.getForeground()!=null){

                        // With an ad loaded, the zoom screen opens only after the ad is dismissed
                        // or fails to show; without one it opens at once.
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(GalleryActivity_ECHO_BODY.this);
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {

                                    Bitmap body_cutout = MLImageSegmentation.getForeground();
                                    MANAGER_DATA.LIST_BITMAP_LOGO.add(body_cutout);

                                    Intent intent = new Intent(GalleryActivity_ECHO_BODY.this, ZoomBody_ECHO_Activity.class);
                                    startActivityForResult(intent,KEY_ZOOM);

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Cleared once shown so the same interstitial is never shown
                                    // twice.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    mInterstitialAd = null;
                                    Bitmap body_cutout = MLImageSegmentation.getForeground();
                                    MANAGER_DATA.LIST_BITMAP_LOGO.add(body_cutout);

                                    Intent intent = new Intent(GalleryActivity_ECHO_BODY.this, ZoomBody_ECHO_Activity.class);
                                    startActivityForResult(intent,KEY_ZOOM);
                                }
                            });
                        } else {

                            Bitmap body_cutout = MLImageSegmentation.getForeground();
                            MANAGER_DATA.LIST_BITMAP_LOGO.add(body_cutout);

                            Intent intent = new Intent(GalleryActivity_ECHO_BODY.this, ZoomBody_ECHO_Activity.class);
                            startActivityForResult(intent,KEY_ZOOM);
                        }
                    }
                    else{
                        // No foreground was found, so the caller gets RESULT_CANCELED.
                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_CANCELED,returnIntent);
                        finish();

                    }

                    // Dismissed right after the ad or the zoom screen is started, not after they
                    // finish.
                    DialogLoading.dimissedDialog_have_perent();

                } catch (Exception e) {

                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            // Analysis failure dismisses the loading dialog and returns RESULT_CANCELED.
            @Override
            public void onFailure(Exception e) {
                DialogLoading.dimissedDialog_have_perent();
                setResult(Activity.RESULT_CANCELED,new Intent());
                finish();
            }
        });
    }

    /**
     * Creates only the last folder level, writes JPEG at quality 100 and returns the file path, or
     * an empty string if writing throws.
     */
    public String savePhoto(Bitmap bitmap, String path, String name){
        File fol = new File(path);
        fol.mkdir();

        File file = new File(fol,""+name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return  file.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String fromInt(int i) {
        return String.valueOf(i);
    }


    /**
     * Broadcasts a media scan request for one file so MediaStore indexes it.
     */
    public void scanPhoto(String imageFileName){
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imageFileName);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    float duration_frame = 1.0f;
    /**
     * Seconds per frame from the pick count: 20 or fewer gives 1.5; 21 to 50 gives 1.0; above 50
     * keeps the 1.0 set at the start.
     */
    public void calutationDuration(){
        duration_frame = 1.0f;
        if(listSelectPaht.size()<=20){
            duration_frame =1.5f;
        }
        else if(listSelectPaht.size()<=50){
            duration_frame =1.0f;
        }
    }

    /**
     * Builds one strip tile: a square 13% of screen height holding a 12% image and a remove badge
     * 1/20 of the screen width. At 2000 px height the tile is 260 px and the image 240 px.
     */
    public FrameLayout addImageSelect(String paht) {
        FrameLayout frameLayoutS = new FrameLayout(getApplicationContext());
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen * 0.13), (int) (ListDesignSlideshowActivity.heightScreen * 0.13));
        params5.gravity = Gravity.BOTTOM;
        frameLayoutS.setLayoutParams(params5);


        ImageView mImage = new ImageView(GalleryActivity_ECHO_BODY.this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen * 0.12), (int) (ListDesignSlideshowActivity.heightScreen * 0.12));
        params.gravity = Gravity.BOTTOM;
        mImage.setPadding(4, 4, 4, 4);
        mImage.setLayoutParams(params);
        frameLayoutS.addView(mImage);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.centerCrop();
        requestOptions.placeholder(R.drawable.image_placeholder);
        Glide.with(getApplicationContext()).load(paht).apply(requestOptions).into(mImage);

        //EXIT
        ImageView imageExit = new ImageView(getApplicationContext());
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen / 20, ListDesignSlideshowActivity.witdhScreen / 20);
        params3.gravity = Gravity.TOP | Gravity.LEFT;
        params3.topMargin = ListDesignSlideshowActivity.witdhScreen / 50;
        params3.leftMargin = ListDesignSlideshowActivity.witdhScreen / 100;
        imageExit.setLayoutParams(params3);
        imageExit.setBackgroundResource(R.drawable.icon_remove);
        frameLayoutS.addView(imageExit);

        // Removing a tile clears its drawables, removes it from the strip and drops one matching
        // path from the shared list.
        imageExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mImage.setBackground(null);
                mImage.setImageBitmap(null);
                imageExit.setBackgroundResource(0);
                layoutContainImageSelect.removeView(frameLayoutS);
                // With a single pick the list is simply cleared; otherwise only the first equal
                // path is removed, so a duplicate pick keeps its other copy.
                if (listSelectPaht.size() == 1) {
                    listSelectPaht.clear();
                } else {
                    removeStringArray(listSelectPaht, paht);
                }
                numberSelectText.setText(listSelectPaht.size() + " Images");
            }
        });



        return frameLayoutS;
    }


    /**
     * The break right after remove is needed: continuing the for-each after a structural change
     * would throw ConcurrentModificationException.
     */
    public void removeStringArray(ArrayList<String> array, String str) {
        for (String item : array) {
            if (item.equals(str)) {
                array.remove(item);
                break;
            }
        }
    }

    /**
     * permissionGranted reads isLoadImage, so the flag must be set before checkPermission.
     */
    public void LoadImage(){
        isLoadImage=true;
        checkPermission();
    }

    private void loadImages() {
        startThreadImage(new ImageLoaderRunnable());
    }



    /**
     * Reloads the chosen album's images newest first, keeps the selected state of images picked
     * before the reload, and reports through 2002 how many of them were found.
     */
    private class ImageLoaderRunnable implements Runnable {

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            try {
                // As with albums, 2001 only hides the grid on the first load.
                if (adapter_Image == null) {
                    sendMessageImage(2001);
                }

                Set<Long> cHash = new HashSet<Long>();

                boolean isCheckedId;
                int checkedCount = 0;
                // remember which images were selected before reloading
                if (images != null) {
                    // Ids of selected images whose files still exist are collected so the reload
                    // can mark them again.
                    int count = images.size();
                    for (int i = 0; i < count; i++) {
                        Image check = images.get(i);

                        if (new File(check.path).exists() && check.isSelected) {
                            cHash.add(check.id);
                        }
                    }
                }

                // Filtering by bucket display name means two folders with the same name are listed
                // together.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection_Image, MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                                + " =?", new String[] {
                                album
                        },
                        MediaStore.Images.Media.DATE_ADDED);

                if (cursor == null) {
                    sendMessageImage(2005);
                    return;
                }

                final ArrayList<Image> temp = new ArrayList<>(cursor.getCount());

                // Walks backwards over the DATE_ADDED-ascending cursor so the newest images come
                // first, and checks for interruption on each row.
                if (cursor.moveToLast()) {
                    do {
                        if (Thread.interrupted()) {
                            return;
                        }

                        long id = cursor.getLong(cursor.getColumnIndex(projection_Image[0]));
                        String name = cursor.getString(cursor.getColumnIndex(projection_Image[1]));
                        String path = cursor.getString(cursor.getColumnIndex(projection_Image[2]));

                        isCheckedId = cHash.contains(id);

                        // checkedCount is incremented before the file-existence check, so it can
                        // include an id whose file has since vanished.
                        if (isCheckedId) {
                            checkedCount++;
                        }

                        if (new File(path).exists()) {
                            temp.add(new Image(id, name, path, isCheckedId));
                        }
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (images == null) {
                            images = new ArrayList<>();
                        }
                        images.clear();
                        images.addAll(temp);
                        if (adapter_Image != null) {
                            adapter_Image.notifyDataSetChanged();
                        }
                    }
                });



                // Sent after the UI-thread swap is queued, so the handler sees the refilled images
                // list; arg1 carries checkedCount.
                sendMessageImage(2002, checkedCount);
            }catch (Exception e){

            }
        }
    }

    /**
     * Stops and joins any earlier image loader, so switching albums never leaves two loaders
     * writing to images.
     */
    private void startThreadImage(Runnable runnable) {
        stopThreadImage();
        thread_image = new Thread(runnable);
        thread_image.start();
    }

    /**
     * Blocks until the loader notices the interrupt at its next row check or finishes.
     */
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

    private void sendMessageImage(int what) {
        sendMessageImage(what, 0);
    }

    /**
     * Drops the message once onStop has nulled the handler; count travels in arg1 for the 2002
     * case.
     */
    private void sendMessageImage(int what, int count) {
        if (handler_image == null) {
            return;
        }

        Message message = handler_image.obtainMessage();
        message.what = what;
        message.arg1 = count;
        message.sendToTarget();
    }
}
