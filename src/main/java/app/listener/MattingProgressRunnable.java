package app.listener;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.MattingDownloadFunction;
import com.taltarix.sliderget.view.customized_view.RectProgressView;

/**
 * Cancels the running progress animation and pins the progress bar at its current value. Any exception
 * is swallowed, so this never throws.
 */
public final class MattingProgressRunnable implements Runnable {
    public final MattingDownloadFunction task;

    public MattingProgressRunnable(MattingDownloadFunction mattingDownloadFunction) {
        this.task = mattingDownloadFunction;
    }

    @Override
    public final void run() {
        try {
            this.task.getAnimAction().cancel();
            RectProgressView rectProgressView = (RectProgressView) this.task.getActivity().findViewCached(R.id.rpv_progress);
            RectProgressView rectProgressView2 = (RectProgressView) this.task.getActivity().findViewCached(R.id.rpv_progress);
            rectProgressView.setProgress(rectProgressView2.getWidthProgress());
        } catch (Exception unused) {
        }
    }
}
