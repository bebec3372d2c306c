/*
 * Click handler that passes the clicked view straight to the template edit activity's cutout
 * method and does nothing else.
 */
package app.template.layout.editor;

import android.view.View;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

public final class CutoutClickListener implements View.OnClickListener {

    public final TemplateEditActivity activity;

    public CutoutClickListener(TemplateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.cutout(view);
    }
}
