// Stand-in for the host platform's test popup: a list popup over a step, with a title, never shown on screen.
package com.intellij.ui.popup.mock;

import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.ui.popup.list.ListPopupImpl;

public class MockConfirmation extends ListPopupImpl {
  private final String myTitle;

  public MockConfirmation(ListPopupStep step, String title) {
    super(step);
    myTitle = title;
  }

  public String getTitle() { return myTitle; }
}
