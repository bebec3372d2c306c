/*
 * Binds a list of MusicModel songs into RecyclerView rows and keeps each row's look in step with
 * download, selection and playback state. onBindViewHolder loads cover art, either from the
 * picture embedded at a local URI or from the remote cover URL through Glide. It then sets the pro
 * badge, try label, background and loading spinner from availability, price, the VIP preference
 * and whether the row is selected. Selection, the playback flag and the listener are public fields
 * shared with DownloadClickListener, TryClickListener and MusicHolder.updateUI, which reapplies
 * the bind-time visibility rules after a tap.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.media.TemplateStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import app.music.MusicCache;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import com.airbnb.lottie.LottieAnimationView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.config.MusicModel;

import java.util.List;

public final class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows are read straight from this list; it is stored, not copied, and getItemCount follows
     * its size.
     */
    public List<MusicModel> musicList;
    /**
     * Adapter position of the selected row, or -1 when none; DownloadClickListener writes it on
     * each tap.
     */
    public int selectedPosition = -1;
    /**
     * When true, the selected row's control view is drawn unselected.
     */
    public boolean playing;
    /**
     * May be null; every use checks it before calling.
     */
    public MusicAdapter.OnMusicClickListener listener;

    public interface OnMusicClickListener {
        /**
         * -1 is the position every caller here passes.
         */
        void onMusicToggled(MusicModel music, int position);

        /**
         * Fired when the row background is tapped.
         */
        void onTryClick(MusicModel music);
    }

    public MusicAdapter(List<MusicModel> data) {
        super();
        this.musicList = data;
    }

    public final void setListener(MusicAdapter.OnMusicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MusicAdapter.MusicHolder musicHolder = (MusicAdapter.MusicHolder) holder;
        final MusicModel item = this.musicList.get(position);
        final View itemView = musicHolder.itemView;
        // Using the song name as the tag lets DownloadClickListener detect that a recycled row now
        // shows another song.
        itemView.setTag(item.getName());


        boolean hasLocalUri = item.getLocalUri().length() > 0;
        if (hasLocalUri) {
            RequestManager requestManager = Glide.with(itemView);
            Context context = itemView.getContext();
            Uri uri = Uri.parse(item.getLocalUri());
            ImageView coverView = (ImageView)itemView.findViewById(R.id.iv_music_cover);
            // Width and height are 0 while the view has not been laid out; that case decodes at
            // full size.
            int width = coverView.getWidth();
            ImageView coverView2 = (ImageView)itemView.findViewById(R.id.iv_music_cover);
            int height = coverView2.getHeight();
            Bitmap cover = null;
            // Decode the embedded cover art, downsampling it when it is larger than the view
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                byte[] picture = retriever.getEmbeddedPicture();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decoding reads the picture's size without allocating pixels.
                options.inJustDecodeBounds = true;
                if (picture != null) {
                    BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    // True when the art is wider relative to its height than the view: 1000x500
                    // art (2.0) in a 200x200 view (1.0) gives true.
                    boolean isWidthExciding = (float)outWidth / (float)outHeight > (float)width / (float)height;
                    // Art smaller than the view on both sides, or a view not laid out yet, is
                    // decoded at full size.
                    if (width <= 0 || height <= 0 || (outWidth < width && outHeight < height)) {
                        cover = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                    } else {
                        BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                        // The sample size divides the dominant side of the art by the matching
                        // view side and truncates: 1000 / 200 gives 5 for the example above, and
                        // 900x900 art in a 200x200 view gives 900 / 200 = 4.
                        sampleOptions.inSampleSize = (int) (isWidthExciding ? (float)outWidth / (float)width : (float)outHeight / (float)height);
                        cover = BitmapFactory.decodeByteArray(picture, 0, picture.length, sampleOptions);
                    }
                }
            } catch (Exception e) {
                // A failed read leaves cover null; the Glide load below still runs, with the
                // placeholder set.
                e.printStackTrace();
            } finally {
                try {
                    // The retriever is released in finally, whether decoding succeeded or not.
                    retriever.release();
                } catch (Exception e) {
                    // release() declares a checked exception on newer SDKs
                    throw MusicAdapter.<RuntimeException>sneakyThrow(e);
                }
            }
            // The decoded Bitmap is handed to Glide so it gets the same placeholder and center
            // crop as remote covers.
            requestManager.load(cover).placeholder(R.drawable.placeholder_music)
                    .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                    .into((ImageView)itemView.findViewById(R.id.iv_music_cover));
        } else {
            Glide.with(itemView).load(item.getCoverUrl())
                    .placeholder(R.drawable.placeholder_music)
                    .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                    .into((ImageView)itemView.findViewById(R.id.iv_music_cover));
        }
        boolean noLocalPath = item.getLocalPath().length() == 0;
        ImageView controlView;
        // A song with no path, no URI and no cache entry shows no badge, try label or background;
        // visibility 4 is INVISIBLE and 0 is VISIBLE, so the layout keeps its space.
        if (noLocalPath && item.getLocalUri().length() == 0 && !MusicCache.INSTANCE.isDownloaded(item)) {
            ((ImageView)itemView.findViewById(R.id.iv_pro)).setVisibility(4);
            TextView tryView = (TextView)itemView.findViewById(R.id.tv_try);
            tryView.setVisibility(4);
            View bgView = itemView.findViewById(R.id.view_bg);
            bgView.setVisibility(4);
            controlView = (ImageView)itemView.findViewById(R.id.iv_music_control);
            controlView.setSelected(true);
        } else if (musicHolder.getAdapter().selectedPosition == musicHolder.getAdapterPosition()) {
            TextView tryView;
            // A priced song for a non-VIP user shows the pro badge instead of the try label.
            if (item.getPrice() != 0 && !AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
                ImageView proView = (ImageView)itemView.findViewById(R.id.iv_pro);
                byte visibility = 0;
                proView.setVisibility(visibility);
                tryView = (TextView)itemView.findViewById(R.id.tv_try);
                visibility = 4;
                tryView.setVisibility(visibility);
            } else if (item.getLocalPath().length() == 0 && item.getLocalUri().length() == 0 && !MusicCache.INSTANCE.isDownloaded(item)) {
                ImageView proView = (ImageView)itemView.findViewById(R.id.iv_pro);
                byte visibility = 4;
                proView.setVisibility(visibility);
                tryView = (TextView)itemView.findViewById(R.id.tv_try);
                visibility = 0;
                tryView.setVisibility(visibility);
            } else {
                ((ImageView)itemView.findViewById(R.id.iv_pro)).setVisibility(4);
                TextView selectedTryView = (TextView)itemView.findViewById(R.id.tv_try);
                selectedTryView.setVisibility(0);
            }

            controlView = (ImageView)itemView.findViewById(R.id.iv_music_control);
            // The control is selected while nothing plays and cleared while playback runs.
            controlView.setSelected(!musicHolder.getAdapter().playing);
            View bgView = itemView.findViewById(R.id.view_bg);
            bgView.setVisibility(0);
        } else {
            ((ImageView)itemView.findViewById(R.id.iv_pro)).setVisibility(4);
            ((TextView)itemView.findViewById(R.id.tv_try)).setVisibility(4);
            itemView.findViewById(R.id.view_bg).setVisibility(4);
            controlView = (ImageView)itemView.findViewById(R.id.iv_music_control);
            controlView.setSelected(true);
        }

        LottieAnimationView loadingView;
        // The spinner needs both a running download of this URL and the selection, so only the
        // selected row shows it.
        if (MusicCache.downloadingUrls.contains(item.getDownloadUrl()) && musicHolder.getAdapter().selectedPosition == musicHolder.getAdapterPosition()) {
            loadingView = (LottieAnimationView)itemView.findViewById(R.id.lottie_loading);
            loadingView.setVisibility(0);
        } else {
            loadingView = (LottieAnimationView)itemView.findViewById(R.id.lottie_loading);
            loadingView.setVisibility(4);
        }

        // A fresh listener per bind captures this holder and item, so a recycled view never acts
        // on the song it showed before.
        itemView.setOnClickListener(new DownloadClickListener(itemView, musicHolder, item));
        controlView = (ImageView)itemView.findViewById(R.id.iv_music_control);
        controlView.setVisibility(0);
        TextView textView = (TextView)itemView.findViewById(R.id.tv_music_name);
        textView.setText((CharSequence)item.getName());
        textView = (TextView)itemView.findViewById(R.id.tv_music_duration);
        // Duration arrives in seconds and is turned into milliseconds: 125 gives 125000, so
        // minutes is 2 and seconds is 125 % 60 = 5, giving the text 2min5s.
        int time = item.getTime() * 1000;
        String durationText;
        // Zero or negative durations show 0min0s.
        if (time <= 0) {
            durationText = "0min0s";
        } else {
            int minutes = time / 60000;
            if (minutes < 60) {
                durationText = minutes + "min" + time / 1000 % 60 + "s";
            } else {
                int hours = minutes / 60;
                // Durations of an hour or more are capped
                if (hours >= 1) {
                    durationText = "59min59s";
                } else {
                    int mins = minutes % 60;
                    durationText = mins + "min" + (int) ((long) time - hours * 3600 - mins * 60) + "s";
                }
            }
        }

        textView.setText((CharSequence)durationText);
        TemplateStore templateStore = TemplateStore.INSTANCE;
        final View bgView = itemView.findViewById(R.id.view_bg);
        final long interval = 500L;
        // Taps on the background go to TryClickListener, which reports a try to the listener.
        bgView.setOnClickListener(new TryClickListener(bgView, interval, musicHolder, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutId = R.layout.item_music_info;
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(layoutId, parent, false);
        return (RecyclerView.ViewHolder)(new MusicAdapter.MusicHolder(view));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * An inner class, so getAdapter returns the enclosing adapter and updateUI reads its selection
     * and listener directly.
     */
    public final class MusicHolder extends RecyclerView.ViewHolder {

        public MusicHolder(View itemView) {
            super(itemView);
        }

        public final MusicAdapter getAdapter() {
            return MusicAdapter.this;
        }

        /**
         * Called after a tap: flips the control's selected state, notifies the listener when
         * position is the current selection, then reapplies the bind-time rules for badge, try
         * label and background to this view.
         */
        public final void updateUI(View view, MusicModel item, int position) {
            ImageView controlView = (ImageView)view.findViewById(R.id.iv_music_control);
            // Flipping rather than setting means two taps on an available song restore the
            // control's first state.
            controlView.setSelected(!controlView.isSelected());
            OnMusicClickListener toggleListener;

            if (selectedPosition == position) {
                toggleListener = listener;
                if (toggleListener != null) {
                    toggleListener.onMusicToggled(item, -1);
                }
            }

            // An unavailable song hides all three views, whatever the selection.
            boolean notAvailable = item.getLocalPath().length() == 0;
            if (notAvailable && item.getLocalUri().length() == 0 && !MusicCache.INSTANCE.isDownloaded(item)) {
                ImageView proView = (ImageView)view.findViewById(R.id.iv_pro);
                proView.setVisibility(4);
                TextView tryView = (TextView)view.findViewById(R.id.tv_try);
                tryView.setVisibility(4);
                View bgView = view.findViewById(R.id.view_bg);
                bgView.setVisibility(4);
            } else if (selectedPosition == position) {
                if (item.getPrice() != 0 && !AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
                    ImageView proView = (ImageView)view.findViewById(R.id.iv_pro);
                    byte visibility = 0;
                    proView.setVisibility(visibility);
                    TextView tryView = (TextView)view.findViewById(R.id.tv_try);
                    visibility = 4;
                    tryView.setVisibility(visibility);
                } else {
                    notAvailable = item.getLocalPath().length() == 0;
                    if (notAvailable) {
                        notAvailable = item.getLocalUri().length() == 0;
                    }

                    if (notAvailable && !MusicCache.INSTANCE.isDownloaded(item)) {
                        ImageView proView = (ImageView)view.findViewById(R.id.iv_pro);
                        byte visibility = 4;
                        proView.setVisibility(visibility);
                        TextView tryView = (TextView)view.findViewById(R.id.tv_try);
                        tryView.setVisibility(visibility);
                    } else {
                        ImageView proView = (ImageView)view.findViewById(R.id.iv_pro);
                        byte visibility = 4;
                        proView.setVisibility(visibility);
                        TextView tryView = (TextView)view.findViewById(R.id.tv_try);
                        tryView.setVisibility(0);
                    }
                }

                View bgView = view.findViewById(R.id.view_bg);
                bgView.setVisibility(0);
            } else {
                ImageView proView = (ImageView)view.findViewById(R.id.iv_pro);
                proView.setVisibility(4);
                TextView tryView = (TextView)view.findViewById(R.id.tv_try);
                tryView.setVisibility(4);
                View bgView = view.findViewById(R.id.view_bg);
                bgView.setVisibility(4);
            }
        }

    }
}
