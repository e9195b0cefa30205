/*
 * Lets the user pick exactly number_limit photos from the device's image albums and hands their
 * paths back to the caller. Albums and per-album images are read from MediaStore on background
 * threads. Each loader posts what codes to its Handler: 1001 starts a load, 2001 hides the view
 * while loading, 2002 binds or refreshes the adapter, and 2005 hides the progress bar. Grid taps
 * append paths to the static listSelectPaht and add thumbnails to a strip. When the count matches,
 * CopyFile copies the paths into MANAGER_DATA and finishes with RESULT_OK. onStart creates the
 * handlers and observers before asking for permission, and onStop tears them down.
 */
package com.video.happybirthday_paragon.PHOTO.photospiral;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.video.happybirthday_paragon.adapter.CustomAlbumSelectAdapter;
import com.video.happybirthday_paragon.adapter.CustomImageSelectAdapter;
import com.video.happybirthday_paragon.adapter.helpers.Constants;
import com.video.happybirthday_paragon.adapter.model.Album;
import com.video.happybirthday_paragon.adapter.model.Image;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.staticclass.DialogLoading;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.ReadInfor;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.adapter.helpers.HelperActivity;
import com.video.happybirthday_paragon.lib.AppConst;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

public class GalleryActivityCutBody extends HelperActivity {
	public int number_limit = 0;
	private FrameLayout layoutRoot;
	private ArrayList<Album> albums;
	private ListView listViewAlbum;
	private ProgressBar progressBar;
	private CustomAlbumSelectAdapter adapterAlbum;

	private String album; // current album name, set when user clicks item in
							// album view

	private Thread threadAblum;
	private Handler handlerAblum;
	private ContentObserver observerAlbum;

	/**
	 * Column order matters: AlbumLoaderRunnable reads index 0 as bucket id, 1 as bucket name and 2
	 * as file path.
	 */
	private final String[] projectionAlbum = new String[] { MediaStore.Images.ImageColumns.BUCKET_ID,
			MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA };

	// image
	private Thread thread_image;
	private Handler handler_image;
	/**
	 * Height in pixels of the bottom ad strip. setView uses it to size the content area and to
	 * lift the selection panel above the ad, so it must be set before setView runs.
	 */
	int HIGHT_ADMOB_VIEW;

	private ArrayList<Image> images;
	private GridView gridView_Image;
	private CustomImageSelectAdapter adapter_Image;
	private int countSelected_image;
	/**
	 * Indexes 0, 1 and 2 are read by ImageLoaderRunnable as image id, display name and file path.
	 */
	private final String[] projection_Image = new String[] { MediaStore.Images.ImageColumns._ID,
			MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA };
	private ContentObserver observer_image;
	private ActionMode actionMode_image;
	/**
	 * Chooses which handler permissionGranted targets: false loads albums, true loads the images
	 * of the current album.
	 */
	public boolean isLoadImage = false;
	/**
	 * Screen size read in onCreate and used for the ad strip; most layout sizes below read
	 * ListDesignSlideshowActivity's static sizes instead, which this class does not set.
	 */
	public static int witdhScreen;
	public static int heightScreen;
	FrameLayout layoutListView;
	FrameLayout layoutImageGrid;
	LinearLayout layoutContainImageSelect;
	TextView numberSelectText;
	AdSize adSize;
	AdView adView;
	TextView titleText;
	TextView titleLoad;
	MLImageSegmentationAnalyzer mAnalyzer;
	int currentEditImage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Window w = getWindow();
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			w.setStatusBarColor(Color.parseColor("#ffffff"));
			w.setNavigationBarColor(Color.parseColor("#6F6F6F"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(R.layout.activity_album_select);
		// Portrait is locked on every API level except 26.
		if (Build.VERSION.SDK_INT != 26) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		Intent intent = getIntent(); // can never be null

		if (intent == null) {
			finish(); // should never happen
		}
		// Exact number of photos the user must pick; grid taps stop adding at this count, and the
		// next button proceeds only when the selection equals it.
		number_limit = getIntent().getIntExtra("limit_number", 0);

		layoutRoot = (FrameLayout) findViewById(R.id.layout_album_select);
		Constants.limit = intent.getIntExtra("limit", 10);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_album_select);
		// start load ad view
		loadAdViewButtomLayout();
		setView((FrameLayout) findViewById(R.id.layout_album_select));
		setView();
		setView(layoutRoot);

		// The list is static and outlives earlier instances, so a fresh screen starts with no
		// selection.
		listSelectPaht.clear();
		resetFile1();
		layoutRoot.setBackgroundColor(Color.WHITE);

	}

