// Stand-in for the host platform's paste handler of a component.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

public interface PasteProvider {
  void performPaste(DataContext dataContext);
  boolean isPastePossible(DataContext dataContext);
  boolean isPasteEnabled(DataContext dataContext);
}
