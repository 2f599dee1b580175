// Stand-in for the host platform's producer of a value that is never null.
package com.intellij.util;

public interface NotNullProducer<T> extends com.intellij.openapi.util.NotNullProducer<T> {
}
