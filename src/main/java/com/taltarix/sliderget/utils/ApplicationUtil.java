package com.taltarix.sliderget.utils;

import android.app.Application;

/**
 * The Application class (registered in the manifest). It keeps itself as the process-wide context and
 * starts what no screen starts.
 */
public class ApplicationUtil extends Application {
    private static ApplicationUtil context;

    public static ApplicationUtil getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
