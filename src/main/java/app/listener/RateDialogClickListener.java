/*
 * Submit handler for the rating dialog. It logs the chosen star count, then either routes the user
 * on or asks for a rating first. The rating and the chosen flag are held in shared Ref objects, so
 * their values are read at click time rather than at construction.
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
import app.prefs.store.SharedPrefs;
import app.prefs.event.EventLogger;
import app.prefs.store.AppPrefs;
import app.data.media.TemplateStore;
import kotlin.jvm.internal.Ref;

public final class RateDialogClickListener implements View.OnClickListener {
    public final Ref.IntRef rating;
    public final Ref.BooleanRef rated;
    public final BaseActivity activity;
    public final Dialog dialog;
    public final View view;

    public RateDialogClickListener(View view, Ref.IntRef rating, Ref.BooleanRef rated, BaseActivity activity, Dialog dialog) {
        this.view = view;
        this.rating = rating;
        this.rated = rated;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        AnalyticsKt.trackRateInterButtonClick(EventLogger.INSTANCE, this.rating.element);
        if (this.rated.element) {
            // Four or more stars opens this package's page through the market: scheme. Lower
            // ratings close this dialog and open the rate-us dialog instead.
            if (this.rating.element >= 4) {
                String str = "market://details?id=";
                Context context = this.view.getContext();
                String str2 = new StringBuilder(str).append(context.getPackageName()).toString();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(str2));
                this.activity.startActivity(intent);
                this.dialog.dismiss();
            } else {
                this.dialog.dismiss();
                BaseActivity.showRateUsDialog(this.activity);
            }
            SharedPrefs sharedPrefs = SharedPrefs.INSTANCE;
            // Stores true only for four or more stars, so a rating of 3 records false.
            AppPrefs.setRated(sharedPrefs, this.rating.element >= 4);
            return;
        }
        // With no rating chosen yet, the dialog stays open and a prompt toast is shown.
        TemplateStore.showToast(this.view.getContext().getString(R.string.pleasr_rate_first));
    }
}
