package app.listener;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.MattingHeadProcessActivity;
import com.taltarix.sliderget.view.customized_view.RectProgressView;

/**
 * Cancels the running download call and pins the progress bar at its current value. Any exception
 * is swallowed, so this never throws.
 */
public final class MattingProgressRunnable implements Runnable {
    public final MattingHeadProcessActivity.MattingDownloadFunction task;

    public MattingProgressRunnable(MattingHeadProcessActivity.MattingDownloadFunction mattingDownloadFunction) {
        this.task = mattingDownloadFunction;
    }

    @Override
    public final void run() {
        try {
            this.task.call.cancel();
            RectProgressView rectProgressView = (RectProgressView) this.task.activity._$_findCachedViewById(R.id.rpv_progress);
            RectProgressView rectProgressView2 = (RectProgressView) this.task.activity._$_findCachedViewById(R.id.rpv_progress);
            rectProgressView.setProgress(rectProgressView2.getWidthProgress());
        } catch (Exception unused) {
        }
    }
}
