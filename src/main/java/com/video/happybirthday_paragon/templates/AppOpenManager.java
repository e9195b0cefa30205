/*
 * Tracks the latest started or resumed activity through application callbacks, and when the whole
 * process returns to the foreground loads an interstitial for it. Nothing loads for purchasers or
 * while no activity is known. Each instance registers itself with both the application and the
 * process lifecycle, so two instances would each load an ad.
 */
package com.video.happybirthday_paragon.templates;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.video.happybirthday_paragon.lib.AppConst;

// Shows the app-open ad each time the app comes to the foreground (ON_START, through AppOpenManager_LifecycleAdapter).
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Set on start and resume, cleared only when that same activity is destroyed, so it names the
     * foremost activity.
     */
    Activity currentActivity;

    public AppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // No activity has started yet, or the last one was destroyed, so there is nothing to show
        // over.
        if (AppConst.STATUS_PURCHASE || currentActivity == null) return;
        // Captured so the callback can later check that the user is still on the same screen.
        final Activity activity = currentActivity;
        InterstitialAd.load(activity, AppConst.id_OPEN_AD, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                // Loading is asynchronous; the ad shows only if that activity is still current, so
                // it never appears over another screen or after the activity was destroyed.
                if (activity == currentActivity) ad.show(activity);
            }

            // A failed load is dropped; the next foreground start tries again.
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }
        });
    }

    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    /**
     * Clears only when the current one is destroyed, so destroying a background activity does not
     * forget the foreground one.
     */
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity == currentActivity) currentActivity = null;
    }

    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityPaused(@NonNull Activity activity) {
    }

    public void onActivityStopped(@NonNull Activity activity) {
    }

    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
