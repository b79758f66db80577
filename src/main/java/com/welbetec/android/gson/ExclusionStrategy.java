package com.welbetec.android.gson;

/**
 * A strategy definition that defines if a particular field or class should be
 * serialized or deserialized as part of the JSON output or input.
 */
public interface ExclusionStrategy {
  /**
   * Determines whether the provided field should be serialized or deserialized
   * as part of the JSON output or input. 
   * 
   * @param f the field to specifically exclude or not
   * @return true if the field should be ignored; otherwise false
   */
  public boolean shouldSkipField(FieldAttributes f);

  /**
   * Determines whether the provided class should included in the JSON output or
   * input. 
   * 
   * @param clazz the class to exclude or not
   * @return true if the class should be ignored; otherwise false
   */
  public boolean shouldSkipClass(Class<?> clazz);
}
