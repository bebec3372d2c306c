package com.taltarix.sliderget.utils;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.taltarix.sliderget.ad.AppOpenManager;

/**
 * The Application class (registered in the manifest). It keeps itself as the process-wide context and
 * starts what no screen starts.
 */
public class ApplicationUtil extends Application {
    private static ApplicationUtil context;
    public com.danikula.videocache.HttpProxyCacheServer sdkClient;

    public static ApplicationUtil getContext() {
        return context;
    }

    public static ApplicationUtil getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Utils.init(this);
        FlowManager.init(this);
        new AppOpenManager(this);
    }
}
