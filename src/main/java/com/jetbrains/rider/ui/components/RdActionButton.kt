/*
 * Action button whose DataContext can be supplied from outside by assigning context.
 */
package com.jetbrains.rider.ui.components

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.ActionButton

import java.awt.Dimension

class RdActionButton(action: AnAction?, presentation: Presentation?, place: String?, minimumSize: Dimension) : ActionButton(action, presentation, place, minimumSize) {
  var context : DataContext? = null
  override fun getDataContext(): DataContext {
    // While context is null, this falls back to the context that ActionButton computes itself.
    return context ?: super.getDataContext()
  }
}
