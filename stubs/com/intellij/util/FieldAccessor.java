// Stand-in for the host platform's reflective field accessor.
package com.intellij.util;

import java.lang.reflect.Field;

public class FieldAccessor<E, T> {
  private final Class<E> myClass;
  private final String myName;

  public FieldAccessor(Class<E> aClass, String name) {
    myClass = aClass;
    myName = name;
  }

  private Field field() throws NoSuchFieldException {
    Field f = myClass.getDeclaredField(myName);
    f.setAccessible(true);
    return f;
  }

  public boolean isAvailable() {
    try {
      field();
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }

  @SuppressWarnings("unchecked")
  public T get(E object) {
    try {
      return (T)field().get(object);
    }
    catch (ReflectiveOperationException | RuntimeException e) {
      return null;
    }
  }

  public void set(E object, T value) {
    try {
      field().set(object, value);
    }
    catch (ReflectiveOperationException | RuntimeException ignored) { }
  }
}
