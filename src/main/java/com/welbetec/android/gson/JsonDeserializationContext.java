package com.welbetec.android.gson;

import java.lang.reflect.Type;

/**
 * Context for deserialization that is passed to a custom deserializer during
 * invocation of its {@link JsonDeserializer#deserialize(JsonElement, Type, JsonDeserializationContext)}
 * method.
 * 
 */
public interface JsonDeserializationContext {

  /**
   * Invokes default deserialization on the specified object.
   * 
   * @param <T> the type of the desired object
   * @param json the parse tree
   * @param typeOfT The type of the Object to deserialize to
   * @return An object of type typeOfT
   * @throws JsonParseException
   */
  public <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException;
}
