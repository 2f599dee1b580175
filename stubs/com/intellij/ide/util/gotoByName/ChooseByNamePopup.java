// Stand-in for the host platform's goto-by-name popup (its project keys).
package com.intellij.ide.util.gotoByName;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Key;

public class ChooseByNamePopup implements Disposable {
  public static final Key<ChooseByNamePopup> CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY = new Key<>("ChooseByNamePopup");
  /** The pattern the user typed into the open popup. */
  public static final Key<String> CURRENT_SEARCH_PATTERN = new Key<>("ChooseByNamePopup.CURRENT_SEARCH_PATTERN");

  @Override public void dispose() { }
}
