/*
 * Sizes the cutout screen's drawing canvas to the photo's aspect ratio inside the image holder. It
 * reads the photo's pixel size without decoding pixels. It swaps width and height when the EXIF
 * orientation says the photo is turned by 90 or 270 degrees. It then compares that ratio with the
 * holder's ratio and rewrites the canvas constraints through a ConstraintSet. The result depends
 * on the holder's current width and height, so it must run once the holder has been laid out.
 */
package app.listener;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Size;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.CutoutActivity;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class CutoutImageLayoutRunnable implements Runnable {
    public final CutoutActivity activity;

    public CutoutImageLayoutRunnable(CutoutActivity cutoutActivity) {
        this.activity = cutoutActivity;
    }

    @Override
    public final void run() {
        int i;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: this fills outWidth and outHeight without allocating a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.activity.imgPath, options);
        int i2 = 0;
        try {
            // Orientation defaults to 1 when the tag is missing. Values other than 3, 6 and 8
            // leave the angle at 0, and an IOException also leaves it at 0.
            int attributeInt = new ExifInterface(this.activity.imgPath).getAttributeInt("Orientation", 1);
            if (attributeInt != 0) {
                if (attributeInt == 3) {
                    i = 180;
                } else if (attributeInt == 6) {
                    i = 90;
                } else if (attributeInt == 8) {
                    i = 270;
                } else {
                    i = 0;
                }
            } else {
                i = 0;
            }
            i2 = i;
        } catch (IOException e) {
            e.printStackTrace();
        }
        Size size = new Size(options.outWidth, options.outHeight);
        Intrinsics.checkNotNullParameter(size, "size");
        // A quarter turn swaps the axes: a 4000x3000 photo tagged 6 becomes 3000x4000.
        if (i2 != 90) {
            if (i2 == 270) {
                size = new Size(size.getHeight(), size.getWidth());
            }
        } else {
            size = new Size(size.getHeight(), size.getWidth());
        }
        float width = (float) size.getWidth();
        float height = (float) size.getHeight();
        ConstraintLayout constraintLayout = (ConstraintLayout) this.activity._$_findCachedViewById(R.id.img_holder);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "img_holder");
        float width2 = (float) constraintLayout.getWidth();
        ConstraintLayout constraintLayout2 = (ConstraintLayout) this.activity._$_findCachedViewById(R.id.img_holder);
        Intrinsics.checkNotNullExpressionValue(constraintLayout2, "img_holder");
        float height2 = width2 / ((float) constraintLayout2.getHeight());
        float f = width / height;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) this.activity._$_findCachedViewById(R.id.img_holder));
        // Example: 3000x4000 gives f = 0.75 and a 1080x1620 holder gives about 0.667, so the
        // canvas fills the width and gets height 1080 / 0.75 = 1440. A relatively taller photo
        // instead fills the height and takes height times f as its width.
        if (f > height2) {
            constraintSet.constrainWidth(R.id.drawing_canvas, -1);
            ConstraintLayout constraintLayout3 = (ConstraintLayout) this.activity._$_findCachedViewById(R.id.img_holder);
            Intrinsics.checkNotNullExpressionValue(constraintLayout3, "img_holder");
            constraintSet.constrainHeight(R.id.drawing_canvas, (int) (((float) constraintLayout3.getWidth()) / f));
        } else {
            constraintSet.constrainHeight(R.id.drawing_canvas, -1);
            ConstraintLayout constraintLayout4 = (ConstraintLayout) this.activity._$_findCachedViewById(R.id.img_holder);
            Intrinsics.checkNotNullExpressionValue(constraintLayout4, "img_holder");
            constraintSet.constrainWidth(R.id.drawing_canvas, (int) (((float) constraintLayout4.getHeight()) * f));
        }
        constraintSet.applyTo((ConstraintLayout) this.activity._$_findCachedViewById(R.id.img_holder));
    }
}
