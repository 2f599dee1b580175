// Stand-in for the host platform's Edit | Paste action: the paste provider of the focused pane.
package com.intellij.ide.actions;

import com.intellij.ide.PasteProvider;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;

public class PasteAction extends ProviderAction<PasteProvider> {
  public PasteAction() { super(PlatformDataKeys.PASTE_PROVIDER); }

  @Override protected boolean isEnabled(PasteProvider provider, DataContext context) { return provider.isPastePossible(context) && provider.isPasteEnabled(context); }
  @Override protected void perform(PasteProvider provider, DataContext context) { provider.performPaste(context); }
}
