// Stand-in for the host platform's popup open/close listener.
package com.intellij.openapi.ui.popup;

public interface JBPopupListener {
  default void beforeShown(LightweightWindowEvent event) { }
  default void onClosed(LightweightWindowEvent event) { }

  class Adapter implements JBPopupListener { }
}
