package unnamed;

import android.view.View;

import app.listener.RatingStarsUpdater;

/**
 * Uses the same star mapping as the rating click listener but calls run. Action 0 to 4
 * gives ratings 1 to 5, so action 4 sets 5. Other actions throw NullPointerException.
 */
public final class RatingStarsUpdateClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public RatingStarsUpdateClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((RatingStarsUpdater) this.target).run(1);
                return;
            case 1:
                ((RatingStarsUpdater) this.target).run(2);
                return;
            case 2:
                ((RatingStarsUpdater) this.target).run(3);
                return;
            case 3:
                ((RatingStarsUpdater) this.target).run(4);
                return;
            case 4:
                ((RatingStarsUpdater) this.target).run(5);
                return;
            default:
                throw null;
        }
    }
}
