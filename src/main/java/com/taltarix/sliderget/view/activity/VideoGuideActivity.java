/*
 * Plays a vertical list of six guide videos, one player per row, built by GuidePlayerAdapter over
 * the indices 1 to 6. onCreate sets up the list and attaches PlayerRecycleListener and a
 * PlayerScrollListener. onDestroy releases the players of rows still on screen and then detaches
 * the adapter.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewGroupKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.GuidePlayerAdapter;
import app.listener.PlayerRecycleListener;
import app.listener.PlayerScrollListener;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.taltarix.premoment.R;

import java.util.HashMap;
import java.util.Iterator;

public final class VideoGuideActivity extends AppCompatActivity {
    public HashMap _$_findViewCache;

    /**
     * Caches each view by id after the first lookup. Null results are looked up again on the next
     * call.
     */
    public View findCachedView(int paramInt) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View localView = (View) this._$_findViewCache.get(paramInt);
        if (localView == null) {
            localView = this.findViewById(paramInt);
            this._$_findViewCache.put(paramInt, localView);
        }

        return localView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_guide);

        // The default orientation is vertical, so rows stack one under another.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        RecyclerView swipe_target = (RecyclerView) findCachedView(R.id.swipe_target);
        Intrinsics.checkNotNullExpressionValue(swipe_target, "swipe_target");
        swipe_target.setLayoutManager(linearLayoutManager);

        final GuidePlayerAdapter guidePlayerAdapter = new GuidePlayerAdapter();
        // Six entries give six rows, and the values are handed to the adapter as they are.
        guidePlayerAdapter.indices = CollectionsKt.arrayListOf(1, 2, 3, 4, 5, 6);
        guidePlayerAdapter.notifyDataSetChanged();

        RecyclerView swipe_target2 = (RecyclerView) findCachedView(R.id.swipe_target);
        Intrinsics.checkNotNullExpressionValue(swipe_target2, "swipe_target");
        swipe_target2.setAdapter(guidePlayerAdapter);
        // Rows that leave the list, and at destroy the cached ones, release their players.
        swipe_target2.setRecyclerListener(PlayerRecycleListener.INSTANCE);

        ((RecyclerView) findCachedView(R.id.swipe_target)).addOnScrollListener(new PlayerScrollListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the player of every row still attached to the RecyclerView. Rows that have
        // already been detached are released by the recycler listener when the adapter is dropped.
        RecyclerView swipe_target = (RecyclerView) findCachedView(R.id.swipe_target);
        Intrinsics.checkNotNullExpressionValue(swipe_target, "swipe_target");
        // Only the children currently attached to the RecyclerView are visited.
        Iterator<View> iterator = ViewGroupKt.getChildren(swipe_target).iterator();

        while (iterator.hasNext()) {
            View childView = iterator.next();
            // Rows without the player view, or whose PlayerView has no player set, are skipped.
            PlayerView playerView = (PlayerView) childView.findViewById(R.id.pv_guide);
            if (playerView != null) {
                Player player = playerView.getPlayer();
                if (player != null) {
                    player.release();
                }
            }
        }
        // The adapter is removed only after the loop, so the attached rows stay in place while
        // their players are released.
        swipe_target.setAdapter(null);
    }
}
