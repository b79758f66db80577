package com.welbetec.android.gson;

import java.lang.reflect.Type;

/**
 * Defines an object construction factory that is needed when Gson is used to deserialize a Json
 * string that does not have a no-args constructor to construct the object.
 *
 * @param <T> the type of object for which instance creation is being affected by this creator
 */
public interface InstanceCreator<T> {

  /**
   * Returns a new instance for the given type when it has no no-args constructor to use.
   */
  public T createInstance(Type type);
}
