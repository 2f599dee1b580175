// Stand-in for the host platform's extension area contract.
package com.intellij.openapi.extensions;

public interface ExtensionsArea {
  boolean hasExtensionPoint(String name);

  <T> ExtensionPoint<T> getExtensionPoint(String name);

  <T> ExtensionPoint<T> getExtensionPoint(ExtensionPointName<T> name);

  void registerExtensionPoint(String name, String className, ExtensionPoint.Kind kind);
}
