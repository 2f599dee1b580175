/*
 * Renders a BeLinkButton as a non-underlined LinkLabel whose text comes from the button's label
 * content. In editor mode, clicking it fires the model's click signal.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.intellij.ui.components.labels.LinkLabel
import com.intellij.ui.components.labels.LinkListener
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.model.uiautomation.BeLinkButton
import com.jetbrains.rider.util.reactive.fire
import javax.swing.JComponent

class RdLinkButtonRenderer : MultiRenderer<LinkLabel<Void>, BeLinkButton>() {
  override fun getNewInstance(isEditor: Boolean): LinkLabel<Void> {
    val labelLink = LinkLabel<Void>("", null)
    labelLink.border = JBUI.Borders.empty(0, 0, 0, 0)
    return labelLink
  }

  override fun reset(
    model: BeLinkButton,
    enabled: Boolean,
    isHighlighted: Boolean,
    tooltip: String?,
    isEditor: Boolean,
    table: JComponent?
  ): LinkLabel<Void> {
    val labelLink = getElement(isEditor)
    // The button content must be a BeLabel; any other content type fails this cast with a
    // ClassCastException.
    val label = model.content.content as BeLabel
    labelLink.text = label.text.valueOrNull ?: ""
    labelLink.setPaintUnderline(false)

    // Only the editor component gets a listener, so clicking a plainly rendered cell fires
    // nothing.
    if (isEditor) {
      labelLink.setListener(object : LinkListener<Void> {
        override fun linkSelected(linkLabel: LinkLabel<*>, v: Void?) {
          model.content.click.fire()
        }
      }, null)
    }
    return labelLink
  }
}
