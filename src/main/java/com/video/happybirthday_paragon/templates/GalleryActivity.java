/*
 * Lets the user pick an exact number of device images: first an album list, then that album's
 * images in a grid, with picks collected in a horizontal strip above a banner ad bar, and each
 * pick croppable with UCrop. onStart builds a Handler and ContentObserver pair for albums and for
 * images, then calls checkPermission; permissionGranted posts code 1001 to the album or image
 * handler depending on isLoadImage. The handler starts a background Runnable that queries
 * MediaStore, swaps the list on the UI thread and sends 2002 to create or refresh the adapter. The
 * picked paths live in the static listSelectPaht, which the strip, the crop result and CopyFile
 * all read; CopyFile renders them into MANAGER_DATA lists before finishing with RESULT_OK, and
 * onStop tears the loaders down.
 */
package com.video.happybirthday_paragon.templates;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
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

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

public class GalleryActivity extends HelperActivity {
    /**
     * Set once in onCreate from the default display, before any layout code reads them; being
     * static, they keep the last activity's values and are not updated on rotation.
     */
    public static int witdhScreen;
    public static int heightScreen;
    private FrameLayout layoutRoot;
    /**
     * Order matters: ImageLoaderRunnable reads index 0 as the id, 1 as the display name and 2 as
     * the file path.
     */
    private final String[] projection_Image = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
    /**
     * Order matters: AlbumLoaderRunnable reads index 0 as the bucket id, 1 as the bucket name and
     * 2 as the file path used for the cover.
     */
    private final String[] projectionAlbum = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
    private GridView gridView_Image;
    private CustomImageSelectAdapter adapter_Image;
    private CustomAlbumSelectAdapter adapterAlbum;
    /**
     * Each handler is created in onStart, receives the 1001/2001/2002/2005 codes and is nulled in
     * onStop, which turns sendMessageAlbum and sendMessageImage into no-ops.
     */
    private Handler handler_image;
    private Handler handlerAblum;
    /**
     * At most one loader thread per kind runs, because each start first interrupts and joins the
     * previous one.
     */
    private Thread thread_image;
    private Thread threadAblum;
    private ContentObserver observer_image;
    private ContentObserver observerAlbum;
    private ActionMode actionMode_image;

    /**
     * Picked paths in pick order, which must match the child order of layoutContainImageSelect
     * because the remove button maps a strip index back to a list entry; static, so onCreate
     * clears it.
     */
    public static ArrayList<String> listSelectPaht = new ArrayList<>();
    public static ArrayList<Bitmap> listBitmapSelect = new ArrayList<>();

    public int INDEX_LOGO = 0;
    FrameLayout layoutImageGrid;
    FrameLayout layoutListView;
    LinearLayout layoutContainImageSelect;
    /**
     * Exact number of picks required, from the "limit_number" extra (default 0): grid taps stop
     * adding at this count and the next button only proceeds at exactly this count.
     */
    public int number_limit = 0;
    AdView adView;
    TextView titleText;
    TextView numberSelectText;
    private ProgressBar progressBar;

    AdSize adSize;

    private ArrayList<Image> images;
    private ArrayList<Album> albums;
    private int countSelected_image;
    private String album;
    private ListView listViewAlbum;
    /**
     * Selects which loader permissionGranted triggers: false loads albums, true loads the images
     * of the chosen album.
     */
    public boolean isLoadImage = false;
    TextView titleLoad;
    InterstitialAd mInterstitialAd;
    int currentEditImage = 0;

    /**
     * Crop bookkeeping set when a thumbnail is tapped: the path being cropped, the view to refresh
     * and the temp file UCrop writes to; onActivityResult reads the first two.
     */
    String curentCrop;
    ImageView currenImageCrop;
    String linkTempLogo2;

    /**
     * Banner bar height in pixels, computed by loadAdViewButtomLayout; setView uses it for the
     * grid height and the bottom panel margin, so it must be set first.
     */
    int HIGHT_ADMOB_VIEW;
    final String KEY_INDEX_NAME = "index_name";
    final int SELECT_PHOTO_SAVE = 1;

    MLImageSegmentationAnalyzer mAnalyzer;

    /**
     * Set by calutationDuration to 1.5 or 1.0 depending on how many paths are picked.
     */
    float duration_frame = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window styling failures are caught and logged, so the screen still opens with default
        // bars.
        try {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
            window.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        } catch (Exception ignored) {
            ignored.printStackTrace();

        }
        setContentView(R.layout.activity_album_select);

        // The orientation request is skipped only on API 26; every other version resets it to
        // unspecified.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        Display display = this.getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        Intent intent = this.getIntent();
        if (intent == null) {
            finish();
        }

        // number_limit and INDEX_LOGO default to 0 when the extras are absent, so with no
        // "limit_number" no grid tap can add a pick.
        number_limit = this.getIntent().getIntExtra("limit_number", 0);
        INDEX_LOGO = this.getIntent().getIntExtra("INDEX_LOGO", 0);
        layoutRoot = this.findViewById(R.id.layout_album_select);

        // Constants.limit comes from a separate "limit" extra with a default of 10.
        Constants.limit = intent.getIntExtra("limit", 10);

