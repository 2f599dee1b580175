// Stand-in for the host platform's Edit | Delete action: the delete provider of the focused pane.
package com.intellij.ide.actions;

import com.intellij.ide.DeleteProvider;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;

public class DeleteAction extends ProviderAction<DeleteProvider> {
  public DeleteAction() { super(PlatformDataKeys.DELETE_ELEMENT_PROVIDER); }

  @Override protected boolean isEnabled(DeleteProvider provider, DataContext context) { return provider.canDeleteElement(context); }
  @Override protected void perform(DeleteProvider provider, DataContext context) { provider.deleteElement(context); }
}
