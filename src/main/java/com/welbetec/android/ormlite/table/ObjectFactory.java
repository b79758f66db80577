/*
 * Creates an instance of T from a constructor and class, and may throw SQLException.
 */
package com.welbetec.android.ormlite.table;

import java.lang.reflect.Constructor;
import java.sql.SQLException;

public abstract interface ObjectFactory<T>
{
  public abstract T createObject(Constructor<T> paramConstructor, Class<T> paramClass)
    throws SQLException;
}
