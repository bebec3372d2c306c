package app.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.BaseActivity;

import app.analytics.AnalyticsKt;
import app.common.EventParamsBuilder;
import app.data.media.TemplateStore;
import app.prefs.event.EventLogger;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import app.ui.ToastHelper;

/**
 * Handles the rate dialog's confirm click. A rating must be chosen first, then the result depends
 * on the score.
 */
public final class RateClickListener implements View.OnClickListener {
    public final View view;
    public final a0.y.c.w rating;
    public final a0.y.c.u rated;
    public final BaseActivity activity;
    public final Dialog dialog;

    public RateClickListener(View view, a0.y.c.w rating, a0.y.c.u rated, BaseActivity activity, Dialog dialog) {
        this.view = view;
        this.rating = rating;
        this.rated = rated;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        // The click is logged with the current rating before the rated check, so clicks with no
        // rating are logged too.
        AnalyticsKt.trackRateInterButtonClick(EventLogger.INSTANCE, this.rating.a);
        if (this.rated.a) {
            if (this.rating.a >= 4) {
                StringBuilder builder = EventParamsBuilder.builderOf("market://details?id=");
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
            // The stored value is true only for four or more stars.
            AppPrefs.setRated(SharedPrefs.INSTANCE, this.rating.a >= 4);
        } else {
            // With no rating chosen, only a toast appears. The dialog stays open and prefs are not
            // changed.
            BaseActivity baseActivity = this.activity;
            String string = this.view.getContext().getString(R.string.pleasr_rate_first);
            ToastHelper.showToast(baseActivity, string);
        }
    }
}
