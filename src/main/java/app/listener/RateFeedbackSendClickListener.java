/*
 * Handles the send-feedback button of the rating dialog. It logs a click event, dismisses the
 * dialog through TemplateStore, then opens a chooser for a feedback email with a fixed subject and
 * a #Rate body.
 */
package app.listener;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taltarix.sliderget.view.activity.BaseActivity;

import java.util.HashMap;

import app.data.media.TemplateStore;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import kotlin.jvm.internal.Intrinsics;

public final class RateFeedbackSendClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final BaseActivity activity;

    public RateFeedbackSendClickListener(Dialog dialog2, BaseActivity baseActivity) {
        this.dialog = dialog2;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$RateInterFeedbackSendClick");
        HashMap hashMap = new HashMap();
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            // The event is logged with an empty parameter map, and only when an event sink has
            // been set.
            sink.logEvent("RateInterFeedbackSendClick", hashMap);
        }
        TemplateStore.INSTANCE.safeDismiss(this.dialog);
        BaseActivity baseActivity = this.activity;
        Uri parse = Uri.parse("mailto:support@feedback.example");
        Intent intent = new Intent("android.intent.action.SENDTO", parse);
        intent.putExtra("android.intent.extra.SUBJECT", "Feedback from Promoment");
        intent.putExtra("android.intent.extra.TEXT", "#Rate");
        // The intent is built in every case; only the launch depends on the activity being
        // non-null.
        if (baseActivity != null) {
            baseActivity.startActivity(Intent.createChooser(intent, "Select an app for sending Email"));
        }
    }
}
