/*
 * Reads the whole response body as text and returns its single character, failing with an
 * IOException when the text is empty or longer than one char.
 */
package app.converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class CharacterBodyConverter implements Converter<ResponseBody, Character> {
  public static final CharacterBodyConverter INSTANCE = new CharacterBodyConverter();

  @Override public Character convert(ResponseBody value) throws IOException {
    String s = value.string();
    // A body of "ab" has length 2 and is rejected here, as is one character stored as a surrogate
    // pair, which also counts as length 2.
    if (s.length() != 1) {
      throw new IOException("Expected body of length 1 for Character conversion but was " + s.length());
    }
    return s.charAt(0);
  }
}
