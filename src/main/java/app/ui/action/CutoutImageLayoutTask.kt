/*
 * Sizes drawing_canvas inside img_holder so it keeps the aspect ratio of the image at
 * activity.imagePath and fills the holder along one axis. It reads only the image bounds, swaps
 * them for 90 or 270 degree EXIF rotation, compares the image ratio with the holder ratio and
 * writes new constraints through a ConstraintSet. The holder's size is read when run executes, so
 * img_holder must already be laid out.
 */
package app.ui.action

import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.util.Size
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.taltarix.premoment.R
import com.taltarix.sliderget.view.activity.CutoutActivity
import java.io.IOException

class CutoutImageLayoutTask(private val activity: CutoutActivity) : Runnable {
    override fun run() {
        var opt = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels.
        opt.inJustDecodeBounds = true
        BitmapFactory.decodeFile(activity.imagePath, opt)

        // Rotated images swap their width and height
        var imgSize = try {
            when (ExifInterface(activity.imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_NORMAL -> Size(opt.outWidth, opt.outHeight)
                ExifInterface.ORIENTATION_ROTATE_90 -> Size(opt.outHeight, opt.outWidth)
                ExifInterface.ORIENTATION_ROTATE_180 -> Size(opt.outWidth, opt.outHeight)
                ExifInterface.ORIENTATION_ROTATE_270 -> Size(opt.outHeight, opt.outWidth)
                else -> Size(opt.outWidth, opt.outHeight)
            }
        } catch (e: IOException) {
            // If the EXIF data cannot be read, the decoded size is used without rotation.
            e.printStackTrace()
            Size(opt.outWidth, opt.outHeight)
        }

        val set = ConstraintSet()
        val holderRatio = activity.findViewById<ConstraintLayout>(R.id.img_holder).width.toFloat() / activity.findViewById<ConstraintLayout>(R.id.img_holder).height.toFloat()
        val imgRatio = imgSize.width.toFloat() / imgSize.height.toFloat()
        // Cloning copies the holder's current constraints, so applyTo changes only the canvas
        // size.
        set.clone(activity.findViewById<ConstraintLayout>(R.id.img_holder))
        // A wider image fills the holder width: a 1080×1920 holder (0.5625) and a 4000×3000 image
        // (1.333) give height 1080 / 1.333 = 810. A taller image fills the height: a 1000×3000
        // image (0.333) gives width 1920 × 0.333, about 640.
        if (imgRatio > holderRatio) {
            set.constrainWidth(R.id.drawing_canvas, ViewGroup.LayoutParams.MATCH_PARENT)
            set.constrainHeight(R.id.drawing_canvas, (activity.findViewById<ConstraintLayout>(R.id.img_holder).width.toFloat() / imgRatio).toInt())
        } else {
            set.constrainHeight(R.id.drawing_canvas, ViewGroup.LayoutParams.MATCH_PARENT)
            set.constrainWidth(R.id.drawing_canvas, (activity.findViewById<ConstraintLayout>(R.id.img_holder).height.toFloat() * imgRatio).toInt())
        }
        set.applyTo(activity.findViewById<ConstraintLayout>(R.id.img_holder))
    }
}
