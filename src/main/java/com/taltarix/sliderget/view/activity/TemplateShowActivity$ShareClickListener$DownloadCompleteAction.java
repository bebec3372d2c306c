/*
 * Completion step of the preview download started by the share button: when the download
 * observable completes, it shares the template file at the path for the model it was built with,
 * through ShareHelper. The dialog argument is not kept, because the doFinally action dismisses it.
 */
package com.taltarix.sliderget.view.activity;

import android.app.Dialog;

import app.data.media.TemplateFiles;
import app.prefs.share.ShareHelper;

import com.taltarix.sliderget.model.TemplateEffectModel;

import java.io.File;

import io.reactivex.functions.Action;

public final class TemplateShowActivity$ShareClickListener$DownloadCompleteAction implements Action {
    public final TemplateEffectModel $templateEffectModel;
    public final TemplateShowActivity$ShareClickListener this$0;

    public TemplateShowActivity$ShareClickListener$DownloadCompleteAction(TemplateEffectModel templateEffectModel, TemplateShowActivity$ShareClickListener templateShowActivity$ShareClickListener, Dialog dialog) {
        this.$templateEffectModel = templateEffectModel;
        this.this$0 = templateShowActivity$ShareClickListener;
    }

    @Override
    public final void run() {
        ShareHelper.shareFile(this.this$0.activity, "", new File(TemplateFiles.INSTANCE.getTemplatePath(this.$templateEffectModel.getTemplateId())), "more", "");
    }
}