        this.progressBar = this.findViewById(R.id.progress_bar_album_select);

        // Order matters: the ad bar sets HIGHT_ADMOB_VIEW, which the no-argument setView needs to
        // size the grid and place the bottom panel.
        loadAdViewButtomLayout();
        setView(this.findViewById(R.id.layout_album_select));
        setView();
        setView(layoutRoot);


        // The static selection lists survive earlier launches, so they are emptied here, and
        // resetFile1 removes the temp folder that holds earlier crop outputs.
        listSelectPaht.clear();
        listBitmapSelect.clear();
        resetFile1();

        layoutRoot.setBackgroundColor(Color.WHITE);

    }

    /**
     * Loads a full-screen ad in the background; mInterstitialAd holds it on success and is reset
     * to null on failure, so callers must null-check it.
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

    /**
     * Builds the banner bar at the bottom of layoutRoot. Its height is the adaptive banner height
     * plus 0.6% of the screen height, for example 150 + (int)(2000 × 0.006) = 162 px. An ad is
     * requested only while AppConst.STATUS_PURCHASE is false, and a half-transparent "Loading
     * Ad.." label sits at the top of the bar.
     */
    public void loadAdViewButtomLayout() {

        final AdSize adSize = getAdSize();
        int heightAdView = adSize.getHeightInPixels(GalleryActivity.this);

        HIGHT_ADMOB_VIEW = heightAdView + (int) (heightScreen * 0.006);
        FrameLayout bottomLayout = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.0), witdhScreen, HIGHT_ADMOB_VIEW);
        layoutRoot.addView(bottomLayout);


        adView = new AdView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(layoutParams);
        adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
        adView.setAdSize(adSize);
        bottomLayout.addView(adView);
        bottomLayout.setBackgroundColor(Color.parseColor("#6f6f6f"));

        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        TextView loadText = new TextView(this);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams1.topMargin = (int) (heightScreen * 0.02);

        loadText.setLayoutParams(layoutParams1);
        loadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loadText.setTypeface(loadText.getTypeface(), Typeface.NORMAL);
        loadText.setTextColor(Color.parseColor("#ffffff"));
        bottomLayout.addView(loadText);

        loadText.setText("Loading Ad..");
        loadText.setAlpha(0.5f);
    }

    /**
     * Deletes the temp image folder; any failure, including a missing folder, is silently ignored.
     */
    public void resetFile1() {
        try {
            File file = new File(AppUtil.getPath_ImageTemp());
            Util.deleteDir(file);

        } catch (Exception ignored) {

        }
    }

    /**
     * Handler codes: 1001 starts a load, 2001 hides the grid before the first load, 2002 builds
     * the adapter on the first result and afterwards only notifies it, and 2005 hides the spinner
     * when the query returned no cursor. The no-argument Handler binds to the calling thread's
     * looper, which is the main thread here because onStart calls this.
     */
    public void initLoadImage() {
        this.handler_image = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        loadImages();
                        return;

                    case 2001:
                        gridView_Image.setVisibility(View.INVISIBLE);
                        return;

                    case 2002:
                        if (adapter_Image == null) {
                            // Thumbnails are requested at 30% of the screen width;
                            // orientationBasedUI then resets the cell size.
                            adapter_Image = new CustomImageSelectAdapter(getApplicationContext(), images, (int) (witdhScreen * 0.3));
                            gridView_Image.setAdapter(adapter_Image);
                            progressBar.setVisibility(View.INVISIBLE);
                            gridView_Image.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        }
                        else {
                            adapter_Image.notifyDataSetChanged();

                            if (actionMode_image != null) {
                                countSelected_image = msg.arg1;
                                actionMode_image.setTitle(countSelected_image + " Selected");
                            }
                        }
                        return;

                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        return;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // Runs on handler_image's thread, so any change to external images restarts the image
        // loader, which interrupts the previous one first.
        this.observer_image = new ContentObserver(this.handler_image) {
            @Override
            public void onChange(boolean selfChange) {
                loadImages();
            }
        };

        // The second argument is false, so only changes to that exact URI are observed, not
        // changes to its descendants.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.observer_image);
    }


    /**
     * Resets isLoadImage so the first permission callback after onStart loads albums, then builds
     * the album handler with the same message codes as the image handler.
     */
    public void initLoadAlum() {
        this.isLoadImage = false;
        this.handlerAblum = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        loadAlbums();
                        return;

                    case 2001:
                        listViewAlbum.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        return;

                    case 2002:
                        if (adapterAlbum == null) {
                            // Album covers are requested at 80 dp converted to pixels, for example
                            // 210 px at density 2.625.
                            adapterAlbum = new CustomAlbumSelectAdapter(getApplicationContext(), albums, convertDipToPixels(80));
                            listViewAlbum.setAdapter(adapterAlbum);
                            progressBar.setVisibility(View.INVISIBLE);
                            listViewAlbum.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        }
                        else {
                            adapterAlbum.notifyDataSetChanged();
                        }
                        return;

                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        return;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // The two-argument onChange is overridden; the URI is ignored and every change reloads all
        // albums.
        this.observerAlbum = new ContentObserver(this.handlerAblum) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };

        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.observerAlbum);
    }

    /**
     * Dispatches 1001 to the album or image handler depending on isLoadImage; it relies on onStart
     * having created both handlers, since obtainMessage is called on them directly.
     */
    @Override
    protected void permissionGranted() {
        if (!isLoadImage) {
            Message msgAlbum = handlerAblum.obtainMessage();
            msgAlbum.what = 1001;
            msgAlbum.sendToTarget();
        }
        else {
            Message msgImage = handler_image.obtainMessage();
            msgImage.what = 1001;
            msgImage.sendToTarget();
        }
    }

    /**
     * The handlers and observers are rebuilt on every start because onStop nulls them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initLoadAlum();
        initLoadImage();

        this.isLoadImage = false;
        checkPermission();
    }


    /**
     * Threads are stopped first so no loader sends messages afterwards, then the observers are
     * unregistered and pending messages are dropped; the nulled handlers make later sendMessage
     * calls return early.
     */
    @Override
    protected void onStop() {
        super.onStop();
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
     * Releases adapter resources and detaches click listeners so the views stop referencing this
     * activity.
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
        int currentOrientation = newConfig.orientation;
        orientationBasedUI(currentOrientation);
    }

    /**
     * Album cells are a quarter of the current display width, while image cells come from the
     * width stored at creation: for 1080 px, (int)(1080 − 1080 / 3.2) = 742 and 742 / 3 = 247 px.
     * The grid always uses 3 columns.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        if (adapterAlbum != null) {
            int columnWidth;
            columnWidth = metrics.widthPixels / 4;
            adapterAlbum.setLayoutParams(columnWidth);
        }

        if (adapter_Image != null) {
            adapter_Image.setLayoutParams((int) ((witdhScreen) - (witdhScreen / 3.2)) / 3);
        }

        if (gridView_Image != null) {
            gridView_Image.setNumColumns(3);
        }

    }

    /**
     * When the image grid is showing (the album list is invisible), back returns to the album list
     * instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (layoutListView != null) {
            if (layoutListView.getVisibility() == View.INVISIBLE) {
                layoutListView.setVisibility(View.VISIBLE);
                layoutImageGrid.setVisibility(View.INVISIBLE);
                titleText.setText("Select Photo");
            }
            else {
                super.onBackPressed();
            }
        }
        else {
            super.onBackPressed();
        }
    }

    private void loadAlbums() {
        startThreadAlbum(new AlbumLoaderRunnable());
    }

    /**
     * Each reload replaces the running album thread; stopThreadAlbum blocks until the old one
     * ends.
     */
    private void startThreadAlbum(Runnable runnable) {
        stopThreadAlbum();
        this.threadAblum = new Thread(runnable);
        this.threadAblum.start();
    }

    /**
     * join() blocks the calling (main) thread until the loader sees the interrupt flag in its
     * cursor loop or finishes; an interrupt of the waiting thread itself is only logged.
     */
    private void stopThreadAlbum() {
        if ((this.threadAblum != null) && (this.threadAblum.isAlive())) {
            this.threadAblum.interrupt();

            try {
                this.threadAblum.join();
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns silently once onStop has nulled the handler, so a loader finishing late cannot post
     * to a torn-down screen.
     */
    private void sendMessageAlbum(int wat) {
        if (this.handlerAblum == null) {
            return;
        }

        Message msgAlbum = this.handlerAblum.obtainMessage();
        msgAlbum.what = wat;
        msgAlbum.sendToTarget();
    }

    /**
     * A null data Intent returns early for every request code, so a cancelled crop or picker
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        switch (requestCode) {
            // The cropped file replaces the original in listSelectPaht at the index of curentCrop,
            // so CopyFile later reads the cropped file; indexOf returns the first match, so if a
            // path was picked twice only the first entry is replaced. Caching is skipped when
            // reloading the thumbnail because the crop output path is derived from the source file
            // name and can be rewritten by later crops.
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    final Uri resultUri = UCrop.getOutput(data);
                    String pathImage = resultUri.getPath();
                    final RequestOptions options4 = new RequestOptions();
                    options4.dontAnimate();
                    options4.skipMemoryCache(true);
                    options4.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options4.priority(Priority.HIGH);

                    int index = listSelectPaht.indexOf(curentCrop);

                    if (index >= 0 && index < listSelectPaht.size()) {
                        if (pathImage != null) {
                            listSelectPaht.set(index, resultUri.getPath());

                            RequestOptions options6 = new RequestOptions();
                            options6.diskCacheStrategy(DiskCacheStrategy.ALL);
                            options6.centerCrop();
                            options6.placeholder(R.drawable.image_placeholder);
                            Glide.with(getApplicationContext())
                                    .load(pathImage)
                                    .apply(options4)
                                    .into(currenImageCrop);
                        }
                    }
                }

                break;

            case SELECT_PHOTO_SAVE:
                if (resultCode == Activity.RESULT_OK) {
                    // Stores the returned index extra, defaulting to 0.
                    currentEditImage = data.getIntExtra(KEY_INDEX_NAME, 0);
                }
                break;

            // Request 2000 forwards its result Intent unchanged to this activity's caller and
            // closes the screen.
            case 2000:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }

                break;

            // Result of the system picker opened by the gallery icon: it replaces the whole
            // selection with the single picked file, resetting the list and the strip; any
            // exception is swallowed, leaving the selection cleared.
            case 100:
                try {

                    if (listSelectPaht.size() > 0) {
                        listSelectPaht.clear();
                    }

                    Uri uri = data.getData();
                    if (uri != null && data != null) {
                        String s = Util.getPathFromUri(this, uri);
                        if (s != null) {
                            listSelectPaht.add(s);
                            numberSelectText.setText(listSelectPaht.size() + " Selected");
                            layoutContainImageSelect.removeAllViews();

                            FrameLayout imageLayout = addImageSelect(s);

                            layoutContainImageSelect.addView(imageLayout);
                            // The strip's parent is the HorizontalScrollView built in setView;
                            // scrolling fully right keeps the newest pick visible.
                            HorizontalScrollView scrollView = (HorizontalScrollView) layoutContainImageSelect.getParent();
                            scrollView.fullScroll(View.FOCUS_RIGHT);
                        }
                    }

                }
                catch (Exception ignored) {


                }

                break;
        }
    }


    /**
     * Lays out the screen in fractions of the stored screen height H. The top bar is 6% of H; the
     * album list and the image grid share one set of params, overlap, and are switched by
     * visibility, with a top margin of 7% of H and a height of H − 7% − ad bar − 20%. For H = 2000
     * and an ad bar of 162 px this gives 2000 − 140 − 162 − 400 = 1298 px. The 20% bottom panel
     * sits just above the ad bar.
     */
    protected void setView() {

        final AdSize adSize = getAdSize();

        FrameLayout layoutTop = new FrameLayout(getApplicationContext());
        FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.06));
        layoutParams6.gravity = Gravity.TOP;
        layoutTop.setLayoutParams(layoutParams6);
        layoutRoot.addView(layoutTop);


        ImageView backIv = Util.createImageViewLeft(getApplicationContext(),
                (int) (witdhScreen * 0.03), 0,
                (int) (heightScreen * 0.025), (int) (heightScreen * 0.025));
        Glide.with(GalleryActivity.this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(backIv);
        layoutTop.addView(backIv);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors onBackPressed but calls the superclass directly, so any override of
                // onBackPressed is bypassed.
                if (layoutListView != null) {
                    if (layoutListView.getVisibility() == View.INVISIBLE) {
                        layoutListView.setVisibility(View.VISIBLE);
                        layoutImageGrid.setVisibility(View.INVISIBLE);
                        titleText.setText("Select Photo");
                    }
                    else {
                        GalleryActivity.super.onBackPressed();
                    }
                }
                else {
                    GalleryActivity.super.onBackPressed();
                }

            }
        });


        ImageView libIV = Util.createImageViewRight(getApplicationContext(),
                (int) (witdhScreen * 0.06), 0,
                (int) (heightScreen * 0.038), (int) (heightScreen * 0.038));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_gala.png")).into(libIV);
        layoutTop.addView(libIV);
        // Opens the system content picker for any image type; onActivityResult handles it as
        // request 100.
        libIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");

                GalleryActivity.this.startActivityForResult(i, 100);
            }
        });

        titleText = Util.createTextViewCENTERLEFT(this, (int) (heightScreen * 0.07), 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleText.setTextColor(Color.parseColor("#444444"));
        titleText.setText("Select photos");
        layoutTop.addView(titleText);

        layoutListView = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(witdhScreen, heightScreen - (int) (heightScreen * 0.07) - HIGHT_ADMOB_VIEW - (int) (heightScreen * 0.200));
        layoutParams1.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams1.topMargin = (int) (heightScreen * 0.07);
        layoutListView.setLayoutParams(layoutParams1);
        layoutRoot.addView(layoutListView);

        listViewAlbum = new ListView(this.getApplicationContext());
        // Tapping an album stores its display name, which later filters the image query, sets
        // isLoadImage, swaps the list for the grid and re-runs the permission check, whose
        // callback loads that album's images.
        listViewAlbum.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            album = albums.get(position).name;
            isLoadImage = true;

            if (album != null) {
                layoutListView.setVisibility(View.INVISIBLE);
                layoutImageGrid.setVisibility(View.VISIBLE);
                titleText.setText(album);
                LoadImage();
            }

        });


        listViewAlbum.setVerticalScrollBarEnabled(false);
        listViewAlbum.setDividerHeight(0);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.TOP | Gravity.LEFT;
        listViewAlbum.setLayoutParams(layoutParams2);
        layoutListView.addView(listViewAlbum);


        layoutImageGrid = new FrameLayout(this.getApplicationContext());
        layoutImageGrid.setLayoutParams(layoutParams1);
        layoutRoot.addView(layoutImageGrid);

        gridView_Image = new GridView(this);
        gridView_Image.setLayoutParams(layoutParams2);
        layoutImageGrid.addView(gridView_Image);
        // The grid starts hidden; only an album tap shows it.
        layoutImageGrid.setVisibility(View.INVISIBLE);


        FrameLayout layoutBottom = new FrameLayout(this.getApplicationContext());
        layoutBottom.setBackgroundColor(Color.parseColor("#f4f2f4"));

        FrameLayout.LayoutParams layoutParam009 = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.2));
        layoutParam009.gravity = Gravity.BOTTOM;
        layoutParam009.bottomMargin = HIGHT_ADMOB_VIEW;

        layoutBottom.setLayoutParams(layoutParam009);
        layoutRoot.addView(layoutBottom);

        // The strip row is 13% of H inside the 20% bottom panel, and layoutContainImageSelect
        // inside the scroll view holds one cell per pick.
        FrameLayout lineLayout = Util.createLayerBottom(getApplicationContext(), 0, (int) (heightScreen * 0.0), witdhScreen, (int) (heightScreen * 0.13));
        layoutBottom.addView(lineLayout);

        HorizontalScrollView scrollView = new HorizontalScrollView(GalleryActivity.this);
        lineLayout.addView(scrollView);
        layoutContainImageSelect = Util.createLayerLineroButton(GalleryActivity.this, 0, 0, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView.addView(layoutContainImageSelect);


        // The next button is twice as wide as it is tall: 0.06 × H × 6 / 3 = 0.12 × H, for example
        // 240 × 120 px when H = 2000.
        ImageView nextSelect = Util.createImageViewRightTop(getApplicationContext(),
                (int) (witdhScreen * 0.03), (int) (witdhScreen * 0.010),
                (int) (heightScreen * 0.06 * 6 / 3), (int) (heightScreen * 0.06));
        nextSelect.setBackgroundResource(R.drawable.icon_next_select);
        layoutBottom.addView(nextSelect);


        ImageView binSelected = Util.createImageViewLeftTOP(getApplicationContext(),
                (int) (witdhScreen * 0.03), (int) (heightScreen * 0.0),
                (int) (heightScreen * 0.06), (int) (heightScreen * 0.06));
        binSelected.setBackgroundResource(R.drawable.icon_recyle_bin);
        layoutBottom.addView(binSelected);

        // Clears every pick at once; the strip and counter are reset to match the emptied list.
        binSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listSelectPaht.clear();
                numberSelectText.setText(listSelectPaht.size() + " Selected");
                layoutContainImageSelect.removeAllViews();
            }
        });

        numberSelectText = Util.createTextView(getApplicationContext(), (int) (witdhScreen * 0.190), (int) (heightScreen * 0.020), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        numberSelectText.setText(number_limit + " Selected");
        numberSelectText.setTextColor(Color.parseColor("#cf7318"));
        layoutBottom.addView(numberSelectText);


        // Adds the tapped image only while fewer than number_limit are picked, and only if the
        // position is still inside images; there is no duplicate check, so tapping the same cell
        // twice adds its path twice.
        gridView_Image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (listSelectPaht != null) {
                    if (listSelectPaht.size() < number_limit) {
                        if (position < images.size()) {
                            listSelectPaht.add(images.get(position).path);
                            numberSelectText.setText(listSelectPaht.size() + " Selected");
                            FrameLayout imageLayout = addImageSelect(images.get(position).path);

                            layoutContainImageSelect.addView(imageLayout);
                            HorizontalScrollView scrollView = (HorizontalScrollView) layoutContainImageSelect.getParent();
                            scrollView.fullScroll(View.FOCUS_RIGHT);
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });


        // Acts only when the pick count equals number_limit exactly: it shrinks on press and, on
        // release, restores its scale and starts a new CopyFile. Returning true consumes every
        // touch, including those that only show the "Select N photos" toast.
        nextSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (listSelectPaht.size() == number_limit) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        nextSelect.setScaleX(0.8f);
                        nextSelect.setScaleY(0.8f);
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            nextSelect.setScaleX(1);
                            nextSelect.setScaleY(1);
                        }
                        catch (Exception exception) {

                        }
                        new CopyFile().execute();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Select " + number_limit + " photos", Toast.LENGTH_SHORT).show();
                }

                return true;
            }
        });
    }

    /**
     * Converts the display width from pixels to dp for the adaptive banner, for example (int)(1080
     * / 2.625) = 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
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
     * Adding 0.5 before truncation rounds to the nearest pixel, for example 80 × 2.625 + 0.5 =
     * 210.5, giving 210.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reads an effect type for index_image from infor.txt under the current effect's source
     * folder. Type 1 runs the bitmap through a GPUImage filter group holding a grayscale filter
     * and returns the filtered copy; type 0 and any other value return the input bitmap itself.
     */
    public Bitmap applyEffectToBody(Bitmap image_current, int index_image) {
        Bitmap new_image_bitmap = image_current;

        int typeEffct = ReadInfor.readTypeEffect(index_image, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
        switch (typeEffct) {
            case 0:
                new_image_bitmap = image_current;
                break;

            case 1:
                GPUImage mainFilter = new GPUImage(this);
                GPUImageFilterGroup newFilterGroup = new GPUImageFilterGroup();
                GPUImageGrayscaleFilter grayscaleFilter = new GPUImageGrayscaleFilter();
                GPUImageBrightnessFilter brightness = new GPUImageBrightnessFilter(0.2f);
                newFilterGroup.addFilter(grayscaleFilter);
                mainFilter.setFilter(newFilterGroup);
                new_image_bitmap = mainFilter.getBitmapWithFilterApplied(image_current);

                break;
        }

        return new_image_bitmap;
    }


    /**
     * Submits the bitmap to mAnalyzer asynchronously, so mAnalyzer must already hold an analyzer
     * such as one from createAnalyzer; the success callback does nothing with the result.
     */
    public void analyse(Bitmap bitmap) {
        MLFrame frame = MLFrame.fromBitmap(bitmap);
        Task<MLImageSegmentation> task = mAnalyzer.asyncAnalyseFrame(frame);
        task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            @Override
            public void onSuccess(MLImageSegmentation mlImageSegmentation) {
            }
        });
    }

    /**
     * Returns a new analyzer built from these settings on each call; the caller owns it.
     */
    public MLImageSegmentationAnalyzer createAnalyzer() {
        // Exact body segmentation with a customized scene.
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setExact(true)
                .setAnalyzerType(0)
                .setScene(2)
                .create();
        return MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
    }


    /**
     * Writes the bitmap as a quality-100 JPEG named "basic" + index + AppConst.prefixImageJPG in
     * the temp folder, asks the media scanner to index it, and returns its path, or an empty
     * string on any failure.
     */
    public String savePhoto(Bitmap bmp, int indexBitmap) {
        AppUtil.createAllFolderIfNotExit();
        File appDir = new File(AppUtil.getPath_ImageTemp());
        String fileName = "basic" + indexBitmap + AppConst.prefixImageJPG;

        File imageDir = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(imageDir);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            scanPhoto(imageDir.toString());
            return imageDir.toString();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }


    }

    /**
     * mkdir creates only the last folder level; unlike the other overload, it does not trigger a
     * media scan.
     */
    public String savePhoto(Bitmap bmp, String image_dir, String fileName) {
        File appDir = new File(image_dir);
        appDir.mkdir();
        File imageDir = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(imageDir);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            return imageDir.toString();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }


    public String fromInt(int number) {
        return String.valueOf(number);
    }

    /**
     * Broadcasts the media-scanner intent with a file URI so the saved JPEG is indexed by
     * MediaStore.
     */
    public void scanPhoto(String imageFileName) {
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File f = new File(imageFileName);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);

    }

    /**
     * Up to 20 picks gives 1.5; 21 to 50, and anything above 50, leaves 1.0.
     */
    public void calutationDuration() {
        duration_frame = 1.0f;
        if (listSelectPaht.size() <= 20) {
            duration_frame = 1.5f;
        }
        else if (listSelectPaht.size() <= 50) {
            duration_frame = 1.0f;
        }
    }

    /**
     * Renders the picks off the main thread: it shows a loading dialog, decodes each slot into
     * MANAGER_DATA, and closes the screen with RESULT_OK only when every slot was filled.
     */
    public class CopyFile extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogLoading.getNewProcess_Have_percent(GalleryActivity.this, "Loading", false).show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Both target lists are cleared first, so a repeated run, for example a second tap
                // on next, starts from empty.
                MANAGER_DATA.LIST_BITMAP_LOGO.clear();
                MANAGER_DATA.LIST_LINK_LOGO.clear();

                // One pass per slot in MANAGER_DATA.number_image; the ratio and circle lookups use
                // 1-based slot numbers, while listSelectPaht is indexed from 0. If number_image
                // exceeds the number of picks, get() throws and the catch below ends the loop.
                for (int index_Ratio = 0; index_Ratio < MANAGER_DATA.number_image; index_Ratio++) {
                    int x_ratio = ReadInfor.readRatioImageX(index_Ratio + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                    int y_ratio = ReadInfor.readRatioImageY(index_Ratio + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");

                    // The file-wide circle flag is checked first; only if it is false is the
                    // per-slot flag consulted.
                    boolean isCircle = ReadInfor.isCircleLogo(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                    if (!isCircle) {
                        isCircle = ReadInfor.isCircleLogo(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt", index_Ratio + 1 + "");
                    }

                    // If either ratio dimension reads as 0, both fall back to 640 × 640.
                    if (x_ratio == 0 || y_ratio == 0) {
                        x_ratio = 640;
                        y_ratio = 640;
                    }

                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                    requestOptions.skipMemoryCache(true);
                    requestOptions.centerCrop();
                    if (isCircle) {
                        requestOptions.circleCrop();
                    }

                    // submit(...).get() blocks this background thread until Glide has decoded and
                    // center-cropped (and optionally circle-cropped) the image at the slot size.
                    Bitmap bitmapCopy = Glide.with(GalleryActivity.this).asBitmap().load(listSelectPaht.get(index_Ratio)).apply(requestOptions).submit(x_ratio, y_ratio).get();
                    // Effect index 1 is passed for every slot, so all images get the effect type
                    // configured for index 1.
                    bitmapCopy = applyEffectToBody(bitmapCopy, 1);

                    MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmapCopy);
                    MANAGER_DATA.LIST_LINK_LOGO.add(listSelectPaht.get(index_Ratio));
                }


            }
            catch (Exception ignore) {
                // Any failure stops the remaining slots and publishes -1, which shows the failure
                // toast; the partial lists stay in MANAGER_DATA.
                String loi = ignore.getMessage();
                publishProgress(-1);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (DialogLoading.progressStatus_have_percent != null) {
                // Non-negative values are shown as a 1-based position over the total pick count,
                // for example 0 becomes "1/5".
                if (values[0] != -1) {
                    DialogLoading.progressStatus_have_percent.setMessage((values[0] + 1) + "/" + listSelectPaht.size());
                }
                else {
                    Toast.makeText(GalleryActivity.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                DialogLoading.dimissedDialog_have_perent();
                // Leaves the screen open when fewer links than slots were produced, which is the
                // case after a failure.
                if (MANAGER_DATA.LIST_LINK_LOGO.size() < MANAGER_DATA.number_image) return;
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            catch (Exception exception) {
            }


        }
    }


    /**
     * Builds one strip cell: a square 13% of H holding a 12% of H thumbnail, a remove icon of
     * width/20 in the top-left and a crop icon 5% of H in the center. The cell keeps the original
     * path captured here for its crop click.
     */
    public FrameLayout addImageSelect(String paht) {
        FrameLayout imageLayout = new FrameLayout(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (heightScreen * 0.13), (int) (heightScreen * 0.13));
        layoutParams.gravity = Gravity.BOTTOM;
        imageLayout.setLayoutParams(layoutParams);

        ImageView imageView = new ImageView(this);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams((int) (heightScreen * 0.12), (int) (heightScreen * 0.12));
        layoutParams1.gravity = Gravity.BOTTOM;
        imageView.setPadding(4, 4, 4, 4);
        imageView.setLayoutParams(layoutParams1);
        imageLayout.addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        options.placeholder(R.drawable.image_placeholder);
        Glide.with(getApplicationContext())
                .load(paht)
                .apply(options)
                .into(imageView);

        ImageView removeImage = new ImageView(getApplicationContext());
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((witdhScreen / 20), (witdhScreen / 20));
        layoutParams2.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams2.topMargin = (witdhScreen / 50);
        layoutParams2.leftMargin = (witdhScreen / 100);

        removeImage.setLayoutParams(layoutParams2);
        removeImage.setBackgroundResource(R.drawable.icon_remove);
        imageLayout.addView(removeImage);

        removeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView.setBackground(null);
                imageView.setImageBitmap(null);
                removeImage.setBackgroundResource(0);
                // Finds the path by this cell's current position in the strip, which relies on the
                // strip and listSelectPaht sharing order; removeStringArray then deletes the first
                // equal string.
                removeStringArray(listSelectPaht, listSelectPaht.get(layoutContainImageSelect.indexOfChild(imageLayout)));
                layoutContainImageSelect.removeView(imageLayout);
                numberSelectText.setText(listSelectPaht.size() + " Images");

            }
        });

        // Tapping the thumbnail records what is being cropped and starts UCrop into a temp file
        // named after the source file, with output capped at 1024 × 1024; the result comes back as
        // UCrop.REQUEST_CROP.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File f = new File(paht);
                String nameFile = f.getName();

                AppUtil.createAllFolderIfNotExit();
                linkTempLogo2 = AppUtil.getPath_ImageTemp(nameFile);
                curentCrop = paht;
                currenImageCrop = imageView;
                UCrop.Options options = new UCrop.Options();
                options.withMaxResultSize(1024, 1024);
                UCrop.of(Uri.fromFile(new File(paht)), Uri.fromFile(new File(linkTempLogo2)))
                        .withOptions(options)
                        .start(GalleryActivity.this);
            }
        });


        ImageView cropImage = new ImageView(this);
        FrameLayout.LayoutParams layoutParams12 = new FrameLayout.LayoutParams((int) (heightScreen * 0.05), (int) (heightScreen * 0.05));
        layoutParams12.gravity = Gravity.CENTER;
        cropImage.setLayoutParams(layoutParams12);

        Glide.with(getApplicationContext())
                .load(Uri.parse("file:///android_asset/design/icon_crop.png"))
                .apply(options)
                .into(cropImage);
        imageLayout.addView(cropImage);
        return imageLayout;
    }

    /**
     * Removes only the first entry equal to current; the break is required because modifying the
     * list inside a for-each would throw ConcurrentModificationException on the next iteration. A
     * missing value leaves the list unchanged.
     */
    public void removeStringArray(ArrayList<String> list, String current) {
        for (String s : list) {
            if (s.equals(current)) {
                list.remove(s);
                break;
            }
        }

    }

    /**
     * Switches the permission callback to the image loader, then re-runs the permission check so
     * the callback loads the chosen album.
     */
    public void LoadImage() {
        isLoadImage = true;
        checkPermission();
    }

    private void loadImages() {
        startThreadImage(new ImageLoaderRunnable());

    }


    /**
     * Each reload replaces the running image thread; stopThreadImage blocks until the old one
     * ends.
     */
    private void startThreadImage(Runnable runnable) {
        stopThreadImage();
        this.thread_image = new Thread(runnable);
        this.thread_image.start();
    }

    private void stopThreadImage() {
        if ((this.thread_image != null) && (this.thread_image.isAlive())) {
            this.thread_image.interrupt();
            try {
                this.thread_image.join();
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends with arg1 = 0; the 2002 case reads arg1 as the selected count.
     */
    private void sendMessageImage(int what) {
        sendMessageImage(what, 0);
    }

    private void sendMessageImage(int what, int arg1) {
        if (this.handler_image == null) {
            return;
        }

        Message msgImage = this.handler_image.obtainMessage();
        msgImage.what = what;
        msgImage.arg1 = arg1;
        msgImage.sendToTarget();
    }

// ===========================================================
// Inner and Anonymous Classes
// ===========================================================

    private class AlbumLoaderRunnable implements Runnable {
        /**
         * Reads all external images, newest first, and keeps the first existing image of each
         * bucket id, so each album's cover is its newest image that still exists on disk.
         */
        @Override
        public void run() {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                // Code 2001, which hides the list and shows the spinner, is sent only before the
                // first album load, so later reloads refresh in place.
                if (adapterAlbum == null) {
                    sendMessageAlbum(2001);
                }

                // The query sorts by date added ascending, and the loop walks from the last row
                // backwards to visit the newest images first.
                Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionAlbum, null, null, MediaStore.Images.Media.DATE_ADDED);

                if (cursor == null) {
                    sendMessageAlbum(2005);
                    return;
                }

                final ArrayList loadedAlbums = new ArrayList<>(cursor.getCount());
                HashSet seenBucketIds = new HashSet();

                if (cursor.moveToLast()) {
                    do {
                        // Thread.interrupted clears the flag; returning here drops the partial
                        // results and leaves the current albums on screen.
                        if (Thread.interrupted()) {
                            return;
                        }

                        long bucketId = cursor.getLong(cursor.getColumnIndex(projectionAlbum[0]));
                        String bucketName = cursor.getString(cursor.getColumnIndex(projectionAlbum[1]));
                        String imagePath = cursor.getString(cursor.getColumnIndex(projectionAlbum[2]));

                        // A bucket is recorded only once an existing file is found, so a bucket
                        // whose newest row is missing on disk still gets a cover from an older
                        // existing file.
                        if (!seenBucketIds.contains(bucketId) && new File(imagePath).exists()) {
                            loadedAlbums.add(new Album(bucketName, imagePath));
                            seenBucketIds.add(bucketId);
                        }
                    }
                    while (cursor.moveToPrevious());
                }

                cursor.close();

                // The list swap is posted to the main thread before 2002 is sent to the
                // main-thread handler, so both run in order and the adapter is created over an
                // already filled list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (albums == null) {
                            albums = new ArrayList();
                        }

                        albums.clear();
                        albums.addAll(loadedAlbums);
                        if (adapterAlbum != null) {
                            adapterAlbum.notifyDataSetChanged();
                        }
                    }
                });
                sendMessageAlbum(2002);
            }
            catch (Exception e) {

            }
        }
    }

    private class ImageLoaderRunnable implements Runnable {
        @Override
        public void run() {
            // Lowers this thread's priority so the MediaStore scan competes less with UI work.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            try {

                if (adapter_Image == null) {
                    sendMessageImage(2001);
                }

                int selectedCount = 0;
                HashSet selectedItems = new HashSet<>();

                // Collects the ids of images currently marked selected and still on disk, so a
                // reload keeps their selection marks.
                if (images != null) {
                    int imageCount = images.size();

                    for (int index = 0; index < imageCount; ++index) {
                        Image image = images.get(index);
                        if (new File(image.path).exists()) {
                            if (image.isSelected) {
                                selectedItems.add(image.id);
                            }
                        }
                    }
                }

                // Filters by bucket display name equal to the tapped album's name, sorted by date
                // added ascending; the loop below reads it backwards, newest first.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection_Image, "bucket_display_name =?", new String[]{album}, MediaStore.Images.Media.DATE_ADDED);

                if (cursor == null) {
                    sendMessageImage(2005);
                    return;
                }

                final ArrayList loadedImages = new ArrayList<>(cursor.getCount());

                if (cursor.moveToLast()) {
                    do {
                        if (Thread.interrupted()) {
                            return;
                        }

                        long imageId = cursor.getLong(cursor.getColumnIndex(projection_Image[0]));
                        String imageName = cursor.getString(cursor.getColumnIndex(projection_Image[1]));
                        String imagePath = cursor.getString(cursor.getColumnIndex(projection_Image[2]));

                        // The count includes selected rows even when their file no longer exists,
                        // because it is incremented before the existence check.
                        boolean isSelected = selectedItems.contains(imageId);

                        if (isSelected) {
                            ++selectedCount;
                        }

                        // Only files that still exist are listed, so stale MediaStore rows never
                        // reach the grid.
                        if (new File(imagePath).exists()) {
                            loadedImages.add(new Image(imageId, imageName, imagePath, isSelected));
                        }
                    }
                    while (cursor.moveToPrevious());
                }

                cursor.close();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (images == null) {
                            images = new ArrayList();
                        }

                        images.clear();
                        images.addAll(loadedImages);
                        if (adapter_Image != null) {
                            adapter_Image.notifyDataSetChanged();
                        }
                    }
                });
                // Reports the selection count through arg1, which the 2002 handler uses when an
                // action mode is active.
                sendMessageImage(2002, selectedCount);
            }
            catch (Exception ex) {

            }

        }
    }
}
