package com.welbetec.android.gson;

import java.lang.reflect.Field;

/**
 * Decides how a field's name is serialized or deserialized into JSON.
 */
public interface FieldNamingStrategy {

  /**
   * Translates the name of {@code field} into its JSON field name representation.
   *
   * @param f the field object that is undergoing serialization or deserialization
   * @return the JSON field name representation of the field
   */
  public String translateName(Field f);
}
