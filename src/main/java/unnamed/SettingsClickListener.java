/*
 * Dispatches one tap on a settings row, chosen by clickType, through the fragment held in host and
 * its activity. Most rows first send a named event with an empty property map to EventLogger.sink
 * when a sink is set; rows 5, 7 and 8 send none. The actions are: the purchase screen, an email
 * chooser, store and web pages through VIEW intents, and a version check that shows either a dot
 * or a dialog. The rest are a share sheet carrying an image saved from a drawable, the guide
 * screen, and back navigation. Launches of outside apps sit in try blocks whose exceptions are
 * dropped, or logged in the case of sharing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.listener.DismissViewListener;
import app.fragments.SettingFragment;
import app.data.media.DialogUtils;
import app.data.media.ImageUtils2;
import app.main.core.util.StoragePaths;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.blankj.utilcode.util.FileUtils;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.BaseActivity;
import com.taltarix.sliderget.view.activity.HomeActivity;
import com.taltarix.sliderget.view.activity.HomeGuideActivity;
import com.taltarix.sliderget.view.activity.PurchaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the settings screen. host must be a SettingFragment, and clickType picks the
 * row: 0 pro, 1 feedback, 2 rate, 3 terms, 4 privacy, 5 version, 6 share, 7 guide, 8 back.
 */
public final class SettingsClickListener implements View.OnClickListener {

    /**
     * Fixed for the listener's life, so each row needs its own instance.
     */
    public final int clickType;

    /**
     * Cast to SettingFragment on every tap, so any other host object throws ClassCastException.
     */
    public final Object host;

