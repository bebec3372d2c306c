/*
 * Runs when the camera button in ChoosePhotoActivity is pressed. It tracks
 * AlbumInterCameraButtonClick with an empty map, then calls takePhoto if CAMERA is already
 * granted, or asks EasyPermissions to request it with the camera_request_text rationale.
 */
package app.listener;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;

import java.util.HashMap;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import pub.devrel.easypermissions.EasyPermissions;

public final class CameraPermissionAction extends Lambda<Unit> implements Function0<Unit> {
    public final ChoosePhotoActivity activity;

    public CameraPermissionAction(ChoosePhotoActivity choosePhotoActivity) {
        super(0);
        this.activity = choosePhotoActivity;
    }

    @Override
    public Unit invoke() {
        ChoosePhotoActivity choosePhotoActivity = this.activity;
        HashMap hashMap = new HashMap();
        EventSink eventSink = EventLogger.sink;
        if (eventSink != null) {
            eventSink.track("AlbumInterCameraButtonClick", hashMap);
        }
        if (EasyPermissions.hasPermissions(choosePhotoActivity, "android.permission.CAMERA")) {
            choosePhotoActivity.takePhoto();
        } else {
            // Without the permission, no photo is taken in this call. The request is sent with
            // request code 3.
            EasyPermissions.requestPermissions(choosePhotoActivity, choosePhotoActivity.getString(R.string.camera_request_text), 3, "android.permission.CAMERA");
        }
        return Unit.INSTANCE;
    }
}
