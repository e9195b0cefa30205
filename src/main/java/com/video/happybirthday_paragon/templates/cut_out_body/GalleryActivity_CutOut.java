/*
 * Lets the user browse device photo albums, pick an exact number of photos, crop the first one to
 * the template's aspect ratio, and cut the person out of it with HMS ML image segmentation.
 * onStart builds album and image handlers and media observers, then checkPermission leads to
 * permissionGranted, which posts code 1001 to whichever handler isLoadImage selects. That handler
 * starts a worker thread that queries MediaStore and posts results back to the UI thread. Tapping
 * next opens the cropper; its result runs CopyFile, then applyCutOut, then ZoomBodyCutOutActivity.
 * When that returns, the KEY_ZOOM branch fills MANAGER_DATA.LIST_BITMAP_LOGO with the finished
 * cut-outs and finishes with RESULT_OK.
 */
package com.video.happybirthday_paragon.templates.cut_out_body;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

public class GalleryActivity_CutOut extends HelperActivity {

    /**
     * Exact count of photos the next button requires, read from the "limit_number" extra with a
     * default of 0. With 0, grid taps never add a photo (size < 0 is false) and next always shows
     * the "Select 0 photos" toast, because it also requires a non-empty list.
     */
    public int number_limit = 0;
    LinearLayout layoutContainImageSelect;

    // Data
    private final String[] projectionAlbum = new String[]{
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA
    };
    /**
     * The column order matters: ImageLoaderRunnable reads index 0 as the id, 1 as the display name
     * and 2 as the file path, matching how AlbumLoaderRunnable reads projectionAlbum as bucket id,
     * bucket name and path.
     */
    private final String[] projection_Image = new String[]{
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };
    /**
     * Chooses where permissionGranted sends its load message: false loads the album list, true
     * loads the images of the album named in the album field.
     */
    public boolean isLoadImage = false;
    /**
     * Static, so selections are shared across instances and outlive the activity; onCreate clears
     * it. It holds file paths in tap order. After cropping it is replaced by the single cropped
     * file path, which CopyFile reads at index 0.
     */
    public static ArrayList<String> listSelectPaht = new ArrayList<String>();
    private CustomAlbumSelectAdapter adapterAlbum;
    private CustomImageSelectAdapter adapter_Image;
    private ArrayList<Album> albums;
    private ArrayList<Image> images;
    /**
     * Both handlers are created on the main thread in onStart and nulled in onStop. Because of
     * that, the sendMessage helpers check for null before posting.
     */
    private Handler handlerAblum;
    private Handler handler_image;
    /**
     * At most one worker per kind runs at a time, because startThreadAlbum and startThreadImage
     * stop and join the previous thread first.
     */
    private Thread threadAblum;
    private Thread thread_image;
    private ContentObserver observerAlbum;
    private ContentObserver observer_image;
    TextView titleText, titleLoad;
    /**
     * Bucket display name used as the selection argument of the image query. It stays null until
     * an album row is tapped.
     */
    private String album;
    private ListView listViewAlbum;
    private GridView gridView_Image;
    private FrameLayout layoutRoot;
    private ProgressBar progressBar;
    private int countSelected_image;
    private ActionMode actionMode_image;
    TextView numberSelectText;
    /**
     * Filled in onCreate from the default display. Most layout in setView uses
     * ListDesignSlideshowActivity's static sizes instead of these.
     */
    public static int witdhScreen = 0, heightScreen = 0;
    FrameLayout layoutListView, layoutImageGrid;
    AdView adView;
    AdSize adSize;
    /**
     * Banner height plus 0.6% of the screen height. It sets the bottom margin of the selection
     * panel and is subtracted from the album and grid area height, so loadAdViewButtomLayout must
     * run before setView().
     */
    int HIGHT_ADMOB_VIEW;

    /**
     * Created once per instance in onCreate and reused by applyCutOut for each segmentation
     * request.
     */
    MLImageSegmentationAnalyzer mAnalyzer;
    /**
     * Null until a load succeeds. It is nulled again when the ad is shown or fails to show, so
     * each loaded ad is shown at most once and later cut-outs take the direct path.
     */
    InterstitialAd mInterstitialAd;




    final String KEY_INDEX_NAME = "index_name";
    /**
     * KEY_ZOOM is the request code for ZoomBodyCutOutActivity, matched in onActivityResult.
     */
    final int SELECT_PHOTO_SAVE = 1, KEY_ZOOM=338;






    /**
     * Set by calutationDuration from the number of selected paths.
     */
    float duration_frame=1.0f;
    /**
     * xImage and yImage come from the template's infor.txt. They serve as the cropper's aspect
     * ratio and as the pixel size Glide decodes to in CopyFile.
     */
    int currentEditImage = 0, xImage, yImage;
    /**
     * Optional template background, loaded in CopyFile when bg_merge_1.jpg exists. Each cut-out is
     * overlaid on its center when the zoom screen returns.
     */
    Bitmap bk_source;


    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status and navigation bar colors
        try {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.setStatusBarColor(Color.parseColor("#ffffff"));
            w.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setContentView(R.layout.activity_album_select);

        // On API 26 exactly, the requested orientation is left as the manifest or theme sets it;
        // on every other level it is reset to unspecified.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // get size screen
        Display display = getWindowManager().getDefaultDisplay();
        // These statics feed the banner height computation and the album area height in setView.
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        Intent intent = getIntent();
        if (intent == null) finish();
        number_limit = getIntent().getIntExtra("limit_number", 0);

        // Get data
        layoutRoot = (FrameLayout) findViewById(R.id.layout_album_select);
        // Constants.limit is read from a different extra ("limit", default 10) than number_limit
        // and is kept separately.
        Constants.limit = intent.getIntExtra("limit", 10);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_album_select);

