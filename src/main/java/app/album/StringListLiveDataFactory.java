/*
 * Supplies the lazily created LiveData for QueryAlbumViewModel's list of strings, exposed through
 * getStringListData.
 */
package app.album;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class StringListLiveDataFactory extends Lambda<MutableLiveData<List<String>>> implements Function0<MutableLiveData<List<String>>> {
    public static final StringListLiveDataFactory INSTANCE = new StringListLiveDataFactory();

    public StringListLiveDataFactory() {
        super(0);
    }

    /**
     * Each call returns a new holder whose value stays null until something sets it.
     */
    @Override
    public MutableLiveData<List<String>> invoke() {
        return new MutableLiveData<>();
    }
}
