/*
 * Lists the `.mp4` and `.gif` files from the app's video output folder, under a title bar 6% of
 * the screen tall with a RecyclerView filling the rest. onCreate builds the views, and each
 * onResume clears the lists and starts a LoadFile task. That task scans the folder off the UI
 * thread, then on the UI thread builds dataContain newest-path-first with "ad" entries mixed in
 * unless purchased, copies it into the adapter's list and requests native ads. onClickItem maps a
 * list position back into dataContain and opens `.mp4` entries in the encoder screen.
 */
package com.video.happybirthday_paragon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.templates.SaveActivityMediaEncoderGlitch;
import com.video.happybirthday_paragon.templates.adapter.InforBorder;
import com.video.happybirthday_paragon.templates.adapter.RecyleViewAdapter2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyVideoActivity2 extends Activity {
    /**
     * Cleared in onCreate, onResume and update; LoadFile's onProgressUpdate prepends to it.
     */
    public ArrayList<File> listDirectionCurrent = new ArrayList<>();
    public RecyleViewAdapter2 mAdapter;
    RecyclerView recyclerView;
    AdView adView;
    FrameLayout layoutRoot, layoutTitle;
    /**
     * dataAdapter is the list object handed to the adapter, so refreshList replaces its contents
     * instead of the reference. dataContain is the staging list that LoadFile fills.
     */
    ArrayList<InforBorder> dataAdapter = new ArrayList<>();
    ArrayList<InforBorder> dataContain = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();
            // Color setup sits in a try so that a failure here is only logged and the screen still
            // opens.
            window.setStatusBarColor(Color.parseColor("#181818"));
            window.setNavigationBarColor(Color.parseColor("#242424"));


        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.myvideo_layout);

        // An orientation request is made on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // keep portrait dimensions regardless of current orientation
        if (width > height) {
            // Swapping makes width the shorter side, e.g. a 1920x1080 landscape display gives
            // width 1080 and height 1920.
            int tmp = width;
            width = height;
            height = tmp;
        }

        listDirectionCurrent.clear();
        layoutRoot = findViewById(R.id.layout_root);
        // The bar is 6% of height, e.g. 1920 * 0.06 = 115 px; initGrid uses the same fraction so
        // the list starts just below it.
        layoutTitle = Util.createLayerTop(this, 0, 0, width, (int) (height * 0.06));
        layoutTitle.setBackgroundColor(Color.parseColor("#181818"));
        layoutRoot.addView(layoutTitle);

        // init adds views to layoutTitle and initGrid adds to layoutRoot, so both must run after
        // those are assigned.
        init();

        initGrid();

        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));
    }


    public int convertDipToPixels(float dip) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 2.6 px
        // becomes 3.
        return (int) (px + 0.5f);
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // onResume also runs right after onCreate, so this is where the first load happens;
        // clearing all three lists first stops a second visit from duplicating entries.
        if (listDirectionCurrent != null) {
            listDirectionCurrent.clear();
        }

        if (dataAdapter != null) {
            dataAdapter.clear();
        }

        if (dataContain != null) {
            dataContain.clear();
        }
        File file = new File(AppUtil.getPath_Out_Video_final());
        // A fresh task is needed each time because an AsyncTask instance can execute only once.
        new LoadFile(file).execute();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void init() {


        ImageView img_back = Util.createImageViewLeft(this, (int) (width * 0.03), (int) (height * 0.0), (int) (height * 0.035), (int) (height * 0.035));
        img_back.setBackgroundResource(R.drawable.icon_back);
        layoutTitle.addView(img_back);


        TextView tv_title = Util.createTextViewCenter(this, (int) (width * 0.0), (int) (height * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv_title.setTextColor(Color.parseColor("#ffffff"));
        tv_title.setText("MY VIDEO");
        layoutTitle.addView(tv_title);


        // Returning true consumes the whole gesture, which is what lets this listener receive the
        // later ACTION_UP that closes the screen.
        img_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP) {

                    finish();
                }
                return true;
            }
        });
        tv_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                // The title turns yellow while pressed and goes back to white on release, just
                // before the screen closes.
                if (action == MotionEvent.ACTION_DOWN) {
                    tv_title.setTextColor(Color.parseColor("#e6f131"));

                } else if (action == MotionEvent.ACTION_UP) {
                    tv_title.setTextColor(Color.parseColor("#ffffff"));
                    finish();
                }
                return true;
            }
        });


    }

    /**
     * Centers the view in a FrameLayout, with the margins shifting it from that center.
     */
    public static TextView createTextViewCenter(Context context, int left_margin, int top_margin, int width, int height) {
        TextView mTextView = new TextView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = left_margin;
        lp.topMargin = top_margin;
        lp.gravity = Gravity.CENTER;
        mTextView.setLayoutParams(lp);
        return mTextView;
    }

    /**
     * Scans a different folder from onResume and does not clear dataContain, so the items it finds
     * are added in front of existing entries.
     */
    public void update() {
        listDirectionCurrent.clear();
        File file = new File(AppUtil.getPath_source_effect());
        new LoadFile(file).execute();
    }

    /**
     * The view id is read but ignored; any caller simply closes the screen.
     */
    public void doThing(View v) {
        v.getId();

        finish();
    }
    /**
     * Recursively detaches background callbacks and image drawables. It removes children from
     * plain ViewGroups but not from AdapterView types, whose removeAllViews throws
     * UnsupportedOperationException.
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




    public void initGrid(){
        recyclerView  = new RecyclerView(this);
        // Height is the screen minus the title bar, e.g. 1920 - 115.2 = 1804 px after truncation.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,(int)(height-height*0.06));
        lp.gravity= Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        lp.topMargin=(int)(height*0.06);
        recyclerView.setLayoutParams(lp);
        layoutRoot.addView(recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);


        recyclerView.setLayoutManager(layoutManager);
        mAdapter=new RecyleViewAdapter2(this,dataAdapter);

        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setClipToPadding(false);

        // Fixed size tells RecyclerView that adapter updates do not change its own bounds. Up to
        // 20 off-screen item views are kept ready for reuse.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setNestedScrollingEnabled(false);
    }
    public void onClickItem(int position){
        try{

            // The position indexes dataContain, which matches the adapter's list after
            // refreshList. An out-of-range index or null link is caught by the outer try and shows
            // the toast.
            String type=dataContain.get(position).source_link;
            // Only links containing ".mp4" open anything; `.gif` and other entries are ignored
            // silently.
            if(type.contains(".mp4")){

                try{
                    Intent intent = new Intent(this,SaveActivityMediaEncoderGlitch.class);
                    intent.putExtra("no_menu", true);
                    intent.putExtra("KEY_LINK_VIDEO", dataContain.get(position).source_link);
                    startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(this,"Can't open video ",Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            Toast.makeText(this,"Can't open video ",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Scans the directory given to the constructor; the execute() arguments are ignored.
     */
    public class LoadFile extends AsyncTask<File, File, Void> {
        File root;
        /**
         * Filled on the background thread and read in onPostExecute, which the framework runs only
         * after doInBackground returns.
         */
        ArrayList<String> arrEventMedia=new ArrayList<>();
        public LoadFile(File fr) {
            root = fr;
        }


        @Override
        protected void onProgressUpdate(File... values) {
            super.onProgressUpdate(values);
            listDirectionCurrent.add(0, values[0]);

        }

        @Override
        protected Void doInBackground(File... params) {
            // listFiles returns null if root is not a directory or cannot be read, which leaves
            // the list empty. The scan is not recursive, and the name match finds ".mp4" or ".gif"
            // anywhere in the name, not just at the end.
            File[] allFiles = root.listFiles();
            if (allFiles != null && allFiles.length > 0) {
                for (int i = 0; i < allFiles.length; i++) {
                    if (allFiles[i].getName().contains(".mp4")||allFiles[i].getName().contains(".gif")) {
                        arrEventMedia.add(allFiles[i].getPath());
                    }

                }
            }


            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty folder still goes on to refreshList, leaving an empty list on screen, and
            // loadNativeAds still runs.
            if(arrEventMedia.size()==0){
                Toast.makeText(MyVideoActivity2.this,"No Video Create",Toast.LENGTH_SHORT).show();
            }
            // Paths are sorted ascending, then each is inserted at index 0, so the final order is
            // descending. With files a, b and c, i=2 adds an ad before c, giving [c, ad, b, a].
            // Further ads come at i = 10, 15, 20 and so on, because i=5 fails the i>5 test.
            Collections.sort(arrEventMedia);
            for (int i = 0; i < arrEventMedia.size(); i++) {
                // insert ad placeholders between items unless purchased
                if(!AppConst.STATUS_PURCHASE){
                    if(i==2 ){
                        dataContain.add(0,new InforBorder("ad","ad"));
                    }
                    else{
                        if(i%5==0 && i>5){
                            dataContain.add(0,new InforBorder("ad","ad"));
                        }
                    }
                }

                dataContain.add(0,new InforBorder(arrEventMedia.get(i), arrEventMedia.get(i),"","","","",""));
            }
            refreshList();
            loadNativeAds();
        }
    }
    /**
     * Static, so loaded ads pile up across loads and across instances of this screen.
     */
    public static  List<NativeAd> mNativeAds = new ArrayList<>();
    AdLoader adLoader;
    public void loadNativeAds(){
        AdLoader.Builder builder = new AdLoader.Builder(this, AppConst.id_NATIVE_list_man_admob1);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    // OnLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        try{
                            mNativeAds.add(nativeAd);
                            adLoader.isLoading();
                        }
                        catch (Exception e){

                        }

                    }
                });
        // Video creatives in native ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);
        // The empty AdListener keeps the default no-op callbacks.
        adLoader = builder.withAdListener(new AdListener() {
        }).build();
        // The loader is always built, but a request is sent only for unpurchased users.
        if(!AppConst.STATUS_PURCHASE){
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    public void refreshList(){
        // Called from onPostExecute, this already runs on the UI thread, so it executes at once;
        // the adapter gets a full copy and a full data-changed notification.
        runOnUiThread(() -> {
            try{
                dataAdapter.clear();
                dataAdapter.addAll(dataContain);
                mAdapter.notifyDataSetChanged();
            }
            catch (Exception e){

            }
        });

    }

    /**
     * Static and set in onCreate with the shorter side as width; shared by every instance of this
     * class.
     */
    public static int width;
    public static  int height;
}
