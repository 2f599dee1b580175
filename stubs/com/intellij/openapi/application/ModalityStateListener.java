// Stand-in for the host platform's modality listener: told when a modal dialog comes up or goes away.
package com.intellij.openapi.application;

public interface ModalityStateListener {
  void beforeModalityStateChanged(boolean entering);
}
