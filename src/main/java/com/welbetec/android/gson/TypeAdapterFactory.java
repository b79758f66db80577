package com.welbetec.android.gson;

import com.welbetec.android.gson.reflect.TypeToken;

/**
 * Creates type adapters for a set of related types.
 */
public interface TypeAdapterFactory {
  /**
   * Returns an adapter for the type, or null when this factory does not handle it.
   */
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
