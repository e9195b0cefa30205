/*
 * Shows a two-column grid of logo templates and routes a tap either straight to the design screen,
 * when the template's file already exists on storage, or to a download dialog, with locked entries
 * first passing through an ad-gated unlock dialog. Template records are loaded into dataContain by
 * LoadInforLogoData and copied into the static dataAdapter by refreshList, and the tapped position
 * is kept in currentIndex for later lookups. Ads are held in static fields so a loaded ad outlives
 * one instance, and each is reloaded after it is shown. When the design screen returns RESULT_OK,
 * the chosen template path is handed back to this activity's caller and the activity finishes.
 */
package com.video.happybirthday_paragon.templates.logopackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.staticclass.DialogLoading;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.ReadInfor;

import java.util.ArrayList;

/**
 * Dialog state is shared: the dialog field holds whichever of the unlock or download dialog is
 * open, and the ad callbacks and download hooks dismiss it through that field.
 */
public class ListLogoActivity extends Activity {

    /**
     * Red retry banner built by initLostConection; it must exist before fillAdapter1 passes it to
     * LoadInforLogoData.
     */
    FrameLayout layoutLostConnect;
    /**
     * Instance list handed to LoadInforLogoData; refreshList copies it into dataAdapter item by
     * item, so an index into one matches the other right after a refresh.
     */
    ArrayList<InforLogo> dataContain = new ArrayList<InforLogo>();
    ////////////////recycle data////////////////
    RecyclerView recyclerView ;
    LogoRecyleViewAdapter mAdapter;
    /**
     * Real display width in pixels, including system bars, set in onCreate; nearly every size in
     * the grid and dialogs is a fraction of it. Being static, it holds the value from the most
     * recently created instance.
     */
    public static int witdhScreen;
    public static int heightScreen;
    boolean flag_press_making = false;
    // request code for the design screen
    final int KEY_DESING = 1000;
    /**
     * Position of the last tapped item, -1 until clickItemData runs; onActivityResult and
     * finishDownloadVideo read dataAdapter at this index.
     */
    public int currentIndex = -1;


    /**
     * Task for the download currently shown; the download dialog's dismiss listener asks it
     * whether it finished before cancelling it.
     */
    DownloadLogoData downloadThread;
    FrameLayout layoutGridView;
    /**
     * Static list shown by mAdapter; because it is static, fillAdapter1 clears it first so entries
     * from an earlier instance do not stay on screen.
     */
    public static ArrayList<InforLogo> dataAdapter = new ArrayList<InforLogo>();

