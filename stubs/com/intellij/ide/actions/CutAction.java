// Stand-in for the host platform's Edit | Cut action: the cut provider of the focused pane.
package com.intellij.ide.actions;

import com.intellij.ide.CutProvider;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;

public class CutAction extends ProviderAction<CutProvider> {
  public CutAction() { super(PlatformDataKeys.CUT_PROVIDER); }

  @Override protected boolean isEnabled(CutProvider provider, DataContext context) { return provider.isCutEnabled(context); }
  @Override protected void perform(CutProvider provider, DataContext context) { provider.performCut(context); }
}
