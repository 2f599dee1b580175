// Stand-in for the host platform's typed data key.
package com.intellij.openapi.actionSystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataKey<T> {
  private static final Map<String, DataKey<?>> ourKeys = new ConcurrentHashMap<>();
  private final String name;

  private DataKey(String name) { this.name = name; }

  @SuppressWarnings("unchecked")
  public static <T> DataKey<T> create(String name) { return (DataKey<T>)ourKeys.computeIfAbsent(name, DataKey::new); }

  public String getName() { return name; }

  public boolean is(String dataId) { return name.equals(dataId); }

  @SuppressWarnings("unchecked")
  public T getData(DataContext dataContext) { return dataContext == null ? null : (T)dataContext.getData(name); }

  @SuppressWarnings("unchecked")
  public T getData(DataProvider dataProvider) { return dataProvider == null ? null : (T)dataProvider.getData(name); }

  public String toString() { return name; }
}
