// Stand-in for the host platform's Navigate | Class action: the goto popup over the registered gotoClassContributor extensions.
package com.intellij.ide.actions;

import com.intellij.navigation.ChooseByNameContributor;

public class GotoClassAction extends GotoActionBase {
  public GotoClassAction() { super(ChooseByNameContributor.CLASS_EP_NAME, "Enter class name"); }
}
