/*
 * Runs a head-matting template render as an RxJava source. On subscribe it builds a template with
 * one replaceable file, creates the render and stores it on the matting activity, and wires the
 * engine's callbacks to the emitter. It starts the render only once a valid engine license is in
 * place. Success emits the pair of replaceable path and output path, then completes. A failed
 * render, or a missing or invalid license, ends with an error, and a cancelled render completes
 * with no item.
 */
package app.listener;

import com.shixing.sxvideoengine.License;
import com.shixing.sxvideoengine.SXRender;
import com.shixing.sxvideoengine.SXRenderListener;
import com.shixing.sxvideoengine.SXTemplate;
import com.shixing.sxvideoengine.SXTemplateRender;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.LicenseConfig;
import com.taltarix.sliderget.view.activity.MattingDownloadFunction;
import com.taltarix.sliderget.view.activity.MattingHeadProcessActivity;
import com.taltarix.sliderget.view.customized_view.RectProgressView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class MattingRenderSubscriber implements ObservableOnSubscribe<Pair<String, String>> {
    public final String outputPath;
    public final String replaceablePath;
    public final MattingDownloadFunction task;
    public final String templatePath;

    /**
     * The three paths come from the caller: the template file, the single file swapped into the
     * template, and the render output.
     */
    public MattingRenderSubscriber(MattingDownloadFunction mattingDownloadFunction, String str, String str2, String str3) {
        this.task = mattingDownloadFunction;
        this.templatePath = str;
        this.replaceablePath = str2;
        this.outputPath = str3;
    }

    @Override
    public final void subscribe(final ObservableEmitter<Pair<String, String>> emitter) {
        String str = null;
        String str2;
        Intrinsics.checkNotNullParameter(emitter, "it");
        SXTemplate sXTemplate = new SXTemplate(this.templatePath, SXTemplate.TemplateUsage.kForRender);
        // Exactly one replaceable slot is filled, and the template is committed before a render is
        // built from it.
        sXTemplate.setReplaceableFilePaths(new String[]{this.replaceablePath});
        sXTemplate.setResolutionRatio(SXTemplate.SXResolutionRatio.Ratio100);
        sXTemplate.commit();
        MattingHeadProcessActivity activity = this.task.getActivity();
        // The render is kept on the activity, and every later step reads it back through the
        // activity's getter.
        activity.setSxTemplateRender(new SXTemplateRender(sXTemplate, null, this.outputPath));
        SXRender sXRender = this.task.getActivity().getSxTemplateRender();
        if (sXRender != null) {
            // The listener is set before either start call below, so it is in place for every
            // callback of the run.
            sXRender.setRenderListener(new SXRenderListener() {
                @Override
                public final void onCancel() {
                    emitter.onComplete();
                }

                @Override
                public final void onFinish(boolean z, String str) {
                    // A failed render becomes an error carrying the engine's message; a successful
                    // one emits one pair of replaceable path and output path. Completion is
                    // signalled in both cases.
                    if (!z) {
                        emitter.onError(new Exception(str));
                    } else {
                        MattingRenderSubscriber taskSubscriber = MattingRenderSubscriber.this;
                        emitter.onNext(new Pair<>(taskSubscriber.replaceablePath, taskSubscriber.outputPath));
                    }
                    emitter.onComplete();
                }

                @Override
                public final void onStart() {
                }

                @Override
                public final void onUpdate(final int i) {
                    // Progress updates that arrive after the activity is destroyed are dropped.
                    // Others are applied on the UI thread because they touch a view.
                    if (!MattingRenderSubscriber.this.task.getActivity().isDestroyed()) {
                        MattingRenderSubscriber.this.task.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                RectProgressView rectProgressView = (RectProgressView) MattingRenderSubscriber.this.task.getActivity().findViewCached(R.id.rpv_progress);
                                RectProgressView rectProgressView2 = (RectProgressView) MattingRenderSubscriber.this.task.getActivity().findViewCached(R.id.rpv_progress);
                                float widthProgress = rectProgressView2.getWidthProgress();
                                float f = 1.0f;
                                RectProgressView rectProgressView3 = (RectProgressView) MattingRenderSubscriber.this.task.getActivity().findViewCached(R.id.rpv_progress);
                                // The bar moves from its current value by i percent of what
                                // remains: at 0.4 with i = 50 it becomes 0.4 + 0.6 * 50 / 100 =
                                // 0.7. The base is re-read on each update, so successive updates
                                // build on one another.
                                rectProgressView.setProgress(((f - rectProgressView3.getWidthProgress()) * ((float) i)) / 100.0f + widthProgress);
                            }
                        });
                    }
                }
            });
        }
        License instance = License.instance();
        Intrinsics.checkNotNullExpressionValue(instance, "License.instance()");
        // With a license already valid, the render starts at once and the app config is not
        // consulted.
        if (instance.isValid()) {
            SXTemplateRender sXTemplateRender = this.task.getActivity().getSxTemplateRender();
            if (sXTemplateRender != null) {
                sXTemplateRender.start();
            }
            return;
        }
        AppConfigManager appConfigManager = AppConfigManager.INSTANCE;
        AppConfigBean appConfigBean = appConfigManager.getAppConfigBean();
        LicenseConfig licenseConfig;
        if (appConfigBean != null && (licenseConfig = appConfigBean.getLicense_config()) != null) {
            str2 = licenseConfig.getNew_license();
        } else {
            str2 = null;
        }
        // If the app config has no replacement license, the source ends with an error; the render
        // object stays on the activity but is never started.
        if (str2 == null) {
            emitter.onError(new IllegalArgumentException());
            return;
        }
        AppConfigBean appConfigBean2 = appConfigManager.getAppConfigBean();
        if (appConfigBean2 != null) {
            LicenseConfig licenseConfig2 = appConfigBean2.getLicense_config();
            if (licenseConfig2 != null) {
                str = licenseConfig2.getNew_license();
            }
        }
        License init = License.init(str);
        Intrinsics.checkNotNullExpressionValue(init, "license");
        // The config license is applied and checked, and only a valid one lets the render start.
        if (init.isValid()) {
            SXTemplateRender sXTemplateRender2 = this.task.getActivity().getSxTemplateRender();
            if (sXTemplateRender2 != null) {
                sXTemplateRender2.start();
            }
        } else {
            emitter.onError(new IllegalArgumentException());
        }
    }
}
