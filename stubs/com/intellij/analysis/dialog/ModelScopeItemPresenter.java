// Stand-in for the host platform's presenter of a scope choice (modelScopeItemPresenter extension).
package com.intellij.analysis.dialog;

import com.intellij.openapi.extensions.ExtensionPointName;

import javax.swing.JComponent;
import javax.swing.JRadioButton;
import java.util.List;

public interface ModelScopeItemPresenter {
  ExtensionPointName<ModelScopeItemPresenter> EP_NAME = ExtensionPointName.create("com.intellij.modelScopeItemPresenter");

  int getScopeId();
  JRadioButton getButton(ModelScopeItem model);
  List<JComponent> getAdditionalComponents(JRadioButton button, ModelScopeItem model);
  boolean isApplicable(ModelScopeItem model);
}
