/*
 * Parses the whole response body text with Float.valueOf, which trims surrounding whitespace and
 * accepts forms like 1.5f or 1e3 but otherwise throws NumberFormatException.
 */
package app.converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class FloatBodyConverter implements Converter<ResponseBody, Float> {
  public static final FloatBodyConverter INSTANCE = new FloatBodyConverter();

  @Override public Float convert(ResponseBody value) throws IOException {
    return Float.valueOf(value.string());
  }
}
