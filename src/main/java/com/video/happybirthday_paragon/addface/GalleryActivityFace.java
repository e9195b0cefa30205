/*
 * Lets the user pick exactly `number_limit` photos from the device's albums, then loads them as
 * bitmaps and finishes with RESULT_OK. onStart creates main-thread handlers and media observers,
 * then calls checkPermission. permissionGranted posts message 1001 to the album handler or the
 * image handler, depending on `isLoadImage`. That starts a background loader thread, which queries
 * MediaStore, swaps the results into the shared list on the UI thread and then posts 2002 to build
 * or refresh the adapter. Grid taps append paths to the static `listSelectPaht` and to a thumbnail
 * strip. The next button runs CopyFile, which fills the static bitmap and path lists that outlive
 * the activity.
 */
package com.video.happybirthday_paragon.addface;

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
import android.provider.BaseColumns;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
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

public class GalleryActivityFace extends HelperActivity {
    /**
     * Static screen size, set in onCreate from the default display. It must be set before
     * loadAdViewButtomLayout runs, because the banner height and margins are derived from it. Most
     * other layout sizes here come from ListDesignSlideshowActivity's static size instead.
     */
    public static int heightScreen;
    public static int witdhScreen;
    /**
     * Selected file paths in tap order. Duplicates are possible, because tapping the same photo
     * twice adds it twice. CopyFile reads this list by index, so order decides which slot each
     * photo fills.
     */
    public static ArrayList<String> listSelectPaht = new ArrayList<>();
    /**
     * Filled by CopyFile together with list_photo_link. Both get an entry only after a bitmap
     * loads, so index i in each list refers to the same photo.
     */
    public static ArrayList<Bitmap> list_bitmap_photo_link = new ArrayList<>();
    public static ArrayList<String> list_photo_link = new ArrayList<>();
    private ActionMode actionMode_image;
    private CustomAlbumSelectAdapter adapterAlbum;
    private CustomImageSelectAdapter adapter_Image;
    private String album;
    private ArrayList<Album> albums;
    private int countSelected_image;
    private GridView gridView_Image;
    private Handler handlerAblum;
    private Handler handler_image;
    private ArrayList<Image> images;
    LinearLayout layoutContainImageSelect;
    FrameLayout layoutImageGrid;
    FrameLayout layoutListView;
    private FrameLayout layoutRoot;
    private ListView listViewAlbum;
    TextView numberSelectText;
    private ContentObserver observerAlbum;
    private ContentObserver observer_image;
    private ProgressBar progressBar;
    private Thread threadAblum;
    private Thread thread_image;
    TextView titleLoad;
    TextView titleText;
    /**
     * Comes from the "limit_number" extra, default 0. Grid taps stop adding once the selection
     * reaches this size, and the next button acts only when the size equals it exactly. With 0,
     * every grid tap just shows the "Completed" toast.
     */
    public int number_limit = 0;
    /**
     * Column order matters: AlbumLoaderRunnable reads bucket id, bucket name and file path by
     * index 0, 1 and 2.
     */
    private final String[] projectionAlbum = {"bucket_id", "bucket_display_name", "_data"};
    /**
     * Read by index in ImageLoaderRunnable as id, display name and file path.
     */
    private final String[] projection_Image = {BaseColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA};
    /**
     * Chooses which handler permissionGranted sends 1001 to: false loads albums, true loads images
     * for `album`.
     */
    public boolean isLoadImage = false;
    /**
     * Set from the KEY_INDEX_NAME extra when request SELECT_PHOTO_SAVE comes back OK.
     */
    int currentEditImage = 0;
    final String KEY_INDEX_NAME = "index_name";
    final int SELECT_PHOTO_SAVE = 1;
    float duration_frame = 1.0f;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window styling is wrapped in a try so a failure only prints a stack trace and the screen
        // still builds.
        try {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            getWindow().getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_album_select);

        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The static size must be filled before loadAdViewButtomLayout, which reads heightScreen.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        this.number_limit = getIntent().getIntExtra("limit_number", 0);
        this.layoutRoot = (FrameLayout) findViewById(R.id.layout_album_select);

        // A separate "limit" extra, default 10, stored in a shared Constants field; it is distinct
        // from number_limit above.
        Constants.limit = intent.getIntExtra("limit", 10);