	public void loadAdViewButtomLayout() {
		AdSize adSize = getAdSize();
		// Ad height plus 0.6% of the screen height; for example, a 150 px banner on a 2000 px
		// screen gives 150 + 12 = 162.
		HIGHT_ADMOB_VIEW = adSize.getHeightInPixels(this) + (int) (heightScreen * 0.006);
		FrameLayout f = com.video.happybirthday_paragon.lib.Util.createFrameBottom(this, 0,
				(int) (heightScreen * 0.0), witdhScreen, HIGHT_ADMOB_VIEW);
		layoutRoot.addView(f);
		TextView l = new TextView(this);
		FrameLayout.LayoutParams heade = new FrameLayout.LayoutParams(-2, -2);
		heade.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		heade.topMargin = (int) (heightScreen * 0.02);
		l.setLayoutParams(heade);
		l.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		l.setTypeface(l.getTypeface(), Typeface.NORMAL);
		l.setTextColor(Color.parseColor("#ffffff"));
		f.addView(l);
		l.setText("Loading Ad..");
		adView = new AdView(this);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.BOTTOM;
		adView.setLayoutParams(params2);
		adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
		adView.setAdSize(adSize);
		f.addView(adView);
		f.setBackgroundColor(Color.parseColor("#6F6F6F"));
		// The banner view is always added, but an ad is requested only when no purchase has been
		// recorded.
		if (!AppConst.STATUS_PURCHASE) {
			AdRequest adRequest1 = new AdRequest.Builder().build();
			adView.loadAd(adRequest1);
		}

	}

	/**
	 * Deletes the temporary image folder that savePhoto(Bitmap, int) writes to; any failure is
	 * ignored.
	 */
	public void resetFile1() {
		try {
			com.video.happybirthday_paragon.lib.Util.deleteDir(new File(AppUtil.getPath_ImageTemp()));
		} catch (Exception exception) {
		}
	}

