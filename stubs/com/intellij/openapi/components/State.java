// Stand-in for the host platform's persistent state annotation.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface State {
  String name();

  Storage[] storages() default {};

  boolean reloadable() default true;

  String additionalExportFile() default "";
}
