/*
 * Runs a Retrofit client against a local MockWebServer with ScalarConverterFactory registered
 * ahead of the Gson converter. It checks that plain text bodies come back as String, Integer and
 * Boolean, and that a List type is left to Gson.
 */
package app.converter.scalar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/** The config client's scalar conversion: String, Integer and Boolean bodies, and fall-through. */
public class ScalarConverterFactoryTest {
    interface Api {
        @GET("s") Call<String> string();
        @GET("i") Call<Integer> integer();
        @GET("b") Call<Boolean> bool();
        @GET("l") Call<List<String>> list();
    }

    /**
     * A fresh server is started for each test and shut down afterwards, so queued responses never
     * leak between tests.
     */
    private final MockWebServer server = new MockWebServer();
    private Api api;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Retrofit asks converter factories in the order they were added, so the scalar factory
        // gets the first claim on every return type.
        api = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(new ScalarConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void scalarBodiesAreConverted() throws Exception {
        server.enqueue(new MockResponse().setBody("hello"));
        server.enqueue(new MockResponse().setBody("42"));
        server.enqueue(new MockResponse().setBody("true"));
        // The server answers requests in the order the responses were enqueued, so the three calls
        // must run in that same order.
        assertEquals("hello", api.string().execute().body());
        assertEquals(Integer.valueOf(42), api.integer().execute().body());
        assertTrue(api.bool().execute().body());
    }

    @Test
    public void nonScalarTypeFallsThroughToNextFactory() throws Exception {
        // Only Gson can turn this JSON array into a list, so getting the list back shows the
        // scalar factory declined the type.
        server.enqueue(new MockResponse().setBody("[\"a\",\"b\"]"));
        assertEquals(List.of("a", "b"), api.list().execute().body());
    }
}
