// Stand-in for the host platform's modality state: whether a modal dialog is showing.
package com.intellij.openapi.application;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

public class ModalityState {
  public static final ModalityState NON_MODAL = new ModalityState("NON_MODAL");
  private static final ModalityState ANY = new ModalityState("ANY");
  private final String name;

  private ModalityState(String name) { this.name = name; }

  public static ModalityState any() { return ANY; }

  public static ModalityState current() {
    for (Window w : Window.getWindows()) {
      if (w instanceof Dialog && ((Dialog)w).isModal() && (w.isShowing() || w == com.intellij.openapi.application.impl.LaterInvocator.getLeavingDialog())) return new ModalityState("MODAL:" + w.getName());
    }
    return NON_MODAL;
  }

  public static ModalityState defaultModalityState() { return current(); }

  /**
   * This stub gives NON_MODAL for every component, while the platform derives the state from the
   * modal dialog, if any, that holds the component's window.
   */
  public static ModalityState stateForComponent(Component component) { return NON_MODAL; }

  public static ModalityState nonModal() { return NON_MODAL; }

  public boolean dominates(ModalityState other) { return this != NON_MODAL && this != ANY && other == NON_MODAL; }

  public String toString() { return name; }

  public boolean equals(Object o) { return o instanceof ModalityState && ((ModalityState)o).name.equals(name); }

  public int hashCode() { return name.hashCode(); }
}
