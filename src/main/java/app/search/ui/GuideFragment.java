/*
 * Shows one guide page: a looping video from a raw resource, with the title text below it.
 * Arguments are read in onCreate, the layout is titled in onViewCreated, and the player is built
 * and prepared, still paused, in onActivityCreated. setUserVisibleHint starts or pauses playback
 * and records visibility. onResume restarts playback only for a page marked visible, onPause stops
 * it, and onDestroy releases the player.
 */
package app.search.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.taltarix.premoment.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class GuideFragment extends Fragment {

	public String title;
	public Integer resourceId;

	/**
	 * Last value given to setUserVisibleHint; onResume reads it to decide whether to restart
	 * playback.
	 */
	public boolean userVisible;

	public ExoPlayer player;

	/**
	 * Maps view ids to views found in the current view. It is cleared in onDestroyView so views
	 * from a destroyed hierarchy are never returned.
	 */
	public HashMap viewCache;

	/**
	 * Checks the cache first, then the fragment's view. With no view it returns null and caches
	 * nothing; an id that is not found is cached as null, so it is searched again on the next
	 * call.
	 */
	public View findViewCached(int i) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		HashMap viewCacheVar = this.viewCache;

		View view = (View) viewCacheVar.get(Integer.valueOf(i));
		if (view == null) {
			view = getView();
			if (view == null) {
				return null;
			}
			view = view.findViewById(i);
			viewCacheVar.put(Integer.valueOf(i), view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		// checked exceptions, e.g. from opening the raw resource, pass through unchanged
		try {
			super.onActivityCreated(bundle);
			FragmentActivity activity = getActivity();
			if (activity != null) {
				Context context = activity;
				// Any player left from an earlier call is released first, so recreating the
				// activity does not leave two players alive.
				if (this.player != null) {
					this.player.release();
				}
				this.player = new ExoPlayer.Builder(context).build();

				PlayerView video_player = (PlayerView) findViewCached(R.id.video_player);

				Intrinsics.checkNotNullExpressionValue(video_player, "video_player");
				video_player.setPlayer(this.player);

				ExoPlayer vRes = this.player;

				if (vRes != null) {
					// Repeat mode 2 is the player's repeat-all mode, so the single clip loops.
					vRes.setRepeatMode(2);
				}

				ExoPlayer currentPlayer = this.player;

				if (currentPlayer != null) {
					// The player is prepared but not started; playback waits for the page to be
					// marked visible.
					currentPlayer.setPlayWhenReady(false);
				}

				Integer resId = this.resourceId;
				if (resId != null && this.player != null) {
					this.player.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(resId.intValue())));
				}
				ExoPlayer preparingPlayer = this.player;
				if (preparingPlayer != null) {
					preparingPlayer.prepare();
				}

			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();

		if (bundle != null) {

			// Bundle.getInt returns 0 for a missing key, so resourceId is never null once
			// arguments exist.
			this.resourceId = Integer.valueOf(bundle.getInt("resourceId"));
			this.title = bundle.getString("title");
			bundle.getString("sub_title");

		}

	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

		Intrinsics.checkNotNullParameter(layoutInflater, "inflater");

		return layoutInflater.inflate(R.layout.fragment_guide, viewGroup, false);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		ExoPlayer m_player = this.player;

		if (m_player != null) {
			m_player.release();
		}

	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

		HashMap m_viewCache = this.viewCache;

		if (m_viewCache != null) {
			m_viewCache.clear();
		}

	}

	@Override
	public void onPause() {

		super.onPause();

		ExoPlayer m_player = this.player;

		if (m_player != null) {
			m_player.setPlayWhenReady(false);
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		if (this.userVisible) {

			ExoPlayer m_player = this.player;

			if (m_player != null) {
				m_player.setPlayWhenReady(true);
			}

		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		Intrinsics.checkNotNullParameter(view, "view");

		super.onViewCreated(view, savedInstanceState);

		TextView sub_title = (TextView) findViewCached(R.id.tv_sub);

		Intrinsics.checkNotNullExpressionValue(sub_title, "tv_sub");

		// The title argument is shown in the tv_sub view.
		sub_title.setText(this.title);

	}

	@Override
	public void setUserVisibleHint(boolean z) {

		super.setUserVisibleHint(z);

		this.userVisible = z;

		if (z) {

			ExoPlayer m_player = this.player;

			if (m_player != null) {
				m_player.setPlayWhenReady(true);
			}

		} else if (getView() != null) {
			// When the page is hidden, it is paused only if its view exists. Showing the page
			// starts any existing player without that check.
			ExoPlayer m_player2 = this.player;
			if (m_player2 != null) {
				m_player2.setPlayWhenReady(false);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
