/*
 * Reads the whole response body as text and parses it with Byte.valueOf, which throws
 * NumberFormatException for text outside -128 to 127 or with spaces.
 */
package app.converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class ByteBodyConverter implements Converter<ResponseBody, Byte> {
  public static final ByteBodyConverter INSTANCE = new ByteBodyConverter();

  @Override public Byte convert(ResponseBody value) throws IOException {
    return Byte.valueOf(value.string());
  }
}
