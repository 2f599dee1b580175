// Stand-in for the host platform's application contract.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.ThrowableComputable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface Application extends ComponentManager {
  void invokeLater(Runnable runnable);

  void invokeLater(Runnable runnable, Condition<?> expired);

  void invokeLater(Runnable runnable, ModalityState state);

  void invokeLater(Runnable runnable, ModalityState state, Condition<?> expired);

  void invokeAndWait(Runnable runnable);

  void invokeAndWait(Runnable runnable, ModalityState state);

  boolean isDispatchThread();

  void assertIsDispatchThread();

  boolean isReadAccessAllowed();

  boolean isWriteAccessAllowed();

  void assertReadAccessAllowed();

  void assertWriteAccessAllowed();

  void runReadAction(Runnable action);

  <T> T runReadAction(Computable<T> computation);

  <T, E extends Throwable> T runReadAction(ThrowableComputable<T, E> computation) throws E;

  void runWriteAction(Runnable action);

  <T> T runWriteAction(Computable<T> computation);

  <T, E extends Throwable> T runWriteAction(ThrowableComputable<T, E> computation) throws E;

  AccessToken acquireReadActionLock();

  AccessToken acquireWriteActionLock(Class<?> marker);

  Future<?> executeOnPooledThread(Runnable action);

  <T> Future<T> executeOnPooledThread(Callable<T> action);

  boolean isUnitTestMode();

  boolean isHeadlessEnvironment();

  boolean isInternal();

  boolean isPlayBackTestMode();

  boolean isCommandLine();

  void saveAll();

  void exit();

  ModalityState getDefaultModalityState();

  ModalityState getNoneModalityState();

  ModalityState getAnyModalityState();

  ModalityState getCurrentModalityState();

  <T> T[] getExtensions(ExtensionPointName<T> extensionPointName);

  Object getPicoContainer();
}
