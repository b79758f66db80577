package com.welbetec.android.gson;

import java.lang.reflect.Type;

/**
 * Interface representing a custom serializer for Json.
 * 
 */
public interface JsonSerializer<T> {

  /**
   * Called during serialization when a field of the specified type is encountered.
   *
   * @param src the object that needs to be converted to Json.
   * @param typeOfSrc the actual type (fully genericized version) of the source object.
   * @return a JsonElement corresponding to the specified object.
   */
  public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
