/*
 * Renders the activity's template into outputPath as an Rx source. It builds the template from
 * templatePath with the activity's clipPaths as replaceable files at Ratio100, commits it, and
 * writes its duration into the shared durationRef. It then attaches a listener that drives the
 * dialog's progress ring and text and turns finish or cancel into stream events. Rendering starts
 * only if the engine license is valid, or becomes valid when initialised from the remote config's
 * new_license. Otherwise the stream fails with IllegalArgumentException and the render is never
 * started.
 */
package app.listener;

import android.app.Dialog;
import android.util.Log;
import android.widget.TextView;

import com.shixing.sxvideoengine.License;
import com.shixing.sxvideoengine.SXRenderListener;
import com.shixing.sxvideoengine.SXTemplate;
import com.shixing.sxvideoengine.SXTemplateRender;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.LicenseConfig;
import com.taltarix.sliderget.view.activity.ActingActivity;
import com.taltarix.sliderget.view.customized_view.RingProgressBarWithText;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Ref;

import java.util.Arrays;

public final class TemplateRenderSubscriber<T> implements ObservableOnSubscribe<Boolean> {

    public final ActingActivity activity;

    public final String templatePath;

    public final Ref.LongRef durationRef;

    public final String outputPath;

    public final Dialog dialog;

    public TemplateRenderSubscriber(ActingActivity actingActivity, String templatePath, Ref.LongRef durationRef, String outputPath, Dialog dialog) {
        this.activity = actingActivity;
        this.templatePath = templatePath;
        this.durationRef = durationRef;
        this.outputPath = outputPath;
        this.dialog = dialog;
    }

    @Override
    public final void subscribe(final ObservableEmitter<Boolean> emitter) {
        SXTemplate sXTemplate = new SXTemplate(this.templatePath, SXTemplate.TemplateUsage.kForRender);
        sXTemplate.setReplaceableFilePaths(this.activity.clipPaths);
        sXTemplate.setResolutionRatio(SXTemplate.SXResolutionRatio.Ratio100);
        sXTemplate.commit();
        // Duration is configDuration divided by frameRate, e.g. 300 and 30 give 10. It is written
        // before rendering so later stages can read it.
        this.durationRef.element = sXTemplate.configDuration() / sXTemplate.frameRate();
        String str2 = null;
        // The listener is attached before start() so no callback is missed; disposing the
        // subscription cancels the render.
        final SXTemplateRender sXTemplateRender = new SXTemplateRender(sXTemplate, null, this.outputPath);
        sXTemplateRender.setRenderListener(new SXRenderListener() {
            @Override
            public void onCancel() {
                // A cancelled render closes the dialog and completes without an error.
                TemplateRenderSubscriber.this.dialog.dismiss();
                emitter.onComplete();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onUpdate(int i) {
                // Once the activity is destroyed, progress updates are skipped and no views are
                // touched.
                if (!TemplateRenderSubscriber.this.activity.isDestroyed()) {
                    // The ring never shows less than 3 percent
                    int i2 = i >= 3 ? i : 3;
                    ((RingProgressBarWithText) TemplateRenderSubscriber.this.dialog.findViewById(R.id.progress_bar)).upDateSweepAngle(i2);
                    TextView textView = (TextView) TemplateRenderSubscriber.this.dialog.findViewById(R.id.tv_progress);
                    String string = TemplateRenderSubscriber.this.activity.getString(R.string.progress);
                    // The text shows the raw value, so at 1 the ring is drawn at 3 while the text
                    // says 1.
                    String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1));
                    textView.setText(format);
                }
            }

            @Override
            public void onFinish(boolean z, String str) {
                if (!z) {
                    // After onError the emitter is disposed, so the onComplete below has no effect
                    // on a failed render.
                    emitter.onError(new Exception(str));
                    Log.e("ActingActivity", str + ", outputPath: " + TemplateRenderSubscriber.this.outputPath);
                } else {
                    emitter.onNext(Boolean.TRUE);
                }
                emitter.onComplete();
            }
        });
        // Disposing the subscription calls cancel() on the render.
        emitter.setCancellable(sXTemplateRender::cancel);
        License currentLicense = License.instance();
        // A valid license skips the config lookup and starts the render at once.
        if (!currentLicense.isValid()) {
            AppConfigManager manager = AppConfigManager.INSTANCE;
            AppConfigBean appConfigBean = manager.getAppConfigBean();
            LicenseConfig license_config;
            String new_license;
            if (appConfigBean != null && (license_config = appConfigBean.getLicense_config()) != null) {
                new_license = license_config.getNew_license();
            } else {
                new_license = null;
            }
            if (new_license == null) {
                // Without a license string in the config, the stream errors and the dialog is left
                // for the error handler.
                emitter.onError(new IllegalArgumentException());
            } else {
                AppConfigBean appConfigBean2 = manager.getAppConfigBean();
                if (appConfigBean2 != null) {
                    LicenseConfig license_config2 = appConfigBean2.getLicense_config();
                    if (license_config2 != null) {
                        str2 = license_config2.getNew_license();
                    }
                }
                // The license string is read again from the config and passed to License.init.
                License license = License.init(str2);
                if (license.isValid()) {
                    sXTemplateRender.start();
                } else {
                    // An init that still leaves the license invalid fails the stream without
                    // rendering.
                    emitter.onError(new IllegalArgumentException());
                }
            }
        } else {
            sXTemplateRender.start();
        }
    }
}
