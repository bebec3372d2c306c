/*
 * Returns the whole response body as a string, decoded by OkHttp with the charset named in its
 * content type, or UTF-8 when none is named.
 */
package app.converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class StringBodyConverter implements Converter<ResponseBody, String> {
  public static final StringBodyConverter INSTANCE = new StringBodyConverter();

  @Override public String convert(ResponseBody value) throws IOException {
    return value.string();
  }
}
