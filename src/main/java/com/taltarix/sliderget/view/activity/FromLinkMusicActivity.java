/*
 * Screen where the user pastes a link to download music from. initData wires the back button and
 * keeps the download icon's selected state in step with whether the link field holds text.
 * Download taps go to DownloadClickListener, which reads the field and keeps its progress dialog
 * in progressDialog. Views are looked up through a per-activity id-to-view cache.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.data.media.TemplateStore;

import com.taltarix.premoment.R;

import java.util.HashMap;

public final class FromLinkMusicActivity extends BaseActivity {
    /**
     * Set by DownloadClickListener when a download starts and dismissed from its callbacks; null
     * before the first download.
     */
    public Dialog progressDialog;
    public HashMap viewCache6;

    @Override
    public int getLayoutId() {
        return R.layout.activity_from_link_music;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        TemplateStore templateStore = TemplateStore.INSTANCE;
        ImageView imageView = (ImageView) findViewCached(R.id.iv_back);
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_back");
        imageView.setOnClickListener(new BackClickListener(imageView, 500, this));
        ((EditText) findViewCached(R.id.et_download_link)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                ImageView imageView2 = (ImageView) FromLinkMusicActivity.this.findViewCached(R.id.iv_download);
                Intrinsics.checkNotNullExpressionValue(imageView2, "iv_download");
                // One typed character is enough to select the icon, and clearing the field
                // deselects it. Selection only changes its look; empty-field taps are filtered in
                // DownloadClickListener.
                imageView2.setSelected(charSequence != null && charSequence.length() > 0);
            }
        });
        ImageView imageView2 = (ImageView) findViewCached(R.id.iv_download);
        Intrinsics.checkNotNullExpressionValue(imageView2, "iv_download");
        imageView2.setOnClickListener(new DownloadClickListener(imageView2, 500, this));
    }

    @Override
    public View findViewCached(int i) {
        // The map is created on first lookup. A null result from findViewById is stored too, but
        // get then returns null again, so a missing id is looked up anew on every call.
        if (this.viewCache6 == null) {
            this.viewCache6 = new HashMap();
        }
        View view = (View) this.viewCache6.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache6.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
