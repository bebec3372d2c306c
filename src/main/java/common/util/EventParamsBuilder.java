package common.util;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * The parameter map of an analytics event: the event helpers of EventLogger check their receiver
 * (named "$this$" + the event) and start from an empty map.
 */
public final class EventParamsBuilder {
    private EventParamsBuilder() {
    }

    public static HashMap newParams(Object receiver, String receiverName) {
        Intrinsics.checkNotNullParameter(receiver, receiverName);
        return new HashMap();
    }
}
