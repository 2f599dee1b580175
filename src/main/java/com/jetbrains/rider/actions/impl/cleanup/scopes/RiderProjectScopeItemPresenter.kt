/*
 * Shows the project scope as a radio button labelled with the scope's display name, with no extra
 * components, and claims only RiderProjectScopeItem models.
 */
package com.jetbrains.rider.actions.impl.cleanup.scopes

import com.intellij.analysis.dialog.ModelScopeItem
import com.intellij.analysis.dialog.ModelScopeItemPresenter
import javax.swing.JComponent
import javax.swing.JRadioButton

class RiderProjectScopeItemPresenter : ModelScopeItemPresenter {
  override fun getScopeId() = 4

  override fun getButton(model: ModelScopeItem?): JRadioButton {
    // The cast throws for any other model type, so isApplicable must accept the model before this
    // is called.
    model as RiderProjectScopeItem
    val button = JRadioButton()
    button.text = model.scope.displayName
    return button
  }

  override fun getAdditionalComponents(radioButton: JRadioButton?, model: ModelScopeItem?): List<JComponent> {
    return emptyList()
  }

  override fun isApplicable(model: ModelScopeItem?) = model is RiderProjectScopeItem
}
