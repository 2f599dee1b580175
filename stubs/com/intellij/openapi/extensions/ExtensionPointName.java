// Stand-in for the host platform's typed extension point name.
package com.intellij.openapi.extensions;

import java.util.Arrays;
import java.util.List;

public class ExtensionPointName<T> {
  private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);
  private final String name;
  /** The class that made this name: its static field that holds the name tells the extensions' type. */
  private final Class<?> creator;

  public ExtensionPointName(String name) { this(name, WALKER.getCallerClass()); }

  private ExtensionPointName(String name, Class<?> creator) {
    this.name = name;
    this.creator = creator;
  }

  public static <T> ExtensionPointName<T> create(String name) { return new ExtensionPointName<>(name, WALKER.getCallerClass()); }

  /** The type argument of the static field that holds this name, or null where there is none. */
  public Class<?> getExtensionType() {
    for (java.lang.reflect.Field f : creator.getDeclaredFields()) {
      try {
        if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.getType() != ExtensionPointName.class) continue;
        f.setAccessible(true);
        if (f.get(null) != this || !(f.getGenericType() instanceof java.lang.reflect.ParameterizedType)) continue;
        java.lang.reflect.Type arg = ((java.lang.reflect.ParameterizedType)f.getGenericType()).getActualTypeArguments()[0];
        if (arg instanceof java.lang.reflect.ParameterizedType) arg = ((java.lang.reflect.ParameterizedType)arg).getRawType();
        if (arg instanceof Class) return (Class<?>)arg;
      }
      catch (ReflectiveOperationException | RuntimeException ignored) { }
    }
    return null;
  }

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
