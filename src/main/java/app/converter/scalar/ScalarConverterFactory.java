/*
 * Plugs into Retrofit to handle String and the eight primitive types and their boxed forms as HTTP
 * bodies. Every matched request type goes through one shared converter that sends
 * String.valueOf(value) as UTF-8 plain text. Each response type maps to a stateless singleton that
 * parses the body text back into that type. Returning null for any other type lets Retrofit ask
 * the next registered factory, so this one can sit beside a JSON factory.
 */
package app.converter.scalar;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ScalarConverterFactory extends Converter.Factory {


  @Nullable
  @Override public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations, Retrofit retrofit) {
    // Types are compared by identity on Class objects, so a parameterized type such as
    // List<String> never matches; int and Integer both reach the same converter.
    if (type == String.class
        || type == boolean.class
        || type == Boolean.class
        || type == byte.class
        || type == Byte.class
        || type == char.class
        || type == Character.class
        || type == double.class
        || type == Double.class
        || type == float.class
        || type == Float.class
        || type == int.class
        || type == Integer.class
        || type == long.class
        || type == Long.class
        || type == short.class
        || type == Short.class) {
      return ToStringBodyConverter.INSTANCE;
    }
    return null;
  }


  @Nullable
  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    // Primitive and boxed forms share one converter each; for example, a method returning int and
    // one returning Integer both get IntegerBodyConverter, which yields a boxed Integer that
    // Retrofit hands back.
    if (type == String.class) {
      return StringBodyConverter.INSTANCE;
    }
    if (type == Boolean.class) {
      return BooleanBodyConverter.INSTANCE;
    }
    if (type == boolean.class) {
      return BooleanBodyConverter.INSTANCE;
    }
    if (type == Byte.class) {
      return ByteBodyConverter.INSTANCE;
    }
    if (type == byte.class) {
      return ByteBodyConverter.INSTANCE;
    }
    if (type == Character.class) {
      return CharacterBodyConverter.INSTANCE;
    }
    if (type == char.class) {
      return CharacterBodyConverter.INSTANCE;
    }
    if (type == Double.class) {
      return DoubleBodyConverter.INSTANCE;
    }
    if (type == double.class) {
      return DoubleBodyConverter.INSTANCE;
    }
    if (type == Float.class) {
      return FloatBodyConverter.INSTANCE;
    }
    if (type == float.class) {
      return FloatBodyConverter.INSTANCE;
    }
    if (type == Integer.class) {
      return IntegerBodyConverter.INSTANCE;
    }
    if (type == int.class) {
      return IntegerBodyConverter.INSTANCE;
    }
    if (type == Long.class) {
      return LongBodyConverter.INSTANCE;
    }
    if (type == long.class) {
      return LongBodyConverter.INSTANCE;
    }
    if (type == Short.class) {
      return ShortBodyConverter.INSTANCE;
    }
    if (type == short.class) {
      return ShortBodyConverter.INSTANCE;
    }
    // As on the request side, null means this factory declines the type and Retrofit moves on to
    // its other factories.
    return null;
  }
}
