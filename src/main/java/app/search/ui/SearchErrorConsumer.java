package app.search.ui;

import android.util.Log;

/**
 * Only logs the error, so no message is shown and no page changes.
 */
public final class SearchErrorConsumer<T> implements l0.a.t.b
{

    public static final SearchErrorConsumer INSTANCE = new SearchErrorConsumer<>();

    @Override
    public void accept(Object o)
    {
        Log.d("wttt", "initClick:" + (Throwable) o + " ");
    }
}
