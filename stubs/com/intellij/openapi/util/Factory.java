// Stand-in for the host platform's factory.
package com.intellij.openapi.util;

public interface Factory<T> {
  T create();
}
