// Stand-in for the host platform's Navigate | Symbol action: the goto popup over the registered gotoSymbolContributor extensions.
package com.intellij.ide.actions;

import com.intellij.navigation.ChooseByNameContributor;

public class GotoSymbolAction extends GotoActionBase {
  public GotoSymbolAction() { super(ChooseByNameContributor.SYMBOL_EP_NAME, "Enter symbol name"); }
}
