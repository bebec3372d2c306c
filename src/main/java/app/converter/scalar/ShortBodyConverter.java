/*
 * Parses the whole response body as a decimal short with Short.valueOf; text outside -32768 to
 * 32767 or with spaces throws NumberFormatException.
 */
package app.converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class ShortBodyConverter implements Converter<ResponseBody, Short> {
  public static final ShortBodyConverter INSTANCE = new ShortBodyConverter();

  @Override public Short convert(ResponseBody value) throws IOException {
    return Short.valueOf(value.string());
  }
}
