package app.search.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltarix.premoment.R;

import java.util.List;

/**
 * Builds one item_trends view per hint. Every item must be a String or the cast throws.
 */
public final class TrendsAdapter extends b0.s.a.a.b {

    public final SearchFragment2 fragment;

    public TrendsAdapter(SearchFragment2 fragment, List datas) {
        super(datas);
        this.fragment = fragment;
    }

    @Override
    public View a(b0.s.a.a.a parent, int position, Object o) {
        String it = (String) o;
        // attachToRoot is false, so the view comes back unattached and parent only supplies its
        // layout params.
        View subView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_trends, parent, false);
        TextView textView = (TextView) subView.findViewById(R.id.tv_trends_item);
        a0.y.c.j.d(textView, "textView");
        textView.setText(it);
        a0.y.c.j.d(subView, "subView");
        return subView;
    }
}
