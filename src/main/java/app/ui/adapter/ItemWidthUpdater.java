/*
 * A runnable posted to a newly inflated ActingAdapter row. When it runs after layout, it copies
 * the row's measured width into the adapter's shared itemWidth.
 */
package app.ui.adapter;

import android.view.View;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ItemWidthUpdater implements Runnable {


    public ItemWidthUpdater(ActingAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public final void run() {
        ActingAdapter target = this.adapter;
        View itemView = this.view;
        Intrinsics.checkNotNullExpressionValue(itemView, "view");
        // Every created row posts one of these, so the last one to run sets the value.
        target.itemWidth = itemView.getWidth();
        target = this.adapter;
        itemView = this.view;
        Intrinsics.checkNotNullExpressionValue(itemView, "view");
        itemView.getHeight();
        Objects.requireNonNull(target);
    }

    public final ActingAdapter adapter;
    public final View view;
}
