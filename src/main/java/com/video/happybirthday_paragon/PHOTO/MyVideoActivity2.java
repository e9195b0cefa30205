/*
 * Shows the saved .jpg and .png files from the output folder as a two-column grid, under a black
 * title bar whose back icon and "MY VIDEO" label close the screen. Each onResume clears the lists
 * and starts a LoadFile task. That task reads the folder on a background thread, then on the UI
 * thread sorts the paths, builds dataContain newest-name-first, and inserts "ad" placeholders
 * unless purchased. It then copies dataContain into the adapter's list and requests native ads
 * into the static mNativeAds list. Tapping an item opens the picture in SaveAndShowActivity.
 */
package com.video.happybirthday_paragon.PHOTO;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.video.happybirthday_paragon.PHOTO.lib.AppUtil;
import com.video.happybirthday_paragon.PHOTO.lib.Util;
import com.video.happybirthday_paragon.PHOTO.photospiral.SaveAndShowActivity;
import com.video.happybirthday_paragon.PHOTO.templates.adapter.InforBorder;
import com.video.happybirthday_paragon.PHOTO.templates.adapter.RecyleViewAdapter2;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppConst;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyVideoActivity2 extends Activity {
    FrameLayout layoutRoot, layoutTitle;
    /**
     * Static and shared by every instance; onCreate sets them so that height is always the larger
     * screen side.
     */
    public static int height, width;
    RecyclerView recyclerView;
    public RecyleViewAdapter2 mAdapter;
    AdView adView;
    public ArrayList<File> listDirectionCurrent = new ArrayList<File>();
    /**
     * The exact list instance handed to RecyleViewAdapter2, so it is only ever refilled in place,
     * never replaced.
     */
    ArrayList<InforBorder> dataAdapter = new ArrayList<InforBorder>();
    /**
     * The list built by LoadFile; positions passed to onClickItem index into it, and they match
     * the adapter because dataAdapter is a copy of it.
     */
    ArrayList<InforBorder> dataContain = new ArrayList<InforBorder>();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        setContentView(R.layout.myvideo_layout);

        // On API 26 the orientation already requested for the activity is left unchanged; on every
        // other level it becomes unspecified.
        if (Build.VERSION.SDK_INT != 26)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // keep portrait dimensions
        if (width > height) {
            // For example, a 1920x1080 landscape display ends up as width 1080 and height 1920.
            int temp = height;
            height = width;
            width = temp;
        }

        listDirectionCurrent.clear();

        layoutRoot = findViewById(R.id.layout_root);
        // The title bar takes 6% of height, e.g. 115 px when height is 1920; initGrid uses the
        // same 0.06 for the grid's top margin.
        layoutTitle = Util.createLayerTop(this, 0, 0, width, (int) (height * 0.06));

        layoutTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        layoutRoot.addView(layoutTitle);

        init();

        initGrid();

        layoutRoot.setBackgroundColor(Color.BLACK);
    }

    public int convertDipToPixels(float dips) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The folder is rescanned on every resume, so it also refreshes after returning from
        // SaveAndShowActivity; the three lists must be cleared first because LoadFile only
        // prepends to dataContain.
        super.onResume();

        if (adView != null)
            adView.resume();

        if (listDirectionCurrent != null)
            listDirectionCurrent.clear();
        if (dataAdapter != null)
            dataAdapter.clear();
        if (dataContain != null)
            dataContain.clear();

        File dir = new File(AppUtil.getPath_Out_Video_final());
        new LoadFile(dir).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void init() {
        // Square back icon, 4.5% of height per side, inset 3% of width from the left.
        ImageView imageView = Util.createImageViewLeft(this, (int) (width * 0.03), (int) (height * 0.0),
                (int) (height * 0.045), (int) (height * 0.045));
        imageView.setBackgroundResource(R.drawable.back_change);
        layoutTitle.addView(imageView);

        TextView text = Util.createTextViewCenter(this, (int) (width * 0.0), (int) (height * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        text.setTextColor(Color.parseColor("#ffffff"));
        text.setText("MY VIDEO");
        layoutTitle.addView(text);

        layoutTitle.setBackgroundColor(Color.BLACK);

        // Returning true consumes ACTION_DOWN so ACTION_UP is delivered; ACTION_UP finishes the
        // activity wherever the finger lifts, and no other action resets the highlight.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imageView.setBackgroundColor(Color.parseColor("#e6f131"));
                        break;
                    case MotionEvent.ACTION_UP:
                        imageView.setBackgroundColor(Color.parseColor("#ffffff"));
                        finish();
                        break;
                }
                return true;
            }
        });

        text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        text.setTextColor(Color.parseColor("#e6f131"));
                        break;
                    case MotionEvent.ACTION_UP:
                        text.setTextColor(Color.parseColor("#ffffff"));
                        finish();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Builds a TextView centred in a FrameLayout parent, with x and y applied as left and top
     * margins.
     */
    public static TextView createTextViewCenter(Context context, int x, int y, int w, int h) {
        TextView view = new TextView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        params.gravity = Gravity.CENTER;

        view.setLayoutParams(params);
        return view;
    }

    /**
     * Scans the source effect folder instead of the output folder; dataContain is not cleared
     * here, so the results are prepended to whatever it already holds.
     */
    public void update() {
        listDirectionCurrent.clear();

        File dir = new File(AppUtil.getPath_source_effect());
        new LoadFile(dir).execute();
    }


    /**
     * Closes the activity whichever view is passed.
     */
    public void doThing(View view) {
        view.getId();
        finish();
    }


    /**
     * Walks the view tree depth first, detaching background callbacks and image drawables;
     * children of AdapterView subclasses are not visited or removed, since AdapterView rejects
     * removeAllViews.
     */
    protected void unbindDrawables(View view) {
        if (view == null)
            return;
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    public void initGrid() {
        recyclerView = new RecyclerView(MyVideoActivity2.this);
        // Fills the space below the title bar: for height 1920 that is 1920 - 115.2 = 1804.8,
        // truncated to 1804.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(width, (int) (height - height * 0.06));
        layout.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layout.topMargin = (int) (height * 0.06);
        recyclerView.setLayoutParams(layout);
        layoutRoot.addView(recyclerView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MyVideoActivity2.this);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RecyleViewAdapter2(MyVideoActivity2.this, dataAdapter);
        recyclerView.setAdapter(mAdapter);
        // This replaces the LinearLayoutManager set above, so the final layout is a vertical
        // two-column staggered grid.
        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gaggeredGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void onClickItem(int position) {
        // Only paths containing .jpg or .png open; "ad" placeholders do nothing, and an
        // out-of-range position is caught by the outer try and shows the toast.
        try {
            if (dataContain.get(position).source_link.contains(".jpg") || dataContain.get(position).source_link.contains(".png")) {
                try {
                    Intent intent = new Intent(MyVideoActivity2.this, SaveAndShowActivity.class);
                    intent.putExtra("no_menu", true);
                    intent.putExtra("link_save_bitmap", dataContain.get(position).source_link);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(MyVideoActivity2.this, "Can't open video ", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            Toast.makeText(MyVideoActivity2.this, "Can't open video ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The folder comes from the constructor; the execute() arguments are ignored. Found paths are
     * collected in arrayList and turned into items on the UI thread.
     */
    public class LoadFile extends AsyncTask<File, File, Void> {
        File root;
        ArrayList<String> arrayList = new ArrayList<String>();

        public LoadFile(File root) {
            this.root = root;
        }

        @Override
        protected void onProgressUpdate(File... values) {
            super.onProgressUpdate(values);
            // Prepends each published file to listDirectionCurrent.
            listDirectionCurrent.add(0, values[0]);
        }

        @Override
        protected Void doInBackground(File... params) {
            // listFiles returns null if the folder is missing or unreadable, and that case yields
            // an empty result.
            File[] files = root.listFiles();

            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    // A substring match, so any name that contains .jpg or .png anywhere is
                    // accepted.
                    if (files[i].getName().contains(".jpg") || files[i].getName().contains(".png")) {
                        arrayList.add(files[i].getPath());
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // After the toast the code still runs refreshList, so an empty folder leaves the grid
            // empty.
            if (arrayList.size() == 0) {
                Toast.makeText(MyVideoActivity2.this, "No Photo Create", Toast.LENGTH_SHORT).show();
            }
            // Sorts the paths by string order; because every item is then inserted at index 0, the
            // grid shows them in descending order.
            Collections.sort(arrayList);

            for (int i = 0; i < arrayList.size(); i++) {
                // interleave ad placeholders between photos
                if (!com.video.happybirthday_paragon.PHOTO.lib.AppConst.STATUS_PURCHASE) {
                    // Placeholders are added when i is 2, 6, 9, 12 and so on. Each one goes in
                    // before photo i is prepended, so it appears just after that photo. With 8
                    // photos, ads come at i = 2 and i = 6, giving 10 items.
                    if (i == 2 || (i % 3 == 0 && i > 5)) {
                        dataContain.add(0, new InforBorder("ad", "ad"));
                    }
                }
                // The path is used for both of the first two fields; the other five are empty
                // strings.
                dataContain.add(0, new InforBorder(arrayList.get(i), arrayList.get(i), "", "", "", "",""));
            }

            refreshList();
            loadNativeAds();
        }
    }

    /**
     * Static, so ads loaded by any instance accumulate here; the shown code only appends to it.
     */
    public static List<NativeAd> mNativeAds = new ArrayList<>();
    AdLoader adLoader;

    public void loadNativeAds() {
        // The ad unit id comes from com.video.happybirthday_paragon.lib.AppConst, while the
        // purchase flag is read from the PHOTO.lib AppConst class.
        AdLoader.Builder builder = new AdLoader.Builder(this, AppConst.id_NATIVE_list_man_admob1);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd mAdNative) {
                        try {
                            mNativeAds.add(mAdNative);
                            if (adLoader.isLoading()) {
                            }
                        } catch (Exception e) {

                        }
                    }
                });

        // Video inside native ads starts muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // adLoader is assigned before loadAd runs, so the loaded-ad callback can read it.
        adLoader = builder.withAdListener(
                new AdListener() {
                }).build();

        // When purchased the loader is still built, but no ad request is made.
        if (!com.video.happybirthday_paragon.PHOTO.lib.AppConst.STATUS_PURCHASE) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    public void refreshList() {
        // Posting to the UI thread lets this be called from any thread; any exception during the
        // refresh is swallowed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing and refilling keeps the same list object the adapter holds, so
                    // notifyDataSetChanged shows the new contents.
                    dataAdapter.clear();
                    dataAdapter.addAll(dataContain);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }
}
