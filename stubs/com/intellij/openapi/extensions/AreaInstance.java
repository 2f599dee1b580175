// Stand-in for the host platform's owner of an extension area.
package com.intellij.openapi.extensions;

public interface AreaInstance {
  default ExtensionsArea getExtensionArea() { return Extensions.getArea(this); }
}
