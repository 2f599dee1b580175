// Stand-in for the host platform's Search Everywhere action (its project key).
package com.intellij.ide.actions;

import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.util.Key;

public class SearchEverywhereAction {
  /** The Search Everywhere popup open in a project. */
  public static final Key<JBPopup> SEARCH_EVERYWHERE_POPUP = new Key<>("SearchEverywherePopup");
}