    public SettingsClickListener(int i, Object obj) {
        this.clickType = i;
        this.host = obj;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog;
        String str = "";
        // Rows 2 and 5 both use obj for the package name, and it stays null when no activity is
        // attached. Appending that null String writes the text null, giving a store link that ends
        // in id=null.
        Object obj = null;
        switch (this.clickType) {
            case 0:
                Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$SettingProClick");
                HashMap hashMap = new HashMap();
                EventSink eventSink = EventLogger.sink;
                if (eventSink != null) {
                    eventSink.track("SettingProClick", hashMap);
                }
                // Without an attached activity no purchase screen opens, though the event has
                // already been sent.
                FragmentActivity activity = ((SettingFragment) this.host).getActivity();
                if (activity != null) {
                    Intrinsics.checkNotNullExpressionValue(activity, "it");
                    PurchaseActivity.launch(activity, "SettingProClick");
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$SettingFeedbackClick");
                HashMap hashMap2 = new HashMap();
                EventSink eventSink2 = EventLogger.sink;
                if (eventSink2 != null) {
                    eventSink2.track("SettingFeedbackClick", hashMap2);
                }
                if (((SettingFragment) this.host).getActivity() != null) {
                    Activity activity2 = ((SettingFragment) this.host).getActivity();
                    // SENDTO with a mailto Uri matches only apps that handle email addresses. The
                    // subject and body are preset, and the chooser shows its own title.
                    Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:support@mail.example"));
                    intent.putExtra("android.intent.extra.SUBJECT", "Feedback from Promoment");
                    intent.putExtra("android.intent.extra.TEXT", "#Feedback");
                    if (activity2 != null) {
                        activity2.startActivity(Intent.createChooser(intent, "Select an app for sending Email"));
                        return;
                    }
                    return;
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$SettingRateClick");
                HashMap hashMap3 = new HashMap();
                EventSink eventSink3 = EventLogger.sink;
                if (eventSink3 != null) {
                    eventSink3.track("SettingRateClick", hashMap3);
                }
                // Builds a market link from this app's package name and opens it. The catch drops
                // any failure, such as no app handling market links or a fragment with no
                // activity.
                try {
                    StringBuilder builder = new StringBuilder().append("market://details?id=");
                    SettingFragment settingsFragment = (SettingFragment) this.host;
                    Activity activity3 = settingsFragment.getActivity();
                    if (activity3 != null) {
                        obj = activity3.getPackageName();
                    }
                    builder.append((String) obj);
                    Intent rateIntent = new Intent("android.intent.action.VIEW");
                    rateIntent.setData(Uri.parse(builder.toString()));
                    SettingFragment settingsFragment2 = (SettingFragment) this.host;
                    settingsFragment2.startActivity(rateIntent);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 3:
                Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$SettingTermsClick");
                HashMap hashMap4 = new HashMap();
                EventSink eventSink4 = EventLogger.sink;
                if (eventSink4 != null) {
                    eventSink4.track("SettingTermsClick", hashMap4);
                }
                // The web intent is built outside the try, so only starting it can fail, and that
                // failure is dropped without feedback.
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://docs.example/terms"));
                try {
                    SettingFragment settingsFragment3 = (SettingFragment) this.host;
                    settingsFragment3.startActivity(intent2);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 4:
                Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$SettingPrivacyClick");
                HashMap hashMap5 = new HashMap();
                EventSink eventSink5 = EventLogger.sink;
                if (eventSink5 != null) {
                    eventSink5.track("SettingPrivacyClick", hashMap5);
                }
                // Follows the same pattern as row 3, but for the privacy page.
                Intent intent3 = new Intent("android.intent.action.VIEW", Uri.parse("https://privacy.example/policy"));
                try {
                    SettingFragment settingsFragment4 = (SettingFragment) this.host;
                    settingsFragment4.startActivity(intent3);
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 5:
                // View visibility 0 is VISIBLE. While the dot shows, the row opens the same store
                // link as row 2 but sends no event.
                View cachedView = ((SettingFragment) this.host).getCachedView(R.id.view_newVersion_dot);
                Intrinsics.checkNotNullExpressionValue(cachedView, "view_newVersion_dot");
                if (cachedView.getVisibility() == 0) {
                    try {
                        StringBuilder builder2 = new StringBuilder().append("market://details?id=");
                        SettingFragment settingsFragment5 = (SettingFragment) this.host;
                        Activity activity4 = settingsFragment5.getActivity();
                        if (activity4 != null) {
                            obj = activity4.getPackageName();
                        }
                        builder2.append((String) obj);
                        Intent rateIntent2 = new Intent("android.intent.action.VIEW");
                        rateIntent2.setData(Uri.parse(builder2.toString()));
                        SettingFragment settingsFragment6 = (SettingFragment) this.host;
                        settingsFragment6.startActivity(rateIntent2);
                        return;
                    } catch (Exception e3) {
                        return;
                    }
                } else {
                    FragmentActivity hostActivity = ((SettingFragment) this.host).getActivity();
                    // A progress dialog appears only when the host activity extends BaseActivity.
                    // Otherwise dialog stays null and the later dismiss calls are skipped.
                    BaseActivity progressHost = (BaseActivity) (!(hostActivity instanceof BaseActivity) ? null : hostActivity);
                    if (progressHost != null) {
                        dialog = progressHost.showProgressDialog();
                    } else {
                        dialog = null;
                    }
                    // The activity is fetched again, and the row returns at once if it is null
                    // here.
                    Context activity5 = ((SettingFragment) this.host).getActivity();
                    if (activity5 != null) {
                        Intrinsics.checkNotNullExpressionValue(activity5, "it");
                        Intrinsics.checkNotNullParameter(activity5, "context");
                        try {
                            Context applicationContext = activity5.getApplicationContext();
                            Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
                            // Reads this app's own versionName with flags 0. NameNotFoundException
                            // is the only failure caught, and it leaves str empty.
                            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(activity5.getPackageName(), 0);
                            Intrinsics.checkNotNullExpressionValue(packageInfo, "context.applicationConte…o(context.packageName, 0)");
                            String str2 = packageInfo.versionName;
                            Intrinsics.checkNotNullExpressionValue(str2, "packageInfo.versionName");
                            str = str2;
                        } catch (PackageManager.NameNotFoundException e4) {
                            // On this path str stays empty, so it is also the log tag and never
                            // matches the version below. The dot is then revealed.
                            Log.e(str, e4.getMessage());
                        }
                        // Any version name other than "1.0.3" reveals the dot, as the fragment
                        // does, and only while dotShown is false. "1.0.3" opens the version dialog.
                        if (!Intrinsics.areEqual(str, "1.0.3")) {
                            if (!((SettingFragment) this.host).dotShown) {
                                View cachedView2 = ((SettingFragment) this.host).getCachedView(R.id.view_newVersion_dot);
                                Intrinsics.checkNotNullExpressionValue(cachedView2, "view_newVersion_dot");
                                cachedView2.setVisibility(0);
                            }
                            if (dialog != null) {
                                // The progress dialog is dismissed on both outcomes, after the dot
                                // or the version dialog has been handled.
                                DialogUtils.INSTANCE.safeDismiss(dialog);
                                return;
                            }
                            return;
                        }
                        FragmentActivity activity6 = ((SettingFragment) this.host).getActivity();
                        FragmentActivity baseActivity = activity6;
                        if (baseActivity != null) {
                            // The version dialog closes on back but not on a touch outside it. Its
                            // confirm button gets a DismissViewListener built on this same dialog.
                            Dialog dialog2 = new Dialog(baseActivity, R.style.BaseDialog);
                            dialog2.setContentView(R.layout.dialog_version);
                            dialog2.setCancelable(true);
                            dialog2.setCanceledOnTouchOutside(false);
                            dialog2.create();
                            dialog2.show();
                            ((Button) dialog2.findViewById(R.id.btn_confirm)).setOnClickListener(new DismissViewListener(dialog2));
                        }
                        if (dialog != null) {
                            DialogUtils.INSTANCE.safeDismiss(dialog);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
            case 6:
                Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$SettingShareClick");
                HashMap hashMap6 = new HashMap();
                EventSink eventSink6 = EventLogger.sink;
                if (eventSink6 != null) {
                    eventSink6.track("SettingShareClick", hashMap6);
                }
                FragmentActivity activity7 = ((SettingFragment) this.host).getActivity();
                // The share image is decoded from a bundled drawable and saved as share_app.gif in
                // the share_dir/ folder from StoragePaths. Every share reuses this fixed path, and
                // the save runs before the activity null check.
                Bitmap decodeResource = BitmapFactory.decodeResource(((SettingFragment) this.host).getResources(), R.drawable.share_app);
                Intrinsics.checkNotNullExpressionValue(decodeResource, "BitmapFactory.decodeReso…es, R.drawable.share_app)");
                String str3 = StoragePaths.INSTANCE.getDirectory("share_dir/") + "share_app.gif";
                FileUtils.createOrExistsFile(str3);
                ImageUtils2.saveBitmap$default(ImageUtils2.INSTANCE, decodeResource, str3, 0, null, 12);
                File file = new File(str3);
                String str4 = "\nI am using Premoment to create videos that wow the world. It's the sure fire way that gets your videos out there and noticed on social media. Tap the link and download now! https://link.example/download";
                Intrinsics.checkNotNullParameter(str4, "text");
                Intrinsics.checkNotNullParameter(file, "previewFile");
                Intrinsics.checkNotNullParameter("more", "packageName");
                Intrinsics.checkNotNullParameter("", "from");
                if (activity7 != null) {
                    try {
                        // FileProvider maps the file to a content Uri under the authority held in
                        // the provider_name string. It throws IllegalArgumentException when the
                        // file lies outside the provider's configured paths, and the catch below
                        // logs it.
                        Uri uriForFile = FileProvider.getUriForFile(activity7, activity7.getString(R.string.provider_name), file);
                        Intent intent4 = new Intent("android.intent.action.SEND");
                        intent4.setType("image/*");
                        // The literal "more" always equals itself, so no package is set and the
                        // chooser offers every app that accepts an image share.
                        if (!Intrinsics.areEqual("more", "more")) {
                            intent4.setPackage("more");
                        }
                        intent4.putExtra("android.intent.extra.STREAM", uriForFile);
                        // The text travels with the image stream, so receivers that read
                        // EXTRA_TEXT get the message and the link together.
                        intent4.putExtra("android.intent.extra.TEXT", str4);
                        Intrinsics.checkNotNullExpressionValue(uriForFile, "sourceUri");
                        Intrinsics.checkNotNullParameter(uriForFile, "photoURI");
                        Intrinsics.checkNotNullParameter(intent4, "intent");
                        // Every app that can receive the share gets read and write access to the file
                        PackageManager packageManager = activity7.getPackageManager();
                        // A null PackageManager or query result skips the grants, but the chooser
                        // still opens.
                        List<ResolveInfo> queryIntentActivities = packageManager != null ? packageManager.queryIntentActivities(intent4, 65536) : null;
                        if (queryIntentActivities != null) {
                            for (ResolveInfo resolveInfo : queryIntentActivities) {
                                String str5 = resolveInfo.activityInfo.packageName;
                                activity7.grantUriPermission(str5, uriForFile, 2);
                                activity7.grantUriPermission(str5, uriForFile, 1);
                            }
                        }
                        // The chooser is started for a result on the activity, not the fragment,
                        // so any result arrives in the activity's onActivityResult.
                        activity7.startActivityForResult(Intent.createChooser(intent4, "share to"), 1);
                        return;
                    } catch (Exception e5) {
                        Log.e("sharedUtils", "shareImgAndTextToMoreWays: " + e5);
                        return;
                    }
                } else {
                    return;
                }
            case 7:
                FragmentActivity activity8 = ((SettingFragment) this.host).getActivity();
                if (activity8 != null) {
                    Intrinsics.checkNotNullExpressionValue(activity8, "it");
                    Intrinsics.checkNotNullParameter(activity8, "context");
                    // Opens the guide screen with an explicit intent that carries no extras.
                    activity8.startActivity(new Intent(activity8, HomeGuideActivity.class));
                    return;
                }
                return;
            case 8:
                FragmentActivity activity9 = ((SettingFragment) this.host).getActivity();
                // Back is forwarded only when the host activity is a HomeActivity. In any other
                // activity the tap does nothing.
                HomeActivity homeActivity = (HomeActivity) (!(activity9 instanceof HomeActivity) ? null : activity9);
                if (homeActivity != null) {
                    homeActivity.onBackPressed();
                    return;
                }
                return;
            default:
                // Any clickType outside 0 to 8 throws a NullPointerException.
                throw null;
        }
    }
}