        // Order matters here: the banner sets HIGHT_ADMOB_VIEW, which setView() reads for its
        // sizes, and both need layoutRoot assigned above.
        loadAdViewButtomLayout();
        setView((FrameLayout) findViewById(R.id.layout_album_select));
        setView();
        setView(layoutRoot);
        // Drops paths left in the static list by an earlier visit, so the count starts at zero.
        listSelectPaht.clear();
        // Clears the temporary image folder before new files are produced.
        resetFile1();
        layoutRoot.setBackgroundColor(Color.WHITE);

        if(mAnalyzer==null){
            mAnalyzer=createAnalyzer();
        }

        // Starts loading the interstitial early, so applyCutOut can show it later if loading has
        // finished by then.
        loadAdmobFULL();

    }

    /**
     * Asynchronous load. The callback sets mInterstitialAd on success and clears it on failure;
     * applyCutOut only checks the field.
     */
    public void loadAdmobFULL() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, AppConst.id_full_admob, adRequest,
                new InterstitialAdLoadCallback() {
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

    public void loadAdViewButtomLayout() {
        AdSize adSize = getAdSize();
        // Example: a 50dp adaptive banner at density 3 is 150px, and with heightScreen 2000 the
        // margin is (int)12, giving a 162px strip.
        HIGHT_ADMOB_VIEW = adSize.getHeightInPixels(this) + (int) (heightScreen * 0.006);
        FrameLayout layoutAdview = Util.createFrameBottom(GalleryActivity_CutOut.this, 0,
                (int) (heightScreen * 0.00), witdhScreen, HIGHT_ADMOB_VIEW);
        layoutRoot.addView(layoutAdview);
        adView = new AdView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(params);
        adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
        adView.setAdSize(adSize);

        layoutAdview.addView(adView);
        layoutAdview.setBackgroundColor(Color.parseColor("#6f6f6f"));
        // Purchased users get an empty grey strip of the same height, so the layout above keeps
        // its size either way.
        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // Added after the AdView, so this half-transparent label is drawn over the strip, centered
        // near its top.
        TextView txtLoadAdd = new TextView(this);
        FrameLayout.LayoutParams paramTxtLoadAdd = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramTxtLoadAdd.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        paramTxtLoadAdd.topMargin = (int) (heightScreen * 0.02);
        txtLoadAdd.setLayoutParams(paramTxtLoadAdd);
        txtLoadAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtLoadAdd.setTypeface(txtLoadAdd.getTypeface(), Typeface.NORMAL);
        txtLoadAdd.setTextColor(Color.parseColor("#ffffff"));
        layoutAdview.addView(txtLoadAdd);
        txtLoadAdd.setText("Loading Ad..");
        txtLoadAdd.setAlpha(0.5f);

    }

    /**
     * Any error while deleting is swallowed, so a missing or locked folder does not stop onCreate.
     */
    public void resetFile1() {
        try {
            File frameImage = new File(AppUtil.getPath_ImageTemp());
            Util.deleteDir(frameImage);
        } catch (Exception ex) {

        }

    }

    // Message codes: 1001 load, 2005 query failed, 2001 loading started, 2002 loading finished
    public void initLoadImage() {
        // The no-argument Handler binds to the looper of the thread that creates it. Since
        // initLoadImage runs from onStart on the main thread, every case below touches views on
        // the UI thread.
        handler_image = new Handler() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        loadImages();
                        break;
                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    case 2001:
                        gridView_Image.setVisibility(View.INVISIBLE);
                        break;
                    case 2002:
                        // First completed load creates the adapter and reveals the grid. Later
                        // loads only refresh it and use arg1 (the count of still-present selected
                        // images) for the action mode title.
                        if (adapter_Image == null) {
                            // Thumbnail size is 30% of ListDesignSlideshowActivity's stored width.
                            // For example, 1080 gives 324.
                            adapter_Image = new CustomImageSelectAdapter(getApplicationContext(), images, (int) (ListDesignSlideshowActivity.witdhScreen* 0.3));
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
        // Registered with handler_image, so onChange runs on the main thread and restarts the
        // image worker whenever external images change. Passing false means changes to descendant
        // URIs are not reported.
        observer_image = new ContentObserver(handler_image) {
            @Override
            public void onChange(boolean selfChange) {
                loadImages();
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer_image);
    }

    /**
     * Resets isLoadImage so the next permissionGranted call loads albums rather than images.
     */
    public void initLoadAlum() {
        isLoadImage = false;

        handlerAblum = new Handler() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        loadAlbums();
                        break;
                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    // Only sent when adapterAlbum is still null, so the spinner covers the first
                    // load and not later refreshes.
                    case 2001:
                        progressBar.setVisibility(View.VISIBLE);
                        listViewAlbum.setVisibility(View.INVISIBLE);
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
        // Overrides the two-argument onChange, so a change to external images reloads the album
        // list through the same worker path.
        observerAlbum = new ContentObserver(handlerAblum) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observerAlbum);
    }

    /**
     * Overrides the HelperActivity hook. It never queries directly: it posts 1001 so the chosen
     * handler starts the matching worker thread.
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
        // Handlers and observers are rebuilt on every start because onStop nulls them. isLoadImage
        // is reset so the first load after starting is the album list.
        super.onStart();
        initLoadAlum();
        initLoadImage();
        isLoadImage = false;
        checkPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Threads are interrupted and joined before the handlers are cleared, so a worker cannot
        // finish its query and post to a handler that is being torn down.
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

    @Override
    protected void onDestroy() {
        // Drops the lists and lets both adapters release resources. Click listeners are removed so
        // the views hold no references to this activity's listeners.
        super.onDestroy();

        albums = null;
        if (adapterAlbum != null) adapterAlbum.releaseResources();
        listViewAlbum.setOnItemClickListener(null);

        images = null;
        if (adapter_Image != null) adapter_Image.releaseResources();
        gridView_Image.setOnItemClickListener(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Album rows get a quarter of the current display width. Grid cells use
     * ListDesignSlideshowActivity's width, for example 1080 gives (int)(1080 - 337.5) / 3 = 742 /
     * 3 = 247px, and the grid stays at 3 columns in every orientation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void orientationBasedUI(int orientation) {

        final WindowManager windowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (adapterAlbum != null) {
            final int albumWidth = metrics.widthPixels / 4;
            adapterAlbum.setLayoutParams(albumWidth);
        }

        if (adapter_Image != null) {
            final int imageWidth = (int) (ListDesignSlideshowActivity.witdhScreen- ListDesignSlideshowActivity.witdhScreen/3.2)/3;
            adapter_Image.setLayoutParams(imageWidth);
        }
        if(gridView_Image!=null)
            gridView_Image.setNumColumns(3);


    }

    /**
     * While the image grid is showing (album list invisible), back returns to the album list and
     * restores the title instead of closing the activity.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onBackPressed() {

        if (layoutListView != null)
            if (layoutListView.getVisibility() == View.INVISIBLE) {
                layoutListView.setVisibility(View.VISIBLE);
                layoutImageGrid.setVisibility(View.INVISIBLE);

                titleText.setText("Select Photo");
            } else {
                super.onBackPressed();
            }
        else {
            super.onBackPressed();
        }
    }

    private void loadAlbums() {
        // Runs the MediaStore album query off the main thread; results come back through
        // runOnUiThread and handlerAblum.
        startThreadAlbum(new AlbumLoaderRunnable());
    }

    private void startThreadAlbum(Runnable runnable) {
        // Stopping first keeps a single album worker alive, so two queries never write the albums
        // list one after another out of order.
        stopThreadAlbum();
        threadAblum = new Thread(runnable);
        threadAblum.start();
    }

    /**
     * interrupt only sets a flag that the worker checks once per cursor row; join then blocks the
     * calling (main) thread until the worker returns.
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

    private void sendMessageAlbum(int what) {
        // onStop nulls the handler, so a late worker message is dropped rather than causing a
        // NullPointerException.
        if (handlerAblum == null) return;

        Message msg = handlerAblum.obtainMessage();
        msg.what = what;
        msg.sendToTarget();
    }

    /**
     * Builds the whole screen in code: a header with back icon and title, an album list and an
     * image grid that share one area, and a bottom panel holding selected thumbnails, a clear-all
     * button, a counter and the next button.
     */
    protected void setView() {


        getAdSize();

        FrameLayout layout = new FrameLayout(getApplicationContext());
        // The header is 6% of the stored screen height and pinned to the top of layoutRoot.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen,
                (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        params.gravity = Gravity.TOP;
        layout.setLayoutParams(params);
        layoutRoot.addView(layout);

        ImageView backIcon = Util.createImageViewLeft(getApplicationContext(), (int) (ListDesignSlideshowActivity.witdhScreen * 0.03),
                0, (int) (ListDesignSlideshowActivity.heightScreen * 0.03),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.03));
        Glide.with(GalleryActivity_CutOut.this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(backIcon);
        layout.addView(backIcon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onBackPressed, but calls the superclass directly so it skips this
                // class's override.
                if (layoutListView != null && layoutListView.getVisibility() == View.INVISIBLE) {
                    layoutListView.setVisibility(View.VISIBLE);
                    layoutImageGrid.setVisibility(View.INVISIBLE);

                    titleText.setText("Select Photo");
                    return;
                }
                GalleryActivity_CutOut.super.onBackPressed();
            }
        });

        titleText = Util.createTextViewCENTERLEFT(GalleryActivity_CutOut.this, (int) (ListDesignSlideshowActivity.heightScreen * 0.07),
                0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleText.setTextColor(Color.parseColor("#444444"));
        titleText.setText("Select photos");
        layout.addView(titleText);

        layoutListView = new FrameLayout(GalleryActivity_CutOut.this);
        // Example with both stored heights 2000 and a 162px banner: 2000 - 140 - 162 - 400 =
        // 1298px. The list starts below a 7% top margin and ends above the 20% selection panel.
        final FrameLayout.LayoutParams params_album = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen,
                ((ListDesignSlideshowActivity.heightScreen
                        - (int) (ListDesignSlideshowActivity.heightScreen * 0.07))
                        - HIGHT_ADMOB_VIEW
                        - (int) (heightScreen * 0.2)));
        params_album.gravity = Gravity.TOP | Gravity.LEFT;

        params_album.topMargin = (int) (ListDesignSlideshowActivity.heightScreen * 0.07);
        layoutListView.setLayoutParams(params_album);
        layoutRoot.addView(layoutListView);


        listViewAlbum = new ListView(getApplicationContext());

        listViewAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the album name from the same list the adapter shows, then switches to the
                // grid and starts loading through LoadImage.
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
        FrameLayout.LayoutParams paramsListItem = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsListItem.gravity = Gravity.TOP | Gravity.LEFT;
        listViewAlbum.setLayoutParams(paramsListItem);

        layoutListView.addView(listViewAlbum);


        layoutImageGrid = new FrameLayout(getApplicationContext());
        // Reuses params_album, so the grid occupies exactly the album list's area; only visibility
        // decides which one is seen.
        layoutImageGrid.setLayoutParams(params_album);

        layoutRoot.addView(layoutImageGrid);



        /*********** Set on screen select image ***********/

        gridView_Image = new GridView(GalleryActivity_CutOut.this);

        gridView_Image.setLayoutParams(paramsListItem);
        layoutImageGrid.addView(gridView_Image);

        // Hidden until an album is chosen; onBackPressed and the back icon flip the two areas
        // back.
        layoutImageGrid.setVisibility(View.INVISIBLE);
        // Bottom panel with the selected images
        FrameLayout infoImage = new FrameLayout(getApplicationContext());
        infoImage.setBackgroundColor(Color.parseColor("#f4f2f4"));
        // The selection panel is 20% of the height and sits directly above the banner because of
        // its bottom margin.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen,
                (int) (ListDesignSlideshowActivity.heightScreen * 0.2));
        param.gravity = Gravity.BOTTOM;
        param.bottomMargin = HIGHT_ADMOB_VIEW;
        infoImage.setLayoutParams(param);
        layoutRoot.addView(infoImage);

        FrameLayout frameContainSelectImage= Util.createLayerBottom(getApplicationContext(), 0,
                (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ListDesignSlideshowActivity.witdhScreen,
                (int) (ListDesignSlideshowActivity.heightScreen * 0.13));

        infoImage.addView(frameContainSelectImage);

        HorizontalScrollView layer_scrollListImage = new HorizontalScrollView(GalleryActivity_CutOut.this);
        frameContainSelectImage.addView(layer_scrollListImage);

        // Horizontal row inside the scroll view. Each selected photo adds one thumbnail container
        // here through addImageSelect.
        layoutContainImageSelect = Util.createLayerLineroButton(GalleryActivity_CutOut.this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layer_scrollListImage.addView(layoutContainImageSelect);

        // The next button is twice as wide as it is tall (0.06 * 6 / 3 of the height by 0.06).
        final ImageView next = Util.createImageViewRightTop(getApplicationContext(), (int) (ListDesignSlideshowActivity.witdhScreen * 0.03),
                (int) (ListDesignSlideshowActivity.witdhScreen * 0.01),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.06 * 6 / 3),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        next.setBackgroundResource(R.drawable.icon_next_select) ;
        infoImage.addView(next);

        final ImageView remove_all_image = Util.createImageViewLeftTOP(getApplicationContext(),
                (int) (ListDesignSlideshowActivity.witdhScreen * 0.03),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.00),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.06),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        remove_all_image.setBackgroundResource(R.drawable.icon_recyle_bin);
        infoImage.addView(remove_all_image);
        remove_all_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears both the static path list and every thumbnail view, so the count and the
                // row stay in step.
                GalleryActivity_CutOut.listSelectPaht.clear();
                numberSelectText.setText(GalleryActivity_CutOut.listSelectPaht.size() + " Selected");
                layoutContainImageSelect.removeAllViews();

            }
        });

        TextView textView_noti = Util.createTextView(getApplicationContext(),(int)(ListDesignSlideshowActivity.witdhScreen* 0.19),
                (int)(ListDesignSlideshowActivity.heightScreen* 0.02),ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Starts by showing the required count. Each later change replaces it with the current
        // count.
        textView_noti.setText(number_limit +" Selected");
        textView_noti.setTextColor(Color.parseColor("#cf7318"));
        infoImage.addView(textView_noti);

        this.numberSelectText = textView_noti;


        // Set event
        gridView_Image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A photo is added only while fewer than number_limit are selected and the tapped
                // position is inside images. For example, with a limit of 1, the second tap shows
                // the "Completed" toast instead.
                if(listSelectPaht!=null){
                    if(listSelectPaht.size()<number_limit) {
                        if(position< GalleryActivity_CutOut.this.images.size()) {
                            listSelectPaht.add(GalleryActivity_CutOut.this.images.get(position).path);
                            numberSelectText.setText(listSelectPaht.size() + " Selected");
                            layoutContainImageSelect.addView(addImageSelect(GalleryActivity_CutOut.this.images.get(position).path));
                            // The parent is the HorizontalScrollView built above; scrolling fully
                            // right keeps the newest thumbnail in view.
                            HorizontalScrollView scrollView = (HorizontalScrollView) layoutContainImageSelect.getParent();
                            scrollView.fullScroll(View.FOCUS_RIGHT);
                        }
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


        next.setOnTouchListener(new View.OnTouchListener() {



            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // next works only when the selection count equals number_limit and is positive.
                // ACTION_DOWN shrinks the icon to 80% and ACTION_UP restores it and opens the
                // cropper.
                if(listSelectPaht.size() ==number_limit && listSelectPaht.size() >0){

                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        next.setScaleX(0.8f);
                        next.setScaleY(0.8f);
                    }
                    if (event.getAction() ==MotionEvent.ACTION_UP)
                    {
                        try {
                            next.setScaleX(1);
                            next.setScaleY(1);
                        }
                        catch (Exception ex){

                        }
                        // Ratio values come from the template's infor.txt under the current effect
                        // folder. Only the first selected path is sent to the cropper.
                        xImage = ReadInfor.readRatioImageX(1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                        yImage = ReadInfor.readRatioImageY(1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                        CropImage.activity(Uri.fromFile(new File(listSelectPaht.get(0))))
                                .setAspectRatio(xImage,yImage)
                                .start(GalleryActivity_CutOut.this);
                    }

                }
                else{
                    Toast.makeText(getApplicationContext(), "Select "+number_limit+" photos", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes every touch, so the view's own click handling never
                // runs.
                return true;
            }
        });
    }

    /**
     * Converts the display width to dp for the adaptive banner. Example: 1080px at density 2.75
     * gives (int)392.7 = 392dp.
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

    public int convertDipToPixels(float dips) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 80dp at density
        // 2.625 is 210.0 + 0.5, which truncates to 210.
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Requests exact segmentation with the analyzer type and scene values as given. The analyzer
     * is reused for every frame this activity analyzes.
     */
    public MLImageSegmentationAnalyzer createAnalyzer() {
        // Create an analyzer using a customized image segmentation configuration.
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setExact(true)
                .setAnalyzerType(0)
                .setScene(2)
                .create();
        MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
        return analyzer;
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result without an Intent is ignored, including cancelled crops and cancelled zoom
        // screens that return no data.
        if(data==null) return;
        switch (requestCode) {


            case KEY_ZOOM:
                if(resultCode==RESULT_OK){
                    try{
                        // The output temp folder is wiped and recreated, so each temp<i>.png comes
                        // only from this run.
                        Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));
                        AppUtil.createAllFolderIfNotExit();
                        // Entry 0 of LIST_BITMAP_LOGO is used as the base bitmap, and the list is
                        // cleared to be refilled with one cut-out per template image. If the list
                        // is empty, get(0) throws and the catch shows the toast and finishes.
                        Bitmap temp =  MANAGER_DATA.LIST_BITMAP_LOGO.get(0);
                        MANAGER_DATA.LIST_BITMAP_LOGO.clear();
                        // Example with number_image 2: temp0.png and temp1.png are saved, effects
                        // for indices 1 and 2 are applied, each result is cropped by its mask, and
                        // each is placed on bk_source when a background was loaded.
                        for(int i =0; i<MANAGER_DATA.number_image; i++){
                            Util.savePhotoBitmap(temp,AppUtil.getPath_Out_Temp(),"temp"+i+".png");
                            Bitmap maskOut = applyEffectToBody(temp, i+1);
                            Bitmap cutOut = Util.cropBitmapWithMask(maskOut, temp);
                            if(bk_source!=null) {
                                cutOut = Util.bitmapOverlayToCenter(bk_source, cutOut);
                            }
                            MANAGER_DATA.LIST_BITMAP_LOGO.add(cutOut);

                        }
                        setResult(RESULT_OK,new Intent());
                        finish();
                    }
                    catch (Exception e){
                        Toast.makeText(GalleryActivity_CutOut.this,"Can't select photos",Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }
                // falls through to the crop result check
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // A successful crop replaces the whole selection with the cropped file's path,
                // because CopyFile reads only index 0.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK && result != null) {
                    Uri resultUri = result.getUri();
                    listSelectPaht.clear();
                    listSelectPaht.add(resultUri.getPath());
                    new CopyFile().execute();
                }
                break;
            // Forwards the returned data unchanged to this activity's caller and closes.
            case 2000:
                if (resultCode == RESULT_OK && data != null) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                return;
            default:
                break;

        }


    }

    /**
     * The effect type is read per template index from infor.txt. Type 1 returns a grayscale copy
     * rendered by GPUImage; type 0 and any other value return the input bitmap itself.
     */
    public Bitmap applyEffectToBody(Bitmap logo_temp, int index){
        int type =  ReadInfor.readTypeEffect(index,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
        Bitmap out =logo_temp;
        if(type==0)
            out =  logo_temp;
        else  if(type==1){
            GPUImage mGpuImage = new GPUImage(GalleryActivity_CutOut.this);
            GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
            GPUImageGrayscaleFilter temp = new GPUImageGrayscaleFilter();
            GPUImageBrightnessFilter bright = new GPUImageBrightnessFilter(0.2f);
            filterGroup.addFilter(temp);
            mGpuImage.setFilter(filterGroup);
            out = mGpuImage.getBitmapWithFilterApplied(logo_temp);
        }
        return out;
    }

    /**
     * Asynchronous segmentation. On success with a foreground, the foreground is appended to
     * LIST_BITMAP_LOGO and ZoomBodyCutOutActivity is started for KEY_ZOOM, right away or after the
     * interstitial closes or fails. No foreground, or a failed task, ends the activity with
     * RESULT_CANCELED.
     */
    public void applyCutOut(Bitmap bitmap) {

        MLFrame frame = MLFrame.fromBitmap(bitmap);
        Task<MLImageSegmentation> task = mAnalyzer.asyncAnalyseFrame(frame);
        task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            public void onSuccess(MLImageSegmentation image) {
                try {
                    Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));
                    AppUtil.createAllFolderIfNotExit();
                    if(image.getForeground()!=null){
                        // With an ad, the zoom screen opens only from the dismiss or failure
                        // callback, so the user sees it after the ad is gone.
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(GalleryActivity_CutOut.this);
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                                @Override
                                public void onAdDismissedFullScreenContent() {

                                    MANAGER_DATA.LIST_BITMAP_LOGO.add(image.getForeground());
                                    Intent intent_zoom_body = new Intent(GalleryActivity_CutOut.this, ZoomBodyCutOutActivity.class);
                                    startActivityForResult(intent_zoom_body, KEY_ZOOM);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    mInterstitialAd = null;
                                    MANAGER_DATA.LIST_BITMAP_LOGO.add(image.getForeground());
                                    Intent intent_zoom_body = new Intent(GalleryActivity_CutOut.this, ZoomBodyCutOutActivity.class);
                                    startActivityForResult(intent_zoom_body, KEY_ZOOM);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    mInterstitialAd = null;
                                }
                            });
                        } else {
                            MANAGER_DATA.LIST_BITMAP_LOGO.add(image.getForeground());
                            Intent intent_zoom_body = new Intent(GalleryActivity_CutOut.this, ZoomBodyCutOutActivity.class);
                            startActivityForResult(intent_zoom_body, KEY_ZOOM);

                        }

                    }
                    else {

                        Intent returnIntent = new Intent();
                        setResult(RESULT_CANCELED, returnIntent);
                        finish();

                    }
                    // Runs right after the ad show or launch call, so the loading dialog closes
                    // without waiting for the ad or the next screen. Exceptions in this block are
                    // swallowed.
                    DialogLoading.dimissedDialog_have_perent();
                }
                catch (Exception ex){

                }


            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                DialogLoading.dimissedDialog_have_perent();
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        });


    }

    /**
     * mkdir creates only the last folder level. The method returns the written file's path, or an
     * empty string when opening or writing the stream throws.
     */
    public String savePhoto(Bitmap bitmap,String folderName, String setFileName) {
        File folder = new File(folderName);
        folder.mkdir();
        File file = new File(folder, setFileName);
        try {
            FileOutputStream fileOutPutStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutPutStream);
            fileOutPutStream.flush();
            fileOutPutStream.close();
            return file.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String fromInt(int k) {
        String s;
        s = "" + k;
        return s;
    }

    /**
     * Broadcasts a media-scan request so the saved file is indexed by MediaStore and shows up in
     * galleries.
     */
    public void scanPhoto(String imageFileName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imageFileName);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Up to 20 selected paths gives 1.5; any larger count gives 1.0. For example, 25 paths leaves
     * duration_frame at 1.0.
     */
    public void calutationDuration(){
        duration_frame=1.0f;
        if(listSelectPaht.size()<=20)
            duration_frame=1.5f;
        else if(listSelectPaht.size()<=50){
            duration_frame=1.0f;
        }

    }

    /**
     * Returns a square container (13% of the stored height) holding a 12% thumbnail loaded by
     * Glide and a small delete icon in its top-left corner. The caller adds it to
     * layoutContainImageSelect.
     */
    public FrameLayout addImageSelect(String path)
    {
        FrameLayout container = new FrameLayout(getApplicationContext());
        LinearLayout.LayoutParams paramContain = new LinearLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen* 0.13),
                (int) (ListDesignSlideshowActivity.heightScreen* 0.13));
        paramContain.gravity=Gravity.BOTTOM;
        container.setLayoutParams(paramContain);

        final ImageView imageView = new ImageView(GalleryActivity_CutOut.this);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen* 0.12),
                (int) (ListDesignSlideshowActivity.heightScreen* 0.12));
        params1.gravity = Gravity.BOTTOM ;
        imageView.setPadding(4,4,4,4);
        imageView.setLayoutParams(params1);
        container.addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);





        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions=requestOptions.centerCrop();
        requestOptions=requestOptions.placeholder(R.drawable.image_placeholder);



        Glide.with(getApplicationContext()).load(path).apply(requestOptions).into(imageView);

        final ImageView delete = new ImageView(getApplicationContext());
        FrameLayout.LayoutParams delLayoutParam = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen/20, ListDesignSlideshowActivity.witdhScreen/20);
        delLayoutParam.gravity = Gravity.TOP | Gravity.LEFT;
        delLayoutParam.topMargin = ListDesignSlideshowActivity.witdhScreen/50;
        delLayoutParam.leftMargin = ListDesignSlideshowActivity.witdhScreen/100;
        delete.setLayoutParams(delLayoutParam);
        delete.setBackgroundResource(R.drawable.icon_remove);
        container.addView(delete);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the image and removing the container drops the thumbnail. Then one
                // matching path is removed from the static list, and a single-entry list is simply
                // cleared.
                imageView.setBackground(null);
                imageView.setImageBitmap(null);
                delete.setBackgroundResource(0);
                layoutContainImageSelect.removeView(container);
                if(listSelectPaht.size()==1)
                    listSelectPaht.clear();
                else removeStringArray(listSelectPaht,path);
                numberSelectText.setText(listSelectPaht.size() + " Images");

            }
        });
        return container;
    }
    /**
     * Only the first equal string is removed. The break right after remove is needed, because
     * continuing the for-each iterator after a removal throws ConcurrentModificationException.
     */
    public void removeStringArray(ArrayList<String> arrays,String item){
        for(String i:arrays){
            if(i.equals(item)) {
                arrays.remove(i);
                break;
            }
        }
    }
    /**
     * Setting the flag before checkPermission makes permissionGranted post to the image handler,
     * which then queries the chosen album.
     */
    public void LoadImage() {
        isLoadImage = true;
        checkPermission();
    }

    /**
     * Shows a loading dialog, then on a background thread decodes the selected photo (and the
     * template background if present) through Glide with caching disabled. onPostExecute then
     * hands the decoded bitmap to applyCutOut.
     */
    public class CopyFile extends AsyncTask<Void, Integer, Void> {
        Bitmap source_body;
        String link_body_source;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogLoading.getNewProcess_Have_percent(GalleryActivity_CutOut.this, "Loading", false).show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestOptions = requestOptions.skipMemoryCache(true);
            requestOptions = requestOptions.centerCrop();

            // Both shared lists are emptied before decoding, so applyCutOut's foreground becomes
            // entry 0 that the KEY_ZOOM branch reads.
            MANAGER_DATA.LIST_BITMAP_LOGO.clear();
            MANAGER_DATA.LIST_LINK_LOGO.clear();
            try {
                xImage = ReadInfor.readRatioImageX(1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                yImage = ReadInfor.readRatioImageY(1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                // When infor.txt gives 0 for either value, both fall back to 640, so the decode
                // below never asks for a zero size.
                if(xImage==0||yImage==0){
                    xImage=640;
                    yImage=640;
                }
                // submit().get() blocks this background thread until Glide finishes. The photo is
                // center-cropped to exactly xImage by yImage pixels.
                source_body = Glide.with(GalleryActivity_CutOut.this)
                        .asBitmap()
                        .load(listSelectPaht.get(0))
                        .apply(requestOptions)
                        .submit(xImage, yImage).get();
                if(Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/bg_merge_1.jpg")) {
                    bk_source = Glide.with(GalleryActivity_CutOut.this)
                            .asBitmap()
                            .load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/bg_merge_1.jpg")
                            .apply(requestOptions)
                            .submit(xImage, yImage).get();
                }
                // Records the source path. If any step above throws, this is skipped and
                // source_body may stay null, which onPostExecute reports.
                MANAGER_DATA.LIST_LINK_LOGO.add(listSelectPaht.get(0));


            } catch (Exception e) {
                e.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (DialogLoading.progressStatus_have_percent != null) {
                // values[0] is a zero-based index; for example, 0 with one path shows "1/1", while
                // -1 shows a failure toast instead.
                if (values[0] != -1)
                    DialogLoading.progressStatus_have_percent
                            .setMessage((values[0] + 1) + "/" + listSelectPaht.size());
                else
                    Toast.makeText(GalleryActivity_CutOut.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A failed decode closes the dialog and keeps the user on this screen, so another
            // photo can be chosen.
            if (source_body == null) {
                DialogLoading.dimissedDialog_have_perent();
                Toast.makeText(GalleryActivity_CutOut.this,"Can't select photos",Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                applyCutOut(source_body);

            } catch (Exception e) {
                DialogLoading.dimissedDialog_have_perent();
            }
        }
    }

    private void loadImages() {
        // Same worker pattern as the album list; results return through runOnUiThread and
        // handler_image.
        startThreadImage(new ImageLoaderRunnable());
    }

    private void startThreadImage(Runnable runnable) {
        stopThreadImage();
        thread_image = new Thread(runnable);
        thread_image.start();
    }

    /**
     * Same interrupt and join handshake as stopThreadAlbum, so it also blocks the calling thread
     * until the image worker returns.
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
     * arg1 carries the selected count to case 2002. The null check drops messages after onStop.
     */
    private void sendMessageImage(int what, int arg1) {
        if (handler_image == null) return;

        Message msg = handler_image.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.sendToTarget();
    }

    /**
     * Queries all external images sorted by DATE_ADDED ascending and walks the cursor backwards,
     * so albums appear newest first. Each bucket's cover is its newest image whose file exists; a
     * bucket whose newest file is missing takes the next existing one.
     */
    private class AlbumLoaderRunnable implements Runnable {

        @Override
        public void run() {
            try {

                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                if (adapterAlbum == null)
                    sendMessageAlbum(2001);

                final Cursor cursor = getApplicationContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionAlbum, null,
                        null, MediaStore.Images.ImageColumns.DATE_ADDED);
                // A null cursor only hides the spinner through 2005; the album list keeps its
                // previous contents.
                if (cursor == null) {
                    sendMessageAlbum(2005);
                    return;
                }

                final ArrayList<Album> loadedAlbums = new ArrayList<Album>(cursor.getCount());
                final HashSet<Long> hash_album = new HashSet<Long>();
                if (cursor.moveToLast()) {
                    do {
                        // Checked once per row, so stopThreadAlbum's join returns soon after
                        // interrupt even on large libraries.
                        if (Thread.interrupted()) {
                            return;
                        }
                        final long album_id = cursor.getLong(cursor.getColumnIndex(projectionAlbum[0]));
                        final String album_name = cursor.getString(cursor.getColumnIndex(projectionAlbum[1]));
                        final String path = cursor.getString(cursor.getColumnIndex(projectionAlbum[2]));

                        if (!hash_album.contains(album_id)) {
                            if (new File(path).exists()) {
                                loadedAlbums.add(new Album(album_name, path));
                                hash_album.add(album_id);
                            }
                        }
                    } while (cursor.moveToPrevious());
                }
                cursor.close();

                // The shared list is swapped on the UI thread because the adapter reads it there.
                // It is refilled in place, so an existing adapter keeps the same list object.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (albums == null) {
                            albums = new ArrayList<Album>();
                        }
                        albums.clear();
                        albums.addAll(loadedAlbums);
                        if (adapterAlbum != null) {
                            adapterAlbum.notifyDataSetChanged();
                        }
                    }
                });

                // Sent after the runnable above is posted to the same main looper, so the 2002
                // handler sees the new albums when it first creates the adapter.
                sendMessageAlbum(2002);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Loads the chosen album's images newest first. It keeps the selection state of earlier loaded
     * images by matching their MediaStore ids, and counts how many selected ids reappear.
     */
    private class ImageLoaderRunnable implements Runnable {

        @Override
        public void run() {

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            try {
                if (adapter_Image == null) sendMessageImage(2001);

                int count = 0;
                final HashSet<Long> hash_image = new HashSet<Long>();
                // Only images whose files still exist and were marked selected carry their ids
                // into the new load.
                if (images != null) {
                    final int size = images.size();
                    for (int i = 0; i < size; i++) {
                        final Image item = images.get(i);
                        if (new File(item.path).exists()) {
                            if (item.isSelected) {
                                hash_image.add(item.id);
                            }
                        }
                    }
                }

                // Filters by bucket display name, so two folders with the same name are listed
                // together.
                final Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection_Image,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                                + " =?",
                        new String[]{
                                album
                        }, MediaStore.Images.ImageColumns.DATE_ADDED);
                if (cursor == null) {
                    sendMessageImage(2005);
                    return;
                }

                final ArrayList<Image> loadedImages = new ArrayList<Image>(cursor.getCount());
                if (cursor.moveToLast()) {
                    do {
                        if (Thread.interrupted()) {
                            return;
                        }
                        final long id = cursor.getLong(cursor.getColumnIndex(projection_Image[0]));
                        final String name = cursor.getString(cursor
                                .getColumnIndex(projection_Image[1]));
                        final String path = cursor.getString(cursor
                                .getColumnIndex(projection_Image[2]));

                        // Example: if ids 5 and 9 were selected and only 5 is returned by this
                        // query, count ends at 1 and only image 5 stays marked.
                        boolean isSelected = hash_image.contains(id);
                        if (isSelected) {
                            count++;
                        }

                        if (new File(path).exists()) {
                            loadedImages.add(new Image(id, name, path, isSelected));
                        }
                    } while (cursor.moveToPrevious());
                }
                cursor.close();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (images == null) {
                            images = new ArrayList<Image>();
                        }
                        images.clear();
                        images.addAll(loadedImages);
                        if (adapter_Image != null) {
                            adapter_Image.notifyDataSetChanged();
                        }
                    }
                });

                // The selection count travels in arg1 to case 2002, which shows it in the action
                // mode title when one is active.
                sendMessageImage(2002, count);
            } catch (Exception ex) {

            }
        }
    }

}
