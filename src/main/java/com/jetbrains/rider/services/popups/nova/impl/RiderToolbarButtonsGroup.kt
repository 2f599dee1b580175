/*
 * Builds an IDE action group from protocol button view models, with one action per button and
 * icons converted through the icon host when present. Each action uses the tooltip as both its
 * text and its description and binds the button's keystroke string as its shortcut. When invoked,
 * it closes the active stacked popup and then fires the model's execute signal.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.ui.popup.StackingPopupDispatcher
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.popups.RdButtonViewModel
import com.jetbrains.rider.util.reactive.fire
import javax.swing.Icon
import javax.swing.KeyStroke

class RiderToolbarButtonsGroup(buttons: List<RdButtonViewModel>, iconHost: IconHost): DefaultActionGroup() {
  init {
    buttons.forEach { buttonModel ->
      add(MyButtonAction(buttonModel, buttonModel.icon?.let { iconHost.toIdeaIcon(it) }))
    }
  }

  private class MyButtonAction(private val button: RdButtonViewModel, icon: Icon?): AnAction(button.tooltip, button.tooltip, icon) {
    init {
      shortcutSet = CustomShortcutSet(KeyStroke.getKeyStroke(button.shortcut))
    }

    override fun actionPerformed(e: AnActionEvent?) {
      StackingPopupDispatcher.getInstance().closeActivePopup()
      button.execute.fire()
    }

  }
}
