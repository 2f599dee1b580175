// Stand-in for the host platform's empty popup listener.
package com.intellij.openapi.ui.popup;

public abstract class JBPopupAdapter implements JBPopupListener {
  @Override public void beforeShown(LightweightWindowEvent event) { }
  @Override public void onClosed(LightweightWindowEvent event) { }
}
