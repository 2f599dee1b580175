// Stand-in for the host platform's Navigate | File action: the goto popup over the registered gotoFileContributor extensions.
package com.intellij.ide.actions;

import com.intellij.navigation.ChooseByNameContributor;

public class GotoFileAction extends GotoActionBase {
  public GotoFileAction() { super(ChooseByNameContributor.FILE_EP_NAME, "Enter file name"); }
}
