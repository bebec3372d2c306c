/*
 * When run, reapplies the controller's current videoMuted value through updateMuteState.
 */
package ad.webview;

public class MuteTask implements Runnable {
    public final FullscreenAdController controller;

    public MuteTask(final FullscreenAdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.updateMuteState(this.controller.videoMuted);
    }
}
