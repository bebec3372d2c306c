/*
 * Compound download control inflated from a layout that holds the gradient button and two labels.
 * setUIMode switches the button's mode and which label is visible, and setProgress forwards a
 * fraction from 0 to 1 to the button and prints it as a percentage. Every call looks up the
 * children by id, so the layout must contain btn_download as a DownloadButtonView and tv_progress
 * and tv_download as TextViews.
 */
package com.taltarix.sliderget.view.customized_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.taltarix.premoment.R;

public final class DownloadView extends ConstraintLayout {

    public DownloadView(Context context) {
        this(context, null, 0);
    }

    public DownloadView(Context context, AttributeSet attributes) {
        this(context, attributes, 0);
    }

    public DownloadView(Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);
        View.inflate(context, R.layout.download_layout, this);
    }

    public final void setProgress(float progress) {
        ((DownloadButtonView) findViewById(R.id.btn_download)).updateProgress(progress);
        TextView tvProgress = (TextView) findViewById(R.id.tv_progress);
        String format = getContext().getString(R.string.progress_try);
        // The cast truncates, so 0.456 is shown as 45; the value is passed as an int to the
        // progress_try format string.
        tvProgress.setText(String.format(format, (int) (progress * 100)));
    }
    /**
     * 切换 UI 逻辑
     */
    public final void setUIMode(DownloadButtonView.Mode mode) {
        switch (mode){
            case IDLE:
                ((DownloadButtonView) findViewById(R.id.btn_download)).setMode(DownloadButtonView.Mode.IDLE);
                ((TextView) findViewById(R.id.tv_progress)).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.tv_download)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_download)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),
                R.drawable.ic_download), null, null, null);
                break;
            case PROGRESS:
                ((DownloadButtonView) findViewById(R.id.btn_download)).setMode(DownloadButtonView.Mode.PROGRESS);
                ((TextView) findViewById(R.id.tv_progress)).setVisibility(View.VISIBLE);
                // Entering PROGRESS resets both the button's bar and the label to 0.
                this.setProgress(0f);
                ((TextView) findViewById(R.id.tv_download)).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.tv_download)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            // FINISHED shows the download label again as IDLE does, but with its icon cleared.
            case FINISHED:
                ((DownloadButtonView) findViewById(R.id.btn_download)).setMode(DownloadButtonView.Mode.FINISHED);
                ((TextView) findViewById(R.id.tv_progress)).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.tv_download)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_download)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            default:break;
        }
    }
}
