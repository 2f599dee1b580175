// Stand-in for the host platform's user-data holder base.
package com.intellij.openapi.util;

import java.util.concurrent.ConcurrentHashMap;

public class UserDataHolderBase implements UserDataHolderEx {
  private final ConcurrentHashMap<Key<?>, Object> data = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public <T> T getUserData(Key<T> key) { return (T)data.get(key); }

  public <T> void putUserData(Key<T> key, T value) {
    if (value == null) data.remove(key); else data.put(key, value);
  }

  @SuppressWarnings("unchecked")
  public <T> T putUserDataIfAbsent(Key<T> key, T value) {
    Object old = data.putIfAbsent(key, value);
    return old == null ? value : (T)old;
  }

  public <T> boolean replace(Key<T> key, T oldValue, T newValue) {
    if (oldValue == null) return newValue == null || data.putIfAbsent(key, newValue) == null;
    return newValue == null ? data.remove(key, oldValue) : data.replace(key, oldValue, newValue);
  }
}