	public void initLoadImage() {
		handler_image = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1001:
					loadImages();
					break;

				case 2001:
					gridView_Image.setVisibility(View.INVISIBLE);
					break;

				case 2002:
					// On the first 2002 the adapter is built around the shared images list, so
					// later loads only need to refill that list and notify.
					if (adapter_Image == null) {
						adapter_Image = new CustomImageSelectAdapter(getApplicationContext(), images,
								(int) (ListDesignSlideshowActivity.witdhScreen * 0.3));
						gridView_Image.setAdapter(adapter_Image);
						progressBar.setVisibility(View.INVISIBLE);
						gridView_Image.setVisibility(View.VISIBLE);
						orientationBasedUI(getResources().getConfiguration().orientation);
					} else {
						adapter_Image.notifyDataSetChanged();
						if (actionMode_image != null) {
							// arg1 carries the number of still-selected images that
							// ImageLoaderRunnable counted.
							countSelected_image = msg.arg1;
							actionMode_image.setTitle(countSelected_image + " Selected");
						}
					}
					break;

				case 2005:
					progressBar.setVisibility(View.INVISIBLE);
					break;

				default:
					super.handleMessage(msg);
					break;
				}
			}
		};

		// onChange is delivered on handler_image, so the reload starts from the main thread.
		// loadImages first joins any running loader, which blocks the main thread until that
		// loader returns.
		observer_image = new ContentObserver(handler_image) {
			@Override
			public void onChange(boolean selfChange) {
				loadImages();
			}
		};
		getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false,
				observer_image);
	}

	public void initLoadAlum() {
		// A fresh album setup resets the mode, so the next permission grant loads albums.
		isLoadImage = false;
		handlerAblum = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1001:
					loadAlbums();
					break;
				case 2001:
					progressBar.setVisibility(View.VISIBLE);
					listViewAlbum.setVisibility(View.INVISIBLE);
					break;
				case 2002:
					if (adapterAlbum == null) {
						adapterAlbum = new CustomAlbumSelectAdapter(getApplicationContext(), albums,
								convertDipToPixels(80));
						listViewAlbum.setAdapter(adapterAlbum);
						progressBar.setVisibility(View.INVISIBLE);
						listViewAlbum.setVisibility(View.VISIBLE);
						orientationBasedUI(getResources().getConfiguration().orientation);
					} else {
						adapterAlbum.notifyDataSetChanged();
					}
					break;
				case 2005:
					progressBar.setVisibility(View.INVISIBLE);
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}
		};
		observerAlbum = new ContentObserver(handlerAblum) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				loadAlbums();
			}
		};
		getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false,
				observerAlbum);
	}

	/**
	 * Routes the pending load by isLoadImage. Both handlers are created in onStart, so this relies
	 * on being called between onStart and onStop.
	 */
	@Override
	protected void permissionGranted() {
		if (!isLoadImage) {
			// load albums
			Message msg = handlerAblum.obtainMessage();
			msg.what = 1001;
			msg.sendToTarget();
		} else {
			// load images
			Message msg = handler_image.obtainMessage();
			msg.what = 1001;
			msg.sendToTarget();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// load album
		initLoadAlum();
		// load image
		initLoadImage();
		// initLoadImage leaves the flag as it was, so it is reset here; returning to the screen
		// reloads albums, not the last album's images.
		isLoadImage = false;
		checkPermission();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Remove observers, handlers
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
		super.onDestroy();

		// release album resources
		albums = null;
		if (adapterAlbum != null) {
			adapterAlbum.releaseResources();
		}
		listViewAlbum.setOnItemClickListener(null);
		// release image resources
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
	 * The orientation argument is not read; sizes come from the current display metrics and the
	 * grid stays at three columns.
	 */
	private void orientationBasedUI(int orientation) {
		WindowManager windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		if (adapterAlbum != null) {

			// size album items to a quarter of the screen width
			int size = metrics.widthPixels / 4;
			adapterAlbum.setLayoutParams(size);
		}

		if (adapter_Image != null) {
			// size image items for a 3 column grid
			int size = (int) ((ListDesignSlideshowActivity.witdhScreen
					- ListDesignSlideshowActivity.witdhScreen / 3.2)) / 3;
			adapter_Image.setLayoutParams(size);
		}

		if (gridView_Image != null) {
			gridView_Image.setNumColumns(3);
		}
	}

	@Override
	public void onBackPressed() {
		// layoutListView is created in setView; before that, back behaves normally.
		if (layoutListView == null) {
			super.onBackPressed();
			return;
		}
		// An invisible album list means the image grid is showing, so back returns to the album
		// list instead of closing the screen.
		if (layoutListView.getVisibility() == View.INVISIBLE) {
			layoutListView.setVisibility(View.VISIBLE);
			layoutImageGrid.setVisibility(View.INVISIBLE);
			titleText.setText("Select Photo");
			return;

		}
		super.onBackPressed();

	}

	private void loadAlbums() {
		startThreadAlbum(new AlbumLoaderRunnable());
	}

	/** Start thread to load albums */
	private void startThreadAlbum(Runnable runnable) {
		// Keeps at most one album loader running. The interrupt is seen by the Thread.interrupted
		// check inside the loader loop, and join waits for it to exit.
		stopThreadAlbum();
		threadAblum = new Thread(runnable);
		threadAblum.start();
	}

	/** Stop loading albums */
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

	/** Send message with specified 'what' */
	private void sendMessageAlbum(int what) {
		if (handlerAblum == null) {
			return;
		}
		final Message message = handlerAblum.obtainMessage();
		message.what = what;
		message.sendToTarget();
	}

	/**
	 * Builds the whole screen by hand. There is a 6% header with back and title, a content area
	 * where the album list and image grid overlap, and a bottom panel holding the thumbnail strip,
	 * next and clear buttons, and the counter.
	 */
	protected void setView() {
		getAdSize();
		FrameLayout layout_head = new FrameLayout(getApplicationContext());
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.witdhScreen,
				(int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen * 0.06));
		params2.gravity = Gravity.TOP;
		layout_head.setLayoutParams(params2);
		layoutRoot.addView(layout_head);
		ImageView itemup1 = com.video.happybirthday_paragon.lib.Util.createImageViewLeft(getApplicationContext(),
				(int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.witdhScreen * 0.03), 0,
				(int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen * 0.03),
				(int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen * 0.03));
		Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).into(itemup1);
		layout_head.addView(itemup1);
		itemup1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (layoutListView == null) {
					// Same logic as onBackPressed. It calls the superclass directly so the
					// override is not entered a second time.
					GalleryActivityCutBody.super.onBackPressed();
					return;
				}
				if (layoutListView.getVisibility() == View.INVISIBLE) {
					layoutListView.setVisibility(View.VISIBLE);
					layoutImageGrid.setVisibility(View.INVISIBLE);
					titleText.setText("Select Photo");
					return;

				}
				GalleryActivityCutBody.super.onBackPressed();
			}
		});
		titleText = com.video.happybirthday_paragon.lib.Util.createTextViewCENTERLEFT(this,
				(int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen * 0.07), 0,
				-2, -2);

		titleText.setTextColor(Color.parseColor("#444444"));
		titleText.setText("Select photos");
		layout_head.addView(titleText);

		layoutListView = new FrameLayout(this);
		// Content height is the screen minus the 7% header, the ad strip and the 20% bottom panel;
		// for example, 2000 - 140 - 162 - 400 = 1298.
		int height_gridview = com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen
				- (int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen * 0.07)
				- HIGHT_ADMOB_VIEW - (int) (heightScreen * 0.2);
		FrameLayout.LayoutParams params_13 = new FrameLayout.LayoutParams(
				com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.witdhScreen, height_gridview);
		params_13.gravity = Gravity.LEFT | Gravity.TOP;
		params_13.topMargin = (int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen
				* 0.07);
		layoutListView.setLayoutParams(params_13);
		layoutRoot.addView(layoutListView);

		listViewAlbum = new ListView(getApplicationContext());
		listViewAlbum.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the bucket display name is kept; ImageLoaderRunnable later queries by this
				// name.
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
		FrameLayout.LayoutParams params_14 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params_14.gravity = Gravity.LEFT | Gravity.TOP;
		listViewAlbum.setLayoutParams(params_14);
		layoutListView.addView(listViewAlbum);
		// add image view
		layoutImageGrid = new FrameLayout(getApplicationContext());
		// The grid shares the album list's layout params, so both fill the same area and only
		// their visibility decides which one shows.
		layoutImageGrid.setLayoutParams(params_13);
		layoutRoot.addView(layoutImageGrid);

		gridView_Image = new GridView(this);
		gridView_Image.setLayoutParams(params_14);
		layoutImageGrid.addView(gridView_Image);
		layoutImageGrid.setVisibility(View.INVISIBLE);

		FrameLayout layoutFrame_select_image = new FrameLayout(getApplicationContext());
		layoutFrame_select_image.setBackgroundColor(Color.parseColor("#f4f2f4"));
		FrameLayout.LayoutParams paramLayout = new FrameLayout.LayoutParams(
				com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.witdhScreen,
				(int) (com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen * 0.2));
		paramLayout.gravity = Gravity.BOTTOM;
		// Places the selection panel directly above the ad strip.
		paramLayout.bottomMargin = HIGHT_ADMOB_VIEW;
		layoutFrame_select_image.setLayoutParams(paramLayout);
		layoutRoot.addView(layoutFrame_select_image);

		FrameLayout layout_layer_line_select = com.video.happybirthday_paragon.lib.Util
				.createLayerBottom(getApplicationContext(), 0, (int) (ListDesignSlideshowActivity.heightScreen * 0.0),
						ListDesignSlideshowActivity.witdhScreen,
						(int) (ListDesignSlideshowActivity.heightScreen * 0.13));
		layoutFrame_select_image.addView(layout_layer_line_select);
		HorizontalScrollView sc = new HorizontalScrollView(this);
		layout_layer_line_select.addView(sc);
		layoutContainImageSelect = com.video.happybirthday_paragon.lib.Util
				.createLayerLineroButton(this, 0, 0, -2, -1);
		sc.addView(layoutContainImageSelect);

		final ImageView nextSelect = com.video.happybirthday_paragon.lib.Util.createImageViewRightTop(
				getApplicationContext(),
				(int) (ListDesignSlideshowActivity.witdhScreen * 0.03),
				(int) (ListDesignSlideshowActivity.witdhScreen * 0.01),
				(int) (ListDesignSlideshowActivity.heightScreen * 0.06 * 6 / 3),
				(int) (ListDesignSlideshowActivity.heightScreen * 0.06));
		nextSelect.setBackgroundResource(R.drawable.icon_next_select);
		layoutFrame_select_image.addView(nextSelect);

		ImageView removeSelect = com.video.happybirthday_paragon.lib.Util.createImageViewLeftTOP(
				getApplicationContext(),
				(int) (ListDesignSlideshowActivity.witdhScreen * 0.03),
				ListDesignSlideshowActivity.heightScreen * 0,
				(int) (ListDesignSlideshowActivity.heightScreen * 0.06),
				(int) (ListDesignSlideshowActivity.heightScreen * 0.06));
		removeSelect.setBackgroundResource(R.drawable.icon_recyle_bin);
		layoutFrame_select_image.addView(removeSelect);
		removeSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears both the path list and every thumbnail, so the strip and the counter stay
				// consistent.
				listSelectPaht.clear();
				numberSelectText.setText(listSelectPaht.size() + " Selected");
				layoutContainImageSelect.removeAllViews();
			}
		});

		numberSelectText = com.video.happybirthday_paragon.lib.Util.createTextView(getApplicationContext(),
				(int) (ListDesignSlideshowActivity.witdhScreen * 0.19),
				(int) (ListDesignSlideshowActivity.heightScreen * 0.02), -2, -2);
		// Before any tap the counter shows number_limit, not the selection size.
		numberSelectText.setText(number_limit + " Selected");
		numberSelectText.setTextColor(Color.parseColor("#cf7318"));
		layoutFrame_select_image.addView(numberSelectText);

		gridView_Image.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				if (listSelectPaht != null) {
					// Each tap appends an entry, so tapping one photo twice adds its path twice,
					// with two thumbnails, until the limit is reached.
					if (listSelectPaht.size() < number_limit) {
						if (position < images.size()) {
							listSelectPaht.add(images.get(position).path);
							numberSelectText.setText(listSelectPaht.size() + " Selected");
							layoutContainImageSelect.addView(addImageSelect(images.get(position).path));
							// The strip sits inside the HorizontalScrollView built above.
							// Scrolling it fully right keeps the newest thumbnail in view.
							HorizontalScrollView scb = (HorizontalScrollView) layoutContainImageSelect.getParent();
							scb.fullScroll(View.FOCUS_RIGHT);
						}
					} else {
						Toast.makeText(getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});
		nextSelect.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The button reacts only when the selection size equals number_limit exactly.
				// Returning true consumes every touch, so no click listener is needed.
				if (listSelectPaht.size() == number_limit) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						nextSelect.setScaleX(0.8f);
						nextSelect.setScaleY(0.8f);
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						try {
							nextSelect.setScaleX(1);
							nextSelect.setScaleY(1);
						} catch (Exception e) {
						}
						// The copy starts on finger release, after the press-scale effect is
						// undone.
						new CopyFile().execute();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Select " + number_limit + " photos", Toast.LENGTH_SHORT)
							.show();
				}
				return true;
			}
		});
	}

	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the
		// ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Adaptive banners take their width in dp; for example, 1080 px at density 2.75 gives 392.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	public int convertDipToPixels(float dips) {
		// Adding 0.5 rounds to the nearest pixel; for example, 80 dp at density 2.625 gives 210.5,
		// which becomes 210.
		return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void analyse(Bitmap bitmap) {
		MLFrame frame = MLFrame.fromBitmap(bitmap);
		Task<MLImageSegmentation> task = mAnalyzer.asyncAnalyseFrame(frame);
		task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
			@Override
			public void onSuccess(MLImageSegmentation mlImageSegmentation) {
			}
		});
	}

	public MLImageSegmentationAnalyzer createAnalyzer() {
		MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
				.setExact(true) // mode: true: fine segmentation
				.setAnalyzerType(0)
				.setScene(2)
				.create();
		MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
		return analyzer;
	}

	public String savePhoto(Bitmap b, int i) {
		AppUtil.createAllFolderIfNotExit();
		File dir = new File(AppUtil.getPath_ImageTemp());
		// Files are named by index, so saving the same index again overwrites the earlier file.
		// The folder is emptied each time the screen is created.
		File file = new File(dir, "basic" + i + AppConst.prefixImageJPG);

		try {

			FileOutputStream fos = new FileOutputStream(file);

			b.compress(Bitmap.CompressFormat.JPEG, 100, fos);

			fos.flush();
			fos.close();
			// Asks the media scanner to index the new file so it appears in MediaStore queries.
			scanPhoto(file.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// An empty string signals failure to the caller instead of a path.
			return "";
		}
		return file.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored for every request code.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case SELECT_PHOTO_SAVE:
			if (resultCode == RESULT_OK) {
				currentEditImage = data.getIntExtra(KEY_INDEX_NAME, 0);

				if (currentEditImage != -2) {
					listSelectPaht.size();
				}
			}
			break;
		case 2000:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// Forwards the child's successful result, with its data, to this screen's
					// caller and closes this screen.
					setResult(RESULT_OK, data);
					finish();

				}

			}
			break;
		default:
			break;
		}

	}

	final String KEY_INDEX_NAME = "index_name";
	final int SELECT_PHOTO_SAVE = 1;

	public String savePhoto(Bitmap b, String link, String nameFile) {
		File dir = new File(link);
		// mkdir creates only the last folder level, so the parent of link must already exist.
		dir.mkdir();

		File file = new File(dir, nameFile);

		try {

			FileOutputStream fos = new FileOutputStream(file);

			b.compress(Bitmap.CompressFormat.JPEG, 100, fos);

			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return file.toString();
	}

	public String fromInt(int a) {
		return String.valueOf(a);
	}

	public void scanPhoto(String imageFileName) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(imageFileName);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);
	}

	float duration_frame = 1;

	public void calutationDuration() {
		duration_frame = 1;
		// Up to 20 photos gives 1.5; 21 to 50 gives 1; above 50 the initial value of 1 stays.
		if (listSelectPaht.size() <= 20) {
			duration_frame = 1.5f;
		} else {
			if (listSelectPaht.size() <= 50) {
				duration_frame = 1;
			}
		}

	}

	public FrameLayout addImageSelect(String paht) {

		FrameLayout f = new FrameLayout(getApplicationContext());
		// The cell is 13% of the screen height, and the image is 12% and aligned to the bottom.
		// This leaves a margin for the remove icon over the top-left corner.
		LinearLayout.LayoutParams params_10_up = new LinearLayout.LayoutParams(
				(int) (ListDesignSlideshowActivity.heightScreen * 0.13),
				(int) (ListDesignSlideshowActivity.heightScreen * 0.13));
		params_10_up.gravity = Gravity.BOTTOM;
		f.setLayoutParams(params_10_up);
		final ImageView banner_up = new ImageView(this);
		FrameLayout.LayoutParams params_11_up = new FrameLayout.LayoutParams(
				(int) (ListDesignSlideshowActivity.heightScreen * 0.12),
				(int) (ListDesignSlideshowActivity.heightScreen * 0.12));
		params_11_up.gravity = Gravity.BOTTOM;
		banner_up.setPadding(4, 4, 4, 4);
		banner_up.setLayoutParams(params_11_up);
		f.addView(banner_up);
		banner_up.setScaleType(ScaleType.CENTER_CROP);
		final RequestOptions options_1 = new RequestOptions();
		options_1.diskCacheStrategy(DiskCacheStrategy.ALL);
		options_1.centerCrop();
		options_1.placeholder(R.drawable.image_placeholder);
		Glide.with(getApplicationContext()).load(paht).apply(options_1).into(banner_up);

		final ImageView removeItem = new ImageView(getApplicationContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen / 20,
				ListDesignSlideshowActivity.witdhScreen / 20);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.topMargin = ListDesignSlideshowActivity.witdhScreen / 50;
		params.leftMargin = ListDesignSlideshowActivity.witdhScreen / 100;
		removeItem.setLayoutParams(params);
		removeItem.setBackgroundResource(R.drawable.icon_remove);
		f.addView(removeItem);
		removeItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				banner_up.setBackground(null);
				banner_up.setImageBitmap(null);
				removeItem.setBackgroundResource(0);
				layoutContainImageSelect.removeView(f);
				// Removes a single occurrence, so a path that was added twice keeps its other
				// entry and thumbnail.
				removeStringArray(listSelectPaht, paht);
				numberSelectText.setText(listSelectPaht.size() + " Images");
			}
		});
		return f;
	}

	public void removeStringArray(ArrayList<String> array, String item) {
		for (String string : array) {
			// Returning right after the remove stops the for-each loop, which would otherwise fail
			// on the changed list.
			if (string.equals(item)) {
				array.remove(string);
				return;
			}
		}
	}

	/**
	 * Static and shared by every instance; CopyFile reads it after the activity's own selection UI
	 * has filled it.
	 */
	public static ArrayList<String> listSelectPaht = new ArrayList<>();

	public void LoadImage() {
		// Setting the flag first makes the permission callback load images rather than albums.
		isLoadImage = true;
		checkPermission();
	}

	private void loadImages() {
		startThreadImage(new ImageLoaderRunnable());
	}

	/** Start thread to load images */
	private void startThreadImage(Runnable runnable) {
		// Same single-loader rule as startThreadAlbum, applied to image loading.
		stopThreadImage();
		thread_image = new Thread(runnable);
		thread_image.start();
	}

	/** Stop loading images */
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

	/** Send message with specified 'what' */
	private void sendMessageImage(int what) {
		sendMessageImage(what, 0);
	}

	/** Send message with specified 'what' and 'arg1' */
	private void sendMessageImage(int what, int arg1) {
		if (handler_image == null) {
			return;
		}
		final Message message = handler_image.obtainMessage();
		message.what = what;
		message.arg1 = arg1;
		message.sendToTarget();
	}

	// =========================================================
	// INNER CLASS
	// =========================================================

	private class ImageLoaderRunnable implements Runnable {
		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			try {
				if (adapter_Image == null) {
					sendMessageImage(2001);
				}

				// collect the ids of images that have already been chosen
				final HashSet<Long> selectedImages = new HashSet<>();
				if (images != null) {
					int size = images.size();
					Image image;
					for (int i = 0; i < size; i++) {
						image = images.get(i);
						if (new File(image.path).exists() && image.isSelected) {
							// choosen image
							selectedImages.add(image.id);
						}
					}
				}

				// query to Images table
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection_Image, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " =?",
						new String[] { album }, MediaStore.Images.ImageColumns.DATE_ADDED);
				if (cursor == null) {
					sendMessageImage(2005);
					return;
				}

				final ArrayList<Image> loadedImages = new ArrayList<>(cursor.getCount());
				long id;
				String name;
				String path;
				int count = 0;
				boolean isSelected;

				// iterate over resultset
				if (cursor.moveToLast()) {
					do {
						if (Thread.interrupted()) {
							return;
						}

						id = cursor.getLong(cursor.getColumnIndex(projection_Image[0]));
						name = cursor.getString(cursor.getColumnIndex(projection_Image[1]));
						path = cursor.getString(cursor.getColumnIndex(projection_Image[2]));

						// check if the image is choosen
						isSelected = selectedImages.contains(id);
						if (isSelected) {
							count++;
						}

						// Rows whose file no longer exists on disk are skipped, but selected ones
						// are still counted.
						if (new File(path).exists()) {
							loadedImages.add(new Image(id, name, path, isSelected));
						}

					} while (cursor.moveToPrevious());
				}
				cursor.close();

				// The list is refilled in place on the UI thread because the adapter holds this
				// same list. This runnable is posted before message 2002, so the list is filled
				// before the adapter is built.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// init images
						if (images == null) {
							images = new ArrayList<>();
						}

						// update ui
						images.clear();
						images.addAll(loadedImages);
						if (adapter_Image != null) {
							adapter_Image.notifyDataSetChanged();
						}
					}
				});
				sendMessageImage(2002, count);
			} catch (Exception e) {
			}
		}

	}

	private class AlbumLoaderRunnable implements Runnable {

		@Override
		public void run() {
			try {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

				if (adapterAlbum == null) {
					sendMessageAlbum(2001);
				}

				// No selection is passed, so every external image is returned, oldest first.
				// Buckets are grouped in the loop below.
				Cursor cursor = getApplicationContext().getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionAlbum, null, null,
						MediaStore.Images.Media.DATE_ADDED);

				if (cursor == null) {
					sendMessageAlbum(2005);
					return;
				}

				final ArrayList<Album> loadedAlbums = new ArrayList<>(cursor.getCount()); // init
																					// albums
				HashSet<Long> albumSet = new HashSet<>(); // used to check album
															// is available or
															// not
				long id;
				String name;
				String path;

				// iterate over resultset
				if (cursor.moveToLast()) {
					do {
						if (Thread.interrupted()) {
							return;
						}

						id = cursor.getLong(cursor.getColumnIndex(projectionAlbum[0]));
						name = cursor.getString(cursor.getColumnIndex(projectionAlbum[1]));
						path = cursor.getString(cursor.getColumnIndex(projectionAlbum[2]));

						// The first row seen for a bucket id is that bucket's newest image, and it
						// becomes the album's thumbnail. A bucket whose newest file is missing can
						// still be added by an older row, because the id is recorded only once a
						// file exists.
						if (!albumSet.contains(id)) {
							if (new File(path).exists()) {
								// set thumbnail
								loadedAlbums.add(new Album(name, path));
								albumSet.add(id);
							}
						}

					} while (cursor.moveToPrevious());
				}
				cursor.close();

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// init albums
						if (albums == null) {
							albums = new ArrayList<>();
						}

						// update ui
						albums.clear();
						albums.addAll(loadedAlbums);
						if (adapterAlbum != null) {
							adapterAlbum.notifyDataSetChanged();
						}
					}
				});
				// 2002 arrives after the runnable posted above, so the adapter sees the refilled
				// album list.
				sendMessageAlbum(2002);
			} catch (Exception e) {
			}
		}
	}

	public class CopyFile extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog's message is updated in onProgressUpdate and closed in onPostExecute.
			DialogLoading.getNewProcess_Have_percent(GalleryActivityCutBody.this, "Loading", false).show();

		}

		@Override
		protected Void doInBackground(Void... performed) {
			RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
					.centerCrop();
			int num = 0;

				MANAGER_DATA.list_bitmap_photo_link.clear();
				MANAGER_DATA.list_photo_link.clear();
				// Runs MANAGER_DATA.number_image times. An index beyond the selection throws
				// inside the try, so that entry is skipped and progress is still published.
				for (int i = 0; i < MANAGER_DATA.number_image; i++) {
					num = num + 1;
					if (num > 6)
						num = 1;
					try {
						ReadInfor.readRatioImageX(i + 1,
								AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
						ReadInfor.readRatioImageY(i + 1,
								AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
						 // Results reach the next screen through the static MANAGER_DATA lists,
						 // not through the result intent.
						 MANAGER_DATA.list_photo_link.add(listSelectPaht.get(i));

					} catch (Exception e) {
						e.getMessage();
					}
					publishProgress(i + 1);
				}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			if (DialogLoading.progressStatus_have_percent != null) {
				if (progress[0] != -1) {
					// progress already holds the 1-based count of processed photos
					DialogLoading.progressStatus_have_percent
							.setMessage(progress[0] + "/" + listSelectPaht.size());
				} else {
					Toast.makeText(GalleryActivityCutBody.this, "Can't pick phot", Toast.LENGTH_SHORT).show();
				}
			}

		}

		@Override
		protected void onPostExecute(Void d) {
			super.onPostExecute(d);
			try {
				DialogLoading.dimissedDialog_have_perent();
				Intent intent = new Intent();
				// The result intent is empty; the caller is expected to read the paths from
				// MANAGER_DATA.
				setResult(RESULT_OK, intent);
				finish();
			} catch (Exception e) {
			}

		}

	}

}
