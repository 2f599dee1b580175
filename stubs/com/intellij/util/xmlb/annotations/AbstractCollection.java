// Stand-in for the host platform's XML binding annotation.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface AbstractCollection {
  boolean surroundWithTag() default true;

  String elementTag() default "option";

  String elementValueAttribute() default "value";

  Class[] elementTypes() default {};
}
