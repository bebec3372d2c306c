/*
 * Parses the whole response body as a decimal long with Long.valueOf; surrounding whitespace, a
 * trailing "L" or an out-of-range value throws NumberFormatException.
 */
package app.converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class LongBodyConverter implements Converter<ResponseBody, Long> {
  public static final LongBodyConverter INSTANCE = new LongBodyConverter();

  @Override public Long convert(ResponseBody value) throws IOException {
    return Long.valueOf(value.string());
  }
}
