/*
 * Runs a two-step photo picker: a list of the device's MediaStore image albums, then a grid of the
 * chosen album's images, with a bottom strip of picked thumbnails above an adaptive banner ad.
 * onStart builds a Handler and ContentObserver pair for albums and another for images, then calls
 * checkPermission. permissionGranted posts request 1001 to whichever handler isLoadImage selects,
 * and that handler starts a background loader thread. The thread queries MediaStore and answers
 * with 2001 (loading), 2005 (null cursor) or 2002 (results ready). Picked paths collect in the
 * static listSelectPaht until exactly number_limit are chosen; the next button then runs CopyFile,
 * which decodes each path into MANAGER_DATA lists and finishes with RESULT_OK.
 */
package com.video.happybirthday_paragon.PHOTO.templates;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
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
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.video.happybirthday_paragon.PHOTO.adapter.CustomAlbumSelectAdapter;
import com.video.happybirthday_paragon.PHOTO.adapter.CustomImageSelectAdapter;
import com.video.happybirthday_paragon.PHOTO.adapter.helpers.Constants;
import com.video.happybirthday_paragon.PHOTO.adapter.helpers.HelperActivity;
import com.video.happybirthday_paragon.PHOTO.adapter.model.Album;
import com.video.happybirthday_paragon.PHOTO.adapter.model.Image;
import com.video.happybirthday_paragon.PHOTO.lib.AppUtil;
import com.video.happybirthday_paragon.PHOTO.staticclass.DialogLoading;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class GalleryActivity extends HelperActivity {

    /**
     * Static, so the list outlives any one instance; onCreate and the recycle-bin button clear it.
     * Entries are file paths taken from images; grid clicks do not check for repeats, so the same
     * path can appear twice.
     */
    public static ArrayList<String> listSelectPaht = new ArrayList<>();
    /**
     * The exact number of photos the next button demands, read from the "limit_number" extra with
     * a default of 0. With 0, every grid click takes the "Completed select" toast branch, and the
     * next button accepts the empty selection at once.
     */
    public int number_limit = 0;
    /**
     * Pixel size of the default display, captured in onCreate before any layout math runs.
     */
    public static int witdhScreen;
    public static int heightScreen;

    /**
     * Height of the bottom ad strip: banner height plus 0.6% of screen height. For example, a 150
     * px banner on a 2000 px screen gives 150 + 12 = 162. It must be set before setView(), because
     * the pane and bottom-panel sizes subtract it.
     */
    int HIGHT_ADMOB_VIEW;
    private FrameLayout layoutRoot;
    private ProgressBar progressBar;
    /**
     * Both handlers are created on the main thread by initLoadAlum and initLoadImage and set to
     * null in onStop. sendMessageAlbum and sendMessageImage check for null, so messages that
     * loader threads send after a stop are dropped.
     */
    private Handler handlerAblum, handler_image;
    private ContentObserver observerAlbum, observer_image;

    /**
     * At most one loader of each kind runs at a time: startThreadAlbum and startThreadImage
     * interrupt and join the previous thread before starting a new one.
     */
    private Thread threadAblum, thread_image;
    private ArrayList<Album> albums;
    private ArrayList<Image> images;
    private ListView listViewAlbum;
    private GridView gridView_Image;
    private CustomAlbumSelectAdapter adapterAlbum;   // adapter hien thi danh sach ablum
    private CustomImageSelectAdapter adapter_Image;

    /**
     * Column order matters: AlbumLoaderRunnable reads index 0 as the bucket id, index 1 as the
     * album name and index 2 as the file path.
     */
    private final String[] projectionAlbum = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME
            , MediaStore.Images.Media.DATA};
    //un dung de cap nhat anh
    private final String[] projection_Image = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA
    };
    /**
     * Chooses which handler permissionGranted targets: false loads the album list, true loads the
     * images of the album named in the album field.
     */
    public boolean isLoadImage = false;
    /**
     * Set only from the SELECT_PHOTO_SAVE branch of onActivityResult, with a default of 0 when the
     * extra is absent.
     */
    int currentEditImage = 0;

    private ActionMode actionMode_image;
    final String KEY_INDEX_NAME = "index_name";
    final int SELECT_PHOTO_SAVE = 1;

    /**
     * Horizontal row of selected thumbnails inside a HorizontalScrollView. Each child comes from
     * addImageSelect, and the recycle-bin button empties it.
     */
    LinearLayout layoutContainImageSelect;
    TextView numberSelectText;

    /**
     * The album list pane and the image grid pane share one position and size; back handling and
     * album clicks switch which of the two is visible.
     */
    FrameLayout layoutImageGrid, layoutListView;
    TextView titleText, titleLoad;
    AdView adView;
    AdSize adSize;
    /**
     * analyse reads this field.
     */
    MLImageSegmentationAnalyzer mAnalyzer;

    /**
     * Sets the window colours, inflates activity_album_select, locks portrait on every API level
     * except 26 and records the screen size. It then reads the extras and builds the UI in code.
     * Order matters: witdhScreen and heightScreen feed loadAdViewButtomLayout, which sets
     * HIGHT_ADMOB_VIEW, which setView() then uses to size the panes.
     */
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        try {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setNavigationBarColor(Color.parseColor("#6F6F6F"));
            setContentView(R.layout.activity_main);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is the layout that stays in effect, replacing any content view set inside the try
        // block.
        setContentView(R.layout.activity_album_select);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Display getOrient = getWindowManager().getDefaultDisplay();
        witdhScreen = getOrient.getWidth();
        heightScreen = getOrient.getHeight();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // "limit_number" sets the exact selection count used in this class; the separate "limit"
        // extra, defaulting to 10, is stored in Constants.limit.
        number_limit = getIntent().getIntExtra("limit_number", 0);
        layoutRoot = (FrameLayout) findViewById(R.id.layout_album_select);
        Constants.limit = intent.getIntExtra("limit", 10);  // so hinh chon
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_album_select); // thanh tien trinh
        loadAdViewButtomLayout();
        setView((FrameLayout) findViewById(R.id.layout_album_select));
        setView();
        setView(layoutRoot);

        // Clearing the static list keeps picks from an earlier visit out of this one; resetFile1
        // then empties the temporary image folder.
        listSelectPaht.clear();
        resetFile1();
        layoutRoot.setBackgroundColor(Color.WHITE);

    }

    /**
     * Builds the bottom ad frame: a "Loading Ad.." label sits behind an adaptive banner as wide as
     * the screen. The ad request is sent only when STATUS_PURCHASE is false; otherwise the banner
     * stays empty and the label shows.
     */
    public void loadAdViewButtomLayout() {
        // Instantiate an AdView object.
        AdSize adSize = getAdSize();
        int addHeight = adSize.getHeightInPixels(this);
        // Uses the adaptive size from getAdSize. For example, a 140 px banner on a 1600 px tall
        // screen gives 140 + 9 = 149 px.
        HIGHT_ADMOB_VIEW = addHeight + (int) (heightScreen * 0.006);
        FrameLayout layoutBottom = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.0), witdhScreen, HIGHT_ADMOB_VIEW);
        layoutRoot.addView(layoutBottom);
        TextView textLoading = new TextView(this);
        FrameLayout.LayoutParams layoutParamsText = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsText.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParamsText.topMargin = (int) (heightScreen * 0.03);

        textLoading.setLayoutParams(layoutParamsText);
        textLoading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        textLoading.setTypeface(textLoading.getTypeface(), Typeface.NORMAL);
        textLoading.setTextColor(Color.parseColor("#6f6f6f"));
        layoutBottom.addView(textLoading);
        textLoading.setText("Loading Ad..");
        adView = new AdView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(layoutParams);
        adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
        adView.setAdSize(adSize);
        layoutBottom.addView(adView);
        layoutBottom.setBackgroundColor(Color.parseColor("#D1D1D1"));
        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Deletes the temporary image directory. Any exception, such as the folder not existing yet,
     * is swallowed, so onCreate continues either way.
     */
    public void resetFile1() {
        try {
            com.video.happybirthday_paragon.PHOTO.lib.Util.deleteDir(new File(AppUtil.getPath_ImageTemp()));
        } catch (Exception e) {

        }

    }

    /**
     * Message protocol for the image grid: 1001 starts a loader thread, 2001 hides the grid while
     * loading, and 2002 shows results with arg1 carrying the selected count. 2005 hides the
     * progress bar after a null cursor. Only the first 2002 creates the adapter; later ones just
     * notify it, because the loader refills the same images list that the adapter holds.
     */
    @SuppressLint("HandlerLeak")
    public void initLoadImage() {

        handler_image = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001: // load request
                        loadImages();
                        break;
                    case 2002: // images loaded, show them
                        if (adapter_Image == null) {
                            // Each grid thumbnail is requested at 30% of the screen width.
                            adapter_Image = new CustomImageSelectAdapter(getApplicationContext(), images,
                                    (int) (ListDesignSlideshowActivity.witdhScreen * 0.3));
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
                    case 2001: // loading
                        gridView_Image.setVisibility(View.INVISIBLE);
                        break;

                    case 2005: // no images
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // Reloads the grid whenever external image content changes. The handler makes onChange run
        // on the main thread, where loadImages replaces any running image loader.
        observer_image = new ContentObserver(handler_image) {
            @Override
            public void onChange(boolean selfChange) {
                loadImages();
            }
        };
        // notifyForDescendants is false, so only changes reported for this exact URI trigger a
        // reload.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer_image);
    }

    /**
     * Same message codes as the image handler. Here 2001 also shows the progress bar and hides the
     * list, and the method resets isLoadImage so the next permission callback loads albums.
     */
    @SuppressLint("HandlerLeak")
    public void initLoadAlum() {
        isLoadImage = false;
        handlerAblum = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001: // load request
                        loadAlbums();
                        break;
                    case 2002: // albums loaded, show them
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

                    case 2001: // loading
                        progressBar.setVisibility(View.VISIBLE);
                        listViewAlbum.setVisibility(View.INVISIBLE);
                        break;

                    case 2005: // no images
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }

        };
        // Overrides the two-argument onChange, so the album list reloads with the changed URI
        // passed in but not used.
        observerAlbum = new ContentObserver(handlerAblum) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observerAlbum);
    }

    /**
     * Overrides the base activity's hook. It sends 1001 to the album handler or the image handler
     * depending on isLoadImage, so the same permission check serves both screens.
     */
    @Override
    protected void permissionGranted() {
        Message message;
        if (!isLoadImage) {
            message = handlerAblum.obtainMessage();
            message.what = 1001;
            message.sendToTarget();// gui vo Handler xử lý
        } else {
            message = handler_image.obtainMessage();// lay ve 1 mess co san de su dung
            message.what = 1001;
            message.sendToTarget();// gui vo Handler xử lý
        }

    }

    /**
     * Handlers and observers are rebuilt on every start because onStop tears them down. Setting
     * isLoadImage to false means a restart always reloads the album list first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initLoadAlum();
        initLoadImage();
        isLoadImage = false;
        checkPermission();// kiem tra thông tin
    }

    /**
     * Threads are stopped and joined first, so no loader is still running when the observers are
     * unregistered and the handlers are cleared. After this, sendMessageAlbum and sendMessageImage
     * become no-ops.
     */
    @Override
    protected void onStop() {
        super.onStop();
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
     * Lets each adapter release its resources and detaches the item click listeners; the data
     * lists are set to null.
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
     * Album rows are sized to a quarter of the current display width. Image cells use (w - w/3.2)
     * / 3: for w = 1080, 1080 - 337.5 = 742.5, truncated to 742, then / 3 = 247 px. The grid stays
     * at three columns in every orientation.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);


        if (adapterAlbum != null) {
            int size = metrics.widthPixels / 4;
            adapterAlbum.setLayoutParams(size);
        }

        if (adapter_Image != null) {
            int size = (int) (ListDesignSlideshowActivity.witdhScreen - ((ListDesignSlideshowActivity.witdhScreen / 3.2))) / 3;
            adapter_Image.setLayoutParams(size);
        }

        if (gridView_Image != null) {
            gridView_Image.setNumColumns(3);
        }
    }

    /**
     * If the grid is showing (the list pane is invisible), back returns to the album list and
     * resets the title; otherwise it performs the normal back action.
     */
    @Override
    public void onBackPressed() {
        if (layoutListView != null) {
            if (layoutListView.getVisibility() == View.INVISIBLE) {
                layoutListView.setVisibility(View.VISIBLE);
                layoutImageGrid.setVisibility(View.INVISIBLE);
                titleText.setText("Select Photo");
            } else
                super.onBackPressed();
        } else
            super.onBackPressed();
    }

    private void loadAlbums() {
        startThreadAlbum(new AlbumLoaderRunnable());
    }

    /**
     * stopThreadAlbum joins on the calling thread, usually the main thread. This waits until the
     * old loader notices its interrupt at the next cursor row and returns.
     */
    private void startThreadAlbum(Runnable runnable) {
        stopThreadAlbum();
        threadAblum = new Thread(runnable);
        threadAblum.start();
    }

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
     * Queries every external image sorted by DATE_ADDED ascending and walks from the last row
     * backward, so the newest image in each bucket comes first. The first existing file seen for a
     * bucket id becomes that album's cover. The existence check runs before the id is recorded, so
     * if bucket 7's newest file is missing, an older file from bucket 7 becomes the cover.
     */
    @SuppressLint("HandlerLeak")
    private class AlbumLoaderRunnable implements Runnable {
        @Override
        public void run() {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // The loading message is sent only when no adapter exists yet, so later refreshes
                // do not hide a list that is already showing.
                if (adapterAlbum == null) {
                    sendMessageAlbum(2001);
                }
                //truy vấn dò tìm thực thể
                final ContentResolver resolver = getApplicationContext().getContentResolver();
                //tra ve một succer là va trí cua bang du lieu
                final Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionAlbum,
                        null, null, MediaStore.Images.Media.DATE_ADDED);

                if (cursor == null) {
                    sendMessageAlbum(2005);
                    return;
                }
                final ArrayList<Album> temp = new ArrayList<>(cursor.getCount());
                final Set<Long> albumSet = new HashSet<>();//HashSet chứa toàn giá trị không được trùng lặp
                long albumId;
                String albumName, path;
                if (cursor.moveToLast()) {
                    do {
                        // On interrupt the thread returns at once and leaves albums as it was.
                        if (Thread.interrupted()) {
                            return;
                        }
                        albumId = cursor.getLong(cursor.getColumnIndex(projectionAlbum[0]));//ID
                        albumName = cursor.getString(cursor.getColumnIndex(projectionAlbum[1]));// ten
                        path = cursor.getString(cursor.getColumnIndex(projectionAlbum[2]));// duong dan
                        if (!albumSet.contains(albumId)) {
                            if (!(new File(path)).exists()) {
                                continue;
                            }
                            temp.add(new Album(albumName, path));
                            albumSet.add(albumId);
                        }
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
                // The same list instance is refilled rather than replaced, so an existing adapter
                // sees the new albums after notifyDataSetChanged.
                if (albums == null) {
                    albums = new ArrayList<>();
                }
                albums.clear();
                albums.addAll(temp);
                sendMessageAlbum(2002);
            } catch (Exception ignored) {
            }

        }
    }

    // gui tin nhan
    private void sendMessageAlbum(int msg) {
        // Returns quietly once onStop has set the handler to null.
        if (handlerAblum == null) {
            return;
        }
        Message message = handlerAblum.obtainMessage();
        message.what = msg;
        message.sendToTarget();
    }

    /**
     * Builds the top bar (back button and title), the album list pane and the image grid pane
     * below the top 7%, and a bottom panel 20% tall above the ad strip. The bottom panel holds the
     * thumbnail strip, the next and clear buttons and the count label. Pane height is H - 0.07H -
     * HIGHT_ADMOB_VIEW - 0.2H; with H = 2000 and a 162 px ad strip, that is 2000 - 140 - 162 - 400
     * = 1298.
     */
    protected void setView() {
        ImageView next1;
        getAdSize();

        FrameLayout layoutTop = new FrameLayout(getApplicationContext());
        FrameLayout.LayoutParams layoutParamTop = new FrameLayout.LayoutParams(com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.witdhScreen, (int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen * 0.06));
        layoutParamTop.gravity = Gravity.TOP;
        layoutTop.setLayoutParams(layoutParamTop);

        layoutRoot.addView(layoutTop);

        ImageView backButton = Util.createImageViewLeft(getApplicationContext(),
                (int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.witdhScreen * 0.03),
                0,
                (int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen * 0.03),
                (int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen * 0.03));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(backButton);
        layoutTop.addView(backButton);
        // Mirrors onBackPressed, but calls the superclass back directly.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutListView != null) {
                    if (layoutListView.getVisibility() == View.INVISIBLE) {
                        layoutListView.setVisibility(View.VISIBLE);
                        layoutImageGrid.setVisibility(View.INVISIBLE);
                        titleText.setText("Select Photo");
                    } else
                        GalleryActivity.super.onBackPressed();
                } else
                    GalleryActivity.super.onBackPressed();
            }
        });

        titleText = Util.createTextViewCENTERLEFT(this,
                (int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen * 0.07),
                0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleText.setTextColor(Color.parseColor("#444444"));
        titleText.setText("Select photos");
        layoutTop.addView(titleText);


        layoutListView = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParamsListView = new FrameLayout.LayoutParams(com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.witdhScreen,
                com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen
                        - (int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen * 0.07)
                        - HIGHT_ADMOB_VIEW - (int) (heightScreen * 0.2));
        layoutParamsListView.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParamsListView.topMargin = (int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen * 0.07);
        layoutListView.setLayoutParams(layoutParamsListView);
        layoutRoot.addView(layoutListView);

        listViewAlbum = new ListView(getApplicationContext());
        // Stores the clicked album's name, which ImageLoaderRunnable later uses as the
        // BUCKET_DISPLAY_NAME selection argument. It sets isLoadImage, switches panes and calls
        // LoadImage, which goes through checkPermission and permissionGranted to the image
        // handler. Albums are grouped by bucket id but images are filtered by name, so two buckets
        // with the same name show their images together.
        listViewAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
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
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.NO_GRAVITY | Gravity.LEFT | Gravity.TOP;

        listViewAlbum.setLayoutParams(layoutParams);

        layoutListView.addView(listViewAlbum);


        layoutImageGrid = new FrameLayout(getApplicationContext());
        // Reuses the list pane's LayoutParams object, so both panes have the same size and top
        // margin.
        layoutImageGrid.setLayoutParams(layoutParamsListView);
        layoutRoot.addView(layoutImageGrid);


        gridView_Image = new GridView(this);
        // Shares the album ListView's params, so the grid fills its pane's width in the same way.
        gridView_Image.setLayoutParams(layoutParams);
        layoutImageGrid.addView(gridView_Image);

        layoutImageGrid.setVisibility(View.INVISIBLE);

        FrameLayout layoutBottom = new FrameLayout(getApplicationContext());
        layoutBottom.setBackgroundColor(Color.parseColor("#f4f2f4"));
        FrameLayout.LayoutParams layoutParamBottom = new FrameLayout.LayoutParams(com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.witdhScreen,
                (int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen * 0.2));
        layoutParamBottom.gravity = Gravity.BOTTOM;
        layoutParamBottom.bottomMargin = HIGHT_ADMOB_VIEW;
        layoutBottom.setLayoutParams(layoutParamBottom);
        layoutRoot.addView(layoutBottom);
        FrameLayout layuoutLine = com.video.happybirthday_paragon.PHOTO.lib.Util.createLayerBottom(getApplicationContext(), 0,
                (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ListDesignSlideshowActivity.witdhScreen,
                (int) (ListDesignSlideshowActivity.heightScreen * 0.13));
        layoutBottom.addView(layuoutLine);

        HorizontalScrollView scrollView_ls = new HorizontalScrollView(this);
        layuoutLine.addView(scrollView_ls);
        layoutContainImageSelect = com.video.happybirthday_paragon.PHOTO.lib.Util.createLayerLineroButton(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView_ls.addView(layoutContainImageSelect);

        next1 = com.video.happybirthday_paragon.PHOTO.lib.Util.createImageViewRightTop(getApplicationContext(),
                (int) (ListDesignSlideshowActivity.witdhScreen * 0.03),
                (int) (ListDesignSlideshowActivity.witdhScreen * 0.01),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.06 * 6 / 3),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.06));

        next1.setBackgroundResource(R.drawable.icon_next_select);
        layoutBottom.addView(next1);


        ImageView clearImage = com.video.happybirthday_paragon.PHOTO.lib.Util.createImageViewLeftTOP(getApplicationContext(),
                (int) (ListDesignSlideshowActivity.witdhScreen * 0.03),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.0),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.06),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        clearImage.setBackgroundResource(R.drawable.icon_recyle_bin);
        layoutBottom.addView(clearImage);
        // Empties the selection list and the thumbnail strip; the grid and its adapter are not
        // touched.
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listSelectPaht.clear();
                numberSelectText.setText(listSelectPaht.size() + " Selected");
                layoutContainImageSelect.removeAllViews();
            }
        });
        numberSelectText = com.video.happybirthday_paragon.PHOTO.lib.Util.createTextView(getApplicationContext(),
                (int) (ListDesignSlideshowActivity.witdhScreen * 0.19),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.02),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label starts with number_limit, then shows the real count after the first add,
        // remove or clear.
        numberSelectText.setText(number_limit + " Selected");
        numberSelectText.setTextColor(Color.parseColor("#cf7318"));
        layoutBottom.addView(numberSelectText);

        // Appends the tapped image's path only while fewer than number_limit are picked. The index
        // is checked against images before use, and the strip then scrolls fully right so the
        // newest thumbnail is visible. Tapping the same image again adds its path a second time.
        gridView_Image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listSelectPaht != null) {
                    if (listSelectPaht.size() < number_limit) {

                        if (i < images.size()) {
                            listSelectPaht.add(images.get(i).path);
                            numberSelectText.setText(listSelectPaht.size() + " Selected");
                            layoutContainImageSelect.addView(addImageSelect(images.get(i).path));
                            final HorizontalScrollView scrollView = (HorizontalScrollView) layoutContainImageSelect.getParent();
                            scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Completed select " + "Images", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });


        // Acts only when exactly number_limit paths are picked: it shrinks the button on press,
        // restores it on release and starts CopyFile. Returning true consumes every touch event.
        // When the count differs, the toast is raised on each event of the gesture, not once per
        // tap.
        next1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (listSelectPaht.size() == number_limit) {


                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        next1.setScaleX(0.8f);
                        next1.setScaleY(0.8f);
                    }

                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            next1.setScaleX(1f);
                            next1.setScaleY(1f);
                        } catch (Exception e) {
                        }
                        CopyFile copyFile = new CopyFile();
                        copyFile.execute();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Select " + number_limit + " photos", Toast.LENGTH_SHORT).show();
                }

                return true;

            }
        });
    }

    /**
     * Shows a percent dialog, then on a worker thread decodes each selected path to a bitmap sized
     * from the template's infor.txt and stores the results in MANAGER_DATA. It reports progress
     * per image, then finishes the activity with a result only if every image decoded.
     */
    public class CopyFile extends AsyncTask<Void, Integer, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogLoading.getNewProcess_Have_percent(GalleryActivity.this, "Loading", false).show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestOptions.skipMemoryCache(true);
            requestOptions.centerCrop();

            int styb = 0;

            // Both lists are cleared first so they hold only this run's output. A bitmap and its
            // path are added together, only after a successful decode, which keeps the two lists
            // index-aligned.
            MANAGER_DATA.list_bitmap_photo_link.clear();
            MANAGER_DATA.list_photo_link.clear();
            // The loop runs to MANAGER_DATA.number_image, not to listSelectPaht.size(). An index
            // past the end of the selection throws inside the try and is reported as -1.
            for (int i = 0; i < MANAGER_DATA.number_image; i++) {
                styb++;
                if (styb > 6) {
                    styb = 1;
                }
                try {
                    // Width and height are read for the 1-based image index from infor.txt under
                    // the current effect's source folder. If either one is 0, both fall back to
                    // 640 × 640.
                    int width = ReadInfor.readRatioImageX(i + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                    int height = ReadInfor.readRatioImageY(i + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                    if (width == 0 || height == 0) {
                        width = 640;
                        height = 640;
                    }
                    // get() blocks this worker thread until Glide finishes. Memory and disk caches
                    // are bypassed, and the image is center-cropped to exactly width × height.
                    FutureTarget<Bitmap> futureTarget = Glide.with(GalleryActivity.this)
                            .asBitmap()
                            .load(listSelectPaht.get(i))
                            .apply(requestOptions)
                            .submit(width, height);
                    MANAGER_DATA.list_bitmap_photo_link.add(futureTarget.get());
                    MANAGER_DATA.list_photo_link.add(listSelectPaht.get(i));


                } catch (Exception e) {
                    // A failure publishes -1 for a toast; the loop still publishes i + 1
                    // afterwards, so the counter keeps advancing.
                    String error = e.getMessage();
                    publishProgress(-1);
                }
                publishProgress(i + 1);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (DialogLoading.progressStatus_have_percent != null) {
                if (values[0] != -1) {
                    DialogLoading.progressStatus_have_percent.setMessage((values[0])
                            + "/" + listSelectPaht.size());
                } else {
                    Toast.makeText(GalleryActivity.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                DialogLoading.dimissedDialog_have_perent();
                if (MANAGER_DATA.list_photo_link.size() < MANAGER_DATA.number_image) return;
                Intent mIntent = new Intent();
                setResult(-1, mIntent);
                finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Converts the display width to dp for the adaptive banner. For example, 1080 px at density
     * 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = GalleryActivity.this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // ======================load anh==================================
    private int countSelected_image;
    /**
     * Display name of the album tapped in the list, used as the filter in ImageLoaderRunnable.
     */
    private String album;

    /**
     * Adds 0.5 before truncating so the result rounds to nearest: 80 dp at density 2.75 gives
     * 220.0 + 0.5 = 220.5, which becomes 220 px.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Takes the same permission route as the album load; setting isLoadImage makes
     * permissionGranted target the image handler.
     */
    public void LoadImage() {
        isLoadImage = true;
        checkPermission();
    }

    private void loadImages() {
        startThreadImage(new ImageLoaderRunnable());
    }

    /**
     * Same stop, join and replace sequence as startThreadAlbum, so only one image loader is ever
     * alive.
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

    private void sendMessageImage(int msg) {
        // Sends with arg1 set to 0.
        sendMessageImage(msg, 0);
    }

    private void sendMessageImage(int msg, int arg) {
        if (handler_image == null) {
            return;
        }
        Message message = handler_image.obtainMessage();
        message.what = msg;
        message.arg1 = arg;
        message.sendToTarget();
    }

    /**
     * Records the ids of currently loaded images that are marked selected and whose file exists,
     * so a reload can keep them selected. It then queries the chosen album's images, walks newest
     * first, and rebuilds the list with those flags, skipping rows whose file is missing. The
     * selected count is taken before the existence check, so a selected row with a missing file
     * still counts. Results go out as 2002 with that count.
     */
    @SuppressLint("HandlerLeak")
    private class ImageLoaderRunnable implements Runnable {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                if (adapter_Image == null) {
                    sendMessageImage(2001);
                }
                Cursor cursor;
                final Set<Long> selected_ids = new HashSet<>();
                if (images != null) {
                    for (int i = 0, l = images.size(); i < l; i++) {
                        Image image = images.get(i);
                        if (!new File(image.path).exists()) continue;
                        if (image.isSelected) {
                            selected_ids.add(image.id);
                        }
                    }
                }
                String selection = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " =?";
                String[] selectionArgs = {album};// layer ten album

                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection_Image, selection,
                        selectionArgs, MediaStore.Images.Media.DATE_ADDED);
                // A null cursor sends 2005, which hides the progress bar and leaves the list
                // unchanged.
                if (cursor == null) {
                    sendMessageImage(2005);
                    return;
                }
                final ArrayList<Image> temp = new ArrayList<>(cursor.getCount());
                int countSelected = 0;
                long imageId;
                String name, path;
                if (cursor.moveToLast()) {
                    do {
                        // On interrupt the thread returns at once, and images keeps its previous
                        // contents.
                        if (Thread.interrupted()) {
                            return;
                        }
                        imageId = cursor.getLong(cursor.getColumnIndex(projection_Image[0]));
                        name = cursor.getString(cursor.getColumnIndex(projection_Image[1]));
                        path = cursor.getString(cursor.getColumnIndex(projection_Image[2]));
                        boolean isSelected = selected_ids.contains(imageId);
                        if (isSelected) {
                            countSelected++;
                        }
                        if (!(new File(path).exists())) {
                            continue;
                        }
                        temp.add(new Image(imageId, name, path, isSelected));
                    } while (cursor.moveToPrevious());
                }
                cursor.close();

                // The same list instance is refilled so the adapter created on the first 2002
                // keeps seeing current data.
                if (images == null) {
                    images = new ArrayList<>();
                }
                images.clear();
                images.addAll(temp);
                sendMessageImage(2002, countSelected);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Wraps the bitmap in an MLFrame and submits it to mAnalyzer for asynchronous segmentation.
     */
    public void analyse(Bitmap bitmap) {
        MLFrame frame = MLFrame.fromBitmap(bitmap);
        Task<MLImageSegmentation> task = mAnalyzer.asyncAnalyseFrame(frame);
        task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            @Override
            public void onSuccess(MLImageSegmentation segmentation) {
            }
        });
    }

    /**
     * Builds a segmentation analyzer with exact mode enabled and returns it to the caller without
     * storing it in mAnalyzer.
     */
    public MLImageSegmentationAnalyzer createAnalyzer() {
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setExact(true)
                .setAnalyzerType(0)
                .setScene(2)
                .create();
        MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
        return analyzer;
    }

    /**
     * Makes sure the app folders exist, then writes the bitmap as a quality-100 JPEG named "basic"
     * + index + AppConst.prefixImageJPG in the temp image folder. It then asks the media scanner
     * to index the file and returns its path. Any exception returns an empty string instead.
     */
    public String savePhoto(Bitmap bmp, int index) {
        AppUtil.createAllFolderIfNotExit();
        File dir = new File(AppUtil.getPath_ImageTemp());
        File imageFile = new File(dir, "basic" + index + AppConst.prefixImageJPG);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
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
     * Ignores results that carry no Intent. SELECT_PHOTO_SAVE records the returned index. Request
     * code 2000 with RESULT_OK passes the returned data on as this activity's result and finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        switch (requestCode) {
            case SELECT_PHOTO_SAVE:
                if (resultCode == RESULT_OK) {
                    currentEditImage = data.getIntExtra(KEY_INDEX_NAME, 0);
                }
                break;
            case 2000:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                break;
            default:
        }
    }

    /**
     * File.mkdir creates only the last folder level, so the parent of folder_name must already
     * exist. Unlike the other savePhoto, this one does not trigger a media scan; it returns "" on
     * failure.
     */
    public String savePhoto(Bitmap bmp, String folder_name, String name) {
        File d = new File(folder_name);
        d.mkdir();
        File imageFile = new File(d, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return imageFile.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String fromInt(int size) {
        return String.valueOf(size);
    }


    public void scanPhoto(String imageFileName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imageFileName);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }


    float duration_frame = 1;

    /**
     * Up to 20 selected paths gives 1.5, 21 to 50 gives 1.0, and more than 50 keeps the starting
     * value of 1; for example, 30 paths gives 1.0.
     */
    public void calutationDuration() {
        duration_frame = 1;
        if (listSelectPaht.size() <= 20) {
            duration_frame = 1.5f;
        } else if (listSelectPaht.size() <= 50) {
            duration_frame = 1.0f;
        }
    }


    /**
     * Builds one strip cell: a square frame 13% of screen height holding a 12% image aligned to
     * the bottom, plus a remove icon at the top left. The image is loaded through Glide with full
     * disk caching and a placeholder. Tapping the icon clears the image, removes the cell and the
     * first matching path, then updates the label with an "Images" suffix.
     */
    public FrameLayout addImageSelect(String paht) {
        FrameLayout layoutImageItemSelect = new FrameLayout(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) (ListDesignSlideshowActivity.heightScreen * 0.13), (int) (ListDesignSlideshowActivity.heightScreen * 0.13)
        );
        layoutParams.gravity = Gravity.BOTTOM;
        layoutImageItemSelect.setLayoutParams(layoutParams);
        final ImageView image = new ImageView(this);
        FrameLayout.LayoutParams layoutParamslayoutImg = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen * 0.12),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.12));
        layoutParamslayoutImg.gravity = Gravity.BOTTOM;

        image.setPadding(4, 4, 4, 4);
        image.setLayoutParams(layoutParamslayoutImg);
        layoutImageItemSelect.addView(image);


        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.centerCrop();
        requestOptions.placeholder(R.drawable.image_placeholder);
        Glide.with(getApplicationContext()).load(paht).apply(requestOptions).into(image);
        final ImageView imageExit = new ImageView(getApplicationContext());
        FrameLayout.LayoutParams layoutParamsIconExit =
                new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen / 20, ListDesignSlideshowActivity.witdhScreen / 20);
        layoutParamsIconExit.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParamsIconExit.topMargin = ListDesignSlideshowActivity.witdhScreen / 50;
        layoutParamsIconExit.leftMargin = ListDesignSlideshowActivity.witdhScreen / 100;
        imageExit.setLayoutParams(layoutParamsIconExit);

        imageExit.setBackgroundResource(R.drawable.icon_remove);
        layoutImageItemSelect.addView(imageExit);

        imageExit.setOnClickListener(new View.OnClickListener() {
            @TargetApi(16)
            @Override
            public void onClick(View view) {
                image.setBackground(null);
                image.setImageBitmap(null);
                imageExit.setBackgroundResource(0);
                layoutContainImageSelect.removeView(layoutImageItemSelect);
                // If the path was picked twice, the first entry in the list is removed, whichever
                // cell was tapped.
                removeStringArray(listSelectPaht, paht);
                numberSelectText.setText(listSelectPaht.size() + " Images");
            }
        });
        return layoutImageItemSelect;

    }


    /**
     * Removes only the first entry equal to value. The break right after remove stops the for-each
     * loop before its iterator advances over the changed list, which would otherwise throw
     * ConcurrentModificationException.
     */
    public void removeStringArray(ArrayList<String> strings, String value) {
        for (String string : strings) {
            if (string.equals(value)) {
                strings.remove(string);
                break;
            }
        }
    }


}
