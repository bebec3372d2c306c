// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): no crash service
// here, so a recorded exception is written to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("Crashlytics", "recordException", throwable);
    }
}
