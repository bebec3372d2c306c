/*
 * Flow-layout adapter for trend keywords: each tag is a fresh view inflated from item_trends, with
 * the fragment's activity as context and its tv_trends_item text set to the keyword. Inflating
 * with attach set to false leaves adding the view to the FlowLayout.
 */
package app.search.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltarix.premoment.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TrendsAdapter extends TagAdapter<String> {

    public final TrendSearchFragment fragment;

    public TrendsAdapter(TrendSearchFragment fragment, List<String> datas) {
        super(datas);
        this.fragment = fragment;
    }

    @Override
    public View getView(FlowLayout parent, int position, String it) {
        View subView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_trends, parent, false);
        TextView textView = (TextView) subView.findViewById(R.id.tv_trends_item);
        Intrinsics.checkNotNullExpressionValue(textView, "textView");
        textView.setText(it);
        Intrinsics.checkNotNullExpressionValue(subView, "subView");
        return subView;
    }
}
