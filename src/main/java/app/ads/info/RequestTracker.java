/*
 * Keeps per-key request counts in a JSON object that is loaded from preferences at construction
 * and written back in full after every increment.
 */
package app.ads.info;

import app.ads.info.settings.PrefKeys;
import app.ads.info.settings.PrefUtils;
import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTracker {

    public final JSONObject counters;
    public final AppSdk sdk;
    public final Object lock = new Object();

    public RequestTracker(AppSdk sdk)
    {
        this.sdk = sdk;

        String str = PrefUtils.getValue( "com.applovin.sdk.request_tracker.counter", "{}", String.class, sdk.storage.prefs );
        JSONObject o;
        try
        {
            o = new JSONObject( str );
        }
        catch ( JSONException e )
        {
            sdk.logger.error( "JsonUtils", true, "Failed to convert JSON string '" + str + "' to JSONObject", e );
            // Stored JSON that cannot be parsed is logged, and counting restarts from an empty
            // object.
            o = new JSONObject();
        }
        this.counters = o;
	}

	public Integer incrementCounter(String key)
	{
		synchronized ( lock )
		{
			// A key absent from the object starts at 1, and an existing one goes from n to n+1, so
			// 3 becomes 4.
			if ( counters.has( key ) )
			{
				int value = JsonUtils.getInt( counters, key, 0, sdk );
				JsonUtils.putInt( counters, key, value + 1, sdk );
			}
			else
			{
				JsonUtils.putInt( counters, key, 1, sdk );
			}
        	PrefUtils.setValue( PrefKeys.requestTrackerCounter.key, counters.toString(), sdk.storage.prefs, null );
			// Returns the value just stored, read back from the object.
			return JsonUtils.getInt( counters, key, 0, sdk );
		}
	}
}
