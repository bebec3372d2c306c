/*
 * Search error handler that only logs the throwable under tag wttt; the user sees no message.
 */
package app.search.ui;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class SearchErrorConsumer<T> implements Consumer<Throwable>
{

    public static final SearchErrorConsumer INSTANCE = new SearchErrorConsumer<>();

    @Override
    public void accept(Throwable o)
    {
        Log.d("wttt", "initClick:" + o + " ");
    }
}
