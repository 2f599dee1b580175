/*
 * Turns a link-button view model into UI in two ways. As a standalone component it becomes a
 * LinkLabel showing the model's label text, and each click fires the model's click signal. Inside
 * a tree or grid it is drawn by a link-button renderer instead.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.ui.components.labels.LinkLabel
import com.intellij.ui.components.labels.LinkListener
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.model.uiautomation.BeLinkButton
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.RdLinkButtonRenderer
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.fire
import javax.swing.JComponent

class LinkButtonViewControl : ViewBinder<BeLinkButton>, IRendererOwner<BeLinkButton> {
  override fun getRenderer(lifetime: Lifetime, viewModel: BeLinkButton): ITreeGridRenderer<BeLinkButton> {
    return RdLinkButtonRenderer()
  }

  override fun bind(viewModel: BeLinkButton, lifetime: Lifetime): JComponent {
    // The inner content is cast to BeLabel, so other content types fail here. The text is read
    // once at bind time, and a missing value shows an empty link.
    val text: String = (viewModel.content.content as BeLabel).text.valueOrNull ?: ""
    return LinkLabel(text, null, LinkListener<Void> { _, _ ->
      viewModel.content.click.fire()
    })
  }
}
