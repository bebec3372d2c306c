/*
 * Click handler that closes the activity's progress dialog, calling onResume when it was showing,
 * and cancels the render stored in a shared array.
 */
package app.template.layout.editor;

import android.view.View;

import com.shixing.sxvideoengine.SXTemplateRender;
import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

public class CancelRenderClickListener implements View.OnClickListener {

    public final TemplateEditActivity activity;
    public final SXTemplateRender[] renders;

    public CancelRenderClickListener(TemplateEditActivity activity, SXTemplateRender[] renders) {
        this.activity = activity;
        this.renders = renders;
    }

    @Override
    public void onClick(View view) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.onResume();
        }
        // Slot 0 stays null until a render is created, so an earlier click only affects the
        // dialog.
        if (renders[0] != null) {
            renders[0].cancel();
        }
    }
}
