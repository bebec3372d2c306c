/*
 * Handles the submit button of a rating dialog. It logs the chosen rating. If a star was picked,
 * ratings of 4 or 5 open the app's market page and lower ratings open the rate-us dialog, and the
 * app stores whether the rating was at least 4. With no pick it only shows a toast. rating and
 * rated are Ref holders, so values written elsewhere, for example by RatingStarsUpdater, are read
 * here at click time.
 */
package app.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.BaseActivity;

import app.analytics.AnalyticsKt;
import app.data.media.TemplateStore;
import app.prefs.event.EventLogger;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import kotlin.jvm.internal.Ref;

public final class RateClickListener implements View.OnClickListener {
    public final View view;
    public final Ref.IntRef rating;
    public final Ref.BooleanRef rated;
    public final BaseActivity activity;
    public final Dialog dialog;

    public RateClickListener(View view, Ref.IntRef rating, Ref.BooleanRef rated, BaseActivity activity, Dialog dialog) {
        this.view = view;
        this.rating = rating;
        this.rated = rated;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        // The rating is logged before any check, so it is logged even when no star was chosen.
        AnalyticsKt.trackRateInterButtonClick(EventLogger.INSTANCE, this.rating.element);
        if (this.rated.element) {
            if (this.rating.element >= 4) {
                StringBuilder builder = new StringBuilder("market://details?id=");
                Context context = this.view.getContext();
                String uri = builder.append(context.getPackageName()).toString();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(uri));
                this.activity.startActivity(intent);
                this.dialog.dismiss();
            } else {
                TemplateStore.INSTANCE.safeDismiss(this.dialog);
                BaseActivity.showRateUsDialog(this.activity);
            }
            // Stored after either branch: true only for 4 or 5, so a rating of 3 stores false.
            AppPrefs.setRated(SharedPrefs.INSTANCE, this.rating.element >= 4);
        } else {
            BaseActivity baseActivity = this.activity;
            String string = this.view.getContext().getString(R.string.pleasr_rate_first);
            TemplateStore.showToast(string);
        }
    }
}
