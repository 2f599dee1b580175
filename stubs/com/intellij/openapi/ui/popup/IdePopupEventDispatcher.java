// Stand-in for the host platform's dispatcher that sees events first while a popup is open.
package com.intellij.openapi.ui.popup;

import java.awt.*;
import java.util.stream.Stream;

public interface IdePopupEventDispatcher {
  Component getComponent();
  Stream<JBPopup> getPopupStream();
  boolean dispatch(AWTEvent event);
  boolean requestFocus();
  boolean close();
  default void setRestoreFocusSilentely() { }
}
