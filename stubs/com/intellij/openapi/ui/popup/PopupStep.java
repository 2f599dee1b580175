// Stand-in for the host platform's step of a list popup.
package com.intellij.openapi.ui.popup;

import java.util.List;

public interface PopupStep<T> {
  PopupStep FINAL_CHOICE = null;
  String getTitle();
  PopupStep onChosen(T selectedValue, boolean finalChoice);
  default boolean hasSubstep(T selectedValue) { return false; }
  default void canceled() { }
  default boolean isMnemonicsNavigationEnabled() { return false; }
  default boolean isSpeedSearchEnabled() { return false; }
  default boolean isAutoSelectionEnabled() { return false; }
  default Runnable getFinalRunnable() { return null; }
}
