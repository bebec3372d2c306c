/*
 * Parses the whole response body text with Double.valueOf, which trims surrounding whitespace and
 * accepts forms like NaN or 1e3 but otherwise throws NumberFormatException.
 */
package app.converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class DoubleBodyConverter implements Converter<ResponseBody, Double> {
  public static final DoubleBodyConverter INSTANCE = new DoubleBodyConverter();

  @Override public Double convert(ResponseBody value) throws IOException {
    return Double.valueOf(value.string());
  }
}
