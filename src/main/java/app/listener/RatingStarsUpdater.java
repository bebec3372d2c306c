/*
 * Redraws a row of five star buttons for the rating the user picked and records that pick. The
 * Function1 entry point invoke unboxes the rating and calls run. run writes selectedRating, sets
 * rated to true, resets every star to unchecked, then checks stars 1 through the rating and calls
 * the activity's onLayoutReady. The two Ref fields are mutable holders, so whoever built them sees
 * the new rating and flag once run returns.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class RatingStarsUpdater extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final View view;
    /**
     * Both refs are written on every call, even for a value outside 1 to 5. So rated can be true
     * while all stars show unchecked.
     */
    public final Ref.IntRef selectedRating;
    public final Ref.BooleanRef rated;
    public final BaseActivity activity;
    public final Dialog dialog;

    public RatingStarsUpdater(View view, Ref.IntRef selectedRating, Ref.BooleanRef rated, BaseActivity activity, Dialog dialog) {
        super(1);
        this.view = view;
        this.selectedRating = selectedRating;
        this.rated = rated;
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * run expects 1 to 5. Resetting all five stars first means each call draws from a clean state:
     * going from 5 to 2 leaves stars 3 to 5 unchecked.
     */
    public final void run(int rating) {
        this.selectedRating.element = rating;
        this.rated.element = true;
        ((ImageButton) this.view.findViewById(R.id.ib_star1)).setImageResource(R.drawable.ic_rate_star_unchecked);
        ((ImageButton) this.view.findViewById(R.id.ib_star2)).setImageResource(R.drawable.ic_rate_star_unchecked);
        ((ImageButton) this.view.findViewById(R.id.ib_star3)).setImageResource(R.drawable.ic_rate_star_unchecked);
        ((ImageButton) this.view.findViewById(R.id.ib_star4)).setImageResource(R.drawable.ic_rate_star_unchecked);
        ((ImageButton) this.view.findViewById(R.id.ib_star5)).setImageResource(R.drawable.ic_rate_star_unchecked);
        // The nested tests act as a switch read from the bottom up. Rating 1 checks star 1 only, 2
        // checks stars 1 and 2, 3 checks 1 to 3, 4 checks 1 to 4, and 5 checks all five. Each of
        // these branches ends with onLayoutReady and returns.
        if (rating != 1) {
            if (rating != 2) {
                if (rating != 3) {
                    if (rating != 4) {
                        // A rating outside 1 to 5 leaves every star unchecked and never calls
                        // onLayoutReady.
                        if (rating == 5) {
                            ((ImageButton) this.view.findViewById(R.id.ib_star1)).setImageResource(R.drawable.ic_rate_star_checked);
                            ((ImageButton) this.view.findViewById(R.id.ib_star2)).setImageResource(R.drawable.ic_rate_star_checked);
                            ((ImageButton) this.view.findViewById(R.id.ib_star3)).setImageResource(R.drawable.ic_rate_star_checked);
                            ((ImageButton) this.view.findViewById(R.id.ib_star4)).setImageResource(R.drawable.ic_rate_star_checked);
                            ((ImageButton) this.view.findViewById(R.id.ib_star5)).setImageResource(R.drawable.ic_rate_star_checked);
                            // onLayoutReady runs only after the stars for this rating are
                            // drawn.
                            this.activity.onLayoutReady();
                            return;
                        }
                        return;
                    }
                    ((ImageButton) this.view.findViewById(R.id.ib_star1)).setImageResource(R.drawable.ic_rate_star_checked);
                    ((ImageButton) this.view.findViewById(R.id.ib_star2)).setImageResource(R.drawable.ic_rate_star_checked);
                    ((ImageButton) this.view.findViewById(R.id.ib_star3)).setImageResource(R.drawable.ic_rate_star_checked);
                    ((ImageButton) this.view.findViewById(R.id.ib_star4)).setImageResource(R.drawable.ic_rate_star_checked);
                    // Rating 4: four checked stars, while star 5 stays unchecked from the reset.
                    this.activity.onLayoutReady();
                    return;
                }
                ((ImageButton) this.view.findViewById(R.id.ib_star1)).setImageResource(R.drawable.ic_rate_star_checked);
                ((ImageButton) this.view.findViewById(R.id.ib_star2)).setImageResource(R.drawable.ic_rate_star_checked);
                ((ImageButton) this.view.findViewById(R.id.ib_star3)).setImageResource(R.drawable.ic_rate_star_checked);
                this.activity.onLayoutReady();
                return;
            }
            ((ImageButton) this.view.findViewById(R.id.ib_star1)).setImageResource(R.drawable.ic_rate_star_checked);
            ((ImageButton) this.view.findViewById(R.id.ib_star2)).setImageResource(R.drawable.ic_rate_star_checked);
            this.activity.onLayoutReady();
            return;
        }
        ((ImageButton) this.view.findViewById(R.id.ib_star1)).setImageResource(R.drawable.ic_rate_star_checked);
        this.activity.onLayoutReady();
    }

    /**
     * invoke unboxes the Integer, so a null argument throws NullPointerException before any state
     * changes.
     */
    @Override
    public Unit invoke(Integer rating) {
        run(rating.intValue());
        return Unit.INSTANCE;
    }
}
