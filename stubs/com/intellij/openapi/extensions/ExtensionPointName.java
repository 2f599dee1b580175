// Stand-in for the host platform's typed extension point name.
package com.intellij.openapi.extensions;

import java.util.Arrays;
import java.util.List;

public class ExtensionPointName<T> {
  private final String name;

  public ExtensionPointName(String name) { this.name = name; }

  public static <T> ExtensionPointName<T> create(String name) { return new ExtensionPointName<>(name); }

  public String getName() { return name; }

  public T[] getExtensions() { return Extensions.getExtensions(this); }

  public List<T> getExtensionList() { return Arrays.asList(getExtensions()); }

  public T[] getExtensions(AreaInstance areaInstance) { return Extensions.getExtensions(this, areaInstance); }

  public <V extends T> V findExtension(Class<V> instanceOf) {
    for (T t : getExtensions()) if (instanceOf.isInstance(t)) return instanceOf.cast(t);
    return null;
  }

  public String toString() { return name; }
}
