// Stand-in for the host platform's extension lookup: one root area, one area per project.
package com.intellij.openapi.extensions;

import com.intellij.openapi.extensions.impl.ExtensionsAreaImpl;

import java.util.Map;
import java.util.WeakHashMap;

public class Extensions {
  private static ExtensionsAreaImpl ourRootArea = new ExtensionsAreaImpl(null, null);
  private static final Map<AreaInstance, ExtensionsAreaImpl> areas = new WeakHashMap<>();

  public static ExtensionsArea getRootArea() { return ourRootArea; }

  public static synchronized ExtensionsArea getArea(AreaInstance owner) {
    if (owner == null) return ourRootArea;
    return areas.computeIfAbsent(owner, o -> new ExtensionsAreaImpl(o, ourRootArea));
  }

  /** A new, empty root area (the application's start); the old one and every project area are dropped. */
  public static synchronized ExtensionsAreaImpl resetRootArea() {
    areas.clear();
    return ourRootArea = new ExtensionsAreaImpl(null, null);
  }

  public static <T> T[] getExtensions(ExtensionPointName<T> name) { return getExtensions(name, null); }

  public static <T> T[] getExtensions(ExtensionPointName<T> name, AreaInstance areaInstance) {
    return getArea(areaInstance).getExtensionPoint(name).getExtensions();
  }

  public static <T> T[] getExtensions(String name) { return getRootArea().<T>getExtensionPoint(name).getExtensions(); }

  public static <T, U extends T> U findExtension(ExtensionPointName<T> name, Class<U> extensionClass) {
    return name.findExtension(extensionClass);
  }
}
