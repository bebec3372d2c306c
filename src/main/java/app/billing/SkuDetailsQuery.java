/*
 * Asks the mapper's billing client for details of mapper.skuList of type mapper.itemType. It then
 * emits one ResultPair of (OK flag, detail list, response code) and completes.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Queries the details of the mapper's products and emits them once, with success only for an OK
 * response.
 */
public final class SkuDetailsQuery<T> implements ObservableOnSubscribe<T> {
    public final SkuDetailsMapper mapper;

    public SkuDetailsQuery(SkuDetailsMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(mapper.skuList).setType(mapper.itemType).build();
        mapper.billingHelper.billingClient.querySkuDetailsAsync(params, (result, list) -> {
            int code = result.getResponseCode();
            // A null list becomes an empty list, so subscribers never get null data.
            ArrayList<SkuDetails> details = list != null ? new ArrayList<>(list) : new ArrayList<>();
            // 0 is the billing OK code. The cast is unchecked, so T must be a ResultPair type.
            emitter.onNext((T) new ResultPair<>(code == 0, details, code));
            emitter.onComplete();
        });
    }
}
