/*
 * A click listener for five rating stars. Action codes 0 to 4 call showRating on the target with
 * the code plus one, so code 2 shows rating 3. Any other code throws NullPointerException.
 */
package unnamed;

import android.view.View;

import app.listener.RatingStarClickHandler;

public final class RatingStarClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Must be a RatingStarClickHandler, because it is cast on every click.
     */
    public final Object target;

    public RatingStarClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((RatingStarClickHandler) this.target).showRating(1);
                return;
            case 1:
                ((RatingStarClickHandler) this.target).showRating(2);
                return;
            case 2:
                ((RatingStarClickHandler) this.target).showRating(3);
                return;
            case 3:
                ((RatingStarClickHandler) this.target).showRating(4);
                return;
            case 4:
                ((RatingStarClickHandler) this.target).showRating(5);
                return;
            default:
                throw null;
        }
    }
}
