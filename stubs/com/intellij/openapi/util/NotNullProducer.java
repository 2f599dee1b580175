// Stand-in for the host platform's producer of a non-null value.
package com.intellij.openapi.util;

public interface NotNullProducer<T> {
  T produce();
}
