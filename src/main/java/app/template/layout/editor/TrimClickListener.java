package app.template.layout.editor;

import android.view.View;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

/**
 * Click handler that passes the clicked view straight to the template edit activity's trim method
 * and does nothing else.
 */
public final class TrimClickListener implements View.OnClickListener {

    public final TemplateEditActivity activity;

    public TrimClickListener(TemplateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.trim(view);
    }
}
