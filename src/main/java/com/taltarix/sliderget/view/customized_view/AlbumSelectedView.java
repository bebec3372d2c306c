/*
 * Panel that lists photo albums in a RecyclerView and reports the album the user taps. setData
 * turns a map of album names to photos into AlbumModel rows and hands them to an AlbumAdapter that
 * is created lazily on first use. The adapter's click callback goes through AlbumClickListener to
 * whatever listener was set with setOnAlbumSelectedListener. The close icon only hides the panel
 * with GONE and leaves the data in place.
 */
package com.taltarix.sliderget.view.customized_view;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.AlbumAdapter;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.AlbumModel;
import com.taltarix.sliderget.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 简述：相册选择的RecyclerView
 */
public final class AlbumSelectedView extends ConstraintLayout {
    /**
     * The adapter is created on the first getAlbumAdapter call, here during the constructor, and
     * the same instance is reused afterwards.
     */
    private final Lazy albumAdapter$delegate = LazyKt.lazy(new Function0<AlbumAdapter>() {
        @Override
        public final AlbumAdapter invoke() {
            return new AlbumAdapter();
        }
    });

    /**
     * Null until a caller sets it, and taps made before then are dropped.
     */
    private Function1<? super AlbumModel, Unit> onAlbumSelectedListener;

    private final AlbumAdapter getAlbumAdapter() {
        return (AlbumAdapter) albumAdapter$delegate.getValue();
    }

    /**
     * An AttributeSet is required: passing null fails the parameter check, so the view has to be
     * inflated from XML.
     */
    public AlbumSelectedView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attributeSet");
        inflate(context, R.layout.album_selected_view, this);
        RecyclerView rv_album = findViewById(R.id.rv_album);
        Intrinsics.checkExpressionValueIsNotNull(rv_album, "rv_album");
        rv_album.setAdapter(getAlbumAdapter());
        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
        initCallBackEvent();
    }

    /**
     * Routes the adapter's album taps to AlbumClickListener, which forwards them to the outside
     * listener.
     */
    private final void initCallBackEvent() {
        ((AlbumAdapter) getAlbumAdapter()).onAlbumClick = new AlbumClickListener();
    }

    public final Function1<AlbumModel, Unit> getOnAlbumSelectedListener() {
        return (Function1<AlbumModel, Unit>) this.onAlbumSelectedListener;
    }

    /**
     * Redraws every row from the adapter's current album list without replacing the list.
     */
    public final void notifyAdapter() {
        getAlbumAdapter().notifyDataSetChanged();
    }

    /**
     * Each map entry becomes one album with its name, photo count and photos. For example, an
     * entry that maps a name to three photos yields an AlbumModel with count 3. Row order follows
     * the HashMap's iteration order, which is not sorted.
     */
    public final void setData(HashMap<String, List<PhotoModel>> hashMap) {
        Intrinsics.checkParameterIsNotNull(hashMap, "map");
        ArrayList list = new ArrayList();

        Iterator iterator = hashMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            list.add(new AlbumModel((String) entry.getKey(), ((List) entry.getValue()).size(),
                    (List) entry.getValue()));
        }

        AlbumAdapter albumAdapter = this.getAlbumAdapter();
        Objects.requireNonNull(albumAdapter);
        Intrinsics.checkParameterIsNotNull(list, "albumBeanList");
        // The adapter's previous list is emptied before the new one replaces it.
        albumAdapter.albums.clear();
        albumAdapter.albums = list;
        albumAdapter.notifyDataSetChanged();
    }

    // 设置相册选择的回调
    public final void setOnAlbumSelectedListener(Function1<? super AlbumModel, Unit> consumer) {
        this.onAlbumSelectedListener = consumer;
    }

    // 回调相册的点击事件
    final class AlbumClickListener extends Lambda<Unit> implements Function1<AlbumModel, Unit> {
        public AlbumClickListener() {
            super(1);
        }

        @Override
        public Unit invoke(AlbumModel albumModel) {
            AlbumModel it = albumModel;
            Intrinsics.checkParameterIsNotNull(it, "it");
            Function1<AlbumModel, Unit> onAlbumSelectedListener;

            onAlbumSelectedListener = AlbumSelectedView.this.getOnAlbumSelectedListener();
            if (onAlbumSelectedListener != null) {
                onAlbumSelectedListener.invoke(it);
            }

            return Unit.INSTANCE;
        }
    }


    public AlbumSelectedView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public AlbumSelectedView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask,
                             DefaultConstructorMarker marker) {
        // Bit 4 of mask means defStyleAttr was omitted and 0 is used instead. The two-argument
        // constructor passes mask 4, which gives defStyleAttr 0.
        this(context, attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
