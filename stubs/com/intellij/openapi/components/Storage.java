// Stand-in for the host platform's state storage annotation.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Storage {
  String value() default "";

  String file() default "";

  RoamingType roamingType() default RoamingType.DEFAULT;

  boolean deprecated() default false;
}
