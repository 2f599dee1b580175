// Stand-in for the host platform's atomic user-data holder.
package com.intellij.openapi.util;

public interface UserDataHolderEx extends UserDataHolder {
  <T> T putUserDataIfAbsent(Key<T> key, T value);

  <T> boolean replace(Key<T> key, T oldValue, T newValue);
}
