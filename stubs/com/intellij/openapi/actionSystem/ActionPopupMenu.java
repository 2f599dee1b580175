// Stand-in for the host platform's action popup menu contract.
package com.intellij.openapi.actionSystem;

import javax.swing.JPopupMenu;

public interface ActionPopupMenu {
  JPopupMenu getComponent();

  String getPlace();

  ActionGroup getActionGroup();
}
