// Stand-in for the host platform's caches invalidator extension: asked to drop its caches on "invalidate caches".
package com.intellij.ide.caches;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class CachesInvalidator {
  public static final ExtensionPointName<CachesInvalidator> EP_NAME = ExtensionPointName.create("com.intellij.cachesInvalidator");

  public String getDescription() { return null; }

  public abstract void invalidateCaches();
}
