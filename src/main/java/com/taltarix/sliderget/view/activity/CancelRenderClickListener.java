/*
 * Cancel-button handler for the render dialog. It dismisses the dialog and, if a render object is
 * already in the shared holder, cancels that render.
 */
package com.taltarix.sliderget.view.activity;

import android.app.Dialog;
import android.view.View;

import app.data.media.TemplateStore;

import com.shixing.sxvideoengine.SXTemplateRender;

import kotlin.jvm.internal.Ref;

public final class CancelRenderClickListener implements View.OnClickListener {
    public final Dialog savingDialog;
    public final Ref.ObjectRef renderRef;

    public CancelRenderClickListener(Dialog savingDialog, Ref.ObjectRef renderRef) {
        this.savingDialog = savingDialog;
        this.renderRef = renderRef;
    }

    @Override
    public final void onClick(View it) {
        TemplateStore.INSTANCE.safeDismiss(this.savingDialog);
        // RenderOnSubscribe.subscribe fills this holder on the render thread. Before that the
        // element is null, so a tap only closes the dialog.
        SXTemplateRender render = (SXTemplateRender) this.renderRef.element;
        if (render != null) {
            render.cancel();
        }
    }
}
