// Stand-in for the host platform's scheme manager: the name prefix of editable scheme copies.
package com.intellij.openapi.options;

public abstract class SchemeManager<T> {
  public static final String EDITABLE_COPY_PREFIX = "_@user_";
}
