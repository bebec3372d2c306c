/*
 * Handles a failed config fetch. It logs the throwable, makes the config returned by
 * AppConfigManager.buildConfig the current bean, and, when that bean has a license_config with a
 * new_license, initialises the video engine License from it and logs whether it is valid.
 * SplashActivity passes INSTANCE as the error callback of its config subscription.
 */
package com.taltarix.sliderget.view.activity;

import android.util.Log;

import com.shixing.sxvideoengine.License;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.LicenseConfig;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * 网络获取配置失败的情况
 */
public final class ConfigErrorHandler extends Object implements Consumer {
    @Override
    public final void accept(Object o) {
        // The cast relies on this consumer being registered as an onError callback, which RxJava
        // calls with a Throwable.
        Throwable throwable = (Throwable) o;
        StringBuilder errorMessage = new StringBuilder();
        errorMessage.append("onCreate:");
        errorMessage.append(throwable);
        errorMessage.append(" ");
        Log.e("error", errorMessage.toString());
        AppConfigManager manager = AppConfigManager.INSTANCE;
        // The built config becomes the current bean, so the doFinally step in SplashActivity,
        // which runs after this handler, builds its unlock set from it.
        manager.setAppConfigBean(manager.buildConfig());
        AppConfigBean bean = manager.getAppConfigBean();
        if (bean != null) {
            LicenseConfig licenseConfig = bean.getLicense_config();
            if (licenseConfig != null) {
                String newLicense = licenseConfig.getNew_license();
                if (newLicense != null) {
                    License lic = License.init(newLicense);
                    Intrinsics.checkNotNullExpressionValue(lic, "lic");
                    StringBuilder message = new StringBuilder();
                    message.append("onCreate:fetch failed");
                    message.append(lic.isValid());
                    Log.e("wttt", message.toString());
                }
            }
        }
    }

    public static final ConfigErrorHandler INSTANCE = new ConfigErrorHandler();
}
