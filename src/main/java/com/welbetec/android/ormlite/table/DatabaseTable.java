/*
 * Runtime-retained class annotation giving a table name and DAO class; Void.class is the default
 * because annotation members cannot default to null.
 */
package com.welbetec.android.ormlite.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface DatabaseTable
{
  String tableName() default "";
  
  Class<?> daoClass() default Void.class;
}
