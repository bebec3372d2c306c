package app.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.BaseActivity;

/**
 * Redraws the five star buttons for a chosen rating and records that rating in the holders passed
 * in.
 */
public final class RatingStarsUpdater extends a0.y.c.k implements a0.y.b.l<Integer, a0.s> {
    public final View view;
    public final a0.y.c.w selectedRating;
    public final a0.y.c.u rated;
    public final BaseActivity activity;
    public final Dialog dialog;

    public RatingStarsUpdater(View view, a0.y.c.w selectedRating, a0.y.c.u rated, BaseActivity activity, Dialog dialog) {
        super(1);
        this.view = view;
        this.selectedRating = selectedRating;
        this.rated = rated;
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The rating and the rated flag are stored before any view work, so they are set even for a
     * value outside 1 to 5.
     */
    public final void run(int rating) {
        this.selectedRating.a = rating;
        this.rated.a = true;
        ((ImageButton) this.view.findViewById(R.id.ib_star1)).setImageResource(R.drawable.ic_rate_star_unchecked);
        ((ImageButton) this.view.findViewById(R.id.ib_star2)).setImageResource(R.drawable.ic_rate_star_unchecked);
        ((ImageButton) this.view.findViewById(R.id.ib_star3)).setImageResource(R.drawable.ic_rate_star_unchecked);
        ((ImageButton) this.view.findViewById(R.id.ib_star4)).setImageResource(R.drawable.ic_rate_star_unchecked);
        ((ImageButton) this.view.findViewById(R.id.ib_star5)).setImageResource(R.drawable.ic_rate_star_unchecked);
        // All five stars were reset to unchecked above, so each branch only checks stars 1 to N.
        // For example, rating 3 after an earlier 5 checks stars 1 to 3 and leaves 4 and 5
        // unchecked.
        if (rating != 1) {
            if (rating != 2) {
                if (rating != 3) {
                    if (rating != 4) {
                        // A rating outside 1 to 5 leaves every star unchecked and never calls
                        // onRatingSelected.
                        if (rating == 5) {
                            ((ImageButton) this.view.findViewById(R.id.ib_star1)).setImageResource(R.drawable.ic_rate_star_checked);
                            ((ImageButton) this.view.findViewById(R.id.ib_star2)).setImageResource(R.drawable.ic_rate_star_checked);
                            ((ImageButton) this.view.findViewById(R.id.ib_star3)).setImageResource(R.drawable.ic_rate_star_checked);
                            ((ImageButton) this.view.findViewById(R.id.ib_star4)).setImageResource(R.drawable.ic_rate_star_checked);
                            ((ImageButton) this.view.findViewById(R.id.ib_star5)).setImageResource(R.drawable.ic_rate_star_checked);
                            // onRatingSelected runs only after the stars for this rating are
                            // drawn.
                            this.activity.onRatingSelected();
                            return;
                        }
                        return;
                    }
                    ((ImageButton) this.view.findViewById(R.id.ib_star1)).setImageResource(R.drawable.ic_rate_star_checked);
                    ((ImageButton) this.view.findViewById(R.id.ib_star2)).setImageResource(R.drawable.ic_rate_star_checked);
                    ((ImageButton) this.view.findViewById(R.id.ib_star3)).setImageResource(R.drawable.ic_rate_star_checked);
                    ((ImageButton) this.view.findViewById(R.id.ib_star4)).setImageResource(R.drawable.ic_rate_star_checked);
                    this.activity.onRatingSelected();
                    return;
                }
                ((ImageButton) this.view.findViewById(R.id.ib_star1)).setImageResource(R.drawable.ic_rate_star_checked);
                ((ImageButton) this.view.findViewById(R.id.ib_star2)).setImageResource(R.drawable.ic_rate_star_checked);
                ((ImageButton) this.view.findViewById(R.id.ib_star3)).setImageResource(R.drawable.ic_rate_star_checked);
                this.activity.onRatingSelected();
                return;
            }
            ((ImageButton) this.view.findViewById(R.id.ib_star1)).setImageResource(R.drawable.ic_rate_star_checked);
            ((ImageButton) this.view.findViewById(R.id.ib_star2)).setImageResource(R.drawable.ic_rate_star_checked);
            this.activity.onRatingSelected();
            return;
        }
        ((ImageButton) this.view.findViewById(R.id.ib_star1)).setImageResource(R.drawable.ic_rate_star_checked);
        this.activity.onRatingSelected();
    }

    @Override
    public a0.s invoke(Integer rating) {
        run(rating.intValue());
        return a0.s.a;
    }
}
