// Stand-in for the host platform's component container contract.
package com.intellij.openapi.components;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.messages.MessageBus;

public interface ComponentManager extends UserDataHolder, Disposable {
  <T> T getComponent(Class<T> interfaceClass);

  <T> T getComponent(Class<T> interfaceClass, T defaultImplementation);

  <T> T[] getComponents(Class<T> baseClass);

  boolean hasComponent(Class<?> interfaceClass);

  MessageBus getMessageBus();

  boolean isDisposed();
}
