// Stand-in for the host platform's action toolbar contract.
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;

public interface ActionToolbar {
  JComponent getComponent();

  void setTargetComponent(JComponent component);

  JComponent getTargetComponent();

  void updateActionsImmediately();

  ActionGroup getActionGroup();

  String getPlace();
}
