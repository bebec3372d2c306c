/*
 * Parses the whole response body as a decimal int with Integer.valueOf; text such as " 42" or
 * "2147483648" throws NumberFormatException rather than IOException.
 */
package app.converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class IntegerBodyConverter implements Converter<ResponseBody, Integer> {
  public static final IntegerBodyConverter INSTANCE = new IntegerBodyConverter();

  @Override public Integer convert(ResponseBody value) throws IOException {
    return Integer.valueOf(value.string());
  }
}
