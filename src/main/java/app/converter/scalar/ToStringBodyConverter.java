/*
 * Writes any value as a plain-text UTF-8 request body using String.valueOf, so a null value is
 * sent as the four characters "null" and 3.0f as "3.0". The converter keeps no state, so one
 * raw-typed instance serves all types.
 */
package app.converter.scalar;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

public final class ToStringBodyConverter<T> implements Converter<T, RequestBody> {
  public static final ToStringBodyConverter<Object> INSTANCE = new ToStringBodyConverter<>();

  public static final MediaType MEDIA_TYPE = MediaType.get("text/plain; charset=UTF-8");

  @Override public RequestBody convert(T value) throws IOException {
    return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
  }
}
