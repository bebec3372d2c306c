package app.template.layout.editor;

import android.view.View;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

/**
 * Click handler that passes the clicked view straight to the template edit activity's replace
 * method and does nothing else.
 */
public final class ReplaceClickListener implements View.OnClickListener {

    public final TemplateEditActivity activity;

    public ReplaceClickListener(TemplateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.replace(view);
    }
}
