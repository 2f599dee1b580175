// Stand-in for the host platform's base of the Edit actions that the focused pane's provider of one kind performs.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;

abstract class ProviderAction<P> extends AnAction {
  private final DataKey<P> myKey;

  ProviderAction(DataKey<P> key) { myKey = key; }

  protected abstract boolean isEnabled(P provider, DataContext context);
  protected abstract void perform(P provider, DataContext context);

  @Override public void update(AnActionEvent e) {
    P provider = e.getData(myKey);
    e.getPresentation().setEnabled(provider != null && isEnabled(provider, e.getDataContext()));
  }

  @Override public void actionPerformed(AnActionEvent e) {
    P provider = e.getData(myKey);
    if (provider != null && isEnabled(provider, e.getDataContext())) perform(provider, e.getDataContext());
  }
}
