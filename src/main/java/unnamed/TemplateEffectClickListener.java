/*
 * Click handler for template preview rows, with three roles chosen by id. Ids 0 and 1 pass the
 * row's TemplateEffectModel to the adapter's onItemAction or onItemDownload callback. Id 2 toggles
 * playback of an ExoPlayer held in a Kotlin ObjectRef and shows or hides the row's play icon. For
 * ids 0 and 1, target is a VideoViewHolder; for id 2, target is the row View and item is the ref.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import app.ui.adapter.TemplatePreviewAdapter;

import com.google.android.exoplayer2.ExoPlayer;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.TemplateEffectModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class TemplateEffectClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object item;

    public TemplateEffectClickListener(int i, Object obj, Object obj2) {
        this.id = i;
        this.target = obj;
        this.item = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            // A null callback makes the tap do nothing; the same holds for onItemDownload below.
            Function1 onItemAction = ((TemplatePreviewAdapter.VideoViewHolder) this.target).adapter.onItemAction;
            if (onItemAction != null) {
                onItemAction.invoke((TemplateEffectModel) this.item);
            }
        } else if (i == 1) {
            Function1 onItemDownload = ((TemplatePreviewAdapter.VideoViewHolder) this.target).adapter.onItemDownload;
            if (onItemDownload != null) {
                onItemDownload.invoke((TemplateEffectModel) this.item);
            }
        } else if (i == 2) {
            // The player is read through the ObjectRef on each click, so whichever player the ref
            // holds at that moment is the one toggled.
            boolean isPlaying = ((ExoPlayer) ((Ref.ObjectRef) this.item).element).isPlaying();
            View view2 = (View) this.target;
            if (isPlaying) {
                ImageView imageView = (ImageView) view2.findViewById(R.id.iv_play);
                // Value 0 is View.VISIBLE: while the player is playing, the play icon appears and
                // playback pauses.
                imageView.setVisibility(0);
                ((ExoPlayer) ((Ref.ObjectRef) this.item).element).setPlayWhenReady(false);
                return;
            }
            ImageView imageView2 = (ImageView) view2.findViewById(R.id.iv_play);
            // Value 4 is View.INVISIBLE, which hides the icon but keeps its layout space; playback
            // then resumes.
            imageView2.setVisibility(4);
            ((ExoPlayer) ((Ref.ObjectRef) this.item).element).setPlayWhenReady(true);
        } else {
            // Any id outside 0 to 2 throws a NullPointerException.
            throw null;
        }
    }
}