    /**
     * Root container from activity_met1; the weighted column and then the retry banner are added
     * to it, and the banner, added last, draws above the grid.
     */
    FrameLayout layoutRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Bar colors are set inside try so a failure there does not stop the screen from being
            // built.
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor("#181818"));
            window.setNavigationBarColor(Color.parseColor("#000000"));


        } catch (Exception e) {

            e.printStackTrace();

        }
        setContentView(R.layout.activity_met1);


        // The requested orientation is left untouched only on API level 26; on any other level it
        // is reset to UNSPECIFIED so the system decides.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // getRealMetrics measures the full display including status and navigation bars, so on a
        // 1080x2400 device witdhScreen is 1080 and heightScreen 2400 even though the usable window
        // is smaller.
        Display d = getWindowManager().getDefaultDisplay();
        DisplayMetrics m = new DisplayMetrics();
        d.getRealMetrics(m);
        witdhScreen = m.widthPixels;
        heightScreen = m.heightPixels;

        layoutRoot = findViewById(R.id.main_content);

        // Both children below have height MATCH_PARENT with weights, and LinearLayout then shares
        // the negative leftover space by weight, so the 0.9 title frame gets about a tenth of the
        // height and the 0.1 grid frame about nine tenths, 240 and 2160 px in a 2400 px column.
        LinearLayout root_space = new LinearLayout(this);
        FrameLayout.LayoutParams frame_space = new FrameLayout.LayoutParams(-1, -1);
        root_space.setOrientation(LinearLayout.VERTICAL);
        root_space.setLayoutParams(frame_space);
        layoutRoot.addView(root_space);

        FrameLayout frame1 = new FrameLayout(this);
        LinearLayout.LayoutParams frame_param3 = new LinearLayout.LayoutParams(-1, -1, 0.9f);
        frame_param3.gravity = Gravity.TOP;
        frame1.setLayoutParams(frame_param3);
        root_space.addView(frame1);
        frame1.setElevation(0);
        TextView txt_name_effect = Util.createTextViewCenter(getApplicationContext(), (int) (witdhScreen * 0.0), 0, -2, -2);
        txt_name_effect.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        txt_name_effect.setTextColor(Color.parseColor("#ffffff"));
        txt_name_effect.setLetterSpacing(0.25f); // 25% of the font width.

        txt_name_effect.setText("Logo Templates");
        frame1.addView(txt_name_effect);

        layoutGridView = new FrameLayout(this);
        LinearLayout.LayoutParams layout_gridview = new LinearLayout.LayoutParams(-1, -1, 0.1f);
        layout_gridview.gravity = Gravity.TOP;
        layoutGridView.setLayoutParams(layout_gridview);
        root_space.addView(layoutGridView);




        // Order matters: the grid needs layoutGridView and witdhScreen, the banner needs
        // layoutRoot, and fillAdapter1 passes layoutLostConnect on and calls refreshList, which
        // notifies mAdapter.
        setUpGridView();
        initLostConection();
        fillAdapter1();

        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));
        // Ads are only requested when the static slots are empty, so a ready ad left by a previous
        // instance is reused rather than replaced.
        if (rewardedInterstitialAd == null) loadAdReward();
        if (mInterstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, AppConst.id_full_admob, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load leaves the slot empty, so the unlock button falls back to the
                    // toast unless a rewarded ad is present.
                    mInterstitialAd = null;
                }
            });
        }
    }

    /**
     * Requests a new interstitial only when the static slot is empty; the interstitial's shown
     * callback calls it right after clearing the slot.
     */
    public void loadFUll() {
        if (mInterstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, AppConst.id_full_admob, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    mInterstitialAd = null;
                }
            });
        }
    }

    /**
     * Builds the RecyclerView at full screen width with wrap-content height, as a two-column
     * vertical staggered grid fed by dataAdapter.
     */
    public void setUpGridView() {
        recyclerView = new RecyclerView(this);
        FrameLayout.LayoutParams layout_griv = new FrameLayout.LayoutParams(witdhScreen, -2);
        layout_griv.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        recyclerView.setLayoutParams(layout_griv);
        layoutGridView.addView(recyclerView);


        mAdapter = new LogoRecyleViewAdapter(this, dataAdapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        recyclerView.setClipToPadding(false);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // and up to 20 off-screen item views are kept before being recycled.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the design screen is handled; any other request code or a
        // cancelled result leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == KEY_DESING) {
            // Guards against an index that no longer fits, for example when the activity was
            // recreated and currentIndex is back at -1; then nothing is returned.
            if (currentIndex < 0 || currentIndex >= dataAdapter.size()) {
                return;
            }
            Intent intent = new Intent();
            // The caller receives the full storage path under the key link: the logo data folder,
            // a slash, then the item's link.
            intent.putExtra("link", AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + dataAdapter.get(currentIndex).link);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Handles a tap on grid position postion: an existing local file opens the design screen at
     * once, otherwise a locked entry (lock_ads equal to "1") shows the unlock dialog and any other
     * entry starts the download.
     */
    public void clickItemData(int postion) {

        currentIndex = postion;
        // The presence check uses the full storage path built from the item's link, so a template
        // downloaded earlier skips both dialogs.
        String path_zip = AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + dataAdapter.get(postion).link;
        if (Util.checkExitFile(path_zip)) {
            currentIndex = postion;
            Intent intent = new Intent(this, DesignLogoActivity.class);
            intent.putExtra("link_logo", AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + dataAdapter.get(postion).link);
            startActivityForResult(intent, KEY_DESING);
        } else {

            // The lock flag is read from dataContain while the link comes from dataAdapter; the
            // indexes agree because refreshList copies one into the other in order.
            if (dataContain.get(postion).lock_ads.equals("1")) {  // locked
                showDialogPuchase2(this, postion);



            } else {
                showDialogDownload(this, dataAdapter.get(postion).link);
            }
        }

    }

    /**
     * Unlock dialog for a locked template: the upper image starts an ad and the lower one just
     * closes the dialog; index is the dataAdapter position downloaded once the ad is done.
     */
    public void showDialogPuchase2(final Activity context, final int index) {


        try {

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is made non-cancelable before show and cancelable right after, so in the
            // end back press and outside taps do close it.
            dialog.setCancelable(false);

            dialog.setContentView(R.layout.layout_rate);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            dialog.show();
            dialog.setCancelable(true);
            FrameLayout layoutRoot = (FrameLayout) dialog.findViewById(R.id.layoutRoot);
            FrameLayout layout_main = Util.createFrameCenter(context, 0, 0, -1, -1);
            layoutRoot.addView(layout_main);
            // This layoutRoot is the dialog's own view, not the activity field of the same name;
            // at 1080 px it is 756 by 432 px with a corner radius of 1080 / 24 = 45 px by integer
            // division.
            FrameLayout.LayoutParams frame_main = new FrameLayout.LayoutParams((int) (witdhScreen * 0.7), (int) (witdhScreen * 0.4));
            frame_main.gravity = Gravity.CENTER;
            layoutRoot.setLayoutParams(frame_main);


            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#ffffff"));
            gradientDrawable.setCornerRadius(witdhScreen / 24);

            layout_main.setBackground(gradientDrawable);
            layout_main.setAlpha(1.0f);


            ImageView v1 = new ImageView(context);
            // Both images keep a 479:112 aspect; at 1080 px this one is 594 by 138 px, 172 px
            // above the bottom edge, and the one below is 486 by 113 px, 21 px above it.
            FrameLayout.LayoutParams v1_param = new FrameLayout.LayoutParams((int) (witdhScreen * 0.55), (int) (witdhScreen * 0.55 * 112 / 479));
            v1_param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            v1_param.bottomMargin = (int) (witdhScreen * 0.160);
            v1.setLayoutParams(v1_param);
            layoutRoot.addView(v1);
            try {
                // Glide is only started while the activity is not finishing, and any exception
                // from it is ignored so the dialog still appears without the image.
                if (!isFinishing()) {
                    Glide.with(context).load(Uri.parse("file:///android_asset/menu_new/free_unlock2.png")).into(v1);
                }
            } catch (Exception ignored) {
            }


            ImageView v2 = new ImageView(context);
            FrameLayout.LayoutParams v2_param = new FrameLayout.LayoutParams((int) (witdhScreen * 0.45), (int) (witdhScreen * 0.45 * 112 / 479));
            v2_param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            v2_param.bottomMargin = (int) (witdhScreen * 0.02);
            v2.setLayoutParams(v2_param);
            layoutRoot.addView(v2);
            try {
                if (!isFinishing()) {
                    Glide.with(context).load(Uri.parse("file:///android_asset/menu_new/no_thanks2.png")).into(v2);
                }
            } catch (Exception ignored) {
            }
            // Dismisses and forgets the dialog without starting any download.
            v2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        dialog = null;
                    } catch (Exception ignored) {
                    }
                }
            });
            // Closes the dialog, then prefers the rewarded interstitial, falls back to the plain
            // interstitial, and only shows a toast when neither is loaded.
            v1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        dialog = null;
                    } catch (Exception ignored) {
                    }
                    if (rewardedInterstitialAd != null) {
                        // The download is granted only if the reward callback fires:
                        // onAdShowedFullScreenContent clears completeAds, onUserEarnedReward sets
                        // it, and the dismiss callback checks it.
                        rewardedInterstitialAd.show(ListLogoActivity.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                completeAds = true;
                            }
                        });
                        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                completeAds = false;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                rewardedInterstitialAd = null;
                                // The used ad is dropped and a new one requested before the
                                // outcome is checked, so the next locked item can get a fresh ad.
                                loadAdReward();
                                if (completeAds) {
                                    showDialogDownload(ListLogoActivity.this, dataAdapter.get(index).link);
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.

                            }
                        });

                    } else if (mInterstitialAd != null) {
                        // The plain interstitial carries no reward, so closing it always starts
                        // the download of the item at index.
                        mInterstitialAd.show(ListLogoActivity.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();

                                // The slot is cleared and refilled as soon as the ad appears,
                                // while this callback object stays attached to the ad being shown.
                                mInterstitialAd = null;
                                loadFUll();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();

                                showDialogDownload(ListLogoActivity.this, dataAdapter.get(index).link);

                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();

                            }
                        });

                    } else {
                        Toast.makeText(ListLogoActivity.this, "The rewarded ad wasn't loaded yet.", Toast.LENGTH_SHORT).show();
                    }


                }
            });



        } catch (Exception ignored) {
        }

    }

    /**
     * Static ad slots shared by all instances of this screen; each load callback writes into them,
     * and a shown ad is removed before a new load.
     */
    static InterstitialAd mInterstitialAd;
    public static NativeAd mNativeAd;
    static RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Holds whichever dialog is open, unlock or download; click handlers and the download hooks
     * dismiss it through this field and then set it to null.
     */
    Dialog dialog;
    /**
     * Set by the rewarded ad flow; true only after a reward was earned during the current showing.
     */
    boolean completeAds;

    /**
     * Requests a rewarded interstitial each time it is called; a failed load leaves the slot value
     * as it was.
     */
    public void loadAdReward() {
        AdRequest adRequest = new AdRequest.Builder().build();


        RewardedInterstitialAd.load(this, AppConst.id_full_reward_admob,
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {

                        rewardedInterstitialAd = ad;

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    }

                });
    }






    /**
     * Opens the progress dialog for link and starts DownloadLogoData with the progress bar, the
     * percent label, the server URL built from link, and link itself.
     */
    public void showDialogDownload(final Activity context, final String link) {
        try {
            flag_press_making = false;

            // Replaces the dialog field, so a later cancelDownloadVideo or finishDownloadVideo
            // acts on this dialog.
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_rate);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            dialog.setCancelable(true);
            FrameLayout layoutRoot = (FrameLayout) dialog.findViewById(R.id.layoutRoot);
            FrameLayout layout_main = Util.createFrameCenter(context, 0, 0, -1, -1);
            layoutRoot.addView(layout_main);
            // At 1080 px the box is 918 by 324 px, and the bar below is 432 px wide, 54 px from
            // the top, drawn 1.7 times taller.
            FrameLayout.LayoutParams frame_main = new FrameLayout.LayoutParams((int) (witdhScreen * 0.85), (int) (witdhScreen * 0.3));
            frame_main.gravity = Gravity.CENTER;
            layoutRoot.setLayoutParams(frame_main);


            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#ffffff"));
            gradientDrawable.setCornerRadius(witdhScreen / 24);

            layout_main.setBackground(gradientDrawable);
            layout_main.setAlpha(1.0f);


            /////////////////process/////////
            ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            FrameLayout.LayoutParams bar_pa = new FrameLayout.LayoutParams((int) (0.4f * witdhScreen), -2);
            bar.setScaleY(1.7f);
            bar_pa.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            bar_pa.topMargin = (int) (witdhScreen * 0.05);
            bar.setLayoutParams(bar_pa);
            layoutRoot.addView(bar);
            bar.setProgress(0);
            ///////////////////////////progress text
            FrameLayout layout_text = Util.createFrameTop(this, 0, (int) (witdhScreen * 0.14f), (int) (witdhScreen * 0.83), (int) (witdhScreen * 1.1f - witdhScreen * 0.16f));
            layoutRoot.addView(layout_text);


            TextView txt_progress = Util.createTextViewTopCener(getApplicationContext(), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.08), -2, -2);
            layoutRoot.addView(txt_progress);
            txt_progress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            txt_progress.setText("0%");
            txt_progress.setTextColor(Color.parseColor("#282828"));

            String path_link = AppUtil.getURL_LOGO_DATA(link);
            downloadThread = new DownloadLogoData(this, bar, txt_progress, path_link, link);
            downloadThread.execute();


            // Any dismissal, including back press or an outside tap since the dialog is
            // cancelable, cancels a transfer that has not finished and shows a toast; once
            // isFinish() is true dismissal has no side effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!downloadThread.isFinish()) {
                        dialog.dismiss();
                        downloadThread.cancelDow();
                        Toast.makeText(ListLogoActivity.this, "Download was cancel", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception ignored) {
        }

    }

    /**
     * Closes the download dialog, whose dismiss listener then cancels the task unless it reports
     * finished; exceptions such as a null dialog are swallowed.
     */
    public void cancelDownloadVideo() {
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Closes the dialog and opens the design screen for the item at currentIndex; dismissing here
     * also runs the download dialog's dismiss listener. The design result returns through
     * onActivityResult with KEY_DESING.
     */
    public void finishDownloadVideo(String name) {
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception ignored) {
        }


        Intent intent = new Intent(this, DesignLogoActivity.class);
        intent.putExtra("link_logo", AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + dataAdapter.get(currentIndex).link);
        startActivityForResult(intent, KEY_DESING);

    }

    /**
     * Reload sequence: empty both lists and the grid, request the native ad, start the loader task
     * on dataContain with the retry banner, then copy again.
     */
    private void fillAdapter1() {
        if (dataContain != null)
            dataContain.clear();
        dataAdapter.clear();
        refreshList();

        loadNativeAds();

        new LoadInforLogoData(this, dataContain, layoutLostConnect, true).execute();

        // On the UI thread runOnUiThread runs its Runnable at once, so this copy holds whatever
        // dataContain has right after the loader task starts.
        refreshList();


    }

    /**
     * Reads the per-image X and Y ratios of the current effect behind a loading dialog, then
     * closes this screen with RESULT_OK and an empty intent.
     */
    public class CopyFile extends AsyncTask<Void, Integer, Void> {
        String file_str;


        public CopyFile(String file_git) {
            file_str = file_git;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();



            DialogLoading.getNewProcess_Have_percent(ListLogoActivity.this, "Loading", false).show();
        }
        @Override
        protected Void doInBackground(Void... filePath) {

                // i runs from 1 to MANAGER_DATA.number_image inclusive, e.g. 1, 2, 3 when it is 3,
                // and a value of 0 or less skips the loop; full_image wraps back to 1 after 6.
                int i = 0;
                int full_image = 0;
                while (i < MANAGER_DATA.number_image) {
                    full_image++;
                    if (full_image > 6) full_image = 1;
                    i = i + 1;
                    // A failure for one image is swallowed so the remaining images are still read
                    // and progress still advances.
                    try {

                        ReadInfor.readRatioImageX(i, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                        ReadInfor.readRatioImageY(i, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");

                    } catch (Exception e1) {
                        e1.getMessage();
                    }
                    // Progress is the count of images processed so far; onProgressUpdate below
                    // does nothing with it beyond the superclass call.
                    publishProgress(i);
                }


            return null;
        }





        @Override
        protected void onProgressUpdate(Integer... persen) {
            super.onProgressUpdate(persen);


        }


        @Override
        protected void onPostExecute(Void temp) {
            super.onPostExecute(temp);
            try {



                {
                    // Closes the loading dialog opened in onPreExecute before returning to the
                    // caller.
                    DialogLoading.dimissedDialog_have_perent();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }


            } catch (Exception ignored) {
            } catch (Throwable throwable) {
                // Exceptions are caught by the first handler, so only Errors reach this one and
                // are rethrown.
                throw throwable;
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns early while a native ad is held in the static slot, so one ad serves every instance;
     * video in it starts muted.
     */
    public void loadNativeAds() {
        if (mNativeAd != null) return;
        AdLoader.Builder builder = new AdLoader.Builder(this, AppConst.id_NATIVE_list_logo_admob1);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                mNativeAd = nativeAd;
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // With an empty AdListener a failed load leaves mNativeAd null, and the next fillAdapter1
        // tries again.
        adLoader = builder.withAdListener(new AdListener() {
        })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    ///////////////////refresh list //////////
    public void refreshList() {
        // Rebuilds dataAdapter from dataContain on the UI thread and redraws the grid; any
        // exception, such as mAdapter not yet created, is ignored.
        ListLogoActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    dataAdapter.clear();
                    for(int i=0;i< dataContain.size();i++){
                        dataAdapter.add(dataContain.get(i));
                    }
                    mAdapter.notifyDataSetChanged();

                } catch (Exception ignored) {
                }
            }
        });
    }
    ///////////////lost connection////////////
    AdLoader adLoader;

    /**
     * Builds the hidden red banner, 10% of screen height tall and 10% down from the top, e.g. 240
     * px each on a 2400 px screen, above the grid in layoutRoot.
     */
    public void initLostConection() {

      layoutLostConnect = Util.createFrameTop(this, 0, (int) (heightScreen * 0.1), witdhScreen, (int) (heightScreen * 0.1));
        layoutRoot.addView(layoutLostConnect);
        FrameLayout layoutSpace = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1));
        layoutSpace.setBackgroundColor(Color.RED);
        layoutSpace.setAlpha(0.8f);
        layoutLostConnect.addView(layoutSpace);
        layoutLostConnect.setVisibility(View.INVISIBLE);
        TextView txt = Util.createTextViewCentral(this, 0, 0, -2, -2);
        setTextAppearance(txt, this, android.R.style.TextAppearance_Small);
        txt.setTextColor(Color.WHITE);


        txt.setText("No internet! Press to load again");
        layoutLostConnect.addView(txt);

        layoutLostConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping hides the banner and repeats the whole load, clearing both lists first.
                layoutLostConnect.setVisibility(View.GONE);
                fillAdapter1();
            }
        });
    }

    /**
     * Applies the style resource id through TextView.setTextAppearance(int), available from API
     * level 23.
     */
    public void setTextAppearance(TextView txt, Context context, int id) {
        txt.setTextAppearance(id);
    }
}
