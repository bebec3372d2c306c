/*
 * Handles a tap on a dialog button by running one of two stored callbacks and then dismissing the
 * dialog. The kind given at construction picks the callback: 0 runs confirmAction and 1 runs
 * cancelAction.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DialogButtonListener implements View.OnClickListener {
    public final int kind;
    /**
     * Stored as Object and cast to Dialog only on click, so a value of another type fails with a
     * ClassCastException when the button is pressed.
     */
    public final Object dialog;
    public final Object firstExtra;
    public final Object secondExtra;
    public final Object thirdExtra;
    public final Object fourthExtra;
    public final Object confirmAction;
    public final Object cancelAction;

    public DialogButtonListener(int kind, Object dialog, Object firstExtra, Object secondExtra, Object thirdExtra, Object fourthExtra, Object confirmAction, Object cancelAction) {
        this.kind = kind;
        this.dialog = dialog;
        this.firstExtra = firstExtra;
        this.secondExtra = secondExtra;
        this.thirdExtra = thirdExtra;
        this.fourthExtra = fourthExtra;
        this.confirmAction = confirmAction;
        this.cancelAction = cancelAction;
    }

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0:
                ((Function0) confirmAction).invoke();
                ((Dialog) dialog).dismiss();
                break;
            case 1:
                ((Function0) cancelAction).invoke();
                ((Dialog) dialog).dismiss();
                break;
            default:
                // Only kinds 0 and 1 are handled, and any other kind throws a
                // NullPointerException.
                throw null;
        }
    }
}
