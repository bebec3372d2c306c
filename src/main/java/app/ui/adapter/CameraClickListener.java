/*
 * Click handler for the camera tile in PhotoAdapter2. At click time it reads the adapter's
 * onCameraClick through the holder and runs it if one is set.
 */
package app.ui.adapter;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CameraClickListener implements View.OnClickListener {
    public final PhotoAdapter2.CameraViewHolder holder;

    public CameraClickListener(PhotoAdapter2.CameraViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Function0<Unit> callback = holder.adapter.onCameraClick;
        if (callback != null) {
            callback.invoke();
        }
    }
}
