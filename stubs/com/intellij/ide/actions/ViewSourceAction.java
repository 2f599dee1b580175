// Stand-in for the host platform's View Source action: opens the source of the selected navigatables, the focus staying where it is.
package com.intellij.ide.actions;

public class ViewSourceAction extends EditSourceAction {
  @Override
  protected boolean focusEditor() { return false; }
}