        // Must run before setView(), because it sets HIGHT_ADMOB_VIEW, which setView uses for the
        // list height and the selection panel's bottom margin.
        loadAdViewButtomLayout();

        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar_album_select);

        setView((FrameLayout) findViewById(R.id.layout_album_select));
        // Builds the header, album list, image grid and selection panel on layoutRoot.
        setView();

        setView(layoutRoot);
        // The selection list is static and survives earlier runs, so it is emptied before any
        // taps.
        listSelectPaht.clear();
        // Clears the temp image folder that savePhoto(Bitmap,int) writes into.
        resetFile1();
        layoutRoot.setBackgroundColor(Color.WHITE);
    }

    /**
     * Height of the bottom ad strip in pixels: banner height plus 0.6% of screen height. For
     * example, a 150 px banner on a 2000 px screen gives 150 + 12 = 162.
     */
    int HIGHT_ADMOB_VIEW;

    /**
     * Adds a grey bottom frame of HIGHT_ADMOB_VIEW height holding an adaptive banner. An ad is
     * requested only when AppConst.STATUS_PURCHASE is false. A half-transparent "Loading Ad.."
     * label is added after the banner, so it draws on top of it near the frame's top.
     */
    public void loadAdViewButtomLayout() {
        AdSize adSize = getAdSize();
        int hUnit = (int) (heightScreen * 0.006);
        HIGHT_ADMOB_VIEW = adSize.getHeightInPixels(this) + hUnit;
        FrameLayout frameLayout = Util.createFrameBottom(
                this, 0, heightScreen*0, witdhScreen, HIGHT_ADMOB_VIEW);
        layoutRoot.addView(frameLayout);
        adView = new AdView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(params);
        adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
        adView.setAdSize(adSize);
        frameLayout.addView(adView);
        frameLayout.setBackgroundColor(Color.parseColor("#D1D1D1"));
        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest =
                    new AdRequest.Builder()
                            .build();
            adView.loadAd(adRequest);
        }
        TextView tv = new TextView(this);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params1.topMargin = (int) (GalleryActivityFace.heightScreen*0.02);
        tv.setLayoutParams(params1);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);
        tv.setTextColor(Color.parseColor("#ffffff"));
        frameLayout.addView(tv);
        tv.setText("Loading Ad..");
        tv.setAlpha(0.5f);
    }

    /**
     * Deletes the temp image folder recursively; any exception is swallowed, so a missing folder
     * is not an error.
     */
    public void resetFile1() {
        try {
            Util.deleteDir(new File(AppUtil.getPath_ImageTemp()));
        } catch (Exception e) {

        }
    }

    /**
     * Creates the image-grid handler on the main thread. Message 2002 builds the grid adapter on
     * the first load, with thumbnails 30% of the reference width (1080 px gives 324), and later
     * only refreshes it. 2001 hides the grid, 2005 hides the progress bar, and 1001 starts a new
     * image load. The observer shares this handler, so media-store changes trigger a reload on the
     * main thread. It is registered on every onStart and unregistered in onStop.
     */
    public void initLoadImage() {
        this.handler_image = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2002:
                        if (GalleryActivityFace.this.adapter_Image == null) {
                            GalleryActivityFace.this.adapter_Image = new CustomImageSelectAdapter(GalleryActivityFace.this.getApplicationContext(), GalleryActivityFace.this.images, (int) (ListDesignSlideshowActivity.witdhScreen * 0.3));
                            GalleryActivityFace.this.gridView_Image.setAdapter(GalleryActivityFace.this.adapter_Image);
                            GalleryActivityFace.this.progressBar.setVisibility(View.INVISIBLE);
                            GalleryActivityFace.this.gridView_Image.setVisibility(View.VISIBLE);
                            // Applies the size and column settings now that the adapter exists;
                            // orientationBasedUI skips adapters that are still null.
                            GalleryActivityFace.this.orientationBasedUI(GalleryActivityFace.this.getResources().getConfiguration().orientation);
                            return;
                        }
                        GalleryActivityFace.this.adapter_Image.notifyDataSetChanged();
                        if (GalleryActivityFace.this.actionMode_image != null) {
                            // arg1 carries the count of rows found still selected, computed by
                            // ImageLoaderRunnable.
                            GalleryActivityFace.this.countSelected_image = msg.arg1;
                            GalleryActivityFace.this.actionMode_image.setTitle(GalleryActivityFace.this.countSelected_image + " Selected");
                            return;
                        }
                        return;
                    case 2001:
                        GalleryActivityFace.this.gridView_Image.setVisibility(View.INVISIBLE);
                        return;
                    case 2005:
                        GalleryActivityFace.this.progressBar.setVisibility(View.INVISIBLE);
                        return;
                    case 1001:
                        GalleryActivityFace.this.loadImages();
                        return;
                    default:
                        super.handleMessage(msg);
                        return;
                }
            }
        };
        // Any change under external images restarts the image loader for the current album, even
        // when the grid is hidden.
        this.observer_image = new ContentObserver(this.handler_image) {
            @Override
            public void onChange(boolean selfChange) {
                GalleryActivityFace.this.loadImages();
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.observer_image);
    }

    /**
     * Same pattern as initLoadImage, but for the album list. Resetting isLoadImage here makes the
     * next permissionGranted load albums. Message 2001 shows the progress bar and hides the list
     * until 2002 builds the adapter, with 80 dp rows.
     */
    public void initLoadAlum() {
        this.isLoadImage = false;
        this.handlerAblum = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2002:
                        if (GalleryActivityFace.this.adapterAlbum == null) {
                            GalleryActivityFace.this.adapterAlbum = new CustomAlbumSelectAdapter(GalleryActivityFace.this.getApplicationContext(), GalleryActivityFace.this.albums, GalleryActivityFace.this.convertDipToPixels(80.0f));
                            GalleryActivityFace.this.listViewAlbum.setAdapter(GalleryActivityFace.this.adapterAlbum);
                            GalleryActivityFace.this.progressBar.setVisibility(View.INVISIBLE);
                            GalleryActivityFace.this.listViewAlbum.setVisibility(View.VISIBLE);
                            GalleryActivityFace.this.orientationBasedUI(GalleryActivityFace.this.getResources().getConfiguration().orientation);
                            return;
                        }
                        GalleryActivityFace.this.adapterAlbum.notifyDataSetChanged();
                        return;
                    case 2001:
                        GalleryActivityFace.this.progressBar.setVisibility(View.VISIBLE);
                        GalleryActivityFace.this.listViewAlbum.setVisibility(View.INVISIBLE);
                        return;
                    case 2005:
                        GalleryActivityFace.this.progressBar.setVisibility(View.INVISIBLE);
                        return;
                    case 1001:
                        GalleryActivityFace.this.loadAlbums();
                        return;
                    default:
                        super.handleMessage(msg);
                        return;
                }
            }
        };
        // Uses the two-argument onChange, so the changed Uri is available but not needed; any
        // change reloads all albums.
        this.observerAlbum = new ContentObserver(this.handlerAblum) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                GalleryActivityFace.this.loadAlbums();
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.observerAlbum);
    }

    /**
     * Handlers are created in onStart before checkPermission is called, so they are non-null here.
     * The load is posted as message 1001 rather than called directly, so it starts from the main
     * looper.
     */
    @Override
    protected void permissionGranted() {
        if (!this.isLoadImage) {
            Message message = this.handlerAblum.obtainMessage();
            message.what = 1001;
            message.sendToTarget();
        } else {
            Message message2 = this.handler_image.obtainMessage();
            message2.what = 1001;
            message2.sendToTarget();
        }
    }

    /**
     * Order matters: both handlers must exist before checkPermission, because permissionGranted
     * sends through them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initLoadAlum();
        initLoadImage();
        // Forces an album reload after each restart, even if the image grid was showing.
        isLoadImage = false;
        checkPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Loader threads are interrupted and joined before the handlers are cleared; the send
        // helpers drop messages once a handler is null.
        stopThreadAlbum();
        stopThreadImage();
        getContentResolver().unregisterContentObserver(this.observerAlbum);
        this.observerAlbum = null;
        getContentResolver().unregisterContentObserver(this.observer_image);
        this.observer_image = null;
        if (this.handlerAblum != null) {
            this.handlerAblum.removeCallbacksAndMessages(null);
            this.handlerAblum = null;
        }
        if (this.handler_image != null) {
            this.handler_image.removeCallbacksAndMessages(null);
            this.handler_image = null;
        }
    }

    /**
     * Adapters release their own resources, and click listeners are dropped so the views no longer
     * reference this activity's anonymous classes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.albums = null;
        if (this.adapterAlbum != null) {
            this.adapterAlbum.releaseResources();
        }
        this.listViewAlbum.setOnItemClickListener(null);
        this.images = null;
        if (this.adapter_Image != null) {
            this.adapter_Image.releaseResources();
        }
        this.gridView_Image.setOnItemClickListener(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Sizes the adapters' items from display width. Album rows are a quarter of the current width,
     * e.g. 1080 / 4 = 270. Image cells use (W - W/3.2) / 3 with W as the reference width: 1080 -
     * 337.5 = 742.5, cast to 742, then / 3 = 247. The grid always uses three columns, whatever the
     * orientation.
     */
    private void orientationBasedUI(int orientation) {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics2 = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics2);
        if (this.adapterAlbum != null) {
            int size2 = metrics2.widthPixels / 4;
            this.adapterAlbum.setLayoutParams(size2);
        }
        if (this.adapter_Image != null) {
            int size = (int) (ListDesignSlideshowActivity.witdhScreen - ListDesignSlideshowActivity.witdhScreen / 3.2) / 3;
            this.adapter_Image.setLayoutParams(size);
        }
        if (this.gridView_Image != null) {
            this.gridView_Image.setNumColumns(3);
        }
    }

    /**
     * The value 4 is View.INVISIBLE. The album list is hidden only while the image grid is
     * showing, so back first returns to the album list and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (this.layoutListView != null) {
            if (this.layoutListView.getVisibility() == 4) {
                this.layoutListView.setVisibility(View.VISIBLE);
                this.layoutImageGrid.setVisibility(View.INVISIBLE);
                this.titleText.setText("Select Photo");
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    private void loadAlbums() {
        startThreadAlbum(new AlbumLoaderRunnable());
    }

    /**
     * Stops any running album loader first, so only one thread writes album results at a time.
     */
    private void startThreadAlbum(Runnable runnable) {
        stopThreadAlbum();
        this.threadAblum = new Thread(runnable);
        this.threadAblum.start();
    }

    /**
     * Interrupts the loader, then joins, which blocks the calling (main) thread until the loader
     * sees the flag at its next row or finishes.
     */
    private void stopThreadAlbum() {
        if (this.threadAblum != null && this.threadAblum.isAlive()) {
            this.threadAblum.interrupt();
            try {
                this.threadAblum.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one Album per bucket id. It walks the query sorted by date_added from the last row,
     * so newest first. The first row per bucket whose file exists supplies the cover path. For
     * example, with bucket A holding old a1 and new a2, A gets a2's path; if a2's file is missing,
     * the id is not recorded yet, so a1 becomes the cover.
     */
    private class AlbumLoaderRunnable implements Runnable {
        private AlbumLoaderRunnable() {
        }

        @Override
        public void run() {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // The progress spinner is shown only for the first load; later reloads refresh the
                // existing list silently.
                if (GalleryActivityFace.this.adapterAlbum == null) {
                    GalleryActivityFace.this.sendMessageAlbum(2001);
                }
                Cursor cursor = GalleryActivityFace.this.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryActivityFace.this.projectionAlbum, null, null, "date_added");
                // A null cursor hides the progress bar via 2005, and no adapter is built.
                if (cursor == null) {
                    GalleryActivityFace.this.sendMessageAlbum(2005);
                    return;
                }
                final ArrayList arrayList = new ArrayList(cursor.getCount());
                HashSet hashSet = new HashSet();
                if (cursor.moveToLast()) {
                    do {
                        // Thread.interrupted() also clears the flag; the loop exits as soon as
                        // stopThreadAlbum interrupts.
                        if (Thread.interrupted()) {
                            return;
                        }
                        long bucketId = cursor.getLong(cursor.getColumnIndex(GalleryActivityFace.this.projectionAlbum[0]));
                        String bucketName = cursor.getString(cursor.getColumnIndex(GalleryActivityFace.this.projectionAlbum[1]));
                        String path = cursor.getString(cursor.getColumnIndex(GalleryActivityFace.this.projectionAlbum[2]));
                        if (!hashSet.contains(Long.valueOf(bucketId)) && new File(path).exists()) {
                            arrayList.add(new Album(bucketName, path));
                            hashSet.add(Long.valueOf(bucketId));
                        }
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
                // The adapter was built on the `albums` list object itself, so the contents are
                // swapped in place on the UI thread instead of assigning a new list.
                GalleryActivityFace.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (GalleryActivityFace.this.albums == null) {
                            GalleryActivityFace.this.albums = new ArrayList();
                        }
                        GalleryActivityFace.this.albums.clear();
                        GalleryActivityFace.this.albums.addAll(arrayList);
                        if (GalleryActivityFace.this.adapterAlbum != null) {
                            GalleryActivityFace.this.adapterAlbum.notifyDataSetChanged();
                        }
                    }
                });
                // Posted after the runOnUiThread task on the same main looper, so albums are
                // already filled when 2002 creates or refreshes the adapter.
                GalleryActivityFace.this.sendMessageAlbum(2002);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Silently drops the message after onStop has nulled the handler.
     */
    private void sendMessageAlbum(int what) {
        if (this.handlerAblum == null) {
            return;
        }
        Message message = this.handlerAblum.obtainMessage();
        message.what = what;
        message.sendToTarget();
    }

    /**
     * Builds the screen in code. There is a header 6% of height tall with a back button and title.
     * Below it, the album list and image grid share one rectangle below 7% of height, and only one
     * of them is visible at a time. Under that sits a selection panel 20% of height tall, just
     * above the ad strip, with a thumbnail strip, counter, delete-all and next buttons.
     */
    protected void setView() {
        getAdSize();
        FrameLayout layout_Tablayout = new FrameLayout(getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen, (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        params.gravity = Gravity.TOP;
        layout_Tablayout.setLayoutParams(params);
        layoutRoot.addView(layout_Tablayout);
        ImageView buttonBack = Util.createImageViewLeft(getApplicationContext(), (int) (ListDesignSlideshowActivity.witdhScreen * 0.03), 0, (int) (ListDesignSlideshowActivity.heightScreen * 0.03), (int) (ListDesignSlideshowActivity.heightScreen * 0.03));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(buttonBack);
        layout_Tablayout.addView(buttonBack);
        // Mirrors onBackPressed but calls the superclass directly, so it leaves the screen when
        // the album list is already visible.
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GalleryActivityFace.this.layoutListView != null && GalleryActivityFace.this.layoutListView.getVisibility() == 4) {
                    GalleryActivityFace.this.layoutListView.setVisibility(View.VISIBLE);
                    GalleryActivityFace.this.layoutImageGrid.setVisibility(View.INVISIBLE);
                    GalleryActivityFace.this.titleText.setText("Select Photo");
                    return;
                }
                GalleryActivityFace.super.onBackPressed();
            }
        });
        this.titleText = Util.createTextViewCENTERLEFT(this, (int) (ListDesignSlideshowActivity.heightScreen * 0.07), 0, -2, -2);
        this.titleText.setTextColor(Color.parseColor("#444444"));
        this.titleText.setText("Select photos");
        layout_Tablayout.addView(this.titleText);
        this.layoutListView=new FrameLayout(this);
        // List height is H - 0.07H - ad - 0.2H. For H = 2000 and a 162 px ad, that gives 2000 -
        // 140 - 162 - 400 = 1298 px, starting 140 px from the top.
        FrameLayout.LayoutParams listViewParams = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen, ListDesignSlideshowActivity.heightScreen -
                (int) (ListDesignSlideshowActivity.heightScreen * 0.07)-HIGHT_ADMOB_VIEW -(int) (heightScreen*0.2)
                );
        listViewParams.gravity = Gravity.LEFT | Gravity.TOP;
        listViewParams.topMargin = (int) (ListDesignSlideshowActivity.heightScreen * 0.07);
        this.layoutListView.setLayoutParams(listViewParams);
        this.layoutRoot.addView(this.layoutListView);
        this.listViewAlbum = new ListView(getApplicationContext());
        // Stores the album's display name; images are later queried by that name, not by bucket
        // id.
        this.listViewAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
                String name=GalleryActivityFace.this.albums.get(position).name;
                GalleryActivityFace.this.album =name;
                GalleryActivityFace.this.isLoadImage = true;
                if (GalleryActivityFace.this.album != null) {
                    GalleryActivityFace.this.layoutListView.setVisibility(View.INVISIBLE);
                    GalleryActivityFace.this.layoutImageGrid.setVisibility(View.VISIBLE);
                    GalleryActivityFace.this.titleText.setText(GalleryActivityFace.this.album);
                    // Goes through checkPermission, then permissionGranted, then handler message
                    // 1001, then loadImages; isLoadImage must already be true for the image path
                    // to be chosen.
                    GalleryActivityFace.this.LoadImage();
                }
            }
        });
        this.listViewAlbum.setVerticalScrollBarEnabled(false);
        this.listViewAlbum.setDividerHeight(0);
        FrameLayout.LayoutParams listViewAlbumParams = new FrameLayout.LayoutParams(-1, -2);
        listViewAlbumParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.listViewAlbum.setLayoutParams(listViewAlbumParams);
        this.layoutListView.addView(this.listViewAlbum);

        layoutImageGrid=new FrameLayout(getApplicationContext());
        // Reuses the album list's params object, so the grid occupies exactly the same area; it
        // starts hidden.
        layoutImageGrid.setLayoutParams(listViewParams);
        layoutRoot.addView(layoutImageGrid);
        this.gridView_Image = new GridView(this);
        this.gridView_Image.setLayoutParams(listViewAlbumParams);
        layoutImageGrid.addView(this.gridView_Image);
        layoutImageGrid.setVisibility(View.INVISIBLE);
        FrameLayout frameSelectImage=new FrameLayout(getApplicationContext());
        frameSelectImage.setBackgroundColor(Color.parseColor("#f4f2f4"));
        FrameLayout.LayoutParams params2=new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen,
                (int) (ListDesignSlideshowActivity.heightScreen * 0.2));
        params2.gravity=Gravity.BOTTOM;
        // Sits directly above the ad strip, which is why HIGHT_ADMOB_VIEW must be set first.
        params2.bottomMargin=HIGHT_ADMOB_VIEW;
        frameSelectImage.setLayoutParams(params2);
        layoutRoot.addView(frameSelectImage);
        FrameLayout frameSelect=Util.createLayerBottom(getApplicationContext(),0,ListDesignSlideshowActivity.heightScreen * 0,ListDesignSlideshowActivity.witdhScreen,
                (int) (ListDesignSlideshowActivity.heightScreen*0.13));
        frameSelectImage.addView(frameSelect);
        HorizontalScrollView scrollView=new HorizontalScrollView(this);
        frameSelect.addView(scrollView);
        // The horizontal strip of selected thumbnails; addImageSelect builds each entry appended
        // here.
        layoutContainImageSelect=Util.createLayerLineroButton(this,0,0,-2,-1);
        scrollView.addView(layoutContainImageSelect);

        // Width 0.06H * 6 / 3 = 0.12H, twice its height of 0.06H.
        ImageView nextSelect=Util.createImageViewRightTop(getApplicationContext(),(int) (ListDesignSlideshowActivity.witdhScreen * 0.03), (int) (ListDesignSlideshowActivity.witdhScreen * 0.01), (int) (ListDesignSlideshowActivity.heightScreen * 0.06*6/3), (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        nextSelect.setBackgroundResource(R.drawable.icon_next_select);
        frameSelectImage.addView(nextSelect);

        ImageView buttonDeleteAll=Util.createImageViewLeftTOP(getApplicationContext(),(int) (ListDesignSlideshowActivity.witdhScreen * 0.03), ListDesignSlideshowActivity.heightScreen * 0, (int) (ListDesignSlideshowActivity.heightScreen * 0.06), (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        buttonDeleteAll.setBackgroundResource(R.drawable.icon_recyle_bin);
        frameSelectImage.addView(buttonDeleteAll);

        // Clears the selection, counter and strip in one step; the grid's own item state is
        // untouched.
        buttonDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listSelectPaht.clear();
                GalleryActivityFace.this.numberSelectText.setText(listSelectPaht.size()+" Selected");
                layoutContainImageSelect.removeAllViews();
            }
        });
        numberSelectText=Util.createTextView(getApplicationContext(),(int) (ListDesignSlideshowActivity.witdhScreen * 0.19), (int) (ListDesignSlideshowActivity.heightScreen * 0.02),-2,-2);
        numberSelectText.setText(number_limit+" Selected");
        numberSelectText.setTextColor(Color.parseColor("#cf7318"));
        frameSelectImage.addView(numberSelectText);
        // Appends the tapped photo's path until the selection reaches number_limit; later taps
        // only show a toast. The position is checked against the current images list, which a
        // reload may have replaced.
        this.gridView_Image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if(listSelectPaht!=null){
                    if(listSelectPaht.size()<number_limit){
                        if(position<images.size()){
                            listSelectPaht.add(  images.get(position).path);
                            GalleryActivityFace.this.numberSelectText.setText(listSelectPaht.size()+" Selected");
                            // The thumbnail is added first, then the strip's HorizontalScrollView
                            // parent scrolls to the right end so the newest pick is visible.
                            layoutContainImageSelect.addView(addImageSelect(images.get(position).path));
                            ((HorizontalScrollView)layoutContainImageSelect.getParent()).fullScroll(View.FOCUS_RIGHT);
                        }
                    }else {
                        Toast.makeText(getApplicationContext(),"Completed select Images",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // A touch listener rather than a click listener, so the button can scale to 80% on press.
        // CopyFile starts on ACTION_UP only when the selection size equals number_limit exactly.
        // Returning true consumes every event.
        nextSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(listSelectPaht.size()==number_limit){

                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        nextSelect.setScaleX(0.8f);
                        nextSelect.setScaleY(0.8f);
                    }
                    if(event.getAction()== MotionEvent.ACTION_UP){
                        try {
                            nextSelect.setScaleX(1f);
                            nextSelect.setScaleY(1f);
                        }catch (Exception e){

                        }
                        new CopyFile().execute();
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"Select "+ number_limit+" photos", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

    }
    AdView adView;
    AdSize adSize;
    /**
     * Converts the display width to dp for the adaptive banner, e.g. 1080 px / 2.75 density = 392
     * dp (truncated).
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 80 dp at density 2.75 gives 220.5,
     * which truncates to 220.
     */
    public int convertDipToPixels(float dips) {
        return (int) ((dips * getResources().getDisplayMetrics().density) + 0.5f);
    }


    /**WRITE File */
    public String savePhoto(Bitmap bmp,int i) {
        // Writes "basic" + i + the JPG suffix into the temp folder at JPEG quality 100, then asks
        // the media scanner to index it. It returns the file path, or "" if writing throws.
        AppUtil.createAllFolderIfNotExit();
        File appDir =new File(AppUtil.getPath_ImageTemp());
        File imageFile = new File(appDir, "basic"+i+ AppConst.prefixImageJPG);
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            scanPhoto(imageFile.toString());
            return  imageFile.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Request 1 (SELECT_PHOTO_SAVE) reads an index from the result. Request 2000 with RESULT_OK
     * and non-null data forwards that same intent as this activity's result and finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
            switch (requestCode) {
                case SELECT_PHOTO_SAVE:
                    if(resultCode==RESULT_OK){
                        currentEditImage=   data.getIntExtra(KEY_INDEX_NAME, 0);
                         if(currentEditImage!=-2){
                             listSelectPaht.size();
                         }
                    }
            }
        }
        switch (requestCode) {
            case 2000:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Creates only the last folder level of `path`, then writes the JPEG at quality 100 without a
     * media scan. It returns the path, or "" on any exception.
     */
    public String savePhoto(Bitmap bmp,String path,String name) {
        File appDir =new File(path);
        appDir.mkdir();
        File imageFile = new File(appDir, name);
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return  imageFile.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    public String fromInt(int i){
        return String.valueOf(i);
    }
    /**
     * Broadcasts the file Uri so the media scanner adds it to MediaStore, which also fires the
     * image observers registered above.
     */
    public void scanPhoto(String imageFileName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imageFileName);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);

    }
    /**
     * Runs after the next button fires. onPreExecute shows a progress dialog and empties both
     * static lists. doInBackground loads each selected photo synchronously through Glide, which is
     * allowed because it runs off the main thread. onPostExecute closes the dialog and finishes
     * with RESULT_OK.
     */
    public class CopyFile extends AsyncTask<Void,Integer,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogLoading.getNewProcess_Have_percent(GalleryActivityFace.this,"Loading",false).show();
            list_bitmap_photo_link.clear();
            list_photo_link.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // No disk or memory cache, with center crop to the exact target size per slot.
            RequestOptions options=new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.skipMemoryCache(true);
            options.centerCrop();
            list_bitmap_photo_link.clear();
            list_photo_link.clear();
            int counterFrame=0;
            // Iterates MANAGER_DATA.number_image slots, not the selection size. Any slot whose
            // path index or load throws is caught and skipped, so both lists lose that entry
            // together and stay aligned.
            for (int i=0; i < MANAGER_DATA.number_image; i++){
                counterFrame++;
                if(counterFrame>6){
                    counterFrame=1;
                }
                try {
                    // Slot i reads entry i + 1 from the effect's infor.txt. If either dimension
                    // reads 0, both fall back to 640 x 640.
                    int with= ReadInfor.readRatioImageX(i+1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                    int hight=ReadInfor.readRatioImageY(i+1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                    if(with==0 || hight==0){
                        with=640;
                        hight=640;
                    }
                    // submit(w, h).get() blocks this worker thread until Glide decodes the bitmap
                    // at that size.
                    Bitmap bitmap= Glide.with(GalleryActivityFace.this).asBitmap().load(listSelectPaht.get(i)).apply(options).submit(with,hight).get();
                    list_bitmap_photo_link.add(bitmap);
                    list_photo_link.add(listSelectPaht.get(i));
                }catch (Exception e){
                    e.getMessage();
                }

                publishProgress(i+1);
            }
            return null;
        }

        /**
         * Updates the dialog only while its static reference exists. The text adds one to the
         * published count and divides by the selection size, e.g. 3 published with 5 selected
         * shows "4/5". A value of -1 shows a toast instead.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (DialogLoading.progressStatus_have_percent!=null){
                if(values[0]!=-1){
                    DialogLoading.progressStatus_have_percent.setMessage((values[0]+1)+"/"+listSelectPaht.size());
                }else {
                    Toast.makeText(GalleryActivityFace.this,"Can't pick phot",Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * The result intent carries no extras, so the loaded photos are available only through the
         * static lists. Any exception while closing is swallowed.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                DialogLoading.dimissedDialog_have_perent();
                Intent i=new Intent();
                setResult(RESULT_OK,i);
                finish();
            }catch (Exception e){

            }
        }
    }

    /**
     * Sets 1.5 for 20 or fewer selections and 1.0 otherwise, because the first line resets it to
     * 1. For example, 30 selected gives 1.0 and 60 gives 1.0.
     */
    public void calutationDuration(){
        duration_frame=1f;
        if (listSelectPaht.size()<=20) {
            duration_frame = 1.5f;
        } else if (listSelectPaht.size()<=50) {
            duration_frame = 1f;
        }
    }
    /**
     * Builds one strip entry: a frame 13% of height square holding a 12% center-cropped thumbnail,
     * loaded with full disk caching and a placeholder, plus a remove button a twentieth of the
     * width in its top-left corner.
     */
    public  FrameLayout addImageSelect(String urlImage){
        FrameLayout layout=new FrameLayout(getApplicationContext());
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(              (int) (ListDesignSlideshowActivity.heightScreen*0.13),(int) (ListDesignSlideshowActivity.heightScreen*0.13));
        params.gravity=Gravity.BOTTOM;
        layout.setLayoutParams(params);

        ImageView imageView=new ImageView(GalleryActivityFace.this);
        FrameLayout.LayoutParams params1=new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen*0.12),(int) (ListDesignSlideshowActivity.heightScreen*0.12));
        params1.gravity=Gravity.BOTTOM;
        imageView.setPadding(4,4,4,4);
        imageView.setLayoutParams(params1);
        layout.addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        options.placeholder(R.drawable.image_placeholder);

        Glide.with(getApplicationContext())
                .load(urlImage)
                .apply(options)
                .into(imageView);
        ImageView buttonRemove=new ImageView(getApplicationContext());
        FrameLayout.LayoutParams paramsButton=new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen/20,
                ListDesignSlideshowActivity.witdhScreen/20);
        paramsButton.gravity=Gravity.TOP | Gravity.LEFT;
        paramsButton.topMargin=ListDesignSlideshowActivity.witdhScreen/50;
        paramsButton.leftMargin=ListDesignSlideshowActivity.witdhScreen/100;
        buttonRemove.setLayoutParams(paramsButton);
        buttonRemove.setBackgroundResource(R.drawable.icon_remove);
        layout.addView(buttonRemove);
        buttonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the image and button drawables before detaching the entry, then removes
                // one matching path and updates the counter.
                imageView.setBackground(null);
                imageView.setImageBitmap(null);
                buttonRemove.setBackgroundResource(0);
                layoutContainImageSelect.removeView(layout);
                // Removes only the first equal path, so a photo picked twice keeps one copy.
                removeStringArray(listSelectPaht,urlImage);
                numberSelectText.setText((listSelectPaht.size())+" Images");
            }
        });
        return  layout;
    }

    /**
     * The break right after remove is required: continuing a for-each over a list just modified
     * would throw ConcurrentModificationException.
     */
    public void removeStringArray(ArrayList<String> in ,String f){
        for (String s:in){
            if(s.equals(f)){
                in.remove(s);
                break;
            }
        }
    }
    /**
     * Setting the flag before checkPermission makes permissionGranted route to the image handler.
     */
    public void LoadImage() {
        this.isLoadImage = true;
        checkPermission();
    }

    /**
     * load Image
     */
    private void loadImages(){
        // Each call replaces any running image loader with a fresh one.
        startThreadImage(new ImageLoaderRunnable());
    }
    /**
     * Stops the previous image thread first, so only one loader writes `images` at a time.
     */
    private void startThreadImage(Runnable runnable){
        stopThreadImage();
        thread_image=new Thread(runnable);
        thread_image.start();
    }

    /**
     * Interrupt then join; the main thread waits until the loader exits at its next row check.
     */
    private void stopThreadImage() {
        if (thread_image!=null && thread_image.isAlive()) {
            thread_image.interrupt();
            try {
                thread_image.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the photos of the chosen album, newest first, and keeps only rows whose file exists.
     * It first collects the ids of currently listed images that exist and are marked selected.
     * Each new row is flagged when its id is in that set, and the number of flagged rows is passed
     * as arg1 of 2002.
     */
    private class ImageLoaderRunnable implements Runnable {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                if (adapter_Image == null) {
                    sendMessageImage(2001);
                }
                HashSet<Long> hashSet = new HashSet<>();
                int counter = 0;
                if (images != null) {
                    int count = images.size();
                    for (int i = 0; i < count; i++) {
                        Image image = images.get(i);
                        if (new File(image.path).exists() && image.isSelected) {
                            hashSet.add(image.id);
                        }
                    }
                }
                // Filters by bucket_display_name equal to `album`, so every bucket sharing that
                // display name is included.
                Cursor cursor = GalleryActivityFace.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryActivityFace.this.projection_Image, "bucket_display_name =?", new String[]{GalleryActivityFace.this.album}, "date_added");
                if (cursor == null) {
                    sendMessageImage(2005);
                    return;
                }
                final ArrayList arrayList = new ArrayList(cursor.getCount());
                if (cursor.moveToLast()) {
                    do {
                        if (Thread.interrupted()) {
                            return;
                        }
                        long imageId = cursor.getLong(cursor.getColumnIndex(GalleryActivityFace.this.projection_Image[0]));
                        String displayName = cursor.getString(cursor.getColumnIndex(GalleryActivityFace.this.projection_Image[1]));
                        String path = cursor.getString(cursor.getColumnIndex(GalleryActivityFace.this.projection_Image[2]));
                        boolean contains = hashSet.contains(Long.valueOf(imageId));
                        if (contains) {
                            counter++;
                        }
                        if (new File(path).exists()) {
                            arrayList.add(new Image(imageId, displayName, path, contains));
                        }
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
                // Swaps the results into the adapter's own list on the UI thread; the 2002 sent
                // after it is queued behind this task.
                GalleryActivityFace.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (GalleryActivityFace.this.images == null) {
                            GalleryActivityFace.this.images = new ArrayList();
                        }
                        GalleryActivityFace.this.images.clear();
                        GalleryActivityFace.this.images.addAll(arrayList);
                        if (GalleryActivityFace.this.adapter_Image != null) {
                            GalleryActivityFace.this.adapter_Image.notifyDataSetChanged();
                        }
                    }
                });
                // Any exception in the loader is swallowed; no message is sent and the grid keeps
                // its old contents.
                sendMessageImage(2002, counter);
            } catch (Exception e) {
            }
        }
    }
    /**
     * Drops the message when onStop has already nulled the handler.
     */
    private void sendMessageImage(int what, int arg1) {
        if (handler_image == null) {
            return;
        }
        Message message = handler_image.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.sendToTarget();
    }
    private void sendMessageImage(int what) {
        sendMessageImage(what, 0);
    }
}
