// Stand-in for the host platform's popup listing steps.
package com.intellij.openapi.ui.popup;

public interface ListPopup extends JBPopup {
  ListPopupStep getListStep();
  void handleSelect(boolean handleFinalChoices);
}
