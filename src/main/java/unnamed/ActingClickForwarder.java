/*
 * Routes a view click to the held activity's onClick(view). Every index from 0 to 5 makes the same
 * call, so the index selects no different behavior. The activity is cast to ActingActivity only
 * when a click arrives, so an object of another type fails at that point and not at construction.
 */
package unnamed;

import android.view.View;

import com.taltarix.sliderget.view.activity.ActingActivity;

public final class ActingClickForwarder implements View.OnClickListener {
    public final Object activity;
    public final int index;

    public ActingClickForwarder(int index, Object activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ((ActingActivity) this.activity).onClick(view);
                return;
            case 1:
                ((ActingActivity) this.activity).onClick(view);
                return;
            case 2:
                ((ActingActivity) this.activity).onClick(view);
                return;
            case 3:
                ((ActingActivity) this.activity).onClick(view);
                return;
            case 4:
                ((ActingActivity) this.activity).onClick(view);
                return;
            case 5:
                ((ActingActivity) this.activity).onClick(view);
                return;
            // Any other index reaches throw null, which raises a NullPointerException on the
            // click.
            default:
                throw null;
        }
    }
}
