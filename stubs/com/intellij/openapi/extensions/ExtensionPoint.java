// Stand-in for the host platform's extension point contract.
package com.intellij.openapi.extensions;

import com.intellij.openapi.Disposable;

import java.util.List;

public interface ExtensionPoint<T> {
  enum Kind { INTERFACE, BEAN_CLASS }

  String getName();

  T[] getExtensions();

  List<T> getExtensionList();

  void registerExtension(T extension);

  void registerExtension(T extension, Disposable parentDisposable);

  void unregisterExtension(T extension);

  boolean hasAnyExtensions();
}
