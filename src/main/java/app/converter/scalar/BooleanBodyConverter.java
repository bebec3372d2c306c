/*
 * Reads the whole response body as text and returns Boolean.valueOf of it, which is true only for
 * "true" in any letter case; "1" or " true" give false.
 */
package app.converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class BooleanBodyConverter implements Converter<ResponseBody, Boolean> {
  public static final BooleanBodyConverter INSTANCE = new BooleanBodyConverter();

  @Override public Boolean convert(ResponseBody value) throws IOException {
    return Boolean.valueOf(value.string());
  }
}
