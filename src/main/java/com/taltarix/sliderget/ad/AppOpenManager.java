/*
 * Decides when to load and show an AdMob app-open ad as the app comes to the foreground. The
 * constructor subscribes to both activity callbacks and the process lifecycle. The activity
 * callbacks keep currentActivity, which onStart uses as the host for showing. onStart runs on
 * process ON_START and when HomeActivity is created. It returns early for VIP users, on first
 * launch, on the splash screen, or while the configured interval since the last shown ad has not
 * passed. Otherwise it shows the cached ad, or it calls loadAd, which stores the ad and its load
 * time for isAdAvailable to check.
 */
package com.taltarix.sliderget.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ad.AppOpenAdCallback;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.OpenScreenAds;
import com.taltarix.sliderget.model.config.VideoAdConfig;
import com.taltarix.sliderget.utils.ApplicationUtil;
import com.taltarix.sliderget.view.activity.HomeActivity;
import com.taltarix.sliderget.view.activity.SplashActivity;

public final class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Resolved once, when the class is first used, so the application context returned by
     * ApplicationUtil.getContext() must already exist at that point.
     */
    public static final String adUnitId = ApplicationUtil.getContext().getString(R.string.admob_unit_id);
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final ApplicationUtil application;
    public Activity currentActivity;
    /**
     * Static, so it is shared by every instance; while it is true, onStart takes the load branch
     * instead of showing.
     */
    public static boolean isShowingAd = false;
    /**
     * Wall-clock milliseconds of the last successful load, 0 before any; isAdAvailable measures
     * the ad's age from here.
     */
    public long loadTime = 0;

    /**
     * Registering in the constructor means activities that start or resume later are tracked; an
     * activity already resumed is only seen at its next start or resume.
     */
    public AppOpenManager(ApplicationUtil myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);

        LifecycleOwner processLifecycleOwner = ProcessLifecycleOwner.get();
        Lifecycle lifecycle = processLifecycleOwner.getLifecycle();
        lifecycle.addObserver(this);
    }

    /**
     * A fresh cached ad stops a reload. Each call builds a new callback, replacing loadCallback,
     * and the ad fields change only when a load succeeds.
     */
    public final void loadAd() {
        if (this.isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.loadTime = System.currentTimeMillis();
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load only logs, so appOpenAd keeps whatever it held and the next
                // onStart tries again.
                Log.e("AppOpenManager", "onAppOpenAdFailedToLoad: AdloadFalied:" + loadAdError);
            }
        };
        AdRequest request = (new AdRequest.Builder().build());
        AppOpenAd.load(this.application, adUnitId, request, 1, this.loadCallback);
    }

    // A loaded ad counts as available for four hours.
    public final boolean isAdAvailable() {
        // For example, an ad loaded at loadTime T counts until T + 14,400,000 ms; a null ad never
        // counts, whatever the time.
        return this.appOpenAd != null && System.currentTimeMillis() - this.loadTime < 14400000L;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creating HomeActivity runs the same show check without waiting for a process start
        // event.
        if (activity instanceof HomeActivity) {
            this.onStart();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whenever any activity is destroyed, so until the next start or resume onStart
        // neither shows nor loads at the show step.
        this.currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public final void onStart() {
        SharedPrefs prefs = SharedPrefs.INSTANCE;
        if (AppPrefs.isVip2(prefs)) {
            return;
        }
        if (AppPrefs.isFirstLaunch.getValue(prefs, AppPrefs.delegates[2])) {
            return;
        }
        // A null currentActivity passes this check; the null test again at the show step stops the
        // call to show.
        if (this.currentActivity != null) {
            Activity activity = this.currentActivity;
            if (activity instanceof SplashActivity) {
                return;
            }
        }

        // Minimum number of seconds between two shown ads.
        int limitTime = 120;
        // Remote config replaces the default only when every level down to OpenScreenAds is
        // non-null.
        AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
        if (appConfigBean != null) {
            VideoAdConfig videoAdConfig = appConfigBean.getVideo_ad_config();
            if (videoAdConfig != null) {
                OpenScreenAds openScreenAds = videoAdConfig.getOpenScreenAds();
                if (openScreenAds != null) {
                    limitTime = openScreenAds.getLimitTime();
                }
            }
        }

        // With the default of 120, limitMill is 120,000. An ad shown 90 s ago gives 90,000, which
        // is not greater, so nothing is shown or loaded.
        int limitMill = limitTime * 1000;
        long currentMill = System.currentTimeMillis();
        if (currentMill - AppPrefs.showAdTimestamp.getValue(prefs, AppPrefs.delegates[13]) > limitMill) {
            // The else branch also covers an ad already on screen; loadAd then returns at once if
            // the cached ad is still fresh.
            if (!isShowingAd && this.isAdAvailable()) {
                AppOpenAdCallback callback = new AppOpenAdCallback(this);
                AppOpenAd ad = this.appOpenAd;
                // With no current activity, nothing is shown and no load starts.
                if (ad != null && this.currentActivity != null) {
                    ad.show(this.currentActivity, callback);
                }
            } else {
                Log.d("AppOpenManager", "Can not show ad.");
                this.loadAd();
            }
        }
        Log.d("AppOpenManager", "onStart");
    }
}
