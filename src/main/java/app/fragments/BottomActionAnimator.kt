/*
 * Moves the bottom action bar with a 300 ms animation, depending on whether the cutout list it
 * receives is empty. It is a plain function object that takes the list.
 */
package app.fragments

import androidx.constraintlayout.widget.ConstraintLayout
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.CutoutsModel

class BottomActionAnimator(private val fragment: MyStoryFragment) : (List<CutoutsModel>) -> Unit {
    override fun invoke(models: List<CutoutsModel>) {
        // A non-empty list moves the bar up by its own height, so a 120 px bar ends at
        // translationY -120. An empty list returns it to 0. The fragment's view must still exist,
        // or requireView throws.
        if (models.size > 0) {
            fragment.requireView()
                .findViewById<ConstraintLayout>(R.id.csl_bottom_action)
                .animate().setDuration(300L).translationY(
                    -(fragment.requireView()
                        .findViewById<ConstraintLayout>(R.id.csl_bottom_action)
                        .height.toFloat())
                ).start()
        } else {
            fragment.requireView()
                .findViewById<ConstraintLayout>(R.id.csl_bottom_action)
                .animate().setDuration(300L).translationY(0f.toFloat()).start()
        }
    }
}
