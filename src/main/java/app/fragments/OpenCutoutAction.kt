/*
 * Opens MyCutoutActivity for a tapped cutout and passes its path as the "Cutout_path" extra.
 * Nothing happens when the fragment has no activity.
 */
package app.fragments

import android.content.Intent
import com.taltarix.sliderget.model.CutoutsModel
import com.taltarix.sliderget.view.activity.MyCutoutActivity

class OpenCutoutAction(private val fragment: MyStoryFragment) : (CutoutsModel) -> Unit {
    override fun invoke(model: CutoutsModel) {
        fragment.activity?.let {
            val intent = Intent(it, MyCutoutActivity::class.java)
            intent.putExtra("Cutout_path", model.path)
            it.startActivity(intent)
        }
    }

}
