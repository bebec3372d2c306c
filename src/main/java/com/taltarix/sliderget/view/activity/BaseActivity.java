/*
 * Base activity that inflates each subclass's layout into a shared shell (activity_base) and
 * offers ready-made modal dialogs. onCreate sets a light status bar, inflates getLayoutId into
 * root_view, then calls initViews before initData. It then shows or hides a padding view according
 * to shouldShowPadding. Lookups go through a per-activity id-to-view cache. None of the dialog
 * helpers can be cancelled by an outside touch.
 */
package com.taltarix.sliderget.view.activity;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.listener.RateFeedbackSendClickListener;
import app.listener.RateNotNowClickListener;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.button.MaterialButton;
import com.taltarix.premoment.R;

import java.util.HashMap;
import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Maps view ids to views found earlier. It is created lazily on first lookup.
     */
    public HashMap viewCache;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initViews();

    public final void onLayoutReady() {
    }

    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null result from findViewById is also stored, but since get then returns null again,
        // later calls repeat the search.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarLightMode(this, true);
        setContentView(R.layout.activity_base);
        // Subclass views become children of root_view, so initViews can already find them through
        // findViewCached.
        View.inflate(this, getLayoutId(), (ConstraintLayout) findViewCached(R.id.root_view));
        this.initViews();
        this.initData();

        if (shouldShowPadding()) {
            View mViewAdPadding = findViewCached(R.id.view_padding);
            mViewAdPadding.setVisibility(View.VISIBLE);
        } else {

            View mViewAdPadding = findViewCached(R.id.view_padding);
            mViewAdPadding.setVisibility(View.GONE);
        }

    }

    /**
     * Subclasses override this to hide view_padding. The default shows it.
     */
    public boolean shouldShowPadding() {
        return true;
    }

    /**
     * A non-cancelable spinner dialog stretched to the display size. If the window or display is
     * unavailable, point stays 0x0 and that is the size passed to setLayout.
     */
    public final Dialog showProgressDialog() {
        BaseActivity $receiver = this;
        Dialog dialog = new Dialog($receiver, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_progressbar);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.create();
        dialog.show();
        Point point = new Point();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager windowManager = window.getWindowManager();
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    defaultDisplay.getSize(point);
                }
            }
        }
        window = dialog.getWindow();
        if (window != null) {
            window.setLayout(point.x, point.y);
        }
        return dialog;
    }

    public final Dialog showAiCutoutDialog() {
        BaseActivity $receiver = this;
        Dialog dialog = new Dialog($receiver, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_ai_coutout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.create();
        dialog.show();
        Point point = new Point();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager windowManager = window.getWindowManager();
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    defaultDisplay.getSize(point);
                }
            }
        }
        window = dialog.getWindow();
        if (window != null) {
            // Width is 78% of the screen width and height is 83% of that width. Example: 1080px
            // gives 842 by 699.
            window.setLayout((int) (((float) point.x) * 0.78f), (int) ((((float) point.x) * 0.78f) * 0.83));
        }
        return dialog;
    }

    public final Dialog showRewardWatermarkDialog() {
        BaseActivity $receiver = this;
        Dialog dialog = new Dialog($receiver, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_reward_rm_watermark);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.create();
        dialog.show();
        ((ImageView) dialog.findViewById(R.id.iv_close)).setOnClickListener(new CloseDialogListener(dialog));
        return dialog;
    }

    public final Dialog showSavedDialog() {
        BaseActivity $receiver = this;
        Dialog dialog = new Dialog($receiver, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_saved);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.create();
        dialog.show();
        ((TextView) dialog.findViewById(R.id.tv_cancel)).setOnClickListener(new DismissDialogListener(dialog));
        return dialog;
    }

    /**
     * A static helper that takes the activity as an argument. Unlike the others, this dialog can
     * be closed with back, though not by an outside touch. An impression event is logged only when
     * a sink is set.
     */
    public static final Dialog showRateUsDialog(BaseActivity $receiver) {
        Objects.requireNonNull($receiver);

        BaseActivity baseActivity = $receiver;
        Dialog dialog = new Dialog(baseActivity, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_rate_us);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.create();
        dialog.show();
        HashMap params = new HashMap();
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.logEvent("RateInterFeedbackImpression", params);
        }
        ((AppCompatButton) dialog.findViewById(R.id.btn_send_feedback)).setOnClickListener(new RateFeedbackSendClickListener(dialog, $receiver));
        ((MaterialButton) dialog.findViewById(R.id.btm_not_now)).setOnClickListener(new RateNotNowClickListener(dialog));
        return dialog;
    }
}
